// Stand-in for Minecraft's net.minecraft.client.renderer.entity.BipedRenderer, which cannot be had here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.ResourceLocation;

public class BipedRenderer<T extends MobEntity, M extends BipedModel<T>> extends MobRenderer<T, M> {
    private static final ResourceLocation DEFAULT_LOCATION = new ResourceLocation("textures/entity/steve.png");

    public BipedRenderer(EntityRendererManager renderManager, M model, float shadowRadius) {
        // No layers are added; Minecraft adds head, elytra and held-item layers here.
        super(renderManager, model, shadowRadius);
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return DEFAULT_LOCATION;
    }
}
