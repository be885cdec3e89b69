// Stand-in host program, the example (README "Start"): does the host's part and no more. It boots the stand-in host with the mod
// (client setup, integrated server, a local player logging in, a few seconds of game ticks, logging out,
// server stop); the mod's log prints as it goes.
package standin;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        StandInLauncher launcher = StandInLauncher.boot(Dist.CLIENT);
        launcher.startServer(12345L, "Dev");
        launcher.joinLocalPlayer("Dev");
        launcher.tick(100);
        launcher.leaveLocalPlayer();
        launcher.stopServer();
        System.out.println("[example] done: " + launcher.subscribers().size() + " subscribers, "
            + launcher.container().getModId() + " loaded");
    }
}
