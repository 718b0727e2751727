// Stand-in for Minecraft's net.minecraft.world.IEntityReader, which cannot be had here.
package net.minecraft.world;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

public interface IEntityReader {
    List<Entity> func_175674_a(@Nullable Entity except, AxisAlignedBB box, @Nullable Predicate<? super Entity> filter);

    <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box, @Nullable Predicate<? super T> filter);

    List<? extends PlayerEntity> func_217369_A();

    /**
     * Passes no filter here, so spectators are included; Minecraft passes a not-spectating filter.
     */
    default <T extends Entity> List<T> func_217357_a(Class<? extends T> clazz, AxisAlignedBB box) {
        return func_175647_a(clazz, box, null);
    }

    default <T extends Entity> List<T> getEntitiesOfClass(Class<? extends T> clazz, AxisAlignedBB box) {
        return func_217357_a(clazz, box);
    }

    @Nullable
    default PlayerEntity func_217371_b(UUID uuid) {
        for (PlayerEntity player : func_217369_A()) {
            if (uuid.equals(player.func_110124_au())) {
                return player;
            }
        }
        return null;
    }
}
