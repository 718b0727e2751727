/*
 * Server-side mob that carries a target's UUID and copies its name, waits for contact with that
 * target, then runs a timed sequence on it before removing itself. Each server tick reacquires the
 * target by UUID, advances a sequence counter kept in persistent data, and checks for contact; the
 * first contact sets the started flag and zeroes the counter. The sequence slows the target, this
 * entity and nearby SummonedPlayerEntity instances, applies recoil as a share of max health, emits
 * particles and sounds, and at counter 160 applies config-driven final damage and removes this
 * entity. Damage to this entity is filtered so only one source counts, and its death during a
 * sequence ends it early with the same final damage. With no living target, or after 1200 ticks of
 * life, it vanishes with particles and a sound.
 */
package com.braririx.rotp_d4c.entity;

import java.util.List;
import java.util.UUID;

import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Entity bound to a target. Once it touches the target it runs the
 * annihilation sequence on it, then removes itself.
 */
public class AnnihilationEntity extends CreatureEntity {
    
    /**
     * Synced string holding the target's name, so clients, which never receive targetUuid, can
     * still show it; only the three-argument constructor writes it.
     */
    private static final DataParameter<String> TARGET_NAME =
            EntityDataManager.func_187226_a(
                    AnnihilationEntity.class, DataSerializers.field_187194_d);
    
    /**
     * Persisted identity of the target; it survives save and load, while the target reference does
     * not and is rebuilt from this by reacquireTarget.
     */
    private UUID targetUuid;
    /**
     * Live reference used by every phase; it may be null or point at a dead entity until
     * reacquireTarget finds a match.
     */
    private LivingEntity target;
    
    /**
     * Server ticks since spawn, persisted as LifeTime. It is not reset when the sequence starts,
     * so a sequence begun after lifetime 1040 reaches the 1200-tick limit before its end at
     * counter 160.
     */
    private int lifeTime = 0;
    private static final int MAX_LIFE_TICKS = 20 * 60; // 60 seconds
    
    private static final double MOVE_SPEED = 1.2D;
    private static final double CONTACT_DISTANCE = 0.3D;
    private static final double DEFAULT_RADIUS = 8.0D;
    
    /**
     * Leaves the target unset; unless func_70037_a later supplies a TargetUUID that
     * reacquireTarget resolves, the first server tick finds no target and the entity vanishes.
     */
    public AnnihilationEntity(EntityType<? extends AnnihilationEntity> type, World world) {
        super(type, world);
        func_94061_f(false);
    }

    /**
     * Particle count and horizontal and vertical spread sizes, derived from a hitbox by
     * computeParams.
     */
    private static class ParticleParams {
        public final int particleCount;
        public final double spreadX;
        public final double spreadY;

        public ParticleParams(int particleCount, double spreadX, double spreadY) {
            this.particleCount = particleCount;
            this.spreadX = spreadX;
            this.spreadY = spreadY;
        }
    }

    /**
     * Count is 30 plus 15 per cubic block of hitbox volume, capped at 100; horizontal spread is
     * the larger of width and depth plus 1, kept within 1.5 to 6; vertical spread is height plus
     * 1, kept within 2 to 5. For a 0.6 x 1.8 x 0.6 box, 30 + 9.72 gives 39 particles, spreadX 1.6
     * and spreadY 2.8. A null entity gets 30, 2 and 2.
     */
    private ParticleParams computeParams(LivingEntity entity) {
        if (entity == null) {
            return new ParticleParams(30, 2.0D, 2.0D);
        }
        AxisAlignedBB bb = entity.func_174813_aQ();
        double w = bb.func_216364_b();
        double h = bb.func_216360_c();
        double d = bb.func_216362_d();
        double volumeBase = w * h * d * 15.0D;
        int particleCount = (int) (30 + volumeBase); // clamp 20..100
        if (particleCount < 20) particleCount = 20;
        // Example: a 2 x 2 x 2 box gives 30 + 120 = 150, cut to 100.
        if (particleCount > 100) particleCount = 100;
        double radius = Math.max(w, d);
        double spreadX = Math.max(1.5D, Math.min(6.0D, radius + 1.0D));
        double spreadY = Math.max(2.0D, Math.min(5.0D, h + 1.0D));
        return new ParticleParams(particleCount, spreadX, spreadY);
    }
    
    /**
     * Records the target's UUID and reference, publishes its name through TARGET_NAME and copies
     * its name display; a null target leaves the entity as the two-argument constructor built it.
     */
    public AnnihilationEntity(EntityType<? extends AnnihilationEntity> type,
                              World world, LivingEntity target) {
        // Chaining to the other constructor first means TARGET_NAME has been defined before it is
        // set below.
        this(type, world);
        if (target != null) {
            this.targetUuid = target.func_110124_au();
            this.target = target;
            this.field_70180_af.func_187227_b(TARGET_NAME, target.func_200200_C_().getString());
            applyTargetAppearance(target);
        }
    }
    
    /**
     * Registers TARGET_NAME with a default, so clients have a value before any target name
     * arrives.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(TARGET_NAME, "");
    }
    
    @Override
    protected void func_184651_r() {
        // no AI goals
    }
    
    /**
     * Attribute set for this entity: 20, MOVE_SPEED and 64 for the three attributes. The self
     * recoil in tickAnnihilation and tickDrainPhase is a fraction of the resulting max health.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233821_d_, MOVE_SPEED)
                .func_233815_a_(Attributes.field_233819_b_, 64.0D);
    }

    /**
     * Copies the target's display name and its name-visibility setting onto this entity, so it
     * shows the target's name.
     */
    private void applyTargetAppearance(LivingEntity entity) {
        func_200203_b(entity.func_145748_c_());
        func_174805_g(entity.func_174833_aM());
    }
    
    /**
     * Per-tick driver on the server. The order matters: the lifetime check comes first, then
     * reacquiring so later steps see a live target, then advancing a sequence already started,
     * then the contact check that starts one, and last the cleanup that removes this entity when
     * no living target remains.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        if (field_70170_p.field_72995_K) return; // server only
        
        lifeTime++;
        // Reached on the 1201st server tick, because lifeTime is incremented before the check.
        if (lifeTime > MAX_LIFE_TICKS) {
            playVanishEffect();
            return;
        }
        
        // reacquire target if needed
        reacquireTarget();
        
        // run the post-hit sequence
        tickAnnihilation();
        
        // manual overlap check
        if (target != null && isTouchingTarget(target)) {
            // The return skips the cleanup check on the tick the sequence starts; tickAnnihilation
            // begins counting on the next tick.
            if (!getPersistentData().func_74767_n("AnnihilationStarted")) {
                startAnnihilation();
                return;
            }
        }
        
        // cleanup if no valid target
        if (target == null || !target.func_70089_S()) {
            playVanishEffect();
            return;
        }
    }

    /**
     * Contact test used each tick. It is true when the two hitboxes intersect or when the distance
     * between the entities is at most CONTACT_DISTANCE; either check alone is enough.
     */
    private boolean isTouchingTarget(LivingEntity e) {
        if (e == null) return false;
        AxisAlignedBB mine = func_174813_aQ();
        AxisAlignedBB other = e.func_174813_aQ();
        boolean touch = mine.func_72326_a(other);
        double dist = this.func_70032_d(e);
        // touch if bounding boxes overlap or we are nearly at range
        return touch || dist <= CONTACT_DISTANCE;
    }

    /**
     * Second contact path alongside isTouchingTarget. When the base class passes in an entity with
     * the target's UUID through this hook, the sequence starts, and startAnnihilation ignores
     * repeats.
     */
    @Override
    public void func_70108_f(net.minecraft.entity.Entity entityIn) {
        super.func_70108_f(entityIn);
        if (field_70170_p.field_72995_K) return; // server only
        if (entityIn instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entityIn;
            if (target != null && living.func_110124_au().equals(target.func_110124_au())) {
                startAnnihilation();
            }
        }
    }

    /**
     * For the target, starting the sequence replaces the inherited behaviour and true is returned.
     * Any other entity, and every call on a client, falls through to super.
     */
    @Override
    public boolean func_70652_k(net.minecraft.entity.Entity targetEntity) {
        if (!field_70170_p.field_72995_K && targetEntity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) targetEntity;
            if (target != null && living.func_110124_au().equals(target.func_110124_au())) {
                startAnnihilation();
                return true;
            }
        }
        return super.func_70652_k(targetEntity);
    }
    
    /**
     * Re-acquire the target if it died or unloaded.
     */
    private void reacquireTarget() {
        // Without a UUID there is nothing to look up. Otherwise, and only when the reference is
        // missing or dead, it scans living entities in a 128-block cube centred on this entity and
        // keeps the first with the stored UUID. With no match, target stays as it was, and the
        // cleanup in tick then removes this entity.
        if (targetUuid == null) return;
        if (target == null || !target.func_70089_S()) {
            AxisAlignedBB area = new AxisAlignedBB(
                    func_213303_ch().func_178786_a(64, 64, 64),
                    func_213303_ch().func_72441_c(64, 64, 64));
            List<LivingEntity> candidates = field_70170_p.func_217357_a(LivingEntity.class, area);
            for (LivingEntity e : candidates) {
                if (e.func_110124_au().equals(targetUuid)) {
                    target = e;
                    break;
                }
            }
        }
    }
    
    /**
     * Start the annihilation sequence.
     */
    private void startAnnihilation() {
        // Contact repeats every tick while the two overlap; only the first one starts the sequence.
        if (getPersistentData().func_74767_n("AnnihilationStarted")) return;
        // The started flag is set inside playStartBurst, and only when the world is a ServerWorld
        // and a target exists; otherwise nothing is marked and a later contact can try again.
        playStartBurst();
    }

    /**
     * Marks the sequence as started and zeroes its counter, so tickAnnihilation's first pass reads
     * t = 1. It then shows 30 particles in a 3-block box above this entity and plays a sound.
     */
    private void playStartBurst() {
        if (!(this.field_70170_p instanceof ServerWorld) || target == null) return;
        // mark start and reset timer
        getPersistentData().func_74757_a("AnnihilationStarted", true);
        getPersistentData().func_74768_a("AnnihilationTicks", 0);

        ServerWorld ws = (ServerWorld) this.field_70170_p;
        Vector3d pos = func_213303_ch();
        for (int i=0;i<30;i++) {
            double dx = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 3.0D;
            double dy = this.field_70170_p.field_73012_v.nextDouble() * 3.0D;
            double dz = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 3.0D;
            ws.func_195598_a(ParticleTypes.field_197599_J, pos.field_72450_a + dx, pos.field_72448_b + dy, pos.field_72449_c + dz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_206938_K, this.func_184176_by(), 5.0f, 0.8f);
    }

    /**
     * Advances the counter t, kept in persistent data so each tick reads the last value, and runs
     * the steps for that t: slowness at 1, a sound at 10, particles every 10 ticks up to 100,
     * recoil at 20, 40, 60, 80 and 100, and the drain phase from 100 on. The drain phase ends the
     * sequence at t = 160.
     */
    private void tickAnnihilation() {
        if (!getPersistentData().func_74767_n("AnnihilationStarted")) return;
        if (target == null) return;

        int t = getPersistentData().func_74762_e("AnnihilationTicks");
        t++;
        getPersistentData().func_74768_a("AnnihilationTicks", t);

        // slowness (amplifier 79) on target, self and nearby stands
        if (t == 1) {
            // 600 ticks of slowness at amplifier 79 for the target, this entity and each
            // SummonedPlayerEntity within 50 blocks of the target's box, applied once when t is 1.
            target.func_195064_c(new EffectInstance(net.minecraft.potion.Effects.field_76421_d, 20*30, 79, false, true, true));
            this.func_195064_c(new EffectInstance(net.minecraft.potion.Effects.field_76421_d, 20*30, 79, false, true, true));
            List<SummonedPlayerEntity> others = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class, target.func_174813_aQ().func_186662_g(50), s -> !s.equals(this));
            for (SummonedPlayerEntity s : others) {
                s.func_195064_c(new EffectInstance(net.minecraft.potion.Effects.field_76421_d, 20*30, 79, false, true, true));
            }
        }

        // recoil ticks every 20 ticks (first 5 seconds)
        if (t % 20 == 0 && t <= 20*5) {
            // Five hits, at t = 20, 40, 60, 80 and 100, each 2.5% of the victim's max health, so a
            // 20-health target loses 0.5 per hit. This entity is hit with field_76376_m, the only
            // source its func_70097_a accepts.
            DamageSource src = DamageSource.field_76380_i;
            float recoilT = target.func_110138_aP() * 0.025f;
            target.func_70097_a(src, recoilT);
            float recoilSelf = this.func_110138_aP() * 0.025f;
            this.func_70097_a(DamageSource.field_76376_m, recoilSelf);
            List<SummonedPlayerEntity> stands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class, target.func_174813_aQ().func_186662_g(50), s -> !s.equals(this));
            for (SummonedPlayerEntity s : stands) {
                float r = s.func_110138_aP() * 0.025f;
                s.func_70097_a(src, r);
            }
        }

        // annihilate sound (plays once at t=10)
        if (t == 10) {
            if (this.field_70170_p instanceof ServerWorld) {
                Vector3d pos = target.func_213303_ch();
                this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundRegistry.d4cAnnihilate.get(), this.func_184176_by(), 2.0F, 1.0F);
            }
        }

        // grind particles
        if (t % 10 == 0 && t <= 20*5 && this.field_70170_p instanceof ServerWorld) {
            // Runs at t = 10, 20 and so on up to 100, ten bursts sized from the target's current
            // hitbox by computeParams, spread around the target horizontally and rising from its
            // position.
            ServerWorld ws = (ServerWorld) this.field_70170_p;
            Vector3d pos = target.func_213303_ch();
            ParticleParams params = computeParams(target);
            for (int i = 0; i < params.particleCount; i++) {
                double dx = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * params.spreadX;
                double dy = this.field_70170_p.field_73012_v.nextDouble() * params.spreadY;
                double dz = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * params.spreadX;
                ws.func_195598_a(ParticleRegistry.annihilate.get(), pos.field_72450_a + dx, pos.field_72448_b + dy, pos.field_72449_c + dz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        // drain phase from t=100
        if (t >= 100) {
            // At t = 100 drainT is 0, so that tick gets the last five-second recoil and grind
            // burst together with the first drain step.
            int drainT = t - 100;
            tickDrainPhase(drainT);
        }
    }

    /**
     * Second stage, called with drainT = t - 100. Until drainT reaches 60 it emits fold particles
     * each tick. At drainT 60 (t = 160) it plays the closing burst, applies final damage and
     * removes this entity, so the sequence has no later ticks.
     */
    private void tickDrainPhase(int drainT) {
        if (!(this.field_70170_p instanceof ServerWorld) || target == null) return;
        ServerWorld ws = (ServerWorld) this.field_70170_p;
        Vector3d pos = target.func_213303_ch();

        // 0.25% max-health recoil every 4 ticks during drain
        if (drainT % 4 == 0) {
            // Hits fall on drainT 0, 4, and so on up to 60, sixteen in all, each 0.25% of max
            // health, or 0.05 per hit on a 20-health target.
            DamageSource src = DamageSource.field_76380_i;
            float recoilT = target.func_110138_aP() * 0.0025f;
            target.field_70172_ad = 0; // each hit lands, though it falls inside the last one's hurt cooldown
            target.func_70097_a(src, recoilT);
            float recoilSelf = this.func_110138_aP() * 0.0025f;
            this.func_70097_a(DamageSource.field_76376_m, recoilSelf);
            List<SummonedPlayerEntity> stands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class, target.func_174813_aQ().func_186662_g(50), s -> !s.equals(this));
            for (SummonedPlayerEntity s : stands) {
                float r = s.func_110138_aP() * 0.0025f;
                s.func_70097_a(src, r);
            }
        }

        // fold animation: particles burst outward from the 6 sides of the hitbox
        ParticleParams params = computeParams(target);
        if (drainT < 60) { // first 3 seconds: folding effect
            // The count grows linearly from particleCount at drainT 0 to nearly three times that
            // at drainT 59. With 39 base particles, drainT 30 gives 39 * 2 = 78.
            int folds = (int) (params.particleCount * (1.0f + (float)drainT / 60.0f * 2.0f));
            AxisAlignedBB bb = target.func_174813_aQ();
            // These hold the full box width and depth, so the ±width/2 and ±depth/2 offsets below
            // land on the box faces around the target's position.
            double width = bb.func_216364_b();
            double h = bb.func_216360_c();
            double depth = bb.func_216362_d();
            for (int i = 0; i < folds; i++) {
                // random face: 0-5 for the 6 sides
                int face = this.field_70170_p.field_73012_v.nextInt(6);
                // Each particle starts on the chosen face, spread across that face's other two
                // axes, and gets an outward speed of 0.1 to 0.3 along the face's normal; the
                // bottom face sits at the target's position and the top face one box height above
                // it.
                double sx = 0, sy = 0, sz = 0;
                double vx = 0, vy = 0, vz = 0;
                switch(face) {
                    case 0: // -z side
                        sx = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * width;
                        sy = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * h;
                        sz = pos.field_72449_c + (-depth/2.0D);
                        vz = -0.1D - this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                        break;
                    case 1: // +z side
                        sx = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * width;
                        sy = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * h;
                        sz = pos.field_72449_c + (depth/2.0D);
                        vz = 0.1D + this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                        break;
                    case 2: // left (-x)
                        sx = pos.field_72450_a + (-width/2.0D);
                        sy = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * h;
                        sz = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * depth;
                        vx = -0.1D - this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                        break;
                    case 3: // right (+x)
                        sx = pos.field_72450_a + (width/2.0D);
                        sy = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * h;
                        sz = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * depth;
                        vx = 0.1D + this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                        break;
                    case 4: // bottom (-y)
                        sx = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * width;
                        sy = pos.field_72448_b;
                        sz = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * depth;
                        vy = -0.1D - this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                        break;
                    case 5: // top (+y)
                        sx = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * width;
                        sy = pos.field_72448_b + h;
                        sz = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * depth;
                        vy = 0.1D + this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                        break;
                }
                // add slight random velocity for visual variety
                vx += (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.1D;
                vy += (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.1D;
                vz += (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.1D;
                ws.func_195598_a(ParticleRegistry.annihilate.get(), sx, sy, sz, 1, vx, vy, vz, 0.1D);
            }
        } else {
            // after fold: normal spread grind
            for (int i = 0; i < params.particleCount * 2; i++) {
                double dx = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * (params.spreadX * 1.5D);
                double dy = this.field_70170_p.field_73012_v.nextDouble() * (params.spreadY * 1.5D);
                double dz = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * (params.spreadX * 1.5D);
                ws.func_195598_a(ParticleTypes.field_197599_J, pos.field_72450_a + dx, pos.field_72448_b + dy, pos.field_72449_c + dz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            // final burst
            this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_187539_bB, this.func_184176_by(), 4.0f, 1.0f);
            // deal final damage: kill if maxHP <= threshold or currentHP <= threshold, otherwise damage
            dealFinalDamage();
            // Removal comes after dealFinalDamage, so the target is damaged before this entity
            // leaves the world.
            func_70106_y();
        }
    }

    /**
     * Exit used by the lifetime limit and by the no-target cleanup in tick. On a ServerWorld it
     * shows 20 particles in a 2-block box above this entity and plays a sound; removal happens in
     * every case.
     */
    private void playVanishEffect() {
        if (this.field_70170_p instanceof ServerWorld) {
            ServerWorld ws = (ServerWorld) this.field_70170_p;
            Vector3d pos = func_213303_ch();
            for (int i = 0; i < 20; i++) {
                double dx = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 2.0D;
                double dy = this.field_70170_p.field_73012_v.nextDouble() * 2.0D;
                double dz = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 2.0D;
                ws.func_195598_a(ParticleTypes.field_197598_I, pos.field_72450_a + dx, pos.field_72448_b + dy, pos.field_72449_c + dz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundRegistry.d4cTeleport.get(), this.func_184176_by(), 1.0f, 0.8f);
        }
        this.func_70106_y();
    }
    
    /**
     * Writes only the UUID and the lifetime. The target reference and the synced name are not
     * stored, so after loading, reacquireTarget rebuilds the reference.
     */
    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        if (targetUuid != null) compound.func_186854_a("TargetUUID", targetUuid);
        compound.func_74768_a("LifeTime", lifeTime);
    }
    
    /**
     * LifeTime reads as 0 when the key is absent; TargetUUID is read only when present, leaving
     * targetUuid null otherwise.
     */
    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        if (compound.func_186855_b("TargetUUID")) {
            targetUuid = compound.func_186857_a("TargetUUID");
        }
        lifeTime = compound.func_74762_e("LifeTime");
    }
    
    // Lethal damage is blocked during final annihilation; otherwise only field_76376_m damage is taken.
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Applies only while InFinalAnnihilation is set and the hit would take health to zero or
        // below. For example, at 3 health a 5-point hit leaves health at 1 and is refused.
        if (getPersistentData().func_74767_n("InFinalAnnihilation") && (func_110143_aJ() - amount) <= 0.0f) {
            // clamp HP to keep alive
            this.func_70606_j(1.0f);
            return false;
        }
        // Self recoil arrives here with field_76376_m. If a hit of that source leaves health at
        // zero during a started sequence, triggerDeathBurst applies the final damage at once.
        if (source == DamageSource.field_76376_m) {
            boolean damaged = super.func_70097_a(source, amount);
            if (this.func_110143_aJ() <= 0.0f && getPersistentData().func_74767_n("AnnihilationStarted")) {
                if (!getPersistentData().func_74767_n("InFinalAnnihilation")) {
                    triggerDeathBurst();
                }
            }
            return damaged;
        }
        // Every other source is refused without calling the base class.
        return false;
    }

    /**
     * Death hook. While InFinalAnnihilation is set it restores 1 health and skips the base death
     * handling. During a started sequence with a living target, triggerDeathBurst applies the
     * final damage before the base handling runs.
     */
    @Override
    public void func_70645_a(DamageSource cause) {
        if (getPersistentData().func_74767_n("InFinalAnnihilation")) {
            this.func_70606_j(1.0f);
            return;
        }
        if (getPersistentData().func_74767_n("AnnihilationStarted") && target != null && target.func_70089_S()) {
            triggerDeathBurst();
        }
        super.func_70645_a(cause);
    }

    /**
     * Cuts the sequence short when this entity dies: 50 particles in a 4-block box at the target,
     * a sound, the same final damage as the normal ending, then removal.
     */
    private void triggerDeathBurst() {
        if (target == null) return;
        if (!(this.field_70170_p instanceof ServerWorld)) return;
        ServerWorld ws = (ServerWorld) this.field_70170_p;
        Vector3d pos = target.func_213303_ch();
        for (int i = 0; i < 50; i++) {
            double dx = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 4.0D;
            double dy = this.field_70170_p.field_73012_v.nextDouble() * 4.0D;
            double dz = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 4.0D;
            ws.func_195598_a(ParticleTypes.field_197599_J, pos.field_72450_a + dx, pos.field_72448_b + dy, pos.field_72449_c + dz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_187539_bB, this.func_184176_by(), 2.0f, 1.0f);
        dealFinalDamage();
        // The sequence is over: a second death hook for the same hit finds it ended.
        getPersistentData().func_74757_a("AnnihilationStarted", false);
        func_70106_y();
    }

    /**
     * Finishes a living target using config values. It kills outright when either the target's max
     * health or its current health is at most killThreshold; otherwise it deals percentDamage
     * times current health with field_76380_i. With a threshold of 20 and a fraction of 0.5, a
     * target at 30 of 40 health takes 15, and one with max health 20 dies.
     */
    private void dealFinalDamage() {
        if (target == null || !target.func_70089_S()) return;
        double killThreshold = RotpD4cConfig.getConfig(false).killThreshold.get();
        double percent = RotpD4cConfig.getConfig(false).percentDamage.get(); // fraction

        float curHp = target.func_110143_aJ();
        if (target.func_110138_aP() <= killThreshold || curHp <= killThreshold) {
            // kill instantly
            target.func_174812_G();
            return;
        } else {
            float damage = (float) (curHp * percent);
            target.func_70097_a(DamageSource.field_76380_i, damage);
        }
    }

    public String getTargetName() {
        // The server looks the target up by UUID; a client scans entities within 100 blocks of
        // this box. A client, which is never sent the UUID, gets the synced name; the server gets
        // null when the target is not found or is not a living entity.
        if (targetUuid != null && field_70170_p != null) {
            net.minecraft.entity.Entity entity = null;
            if (field_70170_p instanceof ServerWorld) {
                ServerWorld sw = (ServerWorld) field_70170_p;
                entity = sw.func_217461_a(targetUuid);
            } else {
                AxisAlignedBB area = func_174813_aQ().func_186662_g(100);
                List<net.minecraft.entity.Entity> candidates = field_70170_p.func_217357_a(net.minecraft.entity.Entity.class, area);
                for (net.minecraft.entity.Entity e : candidates) {
                    if (e.func_110124_au().equals(targetUuid)) { entity = e; break; }
                }
            }
            if (entity instanceof LivingEntity) {
                return entity.func_200200_C_().getString();
            }
        }
        return field_70170_p != null && field_70170_p.field_72995_K ? this.field_70180_af.func_187225_a(TARGET_NAME) : null;
    }
}
