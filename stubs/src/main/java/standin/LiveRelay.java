// Stand-in for the live relay (an outside server): a small HTTP server on 127.0.0.1 with real state. Per
// channel a chat feed with sequence numbers holds joins and gift notices aimed at a player; a streamer's
// token makes gift offers; a claim succeeds once; a close-call notice is answered with whether a viewer
// was told. Runs point the mod at it with -Ddungeontrain.relayBaseUrl=<url()>.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class LiveRelay {
    private final HttpServer http;
    private long seq;
    /** channel -> its feed entries, oldest first; each has "seq" and "kind" ("join" or "gift"). */
    private final Map<String, List<JsonObject>> feeds = new HashMap<>();
    /** stream token -> streamer name. */
    private final Map<String, String> streams = new HashMap<>();
    private final Map<String, JsonObject> joins = new HashMap<>();
    private final Map<String, JsonObject> gifts = new HashMap<>();
    private final List<JsonObject> closeCalls = new ArrayList<>();

    private LiveRelay(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a relay on the port (0 picks a free one). */
    public static LiveRelay start(int port) {
        try {
            return new LiveRelay(port);
        } catch (IOException e) {
            throw new IllegalStateException("relay cannot listen on " + port, e);
        }
    }

    public static void main(String[] args) {
        LiveRelay relay = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("[relay] listening on " + relay.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A streamer goes live with this token. */
    public synchronized void openStream(String token, String streamer) {
        streams.put(token, streamer);
    }

    /** A player joins the channel's stream; the join goes into its feed. Returns the join id. */
    public synchronized String join(String channel, String name, UUID player, boolean closeCall) {
        JsonObject j = new JsonObject();
        j.addProperty("joinId", UUID.randomUUID().toString());
        j.addProperty("name", name);
        j.addProperty("target", player.toString().replace("-", ""));
        j.addProperty("closeCall", closeCall);
        j.addProperty("channel", channel);
        joins.put(j.get("joinId").getAsString(), j);
        append(channel, "join", j);
        return j.get("joinId").getAsString();
    }

    /** The close-call notices received, oldest first. */
    public synchronized List<JsonObject> closeCalls() {
        return List.copyOf(closeCalls);
    }

    private void append(String channel, String kind, JsonObject entry) {
        entry.addProperty("seq", ++seq);
        entry.addProperty("kind", kind);
        feeds.computeIfAbsent(channel, c -> new ArrayList<>()).add(entry);
    }

    private void handle(HttpExchange ex) throws IOException {
        JsonObject in = new JsonObject();
        if ("POST".equals(ex.getRequestMethod())) {
            in = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject out = new JsonObject();
        int status;
        synchronized (this) {
            status = route(ex, in, out);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private int route(HttpExchange ex, JsonObject in, JsonObject out) {
        String[] path = ex.getRequestURI().getPath().substring(1).split("/");
        if (path.length == 1 && path[0].equals("gift")) {
            return gift(ex.getRequestHeaders().getFirst("Authorization"), in, out);
        }
        if (path.length != 2) {
            return 404;
        }
        String channel = path[0];
        switch (path[1]) {
            case "chat" -> {
                String q = ex.getRequestURI().getQuery();
                long after = q != null && q.startsWith("after=") ? Long.parseLong(q.substring(6)) : -1;
                JsonArray joinsOut = new JsonArray();
                JsonArray giftsOut = new JsonArray();
                for (JsonObject e : feeds.getOrDefault(channel, List.of())) {
                    if (e.get("seq").getAsLong() > after) {
                        (e.get("kind").getAsString().equals("join") ? joinsOut : giftsOut).add(e);
                    }
                }
                out.addProperty("seq", seq);
                out.add("joins", joinsOut);
                out.add("gifts", giftsOut);
                return 200;
            }
            case "close-call" -> {
                closeCalls.add(in);
                // A viewer is told when a stream is open: the streamer sees a close-call join to gift.
                boolean told = !streams.isEmpty();
                if (told) {
                    join(channel, in.get("name").getAsString(), uuid(in.get("player").getAsString()), true);
                }
                out.addProperty("notified", told);
                return 200;
            }
            case "claim" -> {
                JsonObject g = gifts.get(in.get("giftId").getAsString());
                if (g == null || !g.get("channel").getAsString().equals(channel)
                        || !g.get("target").getAsString().equals(in.get("player").getAsString())) {
                    return 404;
                }
                if (g.has("claimed")) {
                    return 409;
                }
                g.addProperty("claimed", true);
                out.addProperty("from", g.get("from").getAsString());
                return 200;
            }
            default -> {
                return 404;
            }
        }
    }

    private int gift(String auth, JsonObject in, JsonObject out) {
        String streamer = auth == null ? null : streams.get(auth.replaceFirst("^Bearer ", ""));
        if (streamer == null) {
            return 401;
        }
        JsonObject j = joins.get(in.has("joinId") ? in.get("joinId").getAsString() : "");
        if (j == null) {
            return 404;
        }
        if (j.has("gifted")) {
            return 409;
        }
        j.addProperty("gifted", true);
        JsonObject g = new JsonObject();
        g.addProperty("giftId", UUID.randomUUID().toString());
        g.addProperty("from", streamer);
        g.addProperty("target", j.get("target").getAsString());
        g.addProperty("channel", j.get("channel").getAsString());
        gifts.put(g.get("giftId").getAsString(), g);
        append(j.get("channel").getAsString(), "gift", g);
        out.addProperty("giftId", g.get("giftId").getAsString());
        return 200;
    }

    private static UUID uuid(String compact) {
        return UUID.fromString(compact.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
    }
}
