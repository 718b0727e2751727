// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, which cannot be had here.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Minecraft minecraft;
    private final ActiveRenderInfo mainCamera = new ActiveRenderInfo();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public ActiveRenderInfo func_215316_n() {
        return mainCamera;
    }
}
