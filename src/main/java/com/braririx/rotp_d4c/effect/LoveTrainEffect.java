/*
 * Beneficial effect that, on every tick, strips all harmful effects from its holder and re-adds
 * hidden Speed and Night Vision when they lapse. On the client it also plays a quiet light sound
 * every 12 ticks. When the effect is taken off a player and is no longer present, a complete saint
 * corpse item goes into the player's inventory, or is dropped if it does not fit, and an
 * action-bar message is shown.
 */
package com.braririx.rotp_d4c.effect;

import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.EffectType;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.TranslationTextComponent;

public class LoveTrainEffect extends Effect {

    public LoveTrainEffect() {
        super(EffectType.BENEFICIAL, 0xFFD700);
    }

    /**
     * Returning true runs the tick logic on every tick, so harmful effects are cleared within a
     * tick of being applied.
     */
    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true;
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {
        // Remove harmful effects every tick
        removeHarmfulEffects(entity);

        // Keep positive effects active
        if(!entity.func_70644_a(Effects.field_76424_c) ||
                entity.func_70660_b(Effects.field_76424_c).func_76458_c() < 0) {
            // Speed is re-added at amplifier 0 for 36000 ticks with particles hidden whenever it
            // is missing or has a negative amplifier; these instances keep their own timer rather
            // than ending with this effect.
            entity.func_195064_c(new EffectInstance(Effects.field_76424_c, 36000, 0, false, false));
        }

        if(!entity.func_70644_a(Effects.field_76439_r)) {
            entity.func_195064_c(new EffectInstance(Effects.field_76439_r, 36000, 0, false, false));
        }

        // Play the light sound on the client
        if(entity.field_70170_p.func_201670_d() && entity.field_70173_aa % 12 == 0) {
            // Pitch ranges from 0.9 up to just under 2.0, since nextFloat gives 0 to just under 1,
            // scaled by 1.1.
            float pitch = 0.9f + (new Random().nextFloat() * 1.1f);
            entity.field_70170_p.func_184134_a(
                    entity.func_226277_ct_(),
                    entity.func_226278_cu_(),
                    entity.func_226281_cx_(),
                    SoundRegistry.d4cLight.get(),
                    SoundCategory.PLAYERS,
                    0.15f,
                    pitch,
                    false
            );
        }
    }

    /**
     * Harmful effects are gathered first and removed in a second loop, because removing them while
     * iterating the active-effect collection would modify it mid-iteration.
     */
    private void removeHarmfulEffects(LivingEntity entity) {
        List<Effect> harmfulEffects = new ArrayList<>();

        for(EffectInstance instance : entity.func_70651_bq()) {
            Effect effect = instance.func_188419_a();
            if(effect.func_220303_e() == EffectType.HARMFUL) {
                harmfulEffects.add(effect);
            }
        }

        for(Effect effect : harmfulEffects) {
            entity.func_195063_d(effect);
        }
    }

    @Override
    public boolean func_76403_b() {
        return false;
    }

    @Override
    public void func_111187_a(LivingEntity entity, AttributeModifierManager manager, int amplifier) {
        super.func_111187_a(entity, manager, amplifier);

        // This also runs when the effect is re-applied while active; only when the effect is gone
        // (ended or removed) is the corpse handed back.
        if(entity instanceof PlayerEntity && !entity.func_70644_a(this)) {
            PlayerEntity player = (PlayerEntity) entity;
            giveCorpseReturnItem(player);
            // The true argument shows the message on the action bar rather than in chat.
            player.func_146105_b(new TranslationTextComponent("message.rotp_d4c.love_train_expire_return_corpse"),
                    true);
        }
    }

    private void giveCorpseReturnItem(PlayerEntity player) {
        ItemStack stack = new ItemStack(ItemRegistry.completeSaintCorpse.get(), 1);
        // When the inventory has no room, the stack is dropped instead, so the corpse is not
        // discarded.
        if(!player.field_71071_by.func_70441_a(stack)) {
            player.func_71019_a(stack, false);
        }
    }
}
