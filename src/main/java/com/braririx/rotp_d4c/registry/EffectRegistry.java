/*
 * Declares the mod's potion effects through a Forge DeferredRegister under rotp_d4c. Each entry
 * pairs a registry name with the constructor of its effect class. The entries exist only once the
 * register is attached to the mod event bus.
 */
package com.braririx.rotp_d4c.registry;

import com.braririx.rotp_d4c.effect.BloodLossEffect;
import com.braririx.rotp_d4c.effect.LoveTrainEffect;
import com.braririx.rotp_d4c.effect.PassiveEffect;
import com.braririx.rotp_d4c.effect.SlowEffect;
import com.braririx.rotp_d4c.effect.StandResetEffect;

import net.minecraft.potion.Effect;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 记录此模组的药水效果
 */
public class EffectRegistry {
   public static final DeferredRegister<Effect> EFFECTS = DeferredRegister.create(ForgeRegistries.POTIONS, "rotp_d4c");
   /**
    * LoveTrainPotionHandler tests for this entry. get() works only after registration has run.
    */
   public static final RegistryObject<Effect> LOVE_TRAIN = EFFECTS.register("love_train", LoveTrainEffect::new);
   public static final RegistryObject<Effect> LUCKY_GODDESS = EFFECTS.register("lucky_goddess", PassiveEffect::new);
   /**
    * Names and classes differ here: love_train_light_wall uses StandResetEffect, and sandstorm
    * uses SlowEffect.
    */
   public static final RegistryObject<Effect> LOVE_TRAIN_LIGHT_WALL = EFFECTS.register("love_train_light_wall", StandResetEffect::new);
   public static final RegistryObject<Effect> SANDSTORM = EFFECTS.register("sandstorm", SlowEffect::new);
   public static final RegistryObject<Effect> BLEEDING = EFFECTS.register("bleeding", BloodLossEffect::new);
}
