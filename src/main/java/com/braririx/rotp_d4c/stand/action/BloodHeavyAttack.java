/*
 * Heavy stand punch that is quicker than the base heavy attack, hits 1.3 times as hard, and makes
 * each landed hit on a living target apply a bleeding effect and a burst of blood particles.
 * punchEntity builds a BloodPunch, and its afterAttack runs these extra effects before handing
 * control back to the parent's afterAttack. The timing and positioning overrides scale or cap the
 * parent's values instead of replacing them.
 */
package com.braririx.rotp_d4c.stand.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityHeavyAttack;
import com.github.standobyte.jojo.action.stand.punch.StandEntityPunch;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandRelativeOffset;
import com.github.standobyte.jojo.entity.stand.StandStatFormulas;
import com.github.standobyte.jojo.init.ModParticles;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mc.damage.StandEntityDamageSource;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class BloodHeavyAttack extends StandEntityHeavyAttack {

    public BloodHeavyAttack(StandEntityHeavyAttack.Builder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkStandConditions(StandEntity stand, IStandPower power, ActionTarget target) {
        // Use default conditions
        return super.checkStandConditions(stand, power, target);
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        super.standPerform(world, standEntity, userPower, task);
    }

    @Override
    public int getStandActionTicks(IStandPower stand, StandEntity standEntity) {
        // Windup is 80% of the parent's value, rounded to the nearest tick: 20 becomes 16, and 13
        // becomes 10.4, which rounds to 10.
        return Math.round(super.getStandActionTicks(stand, standEntity) * 0.8F);
    }

    @Override
    public int getStandRecoveryTicks(IStandPower stand, StandEntity standEntity) {
        // Recovery is scaled the same way as windup, so both phases shrink together.
        return Math.round(super.getStandRecoveryTicks(stand, standEntity) * 0.8F);
    }

    @Override
    public StandRelativeOffset getOffsetFromUser(IStandPower stand, StandEntity standEntity, StandEntityTask task) {
        // The stand stays at most half a block ahead of the user, or closer if its effective range
        // is smaller.
        double distance = Math.min(0.5, standEntity.getMaxEffectiveRange());
        // The reach is capped at 3 blocks; a smaller maximum range on the stand wins.
        double maxRange = Math.min(3.0, standEntity.getMaxRange());
        // If front3dOffset yields no offset, the parent's offset is used. Because orElse takes a
        // value, the parent offset is computed even when it is not needed.
        return front3dOffset(stand, standEntity, task.getTarget(), distance, maxRange)
                .orElse(super.getOffsetFromUser(stand, standEntity, task));
    }

    public StandEntityPunch punchEntity(StandEntity stand, Entity target, StandEntityDamageSource dmgSource) {
        // Damage is the shared heavy-attack formula times 1.3; for example, a formula result of 10
        // gives 13. The impact sound is supplied lazily through a lambda.
        return new BloodPunch(stand, target, dmgSource)
                // Slightly stronger than a regular heavy attack
                .damage(StandStatFormulas.getHeavyAttackDamage(stand.getAttackDamage()) * 1.3F)
                .impactSound(() -> SoundRegistry.d4cHandchop.get());
    }

    private static class BloodPunch extends StandEntityPunch {
        public BloodPunch(StandEntity stand, Entity target, StandEntityDamageSource dmgSource) {
            super(stand, target, dmgSource);
        }

        @Override
        protected void afterAttack(StandEntity stand, Entity target, StandEntityDamageSource dmgSource, StandEntityTask task, boolean hit, boolean criticalHit) {
            // Misses and non-living targets get no bleeding and no particles, but the parent call
            // at the end still runs.
            if (hit && target instanceof LivingEntity) {
                LivingEntity livingTarget = (LivingEntity) target;

                // Apply bleeding effect (5 seconds)
                livingTarget.func_195064_c(new EffectInstance(
                        EffectRegistry.BLEEDING.get(),
                        100, // 5 seconds
                        0, // amplifier (1 level)
                        false,
                        false
                ));

                // Spawn blood particles
                World world = target.field_70170_p;
                // Particles are only sent from a ServerWorld whose flag check is false, so a
                // client-side world never spawns them here.
                if (!world.field_72995_K && world instanceof ServerWorld) {
                    ServerWorld serverWorld = (ServerWorld) world;

                    // Create a blood effect burst
                    Vector3d pos = target.func_213303_ch();
                    // There are 40 single-particle calls, each at a random point within ±1.25
                    // blocks horizontally and 0 to 2 blocks above the target's feet. Count 0 makes
                    // the particle move with the computed velocity (times speed 1).
                    for (int i = 0; i < 40; i++) {
                        double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 2.5;
                        double offsetY = world.field_73012_v.nextDouble() * 2.0;
                        double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 2.5;

                        double x = pos.field_72450_a + offsetX;
                        double y = pos.field_72448_b + offsetY;
                        double z = pos.field_72449_c + offsetZ;

                        // Each particle drifts up to 0.15 per tick in either horizontal direction
                        // and between 0 and 0.2 upward.
                        double velX = (world.field_73012_v.nextDouble() - 0.5) * 0.3;
                        double velY = world.field_73012_v.nextDouble() * 0.2;
                        double velZ = (world.field_73012_v.nextDouble() - 0.5) * 0.3;

                        serverWorld.func_195598_a(
                                ModParticles.BLOOD.get(),
                                x, y, z,
                                0,
                                velX, velY, velZ,
                                1.0D
                        );
                    }
                }
            }

            // The parent call runs after the bleed and particles for every outcome, hit or miss.
            super.afterAttack(stand, target, dmgSource, task, hit, criticalHit);
        }
    }
}
