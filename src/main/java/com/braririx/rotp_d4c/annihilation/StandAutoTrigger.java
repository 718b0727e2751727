/*
 * On the server, at the END phase of each player tick and every tenth tick of the player's
 * counter, fires the D4C rapid punch automatically. This happens only when the player's stand
 * power is the D4C type, the punch is unlocked, the power is not active and the punch is not on
 * cooldown. The target is the first living entity in a small box around the player that is
 * attacking the player, lies in front of the player and is within 3 blocks. The punch is told to
 * unsummon on stop, and the click is made against that target.
 */
package com.braririx.rotp_d4c.annihilation;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.registry.D4cRegistry;
import com.braririx.rotp_d4c.stand.action.RapidPunchAction;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StandAutoTrigger {

    private static final double attackRange = 3.0;
    private static final int checkInterval = 10;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = event.player;
        // Passes only when the counter is a multiple of 10, for example 0, 10, 20; on the other
        // nine ticks out of ten, nothing else is checked.
        if (player.field_70173_aa % checkInterval != 0) {
            return;
        }

        IStandPower power = IStandPower.getStandPowerOptional(player).orElse(null);
        if (power == null) {
            return;
        }
        
        if (power.getType() != D4cRegistry.d4cStand.getStandType()) {
            return;
        }

        RapidPunchAction rapidPunch = D4cRegistry.d4cRapidPunch.get();
        if (!rapidPunch.isUnlocked(power)) {
            return;
        }
        
        // The auto-click only starts when isActive is false.
        if (power.isActive()) {
            return;
        }

        if (power.isActionOnCooldown(rapidPunch)) {
            return;
        }

        LivingEntity target = findTargetNear(player);
        if (target != null) {
            // The flag is set for this player's power on the single action object from D4cRegistry,
            // which all players share, before each auto-click.
            rapidPunch.setUnsummonOnStop(power, true);
            power.clickAction(rapidPunch, false, new ActionTarget(target), null);
        }
    }

    private static LivingEntity findTargetNear(PlayerEntity player) {
        World world = player.field_70170_p;
        Vector3d playerPos = player.func_213303_ch();
        Vector3d lookVec = player.func_70040_Z();
        // Reversed direction. See the dot product check below.
        lookVec = lookVec.func_186678_a(-1.0);

        // The box spans ±3 on x and z, and from 1 below to 3 above on y. It is only a coarse
        // filter before the distance check.
        AxisAlignedBB searchBox = new AxisAlignedBB(
                playerPos.field_72450_a - attackRange, playerPos.field_72448_b - 1, playerPos.field_72449_c - attackRange,
                playerPos.field_72450_a + attackRange, playerPos.field_72448_b + attackRange, playerPos.field_72449_c + attackRange
        );

        // Entities are taken in list order, and the first that passes every check is returned, not
        // the nearest one.
        List<LivingEntity> entitiesInRange = world.func_217357_a(LivingEntity.class, searchBox);

        for (LivingEntity entity : entitiesInRange) {
            if (entity == player || !isAttackingPlayer(entity, player)) {
                continue;
            }
            Vector3d entityPos = entity.func_213303_ch();
            // Normalized, so the dot product is the cosine against the reversed look: -1 straight
            // ahead, 0 to the side (rejected), +1 behind.
            Vector3d toEntity = entityPos.func_178788_d(playerPos).func_72432_b();
            double dot = lookVec.func_72430_b(toEntity);
            // lookVec is reversed, so a negative dot product means the entity is in front of the player.
            if (dot < 0) {
                double dist = playerPos.func_72438_d(entityPos);
                // Trims the box to a sphere of radius 3. An entity at offset (3, 0, 3) sits inside
                // the box but is 4.24 away, so it is skipped.
                if (dist <= attackRange) {
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * Entities that are not mobs never count. A mob counts when the first reference it returns
     * equals the player, or when the second does and the mob's stored tick value is more than its
     * counter minus 60. For example, a counter of 200 needs a value above 140.
     */
    private static boolean isAttackingPlayer(Entity entity, PlayerEntity player) {
        if (entity instanceof MobEntity) {
            MobEntity mob = (MobEntity) entity;
            LivingEntity target = mob.func_70638_az();
            if (target != null && target.equals(player)) {
                return true;
            }
            LivingEntity lastHurt = mob.func_70643_av();
            if (lastHurt != null && lastHurt.equals(player)) {
                if (mob.func_142015_aE() > mob.field_70173_aa - 60) {
                    return true;
                }
            }
        }
        return false;
    }
}
