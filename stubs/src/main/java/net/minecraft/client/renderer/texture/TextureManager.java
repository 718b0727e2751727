// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager, which cannot be had here.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Set<ResourceLocation> byPath = new LinkedHashSet<>();
    private ResourceLocation bound;

    /**
     * Records only; Minecraft's also loads and binds.
     */
    public void func_110577_a(ResourceLocation location) {
        byPath.add(location);
        bound = location;
    }
}
