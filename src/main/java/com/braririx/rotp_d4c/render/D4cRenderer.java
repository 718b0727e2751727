/*
 * Draws the PlainStandEntity stand with a PosedHumanoidStandModel registered under the rotp_d4c
 * d4c id and the d4c texture. It also adds a LowHealthLayer built from a D4cHarmModel registered
 * under d4c_harm, with its own texture. render hands off to renderD4c, which calls the
 * StandEntityRenderer render, so anything added to renderD4c runs on every render call.
 * packOverlay is a standalone static helper that packs an OverlayTexture value from the partial
 * tick and from a flag that is true while field_70737_aN or field_70725_aQ is above zero.
 */
package com.braririx.rotp_d4c.render;

import com.github.standobyte.jojo.client.render.entity.model.stand.StandModelRegistry;
import com.github.standobyte.jojo.client.render.entity.renderer.stand.StandEntityRenderer;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.braririx.rotp_d4c.ad.ac.layer.LowHealthLayer;
import com.braririx.rotp_d4c.entity.PlainStandEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

public class D4cRenderer
        extends StandEntityRenderer<PlainStandEntity, PosedHumanoidStandModel> {

    public D4cRenderer(EntityRendererManager renderManager) {
        super(renderManager,
                StandModelRegistry.registerModel(new ResourceLocation("rotp_d4c", "d4c"), PosedHumanoidStandModel::new),
                new ResourceLocation("rotp_d4c", "textures/entity/stand/d4c.png"),
                0.0f);
        // The layer is created after super so this renderer can be passed to it as its parent. Its
        // model is registered under a second id, d4c_harm, beside the main d4c model.
        this.func_177094_a(new LowHealthLayer(
                this,
                StandModelRegistry.registerModel(new ResourceLocation("rotp_d4c", "d4c_harm"), D4cHarmModel::new),
                new ResourceLocation("rotp_d4c", "textures/entity/stand/d4c_harm.png")
        ));
    }

    // Packed overlay coords: white flash amount, red tint while hurt or dying.
    public static int packOverlay(LivingEntity entity, float partialTick) {
        return OverlayTexture.func_229201_a_(
                OverlayTexture.func_229199_a_(partialTick),
                OverlayTexture.func_229202_a_(entity.field_70737_aN > 0 || entity.field_70725_aQ > 0));
    }

    public void renderD4c(PlainStandEntity entity, float entityYaw, float partialTicks,
                           MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        super.render(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Overriding render is what routes every call through renderD4c; renderD4c itself goes to
     * super.render, so there is no loop.
     */
    @Override
    public void render(PlainStandEntity entity, float entityYaw, float partialTicks,
                       MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        this.renderD4c(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
