/*
 * Provides one call that turns on stencil support for the game's main framebuffer.
 */
package games.brennan.dungeontrain.client.skybox;

import net.minecraft.client.Minecraft;

/** The skybox is masked with the stencil buffer, so the main render target must have one. */
public final class SkyboxStencil {

    private SkyboxStencil() {}

    /** Asks for a stencil buffer on the main render target. A GL call: main thread only. */
    public static void requestStencil() {
        Minecraft.getInstance().getMainRenderTarget().enableStencil();
    }
}
