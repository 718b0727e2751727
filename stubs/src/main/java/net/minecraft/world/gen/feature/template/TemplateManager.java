// Stand-in for Minecraft's net.minecraft.world.gen.feature.template.TemplateManager, which cannot be had here.
package net.minecraft.world.gen.feature.template;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TemplateManager {
    private final Map<ResourceLocation, Template> structureRepository = new HashMap<>();

    /**
     * Never loads structure files, unlike Minecraft's manager.
     */
    public Template func_200220_a(ResourceLocation location) {
        return structureRepository.computeIfAbsent(location, key -> new Template());
    }
}
