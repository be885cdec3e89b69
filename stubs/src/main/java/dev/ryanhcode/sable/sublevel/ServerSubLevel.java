// Stand-in for Sable's server-side sub-level: a sub-level with a unique id.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;

public class ServerSubLevel extends SubLevel {
    private final UUID id = UUID.randomUUID();

    public ServerSubLevel(LevelPlot plot, SubLevelPose pose) {
        super(plot, pose);
    }

    public UUID getUniqueId() {
        return id;
    }
}
