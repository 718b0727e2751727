// Stand-in for Minecraft's net.minecraft.entity.passive.horse.AbstractChestedHorseEntity, which cannot be had here.
package net.minecraft.entity.passive.horse;

import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public abstract class AbstractChestedHorseEntity extends AbstractHorseEntity {
    protected AbstractChestedHorseEntity(EntityType<? extends AbstractChestedHorseEntity> type, World world) {
        super(type, world);
    }
}
