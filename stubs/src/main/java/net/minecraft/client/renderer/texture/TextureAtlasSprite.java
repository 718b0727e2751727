// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureAtlasSprite, which cannot be had here.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/**
 * Only name and UV bounds here; Minecraft's sprite also gives interpolated UVs and size.
 */
public class TextureAtlasSprite {
    private final ResourceLocation name;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;

    public TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public ResourceLocation func_195668_m() {
        return name;
    }

    public float func_94209_e() {
        return u0;
    }

    public float func_94212_f() {
        return u1;
    }

    public float func_94206_g() {
        return v0;
    }

    public float func_94210_h() {
        return v1;
    }
}
