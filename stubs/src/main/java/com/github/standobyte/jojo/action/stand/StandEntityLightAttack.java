// Stand-in for Ripples of the Past's com.github.standobyte.jojo.action.stand.StandEntityLightAttack, which cannot be had here.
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

public class StandEntityLightAttack extends StandEntityAction implements IHasStandPunch {
    @Nullable
    private final Supplier<SoundEvent> punchSound;
    @Nullable
    private final Supplier<SoundEvent> swingSound;

    public StandEntityLightAttack(StandEntityLightAttack.Builder builder) {
        super(builder);
        this.punchSound = builder.punchSound;
        this.swingSound = builder.swingSound;
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (!world.func_201670_d()) {
            if (swingSound != null) {
                standEntity.func_184185_a(swingSound.get(), 1.0F, 1.0F);
            }
            standEntity.punch(task, this, task.getTarget());
        }
    }

    @Override
    public StandEntityPunch punchEntity(StandEntity stand, Entity target, StandEntityDamageSource dmgSource) {
        return new StandEntityPunch(stand, target, dmgSource)
                .damage(StandStatFormulas.getLightAttackDamage(stand.getAttackDamage()))
                .addFinisher(0.15F)
                .impactSound(punchSound);
    }

    public static class Builder extends StandEntityAction.AbstractBuilder<StandEntityLightAttack.Builder> {
        @Nullable
        private Supplier<SoundEvent> punchSound;
        @Nullable
        private Supplier<SoundEvent> swingSound;

        public Builder() {
            standPose(StandPose.LIGHT_ATTACK);
            windupTicks = 2;
            recoveryTicks = 4;
        }

        public StandEntityLightAttack.Builder punchSound(Supplier<SoundEvent> sound) {
            this.punchSound = sound;
            return getThis();
        }

        public StandEntityLightAttack.Builder swingSound(Supplier<SoundEvent> sound) {
            this.swingSound = sound;
            return getThis();
        }

        @Override
        protected StandEntityLightAttack.Builder getThis() {
            return this;
        }
    }
}
