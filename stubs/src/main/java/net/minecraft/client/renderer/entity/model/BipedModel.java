// Stand-in for Minecraft's net.minecraft.client.renderer.entity.model.BipedModel, which cannot be had here.
package net.minecraft.client.renderer.entity.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;

public class BipedModel<T extends LivingEntity> extends AgeableModel<T> {
    public ModelRenderer field_78116_c;
    public ModelRenderer field_178720_f;
    public ModelRenderer field_78115_e;
    public ModelRenderer field_178723_h;
    public ModelRenderer field_178724_i;
    public ModelRenderer field_178721_j;
    public ModelRenderer field_178722_k;
    public BipedModel.ArmPose field_187075_l = BipedModel.ArmPose.EMPTY;
    public BipedModel.ArmPose field_187076_m = BipedModel.ArmPose.EMPTY;

    public BipedModel(float modelSize) {
        this(RenderType::func_228642_d_, modelSize, 0.0F, 64, 32);
    }

    public BipedModel(Function<ResourceLocation, RenderType> renderType, float modelSize, float yOffset, int texWidth, int texHeight) {
        super(renderType);
        this.field_78090_t = texWidth;
        this.field_78089_u = texHeight;
        field_78116_c = new ModelRenderer(this, 0, 0);
        field_78116_c.func_228301_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, modelSize);
        field_78116_c.func_78793_a(0.0F, 0.0F + yOffset, 0.0F);
        field_178720_f = new ModelRenderer(this, 32, 0);
        field_178720_f.func_228301_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, modelSize + 0.5F);
        field_178720_f.func_78793_a(0.0F, 0.0F + yOffset, 0.0F);
        field_78115_e = new ModelRenderer(this, 16, 16);
        field_78115_e.func_228301_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, modelSize);
        field_78115_e.func_78793_a(0.0F, 0.0F + yOffset, 0.0F);
        field_178723_h = new ModelRenderer(this, 40, 16);
        field_178723_h.func_228301_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        field_178723_h.func_78793_a(-5.0F, 2.0F + yOffset, 0.0F);
        field_178724_i = new ModelRenderer(this, 40, 16);
        field_178724_i.field_78809_i = true;
        field_178724_i.func_228301_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        field_178724_i.func_78793_a(5.0F, 2.0F + yOffset, 0.0F);
        field_178721_j = new ModelRenderer(this, 0, 16);
        field_178721_j.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        field_178721_j.func_78793_a(-1.9F, 12.0F + yOffset, 0.0F);
        field_178722_k = new ModelRenderer(this, 0, 16);
        field_178722_k.field_78809_i = true;
        field_178722_k.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        field_178722_k.func_78793_a(1.9F, 12.0F + yOffset, 0.0F);
    }

    @Override
    protected Iterable<ModelRenderer> func_225600_b_() {
        return Collections.singletonList(field_78116_c);
    }

    @Override
    protected Iterable<ModelRenderer> func_225601_a_() {
        return Arrays.asList(field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k, field_178720_f);
    }

    /**
     * Minecraft's version also poses sneaking, riding, swimming and the attack swing; here only
     * the walk swing and the bow aim are set.
     */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        field_78116_c.field_78796_g = netHeadYaw * ((float) Math.PI / 180.0F);
        field_78116_c.field_78795_f = headPitch * ((float) Math.PI / 180.0F);
        field_78115_e.field_78796_g = 0.0F;
        field_178723_h.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float) Math.PI) * 2.0F * limbSwingAmount * 0.5F;
        field_178724_i.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 2.0F * limbSwingAmount * 0.5F;
        field_178723_h.field_78796_g = 0.0F;
        field_178724_i.field_78796_g = 0.0F;
        // Arm roll stays zero here, while Minecraft adds a slow idle sway from ageInTicks.
        field_178723_h.field_78808_h = 0.0F;
        field_178724_i.field_78808_h = 0.0F;
        field_178721_j.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        field_178722_k.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
        field_178721_j.field_78796_g = 0.0F;
        field_178722_k.field_78796_g = 0.0F;
        if (field_187076_m == BipedModel.ArmPose.BOW_AND_ARROW) {
            field_178723_h.field_78796_g = -0.1F + field_78116_c.field_78796_g;
            field_178724_i.field_78796_g = 0.1F + field_78116_c.field_78796_g + 0.4F;
            field_178723_h.field_78795_f = -((float) Math.PI / 2F) + field_78116_c.field_78795_f;
            field_178724_i.field_78795_f = -((float) Math.PI / 2F) + field_78116_c.field_78795_f;
        } else if (field_187075_l == BipedModel.ArmPose.BOW_AND_ARROW) {
            field_178723_h.field_78796_g = -0.1F + field_78116_c.field_78796_g - 0.4F;
            field_178724_i.field_78796_g = 0.1F + field_78116_c.field_78796_g;
            field_178723_h.field_78795_f = -((float) Math.PI / 2F) + field_78116_c.field_78795_f;
            field_178724_i.field_78795_f = -((float) Math.PI / 2F) + field_78116_c.field_78795_f;
        }
        field_178720_f.func_217177_a(field_78116_c);
    }

    /**
     * Minecraft's ArmPose has more values, such as item, block, spear and crossbow poses; this
     * stub has two.
     */
    public static enum ArmPose {
        EMPTY,
        BOW_AND_ARROW;
    }
}
