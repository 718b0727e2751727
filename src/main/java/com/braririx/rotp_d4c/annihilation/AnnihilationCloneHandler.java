/*
 * Drives annihilation clones from Forge living-entity events. Each tick, an entity flagged
 * IsAnnihilationClone counts down its stored lifetime, looks up its target by UUID, drifts toward
 * it and, on contact, runs a timed annihilation. That annihilation hurts the target, the clone and
 * nearby SummonedPlayerEntity instances. All state lives in the entities' persistent data under
 * string keys, so each tick rereads what the previous tick wrote. The order is startAnnihilation
 * on first contact, tickAnnihilation on each later tick, and tickFinalAnnihilation from tick 100,
 * which ends the clone at its sixtieth tick; a separate drop handler clears the drops of clones
 * and annihilation entities.
 */
package com.braririx.rotp_d4c.annihilation;

import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.entity.AnnihilationEntity;
import com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AnnihilationCloneHandler {

    /**
     * Runs for every living entity on each update. Only flagged clones pass the first check, and
     * the rest of the method is one branch on the lifetime counter.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();

        if (!entity.getPersistentData().func_74767_n("IsAnnihilationClone")) {
            return;
        }

        // The counter is decremented before anything else. A clone with lifetime 3 acts on three
        // ticks (3 to 2, 2 to 1, 1 to 0) and on the fourth takes the else branch at the bottom.
        int lifeTime = entity.getPersistentData().func_74762_e("AnnihilationCloneLifeTime");
        if (lifeTime > 0) {
            entity.getPersistentData().func_74768_a("AnnihilationCloneLifeTime", lifeTime - 1);

            // AnnihilationPlayerCloneEntity clones only count down and despawn. They never look for a
            // target, move or start an annihilation.
            if (entity instanceof AnnihilationPlayerCloneEntity) {
                return;
            }
            
            // A blank or malformed UUID string leaves targetUuid null because the empty catch
            // swallows the parse error, so such a clone behaves exactly as if its target were
            // gone.
            String targetUUIDStr = entity.getPersistentData().func_74779_i("AnnihilationCloneTargetUUID");
            java.util.UUID targetUuid = null;
            try {
                if (targetUUIDStr != null && !targetUUIDStr.isEmpty()) {
                    targetUuid = java.util.UUID.fromString(targetUUIDStr);
                }
            } catch (IllegalArgumentException e) {
            }
            LivingEntity target = null;
            if (targetUuid != null) {
                // The target is searched only inside a box reaching 64 blocks either side of the
                // clone on each axis, so a target farther away than that counts as lost even if it
                // still exists.
                List<LivingEntity> entities = entity.field_70170_p.func_217357_a(LivingEntity.class, 
                    new AxisAlignedBB(entity.func_213303_ch().func_178786_a(64, 64, 64), entity.func_213303_ch().func_72441_c(64, 64, 64)));
                for (LivingEntity e : entities) {
                    if (e.func_110124_au().equals(targetUuid)) {
                        target = e;
                        break;
                    }
                }
            }

            // When the target is not found or func_70089_S() reports false, an annihilation
            // already under way is ended. Before contact the clone simply idles here, still
            // counting down, until the target reappears or the lifetime runs out.
            if (target == null || !target.func_70089_S()) {
                if (entity.getPersistentData().func_74767_n("AnnihilationStarted")) {
                    endAnnihilation(entity, target);
                }
                return;
            }

            // Stored values of zero or below fall back to 0.2 per tick for speed and 0.3 for
            // contact distance; attractDistance below has no stored override.
            double speed = entity.getPersistentData().func_74769_h("AnnihilationCloneFollowSpeed");
            if (speed <= 0) speed = 0.2;
            
            double contactDistance = entity.getPersistentData().func_74769_h("AnnihilationCloneContactDistance");
            if (contactDistance <= 0) contactDistance = 0.3;
            
            double attractDistance = 8.0;
            
            double distance = entity.func_70032_d(target);
            
            // Contact counts either when the bounding boxes overlap, which catches large targets
            // whose positions stay farther apart than contactDistance, or when the measured
            // distance is within it.
            boolean contactTarget = entity.func_174813_aQ().func_72326_a(target.func_174813_aQ()) || distance <= contactDistance;
            
            // The start happens only once and returns before any movement, so the clone does not
            // move on the contact tick, and the next tick's tickAnnihilation sees tick count 1.
            if (contactTarget && !entity.getPersistentData().func_74767_n("AnnihilationStarted")) {
                startAnnihilation(entity);
                return;
            }
            
            // There is no return after this call, so the clone keeps moving and homing on the
            // target for the whole annihilation.
            if (entity.getPersistentData().func_74767_n("AnnihilationStarted")) {
                tickAnnihilation(entity, target);
            }

            // AttractionStarted is never cleared in this file, so once the target has come within
            // 8 blocks the clone keeps homing even after the target moves away; only the flight
            // settings reset. StartY is captured again on each re-entry into range, because
            // leaving range writes FlightEnabled back to false.
            if (distance <= attractDistance) {
                entity.getPersistentData().func_74757_a("AttractionStarted", true);
                
                if (!entity.getPersistentData().func_74767_n("FlightEnabled")) {
                    entity.getPersistentData().func_74780_a("StartY", entity.func_226278_cu_());
                    entity.getPersistentData().func_74757_a("FlightEnabled", true);
                }
                
                // Enable flight
                entity.func_189654_d(true);
                entity.field_70145_X = true;
            } else {
                entity.func_189654_d(false);
                entity.field_70145_X = false;
                entity.getPersistentData().func_74757_a("FlightEnabled", false);
            }
            
            if (entity.getPersistentData().func_74767_n("AttractionStarted")) {
                Vector3d targetPos = target.func_213303_ch();
                Vector3d cloneOldPos = entity.func_213303_ch();

                // The step is the unit vector toward the target scaled by min(distance, speed), so
                // it never overshoots. At distance 5 with speed 0.2 it moves 0.2; at distance 0.5
                // with speed 0.8 it moves exactly 0.5.
                if (distance > contactDistance) {
                    Vector3d motion = targetPos.func_178788_d(cloneOldPos).func_72432_b().func_186678_a(Math.min(distance, speed));
                    if (entity.getPersistentData().func_74767_n("FlightEnabled")) {
                        double startY = entity.getPersistentData().func_74769_h("StartY");
                        double currentY = entity.func_226278_cu_();
                        // The extra 0.1 upward is added only while the clone is below the target
                        // and within 3 blocks of StartY. This caps how far this lift alone can
                        // raise it.
                        if (currentY < targetPos.field_72448_b && Math.abs(currentY - startY) < 3.0) {
                            motion = motion.func_72441_c(0, 0.1, 0);
                        }
                    }
                    Vector3d newPos = cloneOldPos.func_178787_e(motion);
                    entity.func_70107_b(newPos.field_72450_a, newPos.field_72448_b, newPos.field_72449_c);
                } else {
                    // Inside contact distance the clone still creeps 0.1 toward the target each
                    // tick, which keeps it pressed against the target during the annihilation.
                    Vector3d newPos = cloneOldPos.func_178787_e(targetPos.func_178788_d(cloneOldPos).func_72432_b().func_186678_a(0.1));
                    entity.func_70107_b(newPos.field_72450_a, newPos.field_72448_b, newPos.field_72449_c);
                }
            }
        } else {
            // Lifetime expiry ends the clone here whatever phase it is in, without
            // applyFinishingBlow. The stored lifetime therefore has to stay positive for 160 ticks
            // after contact for the finishing blow in tickFinalAnnihilation to land.
            entity.func_70106_y();
        }
    }

    /**
     * Writes AnnihilationStarted and resets AnnihilationTicks to 0 on whichever side the event
     * fires. The 30-particle burst and the sound run only when the world is a ServerWorld.
     */
    private static void startAnnihilation(LivingEntity clone) {
        clone.getPersistentData().func_74757_a("AnnihilationStarted", true);
        clone.getPersistentData().func_74768_a("AnnihilationTicks", 0);
        
        if (clone.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) clone.field_70170_p;
            Vector3d pos = clone.func_213303_ch();
            
            // The offsets span plus or minus 1.5 horizontally and 0 to 3 upward from the clone's
            // position.
            for (int i = 0; i < 30; i++) {
                double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3.0;
                double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * 3.0;
                double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3.0;
                world.func_195598_a(ParticleTypes.field_197599_J, 
                    pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ, 
                    1, 0.0, 0.0, 0.0, 0.0);
            }
            
            clone.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 
                SoundEvents.field_206938_K, clone.func_184176_by(), 1.5F, 0.8F);
        }
    }

    /**
     * Advances the annihilation one tick and schedules everything off the stored count. Tick 1
     * applies effects, ticks 20 to 80 deal damage with a floor, tick 10 plays the sound, ticks 10
     * to 100 spawn particles, and from tick 100 on control also passes to tickFinalAnnihilation.
     */
    private static void tickAnnihilation(LivingEntity clone, LivingEntity target) {
        // The count is incremented before any check, so the first call after startAnnihilation
        // works with 1, not 0.
        int ticks = clone.getPersistentData().func_74762_e("AnnihilationTicks");
        ticks++;
        clone.getPersistentData().func_74768_a("AnnihilationTicks", ticks);
        
        boolean finalPhase = ticks >= 100;
        // FinalPhaseStarted guards this block so InFinalAnnihilation is written onto both target
        // and clone only on the first tick at or past 100.
        if (finalPhase && !clone.getPersistentData().func_74767_n("FinalPhaseStarted")) {
            clone.getPersistentData().func_74757_a("FinalPhaseStarted", true);
            target.getPersistentData().func_74757_a("InFinalAnnihilation", true);
            clone.getPersistentData().func_74757_a("InFinalAnnihilation", true);
        }
        
        if (ticks == 1) {
            // The target, the clone and the filtered stands below each receive
            // Effects.field_76421_d for 600 ticks at amplifier 79, only on tick 1.
            target.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
            clone.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
            
            String userUUIDStr = clone.getPersistentData().func_74779_i("AnnihilationUserUUID");

            // Everything nearby except the clone itself and entities owned by the ability's user
            List<com.braririx.rotp_d4c.entity.SummonedPlayerEntity> nearbyStands = clone.field_70170_p.func_175647_a(
                com.braririx.rotp_d4c.entity.SummonedPlayerEntity.class, 
                target.func_174813_aQ().func_186662_g(50),
                e -> {
                    if (e == clone) return false;
                    // The user UUID string is reparsed for each candidate. A blank or malformed
                    // string excludes nobody, so every SummonedPlayerEntity in the target's box
                    // grown by 50 is then affected, apart from the clone.
                    if (userUUIDStr != null && !userUUIDStr.isEmpty()) {
                        try {
                            java.util.UUID userUUID = java.util.UUID.fromString(userUUIDStr);
                            java.util.UUID ownerUUID = e.func_184753_b();
                            if (ownerUUID != null && ownerUUID.equals(userUUID)) {
                                return false;
                            }
                        } catch (IllegalArgumentException ex) {
                        }
                    }
                    return true;
                }
            );
            
            for (com.braririx.rotp_d4c.entity.SummonedPlayerEntity stand : nearbyStands) {
                stand.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
            }
        }
        
        // This fires at ticks 20, 40, 60 and 80. Tick 100 also passes this test, but it is already
        // the final phase, so the !finalPhase check skips it.
        if (ticks % 20 == 0 && ticks <= 100) {
            DamageSource damageSource = DamageSource.field_76380_i;
            
            if (!finalPhase) {
                // Each pulse takes 2.5% of the value read as max health, but when that would leave
                // 1 or less, the func_70606_j(1.0F) branch runs instead. With a maximum of 20 each
                // pulse is 0.5, so four pulses remove at most 2.0, and a value of 1.4 takes the
                // func_70606_j branch rather than dropping to 0.9.
                float targetDamage = target.func_110138_aP() * 0.025F;
                if (target.func_110143_aJ() - targetDamage > 1.0F) {
                    target.func_70097_a(damageSource, targetDamage);
                } else {
                    target.func_70606_j(1.0F);
                }
                
                float cloneDamage = clone.func_110138_aP() * 0.025F;
                if (clone.func_110143_aJ() - cloneDamage > 1.0F) {
                    clone.func_70097_a(damageSource, cloneDamage);
                } else {
                    clone.func_70606_j(1.0F);
                }
                
                String userUUIDStr = clone.getPersistentData().func_74779_i("AnnihilationUserUUID");

                // This is the same filter as on tick 1, rebuilt on every pulse so that stands
                // arriving after tick 1 are hit too.
                List<com.braririx.rotp_d4c.entity.SummonedPlayerEntity> nearbyStands = clone.field_70170_p.func_175647_a(
                    com.braririx.rotp_d4c.entity.SummonedPlayerEntity.class, 
                    target.func_174813_aQ().func_186662_g(50),
                    e -> {
                        if (e == clone) return false;
                        if (userUUIDStr != null && !userUUIDStr.isEmpty()) {
                            try {
                                java.util.UUID userUUID = java.util.UUID.fromString(userUUIDStr);
                                java.util.UUID ownerUUID = e.func_184753_b();
                                if (ownerUUID != null && ownerUUID.equals(userUUID)) {
                                    return false;
                                }
                            } catch (IllegalArgumentException ex) {
                            }
                        }
                        return true;
                    }
                );
                
                for (com.braririx.rotp_d4c.entity.SummonedPlayerEntity stand : nearbyStands) {
                    float standDamage = stand.func_110138_aP() * 0.025F;
                    if (stand.func_110143_aJ() - standDamage > 1.0F) {
                        stand.func_70097_a(damageSource, standDamage);
                    } else {
                        stand.func_70606_j(1.0F);
                    }
                }
            }
        }

        // The registered annihilation sound plays once, at the target's position, ten ticks into
        // the effect.
        if (ticks == 10 && clone.field_70170_p instanceof ServerWorld) {
            Vector3d pos = target.func_213303_ch();
            clone.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 
                SoundRegistry.d4cAnnihilate.get(), clone.func_184176_by(), 1.0F, 1.0F);
        }

        // Ten particle bursts fall on ticks 10 through 100, each sized by computeParticleArea from
        // the target's box at that moment.
        if (ticks % 10 == 0 && ticks <= 100 && clone.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) clone.field_70170_p;
            Vector3d pos = target.func_213303_ch();
            
            ParticleArea particleArea = computeParticleArea(target);
            
            for (int i = 0; i < particleArea.count; i++) {
                double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.spreadX;
                double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * particleArea.spreadY;
                double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.spreadX;
                world.func_195598_a(ParticleRegistry.annihilate.get(), 
                    pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ, 
                    1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        // From tick 100 the final phase runs every tick and receives ticks - 100, so its own
        // counter starts at 0.
        if (ticks >= 100) {
            tickFinalAnnihilation(clone, target, ticks - 100);
        }
    }
    
    /**
     * Runs the final phase on the server only. Damage lands every 4 ticks, and particles stream
     * off the target's box, thickening over 60 ticks. At finalPhaseTick 60 come a closing burst, a
     * sound, the finishing blow and the end of the clone.
     */
    private static void tickFinalAnnihilation(LivingEntity clone, LivingEntity target, int finalPhaseTick) {
        if (clone.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) clone.field_70170_p;
            Vector3d pos = target.func_213303_ch();
            
            // The final phase hits every 4 ticks for 0.25% of max health, with no floor, so it can
            // kill. With max health 20 that is 0.05 per hit, and finalPhaseTick 0 through 60 gives
            // 16 hits. Each hit clears the hurt cooldown first, which would drop an equal hit
            // within 10 ticks of the last.
            if (finalPhaseTick % 4 == 0) {
                DamageSource damageSource = DamageSource.field_76380_i;
                
                float targetDamage = target.func_110138_aP() * 0.0025F;
                target.field_70172_ad = 0;
                target.func_70097_a(damageSource, targetDamage);
                
                float cloneDamage = clone.func_110138_aP() * 0.0025F;
                clone.field_70172_ad = 0;
                clone.func_70097_a(damageSource, cloneDamage);
                
                // Stands get the same 0.25% hit and cooldown reset as the target and the clone,
                // using the same user-ownership filter as the earlier phase.
                String userUUIDStr = clone.getPersistentData().func_74779_i("AnnihilationUserUUID");

                List<com.braririx.rotp_d4c.entity.SummonedPlayerEntity> nearbyStands = clone.field_70170_p.func_175647_a(
                    com.braririx.rotp_d4c.entity.SummonedPlayerEntity.class, 
                    target.func_174813_aQ().func_186662_g(50),
                    e -> {
                        if (e == clone) return false;
                        if (userUUIDStr != null && !userUUIDStr.isEmpty()) {
                            try {
                                java.util.UUID userUUID = java.util.UUID.fromString(userUUIDStr);
                                java.util.UUID ownerUUID = e.func_184753_b();
                                if (ownerUUID != null && ownerUUID.equals(userUUID)) {
                                    return false;
                                }
                            } catch (IllegalArgumentException ex) {
                            }
                        }
                        return true;
                    }
                );
                
                for (com.braririx.rotp_d4c.entity.SummonedPlayerEntity stand : nearbyStands) {
                    float standDamage = stand.func_110138_aP() * 0.0025F;
                    stand.field_70172_ad = 0;
                    stand.func_70097_a(damageSource, standDamage);
                }
                
            }
            
            ParticleArea particleArea = computeParticleArea(target);
            
            if (finalPhaseTick < 60) {
                // The particle count ramps from 1x toward 3x across the 60 ticks. With a base of
                // 30, finalPhaseTick 0 gives 30, 30 gives 60, and 45 gives 75.
                int particleCount = (int) (particleArea.count * (1.0F + (float) finalPhaseTick / 60.0F * 2.0F));
                
                AxisAlignedBB bb = target.func_174813_aQ();
                double width = bb.func_216364_b();
                double height = bb.func_216360_c();
                double depth = bb.func_216362_d();
                
                for (int i = 0; i < particleCount; i++) {
                    // Spawn on a random face of the bounding box, moving outward from it
                    int face = clone.field_70170_p.field_73012_v.nextInt(6);
                    
                    double x, y, z, motionX = 0, motionY = 0, motionZ = 0;
                    
                    // Faces 0 and 1 sit half the depth either side of the target's position along
                    // z, and 2 and 3 sit half the width along x. Face 4 sits at the position's own
                    // y and the default at y plus height. Each face pushes particles outward along
                    // its own axis at 0.1 to 0.3.
                    switch (face) {
                        case 0:
                            x = pos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = pos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = pos.field_72449_c - depth / 2.0;
                            motionZ = -0.1 - clone.field_70170_p.field_73012_v.nextDouble() * 0.2;
                            break;
                        case 1:
                            x = pos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = pos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = pos.field_72449_c + depth / 2.0;
                            motionZ = 0.1 + clone.field_70170_p.field_73012_v.nextDouble() * 0.2;
                            break;
                        case 2:
                            x = pos.field_72450_a - width / 2.0;
                            y = pos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = pos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            motionX = -0.1 - clone.field_70170_p.field_73012_v.nextDouble() * 0.2;
                            break;
                        case 3:
                            x = pos.field_72450_a + width / 2.0;
                            y = pos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = pos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            motionX = 0.1 + clone.field_70170_p.field_73012_v.nextDouble() * 0.2;
                            break;
                        case 4:
                            x = pos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = pos.field_72448_b;
                            z = pos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            motionY = -0.1 - clone.field_70170_p.field_73012_v.nextDouble() * 0.2;
                            break;
                        default:
                            x = pos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = pos.field_72448_b + height;
                            z = pos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            motionY = 0.1 + clone.field_70170_p.field_73012_v.nextDouble() * 0.2;
                            break;
                    }
                    
                    // A jitter of plus or minus 0.05 on every axis keeps particles from the same
                    // face from all moving in parallel.
                    motionX += (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
                    motionY += (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
                    motionZ += (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
                    
                    world.func_195598_a(ParticleRegistry.annihilate.get(), 
                        x, y, z, 
                        1, motionX, motionY, motionZ, 0.1);
                }
            } else {
                // The closing burst doubles the count and widens the spread by half. With base 30
                // and spread 2.0 it places 60 particles across 3 blocks.
                for (int i = 0; i < particleArea.count * 2; i++) {
                    double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.spreadX * 1.5;
                    double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * particleArea.spreadY * 1.5;
                    double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.spreadX * 1.5;
                    world.func_195598_a(ParticleTypes.field_197599_J, 
                        pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ, 
                        1, 0.0, 0.0, 0.0, 0.0);
                }
                
                clone.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 
                    SoundEvents.field_187539_bB, clone.func_184176_by(), 2.0F, 1.0F);
                
                // The finishing blow lands on the same tick as the last 4-tick damage pulse,
                // before the clone itself is ended.
                applyFinishingBlow(target);
                
                clone.func_70106_y();
            }
        }
    }

    /**
     * Called when the target is lost after the start. When there is a target, it shows a
     * 50-particle burst over plus or minus 2 horizontally and 0 to 4 up at the target's position
     * and plays a sound. It then ends the clone.
     */
    private static void endAnnihilation(LivingEntity clone, LivingEntity target) {
        if (clone.field_70170_p instanceof ServerWorld && target != null) {
            ServerWorld world = (ServerWorld) clone.field_70170_p;
            Vector3d pos = target.func_213303_ch();
            
            for (int i = 0; i < 50; i++) {
                double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 4.0;
                double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * 4.0;
                double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 4.0;
                world.func_195598_a(ParticleTypes.field_197599_J, 
                    pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ, 
                    1, 0.0, 0.0, 0.0, 0.0);
            }
            
            clone.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 
                SoundEvents.field_187539_bB, clone.func_184176_by(), 2.0F, 1.0F);
        }
        
        applyFinishingBlow(target);
        
        clone.func_70106_y();
    }
    
    /**
     * Both config values are read on every call. If either maxHealth or currentHealth is at or
     * below killThreshold, the target gets func_174812_G. Otherwise it takes percentDamage of its
     * current, not maximum, health. With threshold 10, max 20, current 15 and percentDamage 0.5,
     * it deals 7.5, while current 8 goes to func_174812_G.
     */
    private static void applyFinishingBlow(LivingEntity target) {
        if (target == null || !target.func_70089_S()) return;
        
        double killThreshold = RotpD4cConfig.getConfig(false).killThreshold.get();
        double percentDamage = RotpD4cConfig.getConfig(false).percentDamage.get();
        
        float maxHealth = target.func_110138_aP();
        float currentHealth = target.func_110143_aJ();
        
        if (maxHealth <= killThreshold || currentHealth <= killThreshold) {
            target.func_174812_G();
        } else {
            target.func_70097_a(DamageSource.field_76380_i, currentHealth * (float)percentDamage);
        }
    }
    
    /**
     * The count is the larger horizontal size squared, times height, times 15, clamped to the
     * range 20 to 100. A 0.6 by 1.8 box gives 9, which is raised to 20, with spreads 1.6 and 2.3.
     * A 1.4 cube gives 41, with spreads 2.4 and 1.9. A null target gets a fixed 30 over 2 by 2.
     */
    private static ParticleArea computeParticleArea(LivingEntity target) {
        if (target == null) {
            return new ParticleArea(30, 2.0, 2.0);
        }
        
        AxisAlignedBB bb = target.func_174813_aQ();
        double horizontalSize = Math.max(bb.func_216364_b(), bb.func_216362_d());
        double verticalSize = bb.func_216360_c();
        
        int baseCount = (int) (horizontalSize * horizontalSize * verticalSize * 15);
        baseCount = Math.max(20, Math.min(100, baseCount));
        
        double horizontalSpread = horizontalSize + 1.0;
        double verticalSpread = verticalSize + 0.5;
        
        return new ParticleArea(baseCount, horizontalSpread, verticalSpread);
    }
    
    /**
     * Holds the immutable result of computeParticleArea. spreadX is used for both horizontal axes,
     * and spreadY only upward from the target's position.
     */
    private static class ParticleArea {
        public final int count;
        public final double spreadX;
        public final double spreadY;
        
        public ParticleArea(int count, double spreadX, double spreadY) {
            this.count = count;
            this.spreadX = spreadX;
            this.spreadY = spreadY;
        }
    }
    
    /**
     * Clears the drop list for flagged clones and for the two annihilation entity classes. The
     * three checks are independent, so an entity matching any one of them drops nothing.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.getPersistentData().func_74767_n("IsAnnihilationClone")) {
            event.getDrops().clear();
            return;
        }
        if (entity instanceof AnnihilationPlayerCloneEntity) {
            event.getDrops().clear();
            return;
        }
        if (entity instanceof AnnihilationEntity) {
            event.getDrops().clear();
            return;
        }
    }
}
