// Stand-in for Ripples of the Past's com.github.standobyte.jojo.entity.stand.StandEntityTask, which cannot be had here.
package com.github.standobyte.jojo.entity.stand;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.action.stand.StandEntityAction.Phase;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityTask {
    private final StandEntityAction action;
    private final StandEntity standEntity;
    private ActionTarget target;
    private Phase phase;
    private int tick;
    private int ticksLeft;

    public StandEntityTask(StandEntityAction action, StandEntity standEntity, ActionTarget target) {
        this.action = action;
        this.standEntity = standEntity;
        this.target = target;
    }

    public StandEntityAction getAction() {
        return action;
    }

    public ActionTarget getTarget() {
        return target;
    }

    public void setTarget(ActionTarget target) {
        this.target = target;
    }

    @Nullable
    public Phase getPhase() {
        return phase;
    }

    public int getTick() {
        return tick;
    }

    public int getTicksLeft() {
        return ticksLeft;
    }

    void start() {
        IStandPower power = standEntity.getUserPower();
        int holdTicks = power != null ? action.getHoldDurationToFire(power) : 0;
        setPhase(holdTicks > 0 ? Phase.BUTTON_HOLD : Phase.WINDUP);
    }

    void tick() {
        World world = standEntity.field_70170_p;
        IStandPower power = standEntity.getUserPower();
        if (phase == Phase.BUTTON_HOLD) {
            action.standTickButtonHold(world, standEntity, power, this);
        } else if (phase == Phase.PERFORM) {
            action.standTickPerform(world, standEntity, power, this);
        }
        if (standEntity.getCurrentTask().orElse(null) != this) {
            return;
        }
        tick++;
        if (--ticksLeft <= 0) {
            nextPhase();
        }
    }

    private void nextPhase() {
        if (phase == Phase.RECOVERY) {
            standEntity.stopTask();
        } else {
            setPhase(Phase.values()[phase.ordinal() + 1]);
        }
    }

    private void setPhase(Phase newPhase) {
        IStandPower power = standEntity.getUserPower();
        this.phase = newPhase;
        this.tick = 0;
        switch (newPhase) {
        case BUTTON_HOLD:
            ticksLeft = action.getHoldDurationToFire(power);
            break;
        case WINDUP:
            ticksLeft = action.getStandWindupTicks(power, standEntity);
            break;
        case PERFORM:
            ticksLeft = action.getStandActionTicks(power, standEntity);
            break;
        default:
            ticksLeft = action.getStandRecoveryTicks(power, standEntity);
            break;
        }
        SoundEvent sound = action.getStandSound(newPhase);
        if (sound != null) {
            standEntity.func_184185_a(sound, 1.0F, 1.0F);
        }
        if (newPhase == Phase.PERFORM) {
            // a stand action costs its stamina and starts its cooldown when it fires
            power.consumeStamina(action.getStaminaCost(power));
            power.setCooldownTimer(action, action.getCooldown(power, power.getResolveLevel()));
            action.standPerform(standEntity.field_70170_p, standEntity, power, this);
        }
        if (ticksLeft <= 0 && standEntity.getCurrentTask().orElse(null) == this) {
            nextPhase();
        }
    }
}
