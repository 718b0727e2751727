// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.StandEntityHeavyAttack, which cannot be had here.
package com.github.standobyte.jojo.action.stand;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.action.stand.punch.StandEntityPunch;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.entity.stand.StandStatFormulas;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mc.damage.StandEntityDamageSource;

import net.minecraft.entity.Entity;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityHeavyAttack extends StandEntityAction implements IHasStandPunch {
    @Nullable
    private final Supplier<SoundEvent> punchSound;
    @Nullable
    private final Supplier<? extends StandEntityHeavyAttack> finisherVariation;

    public StandEntityHeavyAttack(StandEntityHeavyAttack.Builder builder) {
        super(builder);
        this.punchSound = builder.punchSound;
        this.finisherVariation = builder.finisherVariation;
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (world.func_201670_d()) {
            return;
        }
        if (finisherVariation != null && standEntity.getFinisherMeter() >= 1.0F) {
            standEntity.resetFinisherMeter();
            finisherVariation.get().standPerform(world, standEntity, userPower, task);
        } else {
            standEntity.punch(task, this, task.getTarget());
        }
    }

    @Override
    public StandEntityPunch punchEntity(StandEntity stand, Entity target, StandEntityDamageSource dmgSource) {
        return new StandEntityPunch(stand, target, dmgSource)
                .damage(StandStatFormulas.getHeavyAttackDamage(stand.getAttackDamage()))
                .addKnockback(1.0F)
                .impactSound(punchSound);
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityHeavyAttack.Builder> {
        @Nullable
        private Supplier<SoundEvent> punchSound;
        @Nullable
        private Supplier<? extends StandEntityHeavyAttack> finisherVariation;

        public Builder() {
            standPose(StandPose.HEAVY_ATTACK);
            windupTicks = 10;
            recoveryTicks = 10;
        }

        public StandEntityHeavyAttack.Builder punchSound(Supplier<SoundEvent> sound) {
            this.punchSound = sound;
            return getThis();
        }

        public StandEntityHeavyAttack.Builder setFinisherVariation(Supplier<? extends StandEntityHeavyAttack> finisher) {
            this.finisherVariation = finisher;
            return getThis();
        }

        @Override
        protected StandEntityHeavyAttack.Builder getThis() {
            return this;
        }
    }
}
