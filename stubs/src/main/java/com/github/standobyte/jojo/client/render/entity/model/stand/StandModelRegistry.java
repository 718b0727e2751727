// Stand-in for Ripples of the Past's com.github.standobyte.jojo.client.render.entity.model.stand.StandModelRegistry, which cannot be had here.
package com.github.standobyte.jojo.client.render.entity.model.stand;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;

public class StandModelRegistry {
    private static final Map<ResourceLocation, StandEntityModel<?>> MODELS = new HashMap<>();

    // The model is built, its poses set up once its parts are filled in, and kept under its id.
    public static <M extends StandEntityModel<?>> M registerModel(ResourceLocation modelId, Supplier<M> modelFactory) {
        M model = modelFactory.get();
        model.afterInit();
        MODELS.put(modelId, model);
        return model;
    }
}
