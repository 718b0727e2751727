// Stand-in for Ripples of the Past's com.github.standobyte.jojo.util.mc.MCUtil, which cannot be had here.
package com.github.standobyte.jojo.util.mc;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class MCUtil {

    public static void playSound(World world, @Nullable PlayerEntity player, BlockPos pos, SoundEvent sound,
            SoundCategory category, float volume, float pitch, Predicate<PlayerEntity> condition) {
        for (PlayerEntity listener : world.func_217369_A()) {
            if (listener != player && condition.test(listener)) {
                world.func_184133_a(player, pos, sound, category, volume, pitch);
                return;
            }
        }
    }
}
