// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.AttributeModifierManager, which cannot be had here.
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AttributeModifierManager {
    private final Map<Attribute, ModifiableAttributeInstance> attributes = new HashMap<>();
    private final AttributeModifierMap supplier;

    public AttributeModifierManager(AttributeModifierMap supplier) {
        this.supplier = supplier;
    }

    @Nullable
    public ModifiableAttributeInstance func_233779_a_(Attribute attribute) {
        ModifiableAttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            // Copies the template without Minecraft's change callback, so modified attributes
            // aren't tracked for syncing here.
            instance = supplier.func_233806_a_(attribute);
            if (instance != null) {
                attributes.put(attribute, instance);
            }
        }
        return instance;
    }

    public double func_233795_c_(Attribute attribute) {
        ModifiableAttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.func_111126_e() : supplier.func_233804_a_(attribute);
    }
}
