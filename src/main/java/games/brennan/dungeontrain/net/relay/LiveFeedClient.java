/*
 * Wraps each relay endpoint in a small method that builds a URL and an optional JSON body and
 * hands them to send. send runs one shared HttpClient asynchronously and maps every reply, and
 * every failure, to a Result. Channel calls take a base built by viewerBase, while gift takes the
 * relay base URL directly. Callers then read replies with parseChat, which falls back to -1 when
 * seq is missing, and with parseGiftNotices, which drops malformed entries. No state is kept
 * between calls apart from the shared client.
 */
package games.brennan.dungeontrain.net.relay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.DungeonTrain;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * The mod's HTTP client to the live relay: reads a channel's chat feed, reports close calls,
 * makes and claims Live Eye gifts. Every call is asynchronous and JSON both ways; an exchange
 * that fails outright completes with a non-ok {@link Result} of status 0 rather than an error.
 */
public final class LiveFeedClient {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The 5-second limit covers only opening the connection; TIMEOUT bounds each request on its
     * own.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(5)).build();
    /**
     * A request with no response within 10 seconds fails, and exceptionally in send turns that
     * failure into a status-0 Result.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);
    /** Relay gift ids: letters, digits and dashes, so one fits a chat-click segment. */
    private static final Pattern GIFT_ID = Pattern.compile("[A-Za-z0-9-]{8,64}");

    private LiveFeedClient() {}

    /** The relay's viewer channels: the public live stream and the developer's own. */
    public enum Channel { LIVE, DEV }

    /** A relay reply: whether it succeeded, its HTTP status (0 when none came) and its JSON body. */
    public record Result(boolean ok, int status, @Nullable JsonObject body) {

        /** A string field of the body, or null when there is none. */
        @Nullable
        public String str(String key) {
            // A null body or an absent key gives null.
            JsonElement e = body == null ? null : body.get(key);
            // Only primitives are returned, so a number comes back as its text (5 becomes "5"),
            // and an object, an array or a JSON null gives null.
            return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
        }
    }

    /** A chat batch: the feed's newest sequence number, or -1 when the reply carried none. */
    public record ChatBatch(long seq) {}

    /** A Live Eye gift offered by {@code from} to {@code target} (a dash-free UUID). */
    public record GiftOffer(String giftId, String from, String target) {}

    /** The gift offers of a chat batch. */
    public record GiftNotices(List<GiftOffer> gifts) {}

    /** A player joining the stream; {@code closeCall} when the relay made it for a close call. */
    public record GiftJoin(String joinId, String name, boolean closeCall) {}

    /** The relay base for a viewer channel. */
    public static String viewerBase(Channel channel) {
        // The channel name is lowercased and added as a path segment: for a relay base B,
        // Channel.DEV gives B/dev.
        return DungeonTrain.relayBaseUrl() + "/" + channel.name().toLowerCase(Locale.ROOT);
    }

    /** Reads the channel's chat feed after sequence number {@code cursor}. */
    public static CompletableFuture<Result> chat(String base, long cursor) {
        // With no body, send keeps the builder's default GET; the cursor goes into the query as it
        // is, so -1 is sent as after=-1.
        return send(base + "/chat?after=" + cursor, null, null);
    }

    /** Tells the stream that {@code player} is about {@code minutes} from an advancement. */
    public static CompletableFuture<Result> closeCall(String base, UUID player, String name, int minutes) {
        JsonObject body = new JsonObject();
        // compact strips the dashes, so the relay receives the UUID as 32 hex characters.
        body.addProperty("player", compact(player));
        body.addProperty("name", name);
        body.addProperty("minutes", minutes);
        // A body makes send POST it as JSON; a close call sends no token.
        return send(base + "/close-call", body, null);
    }

    /** Claims gift {@code giftId} for {@code player}; 404 and 409 mean it is gone. */
    public static CompletableFuture<Result> giftClaim(String base, String giftId, UUID player) {
        JsonObject body = new JsonObject();
        body.addProperty("giftId", giftId);
        body.addProperty("player", compact(player));
        // Both the gift id and the player travel in the body; the id is not checked against
        // GIFT_ID here.
        return send(base + "/claim", body, null);
    }

    /** Asks the relay, as the streamer with {@code streamToken}, to gift a Live Eye to a join. */
    public static CompletableFuture<Result> gift(String relayBaseUrl, String streamToken, String joinId) {
        JsonObject body = new JsonObject();
        body.addProperty("joinId", joinId);
        // This is the only call here that passes a token, so it is the only request that carries
        // an Authorization bearer header.
        return send(relayBaseUrl + "/gift", body, streamToken);
    }

    /** Whether {@code giftId} has the relay's gift-id form. */
    public static boolean isGiftId(@Nullable String giftId) {
        // null fails before the matcher is built.
        return giftId != null && GIFT_ID.matcher(giftId).matches();
    }

    /** The batch of a chat reply. */
    public static ChatBatch parseChat(Result r) {
        JsonElement seq = r.body() == null ? null : r.body().get("seq");
        // A missing body or a missing or non-primitive seq gives -1.
        return new ChatBatch(seq != null && seq.isJsonPrimitive() ? seq.getAsLong() : -1L);
    }

    /** The well-formed gift offers of a chat reply; anything malformed is skipped. */
    public static GiftNotices parseGiftNotices(Result r) {
        List<GiftOffer> out = new ArrayList<>();
        // The instanceof pattern checks and binds in one step, so a missing or non-array "gifts"
        // field leaves the list empty.
        if (r.body() != null && r.body().get("gifts") instanceof JsonArray gifts) {
            for (JsonElement e : gifts) {
                if (!e.isJsonObject()) continue;
                // Each entry is wrapped in a Result only so that str can read its fields; the ok
                // and status of this wrapper are never read.
                Result g = new Result(true, r.status(), e.getAsJsonObject());
                String id = g.str("giftId");
                // An offer needs a valid gift id and string from and target fields; the form of
                // target is not checked here.
                if (isGiftId(id) && g.str("from") != null && g.str("target") != null) {
                    out.add(new GiftOffer(id, g.str("from"), g.str("target")));
                }
            }
        }
        // List.copyOf returns an unmodifiable list, so callers cannot change the offers they
        // receive.
        return new GiftNotices(List.copyOf(out));
    }

    private static String compact(UUID id) {
        // A UUID string has 36 characters in 8-4-4-4-12 groups; removing the four dashes leaves
        // 32.
        return id.toString().replace("-", "");
    }

    private static CompletableFuture<Result> send(String url, @Nullable JsonObject body, @Nullable String token) {
        HttpRequest.Builder req;
        try {
            // URI.create throws IllegalArgumentException for a malformed URL, and newBuilder
            // throws it for a scheme other than http or https; either way, send returns a status-0
            // result without making a request.
            req = HttpRequest.newBuilder(URI.create(url)).timeout(TIMEOUT);
        } catch (IllegalArgumentException e) {
            LOGGER.warn("[DungeonTrain] Bad relay address {}", url);
            return CompletableFuture.completedFuture(new Result(false, 0, null));
        }
        // With a body the request becomes a JSON POST; without one the builder's default GET is
        // kept.
        if (body != null) {
            req.header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString()));
        }
        if (token != null) req.header("Authorization", "Bearer " + token);
        // exceptionally catches timeouts, connection errors and anything thrown in result, so
        // callers only ever receive a completed Result and never a failed future.
        return HTTP.sendAsync(req.build(), HttpResponse.BodyHandlers.ofString())
                .thenApply(LiveFeedClient::result)
                .exceptionally(t -> {
                    LOGGER.debug("[DungeonTrain] Relay request to {} failed: {}", url, t.toString());
                    return new Result(false, 0, null);
                });
    }

    private static Result result(HttpResponse<String> res) {
        JsonObject body = null;
        try {
            JsonElement e = JsonParser.parseString(res.body());
            // A reply that parses to something other than an object, such as an array, also leaves
            // the body null.
            if (e.isJsonObject()) body = e.getAsJsonObject();
        } catch (JsonParseException e) {
            // A reply that isn't JSON keeps its status and has no body.
        }
        // Any 2xx status counts as ok: 204 / 100 is 2, while 304 / 100 is 3. So a 2xx reply with a
        // non-JSON body is still ok, just with a null body.
        return new Result(res.statusCode() / 100 == 2, res.statusCode(), body);
    }
}
