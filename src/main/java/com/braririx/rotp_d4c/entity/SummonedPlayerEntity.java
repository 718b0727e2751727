/*
 * Runs a tameable, owner-bound mob whose synced integer combat state decides which AI goals it
 * carries and what it holds in its main hand. It also has a timed-clone mode driven by
 * persistent-data flags. setState writes STATE, then updateGoals swaps the state-specific goals
 * and updateHeldItem swaps the item; func_70037_a restores STATE and rebuilds the goals after
 * loading. On the server, the tick either moves a clone straight at a player named by UUID and, on
 * contact, runs a staged sequence of effects, particle pulses and percentage damage ending in
 * applyFinalBlow, or ages an ordinary copy and keeps it within reach of its owner. The damage and
 * melee hooks treat copies that share an owner UUID, and stands they use, as allies, and a static
 * map keyed by owner UUID carries a chosen state across instances.
 */
package com.braririx.rotp_d4c.entity;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.mojang.authlib.GameProfile;
import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.annihilation.clone.SafeMeleeAttackGoal;
import com.braririx.rotp_d4c.entity.projectile.BulletEntity;
import com.braririx.rotp_d4c.item.ColtItem;
import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.AgeableEntity;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.goal.OwnerHurtByTargetGoal;
import net.minecraft.entity.ai.goal.OwnerHurtTargetGoal;
import net.minecraft.entity.ai.goal.RandomWalkingGoal;
import net.minecraft.entity.ai.goal.RangedAttackGoal;
import net.minecraft.entity.ai.goal.SitGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * SummonedPlayerEntity - Tameable clone with several combat states and an annihilation effect.
 *
 * <p>The annihilation particle count scales with the target's hitbox,
 * from a minimum of 20 to a maximum of 100 particles.</p>
 */
public class SummonedPlayerEntity extends TameableEntity implements IRangedAttackMob {
    /**
     * Synced owner name, ORDERED_TO_SIT and combat state. Their defaults are set in func_70088_a.
     */
    private static final DataParameter<String> OWNER_NAME = EntityDataManager.func_187226_a(SummonedPlayerEntity.class, DataSerializers.field_187194_d);
    /**
     * Written by both func_233687_w_ and setOrderedToSit, and set to false by func_70097_a
     * whenever a hit gets past its ally and func_180431_b checks.
     */
    private static final DataParameter<Boolean> ORDERED_TO_SIT = EntityDataManager.func_187226_a(SummonedPlayerEntity.class, DataSerializers.field_187198_h);
    /**
     * Holds one of the STATE_ constants below; setState and func_70037_a write it, and
     * updateGoals, updateHeldItem, the tick and AnnihilationAttackGoal read it back through
     * getState.
     */
    private static final DataParameter<Integer> STATE = EntityDataManager.func_187226_a(SummonedPlayerEntity.class, DataSerializers.field_187192_b);
    /**
     * These values are stored in the synced STATE parameter.
     */
    public static final int STATE_SHOOT = 0;
    /**
     * Melee state: installs the melee goal, and updateHeldItem puts a new stack of a fixed vanilla
     * item in the main hand.
     */
    public static final int STATE_MELEE = 1;
    /**
     * STATE_STOP adds no movement or attack goal; updateGoals and every server tick clear the
     * target and call func_75499_g on the navigator.
     */
    public static final int STATE_STOP = 2;
    /**
     * STATE_FOLLOW keeps the follow and wander goals but adds no targeting goals, and the tick
     * drops any target the copy still has.
     */
    public static final int STATE_FOLLOW = 3;
    /**
     * STATE_MELEE_GIVE is the one state for which updateGoals skips the clear command and runs the
     * give command instead; updateHeldItem empties its main hand.
     */
    public static final int STATE_MELEE_GIVE = 4;
    /**
     * STATE_ANNIHILATE leaves item and attack choice to AnnihilationAttackGoal; it is also what
     * getSavedState returns for an owner with no saved entry.
     */
    public static final int STATE_ANNIHILATE = 5;
    /**
     * Static, so shared by every instance in this process and keyed by owner UUID; setSavedState
     * writes it, and the owner constructor and getSavedState read it. Nothing in this class
     * removes entries, so they stay after the copies that used them are gone.
     */
    private static final Map<UUID, Integer> SAVED_STATES = new HashMap<>();
    /**
     * The owner UUID returned by func_184753_b and set by func_184754_b; isSameOwner compares it,
     * and func_213281_b saves it under OwnerUUID when it is not null.
     */
    private UUID ownerUuid;
    /**
     * Set in the owner constructor when the owner is a PlayerEntity, or loaded from
     * OwnerGameProfile; it may stay null.
     */
    private GameProfile ownerProfile;
    /**
     * Set only through setTargetProfile or loading; when present it wins over ownerProfile in
     * getDisplayProfile and, for annihilation clones, supplies the displayed name.
     */
    private GameProfile targetProfile;
    /**
     * Ticks lived by an ordinary copy, counted on the server and saved as LifeTime so a reloaded
     * copy keeps its age; annihilation clones use their own persistent-data counter instead.
     */
    private int lifeTime = 0;
    /**
     * Because the check is lifeTime > LIFE_TIME_MAX, func_70106_y is called on the 6001st counted
     * tick.
     */
    private static final int LIFE_TIME_MAX = 6000;
    /**
     * Shots fired since the last pause; func_82196_d puts it back to 0 when it reaches
     * SHOTS_PER_BURST.
     */
    private int shotCount = 0;
    /**
     * Ticks left before func_82196_d may fire again; it is set to BURST_COOLDOWN after a full
     * burst and lowered by one each tick on both sides.
     */
    private int burstCooldown = 0;
    private static final int SHOTS_PER_BURST = 6;
    private static final int BURST_COOLDOWN = 90;
    /**
     * The state-specific goals are created lazily and kept in these fields, so updateGoals can
     * remove exactly the instances it added earlier before adding the set for the new state.
     */
    private RangedAttackGoal rangedGoal;
    private SafeMeleeAttackGoal meleeGoal;
    private FollowOwnerGoal followGoal;
    private RandomWalkingGoal wanderGoal;
    private HurtByNonAllyGoal hurtByEnemyGoal;
    private OwnerNearestTargetGoal<MonsterEntity> nearestTargetGoal;
    private AnnihilationAttackGoal annihilationGoal;
    /**
     * Constructor used without an owner: no owner UUID is stored yet, so the func_70903_f override
     * takes its fallback of 20 whenever func_70902_q yields null.
     */
    public SummonedPlayerEntity(EntityType<? extends SummonedPlayerEntity > type, World world) {
        super(type, world);
        func_70903_f(true);
    }

    /**
     * When the persistent flag InFinalAnnihilation is set, the parent's handling is skipped and
     * func_70606_j(1.0F) is called instead; func_70097_a checks the same flag.
     */
    @Override
    public void func_70645_a(DamageSource source) {
        if (getPersistentData().func_74767_n("InFinalAnnihilation")) {
            func_70606_j(1.0F);
        } else {
            super.func_70645_a(source);
        }
    }

    /**
     * Calculates particle parameters based on target size.
     *
     * @param entity The target entity to calculate parameters for
     * @return AnnihilationParams containing particle count, spread, and height
     */
    private AnnihilationParams getParams(LivingEntity entity) {
        // Without an entity the fallback is 30 particles, a spread of 2.0 and a height of 2.0.
        if (entity == null) {
            return new AnnihilationParams(30, 2.0D, 2.0D);
        } else {
            AxisAlignedBB box = entity.func_174813_aQ();
            double sizeX = box.func_216364_b();
            double sizeY = box.func_216360_c();
            double sizeZ = box.func_216362_d();
            
            // Worked example for a 0.6 × 1.8 × 0.6 box: the volume 0.648 × 15 = 9.72, plus 30,
            // gives 39.72, cast to 39; spread is max(0.6, 0.6) + 1 = 1.6 and height is 1.8 + 1 =
            // 2.8. The count hits the cap of 100 once the volume reaches about 4.67, and because
            // the volume term cannot be negative it starts from 30.
            int count = Math.max(20, Math.min(100, (int)(30.0D + (sizeX * sizeY * sizeZ * 15.0D))));
            double spread = Math.max(1.5D, Math.min(6.0D, Math.max(sizeX, sizeZ) + 1.0D));
            double height = Math.max(2.0D, Math.min(5.0D, sizeY + 1.0D));
            
            return new AnnihilationParams(count, spread, height);
        }
    }

    /**
     * Owner-bound constructor: the UUID is stored before func_70903_f(true) runs again so that the
     * health override can copy the owner's value. For a player owner the profile is kept, and any
     * state saved for that UUID is applied through setState, which also rebuilds goals and the
     * held item.
     */
    public SummonedPlayerEntity(EntityType<? extends SummonedPlayerEntity > type, World world, LivingEntity entity) {
        this(type, world);
        if (entity != null) {
            this.func_184754_b(entity.func_110124_au());
            this.field_70180_af.func_187227_b(OWNER_NAME, entity.func_200200_C_().getString());
            this.func_70903_f(true);
            if (entity instanceof PlayerEntity) {
                this.ownerProfile = ((PlayerEntity)entity).func_146103_bH();
                Integer savedState = SAVED_STATES.get(entity.func_110124_au());
                if (savedState != null) {
                    this.setState(savedState);
                }
            }
        }
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(OWNER_NAME, "");
        this.field_70180_af.func_187214_a(ORDERED_TO_SIT, false);
        this.field_70180_af.func_187214_a(STATE, STATE_SHOOT);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(1, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(2, new SitGoal(this));
        this.field_70714_bg.func_75776_a(7, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(10, new LookRandomlyGoal(this));
        this.field_70715_bh.func_75776_a(1, new OwnerHurtByTargetGoal(this));
        this.field_70715_bh.func_75776_a(2, new OwnerHurtTargetGoal(this));
        this.updateGoals();
    }

    /**
     * Rebuilds the state-specific goals: it calls func_75499_g on the navigator, clears the
     * target, removes every cached goal from both goal lists and then re-adds the set for the
     * current state. Removing first keeps repeated calls from setState and func_70037_a from
     * stacking copies of one goal. The method is synchronized on this entity.
     */
    private synchronized void updateGoals() {
        this.func_70661_as().func_75499_g();
        this.func_70624_b(null);
        if (this.rangedGoal != null) {
            this.field_70714_bg.func_85156_a(this.rangedGoal);
        }

        if (this.meleeGoal != null) {
            this.field_70714_bg.func_85156_a(this.meleeGoal);
        }

        if (this.followGoal != null) {
            this.field_70714_bg.func_85156_a(this.followGoal);
        }

        if (this.wanderGoal != null) {
            this.field_70714_bg.func_85156_a(this.wanderGoal);
        }

        if (this.hurtByEnemyGoal != null) {
            this.field_70715_bh.func_85156_a(this.hurtByEnemyGoal);
        }

        if (this.nearestTargetGoal != null) {
            this.field_70715_bh.func_85156_a(this.nearestTargetGoal);
        }

        if (this.annihilationGoal != null) {
            this.field_70714_bg.func_85156_a(this.annihilationGoal);
        }

        int state = this.getState();
        // On the server, every state except STATE_MELEE_GIVE runs the clear command string with a
        // command source built for this entity; on the client, or with no server, nothing is run.
        if (state != STATE_MELEE_GIVE && !this.field_70170_p.func_201670_d() && this.func_184102_h() != null) {
            this.func_184102_h().func_195571_aL().func_197059_a(this.func_184102_h().func_195573_aM().func_197031_a().func_197033_a(2).func_197024_a(this), "stand clear @s");
        }

        // Each case adds only what its state needs; for example STATE_FOLLOW adds the follow goal
        // (skipped for clones) and the wander goal but no targeting goals. A value outside 0 to 5
        // matches no case and adds nothing.
        switch (state) {
            case STATE_SHOOT:
                if (this.rangedGoal == null) {
                    // Ranged goal with speed 1.0, an interval of 20 and a range of 15; each shot
                    // it triggers still has to pass the burst limit in func_82196_d.
                    this.rangedGoal = new RangedAttackGoal(this, 1.0D, 20, 15.0F);
                }

                this.field_70714_bg.func_75776_a(3, this.rangedGoal);
                // Annihilation clones get no follow goal, since the tick moves them toward their
                // target directly.
                if (!this.getPersistentData().func_74767_n("IsAnnihilationClone")) {
                    if (this.followGoal == null) {
                        this.followGoal = new FollowOwnerGoal(this, 1.0D, 32.0F, 64.0F, false);
                    }

                    this.field_70714_bg.func_75776_a(5, this.followGoal);
                }

                if (this.wanderGoal == null) {
                    this.wanderGoal = new RandomWalkingGoal(this, 1.0D);
                }

                this.field_70714_bg.func_75776_a(8, this.wanderGoal);
                if (this.hurtByEnemyGoal == null) {
                    this.hurtByEnemyGoal = new HurtByNonAllyGoal(this);
                }

                // Shares priority 1 with OwnerHurtByTargetGoal in field_70715_bh.
                this.field_70715_bh.func_75776_a(1, this.hurtByEnemyGoal);
                if (this.nearestTargetGoal == null) {
                    // Looks for MonsterEntity candidates measured from the owner rather than from
                    // this copy, with the sight check turned on.
                    this.nearestTargetGoal = new OwnerNearestTargetGoal<>(this, MonsterEntity.class, true);
                }

                this.field_70715_bh.func_75776_a(2, this.nearestTargetGoal);
                break;
            case STATE_MELEE:
                if (this.meleeGoal == null) {
                    // Melee goal with speed 1.25; the false argument is passed to
                    // SafeMeleeAttackGoal as it stands.
                    this.meleeGoal = new SafeMeleeAttackGoal(this, 1.25D, false);
                }

                this.field_70714_bg.func_75776_a(3, this.meleeGoal);
                if (!this.getPersistentData().func_74767_n("IsAnnihilationClone")) {
                    if (this.followGoal == null) {
                        this.followGoal = new FollowOwnerGoal(this, 1.0D, 32.0F, 64.0F, false);
                    }

                    this.field_70714_bg.func_75776_a(5, this.followGoal);
                }

                if (this.wanderGoal == null) {
                    this.wanderGoal = new RandomWalkingGoal(this, 1.0D);
                }

                this.field_70714_bg.func_75776_a(8, this.wanderGoal);
                if (this.hurtByEnemyGoal == null) {
                    this.hurtByEnemyGoal = new HurtByNonAllyGoal(this);
                }

                this.field_70715_bh.func_75776_a(1, this.hurtByEnemyGoal);
                if (this.nearestTargetGoal == null) {
                    this.nearestTargetGoal = new OwnerNearestTargetGoal<>(this, MonsterEntity.class, true);
                }

                this.field_70715_bh.func_75776_a(2, this.nearestTargetGoal);
                break;
            case STATE_STOP:
                // These clears repeat the ones at the top of updateGoals, and the tick repeats
                // them on every server tick while this state holds.
                this.func_70624_b(null);
                this.func_70604_c(null);
                this.func_70661_as().func_75499_g();
                break;
            case STATE_FOLLOW:
                if (!this.getPersistentData().func_74767_n("IsAnnihilationClone")) {
                    if (this.followGoal == null) {
                        this.followGoal = new FollowOwnerGoal(this, 1.0D, 32.0F, 64.0F, false);
                    }

                    this.field_70714_bg.func_75776_a(5, this.followGoal);
                }

                if (this.wanderGoal == null) {
                    this.wanderGoal = new RandomWalkingGoal(this, 1.0D);
                }

                this.field_70714_bg.func_75776_a(8, this.wanderGoal);
                // Following drops both the target and the func_70604_c value, so no fight carries
                // over from a combat state.
                this.func_70624_b(null);
                this.func_70604_c(null);
                break;
            case STATE_MELEE_GIVE:
                if (this.meleeGoal == null) {
                    this.meleeGoal = new SafeMeleeAttackGoal(this, 1.25D, false);
                }

                this.field_70714_bg.func_75776_a(3, this.meleeGoal);
                if (!this.getPersistentData().func_74767_n("IsAnnihilationClone")) {
                    if (this.followGoal == null) {
                        this.followGoal = new FollowOwnerGoal(this, 1.0D, 32.0F, 64.0F, false);
                    }

                    this.field_70714_bg.func_75776_a(5, this.followGoal);
                }

                if (this.wanderGoal == null) {
                    this.wanderGoal = new RandomWalkingGoal(this, 1.0D);
                }

                this.field_70714_bg.func_75776_a(8, this.wanderGoal);
                if (this.hurtByEnemyGoal == null) {
                    this.hurtByEnemyGoal = new HurtByNonAllyGoal(this);
                }

                this.field_70715_bh.func_75776_a(1, this.hurtByEnemyGoal);
                if (this.nearestTargetGoal == null) {
                    this.nearestTargetGoal = new OwnerNearestTargetGoal<>(this, MonsterEntity.class, true);
                }

                this.field_70715_bh.func_75776_a(2, this.nearestTargetGoal);
                // This state runs the give command instead of the clear one; on the client, or
                // with no server, it is skipped.
                if (!this.field_70170_p.func_201670_d() && this.func_184102_h() != null) {
                    this.func_184102_h().func_195571_aL().func_197059_a(this.func_184102_h().func_195573_aM().func_197031_a().func_197033_a(2).func_197024_a(this), "stand give @s rotp_d2c:d2c");
                }
                break;
            case STATE_ANNIHILATE:
                if (this.annihilationGoal == null) {
                    // Annihilation goal with speed 1.25 and a range of 15, which sets both its
                    // shooting reach and the distance beyond which it moves toward the target.
                    this.annihilationGoal = new AnnihilationAttackGoal(this, 1.25D, 15.0F);
                }

                this.field_70714_bg.func_75776_a(3, this.annihilationGoal);

                if (!this.getPersistentData().func_74767_n("IsAnnihilationClone")) {
                    if (this.followGoal == null) {
                        this.followGoal = new FollowOwnerGoal(this, 1.0D, 32.0F, 64.0F, false);
                    }

                    this.field_70714_bg.func_75776_a(5, this.followGoal);
                }

                if (this.wanderGoal == null) {
                    this.wanderGoal = new RandomWalkingGoal(this, 1.0D);
                }

                this.field_70714_bg.func_75776_a(8, this.wanderGoal);
                if (this.hurtByEnemyGoal == null) {
                    this.hurtByEnemyGoal = new HurtByNonAllyGoal(this);
                }

                this.field_70715_bh.func_75776_a(1, this.hurtByEnemyGoal);
                if (this.nearestTargetGoal == null) {
                    this.nearestTargetGoal = new OwnerNearestTargetGoal<>(this, MonsterEntity.class, true);
                }

                this.field_70715_bh.func_75776_a(2, this.nearestTargetGoal);
        }

    }

    /**
     * Base attributes: 20 for the attribute that func_70903_f later rebases from the owner, then
     * 0.3, then 2.0 for the attribute func_70652_k reads as melee damage, then 64 and 0.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_().func_233815_a_(Attributes.field_233818_a_, 20.0D).func_233815_a_(Attributes.field_233821_d_, 0.3D).func_233815_a_(Attributes.field_233823_f_, 2.0D).func_233815_a_(Attributes.field_233819_b_, 64.0D).func_233815_a_(Attributes.field_233826_i_, 0.0D);
    }

    @Override
    public void func_70071_h_() {
        // burstCooldown falls on both sides before the server-only logic, so it keeps counting
        // even when a server branch returns early; updateBullets is skipped on such early returns.
        super.func_70071_h_();
        if (this.burstCooldown > 0) {
            --this.burstCooldown;
        }

        if (!this.field_70170_p.field_72995_K) {
            // Annihilation clone branch: the life counter lives in persistent data, so a missing
            // key reads as 0, becomes -1 and ends the clone with func_70106_y on its first server
            // tick.
            if (this.getPersistentData().func_74767_n("IsAnnihilationClone")) {
                int lifeLeft = this.getPersistentData().func_74762_e("AnnihilationCloneLifeTime");
                --lifeLeft;
                this.getPersistentData().func_74768_a("AnnihilationCloneLifeTime", lifeLeft);
                if (lifeLeft <= 0) {
                    this.func_70106_y();
                    return;
                }

                // When the target key is missing or empty, the clone only counts down its life; it
                // neither moves nor starts the sequence.
                String targetUuidString = this.getPersistentData().func_74779_i("AnnihilationCloneTargetUUID");
                if (!targetUuidString.isEmpty()) {
                    try {
                        // A malformed UUID string throws IllegalArgumentException, which the catch
                        // below turns into func_70106_y.
                        UUID uuid = UUID.fromString(targetUuidString);
                        // If func_217371_b finds no player with that UUID, the clone ends with
                        // func_70106_y.
                        PlayerEntity entity = this.field_70170_p.func_217371_b(uuid);
                        if (entity == null) {
                            this.func_70106_y();
                            return;
                        }

                        // Both values are read from persistent data on every tick; if the keys are
                        // missing they read as 0.0, so contact needs overlapping boxes and the
                        // only movement left is the snap once within 1 block.
                        double followSpeed = this.getPersistentData().func_74769_h("AnnihilationCloneFollowSpeed");
                        double contactDistance = this.getPersistentData().func_74769_h("AnnihilationCloneContactDistance");
                        double distance = this.func_70032_d(entity);
                        // tickAnnihilation runs before the contact check, so the sequence's
                        // counter first rises on the tick after startAnnihilation has set
                        // AnnihilationStarted.
                        this.tickAnnihilation(entity);
                        boolean isTouching = this.func_174813_aQ().func_72326_a(entity.func_174813_aQ()) || distance <= contactDistance;
                        // The AnnihilationStarted flag lets startAnnihilation fire once; the early
                        // return skips movement on that tick.
                        if (isTouching && !this.getPersistentData().func_74767_n("AnnihilationStarted")) {
                            this.startAnnihilation(entity);
                            return;
                        }

                        // Move straight toward the target, faster when close
                        if (distance > contactDistance) {
                            Vector3d targetPos = entity.func_213303_ch();
                            Vector3d myPos = this.func_213303_ch();
                            Vector3d direction = targetPos.func_178788_d(myPos).func_72432_b();
                            // Speed rises as the clone closes in: with followSpeed 0.5, at 20
                            // blocks the factor is 1 + 10/20 = 1.5, giving 0.75 per tick, and at
                            // 10 blocks or less the factor caps at 2, giving 1.0.
                            // Math.max(distance, 1.0) keeps the division finite.
                            double speed = followSpeed * (1.0D + Math.min(1.0D, 10.0D / Math.max(distance, 1.0D)));
                            Vector3d nextPos = myPos.func_178787_e(direction.func_186678_a(speed));
                            // Within one block the clone is placed on the target's position
                            // instead of being stepped past it.
                            if (distance <= 1.0D) {
                                this.func_70107_b(targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c);
                            } else {
                                this.func_70107_b(nextPos.field_72450_a, nextPos.field_72448_b, nextPos.field_72449_c);
                            }

                            this.func_70625_a(entity, 30.0F, 30.0F);
                        }
                    } catch (IllegalArgumentException e) {
                        this.func_70106_y();
                        return;
                    }
                }
            } else {
                // Ordinary copy branch: ages the copy and ends it when it is too old or when
                // func_70902_q yields no owner.
                ++this.lifeTime;
                if (this.lifeTime > LIFE_TIME_MAX) {
                    this.func_70106_y();
                    return;
                }

                if (this.func_70902_q() == null) {
                    this.func_70106_y();
                    return;
                }

                LivingEntity entity = this.func_70902_q();
                if (entity != null) {
                    double distSq = this.func_70068_e(entity);
                    int state = this.getState();
                    // STOP and FOLLOW drop any target picked up since the last tick, for example
                    // by the owner-driven target goals that stay installed in every state.
                    if ((state == STATE_STOP || state == STATE_FOLLOW) && this.func_70638_az() != null) {
                        this.func_70624_b(null);
                        this.func_70604_c(null);
                    }

                    // STOP also calls func_75499_g and clears func_70604_c and func_130011_c on
                    // every tick.
                    if (state == STATE_STOP) {
                        this.func_70661_as().func_75499_g();
                        this.func_70604_c(null);
                        this.func_130011_c(null);
                    } else if (this.func_70638_az() == null) {
                        // Distances are squared, so 2500 is 50 blocks and 100 is 10 blocks. With
                        // no target, a copy past 50 blocks teleports, one between 10 and 50 moves
                        // to the owner at speed 1.25, and one within 10 calls func_75499_g; with a
                        // target only the 50-block teleport applies.
                        if (distSq > 2500.0D) {
                            this.teleportToOwner();
                        } else if (distSq > 100.0D) {
                            this.func_70661_as().func_75497_a(entity, 1.25D);
                        } else {
                            this.func_70661_as().func_75499_g();
                        }
                    } else if (distSq > 2500.0D) {
                        this.teleportToOwner();
                    }
                }
            }

            // Runs for clones and ordinary copies alike, unless an earlier branch returned.
            this.updateBullets();
        }

    }

    /**
     * Refills an empty colt in the main hand to 6 and resets its reload tags, so firing is limited
     * by burstCooldown rather than by ammunition; any other item is left alone.
     */
    private void updateBullets() {
        ItemStack stack = this.func_184586_b(Hand.MAIN_HAND);
        if (stack.func_77973_b() instanceof ColtItem) {
            CompoundNBT nbt = stack.func_196082_o();
            int bullets = nbt.func_74762_e("bullets");
            if (bullets <= 0) {
                nbt.func_74768_a("bullets", 6);
                nbt.func_74757_a("isReloading", false);
                nbt.func_74772_a("reloadStartTime", 0L);
            }
        }

    }

    /**
     * Moves to the owner's coordinates while keeping this copy's own yaw and pitch; it does
     * nothing off the server or without an owner.
     */
    private void teleportToOwner() {
        LivingEntity entity = this.func_70902_q();
        if (entity != null && this.field_70170_p instanceof ServerWorld) {
            this.func_70012_b(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(), this.field_70177_z, this.field_70125_A);
        }

    }

    /**
     * Marks the sequence as started and resets its counter to 0. On the server it then scatters 30
     * particles up to 1.5 blocks sideways and 3 blocks up from the clone and plays a sound at
     * volume 5 and pitch 0.8. The flag lives in persistent data, where the tick and
     * tickAnnihilation read it.
     */
    private void startAnnihilation(PlayerEntity entity) {
        if (this.field_70170_p instanceof ServerWorld && entity != null) {
            this.getPersistentData().func_74757_a("AnnihilationStarted", true);
            this.getPersistentData().func_74768_a("AnnihilationTicks", 0);
            ServerWorld serverWorld = (ServerWorld)this.field_70170_p;
            Vector3d pos = this.func_213303_ch();

            for(int i = 0; i < 30; ++i) {
                double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 3.0D;
                double offsetY = this.field_70170_p.field_73012_v.nextDouble() * 3.0D;
                double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 3.0D;
                serverWorld.func_195598_a(ParticleTypes.field_197599_J, pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }

            this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_206938_K, this.func_184176_by(), 5.0F, 0.8F);
        }

    }

    /**
     * Advances the sequence once per clone tick after it starts. Tick 1 applies the effect, tick
     * 10 plays a sound at the target, and ticks 20, 40, 60, 80 and 100 each burst particles and
     * deal 2.5% of func_110138_aP. From tick 100 on, annihilationStep runs with step = ticks −
     * 100.
     */
    private void tickAnnihilation(PlayerEntity entity) {
        if (this.getPersistentData().func_74767_n("AnnihilationStarted") && entity != null) {
            int ticks = this.getPersistentData().func_74762_e("AnnihilationTicks") + 1;
            this.getPersistentData().func_74768_a("AnnihilationTicks", ticks);
            int radius;
            List<SummonedPlayerEntity> nearbyStands;
            // On the first tick the effect is applied for 600 ticks at amplifier 79. It goes to
            // the target, to this clone and to every other SummonedPlayerEntity within 50 blocks of the
            // target's hitbox.
            if (ticks == 1) {
                entity.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
                this.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
                nearbyStands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class, entity.func_174813_aQ().func_186662_g(50.0D), (other) -> {
                    return other != this;
                });
                radius = 0;

                // radius doubles as the loop index here and is reassigned before its next use.
                for(int standCount = nearbyStands.size(); radius < standCount; ++radius) {
                    SummonedPlayerEntity nearby = nearbyStands.get(radius);
                    nearby.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
                }
            }

            // Played once, at the target's position rather than the clone's.
            if (ticks == 10 && this.field_70170_p instanceof ServerWorld) {
                Vector3d pos = entity.func_213303_ch();
                this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundRegistry.d4cAnnihilate.get(), this.func_184176_by(), 1.0F, 1.0F);
            }

            // Five pulses in total, at 20, 40, 60, 80 and 100; at tick 100 this pulse and
            // annihilationStep step 0 both run.
            if (ticks % 20 == 0 && ticks <= 100) {
                if (this.field_70170_p instanceof ServerWorld) {
                    ServerWorld serverWorld = (ServerWorld)this.field_70170_p;
                    Vector3d pos = entity.func_213303_ch();
                    AnnihilationParams params = this.getParams(entity);

                    for(radius = 0; radius < params.count; ++radius) {
                        double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * params.spread;
                        double offsetY = this.field_70170_p.field_73012_v.nextDouble() * params.height;
                        double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * params.spread;
                        serverWorld.func_195598_a(ParticleRegistry.annihilate.get(), pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                    }
                }

                DamageSource damageSource = DamageSource.field_76380_i;
                // Example: a func_110138_aP of 20 gives 0.5 per pulse to the target, while the
                // clone and each other nearby copy take 2.5% of their own value.
                entity.func_70097_a(damageSource, entity.func_110138_aP() * 0.025F);
                this.func_70097_a(damageSource, this.func_110138_aP() * 0.025F);
                radius = 50;
                // The same 50-block search as on tick 1 is run again, because copies may have
                // moved in or out since then.
                nearbyStands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class, entity.func_174813_aQ().func_186662_g(radius), (other) -> {
                    return other != this;
                });
                int i = 0;

                for(int standCount = nearbyStands.size(); i < standCount; ++i) {
                    SummonedPlayerEntity nearby = nearbyStands.get(i);
                    nearby.func_70097_a(damageSource, nearby.func_110138_aP() * 0.025F);
                }
            }

            if (ticks >= 100) {
                this.annihilationStep(entity, ticks - 100);
            }

        }
    }

    /**
     * Steps 0 to 59 pulse small damage and stream particles off the target's hitbox. Any step from
     * 60 on runs the finish: a larger burst, a sound, applyFinalBlow on the target and
     * func_174812_G on this clone.
     */
    private void annihilationStep(PlayerEntity entity, int step) {
        if (this.field_70170_p instanceof ServerWorld && entity != null) {
            ServerWorld serverWorld = (ServerWorld)this.field_70170_p;
            Vector3d pos = entity.func_213303_ch();
            AnnihilationParams params = this.getParams(entity);
            if (step < 60) {
                // Every fourth step, that is steps 0, 4 and so on up to 56, gives fifteen pulses
                // of 0.25% of func_110138_aP each.
                if (step % 4 == 0) {
                    DamageSource damageSource = DamageSource.field_76380_i;
                    entity.field_70172_ad = 0; // each hit lands, though it falls inside the last one's hurt cooldown
                    entity.func_70097_a(damageSource, entity.func_110138_aP() * 0.0025F);
                    this.func_70097_a(damageSource, this.func_110138_aP() * 0.0025F);
                    int radius = 50;
                    List<SummonedPlayerEntity> nearbyStands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class, entity.func_174813_aQ().func_186662_g(radius), (other) -> {
                        return other != this;
                    });

                    for(int i = 0; i < nearbyStands.size(); ++i) {
                        SummonedPlayerEntity nearby = nearbyStands.get(i);
                        nearby.func_70097_a(damageSource, nearby.func_110138_aP() * 0.0025F);
                    }
                }

                // The count grows linearly from count to three times count: with count 39, step 0
                // gives 39, step 30 gives 78 and step 59 gives 115.
                int particleCount = (int)((float)params.count * (1.0F + (float)step / 60.0F * 2.0F));
                AxisAlignedBB box = entity.func_174813_aQ();
                double sizeX = box.func_216364_b();
                double sizeY = box.func_216360_c();
                double sizeZ = box.func_216362_d();

                // Particles start on a random face of the hitbox and fly outward
                for(int p = 0; p < particleCount; ++p) {
                    // Sides 0 and 1 are the −Z and +Z faces, sides 2 and 3 the −X and +X faces,
                    // side 4 the bottom at pos.y and side 5 the top at pos.y + sizeY. Each side
                    // adds a value of 0.1 to 0.3 on its own axis, signed away from the centre.
                    int side = this.field_70170_p.field_73012_v.nextInt(6);
                    double x;
                    double y;
                    double z;
                    double speedX = 0.0D;
                    double speedY = 0.0D;
                    double speedZ = 0.0D;
                    switch (side) {
                        case 0:
                            x = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeX;
                            y = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * sizeY;
                            z = pos.field_72449_c - sizeZ / 2.0D;
                            speedZ = -0.1D - this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                            break;
                        case 1:
                            x = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeX;
                            y = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * sizeY;
                            z = pos.field_72449_c + sizeZ / 2.0D;
                            speedZ = 0.1D + this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                            break;
                        case 2:
                            x = pos.field_72450_a - sizeX / 2.0D;
                            y = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * sizeY;
                            z = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeZ;
                            speedX = -0.1D - this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                            break;
                        case 3:
                            x = pos.field_72450_a + sizeX / 2.0D;
                            y = pos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * sizeY;
                            z = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeZ;
                            speedX = 0.1D + this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                            break;
                        case 4:
                            x = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeX;
                            y = pos.field_72448_b;
                            z = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeZ;
                            speedY = -0.1D - this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                            break;
                        default:
                            x = pos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeX;
                            y = pos.field_72448_b + sizeY;
                            z = pos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * sizeZ;
                            speedY = 0.1D + this.field_70170_p.field_73012_v.nextDouble() * 0.2D;
                    }

                    // Each axis then gets up to ±0.05 of random jitter.
                    speedX += (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.1D;
                    speedY += (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.1D;
                    speedZ += (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 0.1D;
                    serverWorld.func_195598_a(ParticleRegistry.annihilate.get(), x, y, z, 1, speedX, speedY, speedZ, 0.1D);
                }
            } else {
                // Finish burst: twice the usual count over 1.5 times the spread and height, for
                // example 78 particles for count 39.
                for(int p = 0; p < params.count * 2; ++p) {
                    double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * params.spread * 1.5D;
                    double offsetY = this.field_70170_p.field_73012_v.nextDouble() * params.height * 1.5D;
                    double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5D) * params.spread * 1.5D;
                    serverWorld.func_195598_a(ParticleTypes.field_197599_J, pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }

                this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_187539_bB, this.func_184176_by(), 4.0F, 1.0F);
                // applyFinalBlow runs before func_174812_G on this clone, so the target's outcome
                // is settled first.
                this.applyFinalBlow(entity);
                this.func_174812_G();
            }

        }
    }

    /**
     * Checks run in this order. The final-annihilation guard calls func_70606_j(1.0F) and returns
     * false for any hit that would take func_110143_aJ to 0 or below. Attackers with the same
     * owner and stands they use are then ignored, and func_180431_b may reject the source. Only
     * after that is the hit passed to the parent.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (this.getPersistentData().func_74767_n("InFinalAnnihilation") && this.func_110143_aJ() - amount <= 0.0F) {
            this.func_70606_j(1.0F);
            return false;
        } else {
            Entity entity = source.func_76346_g();
            if (entity instanceof SummonedPlayerEntity && this.isSameOwner((SummonedPlayerEntity)entity)) {
                return false;
            } else {
                if (entity instanceof StandEntity) {
                    LivingEntity user = ((StandEntity)entity).getUser();
                    if (user instanceof SummonedPlayerEntity && this.isSameOwner((SummonedPlayerEntity)user)) {
                        return false;
                    }
                }

                if (this.func_180431_b(source)) {
                    return false;
                } else {
                    // Any hit that gets this far clears ORDERED_TO_SIT, the same flag that func_233687_w_
                    // writes.
                    this.setOrderedToSit(false);
                    // Damage from a non-null attacker that is not a player, creature or stand
                    // becomes (amount + 1) / 2. For example, 9 becomes 5, 1 stays 1, and amounts below
                    // 1 rise slightly. Damage with no attacker is unchanged.
                    if (entity != null && !(entity instanceof PlayerEntity) && !(entity instanceof CreatureEntity) && !(entity instanceof StandEntity)) {
                        amount = (amount + 1.0F) / 2.0F;
                    }

                    // The attacker becomes the target only if the hit landed and it is a
                    // LivingEntity that is not a SummonedPlayerEntity, not a stand used by one,
                    // and not the owner player.
                    boolean hurt = super.func_70097_a(source, amount);
                    if (hurt && entity instanceof LivingEntity) {
                        boolean shouldRetaliate = true;
                        if (entity instanceof SummonedPlayerEntity) {
                            shouldRetaliate = false;
                        }

                        if (entity instanceof StandEntity && ((StandEntity)entity).getUser() instanceof SummonedPlayerEntity) {
                            shouldRetaliate = false;
                        }

                        if (shouldRetaliate) {
                            boolean skip = false;
                            if (entity instanceof PlayerEntity && this.func_152114_e((LivingEntity)entity)) {
                                skip = true;
                            }

                            if (entity instanceof SummonedPlayerEntity && this.isSameOwner((SummonedPlayerEntity)entity)) {
                                skip = true;
                            }

                            if (!skip) {
                                this.func_70624_b((LivingEntity)entity);
                            }
                        }
                    }

                    return hurt;
                }
            }
        }
    }

    /**
     * Melee hit: after refusing allies, it deals the attribute value cut to an int (2.0 deals 2,
     * and 2.9 would also deal 2) and returns whether the target's func_70097_a accepted the hit.
     */
    @Override
    public boolean func_70652_k(Entity entity) {
        // Stands used by any SummonedPlayerEntity are never hit, whoever owns them. Stands used by the
        // owner are never hit either.
        if (entity instanceof StandEntity) {
            LivingEntity user = ((StandEntity)entity).getUser();
            if (user instanceof SummonedPlayerEntity || user instanceof PlayerEntity && this.func_152114_e(user)) {
                return false;
            }
        }

        // Copies with the same owner UUID and the owner player are refused; a copy with no owner
        // UUID on either side is not treated as an ally.
        if (entity instanceof SummonedPlayerEntity && this.isSameOwner((SummonedPlayerEntity)entity)) {
            return false;
        } else if (entity instanceof PlayerEntity && this.func_152114_e((LivingEntity)entity)) {
            return false;
        } else {
            if (entity instanceof StandEntity) {
                LivingEntity user = ((StandEntity)entity).getUser();
                if (user instanceof SummonedPlayerEntity) {
                    if (this.isSameOwner((SummonedPlayerEntity)user)) {
                        return false;
                    }
                } else if (user instanceof PlayerEntity && this.func_152114_e(user)) {
                    return false;
                }
            }

            boolean hurt = entity.func_70097_a(DamageSource.func_76358_a(this), (float)((int)this.func_233637_b_(Attributes.field_233823_f_)));
            if (hurt) {
                // func_174815_a runs only after a hit has landed.
                this.func_174815_a(this, entity);
                // Annihilation clones add a second hit of 10 with another damage source, a sound,
                // and 20 particles one block above the target's position.
                if (entity instanceof LivingEntity && this.getPersistentData().func_74767_n("IsAnnihilationClone")) {
                    LivingEntity livingTarget = (LivingEntity)entity;
                    livingTarget.func_70097_a(DamageSource.field_76376_m, 10.0F);
                    this.field_70170_p.func_184148_a(null, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), SoundEvents.field_187849_gA, SoundCategory.HOSTILE, 1.0F, 1.0F);
                    if (this.field_70170_p instanceof ServerWorld) {
                        ((ServerWorld)this.field_70170_p).func_195598_a(ParticleTypes.field_197616_i, livingTarget.func_226277_ct_(), livingTarget.func_226278_cu_() + 1.0D, livingTarget.func_226281_cx_(), 20, 0.5D, 0.5D, 0.5D, 0.1D);
                    }
                }
            }

            return hurt;
        }
    }

    /**
     * With tame true, the attribute base copies the owner's func_110138_aP and func_70606_j gets
     * the same value; for example an owner value of 40 gives the copy 40 of 40, and with no owner
     * found it uses 20. With tame false the base becomes 8 and func_70606_j is not called.
     */
    @Override
    public void func_70903_f(boolean tame) {
        super.func_70903_f(tame);
        if (tame) {
            LivingEntity entity = this.func_70902_q();
            if (entity != null) {
                float maxHealth = entity.func_110138_aP();
                this.func_110148_a(Attributes.field_233818_a_).func_111128_a(maxHealth);
                this.func_70606_j(maxHealth);
            } else {
                this.func_110148_a(Attributes.field_233818_a_).func_111128_a(20.0D);
                this.func_70606_j(20.0F);
            }
        } else {
            this.func_110148_a(Attributes.field_233818_a_).func_111128_a(8.0D);
        }

    }

    /**
     * Reads the same synced flag as isOrderedToSit.
     */
    public boolean func_233685_eM_() {
        return this.field_70180_af.func_187225_a(ORDERED_TO_SIT);
    }

    /**
     * Writes the synced flag, then writes it again with the same value through setOrderedToSit.
     */
    public void func_233687_w_(boolean orderedToSit) {
        this.field_70180_af.func_187227_b(ORDERED_TO_SIT, orderedToSit);
        this.setOrderedToSit(orderedToSit);
    }

    public void setOrderedToSit(boolean orderedToSit) {
        this.field_70180_af.func_187227_b(ORDERED_TO_SIT, orderedToSit);
    }

    public boolean isOrderedToSit() {
        return this.field_70180_af.func_187225_a(ORDERED_TO_SIT);
    }

    /**
     * STATE must be written before updateGoals and updateHeldItem, since both read it back through
     * getState.
     */
    public void setState(int state) {
        this.field_70180_af.func_187227_b(STATE, state);
        this.updateGoals();
        this.updateHeldItem();
    }

    public int getState() {
        return this.field_70180_af.func_187225_a(STATE);
    }

    /**
     * The owner constructor reads this entry for the next copy made for that owner.
     */
    public static void setSavedState(UUID uuid, int state) {
        SAVED_STATES.put(uuid, state);
    }

    /**
     * Unknown owners get STATE_ANNIHILATE, although a copy that never had setState called starts
     * in STATE_SHOOT.
     */
    public static int getSavedState(UUID uuid) {
        return SAVED_STATES.getOrDefault(uuid, STATE_ANNIHILATE);
    }

    /**
     * STOP and FOLLOW leave the current item in place; the shooting and annihilation states each
     * get a fresh colt with 6 bullets, replacing any colt already held.
     */
    private void updateHeldItem() {
        switch (this.getState()) {
            case STATE_SHOOT:
                ItemStack stack = new ItemStack(ItemRegistry.coltCustom.get());
                stack.func_196082_o().func_74768_a("bullets", 6);
                this.func_184611_a(Hand.MAIN_HAND, stack);
                break;
            case STATE_MELEE:
                this.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151048_u));
                break;
            case STATE_MELEE_GIVE:
                this.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
                break;
            case STATE_ANNIHILATE:
                ItemStack coltStack = new ItemStack(ItemRegistry.coltCustom.get());
                coltStack.func_196082_o().func_74768_a("bullets", 6);
                this.func_184611_a(Hand.MAIN_HAND, coltStack);
        }

    }

    /**
     * Returns null, so no offspring is produced.
     */
    @Nullable
    public AgeableEntity func_241840_a(ServerWorld world, AgeableEntity entity) {
        return null;
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74768_a("LifeTime", this.lifeTime);
        nbt.func_74768_a("State", this.getState());
        nbt.func_74778_a("OwnerName", this.field_70180_af.func_187225_a(OWNER_NAME));
        if (this.ownerUuid != null) {
            nbt.func_186854_a("OwnerUUID", this.ownerUuid);
        }

        if (this.ownerProfile != null) {
            CompoundNBT profileNbt = new CompoundNBT();
            profileNbt.func_186854_a("Id", this.ownerProfile.getId());
            profileNbt.func_74778_a("Name", this.ownerProfile.getName());
            nbt.func_218657_a("OwnerGameProfile", profileNbt);
        }

        if (this.targetProfile != null) {
            CompoundNBT profileNbt = new CompoundNBT();
            profileNbt.func_186854_a("Id", this.targetProfile.getId());
            profileNbt.func_74778_a("Name", this.targetProfile.getName());
            nbt.func_218657_a("TargetGameProfile", profileNbt);
        }

    }

    /**
     * Restores in order: parent data, then health again, then this class's fields, and last STATE
     * followed by updateGoals, which needs the restored state; SAVED_STATES plays no part here.
     */
    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // The parent loader tames this entity again after reading its health, which fills it up.
        if (nbt.func_74764_b("Health")) {
            this.func_70606_j((float)nbt.func_74769_h("Health"));
        }

        // Missing keys read as 0 or an empty string, so a save without them starts at age 0 with a
        // blank name.
        this.lifeTime = nbt.func_74762_e("LifeTime");
        this.field_70180_af.func_187227_b(OWNER_NAME, nbt.func_74779_i("OwnerName"));
        // The UUID entry is checked before it is read, so a missing OwnerUUID leaves the field as
        // it was.
        if (nbt.func_186855_b("OwnerUUID")) {
            this.ownerUuid = nbt.func_186857_a("OwnerUUID");
        }

        if (nbt.func_74764_b("OwnerGameProfile")) {
            CompoundNBT profileNbt = nbt.func_74775_l("OwnerGameProfile");
            UUID uuid = profileNbt.func_186857_a("Id");
            String name = profileNbt.func_74779_i("Name");
            this.ownerProfile = new GameProfile(uuid, name);
        }

        if (nbt.func_74764_b("TargetGameProfile")) {
            CompoundNBT profileNbt = nbt.func_74775_l("TargetGameProfile");
            UUID uuid = profileNbt.func_186857_a("Id");
            String name = profileNbt.func_74779_i("Name");
            this.targetProfile = new GameProfile(uuid, name);
        }

        // The goals follow the saved combat state; the held item was loaded with the entity.
        this.field_70180_af.func_187227_b(STATE, nbt.func_74762_e("State"));
        this.updateGoals();
    }

    @Nullable
    public UUID func_184753_b() {
        return this.ownerUuid;
    }

    public void func_184754_b(@Nullable UUID uuid) {
        this.ownerUuid = uuid;
    }

    /**
     * Returns null, so no sound event is supplied from here.
     */
    protected SoundEvent func_184639_G() {
        return null;
    }

    /**
     * This method and the next return fixed vanilla sound events; the damage source is not
     * consulted.
     */
    protected SoundEvent func_184601_bQ(DamageSource source) {
        return SoundEvents.field_187800_eb;
    }

    protected SoundEvent func_184615_bR() {
        return SoundEvents.field_187798_ea;
    }

    /**
     * Returns false for every player.
     */
    public boolean func_184652_a(PlayerEntity entity) {
        return false;
    }

    /**
     * Reads the synced name, so it gives the same value on the client as on the server.
     */
    public String getOwnerName() {
        return this.field_70180_af.func_187225_a(OWNER_NAME);
    }

    public GameProfile getOwnerProfile() {
        return this.ownerProfile;
    }

    public GameProfile getTargetProfile() {
        return this.targetProfile;
    }

    public void setTargetProfile(GameProfile profile) {
        this.targetProfile = profile;
    }

    /**
     * Prefers the target profile and returns null when neither profile is set.
     */
    public GameProfile getDisplayProfile() {
        return this.targetProfile != null ? this.targetProfile : this.ownerProfile;
    }

    /**
     * Ranged hit: it needs burstCooldown at 0 and a ColtItem holding bullets. On the server a
     * bullet starts 0.8 along the look vector from this copy's func_174824_e(1.0F) point, is aimed
     * at the target's func_174824_e(1.0F) point with up to ±0.01 of jitter per axis, and is given
     * a velocity of length 2.5. The bullet and burst counters change on both sides.
     */
    public void func_82196_d(LivingEntity target, float power) {
        if (this.burstCooldown <= 0) {
            ItemStack stack = this.func_184586_b(Hand.MAIN_HAND);
            if (stack.func_77973_b() instanceof ColtItem) {
                CompoundNBT nbt = stack.func_196082_o();
                int bullets = nbt.func_74762_e("bullets");
                if (bullets > 0) {
                    if (!this.field_70170_p.func_201670_d()) {
                        Vector3d eye = target.func_174824_e(1.0F);
                        Vector3d look = this.func_70040_Z();
                        // The two cross products give axes perpendicular to the look vector, used
                        // only to nudge the start point by 0.1 on each.
                        Vector3d up = look.func_72431_c(new Vector3d(0.0D, 1.0D, 0.0D)).func_72432_b();
                        Vector3d side = up.func_72431_c(look).func_72432_b();
                        Vector3d offset = look.func_186678_a(0.8D).func_178787_e(up.func_186678_a(0.1D)).func_178787_e(side.func_186678_a(-0.1D));
                        Vector3d start = this.func_174824_e(1.0F).func_178787_e(offset);
                        Vector3d toTarget = eye.func_178788_d(start).func_72432_b();
                        double spread = 0.02D;
                        Vector3d velocity = toTarget.func_72441_c((this.field_70146_Z.nextDouble() - 0.5D) * spread, (this.field_70146_Z.nextDouble() - 0.5D) * spread, (this.field_70146_Z.nextDouble() - 0.5D) * spread).func_72432_b();
                        BulletEntity bullet = new BulletEntity(this, this.field_70170_p);
                        bullet.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
                        bullet.func_213317_d(velocity.func_186678_a(2.5D));
                        this.field_70170_p.func_217376_c(bullet);
                        // The pitch ranges from 0.6 to 1.0.
                        float pitch = 0.6F + this.field_70146_Z.nextFloat() * 0.4F;
                        this.field_70170_p.func_184148_a(null, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), SoundRegistry.coltShoot.get(), SoundCategory.HOSTILE, 0.4F, pitch);
                    }

                    nbt.func_74768_a("bullets", bullets - 1);
                    ++this.shotCount;
                    // After the sixth shot burstCooldown becomes 90, so the next call fires only
                    // once the tick has counted it back down to 0.
                    if (this.shotCount >= SHOTS_PER_BURST) {
                        this.shotCount = 0;
                        this.burstCooldown = BURST_COOLDOWN;
                    }

                }
            }
        }
    }

    @Override
    public ITextComponent func_145748_c_() {
        return (this.getPersistentData().func_74767_n("IsAnnihilationClone") && this.targetProfile != null ? StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(this.targetProfile.getName()) : StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(this.getOwnerName()));
    }

    @Override
    public ITextComponent func_200200_C_() {
        return (this.getPersistentData().func_74767_n("IsAnnihilationClone") && this.targetProfile != null ? StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(this.targetProfile.getName()) : StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(this.getOwnerName()));
    }

    /**
     * Two copies count as allies only when both owner UUIDs are set and equal; a null on either
     * side, or a null other, gives false.
     */
    public boolean isSameOwner(SummonedPlayerEntity other) {
        if (other == null) {
            return false;
        } else {
            UUID myOwner = this.func_184753_b();
            UUID otherOwner = other.func_184753_b();
            return myOwner != null && otherOwner != null ? myOwner.equals(otherOwner) : false;
        }
    }

    /**
     * killThreshold and percentDamage are read from the config on each call. If func_110138_aP or
     * the current health is at or below the threshold, the target gets func_174812_G; otherwise it
     * takes health × percentDamage, for example 9 for a health of 18 and 0.5. A null target, or
     * one for which func_70089_S is false, is skipped.
     */
    private void applyFinalBlow(PlayerEntity entity) {
        if (entity != null && entity.func_70089_S()) {
            double killThreshold = RotpD4cConfig.getConfig(false).killThreshold.get();
            double percentDamage = RotpD4cConfig.getConfig(false).percentDamage.get();
            float health = entity.func_110143_aJ();
            if (entity.func_110138_aP() <= killThreshold || health <= killThreshold) {
                entity.func_174812_G();
            } else {
                entity.func_70097_a(DamageSource.field_76380_i, (float)(health * percentDamage));
            }
        }

    }

    /**
     * Target goal that measures candidates from the owner instead of from this copy, out to 40
     * blocks.
     */
    public static class OwnerNearestTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {
        private final SummonedPlayerEntity stand;
        private static final double MAX_DISTANCE = 40.0D;

        public OwnerNearestTargetGoal(SummonedPlayerEntity stand, Class<T> targetClass, boolean checkSight) {
            super(stand, targetClass, checkSight);
            this.stand = stand;
        }

        /**
         * Reports MAX_DISTANCE in place of the parent's value.
         */
        protected double func_111175_f() {
            return MAX_DISTANCE;
        }

        @Override
        public boolean func_75250_a() {
            // The parent's own check has to pass first; its pick is then replaced in field_75309_a
            // by the candidate closest to the owner.
            if (!super.func_75250_a()) {
                return false;
            } else {
                LivingEntity entity = this.stand.func_70902_q();
                if (entity == null) {
                    return false;
                } else {
                    T target = this.findTarget(entity);
                    if (target != null) {
                        this.field_75309_a = target;
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }

        // Picks the attackable target closest to the owner
        private T findTarget(LivingEntity entity) {
            // The search box reaches 40 beyond the owner's box on every axis, so the straight-line
            // distance check drops its corners; when field_75297_f is set, sight is checked from
            // this copy, not from the owner.
            List<T> list = this.field_75299_d.field_70170_p.func_175647_a(this.field_75307_b, entity.func_174813_aQ().func_186662_g(MAX_DISTANCE), (candidate) -> {
                if (candidate != null && candidate.func_70089_S()) {
                    if (entity.func_70032_d(candidate) > MAX_DISTANCE) {
                        return false;
                    } else {
                        return this.field_75299_d.func_213336_c(candidate) && (!this.field_75297_f || this.field_75299_d.func_70635_at().func_75522_a(candidate));
                    }
                } else {
                    return false;
                }
            });
            if (list.isEmpty()) {
                return null;
            } else {
                LivingEntity closest = null;
                double closestDistance = Double.MAX_VALUE;
                // The strict less-than keeps the first of several equally distant candidates.
                for(LivingEntity candidate : list) {
                    double distance = entity.func_70032_d(candidate);
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        closest = candidate;
                    }
                }
                return (T) closest;
            }
        }

        @Override
        public boolean func_75253_b() {
            // Keeps the target only while it stays within 40 blocks of the owner; with no owner
            // the goal lets go.
            if (!super.func_75253_b()) {
                return false;
            } else {
                LivingEntity entity = this.stand.func_70902_q();
                if (entity != null && this.field_75309_a != null) {
                    return entity.func_70032_d(this.field_75309_a) > MAX_DISTANCE ? false : true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Goal for STATE_ANNIHILATE that picks one of three modes on each tick from distance and
     * recent damage, swaps the held item to match, then attacks and moves. It claims the MOVE and
     * LOOK flags.
     */
    public static class AnnihilationAttackGoal extends Goal {
        private final SummonedPlayerEntity stand;
        private final double speed;
        private final float attackRange;
        private LivingEntity target;
        /**
         * lastTargetTick and sightCounter follow the target; func_75251_c resets both.
         */
        private int lastTargetTick = -1;
        private int sightCounter;
        /**
         * Strafing direction flags and timer, re-rolled inside strafe.
         */
        private boolean strafeRight;
        private boolean moveBackward;
        private int strafeTimer = -1;
        /**
         * At 2.5 blocks or less the sword mode wins and at 8 or more the gun mode does, unless the
         * provoked rule applies first.
         */
        private static final double FAR_DISTANCE = 8.0D;
        private static final double CLOSE_DISTANCE = 2.5D;
        private static final double EXTRA_DISTANCE = 1.5D;
        /**
         * These cooldowns drop by one each tick in func_75246_d: attackCooldown between any two
         * attacks, standCooldown between stand uses and modeCooldown between mode switches.
         */
        private int attackCooldown = 0;
        private int standCooldown = 0;
        /**
         * Set when the copy was hurt recently, and cleared 60 ticks later or after a stand use.
         */
        private boolean provoked = false;
        private int provokeTimer = 0;
        // 0 = gun, 1 = sword, 2 = empty hand with the summoned stand
        private int mode = 0;
        private int modeCooldown = 0;

        public AnnihilationAttackGoal(SummonedPlayerEntity stand, double speed, float range) {
            this.stand = stand;
            this.speed = speed;
            this.attackRange = range;
            this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Starts only in STATE_ANNIHILATE with a current target for which func_70089_S is true,
         * and caches that target for the ticks that follow.
         */
        public boolean func_75250_a() {
            if (this.stand.getState() != STATE_ANNIHILATE) {
                return false;
            } else {
                LivingEntity entity = this.stand.func_70638_az();
                if (entity != null && entity.func_70089_S()) {
                    this.target = entity;
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Keeps running while the start condition holds or while func_75500_f on the navigator is
         * false.
         */
        public boolean func_75253_b() {
            return this.func_75250_a() || !this.stand.func_70661_as().func_75500_f();
        }

        /**
         * Resetting mode to 0 makes updateItem put a colt back in the hand when the goal stops.
         */
        public void func_75251_c() {
            this.target = null;
            this.sightCounter = 0;
            this.lastTargetTick = -1;
            this.stand.func_213395_q(false);
            this.mode = 0;
            this.updateItem();
        }

        public void func_75246_d() {
            if (this.target != null) {
                double distance = this.stand.func_70032_d(this.target);
                boolean canSee = this.stand.func_70635_at().func_75522_a(this.target);
                if (canSee) {
                    ++this.sightCounter;
                } else {
                    --this.sightCounter;
                }

                // The copy is provoked when there is a last attacker and func_142015_aE lies
                // within the last 60 ticks of field_70173_aa. The timer is refilled on each tick
                // this holds, so the state lasts up to 60 ticks after it stops holding.
                if (this.stand.func_70643_av() != null && this.stand.func_142015_aE() > this.stand.field_70173_aa - 60) {
                    this.provoked = true;
                    this.provokeTimer = 60;
                }

                if (this.provokeTimer > 0) {
                    --this.provokeTimer;
                    if (this.provokeTimer <= 0) {
                        this.provoked = false;
                    }
                }

                if (this.attackCooldown > 0) {
                    --this.attackCooldown;
                }

                if (this.standCooldown > 0) {
                    --this.standCooldown;
                }

                if (this.modeCooldown > 0) {
                    --this.modeCooldown;
                }

                // The order matters: the mode is chosen first, then the matching item is held,
                // then the attack uses that mode, and movement reads the mode last.
                this.updateMode(distance);
                this.updateItem();
                this.performAttack(distance, canSee);
                this.moveTowardTarget(distance, canSee);
                this.stand.func_70671_ap().func_75651_a(this.target, 30.0F, 30.0F);
            }
        }

        /**
         * Chooses a mode from distance, with hysteresis in the middle band: gun turns to sword
         * below 7 and sword turns back to gun above 3.5. For example 2 blocks gives the sword, 10
         * gives the gun, and 3 while provoked with standCooldown at 0 gives mode 2. A change
         * applies only when modeCooldown is 0, and it then blocks further changes for 20 ticks.
         */
        private void updateMode(double distance) {
            int newMode = this.mode;
            if (this.provoked && this.standCooldown <= 0 && distance <= 3.0D) {
                newMode = 2;
            } else if (distance <= CLOSE_DISTANCE) {
                newMode = 1;
            } else if (distance >= FAR_DISTANCE) {
                newMode = 0;
            } else if (this.provoked && this.standCooldown <= 0) {
                newMode = 2;
            } else if (this.mode == 1 && distance > 3.5D) {
                newMode = 0;
            } else if (this.mode == 0 && distance < 7.0D) {
                newMode = 1;
            }

            if (newMode != this.mode && this.modeCooldown <= 0) {
                this.mode = newMode;
                this.modeCooldown = 20;
            }

        }

        /**
         * Replaces the item only when it does not match the mode, so the colt's bullet tag is kept
         * from tick to tick.
         */
        private void updateItem() {
            ItemStack stack = this.stand.func_184586_b(Hand.MAIN_HAND);
            switch (this.mode) {
                case 0:
                    if (!(stack.func_77973_b() instanceof ColtItem)) {
                        ItemStack coltStack = new ItemStack(ItemRegistry.coltCustom.get());
                        coltStack.func_196082_o().func_74768_a("bullets", 6);
                        this.stand.func_184611_a(Hand.MAIN_HAND, coltStack);
                    }
                    break;
                case 1:
                    if (stack.func_77973_b() != Items.field_151048_u) {
                        this.stand.func_184611_a(Hand.MAIN_HAND, new ItemStack(Items.field_151048_u));
                    }
                    break;
                case 2:
                    if (!stack.func_190926_b()) {
                        this.stand.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
                    }
            }

        }

        /**
         * Gun shots need the target within attackRange and in sight and set a cooldown of 15;
         * sword hits need 2.5 blocks and set 20; mode 2 hands off to giveStandAndHit.
         */
        private void performAttack(double distance, boolean canSee) {
            if (this.attackCooldown <= 0) {
                switch (this.mode) {
                    case 0:
                        if (distance <= this.attackRange && canSee) {
                            this.stand.func_82196_d(this.target, 1.0F);
                            this.attackCooldown = 15;
                        }
                        break;
                    case 1:
                        if (distance <= CLOSE_DISTANCE) {
                            this.stand.func_70652_k(this.target);
                            this.attackCooldown = 20;
                        }
                        break;
                    case 2:
                        if (this.standCooldown <= 0 && distance <= 3.0D) {
                            this.giveStandAndHit();
                        }
                }

            }
        }

        /**
         * Server only: runs the give command as this copy, hits the target, sets a stand cooldown
         * of 40 and an attack cooldown of 20, and ends the provoked state; on the client none of
         * these values change.
         */
        private void giveStandAndHit() {
            if (!this.stand.field_70170_p.func_201670_d() && this.stand.func_184102_h() != null) {
                this.stand.func_184102_h().func_195571_aL().func_197059_a(this.stand.func_184102_h().func_195573_aM().func_197031_a().func_197033_a(2).func_197024_a(this.stand), "stand give @s rotp_d2c:d2c");
                this.stand.func_70652_k(this.target);
                this.standCooldown = 40;
                this.attackCooldown = 20;
                this.provoked = false;
                this.provokeTimer = 0;
            }
        }

        /**
         * Beyond attackRange it moves toward the target. Inside it, sword mode moves in at 1.2
         * times speed past 2.5 blocks, strafes under 1 block and calls func_75499_g in between,
         * while gun mode under 2.5 strafes when the target is in sight. In the remaining cases a
         * provoked copy strafes, and otherwise it moves in only when the target is out of sight.
         * For example, 20 blocks with a range of 15 moves in, and sword mode at 2 blocks stops.
         */
        private void moveTowardTarget(double distance, boolean canSee) {
            if (distance > this.attackRange) {
                this.stand.func_70661_as().func_75497_a(this.target, this.speed);
            } else if (this.mode == 1) {
                if (distance > CLOSE_DISTANCE) {
                    this.stand.func_70661_as().func_75497_a(this.target, this.speed * 1.2D);
                } else if (distance < 1.0D) {
                    this.strafe(distance);
                } else {
                    this.stand.func_70661_as().func_75499_g();
                }
            } else if (distance < CLOSE_DISTANCE && this.mode == 0) {
                if (canSee) {
                    this.strafe(distance);
                } else {
                    this.stand.func_70661_as().func_75497_a(this.target, this.speed);
                }
            } else if (distance >= FAR_DISTANCE) {
                if (!canSee) {
                    this.stand.func_70661_as().func_75497_a(this.target, this.speed);
                } else {
                    this.stand.func_70661_as().func_75499_g();
                }
            } else if (this.provoked) {
                this.strafe(distance);
            } else if (!canSee) {
                this.stand.func_70661_as().func_75497_a(this.target, this.speed);
            } else {
                this.stand.func_70661_as().func_75499_g();
            }

        }

        /**
         * Every 20 to 39 calls, each direction has a 30% chance to flip; distance then overrides
         * the backward flag, so the copy backs off under 4 blocks and advances beyond 8.
         * func_188488_a receives ±0.5 for both arguments, and the copy keeps turning toward the
         * target.
         */
        private void strafe(double distance) {
            if (--this.strafeTimer <= 0) {
                if (this.stand.func_70681_au().nextFloat() < 0.3F) {
                    this.strafeRight = !this.strafeRight;
                }

                if (this.stand.func_70681_au().nextFloat() < 0.3F) {
                    this.moveBackward = !this.moveBackward;
                }

                this.strafeTimer = 20 + this.stand.func_70681_au().nextInt(20);
            }

            if (this.strafeTimer > -1) {
                if (distance < 4.0D) {
                    this.moveBackward = true;
                } else if (distance > FAR_DISTANCE) {
                    this.moveBackward = false;
                }

                this.stand.func_70605_aq().func_188488_a(this.moveBackward ? -0.5F : 0.5F, this.strafeRight ? 0.5F : -0.5F);
                this.stand.func_70625_a(this.target, 30.0F, 30.0F);
            } else {
                this.stand.func_70661_as().func_75497_a(this.target, this.speed);
            }

        }
    }

    /**
     * Hurt-by target goal with no excluded classes that declines when the last attacker is the
     * owner player.
     */
    private static class HurtByNonAllyGoal extends HurtByTargetGoal {
        private final SummonedPlayerEntity stand;

        public HurtByNonAllyGoal(SummonedPlayerEntity stand) {
            super(stand, new Class[0]);
            this.stand = stand;
        }

        @Override
        public boolean func_75250_a() {
            if (!super.func_75250_a()) {
                return false;
            } else {
                LivingEntity entity = this.stand.func_70643_av();
                if (entity instanceof PlayerEntity && this.stand.func_152114_e(entity)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Fixed holder for the particle count, horizontal spread and vertical height computed by
     * getParams.
     */
    private static class AnnihilationParams {
        public final int count;
        public final double spread;
        public final double height;

        public AnnihilationParams(int count, double spread, double height) {
            this.count = count;
            this.spread = spread;
            this.height = height;
        }
    }
}
