// Stand-in for Minecraft's net.minecraft.entity.boss.dragon.EnderDragonEntity, which cannot be had here.
package net.minecraft.entity.boss.dragon;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.monster.IMob;
import net.minecraft.world.World;

/**
 * Keeps only construction and the health attribute, without the library dragon's phases or parts.
 */
public class EnderDragonEntity extends MobEntity implements IMob {
    public EnderDragonEntity(EntityType<? extends EnderDragonEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute func_234215_m_() {
        return MobEntity.func_233666_p_().func_233815_a_(Attributes.field_233818_a_, 200.0D);
    }
}
