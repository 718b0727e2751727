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
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.action.stand.StandEntityBlock;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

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

    // Ripples' power sync packets, plainly: each living entity of the client world gets the stand, resolve
    // level and stamina of its server entity.
    public static void syncClient() {
        ClientWorld level = Minecraft.func_71410_x().field_71441_e;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        World serverLevel = level == null || server == null ? null : server.func_71218_a(level.func_234923_W_());
        if (serverLevel == null) {
            return;
        }
        for (Entity twin : level.func_217416_b()) {
            Entity entity = serverLevel.func_73045_a(twin.func_145782_y());
            if (twin instanceof LivingEntity && entity instanceof LivingEntity) {
                StandPower from = of((LivingEntity) entity);
                StandPower to = of((LivingEntity) twin);
                to.standInstance = from.standInstance;
                to.resolveLevel = from.resolveLevel;
                to.stamina = from.stamina;
            }
        }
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
    public void toggleSummon() {
        if (isActive()) {
            getType().forceUnsummon(user, this);
        } else if (hasPower()) {
            getType().summon(user, this, false);
        }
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
        if (chosen instanceof StandAction && !(chosen instanceof StandEntityAction)) {
            StandAction standAction = (StandAction) chosen;
            consumeStamina(standAction.getStaminaCost(this));
            setCooldownTimer(chosen, standAction.getCooldown(this, resolveLevel));
        }
        chosen.onPerform(user.field_70170_p, user, this, target, extraInput);
        return true;
    }

    /**
     * Releasing the button: a stand task still waiting for its hold to fire ends unfired, and a
     * block ends; other tasks go on through their phases.
     */
    @Override
    public void stopHeldAction(boolean shouldFire) {
        if (standManifestation instanceof StandEntity) {
            StandEntity standEntity = (StandEntity) standManifestation;
            standEntity.getCurrentTask().ifPresent(task -> {
                if (task.getPhase() == StandEntityAction.Phase.BUTTON_HOLD || task.getAction() instanceof StandEntityBlock) {
                    standEntity.stopTask();
                }
            });
        }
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
