// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.StandAction, which cannot be had here.
package com.github.standobyte.jojo.action.stand;

import java.util.EnumSet;
import java.util.Set;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandInstance;
import com.github.standobyte.jojo.power.impl.stand.StandInstance.StandPart;

import net.minecraft.entity.LivingEntity;

public abstract class StandAction extends Action<IStandPower> {
    private final float staminaCost;
    private final int resolveLevelToUnlock;
    private final boolean autoSummonStand;
    private final Set<StandPart> partsRequired;
    private final int cooldownTechnical;
    private final int cooldownAdditional;
    private final float cooldownReductionPerLevel;

    public StandAction(StandAction.AbstractBuilder<?> builder) {
        super(builder);
        this.staminaCost = builder.staminaCost;
        this.resolveLevelToUnlock = builder.resolveLevelToUnlock;
        this.autoSummonStand = builder.autoSummonStand;
        this.partsRequired = builder.partsRequired;
        this.cooldownTechnical = builder.cooldownTechnical;
        this.cooldownAdditional = builder.cooldownAdditional;
        this.cooldownReductionPerLevel = builder.cooldownReductionPerLevel;
    }

    @Override
    public ActionConditionResult checkConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        if (!isUnlocked(power)) {
            return conditionMessage("locked");
        }
        for (StandPart part : partsRequired) {
            if (!power.getStandInstance().map(instance -> instance.hasPart(part)).orElse(false)) {
                return conditionMessage("stand_part_missing");
            }
        }
        if (power.getStamina() < getStaminaCost(power)) {
            return conditionMessage("no_stamina");
        }
        return super.checkConditions(user, power, target);
    }

    public boolean isUnlocked(IStandPower power) {
        return power.getResolveLevel() >= resolveLevelToUnlock;
    }

    public float getStaminaCost(IStandPower power) {
        return staminaCost;
    }

    public boolean autoSummonStand() {
        return autoSummonStand;
    }

    public int getCooldown(IStandPower power, int level) {
        float additional = cooldownAdditional * Math.max(0.0F, 1.0F - cooldownReductionPerLevel * level);
        return cooldownTechnical + Math.round(additional);
    }

    public static class Builder extends StandAction.AbstractBuilder<StandAction.Builder> {
        @Override
        protected StandAction.Builder getThis() {
            return this;
        }
    }

    public abstract static class AbstractBuilder<T extends StandAction.AbstractBuilder<T>> extends Action.AbstractBuilder<T> {
        private float staminaCost = 0;
        private int resolveLevelToUnlock = 0;
        private boolean autoSummonStand = false;
        private final Set<StandPart> partsRequired = EnumSet.noneOf(StandPart.class);
        private int cooldownTechnical = 0;
        private int cooldownAdditional = 0;
        private float cooldownReductionPerLevel = 0;

        public T staminaCost(float staminaCost) {
            this.staminaCost = staminaCost;
            return getThis();
        }

        public T resolveLevelToUnlock(int level) {
            this.resolveLevelToUnlock = level;
            return getThis();
        }

        public T autoSummonStand() {
            this.autoSummonStand = true;
            return getThis();
        }

        public T partsRequired(StandInstance.StandPart... parts) {
            for (StandPart part : parts) {
                this.partsRequired.add(part);
            }
            return getThis();
        }

        public T cooldown(int technical, int additional, float reductionPerLevel) {
            this.cooldownTechnical = technical;
            this.cooldownAdditional = additional;
            this.cooldownReductionPerLevel = reductionPerLevel;
            return getThis();
        }
    }
}
