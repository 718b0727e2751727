/*
 * Picks a skin texture and an arm width for SummonedPlayerEntity from its owner's profile, or from
 * the owner name when no profile is stored. It also poses both arms for a ColtItem held in the
 * main hand. func_110775_a and func_225623_a_ each repeat the same name and skin lookup, and both
 * write the shared field_77045_g through setSlimModel, so whichever runs last decides which of the
 * two held models is drawn. Lookup errors are swallowed. The texture method gives an owner with no
 * name the Steve texture and the wide model.
 */
package com.braririx.rotp_d4c.render;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.item.ColtItem;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

/**
 * Draws SummonedPlayerEntity with a player model and the owner's skin. Both the texture lookup and the
 * render pass choose between the wide and slim models.
 */
public class SkinRenderer extends BipedRenderer<SummonedPlayerEntity, PlayerModel<SummonedPlayerEntity>> {
    /**
     * These are fallbacks picked by the parity of the owner name's hashCode when no skin entry is
     * found. steveTexture is also returned for a missing or empty name.
     */
    private static final ResourceLocation steveTexture = new ResourceLocation("textures/entity/steve.png");

    private static final ResourceLocation alexTexture = new ResourceLocation("textures/entity/alex.png");

    /**
     * normalModel and slimModel are the only models setSlimModel installs; the PlayerModel handed
     * to super in the constructor is a separate instance.
     */
    private final PlayerModel<SummonedPlayerEntity> normalModel;

    private final PlayerModel<SummonedPlayerEntity> slimModel;

    public SkinRenderer(EntityRendererManager manager) {
        super(manager, new PlayerModel<>(0f, false), 0.5f);
        this.normalModel = new PlayerModel<>(0f, false);
        this.slimModel = new PlayerModel<>(0f, true);
    }

    @Override
    public ResourceLocation func_110775_a(SummonedPlayerEntity entity) {
        GameProfile profile = entity.getOwnerProfile();
        // The profile's name wins over getOwnerName. A name that is null or empty ends the lookup
        // with Steve and the wide model.
        String ownerName = profile != null ? profile.getName() : entity.getOwnerName();
        if (ownerName == null || ownerName.isEmpty()) {
            setSlimModel(false);
            return steveTexture;
        }
        Minecraft mc = Minecraft.func_71410_x();

        // With no stored profile, one is built from the name alone with a null id, so the skin
        // lookup is still tried.
        GameProfile fetchProfile = profile != null ? profile : new GameProfile(null, ownerName);

        ResourceLocation skinLocation = null;

        boolean slim = false;
        try {
            Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures =
                    mc.func_152342_ad().func_152788_a(fetchProfile);
            if (textures.containsKey(MinecraftProfileTexture.Type.SKIN)) {
                MinecraftProfileTexture skinTexture = textures.get(MinecraftProfileTexture.Type.SKIN);
                // Only a model metadata value of exactly slim selects the slim arms; a missing
                // value or any other string leaves the wide model.
                slim = skinTexture.getMetadata("model") != null
                        && "slim".equals(skinTexture.getMetadata("model"));
                skinLocation = mc.func_152342_ad().func_152792_a(skinTexture, MinecraftProfileTexture.Type.SKIN);
            }
        } catch (Exception ignored) {
        }
        // fallback: name-hash-based Steve / Alex
        if (skinLocation == null) {
            // An odd hashCode means slim. For the name a, hashCode 97 is odd, giving Alex and the
            // slim model; for b, 98 is even, giving Steve and the wide model.
            slim = (ownerName.hashCode() & 1) == 1;
            skinLocation = slim ? alexTexture : steveTexture;
        }

        setSlimModel(slim);
        return skinLocation;
    }

    private void updateArmPose(SummonedPlayerEntity entity){
        PlayerModel<?> model = this.func_217764_d();
        ItemStack handItem = entity.func_184614_ca();
        // Both arm fields are written on every call, so once the Colt leaves the hand they go back
        // to EMPTY instead of keeping the previous frame's pose.
        if (handItem.func_77973_b() instanceof ColtItem) {
            model.field_187076_m = BipedModel.ArmPose.BOW_AND_ARROW;
            model.field_187075_l = BipedModel.ArmPose.BOW_AND_ARROW;
        } else {
            model.field_187076_m = BipedModel.ArmPose.EMPTY;
            model.field_187075_l = BipedModel.ArmPose.EMPTY;
        }
    }

    private void setSlimModel(boolean slim) {
        this.field_77045_g = slim ? slimModel : normalModel;
    }

    @Override
    public void func_225623_a_(SummonedPlayerEntity entity, float entityYaw, float partialTicks,
                                 MatrixStack matrixStack, IRenderTypeBuffer buffer,
                                 int packedLight) {

        GameProfile profile = entity.getOwnerProfile();
        String ownerName = profile != null ? profile.getName() : entity.getOwnerName();

        // A null or empty name skips the model choice here, leaving field_77045_g as the last
        // setSlimModel call left it.
        if (ownerName != null && !ownerName.isEmpty()) {

            // Starting from hash parity keeps the arm width in step with func_110775_a's fallback
            // when there is no SKIN entry or the lookup throws.
            boolean slim = (ownerName.hashCode() & 1) == 1;

            try {
                Minecraft mc = Minecraft.func_71410_x();
                GameProfile fetchProfile = profile != null ? profile : new GameProfile(null, ownerName);
                Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures = mc.func_152342_ad().func_152788_a(fetchProfile);
                if (textures.containsKey(MinecraftProfileTexture.Type.SKIN)) {
                    MinecraftProfileTexture skinTexture = textures.get(MinecraftProfileTexture.Type.SKIN);
                    slim = skinTexture.getMetadata("model") != null && "slim".equals(skinTexture.getMetadata("model"));
                }
            } catch (Exception ignored) {
            }
            setSlimModel(slim);
        }

        // The arm pose is refreshed on every pass, including when the owner name is missing.
        updateArmPose(entity);

        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
