// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.StandEntityAction, which cannot be had here.
package com.github.standobyte.jojo.action.stand;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.entity.stand.StandRelativeOffset;
import com.github.standobyte.jojo.power.impl.stand.IStandManifestation;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityAction extends StandAction {
    private final StandPose standPose;
    @Nullable
    private final StandRelativeOffset userOffset;
    private final Map<Phase, Supplier<SoundEvent>> standSounds;
    private final float userWalkSpeed;
    private final int windupTicks;
    private final int performTicks;
    private final int recoveryTicks;

    public StandEntityAction(StandEntityAction.AbstractBuilder<?> builder) {
        super(builder);
        this.standPose = builder.standPose;
        this.userOffset = builder.userOffset;
        this.standSounds = builder.standSounds;
        this.userWalkSpeed = builder.userWalkSpeed;
        this.windupTicks = builder.windupTicks;
        this.performTicks = builder.performTicks;
        this.recoveryTicks = builder.recoveryTicks;
    }

    @Override
    public ActionConditionResult checkConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        if (!power.isActive() && !autoSummonStand()) {
            return conditionMessage("stand_not_summoned");
        }
        return super.checkConditions(user, power, target);
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        IStandManifestation stand = power.getStandManifestation();
        return checkStandConditions(stand instanceof StandEntity ? (StandEntity) stand : null, power, target);
    }

    protected ActionConditionResult checkStandConditions(@Nullable StandEntity stand, IStandPower power, ActionTarget target) {
        return ActionConditionResult.POSITIVE;
    }

    @Override
    protected void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        if (world.func_201670_d()) {
            return;
        }
        if (!(power.getStandManifestation() instanceof StandEntity)) {
            power.getType().summon(user, power, true);
        }
        IStandManifestation stand = power.getStandManifestation();
        if (stand instanceof StandEntity) {
            StandEntity standEntity = (StandEntity) stand;
            standEntity.setTask(new StandEntityTask(this, standEntity, target));
        }
    }

    public void standTickButtonHold(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
    }

    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
    }

    public void standTickPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
    }

    protected void onTaskStopped(World world, StandEntity standEntity, IStandPower standPower, StandEntityTask task,
            @Nullable StandEntityAction newAction) {
    }

    public final void taskStopped(World world, StandEntity standEntity, IStandPower standPower, StandEntityTask task,
            @Nullable StandEntityAction newAction) {
        onTaskStopped(world, standEntity, standPower, task, newAction);
    }

    public int getStandWindupTicks(IStandPower standPower, StandEntity standEntity) {
        return windupTicks;
    }

    public int getStandActionTicks(IStandPower standPower, StandEntity standEntity) {
        return performTicks;
    }

    public int getStandRecoveryTicks(IStandPower standPower, StandEntity standEntity) {
        return recoveryTicks;
    }

    protected boolean isChainable(IStandPower standPower, StandEntity standEntity) {
        return false;
    }

    public boolean standKeepsTarget(ActionTarget target) {
        return false;
    }

    public boolean standMovesByItself(IStandPower standPower, StandEntity standEntity) {
        return false;
    }

    public boolean lockOnTargetPosition(IStandPower standPower, StandEntity standEntity, StandEntityTask task) {
        return false;
    }

    public boolean standRetractsAfterTask(IStandPower standPower, StandEntity standEntity) {
        return true;
    }

    public boolean canStaminaRegen(IStandPower standPower, StandEntity standEntity) {
        return true;
    }

    public float getUserWalkSpeed() {
        return userWalkSpeed;
    }

    public StandPose getStandPose(IStandPower standPower, StandEntity standEntity, @Nonnull StandEntityTask task) {
        return standPose;
    }

    @Nullable
    public StandRelativeOffset getOffsetFromUser(IStandPower standPower, StandEntity standEntity, StandEntityTask task) {
        return userOffset;
    }

    @Nullable
    public SoundEvent getStandSound(Phase phase) {
        Supplier<SoundEvent> sound = standSounds.get(phase);
        return sound != null ? sound.get() : null;
    }

    protected Optional<StandRelativeOffset> front3dOffset(IStandPower standPower, StandEntity standEntity, ActionTarget target,
            double minOffset, double maxOffset) {
        LivingEntity user = standPower.getUser();
        Entity targetEntity = target.getEntity();
        if (user == null || target.getType() != ActionTarget.TargetType.ENTITY || targetEntity == null) {
            return Optional.empty();
        }
        double distance = user.func_70032_d(targetEntity) - halfWidth(targetEntity) - halfWidth(standEntity);
        double forward = Math.max(minOffset, Math.min(maxOffset, distance));
        double y = targetEntity.func_226278_cu_() - user.func_226278_cu_();
        return Optional.of(StandRelativeOffset.withYOffset(0, y, forward));
    }

    private static double halfWidth(Entity entity) {
        return (entity.func_174813_aQ().field_72336_d - entity.func_174813_aQ().field_72340_a) / 2;
    }

    public enum Phase {
        BUTTON_HOLD,
        WINDUP,
        PERFORM,
        RECOVERY
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityAction.Builder> {
        @Override
        protected StandEntityAction.Builder getThis() {
            return this;
        }
    }

    public abstract static class AbstractBuilder<T extends StandEntityAction.AbstractBuilder<T>> extends StandAction.AbstractBuilder<T> {
        StandPose standPose = StandPose.IDLE;
        @Nullable
        StandRelativeOffset userOffset;
        final Map<Phase, Supplier<SoundEvent>> standSounds = new EnumMap<>(Phase.class);
        float userWalkSpeed = 1.0F;
        int windupTicks = 0;
        int performTicks = 1;
        int recoveryTicks = 0;

        public T standPose(StandPose pose) {
            this.standPose = pose;
            return getThis();
        }

        public T standOffsetFromUser(double left, double y, double forward) {
            this.userOffset = StandRelativeOffset.withYOffset(left, y, forward);
            return getThis();
        }

        public T standOffsetFromUser(double left, double forward) {
            this.userOffset = StandRelativeOffset.noYOffset(left, forward);
            return getThis();
        }

        public T standOffsetFront() {
            return standOffsetFromUser(0, 0.5);
        }

        public T standUserWalkSpeed(float speed) {
            this.userWalkSpeed = speed;
            return getThis();
        }

        public T standSound(Supplier<SoundEvent> sound) {
            return standSound(Phase.WINDUP, sound);
        }

        public T standSound(Phase phase, Supplier<SoundEvent> sound) {
            this.standSounds.put(phase, sound);
            return getThis();
        }
    }
}
