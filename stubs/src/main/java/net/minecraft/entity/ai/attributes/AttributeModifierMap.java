// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.AttributeModifierMap, which cannot be had here.
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AttributeModifierMap {
    private final Map<Attribute, ModifiableAttributeInstance> instances;

    public AttributeModifierMap(Map<Attribute, ModifiableAttributeInstance> instances) {
        this.instances = new HashMap<>(instances);
    }

    private ModifiableAttributeInstance getAttributeInstance(Attribute attribute) {
        ModifiableAttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.getRegistryName());
        }
        return instance;
    }

    public double func_233804_a_(Attribute attribute) {
        return getAttributeInstance(attribute).func_111126_e();
    }

    @Nullable
    public ModifiableAttributeInstance func_233806_a_(Attribute attribute) {
        ModifiableAttributeInstance template = instances.get(attribute);
        if (template == null) {
            return null;
        }
        ModifiableAttributeInstance copy = new ModifiableAttributeInstance(attribute);
        copy.func_233763_a_(template);
        return copy;
    }

    public static AttributeModifierMap.MutableAttribute func_233803_a_() {
        return new AttributeModifierMap.MutableAttribute();
    }

    public static class MutableAttribute {
        private final Map<Attribute, ModifiableAttributeInstance> builder = new HashMap<>();

        public AttributeModifierMap.MutableAttribute func_233814_a_(Attribute attribute) {
            builder.put(attribute, new ModifiableAttributeInstance(attribute));
            return this;
        }

        public AttributeModifierMap.MutableAttribute func_233815_a_(Attribute attribute, double value) {
            ModifiableAttributeInstance instance = new ModifiableAttributeInstance(attribute);
            instance.func_111128_a(value);
            builder.put(attribute, instance);
            return this;
        }

        /**
         * Leaves the builder usable: later adds here still work and don't reach maps already
         * built, whereas Minecraft's builder throws on any add after building.
         */
        public AttributeModifierMap func_233813_a_() {
            return new AttributeModifierMap(builder);
        }
    }
}
