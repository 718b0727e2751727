// Stand-in for Minecraft's net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes, which cannot be had here.
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.boss.dragon.EnderDragonEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.player.PlayerEntity;

public class GlobalEntityTypeAttributes {
    /**
     * Only players, the ender dragon and zombies get attributes here, while Minecraft's table
     * covers every vanilla living entity type.
     */
    private static final Map<EntityType<? extends LivingEntity>, AttributeModifierMap> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.field_200729_aH, PlayerEntity.func_234570_el_().func_233813_a_());
        SUPPLIERS.put(EntityType.field_200802_p, EnderDragonEntity.func_234215_m_().func_233813_a_());
        SUPPLIERS.put(EntityType.field_200725_aJ, ZombieEntity.func_234342_eQ_().func_233813_a_());
    }

    public static AttributeModifierMap func_233835_a_(EntityType<? extends LivingEntity> type) {
        AttributeModifierMap map = SUPPLIERS.get(type);
        if (map == null) {
            throw new IllegalStateException("No attributes registered for entity type " + type);
        }
        return map;
    }

    public static boolean func_233837_b_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    public static void put(EntityType<? extends LivingEntity> type, AttributeModifierMap map) {
        SUPPLIERS.put(type, map);
    }
}
