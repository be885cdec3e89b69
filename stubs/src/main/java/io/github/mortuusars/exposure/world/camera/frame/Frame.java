// Stand-in for the Exposure mod's Frame: one photo on the film, named by its exposure id.
package io.github.mortuusars.exposure.world.camera.frame;

public record Frame(String exposureId) {
}
