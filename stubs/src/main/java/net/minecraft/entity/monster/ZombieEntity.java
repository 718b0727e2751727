// Stand-in for Minecraft's net.minecraft.entity.monster.ZombieEntity, which cannot be had here.
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.world.World;

/** A plain zombie: a monster with zombie attributes and no goals of its own. */
public class ZombieEntity extends MonsterEntity {
    public ZombieEntity(EntityType<? extends ZombieEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute func_234342_eQ_() {
        return MonsterEntity.func_233666_p_().func_233815_a_(Attributes.field_233823_f_, 3.0D);
    }
}
