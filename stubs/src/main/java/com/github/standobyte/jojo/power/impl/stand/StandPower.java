// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.StandPower, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.common.collect.MapMaker;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;

public class StandPower implements IStandPower {
    private static final Map<LivingEntity, StandPower> POWERS = new MapMaker().weakKeys().makeMap();

    private final LivingEntity user;
    @Nullable
    private StandInstance standInstance;
    @Nullable
    private IStandManifestation standManifestation;
    private float stamina;
    private int resolveLevel;
    private final Map<Action<?>, Integer> cooldowns = new HashMap<>();

    public StandPower(LivingEntity user) {
        this.user = user;
    }

    static StandPower of(LivingEntity entity) {
        return POWERS.computeIfAbsent(entity, StandPower::new);
    }

    @Override
    public LivingEntity getUser() {
        return user;
    }

    @Override
    public boolean hasPower() {
        return standInstance != null;
    }

    @Override
    @Nullable
    public StandType<?> getType() {
        return standInstance != null ? standInstance.getType() : null;
    }

    @Override
    public Optional<StandInstance> getStandInstance() {
        return Optional.ofNullable(standInstance);
    }

    @Override
    public boolean giveStandFromInstance(StandInstance standInstance, boolean storeStand) {
        if (hasPower()) {
            return false;
        }
        this.standInstance = standInstance;
        this.stamina = getMaxStamina();
        return true;
    }

    @Override
    public Optional<StandInstance> putOutStand() {
        Optional<StandInstance> previous = getStandInstance();
        if (isActive()) {
            getType().forceUnsummon(user, this);
        }
        standInstance = null;
        return previous;
    }

    public Optional<StandInstance> clear() {
        Optional<StandInstance> previous = putOutStand();
        stamina = 0;
        resolveLevel = 0;
        cooldowns.clear();
        return previous;
    }

    @Override
    public boolean isActive() {
        return standManifestation != null;
    }

    @Override
    @Nullable
    public IStandManifestation getStandManifestation() {
        return standManifestation;
    }

    @Override
    public void setStandManifestation(@Nullable IStandManifestation standManifestation) {
        this.standManifestation = standManifestation;
    }

    @Override
    public float getStamina() {
        return stamina;
    }

    @Override
    public float getMaxStamina() {
        return hasPower() ? 1000.0F : 0.0F;
    }

    public float getStaminaTickGain() {
        return isActive() ? 1.25F : 2.5F;
    }

    private boolean canStaminaRegen() {
        if (standManifestation instanceof StandEntity) {
            StandEntity standEntity = (StandEntity) standManifestation;
            return standEntity.getCurrentTask()
                    .map(task -> task.getAction().canStaminaRegen(this, standEntity))
                    .orElse(true);
        }
        return true;
    }

    @Override
    public void setStamina(float amount) {
        this.stamina = Math.max(0, Math.min(getMaxStamina(), amount));
    }

    @Override
    public boolean consumeStamina(float amount) {
        boolean enough = stamina >= amount;
        setStamina(stamina - amount);
        return enough;
    }

    @Override
    public int getResolveLevel() {
        return resolveLevel;
    }

    @Override
    public void setResolveLevel(int level) {
        this.resolveLevel = level;
    }

    @Override
    public boolean isActionOnCooldown(Action<?> action) {
        return cooldowns.containsKey(action);
    }

    @Override
    public void setCooldownTimer(Action<?> action, int ticks) {
        if (ticks > 0) {
            cooldowns.put(action, ticks);
        } else {
            cooldowns.remove(action);
        }
    }

    @Override
    public boolean clickAction(Action<IStandPower> action, boolean sneak, ActionTarget target, @Nullable PacketBuffer extraInput) {
        if (!hasPower()) {
            return false;
        }
        Action<IStandPower> chosen = sneak ? action.getShiftVariationIfPresent() : action;
        if (isActionOnCooldown(chosen)) {
            return false;
        }
        ActionConditionResult result = chosen.checkConditions(user, this, target);
        if (!result.isPositive()) {
            if (result.getWarning() != null && user instanceof PlayerEntity) {
                ((PlayerEntity) user).func_146105_b(result.getWarning(), true);
            }
            return false;
        }
        if (chosen instanceof StandAction) {
            StandAction standAction = (StandAction) chosen;
            consumeStamina(standAction.getStaminaCost(this));
            setCooldownTimer(chosen, standAction.getCooldown(this, resolveLevel));
        }
        chosen.onPerform(user.field_70170_p, user, this, target, extraInput);
        return true;
    }

    @Override
    public void tick() {
        if (user.field_70170_p.func_201670_d()) {
            return;
        }
        if (canStaminaRegen()) {
            setStamina(stamina + getStaminaTickGain());
        }
        Iterator<Map.Entry<Action<?>, Integer>> it = cooldowns.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Action<?>, Integer> entry = it.next();
            if (entry.getValue() <= 1) {
                it.remove();
            } else {
                entry.setValue(entry.getValue() - 1);
            }
        }
    }
}
