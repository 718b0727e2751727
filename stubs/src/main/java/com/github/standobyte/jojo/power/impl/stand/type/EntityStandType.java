// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.type.EntityStandType, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand.type;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.power.impl.stand.IStandManifestation;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.util.mod.JojoModUtil;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class EntityStandType<T extends StandStats> extends StandType<T> {
    @Nullable
    private Supplier<? extends StandEntityType<?>> entityTypeSupplier;

    protected EntityStandType(EntityStandType.Builder<T> builder) {
        super(builder);
    }

    public void setEntityType(Supplier<? extends StandEntityType<?>> entityTypeSupplier) {
        this.entityTypeSupplier = entityTypeSupplier;
    }

    @Nullable
    public StandEntityType<?> getEntityType() {
        return entityTypeSupplier != null ? entityTypeSupplier.get() : null;
    }

    @Override
    public boolean summon(LivingEntity user, IStandPower standPower, boolean withoutNameVoiceLine) {
        World world = user.field_70170_p;
        StandEntityType<?> entityType = getEntityType();
        if (world.func_201670_d() || standPower.isActive() || entityType == null) {
            return false;
        }
        StandEntity standEntity = entityType.func_200721_a(world);
        if (standEntity == null) {
            return false;
        }
        standEntity.setUserAndPower(user, standPower);
        standEntity.func_70012_b(user.func_226277_ct_(), user.func_226278_cu_(), user.func_226281_cx_(), user.field_70177_z, user.field_70125_A);
        world.func_217376_c(standEntity);
        standPower.setStandManifestation(standEntity);
        if (!withoutNameVoiceLine) {
            List<Supplier<SoundEvent>> shouts = getSummonShouts();
            if (!shouts.isEmpty()) {
                JojoModUtil.sayVoiceLine(user, shouts.get(world.field_73012_v.nextInt(shouts.size())).get());
            }
        }
        finalizeStandSummonFromAction(user, standPower, standEntity, true);
        return true;
    }

    protected void finalizeStandSummonFromAction(LivingEntity user, IStandPower standPower, StandEntity standEntity, boolean playSound) {
        if (playSound) {
            standEntity.playStandSummonSound();
        }
    }

    @Override
    public void forceUnsummon(LivingEntity user, IStandPower standPower) {
        IStandManifestation manifestation = standPower.getStandManifestation();
        if (manifestation instanceof StandEntity) {
            StandEntity standEntity = (StandEntity) manifestation;
            standEntity.stopTask();
            standEntity.playStandUnsummonSound();
            standEntity.func_70106_y();
        }
        standPower.setStandManifestation(null);
    }

    public static class Builder<T extends StandStats> extends StandType.AbstractBuilder<EntityStandType.Builder<T>, T> {
        @Override
        protected EntityStandType.Builder<T> getThis() {
            return this;
        }

        @Override
        public EntityStandType<T> build() {
            return new EntityStandType<>(this);
        }
    }
}
