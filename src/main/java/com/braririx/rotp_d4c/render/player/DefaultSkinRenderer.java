/*
 * Draws DivingStandEntity as a player wearing the owner's skin, tilting the whole body and
 * reposing the limbs by getPhaseOrdinal. Each render pass first picks the wide or slim PhaseModel
 * using the same rules func_110775_a uses for the texture. Then, between func_227860_a_ and
 * func_227865_b_, it applies a per-phase rotation and calls the parent render. Both models are
 * PhaseModel instances whose angle setup calls the enclosing renderer's animateArms from phase 1
 * on, and animateArms writes into the renderer's current field_77045_g. func_177070_b returns
 * false for every entity.
 */
package com.braririx.rotp_d4c.render.player;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.braririx.rotp_d4c.entity.DivingStandEntity;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renderer voi animation cho diving phases.
 */
@OnlyIn(Dist.CLIENT)
public class DefaultSkinRenderer extends BipedRenderer<DivingStandEntity, PlayerModel<DivingStandEntity>> {
    private static final ResourceLocation steveTexture = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation alexTexture = new ResourceLocation("textures/entity/alex.png");

    /**
     * Both held models are PhaseModel, so phase posing applies whichever arm width is chosen.
     */
    private final PlayerModel<DivingStandEntity> normalModel;
    private final PlayerModel<DivingStandEntity> slimModel;

    public DefaultSkinRenderer(EntityRendererManager manager) {
        super(manager, new PlayerModel<>(0.0F, false), 0.5F);
        this.normalModel = new PhaseModel(false);
        this.slimModel = new PhaseModel(true);
        // This replaces the plain PlayerModel given to super, so a PhaseModel is current even
        // before the first pass picks one.
        this.field_77045_g = this.normalModel;
    }

    @Override
    public void func_225623_a_(DivingStandEntity entity, float entityYaw, float partialTicks,
                                  MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        GameProfile profile = entity.getOwnerProfile();
        // Unlike SkinRenderer, the name here comes only from getOwnerName, never from the profile.
        String ownerName = entity.getOwnerName();

        // Check slim model
        if (profile == null && (ownerName == null || ownerName.isEmpty())) {
            // No profile and no name means the wide model, matching the Steve texture
            // func_110775_a returns in that case.
            this.field_77045_g = this.normalModel;
        } else {
            boolean slim = false;
            try {
                Minecraft mc = Minecraft.func_71410_x();
                // A profile built from the name has a null id, so only the name is available to
                // the lookup.
                GameProfile fetchProfile = profile != null ? profile : new GameProfile(null, ownerName);
                Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> textures = mc.func_152342_ad().func_152788_a(fetchProfile);
                if (textures.containsKey(MinecraftProfileTexture.Type.SKIN)) {
                    MinecraftProfileTexture skinTexture = textures.get(MinecraftProfileTexture.Type.SKIN);
                    slim = skinTexture.getMetadata("model") != null && "slim".equals(skinTexture.getMetadata("model"));
                } else if (profile != null) {
                    slim = net.minecraft.client.resources.DefaultPlayerSkin.func_177332_b(profile.getId()).equals("slim");
                } else {
                    slim = (ownerName.hashCode() & 1) == 1;
                }
            } catch (Exception e) {
                // If the lookup throws, the same two fallbacks apply. Whenever profile is null,
                // ownerName is non-empty here because of the check above.
                if (profile != null) {
                    slim = net.minecraft.client.resources.DefaultPlayerSkin.func_177332_b(profile.getId()).equals("slim");
                } else if (ownerName != null) {
                    slim = (ownerName.hashCode() & 1) == 1;
                }
            }
            this.field_77045_g = slim ? this.slimModel : this.normalModel;
        }

        // Rotate the whole body for the current phase, then render
        matrixStack.func_227860_a_();
        // The tilt is placed between func_227860_a_ and func_227865_b_ so that it wraps only this
        // entity's super render call.
        applyPhaseTilt(matrixStack, entity, entity.getPhaseOrdinal(), partialTicks);

        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.func_227865_b_();
    }

    /**
     * Rotates the matrix stack according to the phase.
     */
    private void applyPhaseTilt(MatrixStack matrixStack, DivingStandEntity entity, int phase, float partialTicks) {
        // Phase 1 is the only case driven by the smoothed pitch; phases 0, 2 and 3 use fixed
        // angles.
        float pitch = net.minecraft.util.math.MathHelper.func_219799_g(partialTicks,
                entity.field_70127_C, entity.field_70125_A);
        float yaw   = net.minecraft.util.math.MathHelper.func_219799_g(partialTicks,
                entity.field_70126_B, entity.field_70177_z);
        // Phase 0 rotates only about field_229179_b_, while phases 1 to 3 add a second rotation
        // about field_229183_f_. For example, in phase 1 with a pitch of 25 the first rotation is
        // 25 * -0.8 = -20, followed by -10. Phases outside 0 to 3 get no tilt.
        switch (phase) {
            case 0:
                matrixStack.func_227863_a_(
                    net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(-15.0f));
                break;
            case 1:
                matrixStack.func_227863_a_(
                    net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(pitch * -0.8f));
                matrixStack.func_227863_a_(
                    net.minecraft.util.math.vector.Vector3f.field_229183_f_.func_229187_a_(-10.0f));
                break;
            case 2:
                matrixStack.func_227863_a_(
                    net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(-45.0f));
                matrixStack.func_227863_a_(
                    net.minecraft.util.math.vector.Vector3f.field_229183_f_.func_229187_a_(-20.0f));
                break;
            case 3:
                matrixStack.func_227863_a_(
                    net.minecraft.util.math.vector.Vector3f.field_229179_b_.func_229187_a_(-30.0f));
                matrixStack.func_227863_a_(
                    net.minecraft.util.math.vector.Vector3f.field_229183_f_.func_229187_a_(-15.0f));
                break;
            default: break;
        }
    }

    /**
     * Player model that poses the limbs from phase 1 on, after its own angle setup, which would
     * otherwise overwrite them.
     */
    private class PhaseModel extends PlayerModel<DivingStandEntity> {
        PhaseModel(boolean slim) {
            super(0.0F, slim);
        }

        @Override
        public void func_225597_a_(DivingStandEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                   float netHeadYaw, float headPitch) {
            super.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

            // In phase 0 the limbs keep the model's own angles, and only the whole-body tilt from the
            // render pass applies. ageInTicks is the entity's age plus the partial tick.
            int phase = entity.getPhaseOrdinal();
            if (phase >= 1) {
                // ageInTicks minus field_70173_aa leaves the fraction that animateArms treats as
                // its partial tick, e.g. 100.25 - 100 = 0.25. animateArms belongs to the enclosing
                // renderer, so it writes into the renderer's field_77045_g; every model the
                // constructor and render pass put there is a PhaseModel.
                animateArms(entity, phase, ageInTicks - entity.field_70173_aa);
            }
        }
    }

    /**
     * Sets legs, body, arms and head angles from the entity's smoothed pitch and yaw.
     */
    private void animateArms(DivingStandEntity entity, int phase, float partialTicks) {
        // Get smoothed rotation angles
        float pitch = MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A);
        float yaw = MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z);

        // Pitch and yaw are converted to radians by multiplying by pi/180 before being scaled into
        // part angles.
        float pitchRad = pitch * (float) (Math.PI / 180.0);
        float yawRad = yaw * (float) (Math.PI / 180.0);

        // Phases 1, 3 and any higher phase keep these bases; only phase 2 swaps in the larger
        // ones.
        float baseLegX      = -1.4f;
        float baseRightArmX = -0.5f;
        float baseBodyX     = 0.2f;
        float intensity     = 1.0f;

        if (phase == 2) { // Phase 2: stronger base angles
            intensity     = 1.3f;
            baseLegX      = -1.8f;
            baseRightArmX = -0.8f;
            baseBodyX     = 0.4f;
        }

        // Right arm: pitch controls up/down
        float rightArmPitch = baseRightArmX + pitchRad * 0.3f;
        this.field_77045_g.field_178723_h.field_78795_f = rightArmPitch;

        // Left arm in guard position
        float leftArmPitch = 0.3f - pitchRad * 0.2f;
        this.field_77045_g.field_178724_i.field_78795_f = leftArmPitch;

        // Adjust both legs with pitch
        float legPitch = baseLegX + pitchRad * 0.5f;
        // At pitch 0 in phase 1, legPitch is -1.4 + 0 = -1.4; in phase 2 it starts from -1.8. The
        // other leg below uses legPitch itself, not the value written to the right leg, so at
        // pitch 0 in phase 1 it gets 0.2 - (-1.4 + -1.4) * 0.3 = 1.04.
        this.field_77045_g.field_178721_j.field_78795_f = MathHelper.func_76131_a(legPitch, -2.2f, -0.8f);

        // Follow-through: other leg swings slightly
        this.field_77045_g.field_178722_k.field_78795_f = 0.2f - (legPitch + baseLegX) * 0.3f;

        // === Slight body rotation following pitch and yaw ===
        float bodyPitch = baseBodyX + pitchRad * 0.2f;
        // Body yaw follows a tenth of the yaw in radians and the head below follows three tenths.
        // For example, a yaw of 90 gives about 0.157 for the body and 0.471 for the head.
        float bodyYaw = yawRad * 0.1f;
        this.field_77045_g.field_78115_e.field_78795_f = bodyPitch;
        this.field_77045_g.field_78115_e.field_78796_g = bodyYaw;

        // === Head follows look direction ===
        this.field_77045_g.field_78116_c.field_78795_f = pitchRad * 0.4f;
        this.field_77045_g.field_78116_c.field_78796_g = yawRad * 0.3f;

        // === Extreme pitch: adjust right leg and body ===
        if (pitch < -30.0f) {
            // Looking steeply up
            this.field_77045_g.field_178721_j.field_78795_f = Math.min(
                    this.field_77045_g.field_178721_j.field_78795_f - 0.3f, -0.5f);
            // Past -30 the right leg's angle is lowered by a further 0.3 and then held at or below
            // -0.5 by Math.min, and the body pitch rises by 0.2 on top of the value set above.
            this.field_77045_g.field_78115_e.field_78795_f += 0.2f;
        } else if (pitch > 15.0f) {
            // Looking down
            this.field_77045_g.field_178721_j.field_78795_f = Math.max(
                    this.field_77045_g.field_178721_j.field_78795_f + 0.2f, -2.0f);
            // Looking down past 15 adds 0.2 to the right leg while Math.max keeps it at or above
            // -2.0, and takes 0.1 off the body pitch. Between -30 and 15 neither adjustment runs.
            this.field_77045_g.field_78115_e.field_78795_f -= 0.1f;
        }
    }

    @Override
    public ResourceLocation func_110775_a(DivingStandEntity entity) {
        GameProfile profile = entity.getOwnerProfile();
        String ownerName = entity.getOwnerName();

        // No profile and no name gives Steve with the wide model, without any lookup.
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

        // Final fallback: UUID-based (or name-hash-based) Steve/Alex
        if (skinLocation == null) {
            // When a profile exists, both the texture and the arm width come from
            // DefaultPlayerSkin using the profile id. A bare name uses hash parity instead, with
            // an odd hashCode giving Alex and the slim model.
            if (profile != null) {
                // Default skin from the UUID, like vanilla players
                skinLocation = net.minecraft.client.resources.DefaultPlayerSkin.func_177334_a(profile.getId());
                slim = net.minecraft.client.resources.DefaultPlayerSkin.func_177332_b(profile.getId()).equals("slim");
            } else {
                slim = (ownerName.hashCode() & 1) == 1;
                skinLocation = slim ? alexTexture : steveTexture;
            }
        }

        setSlimModel(slim);
        return skinLocation;
    }

    private void setSlimModel(boolean slim) {
        this.field_77045_g = slim ? this.slimModel : this.normalModel;
    }

    @Override
    protected boolean func_177070_b(DivingStandEntity entity) {
        // Returns false for every DivingStandEntity, whatever its phase or owner.
        return false;
    }
}
