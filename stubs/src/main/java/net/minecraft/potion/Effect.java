// Stand-in for Minecraft's net.minecraft.potion.Effect, which cannot be had here.
package net.minecraft.potion;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.util.DamageSource;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Effect extends ForgeRegistryEntry<Effect> {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final EffectType category;
    private final int color;

    protected Effect(EffectType category, int color) {
        this.category = category;
        this.color = color;
    }

    /**
     * Only regeneration, poison and wither act in this stub, whereas Minecraft's effect also
     * handles hunger, saturation and instant health and damage here.
     */
    public void func_76394_a(LivingEntity entity, int amplifier) {
        if (this == Effects.field_76428_l) {
            if (entity.func_110143_aJ() < entity.func_110138_aP()) {
                entity.func_70691_i(1.0F);
            }
        } else if (this == Effects.field_76436_u) {
            if (entity.func_110143_aJ() > 1.0F) {
                entity.func_70097_a(DamageSource.field_76376_m, 1.0F);
            }
        } else if (this == Effects.field_82731_v) {
            entity.func_70097_a(DamageSource.field_82727_n, 1.0F);
        }
    }

    public boolean func_76397_a(int duration, int amplifier) {
        int interval;
        if (this == Effects.field_76428_l) {
            interval = 50 >> amplifier;
        } else if (this == Effects.field_76436_u) {
            interval = 25 >> amplifier;
        } else if (this == Effects.field_82731_v) {
            interval = 40 >> amplifier;
        } else {
            return false;
        }
        return interval <= 0 || duration % interval == 0;
    }

    public boolean func_76403_b() {
        return false;
    }

    public EffectType func_220303_e() {
        return category;
    }

    public boolean func_188408_i() {
        return category == EffectType.BENEFICIAL;
    }

    public Effect func_220304_a(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), String.valueOf(this), amount, operation));
        return this;
    }

    public void func_111187_a(LivingEntity entity, AttributeModifierManager manager, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            ModifiableAttributeInstance instance = manager.func_233779_a_(entry.getKey());
            if (instance != null) {
                instance.func_111124_b(entry.getValue());
            }
        }
    }

    public void func_111185_a(LivingEntity entity, AttributeModifierManager manager, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> entry : attributeModifiers.entrySet()) {
            ModifiableAttributeInstance instance = manager.func_233779_a_(entry.getKey());
            if (instance != null) {
                AttributeModifier modifier = entry.getValue();
                instance.func_111124_b(modifier);
                instance.func_233769_c_(new AttributeModifier(modifier.func_111167_a(), String.valueOf(this),
                        modifier.func_111164_d() * (amplifier + 1), modifier.func_220375_c()));
            }
        }
    }

    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }
}
