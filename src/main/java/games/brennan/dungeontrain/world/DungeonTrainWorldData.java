package games.brennan.dungeontrain.world;

import games.brennan.dungeontrain.train.CarriageDims;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

/**
 * A world's train data: whether it starts with a train, the train's height and its carriage size.
 * Held per level for as long as the level lives; world creation sets it.
 */
public final class DungeonTrainWorldData {

    /** The train's height in a fresh world. */
    public static final int DEFAULT_TRAIN_Y = 64;

    private static final Map<ServerLevel, DungeonTrainWorldData> BY_LEVEL =
        Collections.synchronizedMap(new WeakHashMap<>());

    private boolean startsWithTrain;
    private int trainY = DEFAULT_TRAIN_Y;
    private CarriageDims dims = CarriageDims.DEFAULT;

    private DungeonTrainWorldData() {}

    /** The data of {@code level}, created empty on first use. */
    public static DungeonTrainWorldData get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, l -> new DungeonTrainWorldData());
    }

    /** Whether the world was created with a train. */
    public boolean startsWithTrain() {
        return startsWithTrain;
    }

    public void setStartsWithTrain(boolean on) {
        startsWithTrain = on;
    }

    /** The y the train runs at. */
    public int getTrainY() {
        return trainY;
    }

    public void setTrainY(int y) {
        trainY = y;
    }

    /** The carriage size. */
    public CarriageDims dims() {
        return dims;
    }
}
