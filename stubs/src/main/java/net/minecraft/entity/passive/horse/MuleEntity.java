// Stand-in for Minecraft's net.minecraft.entity.passive.horse.MuleEntity, which cannot be had here.
package net.minecraft.entity.passive.horse;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.AgeableEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.World;

public class MuleEntity extends AbstractChestedHorseEntity {
    public MuleEntity(EntityType<? extends MuleEntity> type, World world) {
        super(type, world);
    }

    @Override
    public AgeableEntity func_241840_a(ServerWorld world, AgeableEntity mate) {
        // Breeds this entity's own type; Minecraft always breeds a mule.
        return (AgeableEntity) this.func_200600_R().func_200721_a(world);
    }
}
