// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererManager, which cannot be had here.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class EntityRendererManager {
    public final Map<EntityType<?>, EntityRenderer<?>> field_78729_o = new HashMap<>();
    public final TextureManager field_78724_e;
    private final FontRenderer font;
    private ActiveRenderInfo camera;
    private Quaternion cameraOrientation;

    public EntityRendererManager(TextureManager textureManager, FontRenderer font) {
        this.field_78724_e = textureManager;
        this.font = font;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> func_78713_a(T entity) {
        // Looks up by entity type alone; Minecraft picks player renderers by skin model instead.
        return (EntityRenderer<? super T>) field_78729_o.get(entity.func_200600_R());
    }

    public void func_229088_a_(World level, ActiveRenderInfo camera, Entity crosshairPickEntity) {
        this.camera = camera;
        this.cameraOrientation = camera.func_227995_f_();
    }

    public Quaternion func_229098_b_() {
        return cameraOrientation;
    }

    public <E extends Entity> boolean func_229086_a_(E entity, ClippingHelper clippingHelper, double camX, double camY, double camZ) {
        EntityRenderer<? super E> renderer = func_78713_a(entity);
        return renderer != null && renderer.func_225626_a_(entity, clippingHelper, camX, camY, camZ);
    }

    public <E extends Entity> void func_229084_a_(E entity, double x, double y, double z, float rotationYaw, float partialTicks,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        EntityRenderer<? super E> renderer = func_78713_a(entity);
        if (renderer == null) {
            return;
        }
        matrixStack.func_227860_a_();
        // Only the position is applied; Minecraft also adds the renderer's offset and draws
        // shadow, fire and debug hitbox around this call.
        matrixStack.func_227861_a_(x, y, z);
        renderer.func_225623_a_(entity, rotationYaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.func_227865_b_();
    }

    public double func_229099_b_(Entity entity) {
        Vector3d position = camera.func_216785_c();
        double dx = entity.func_226277_ct_() - position.field_72450_a;
        double dy = entity.func_226278_cu_() - position.field_72448_b;
        double dz = entity.func_226281_cx_() - position.field_72449_c;
        return dx * dx + dy * dy + dz * dz;
    }

    public FontRenderer func_78716_a() {
        return font;
    }
}
