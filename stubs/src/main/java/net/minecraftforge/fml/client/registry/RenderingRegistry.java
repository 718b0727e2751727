// Stand-in for Forge's net.minecraftforge.fml.client.registry.RenderingRegistry, which cannot be had here.
package net.minecraftforge.fml.client.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;

public class RenderingRegistry {
    private static final Map<EntityType<?>, IRenderFactory<?>> entityRenderers = new LinkedHashMap<>();

    public static synchronized <T extends Entity> void registerEntityRenderingHandler(EntityType<T> entityClass,
                                                                                    IRenderFactory<? super T> renderFactory) {
        entityRenderers.put(entityClass, renderFactory);
    }

    public static synchronized void loadEntityRenderers(EntityRendererManager manager, Map<EntityType<?>, EntityRenderer<?>> renderers) {
        for (Map.Entry<EntityType<?>, IRenderFactory<?>> entry : entityRenderers.entrySet()) {
            renderers.put(entry.getKey(), entry.getValue().createRenderFor(manager));
        }
    }
}
