package com.braririx.rotp_d4c.annihilation.clone;

import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

/**
 * Goal for D4C annihilation clone behavior - moves the clone directly toward
 * the target, then executes the annihilation sequence and destroys itself.
 */
public class AnnihilationCloneGoal extends Goal {
    private final CreatureEntity clone;
    private final LivingEntity target;
    private final double followSpeed;
    private final double contactDistance;
    /**
     * Within this many blocks the clone loses gravity and collision and starts flying toward the
     * target. Beyond it, both are restored on every tick.
     */
    private static final double ATTACH_DISTANCE = 8.0;

    /**
     * Creates a particle area based on target dimensions (width and height)
     * @param entity The entity to calculate dimensions from
     * @return ParticleArea with count, width, and height
     */
    private static ParticleArea createParticleArea(Entity entity) {
        if (entity == null) {
            // With no entity, a fixed area of 30 particles over a 2 x 2 span is used.
            return new ParticleArea(30, 2.0, 2.0);
        }
        
        AxisAlignedBB boundingBox = entity.func_174813_aQ();
        double width = Math.max(boundingBox.func_216364_b(), boundingBox.func_216362_d()); // Larger horizontal size
        double height = boundingBox.func_216360_c();
        
        // Calculate particle count based on volume
        // Base particle count on volume, with minimum and maximum limits
        double volume = width * width * height;
        // Volume times 15, clamped to 20..100. A 0.6 x 0.6 x 1.8 box gives 0.648 * 15 = 9.7,
        // truncated to 9 and raised to 20. A 2 x 2 x 3 box gives 180, which is capped at 100.
        int baseCount = Math.max(20, Math.min(100, (int)(volume * 15)));
        
        // Particles should spawn within a 1 block radius of the target's dimensions
        // So we need to expand the particle area by 1 block beyond the entity's bounding box
        double expandedWidth = width + 1.0;  // 1 block expansion
        double expandedHeight = height + 0.5;   // Half block above
        
        return new ParticleArea(baseCount, expandedWidth, expandedHeight);
    }
    
    /**
     * Result of createParticleArea. Width is the full X/Z span centred on the target, and height
     * is measured upward from the target's position.
     */
    private static class ParticleArea {
        public final int count;
        public final double width; // X/Z plane
        public final double height; // Y axis
        
        public ParticleArea(int count, double width, double height) {
            this.count = count;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Both values are read once from persistent data, so those keys must be written before this
     * goal is built. Later changes to them are not picked up.
     */
    public AnnihilationCloneGoal(CreatureEntity clone, LivingEntity target) {
        this.clone = clone;
        this.target = target;
        this.followSpeed = clone.getPersistentData().func_74769_h("AnnihilationCloneFollowSpeed");
        this.contactDistance = clone.getPersistentData().func_74769_h("AnnihilationCloneContactDistance");
    }

    @Override
    public boolean func_75250_a() {
        // Only run if we have a target and this is an annihilation clone
        return target != null && clone.getPersistentData().func_74767_n("IsAnnihilationClone");
    }

    /**
     * Order matters here: the counter advances before the contact check. The tick that starts
     * annihilation is therefore not counted, and tick 1, when slowness is applied, comes on the
     * following tick.
     */
    @Override
    public void func_75246_d() {
        // A missing target, or one dead before annihilation started, stops everything here,
        // including the countdown and movement. A target dead during annihilation is cleaned up
        // below.
        if (target == null || !target.func_70089_S() && !clone.getPersistentData().func_74767_n("AnnihilationStarted")) {
            return;
        }
        
        // If clone is dead during annihilation, finish it
        if (!clone.func_70089_S() && clone.getPersistentData().func_74767_n("AnnihilationStarted")) {
            // If the clone dies after contact, the remaining phases are skipped and the final
            // strike lands at once.
            vanish();
            return;
        }
        
        // If target is dead during annihilation, clean up
        if (!target.func_70089_S() && clone.getPersistentData().func_74767_n("AnnihilationStarted")) {
            vanish();
            return;
        }
        
        // Handle annihilation phases
        tickAnnihilation();

        // Check distance to target
        double distance = clone.func_70032_d(target);
        
        // Check if in contact with target
        if (isInContact(target) && !clone.getPersistentData().func_74767_n("AnnihilationStarted")) {
            // Returning here skips movement for this tick.
            startAnnihilation();
            return;
        }
        
        // Handle flight (attraction starts at ATTACH_DISTANCE or less)
        if (distance <= ATTACH_DISTANCE) {
            // First time entering attraction range - start the attraction
            clone.getPersistentData().func_74757_a("AttractionStarted", true);
            
            // StartY is captured only when flight turns on. Leaving range clears FlightEnabled, so
            // re-entering records a new base for the 3-block rise limit.
            if (!clone.getPersistentData().func_74767_n("FlightEnabled")) {
                // Store initial position before lifting
                clone.getPersistentData().func_74780_a("StartY", clone.func_226278_cu_());
                clone.getPersistentData().func_74757_a("FlightEnabled", true);
            }
            clone.func_189654_d(true); // Set no-gravity
            clone.field_70145_X = true; // Enable no-clip
        } else {
            // Out of range - stop flight and attraction
            clone.func_189654_d(false); // Restore gravity
            clone.field_70145_X = false; // Disable no-clip
            clone.getPersistentData().func_74757_a("FlightEnabled", false);
        }
        
        // Handle movement toward target
        if (clone.getPersistentData().func_74767_n("AttractionStarted")) {
            // AttractionStarted is never cleared in this class. Once within 8 blocks, the clone
            // keeps closing in even after leaving range, just with gravity and collision back.
            // Inside contactDistance it snaps onto the target, so it stays on the target
            // throughout annihilation.
            if (distance > contactDistance) {
                // Move directly toward target
                Vector3d targetPos = target.func_213303_ch();
                Vector3d clonePos = clone.func_213303_ch();
                Vector3d direction = targetPos.func_178788_d(clonePos).func_72432_b();
                
                // Calculate movement speed
                double moveDistance = Math.min(distance, followSpeed);
                // The step is capped by the remaining distance so the clone never overshoots. With
                // followSpeed 0.5 at distance 0.3, it moves 0.3.
                Vector3d movement = direction.func_186678_a(moveDistance);
                
                // If flight is enabled, gradually rise up while moving toward target
                if (clone.getPersistentData().func_74767_n("FlightEnabled")) {
                    double startY = clone.getPersistentData().func_74769_h("StartY");
                    double currentY = clone.func_226278_cu_();
                    double targetY = targetPos.field_72448_b;
                    
                    // Rise up to target height, but stop if we've risen too much from start
                    if (currentY < targetY && Math.abs(currentY - startY) < 3.0) {
                        // The 0.1 lift is added on top of the capped step, so a rising step can
                        // exceed followSpeed. Lifting stops at the target's Y or after 3 blocks
                        // from StartY.
                        movement = movement.func_72441_c(0, 0.1, 0); // Gradually lift up
                    }
                }
                
                // Apply movement
                Vector3d newPos = clonePos.func_178787_e(movement);
                clone.func_70107_b(newPos.field_72450_a, newPos.field_72448_b, newPos.field_72449_c);
            } else {
                // Close enough - position directly at target
                Vector3d targetPos = target.func_213303_ch();
                clone.func_70107_b(targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c);
            }
        }
    }
    
    /**
     * Contact is either overlapping boxes or a distance within contactDistance, so large entities
     * touch before their centres meet.
     */
    private boolean isInContact(LivingEntity target) {
        if (target == null) return false;
        
        // Check if bounding boxes intersect or are very close
        boolean intersects = clone.func_174813_aQ().func_72326_a(target.func_174813_aQ());
        double distance = clone.func_70032_d(target);
        
        return intersects || distance <= contactDistance;
    }
    
    private void startAnnihilation() {
        // Only runs on a ServerWorld. Elsewhere the flag is never set, so annihilation does not
        // begin.
        if (target != null && clone.field_70170_p instanceof ServerWorld) {
            clone.getPersistentData().func_74757_a("AnnihilationStarted", true);
            // Starts at 0. tickAnnihilation increments before use, so the first processed tick is
            // 1.
            clone.getPersistentData().func_74768_a("AnnihilationTicks", 0);
            
            // Spawn initial particles
            ServerWorld serverWorld = (ServerWorld) clone.field_70170_p;
            Vector3d clonePos = clone.func_213303_ch();
            
            // Create burst of particles
            for (int i = 0; i < 30; i++) {
                // The burst spans 3 blocks across X and Z centred on the clone, and from 0 to 3
                // blocks upward.
                double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3.0;
                double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * 3.0;
                double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3.0;
                serverWorld.func_195598_a(
                    ParticleTypes.field_197599_J,
                    clonePos.field_72450_a + offsetX,
                    clonePos.field_72448_b + offsetY,
                    clonePos.field_72449_c + offsetZ,
                    1, 0.0, 0.0, 0.0, 0
                );
            }
            
            // Play sound
            clone.field_70170_p.func_184148_a(null,
                clonePos.field_72450_a, clonePos.field_72448_b, clonePos.field_72449_c,
                SoundEvents.field_206938_K, clone.func_184176_by(), 1.5f, 0.8f
            );
        }
    }
    
    /**
     * Timeline by tick: 1 applies slowness; 10 plays a sound; 20, 40, 60 and 80 deal damage; every
     * 10th tick up to 100 spawns particles. From 100 the final phase runs, ending at tick 160.
     */
    private void tickAnnihilation() {
        if (!clone.getPersistentData().func_74767_n("AnnihilationStarted")) {
            return;
        }
        
        if (target == null) {
            return;
        }
        
        int ticks = clone.getPersistentData().func_74762_e("AnnihilationTicks");
        ticks++;
        // The count lives only in persistent data; the goal itself holds no counter.
        clone.getPersistentData().func_74768_a("AnnihilationTicks", ticks);
        
        // Check if we've reached final phase (100 ticks = 5 seconds)
        boolean inFinalPhase = ticks >= 100;
        
        // Mark target and clone as in final annihilation if entering final phase
        if (inFinalPhase && !clone.getPersistentData().func_74767_n("FinalPhaseStarted")) {
            // FinalPhaseStarted makes this marking happen once. InFinalAnnihilation is never
            // cleared in this class.
            clone.getPersistentData().func_74757_a("FinalPhaseStarted", true);
            target.getPersistentData().func_74757_a("InFinalAnnihilation", true);
            clone.getPersistentData().func_74757_a("InFinalAnnihilation", true);
        }
        
        // Apply slowness to target and nearby stands at the start of annihilation (only once)
        if (ticks == 1) {
            // Apply slowness (amplifier 79 = level 80)
            target.func_195064_c(new EffectInstance(
                Effects.field_76421_d,
                600,  // Duration: 30 seconds
                79,   // Amplifier: 79 = level 80
                false,
                true,
                true
            ));
            // Also apply to clone
            clone.func_195064_c(new EffectInstance(
                Effects.field_76421_d,
                600,  // Duration: 30 seconds
                79,   // Amplifier: 79 = level 80
                false,
                true,
                true
            ));
            // Apply to nearby stands, except the clone and the user's own stands
            List<SummonedPlayerEntity> stands = clone.field_70170_p.func_175647_a(
                SummonedPlayerEntity.class,
                target.func_174813_aQ().func_186662_g(50.0),
                stand -> {
                    // The search box is the target's box grown by 50 on every side. The clone is
                    // excluded, as is any stand whose owner matches AnnihilationUserUUID. An empty
                    // string skips the owner check.
                    if (stand == clone) return false; // Skip the clone itself
                    String userUUIDStr = clone.getPersistentData().func_74779_i("AnnihilationUserUUID");
                    if (userUUIDStr != null && !userUUIDStr.isEmpty()) {
                        UUID userUUID = UUID.fromString(userUUIDStr);
                        UUID standOwnerUUID = stand.func_184753_b();
                        if (standOwnerUUID != null && standOwnerUUID.equals(userUUID)) {
                            return false; // Skip stands of the same user
                        }
                    }
                    return true;
                }
            );
            // Apply to all found stands
            for (SummonedPlayerEntity stand : stands) {
                stand.func_195064_c(new EffectInstance(
                    Effects.field_76421_d,
                    600,  // Duration: 30 seconds
                    79,   // Amplifier: 79 = level 80
                    false,
                    true,
                    true
                ));
            }
        }
        
        // Apply damage every second before final phase
        if (ticks % 20 == 0 && ticks <= 100) { // Every 20 ticks = 1 second
            // Hits land only at ticks 20, 40, 60 and 80. Tick 100 passes the modulo test but is
            // already in the final phase.
            DamageSource damageSource = DamageSource.field_76380_i; // OUT_OF_WORLD
            
            // Skip damage in final phase (it uses different damage system)
            if (!inFinalPhase) {
                // Apply target damage - ensure it doesn't kill (minimum 1 health)
                float targetDamage = target.func_110138_aP() * 0.025f;
                // Each hit is 2.5% of max health but never goes through 1. With max 20 and health
                // 1.3, 1.3 - 0.5 is not above 1, so health is set to 1 instead.
                if (target.func_110143_aJ() - targetDamage > 1.0f) {
                    target.func_70097_a(damageSource, targetDamage);
                } else {
                    // Set to minimum health if damage would kill
                    target.func_70606_j(1.0f);
                }
                // Apply clone damage - ensure it doesn't kill (minimum 1 health)
                float cloneDamage = clone.func_110138_aP() * 0.025f;
                if (clone.func_110143_aJ() - cloneDamage > 1.0f) {
                    clone.func_70097_a(damageSource, cloneDamage);
                } else {
                    // Set to minimum health if damage would kill
                    clone.func_70606_j(1.0f);
                }
                
                // Damage nearby stands, except the clone and the user's own stands
                List<SummonedPlayerEntity> stands = clone.field_70170_p.func_175647_a(
                    SummonedPlayerEntity.class,
                    target.func_174813_aQ().func_186662_g(50.0),
                    stand -> {
                        if (stand == clone) return false; // Skip the clone itself
                        String userUUIDStr = clone.getPersistentData().func_74779_i("AnnihilationUserUUID");
                        if (userUUIDStr != null && !userUUIDStr.isEmpty()) {
                            try {
                                UUID userUUID = UUID.fromString(userUUIDStr);
                                UUID standOwnerUUID = stand.func_184753_b();
                                if (standOwnerUUID != null && standOwnerUUID.equals(userUUID)) {
                                    return false; // Skip stands of the same user
                                }
                            } catch (IllegalArgumentException e) {
                                // Invalid UUID, continue
                            }
                        }
                        return true;
                    }
                );
                // Apply damage to all found stands
                for (SummonedPlayerEntity stand : stands) {
                    // Stands follow the same 2.5% rule with a floor of 1 as the target and the
                    // clone.
                    float standDamage = stand.func_110138_aP() * 0.025f;
                    if (stand.func_110143_aJ() - standDamage > 1.0f) {
                        stand.func_70097_a(damageSource, standDamage);
                    } else {
                        // Set to minimum health if damage would kill
                        stand.func_70606_j(1.0f);
                    }
                }
            }
        }
        
        // Play annihilate sound on 10th tick
        if (ticks == 10 && clone.field_70170_p instanceof ServerWorld && target != null) {
            // Plays once, at the target's position, ten ticks after annihilation begins.
            Vector3d targetPos = target.func_213303_ch();
            clone.field_70170_p.func_184148_a(null, targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c,
                SoundRegistry.d4cAnnihilate.get(),
                clone.func_184176_by(), 1.0f, 1.0f);
        }
        
        // Spawn annihilate particles every 10 game ticks (0.5 seconds) up to tick 100
        if (ticks % 10 == 0 && ticks <= 100 && clone.field_70170_p instanceof ServerWorld) {
            // Bursts come at ticks 10, 20, ..., 100, ten in all. The area is recomputed each time
            // so it follows the target's current size.
            ServerWorld serverWorld = (ServerWorld) clone.field_70170_p;
            Vector3d targetPos = target.func_213303_ch();
            
            // Create particle area based on target dimensions
            ParticleArea particleArea = createParticleArea(target);
            
            // Spawn randomly positioned particles in the target's 3D space
            for (int i = 0; i < particleArea.count; i++) {
                // Randomly position particles within the target's volume
                double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.width;
                double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * particleArea.height;
                double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.width;
                
                serverWorld.func_195598_a(
                    ParticleRegistry.annihilate.get(),
                    targetPos.field_72450_a + offsetX,
                    targetPos.field_72448_b + offsetY,
                    targetPos.field_72449_c + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                    0
                );
            }
        }
        
        // Check if we've reached 100 ticks - enter final phase
        if (ticks >= 100) {
            // Enter final phase logic (clone disappears, target is killed)
            runFinalPhase(ticks - 100); // Pass relative tick count (0, 1, 2, ...)
        }
    }
    
    /**
     * Here ticks counts from tick 100. Relative ticks 0..59 build up particles on the target's
     * faces. At relative 60 (tick 160) the burst, sound and final strike run and the clone is
     * removed. Damage in this phase has no floor at 1 health.
     */
    private void runFinalPhase(int ticks) {
        // Final phase - continuous damage and particles around the target
        if (clone.field_70170_p instanceof ServerWorld && target != null) {
            ServerWorld serverWorld = (ServerWorld) clone.field_70170_p;
            Vector3d targetPos = target.func_213303_ch();
            
            // Apply small continuous damage in final phase (0.25% of max health every 4 ticks = every 0.2 seconds)
            if (ticks % 4 == 0) { // Every 4 ticks = 0.2 seconds = ~5 times per second
                DamageSource damageSource = DamageSource.field_76380_i; // OUT_OF_WORLD
                // With max health 20, each hit removes 0.05. Hits land at relative 0, 4, ..., 60,
                // sixteen in all, for 0.8 total before the final strike. The hurt cooldown is
                // cleared first, or an equal hit within 10 ticks of the last would be dropped.
                float targetDamage = target.func_110138_aP() * 0.0025f; // 0.25% of max health
                target.field_70172_ad = 0;
                target.func_70097_a(damageSource, targetDamage);
                // Apply clone damage too
                float cloneDamage = clone.func_110138_aP() * 0.0025f; // 0.25% of max health
                clone.field_70172_ad = 0;
                clone.func_70097_a(damageSource, cloneDamage);
                
                // Damage nearby stands, except the clone and the user's own stands
                List<SummonedPlayerEntity> stands = clone.field_70170_p.func_175647_a(
                    SummonedPlayerEntity.class,
                    target.func_174813_aQ().func_186662_g(50.0),
                    stand -> {
                        if (stand == clone) return false; // Skip the clone itself
                        String userUUIDStr = clone.getPersistentData().func_74779_i("AnnihilationUserUUID");
                        if (userUUIDStr != null && !userUUIDStr.isEmpty()) {
                            try {
                                UUID userUUID = UUID.fromString(userUUIDStr);
                                UUID standOwnerUUID = stand.func_184753_b();
                                if (standOwnerUUID != null && standOwnerUUID.equals(userUUID)) {
                                    return false; // Skip stands of the same user
                                }
                            } catch (IllegalArgumentException e) {
                                // Invalid UUID, continue
                            }
                        }
                        return true;
                    }
                );
                // Apply damage to all found stands
                for (SummonedPlayerEntity stand : stands) {
                    float standDamage = stand.func_110138_aP() * 0.0025f; // 0.25% of max health
                    stand.field_70172_ad = 0;
                    stand.func_70097_a(damageSource, standDamage);
                }
            }
            
            // Get particle area based on target dimensions
            ParticleArea particleArea = createParticleArea(target);
            
            // Gradually increase particle count from 1 to 3 times over first 3 seconds (60 ticks)
            if (ticks < 60) {
                // Linear increase from 1x to 3x
                float multiplier = 1.0f + (ticks / 60.0f) * 2.0f; // 1x to 3x
                // The multiplier grows linearly: relative 0 gives 1x, 30 gives 2x, 59 about 2.97x.
                // With a base count of 20, relative tick 30 spawns 40 particles.
                int particleCount = (int)(particleArea.count * multiplier);
                
                // Get target's bounding box to spawn particles on its faces
                AxisAlignedBB boundingBox = target.func_174813_aQ();
                // Faces sit at ±width/2 on X and ±depth/2 on Z from the target's position. Y runs
                // from that position up to height.
                double width = boundingBox.func_216364_b();
                double height = boundingBox.func_216360_c();
                double depth = boundingBox.func_216362_d();
                
                for (int i = 0; i < particleCount; i++) {
                    // Randomly choose which face of the bounding box to spawn from
                    int side = clone.field_70170_p.field_73012_v.nextInt(6);
                    double x, y, z;
                    double velX = 0, velY = 0, velZ = 0;
                    
                    switch (side) {
                        case 0: // -Z face, drifting outward
                            x = targetPos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = targetPos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = targetPos.field_72449_c - depth / 2;
                            velZ = -0.1 - clone.field_70170_p.field_73012_v.nextDouble() * 0.2; // Negative Z velocity
                            break;
                        case 1: // +Z face, drifting outward
                            x = targetPos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = targetPos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = targetPos.field_72449_c + depth / 2;
                            velZ = 0.1 + clone.field_70170_p.field_73012_v.nextDouble() * 0.2; // Positive Z velocity
                            break;
                        case 2: // -X face, drifting outward
                            x = targetPos.field_72450_a - width / 2;
                            y = targetPos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = targetPos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            velX = -0.1 - clone.field_70170_p.field_73012_v.nextDouble() * 0.2; // Negative X velocity
                            break;
                        case 3: // +X face, drifting outward
                            x = targetPos.field_72450_a + width / 2;
                            y = targetPos.field_72448_b + clone.field_70170_p.field_73012_v.nextDouble() * height;
                            z = targetPos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            velX = 0.1 + clone.field_70170_p.field_73012_v.nextDouble() * 0.2; // Positive X velocity
                            break;
                        case 4: // Bottom face, moving down
                            x = targetPos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = targetPos.field_72448_b;
                            z = targetPos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            velY = -0.1 - clone.field_70170_p.field_73012_v.nextDouble() * 0.2; // Downward velocity
                            break;
                        default: // Top face, moving up (side 5)
                            x = targetPos.field_72450_a + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * width;
                            y = targetPos.field_72448_b + height;
                            z = targetPos.field_72449_c + (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * depth;
                            velY = 0.1 + clone.field_70170_p.field_73012_v.nextDouble() * 0.2; // Upward velocity
                            break;
                    }
                    
                    // Add some random variation to velocity
                    velX += (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
                    velY += (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
                    velZ += (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
                    
                    serverWorld.func_195598_a(
                        ParticleRegistry.annihilate.get(),
                        x,
                        y,
                        z,
                        1,
                        velX, velY, velZ, // Calculated velocity
                        0.1
                    );
                }
            } else {
                // After 60 ticks, spawn particles everywhere around the target
                for (int i = 0; i < particleArea.count * 2; i++) {
                    // The final burst uses twice the base count over a 1.5x larger span.
                    double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.width * 1.5; // Slightly larger area
                    double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * particleArea.height * 1.5; // Slightly higher
                    double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleArea.width * 1.5;
                    
                    serverWorld.func_195598_a(
                        ParticleTypes.field_197599_J,
                        targetPos.field_72450_a + offsetX,
                        targetPos.field_72448_b + offsetY,
                        targetPos.field_72449_c + offsetZ,
                        1,
                        0.0, 0.0, 0.0,
                0
                    );
                }
                
                // Play final sound
                clone.field_70170_p.func_184148_a(null, targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c,
                    SoundEvents.field_187539_bB, clone.func_184176_by(), 2.0f, 1.0f);
                
                // Apply final damage to target, then clone disappears
                applyFinalDamage();
                // The final strike is applied before the clone is removed.
                clone.func_174812_G();
            }
        }
    }
    
    /**
     * Early exit path with the same ending as the final phase, but a fixed 4-block burst around
     * the target. Particles and sound need a ServerWorld; damage and removal run regardless.
     */
    private void vanish() {
        // Spawn final particles and sound at the target
        if (clone.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) clone.field_70170_p;
            Vector3d targetPos = target.func_213303_ch();
            
            // Particle burst
            for (int i = 0; i < 50; i++) {
                double offsetX = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 4.0;
                double offsetY = clone.field_70170_p.field_73012_v.nextDouble() * 4.0;
                double offsetZ = (clone.field_70170_p.field_73012_v.nextDouble() - 0.5) * 4.0;
                
                serverWorld.func_195598_a(
                    ParticleTypes.field_197599_J,
                    targetPos.field_72450_a + offsetX,
                    targetPos.field_72448_b + offsetY,
                    targetPos.field_72449_c + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                0
                );
            }
            
            // Play explosion sound
            clone.field_70170_p.func_184148_a(null, targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c,
                SoundEvents.field_187539_bB, clone.func_184176_by(), 2.0f, 1.0f);
        }
        
        // Apply final damage to target and kill it
        applyFinalDamage();
        
        // Remove the clone
        clone.func_174812_G();
    }
    
    /**
     * The target is removed outright if either max or current health is at or below killThreshold;
     * otherwise it takes a fraction of current health. With killThreshold 20 and percentDamage
     * 0.5, a target with max 40 and 15 left is removed, while one with 30 left takes 15.
     */
    private void applyFinalDamage() {
        // Apply final strike: instant death or heavy damage
        if (target != null && target.func_70089_S()) {
            // Config is read on every strike, so changes apply without rebuilding the goal.
            double killThreshold = RotpD4cConfig.getConfig(false).killThreshold.get();
            double percentDamage = RotpD4cConfig.getConfig(false).percentDamage.get();
            float targetMaxHealth = target.func_110138_aP();
            float targetCurrentHealth = target.func_110143_aJ();
            
            // If target's max health OR current health is at or below the threshold, instantly kill it
            if (targetMaxHealth <= killThreshold || targetCurrentHealth <= killThreshold) {
                target.func_174812_G();
            } else {
                // Otherwise deal the configured fraction of current health as damage
                float damage = targetCurrentHealth * (float)percentDamage;
                target.func_70097_a(DamageSource.field_76380_i, damage);
            }
        }
    }
}
