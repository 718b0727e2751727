// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer, which cannot be had here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRendererManager field_76990_c;
    protected float field_76989_e;

    protected EntityRenderer(EntityRendererManager renderManager) {
        this.field_76990_c = renderManager;
    }

    public boolean func_225626_a_(T entity, ClippingHelper clippingHelper, double camX, double camY, double camZ) {
        // Only the bounding box grown by 0.5 is tested; Minecraft first asks the entity whether it
        // renders at this camera distance and skips the box test for entities marked as never
        // culled.
        return clippingHelper.func_228957_a_(entity.func_174813_aQ().func_186662_g(0.5D));
    }

    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer,
            int packedLight) {
        if (func_177070_b(entity)) {
            func_225629_a_(entity, entity.func_145748_c_(), matrixStack, buffer, packedLight);
        }
    }

    protected boolean func_177070_b(T entity) {
        return entity.func_174833_aM();
    }

    public abstract ResourceLocation func_110775_a(T entity);

    protected void func_225629_a_(T entity, ITextComponent name, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        if (field_76990_c.func_229099_b_(entity) > 4096.0D) {
            return;
        }
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0D, entity.func_213302_cg() + 0.5F, 0.0D);
        matrixStack.func_227863_a_(field_76990_c.func_229098_b_());
        matrixStack.func_227862_a_(-0.025F, -0.025F, 0.025F);
        FontRenderer font = field_76990_c.func_78716_a();
        // Drawn in one pass without background; Minecraft adds a see-through pass with a
        // background unless the entity is sneaking.
        font.func_243247_a_(name, -font.func_78256_a(name.getString()) / 2.0F, 0.0F, 0x20FFFFFF, false,
                matrixStack.func_227866_c_().func_227870_a_(), buffer, false, 0, packedLight);
        matrixStack.func_227865_b_();
    }
}
