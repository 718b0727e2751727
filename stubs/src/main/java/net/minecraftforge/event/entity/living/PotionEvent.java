// Stand-in for Forge's net.minecraftforge.event.entity.living.PotionEvent, which cannot be had here.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.eventbus.api.Event;

/**
 * Only the applicable and added events exist here, unlike Forge, which also has removal and expiry
 * events.
 */
public class PotionEvent extends LivingEvent {
    @Nullable
    protected final EffectInstance effect;

    public PotionEvent(LivingEntity living, @Nullable EffectInstance effect) {
        super(living);
        this.effect = effect;
    }

    @Nullable
    public EffectInstance getPotionEffect() {
        return effect;
    }

    @Event.HasResult
    public static class PotionApplicableEvent extends PotionEvent {
        public PotionApplicableEvent(LivingEntity living, EffectInstance effect) {
            super(living, effect);
        }
    }

    // Not cancelable in Forge: the effect is already added when this fires.
    public static class PotionAddedEvent extends PotionEvent {
        @Nullable
        private final EffectInstance oldEffect;

        public PotionAddedEvent(LivingEntity living, @Nullable EffectInstance oldEffect, EffectInstance newEffect) {
            super(living, newEffect);
            this.oldEffect = oldEffect;
        }

        @Nullable
        public EffectInstance getOldPotionEffect() {
            return oldEffect;
        }
    }
}
