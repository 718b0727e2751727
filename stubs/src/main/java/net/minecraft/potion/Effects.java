// Stand-in for Minecraft's net.minecraft.potion.Effects, which cannot be had here.
package net.minecraft.potion;

import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these effects exist in this stub, and only speed and slowness change attributes; in
 * Minecraft, haste, strength and weakness also change attack attributes, and many more effects are
 * declared.
 */
public class Effects {
    public static final Effect field_76424_c = register("speed", new Effect(EffectType.BENEFICIAL, 8171462)
            .func_220304_a(Attributes.field_233821_d_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final Effect field_76421_d = register("slowness", new Effect(EffectType.HARMFUL, 5926017)
            .func_220304_a(Attributes.field_233821_d_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final Effect field_76422_e = register("haste", new Effect(EffectType.BENEFICIAL, 14270531));
    public static final Effect field_76420_g = register("strength", new Effect(EffectType.BENEFICIAL, 9643043));
    public static final Effect field_76430_j = register("jump_boost", new Effect(EffectType.BENEFICIAL, 2293580));
    public static final Effect field_76431_k = register("nausea", new Effect(EffectType.HARMFUL, 5578058));
    public static final Effect field_76428_l = register("regeneration", new Effect(EffectType.BENEFICIAL, 13458603));
    public static final Effect field_76429_m = register("resistance", new Effect(EffectType.BENEFICIAL, 10044730));
    public static final Effect field_76426_n = register("fire_resistance", new Effect(EffectType.BENEFICIAL, 14981690));
    public static final Effect field_76427_o = register("water_breathing", new Effect(EffectType.BENEFICIAL, 3035801));
    public static final Effect field_76439_r = register("night_vision", new Effect(EffectType.BENEFICIAL, 2039713));
    public static final Effect field_76437_t = register("weakness", new Effect(EffectType.HARMFUL, 4738376));
    public static final Effect field_76436_u = register("poison", new Effect(EffectType.HARMFUL, 5149489));
    public static final Effect field_82731_v = register("wither", new Effect(EffectType.HARMFUL, 3484199));
    public static final Effect field_76444_x = register("absorption", new Effect(EffectType.BENEFICIAL, 2445989));
    public static final Effect field_76443_y = register("saturation", new Effect(EffectType.BENEFICIAL, 16262179));
    public static final Effect field_206827_D = register("conduit_power", new Effect(EffectType.BENEFICIAL, 1950417));

    private static Effect register(String key, Effect effect) {
        effect.setRegistryName(new ResourceLocation(key));
        ForgeRegistries.POTIONS.register(effect);
        return effect;
    }
}
