// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.StandEntityMeleeBarrage, which cannot be had here.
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

public class StandEntityMeleeBarrage extends StandEntityAction implements IHasStandPunch {
    @Nullable
    private final Supplier<SoundEvent> barrageHitSound;

    public StandEntityMeleeBarrage(StandEntityMeleeBarrage.Builder builder) {
        super(builder);
        this.barrageHitSound = builder.barrageHitSound;
    }

    @Override
    public void standTickPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (!world.func_201670_d()) {
            standEntity.punch(task, this, task.getTarget());
        }
    }

    @Override
    public StandEntityPunch punchEntity(StandEntity stand, Entity target, StandEntityDamageSource dmgSource) {
        return new StandEntityPunch(stand, target, dmgSource)
                .damage(StandStatFormulas.getBarrageHitDamage(stand.getAttackDamage()))
                .addFinisher(0.02F)
                .impactSound(barrageHitSound);
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityMeleeBarrage.Builder> {
        @Nullable
        private Supplier<SoundEvent> barrageHitSound;

        public Builder() {
            standPose(StandPose.BARRAGE);
            performTicks = 40;
            recoveryTicks = 6;
        }

        public StandEntityMeleeBarrage.Builder barrageHitSound(Supplier<SoundEvent> sound) {
            this.barrageHitSound = sound;
            return getThis();
        }

        @Override
        protected StandEntityMeleeBarrage.Builder getThis() {
            return this;
        }
    }
}
