// Stand-in for Blaze3D's RenderTarget with NeoForge's stencil extension: holds whether a stencil buffer is
// attached. Like a GL call, enabling it off the render thread fails.
package com.mojang.blaze3d.pipeline;

import net.minecraft.client.Minecraft;

public class RenderTarget {
    private boolean stencilEnabled;

    public void enableStencil() {
        if (!Minecraft.getInstance().isSameThread()) {
            throw new IllegalStateException("Rendersystem called from wrong thread");
        }
        stencilEnabled = true;
    }

    public boolean isStencilEnabled() {
        return stencilEnabled;
    }
}
