// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.impl.stand.IStandPower, which cannot be had here.
package com.github.standobyte.jojo.power.impl.stand;

import java.util.Optional;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.power.IPower;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

public interface IStandPower extends IPower<IStandPower, StandType<?>> {

    /**
     * Always present here, made on first use; Ripples of the Past reads a Forge capability, which
     * can be empty.
     */
    static LazyOptional<IStandPower> getStandPowerOptional(LivingEntity entity) {
        IStandPower power = StandPower.of(entity);
        return LazyOptional.of(() -> power);
    }

    Optional<StandInstance> getStandInstance();

    boolean giveStandFromInstance(StandInstance standInstance, boolean storeStand);

    Optional<StandInstance> putOutStand();

    boolean isActive();

    void toggleSummon();

    @Nullable
    IStandManifestation getStandManifestation();

    void setStandManifestation(@Nullable IStandManifestation standManifestation);

    float getStamina();

    float getMaxStamina();

    void setStamina(float amount);

    boolean consumeStamina(float amount);

    int getResolveLevel();

    void setResolveLevel(int level);
}
