// Stand-in for Minecraft's net.minecraft.client.renderer.WorldRenderer, which cannot be had here.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class WorldRenderer {
    private final Minecraft minecraft;

    public WorldRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
}
