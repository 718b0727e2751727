/*
 * Draws AnnihilationPlayerCloneEntity as a player using the skin of its target profile, falling
 * back to the owner name when no target profile is set. func_110775_a tries the profile's SKIN
 * texture first, then a matching entry in the client's player list, then a Steve or Alex texture
 * chosen by name-hash parity. func_225623_a_ repeats that order for the arm width alone and sets
 * the model before the parent render, because the player-list path of the texture lookup returns
 * without touching the model. Lookup errors are swallowed and fall through to the next step.
 */
package com.braririx.rotp_d4c.render.player;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renderer cho AnnihilationPlayerCloneEntity.
 * Hien thi GameProfile cua player mong muon.
 */
@OnlyIn(Dist.CLIENT)
public class PlayerSkinRenderer extends BipedRenderer<AnnihilationPlayerCloneEntity, PlayerModel<AnnihilationPlayerCloneEntity>> {
    /**
     * Renders AnnihilationPlayerCloneEntity as the target profile's player, falling back to the owner name.
     */
    private static final ResourceLocation steveTexture = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation alexTexture = new ResourceLocation("textures/entity/alex.png");

    /**
     * These are the two models setSlimModel switches between; the PlayerModel passed to super is a
     * third instance.
     */
    private final PlayerModel<AnnihilationPlayerCloneEntity> normalModel;
    private final PlayerModel<AnnihilationPlayerCloneEntity> slimModel;

    public PlayerSkinRenderer(EntityRendererManager manager) {
        super(manager, new PlayerModel<>(0.0F, false), 0.5F);
        this.normalModel = new PlayerModel<>(0.0F, false);
        this.slimModel = new PlayerModel<>(0.0F, true);
    }

    @Override
    public ResourceLocation func_110775_a(AnnihilationPlayerCloneEntity entity) {
        GameProfile profile = entity.getTargetProfile();
        // The name used for lookups is the target profile's name when there is one, otherwise this
        // owner name.
        String ownerName = entity.getOwnerName();

        if (profile == null && (ownerName == null || ownerName.isEmpty())) {
            setSlimModel(false);
            return steveTexture;
        }

        Minecraft mc = Minecraft.func_71410_x();

        // Neu khong co GameProfile, tao tam tu ownerName
        GameProfile fetchProfile;
        if (profile != null) {
            fetchProfile = profile;
        } else {
            fetchProfile = new GameProfile(null, ownerName);
        }

        ResourceLocation skinLocation = null;
        boolean slim = false;

        // Approach 0: skin tu GameProfile
        try {
            Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures =
                    mc.func_152342_ad().func_152788_a(fetchProfile);

            if (textures.containsKey(MinecraftProfileTexture.Type.SKIN)) {
                MinecraftProfileTexture skinTexture = textures.get(MinecraftProfileTexture.Type.SKIN);
                slim = skinTexture.getMetadata("model") != null &&
                        "slim".equals(skinTexture.getMetadata("model"));
                skinLocation = mc.func_152342_ad().func_152792_a(skinTexture, MinecraftProfileTexture.Type.SKIN);
            }
        } catch (Exception ignored) {}

        // Fallback: skin from the online player list; the model is left unchanged
        if (skinLocation == null) {
            // A null connection skips the player list. Otherwise the first entry whose profile
            // name equals lookupName, compared case-sensitively with equals, supplies the texture.
            ClientPlayNetHandler connection = mc.func_147114_u();
            if (connection != null) {
                String lookupName = profile != null ? profile.getName() : ownerName;
                for (NetworkPlayerInfo info : connection.func_175106_d()) {
                    if (info.func_178845_a().getName().equals(lookupName)) {
                        // Returning here skips setSlimModel, so the arm width comes from the same
                        // entry's func_178851_f in func_225623_a_.
                        return info.func_178837_g();
                    }
                }
            }
        }

        // Final fallback: name-hash-based Steve/Alex
        if (skinLocation == null) {
            String nameForHash = profile != null ? profile.getName() : ownerName;
            // An odd hashCode selects Alex and the slim model. For example, b has hashCode 98,
            // which is even, giving Steve and the wide model.
            slim = (nameForHash.hashCode() & 1) == 1;
            skinLocation = slim ? alexTexture : steveTexture;
        }

        setSlimModel(slim);
        return skinLocation;
    }

    private void setSlimModel(boolean slim) {
        this.field_77045_g = slim ? slimModel : normalModel;
    }

    @Override
    public void func_225623_a_(AnnihilationPlayerCloneEntity entity, float entityYaw, float partialTicks,
                       MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        GameProfile profile = entity.getTargetProfile();
        String ownerName = entity.getOwnerName();

        // With neither a target profile nor a name, the else branch sets the wide model, matching
        // the Steve texture.
        if (profile != null || (ownerName != null && !ownerName.isEmpty())) {
            // Hash fallback uses the same name as func_110775_a
            String nameForModel = profile != null ? profile.getName() : ownerName;
            // Hash parity is the starting value. It is kept when the lookup throws, or when it
            // finds neither a SKIN entry nor a matching player-list name, just as in the texture
            // method's last fallback.
            boolean slim = (nameForModel.hashCode() & 1) == 1;
            try {
                Minecraft mc = Minecraft.func_71410_x();
                GameProfile fetchProfile = profile != null ? profile : new GameProfile(null, ownerName);
                Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures =
                        mc.func_152342_ad().func_152788_a(fetchProfile);
                if (textures.containsKey(MinecraftProfileTexture.Type.SKIN)) {
                    MinecraftProfileTexture skinTexture = textures.get(MinecraftProfileTexture.Type.SKIN);
                    slim = skinTexture.getMetadata("model") != null &&
                            "slim".equals(skinTexture.getMetadata("model"));
                } else if (mc.func_147114_u() != null) {
                    // The texture lookup takes the skin from the player list here, so the arms follow
                    // that entry's model.
                    for (NetworkPlayerInfo info : mc.func_147114_u().func_175106_d()) {
                        if (info.func_178845_a().getName().equals(nameForModel)) {
                            // Only a func_178851_f value equal to slim gives slim arms. The loop
                            // stops at the first matching name, as the texture lookup does.
                            slim = "slim".equals(info.func_178851_f());
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}
            setSlimModel(slim);
        } else {
            setSlimModel(false);
        }
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
