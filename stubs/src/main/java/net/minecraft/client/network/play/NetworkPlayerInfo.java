// Stand-in for Minecraft's net.minecraft.client.network.play.NetworkPlayerInfo, which cannot be had here.
package net.minecraft.client.network.play;

import java.util.Map;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.util.ResourceLocation;

public class NetworkPlayerInfo {
    private final GameProfile profile;
    private ResourceLocation skinLocation;
    private String skinModel;

    public NetworkPlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile func_178845_a() {
        return profile;
    }

    public String func_178851_f() {
        registerTextures();
        return skinModel;
    }

    public ResourceLocation func_178837_g() {
        registerTextures();
        return skinLocation;
    }

    /**
     * Looks the skin up in one pass on first use, whereas Minecraft requests it through a callback
     * and shows the default skin until it arrives.
     */
    private void registerTextures() {
        if (skinLocation != null) {
            return;
        }
        Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures =
                Minecraft.func_71410_x().func_152342_ad().func_152788_a(profile);
        MinecraftProfileTexture skin = textures.get(MinecraftProfileTexture.Type.SKIN);
        if (skin != null) {
            skinLocation = Minecraft.func_71410_x().func_152342_ad().func_152792_a(skin, MinecraftProfileTexture.Type.SKIN);
            skinModel = "slim".equals(skin.getMetadata("model")) ? "slim" : "default";
        } else {
            skinLocation = DefaultPlayerSkin.func_177334_a(profile.getId());
            skinModel = DefaultPlayerSkin.func_177332_b(profile.getId());
        }
    }
}
