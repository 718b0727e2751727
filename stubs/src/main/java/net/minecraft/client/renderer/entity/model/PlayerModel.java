// Stand-in for Minecraft's net.minecraft.client.renderer.entity.model.PlayerModel, which cannot be had here.
package net.minecraft.client.renderer.entity.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

/**
 * Minecraft's PlayerModel also builds sleeve, pants and jacket layers, ears and a cape; none exist
 * here.
 */
public class PlayerModel<T extends LivingEntity> extends BipedModel<T> {
    public PlayerModel(float modelSize, boolean slim) {
        super(RenderType::func_228642_d_, modelSize, 0.0F, 64, 64);
        if (slim) {
            field_178724_i = new ModelRenderer(this, 32, 48);
            field_178724_i.func_228301_a_(-1.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, modelSize);
            field_178724_i.func_78793_a(5.0F, 2.5F, 0.0F);
            field_178723_h = new ModelRenderer(this, 40, 16);
            field_178723_h.func_228301_a_(-2.0F, -2.0F, -2.0F, 3.0F, 12.0F, 4.0F, modelSize);
            field_178723_h.func_78793_a(-5.0F, 2.5F, 0.0F);
        } else {
            field_178724_i = new ModelRenderer(this, 32, 48);
            field_178724_i.func_228301_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
            field_178724_i.func_78793_a(5.0F, 2.0F, 0.0F);
        }
        field_178722_k = new ModelRenderer(this, 16, 48);
        field_178722_k.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        field_178722_k.func_78793_a(1.9F, 12.0F, 0.0F);
    }
}
