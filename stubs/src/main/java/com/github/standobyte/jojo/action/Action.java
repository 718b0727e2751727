// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.Action, which cannot be had here.
package com.github.standobyte.jojo.action;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.power.IPower;
import com.github.standobyte.jojo.util.mod.JojoModUtil;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class Action<P extends IPower<P, ?>> extends ForgeRegistryEntry<Action<?>> {
    private final int holdDurationToFire;
    private final boolean continueHolding;
    private final float heldWalkSpeed;
    @Nullable
    private final Supplier<SoundEvent> shout;
    @Nullable
    private Action<P> shiftVariation;

    @SuppressWarnings("unchecked")
    public Action(Action.AbstractBuilder<?> builder) {
        this.holdDurationToFire = builder.holdDurationToFire;
        this.continueHolding = builder.continueHolding;
        this.heldWalkSpeed = builder.heldWalkSpeed;
        this.shout = builder.shout;
        for (Supplier<? extends Action<?>> base : builder.shiftVariationOf) {
            ((Action<P>) base.get()).shiftVariation = this;
        }
    }

    public ActionConditionResult checkConditions(LivingEntity user, P power, ActionTarget target) {
        if (!getTargetRequirement().checkTargetType(target.getType())) {
            return conditionMessage("no_target");
        }
        return checkSpecificConditions(user, power, target);
    }

    protected ActionConditionResult checkSpecificConditions(LivingEntity user, P power, ActionTarget target) {
        return ActionConditionResult.POSITIVE;
    }

    protected ActionConditionResult conditionMessage(String postfix) {
        return ActionConditionResult.createNegative(new TranslationTextComponent("jojo.message.action_condition." + postfix));
    }

    public void onPerform(World world, LivingEntity user, P power, ActionTarget target, @Nullable PacketBuffer extraInput) {
        if (!world.func_201670_d() && shout != null) {
            JojoModUtil.sayVoiceLine(user, shout.get());
        }
        perform(world, user, power, target);
    }

    protected void perform(World world, LivingEntity user, P power, ActionTarget target) {
    }

    public boolean greenSelection(P power, ActionConditionResult conditionCheck) {
        return false;
    }

    public IFormattableTextComponent getTranslatedName(P power, String key) {
        return new TranslationTextComponent(key);
    }

    public TargetRequirement getTargetRequirement() {
        return TargetRequirement.NONE;
    }

    public int getHoldDurationToFire(P power) {
        return holdDurationToFire;
    }

    public boolean continueHolding() {
        return continueHolding;
    }

    public float getHeldWalkSpeed() {
        return heldWalkSpeed;
    }

    public Action<P> getShiftVariationIfPresent() {
        return shiftVariation != null ? shiftVariation : this;
    }

    public boolean clHeldStartAnim(PlayerEntity user) {
        return false;
    }

    public void clHeldStopAnim(PlayerEntity user) {
    }

    public boolean cancelHeldOnGettingAttacked(P power, DamageSource dmgSource, float dmgAmount) {
        return false;
    }

    public enum TargetRequirement {
        NONE,
        BLOCK,
        ENTITY,
        ANY;

        public boolean checkTargetType(ActionTarget.TargetType type) {
            switch (this) {
            case BLOCK:
                return type == ActionTarget.TargetType.BLOCK;
            case ENTITY:
                return type == ActionTarget.TargetType.ENTITY;
            case ANY:
                return type != ActionTarget.TargetType.EMPTY;
            default:
                return true;
            }
        }
    }

    public abstract static class AbstractBuilder<T extends Action.AbstractBuilder<T>> {
        private int holdDurationToFire = 0;
        private boolean continueHolding = false;
        private float heldWalkSpeed = 1.0F;
        @Nullable
        private Supplier<SoundEvent> shout;
        private final List<Supplier<? extends Action<?>>> shiftVariationOf = new ArrayList<>();

        public T holdToFire(int ticks, boolean continueHolding) {
            this.holdDurationToFire = ticks;
            this.continueHolding = continueHolding;
            return getThis();
        }

        public T heldWalkSpeed(float speed) {
            this.heldWalkSpeed = speed;
            return getThis();
        }

        public T shout(Supplier<SoundEvent> shoutSupplier) {
            this.shout = shoutSupplier;
            return getThis();
        }

        public T shiftVariationOf(Supplier<? extends Action<?>> action) {
            this.shiftVariationOf.add(action);
            return getThis();
        }

        protected abstract T getThis();
    }
}
