/*
 * Per-world saved data holding the train's start flag and height, the editor's redstone and TNT
 * switches, and the carriage dimensions. get returns the one instance per level from the level's
 * data storage. It builds that instance with the private constructor on first use, or with load
 * when the save has a tag. Setters call setDirty so that the next save writes the fields back
 * through save. save's keys must match the keys load reads.
 */
package games.brennan.dungeontrain.world;

import games.brennan.dungeontrain.train.CarriageDims;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The mod's data for one world, saved with it: whether it starts with a train, the train's height,
 * the editor's redstone and TNT switches and the carriage size the train is built to.
 */
public final class DungeonTrainWorldData extends SavedData {

    private static final String NAME = "dungeontrain";
    /**
     * The factory pairs the fresh constructor with load; no data-fix type is given.
     */
    private static final SavedData.Factory<DungeonTrainWorldData> FACTORY =
        new SavedData.Factory<>(DungeonTrainWorldData::new, DungeonTrainWorldData::load, null);

    // Both switches start on, as the client's mirror does.
    private boolean editorRedstoneOn = true;
    private boolean editorTntOn = true;
    private CarriageDims dims = CarriageDims.DEFAULT;

    /** The train's height in a fresh world. */
    public static final int DEFAULT_TRAIN_Y = 64;

    private boolean startsWithTrain;
    /**
     * A fresh world uses DEFAULT_TRAIN_Y; load overwrites it from the tag.
     */
    private int trainY = DEFAULT_TRAIN_Y;

    private DungeonTrainWorldData() {}

    /** The data of {@code level}, read from the save or made fresh the first time. */
    public static DungeonTrainWorldData get(ServerLevel level) {
        // computeIfAbsent keeps the instance under NAME, so repeated calls on one level return the
        // same object, and changes made through that object are the ones saved.
        return level.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    /** Whether the world was created with a train. */
    public boolean startsWithTrain() {
        return startsWithTrain;
    }

    public void setStartsWithTrain(boolean on) {
        startsWithTrain = on;
        // Without setDirty the change would stay in memory and would not be written at the next
        // save.
        setDirty();
    }

    /** The y the train runs at. */
    public int getTrainY() {
        return trainY;
    }

    /** Whether redstone runs in the editor. */
    public boolean isEditorRedstoneOn() {
        return editorRedstoneOn;
    }

    /** The tnt-explode-on-editor switch: on, TNT goes off everywhere. */
    public boolean isEditorTntOn() {
        return editorTntOn;
    }

    /** Sets the tnt-explode-on-editor switch. */
    public void setEditorTntOn(boolean on) {
        editorTntOn = on;
        setDirty();
    }

    /** The carriage size, which the editor's category bounds are laid out by. */
    public CarriageDims dims() {
        return dims;
    }

    private static DungeonTrainWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        DungeonTrainWorldData data = new DungeonTrainWorldData();
        // CompoundTag's getters read a missing key as false or 0.
        data.startsWithTrain = tag.getBoolean("startsWithTrain");
        data.trainY = tag.getInt("trainY");
        data.editorRedstoneOn = tag.getBoolean("editorRedstone");
        data.editorTntOn = tag.getBoolean("editorTnt");
        // The three dimensions are stored as separate ints and rebuilt in length, width, height
        // order.
        data.dims = new CarriageDims(tag.getInt("length"), tag.getInt("width"), tag.getInt("height"));
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each key written here is the one load reads; renaming it on only one side loses that
        // value on reload.
        tag.putBoolean("startsWithTrain", startsWithTrain);
        tag.putInt("trainY", trainY);
        tag.putBoolean("editorRedstone", editorRedstoneOn);
        tag.putBoolean("editorTnt", editorTntOn);
        tag.putInt("length", dims.length());
        tag.putInt("width", dims.width());
        tag.putInt("height", dims.height());
        return tag;
    }
}
