// Stand-in for Ripples of the Past's com.github.standobyte.jojo.power.IPower, which cannot be had here.
package com.github.standobyte.jojo.power;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionTarget;

import net.minecraft.entity.LivingEntity;
import net.minecraft.network.PacketBuffer;

public interface IPower<P extends IPower<P, T>, T extends IPowerType<P, T>> {
    LivingEntity getUser();

    boolean hasPower();

    T getType();

    boolean isActionOnCooldown(Action<?> action);

    void setCooldownTimer(Action<?> action, int ticks);

    boolean clickAction(Action<P> action, boolean sneak, ActionTarget target, @Nullable PacketBuffer extraInput);

    void stopHeldAction(boolean shouldFire);

    void tick();
}
