// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AtlasTexture, which cannot be had here.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class AtlasTexture {
    public static final ResourceLocation field_215262_g = new ResourceLocation("textures/atlas/particles.png");
}
