// Stand-in for Minecraft's net.minecraft.client.resources.SkinManager, which cannot be had here.
package net.minecraft.client.resources;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

public class SkinManager {
    private final TextureManager textureManager;
    private final Map<GameProfile, Map<MinecraftProfileTexture.Type, MinecraftProfileTexture>> insecureSkinCache = new HashMap<>();

    public SkinManager(TextureManager textureManager) {
        this.textureManager = textureManager;
    }

    /**
     * Binds without downloading, unlike Minecraft's loader.
     */
    public ResourceLocation func_152792_a(MinecraftProfileTexture texture, MinecraftProfileTexture.Type type) {
        ResourceLocation location = new ResourceLocation("skins/" + texture.getHash());
        textureManager.func_110577_a(location);
        return location;
    }

    /**
     * Returns empty maps; Minecraft's fills them from the profile's textures.
     */
    public synchronized Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> func_152788_a(GameProfile profile) {
        return insecureSkinCache.computeIfAbsent(profile, key -> new HashMap<>());
    }
}
