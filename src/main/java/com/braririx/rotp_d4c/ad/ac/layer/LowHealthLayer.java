/*
 * Stand model layer for a PlainStandEntity that shows only while the stand's user is below 30% of
 * maximum health; a missing stand or user hides it.
 */
package com.braririx.rotp_d4c.ad.ac.layer;

import com.github.standobyte.jojo.client.render.entity.renderer.stand.layer.StandModelLayerRenderer;
import com.braririx.rotp_d4c.render.D4cHarmModel;
import com.braririx.rotp_d4c.render.D4cRenderer;
import com.braririx.rotp_d4c.render.PosedHumanoidStandModel;
import com.braririx.rotp_d4c.entity.PlainStandEntity;

import java.util.Optional;

import net.minecraft.util.ResourceLocation;

public class LowHealthLayer extends StandModelLayerRenderer<PlainStandEntity, PosedHumanoidStandModel> {

    public LowHealthLayer(D4cRenderer standRenderer, D4cHarmModel layerModel, ResourceLocation offModelTexture) {
        super(standRenderer, layerModel, offModelTexture);
    }

    @Override
    public boolean shouldRender(PlainStandEntity stand, Optional<ResourceLocation> optional) {
        // 检查使用者生命值是否低于30%
        if (stand != null && stand.getUser() != null) {
            float healthPercentage = stand.getUser().func_110143_aJ() / stand.getUser().func_110138_aP();
            // The comparison is strict: 5/20 = 0.25 shows the layer, while 6/20 = 0.3 does not. A
            // zero maximum gives NaN or infinity, which also hides it.
            return healthPercentage < 0.3f;
        }
        return false;
    }
}
