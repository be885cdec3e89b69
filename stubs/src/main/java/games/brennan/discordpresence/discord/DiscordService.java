// Stand-in for the discordpresence mod's DiscordService (the maker's other mod): keeps each post where a test can
// read; a post the host drops fails (completes false) and is not kept.
package games.brennan.discordpresence.discord;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerPlayer;

public final class DiscordService {
    private static final DiscordService INSTANCE = new DiscordService();

    /** One post as it was handed over. */
    public record Post(UUID player, String title, String description, List<?> attachments, List<String> mentions) {
    }

    private final List<Post> posts = new CopyOnWriteArrayList<>();
    private final AtomicInteger toDrop = new AtomicInteger();

    public static DiscordService get() {
        return INSTANCE;
    }

    public CompletableFuture<Boolean> postSurveyResponse(ServerPlayer player, String title, String description,
            List<?> attachments) {
        return postSurveyResponse(player, title, description, attachments, List.of());
    }

    public CompletableFuture<Boolean> postSurveyResponse(ServerPlayer player, String title, String description,
            List<?> attachments, List<String> mentions) {
        if (toDrop.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return CompletableFuture.completedFuture(false);
        }
        posts.add(new Post(player.getUUID(), title, description, List.copyOf(attachments), List.copyOf(mentions)));
        return CompletableFuture.completedFuture(true);
    }

    /** Host side: the posts so far. */
    public List<Post> posts() {
        return posts;
    }

    /** Host side: the next {@code count} posts are dropped, as over a lost connection. */
    public void dropNext(int count) {
        toDrop.set(count);
    }
}
