// Stand-in for the Exposure mod's FrameAddedEvent: posted on the game bus when a shot adds a frame, with
// the camera, its holder, the living entities in frame and whether the shot was a selfie.
package io.github.mortuusars.exposure.neoforge.api.event;

import java.util.List;

import io.github.mortuusars.exposure.world.camera.frame.Frame;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class FrameAddedEvent extends Event {
    private final ItemStack camera;
    private final Entity cameraHolder;
    private final List<LivingEntity> entitiesInFrame;
    private final Frame frame;
    private final boolean selfie;

    public FrameAddedEvent(ItemStack camera, Entity cameraHolder, List<LivingEntity> entitiesInFrame, Frame frame,
                           boolean selfie) {
        this.camera = camera;
        this.cameraHolder = cameraHolder;
        this.entitiesInFrame = entitiesInFrame;
        this.frame = frame;
        this.selfie = selfie;
    }

    public ItemStack getCamera() {
        return camera;
    }

    public Entity getCameraHolder() {
        return cameraHolder;
    }

    public List<LivingEntity> getEntitiesInFrame() {
        return entitiesInFrame;
    }

    public Frame getFrame() {
        return frame;
    }

    public boolean isSelfie() {
        return selfie;
    }
}
