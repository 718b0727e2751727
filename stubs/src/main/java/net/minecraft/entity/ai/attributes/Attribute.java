// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.Attribute, which cannot be had here.
package net.minecraft.entity.ai.attributes;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Attribute extends ForgeRegistryEntry<Attribute> {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    public double func_111110_b() {
        return defaultValue;
    }

    public double func_111109_a(double value) {
        return value;
    }
}
