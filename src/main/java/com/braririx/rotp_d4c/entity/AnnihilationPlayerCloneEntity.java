/*
 * Implements a mob bound to one player by UUID that closes in on that player and, once touching,
 * runs a timed damage sequence ending with finishTarget applied to the player. On the server, each
 * update first re-resolves the player with findTarget, then advances the sequence in
 * tickAnnihilation, then handles contact and movement. startAnnihilation can also be reached from
 * the collision and attack hooks. The sequence's flags, counter, contact state and flight start
 * height live in the entity's persistent data compound, while UUID, profile and lifetime are
 * written by the save hook. The damage and death hooks cut the sequence short through explode, and
 * a missing or dead target or more than 1200 ticks of life sends the entity through vanish.
 */
package com.braririx.rotp_d4c.entity;

import com.mojang.authlib.GameProfile;
import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Bound to at most one target player; the two constructors differ only in whether that binding is
 * made.
 */
public class AnnihilationPlayerCloneEntity extends CreatureEntity {
   /**
    * Synced string with the target's name, so the name methods have a value when no profile is
    * present; func_70088_a registers it with an empty default.
    */
   private static final DataParameter<String> OWNER_NAME = EntityDataManager.func_187226_a(AnnihilationPlayerCloneEntity.class, DataSerializers.field_187194_d);
   /**
    * Source for the self-damage this entity takes during the sequence; the hurt override accepts
    * it alongside one vanilla source and rejects every other.
    */
   public static final DamageSource ANNIHILATION_DAMAGE = new DamageSource("annihilation") {
      @Override
      public ITextComponent func_151519_b(LivingEntity entity) {
         // The death message key receives the dying entity's display name as its argument.
         return new TranslationTextComponent("death.attack.annihilation", entity.func_145748_c_());
      }
   }.func_76348_h().func_151518_m().func_82726_p();
   
   /**
    * Saved identity of the target and the only value findTarget matches players against.
    */
   private UUID targetUuid;
   /**
    * Cached player reference, not saved: null after loading until findTarget matches the UUID, and
    * checked for being alive on each update.
    */
   private PlayerEntity target;
   /**
    * Saved profile, preferred over the synced OWNER_NAME by both name methods.
    */
   private GameProfile targetProfile;
   /**
    * Server updates lived; saved and loaded so a reloaded entity keeps its age toward
    * MAX_LIFE_TICKS.
    */
   private int lifeTime = 0;
   /**
    * The update vanishes the entity on the first tick lifeTime exceeds this, tick 1201.
    */
   private static final int MAX_LIFE_TICKS = 1200;
   /**
    * Used both as the movement speed attribute and as the per-tick step in blocks when the update
    * moves the entity straight toward the target.
    */
   private static final double MOVE_SPEED = 0.3;
   /**
    * Distance at or under which isTouching counts contact even without overlapping boxes.
    */
   private static final double CONTACT_RANGE = 1.5;
   /**
    * Within this distance the update turns on flight and sets AttractionStarted.
    */
   private static final double ATTRACT_RANGE = 8.0;
   
   public AnnihilationPlayerCloneEntity(EntityType<? extends AnnihilationPlayerCloneEntity> type, World world) {
      super(type, world);
      this.func_94061_f(false);
   }
   
   /**
    * Captures the UUID, live reference and profile, writes the name into OWNER_NAME and copies the
    * display name as the custom name; a null target leaves all of them unset.
    */
   public AnnihilationPlayerCloneEntity(EntityType<? extends AnnihilationPlayerCloneEntity> type, World world, PlayerEntity target) {
      this(type, world);
      if (target != null) {
         this.targetUuid = target.func_110124_au();
         this.target = target;
         this.targetProfile = target.func_146103_bH();
         // Relies on OWNER_NAME being registered in func_70088_a, which the entity base
         // constructor reaches before this line runs.
         this.field_70180_af.func_187227_b(OWNER_NAME, target.func_200200_C_().getString());
         this.func_200203_b(target.func_145748_c_());
         this.func_174805_g(true);
      }
   }
   
   @Override
   protected void func_70088_a() {
      super.func_70088_a();
      // getOwnerName returns this empty default when no target was given.
      this.field_70180_af.func_187214_a(OWNER_NAME, "");
   }
   
   @Override
   protected void func_184651_r() {
      // No custom goals - we use our own tick-based logic
   }
   
   /**
    * 20 max health means each 2.5% self-hit costs 0.5 and each 0.25% hit 0.05, so the full
    * sequence takes 5 × 0.5 + 15 × 0.05 = 3.25 and self-damage alone does not kill.
    */
   public static AttributeModifierMap.MutableAttribute createAttributes() {
      return MobEntity.func_233666_p_()
              .func_233815_a_(Attributes.field_233818_a_, 20.0D)
              .func_233815_a_(Attributes.field_233821_d_, MOVE_SPEED)
              .func_233815_a_(Attributes.field_233819_b_, 64.0D);
   }
   
   @Override
   public void func_70071_h_() {
      super.func_70071_h_();
      
      // Everything below is server-only; the client runs just the super update.
      if (this.field_70170_p.field_72995_K) {
         return;
      }
      
      lifeTime++;
      
      if (lifeTime > MAX_LIFE_TICKS) {
         vanish();
         return;
      }
      
      // Order matters: the target is re-resolved before tickAnnihilation reads it, and
      // tickAnnihilation runs before the contact check, so on the tick startAnnihilation fires
      // here the counter is not advanced and sequence tick 1 is the next update.
      findTarget();
      tickAnnihilation();
      
      if (target != null && target.func_70089_S()) {
         double distance = func_70032_d(target);
         
         boolean touchingNow = isTouching(target);
         // Read before startAnnihilation so a sequence already running is never restarted from
         // here.
         boolean started = this.getPersistentData().func_74767_n("AnnihilationStarted");
         
         // Returning skips movement on the tick contact begins.
         if (touchingNow && !started) {
            startAnnihilation();
            return;
         }
         
         if (started) {
            // Keeps CurrentlyColliding current so the timed hits in tickAnnihilation and
            // playEffectStage land only while the two stay in contact.
            this.getPersistentData().func_74757_a("CurrentlyColliding", touchingNow);
         }
         
         if (distance <= ATTRACT_RANGE) {
            // AttractionStarted is never cleared in this class, so once the target has come within
            // 8 blocks the entity keeps homing even after the target moves farther off, only
            // without flight.
            this.getPersistentData().func_74757_a("AttractionStarted", true);
            
            // StartY is captured once per entry into range; leaving range clears FlightEnabled, so
            // the next entry records a fresh start height.
            if (!this.getPersistentData().func_74767_n("FlightEnabled")) {
               this.getPersistentData().func_74780_a("StartY", this.func_226278_cu_());
               this.getPersistentData().func_74757_a("FlightEnabled", true);
            }
            
            // Enable floating/flying through obstacles
            this.func_189654_d(true);
            this.field_70145_X = true;
         } else {
            // Outside attraction range - behave normally
            this.func_189654_d(false);
            this.field_70145_X = false;
            this.getPersistentData().func_74757_a("FlightEnabled", false);
         }
         
         // Movement sets the position directly: each update steps 0.3 blocks along the normalized
         // direction to the target's position. Example: a target 3 blocks due east gives a step of
         // (0.3, 0, 0).
         if (this.getPersistentData().func_74767_n("AttractionStarted")) {
            Vector3d targetLocation = target.func_213303_ch();
            Vector3d currentLocation = func_213303_ch();
            
            // Check if we're close enough to the target
            if (distance > 0.5) {
               // Move towards the target
               Vector3d direction = targetLocation.func_178788_d(currentLocation).func_72432_b();
               Vector3d movement = direction.func_186678_a(MOVE_SPEED);
               
               if (this.getPersistentData().func_74767_n("FlightEnabled")) {
                  double startY = this.getPersistentData().func_74769_h("StartY");
                  double currentY = this.func_226278_cu_();
                  double targetY = targetLocation.field_72448_b;
                  
                  // Climbs only while below the target's position and less than 3 blocks from
                  // StartY, so lift stops about 3 blocks from where flight began; with the 0.1
                  // added, a step is longer than 0.3.
                  if (currentY < targetY && Math.abs(currentY - startY) < 3.0) {
                     movement = movement.func_72441_c(0, 0.1, 0);
                  }
               }
               
               Vector3d newPos = currentLocation.func_178787_e(movement);
               this.func_70107_b(newPos.field_72450_a, newPos.field_72448_b, newPos.field_72449_c);
            } else {
               // Within 0.5 blocks the step shrinks to 0.1, keeping the entity pressed against the
               // target.
               Vector3d direction = targetLocation.func_178788_d(currentLocation).func_72432_b();
               Vector3d contactPos = currentLocation.func_178787_e(direction.func_186678_a(0.1));
               this.func_70107_b(contactPos.field_72450_a, contactPos.field_72448_b, contactPos.field_72449_c);
            }
         }
      } else {
         // A null target also lands here. An entity built without a target, or whose target is not
         // found within 64 blocks, vanishes on its first server tick.
         vanish();
      }
   }
   
   private void findTarget() {
      // Searches only when a UUID is known and the cached reference is missing or dead; otherwise
      // the cached player is kept with no lookup.
      if (targetUuid != null && (target == null || !target.func_70089_S())) {
         // Grows this entity's box by 64 blocks on each side; a target farther away stays
         // unresolved and the update then vanishes the entity.
         List<PlayerEntity> players = this.field_70170_p.func_217357_a(PlayerEntity.class, this.func_174813_aQ().func_186662_g(64.0D));
         for (PlayerEntity player : players) {
            if (player.func_110124_au().equals(targetUuid)) {
               target = player;
               break;
            }
         }
      }
   }
   
   /**
    * Particle count and spread widths sized to a target's bounding box.
    */
   private static class ParticleParams {
      public final int count;
      public final double spreadX;
      public final double spreadY;
      
      public ParticleParams(int count, double spreadX, double spreadY) {
         this.count = count;
         this.spreadX = spreadX;
         this.spreadY = spreadY;
      }
   }
   
   /**
    * Volume is the larger horizontal side squared times height, times 15, clamped to 20..100.
    * Example: a 0.6 by 1.8 by 0.6 box gives 0.648 × 15 = 9.72, cast to 9 and raised to 20, with
    * spreads 1.6 and 2.3; a 2 by 3 by 2 box gives 180, capped at 100.
    */
   private ParticleParams createParticleParams(Entity targetEntity) {
      if (targetEntity == null) {
         // A null target falls back to fixed values.
         return new ParticleParams(30, 2.0, 2.0);
      }
      
      net.minecraft.util.math.AxisAlignedBB bb = targetEntity.func_174813_aQ();
      double width = Math.max(bb.func_216364_b(), bb.func_216362_d());
      double height = bb.func_216360_c();
      
      double volume = width * width * height;
      int baseParticleCount = 15;
      int particleCount = Math.max(20, Math.min(100, (int)(volume * baseParticleCount)));
      
      return new ParticleParams(particleCount, width + 1.0, height + 0.5);
   }
   
   /**
    * Entry point from the update, collision and attack hooks; the AnnihilationStarted check makes
    * repeat calls do nothing, so the counter and effects start only once.
    */
   private void startAnnihilation() {
      if (!(this.field_70170_p instanceof ServerWorld) || target == null) {
         return;
      }
      
      if (this.getPersistentData().func_74767_n("AnnihilationStarted")) {
         return;
      }
      
      this.getPersistentData().func_74757_a("AnnihilationStarted", true);
      // Reset to 0 so tickAnnihilation's first increment yields 1, the tick that applies the
      // effect.
      this.getPersistentData().func_74768_a("AnnihilationTicks", 0);
      // Contact is assumed at start; the update refreshes it from isTouching on later ticks.
      this.getPersistentData().func_74757_a("CurrentlyColliding", true);
      
      ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
      Vector3d pos = func_213303_ch();
      
      // 30 particles in a 3 by 3 horizontal, 3-high region above this entity's position.
      for (int i = 0; i < 30; i++) {
         double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3;
         double offsetY = this.field_70170_p.field_73012_v.nextDouble() * 3;
         double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 3;
         
         serverWorld.func_195598_a(ParticleTypes.field_197599_J,
                 pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ,
                 1, 0, 0, 0, 0);
      }
      
      this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_206938_K,
              func_184176_by(), 5.0F, 0.8F);
   }
   
   /**
    * Timeline driven by AnnihilationTicks, advanced once per update while started with a target:
    * tick 1 applies the effect, ticks 20 to 100 in steps of 20 deal 2.5% hits while colliding,
    * tick 10 plays the sound, ticks 10 to 100 in steps of 10 spawn particles, and from tick 100
    * playEffectStage runs with progress ticks minus 100.
    */
   private void tickAnnihilation() {
      if (!this.getPersistentData().func_74767_n("AnnihilationStarted") || target == null) {
         return;
      }
      
      int ticks = this.getPersistentData().func_74762_e("AnnihilationTicks");
      ticks++;
      this.getPersistentData().func_74768_a("AnnihilationTicks", ticks);
      
      if (ticks == 1) {
         // 600 ticks at amplifier 79, given alike to the target, this entity and nearby
         // SummonedPlayerEntity instances.
         target.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
         this.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
         
         // Every SummonedPlayerEntity within 50 blocks of the target gets the same effect, except this
         // entity.
         List<SummonedPlayerEntity> stands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class,
                 target.func_174813_aQ().func_186662_g(50.0), stand -> !stand.equals(this));
         for (SummonedPlayerEntity stand : stands) {
            stand.func_195064_c(new EffectInstance(Effects.field_76421_d, 600, 79, false, true, true));
         }
      }
      
      boolean currentlyColliding = this.getPersistentData().func_74767_n("CurrentlyColliding");
      // Hits fall on ticks 20, 40, 60, 80 and 100, five at most. Example: a target with 20 max
      // health loses 0.5 per hit, 2.5 in all, whatever its current health.
      if (ticks % 20 == 0 && ticks <= 100 && currentlyColliding) {
         
         DamageSource damageSource = DamageSource.field_76380_i;
         float baseDamage = target.func_110138_aP() * 0.025F;
         
         target.func_70097_a(damageSource, baseDamage);
         
         // Self-hits use ANNIHILATION_DAMAGE because the hurt override drops other sources but
         // one.
         this.func_70097_a(ANNIHILATION_DAMAGE, this.func_110138_aP() * 0.025F);
         
         List<SummonedPlayerEntity> stands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class,
                 target.func_174813_aQ().func_186662_g(50.0), s -> !s.equals(this));
         for (SummonedPlayerEntity stand : stands) {
            stand.func_70097_a(damageSource, stand.func_110138_aP() * 0.025F);
         }
      }
      
      if (ticks == 10 && this.field_70170_p instanceof ServerWorld && target != null) {
         Vector3d pos = target.func_213303_ch();
         this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundRegistry.d4cAnnihilate.get(),
                 func_184176_by(), 2.0F, 1.0F);
      }
      
      // createParticleParams is rerun for each burst, so a target whose box changes gets resized
      // bursts.
      if (ticks % 10 == 0 && ticks <= 100 && this.field_70170_p instanceof ServerWorld) {
         ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
         Vector3d targetPos = target.func_213303_ch();
         
         ParticleParams particleParams = createParticleParams(target);
         
         for (int i = 0; i < particleParams.count; i++) {
            double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleParams.spreadX;
            double offsetY = this.field_70170_p.field_73012_v.nextDouble() * particleParams.spreadY;
            double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleParams.spreadX;
            
            serverWorld.func_195598_a(ParticleRegistry.annihilate.get(),
                    targetPos.field_72450_a + offsetX, targetPos.field_72448_b + offsetY, targetPos.field_72449_c + offsetZ,
                    1, 0, 0, 0, 0);
         }
      }
      
      // At tick 100 the last 2.5% hit above and progress 0 of the stage, with its 0.25% hit, land
      // in the same update.
      if (ticks >= 100) {
         playEffectStage(ticks - 100);
      }
   }
   
   /**
    * The stage ends at progress 60 (tick 160). Progress 0 to 59 spawns particles on the target's
    * faces, and damage falls on every 4th progress tick (0, 4, ... 56), 15 hits of 0.25% max
    * health. Progress 60 does the final burst, finishTarget, and then removes this entity.
    */
   private void playEffectStage(int effectProgress) {
      if (!(this.field_70170_p instanceof ServerWorld) || target == null) return;
      
      ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
      Vector3d targetPos = target.func_213303_ch();
      
      boolean currentlyColliding = this.getPersistentData().func_74767_n("CurrentlyColliding");
      // Example: a target with 20 max health loses 0.05 per hit, 0.75 over the 15 hits.
      if (effectProgress % 4 == 0 && currentlyColliding) {
         DamageSource damageSource = DamageSource.field_76380_i;
         float damageAmount = target.func_110138_aP() * 0.0025F;
         
         target.field_70172_ad = 0; // each hit lands, though it falls inside the last one's hurt cooldown
         target.func_70097_a(damageSource, damageAmount);
         this.func_70097_a(ANNIHILATION_DAMAGE, this.func_110138_aP() * 0.0025F);
         
         List<SummonedPlayerEntity> stands = this.field_70170_p.func_175647_a(SummonedPlayerEntity.class,
                 target.func_174813_aQ().func_186662_g(50.0), stand -> !stand.equals(this));
         for (SummonedPlayerEntity stand : stands) {
            stand.func_70097_a(damageSource, stand.func_110138_aP() * 0.0025F);
         }
      }
      
      ParticleParams particleParams = createParticleParams(target);
      
      if (effectProgress < 60) {
         // Count grows linearly to nearly three times the base. Example: a base of 20 gives 20 at
         // progress 0, 40 at progress 30 and 59 at progress 59.
         float progress = effectProgress / 60.0F;
         int particleCount = (int)(particleParams.count * (1 + progress * 2));
         
         net.minecraft.util.math.AxisAlignedBB bb = target.func_174813_aQ();
         double widthX = bb.func_216364_b();
         double height = bb.func_216360_c();
         double widthZ = bb.func_216362_d();
         
         for (int i = 0; i < particleCount; i++) {
            // Side picks a face: 0 and 1 the low and high Z faces, 2 and 3 the low and high X
            // faces, 4 the bottom at the target's Y and 5 the top at Y plus height; faces sit half
            // a width to each side of the target's position.
            int side = this.field_70170_p.field_73012_v.nextInt(6);
            double x = 0, y = 0, z = 0;
            double vx = 0, vy = 0, vz = 0;
            
            // Each face gets a value of 0.1 to 0.3 along its own axis, signed away from the box,
            // passed to the spawn call along with 0.1 as the last argument.
            switch (side) {
               case 0:
                  x = targetPos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthX;
                  y = targetPos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * height;
                  z = targetPos.field_72449_c - widthZ / 2;
                  vz = -0.1 - this.field_70170_p.field_73012_v.nextDouble() * 0.2;
                  break;
               case 1:
                  x = targetPos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthX;
                  y = targetPos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * height;
                  z = targetPos.field_72449_c + widthZ / 2;
                  vz = 0.1 + this.field_70170_p.field_73012_v.nextDouble() * 0.2;
                  break;
               case 2:
                  x = targetPos.field_72450_a - widthX / 2;
                  y = targetPos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * height;
                  z = targetPos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthZ;
                  vx = -0.1 - this.field_70170_p.field_73012_v.nextDouble() * 0.2;
                  break;
               case 3:
                  x = targetPos.field_72450_a + widthX / 2;
                  y = targetPos.field_72448_b + this.field_70170_p.field_73012_v.nextDouble() * height;
                  z = targetPos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthZ;
                  vx = 0.1 + this.field_70170_p.field_73012_v.nextDouble() * 0.2;
                  break;
               case 4:
                  x = targetPos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthX;
                  y = targetPos.field_72448_b;
                  z = targetPos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthZ;
                  vy = -0.1 - this.field_70170_p.field_73012_v.nextDouble() * 0.2;
                  break;
               case 5:
                  x = targetPos.field_72450_a + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthX;
                  y = targetPos.field_72448_b + height;
                  z = targetPos.field_72449_c + (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * widthZ;
                  vy = 0.1 + this.field_70170_p.field_73012_v.nextDouble() * 0.2;
                  break;
            }
            // Every axis also gets up to plus or minus 0.05 of jitter, the face's own axis
            // included.
            vx += (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
            vy += (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
            vz += (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 0.1;
            
            serverWorld.func_195598_a(ParticleRegistry.annihilate.get(),
                    x, y, z, 1, vx, vy, vz, 0.1);
         }
      } else {
         // Progress 60, reached at sequence tick 160: a burst of twice the base count over 1.5
         // times the usual spread, then finishTarget and removal, so this branch runs once.
         for (int i = 0; i < particleParams.count * 2; i++) {
            double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleParams.spreadX * 1.5;
            double offsetY = this.field_70170_p.field_73012_v.nextDouble() * particleParams.spreadY * 1.5;
            double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * particleParams.spreadX * 1.5;
            
            serverWorld.func_195598_a(ParticleTypes.field_197599_J,
                    targetPos.field_72450_a + offsetX, targetPos.field_72448_b + offsetY, targetPos.field_72449_c + offsetZ,
                    1, 0, 0, 0, 0);
         }
         
         this.field_70170_p.func_184148_a(null, targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c,
                 SoundEvents.field_187539_bB, func_184176_by(), 4.0F, 1.0F);
         
         finishTarget();
         this.func_70106_y();
      }
   }
   
   /**
    * Removes the entity without touching the target; particles and sound play only on a server
    * world, but removal happens either way.
    */
   private void vanish() {
      if (this.field_70170_p instanceof ServerWorld) {
         ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
         Vector3d pos = func_213303_ch();
         
         for (int i = 0; i < 20; i++) {
            double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2;
            double offsetY = this.field_70170_p.field_73012_v.nextDouble() * 2;
            double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2;
            
            serverWorld.func_195598_a(ParticleTypes.field_197598_I,
                    pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ,
                    1, 0, 0, 0, 0);
         }
         
         this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundRegistry.d4cTeleport.get(),
                 func_184176_by(), 1.0F, 0.8F);
      }
      
      this.func_70106_y();
   }
   
   @Override
   public void func_213281_b(CompoundNBT nbt) {
      super.func_213281_b(nbt);
      // Only the UUID and profile are saved, not the player reference; findTarget resolves the
      // player again after loading.
      if (this.targetUuid != null) {
         nbt.func_186854_a("TargetUUID", this.targetUuid);
      }
      if (this.targetProfile != null) {
         nbt.func_218657_a("TargetGameProfile", NBTUtil.func_180708_a(new CompoundNBT(), this.targetProfile));
      }
      nbt.func_74768_a("LifeTime", this.lifeTime);
   }
   
   @Override
   public void func_70037_a(CompoundNBT nbt) {
      super.func_70037_a(nbt);
      // OWNER_NAME is not restored on load; the name methods use the loaded profile instead.
      if (nbt.func_186855_b("TargetUUID")) {
         this.targetUuid = nbt.func_186857_a("TargetUUID");
      }
      if (nbt.func_74764_b("TargetGameProfile")) {
         this.targetProfile = NBTUtil.func_152459_a(nbt.func_74775_l("TargetGameProfile"));
      }
      // An absent LifeTime key reads as 0, so such an entity gets a fresh 1200-tick span.
      this.lifeTime = nbt.func_74762_e("LifeTime");
   }
   
   /**
    * The InFinalAnnihilation guard runs before the source filter, so while that flag is set no
    * source can kill this entity: a lethal amount pins health at 1 and reports no damage. After
    * that, only field_76376_m and ANNIHILATION_DAMAGE reach the normal damage path.
    */
   @Override
   public boolean func_70097_a(DamageSource source, float amount) {
      boolean inFinalAnnihilation = this.getPersistentData().func_74767_n("InFinalAnnihilation");
      
      if (inFinalAnnihilation) {
         if (this.func_110143_aJ() - amount <= 0) {
            this.func_70606_j(1);
            return false;
         }
      }
      
      if (source != DamageSource.field_76376_m && source != ANNIHILATION_DAMAGE) {
         return false;
      }
      
      boolean hurt = super.func_70097_a(source, amount);
      
      // A lethal hit during the sequence ends it early with the explosion and finishTarget.
      if (this.func_110143_aJ() <= 0 && this.getPersistentData().func_74767_n("AnnihilationStarted") && !inFinalAnnihilation) {
         // explode clears AnnihilationStarted, so whichever of this check and the death hook acts
         // first runs explode, and the other finds the flag off.
         explode();
      }
      
      return hurt;
   }
   
   @Override
   public void func_70645_a(DamageSource cause) {
      if (this.getPersistentData().func_74767_n("InFinalAnnihilation")) {
         this.func_70606_j(1);
         return;
      }
      
      if (this.getPersistentData().func_74767_n("AnnihilationStarted") && target != null && target.func_70089_S()) {
         explode();
      }
      super.func_70645_a(cause);
   }
   
   /**
    * Early end: 50 particles in a 4-wide, 4-high region and a sound at the target, then
    * finishTarget, so the target still takes its final hit even when progress 60 was never
    * reached.
    */
   private void explode() {
      if (target == null || !(this.field_70170_p instanceof ServerWorld)) return;
      
      ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
      Vector3d pos = target.func_213303_ch();
      
      for (int i = 0; i < 50; i++) {
         double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 4;
         double offsetY = this.field_70170_p.field_73012_v.nextDouble() * 4;
         double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 4;
         
         serverWorld.func_195598_a(ParticleTypes.field_197599_J,
                 pos.field_72450_a + offsetX, pos.field_72448_b + offsetY, pos.field_72449_c + offsetZ,
                 1, 0, 0, 0, 0);
      }
      
      this.field_70170_p.func_184148_a(null, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, SoundEvents.field_187539_bB,
              func_184176_by(), 2.0F, 1.0F);
      
      finishTarget();
      // The sequence is over: a second death hook for the same hit finds it ended.
      this.getPersistentData().func_74757_a("AnnihilationStarted", false);
      this.func_70106_y();
   }
   
   /**
    * If the target's max or current health is at or below killThreshold it takes the func_174812_G
    * path; otherwise it takes percentDamage of its current health. Example: with threshold 10 and
    * percent 0.5, a target at 30 of 40 health takes 15, while one at 8 health takes the first
    * path.
    */
   private void finishTarget() {
      if (target == null || !target.func_70089_S()) {
         return;
      }
      
      // Both values are read each time finishTarget runs, not cached.
      double killThreshold = RotpD4cConfig.getConfig(false).killThreshold.get();
      double percentDamage = RotpD4cConfig.getConfig(false).percentDamage.get();
      float targetMaxHealth = target.func_110138_aP();
      float targetHealth = target.func_110143_aJ();
      
      if (targetMaxHealth <= killThreshold || targetHealth <= killThreshold) {
         target.func_174812_G();
         return;
      }
      
      float damage = (float) (targetHealth * percentDamage);
      
      target.func_70097_a(DamageSource.field_76380_i, damage);
   }
   
   @Nullable
   public GameProfile getTargetProfile() {
      return targetProfile;
   }
   
   /**
    * Reads the synced value: whatever the targeted constructor wrote, or the empty default.
    */
   public String getOwnerName() {
      return this.field_70180_af.func_187225_a(OWNER_NAME);
   }
   
   /**
    * The profile name wins when a profile exists, else the synced OWNER_NAME; with neither, the
    * name is empty.
    */
   @Override
   public ITextComponent func_200200_C_() {
      if (targetProfile != null) {
         return StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(targetProfile.getName());
      }
      return StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(getOwnerName());
   }
   
   /**
    * Same choice as func_200200_C_, so both name methods agree.
    */
   @Override
   public ITextComponent func_145748_c_() {
      if (targetProfile != null) {
         return StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(targetProfile.getName());
      }
      return StringTextComponent.field_240750_d_.func_230532_e_().func_240702_b_(getOwnerName());
   }
   
   /**
    * Contact is either overlapping boxes or a distance within CONTACT_RANGE of 1.5 blocks; a null
    * player never counts.
    */
   private boolean isTouching(PlayerEntity player) {
      if (player == null) return false;
      net.minecraft.util.math.AxisAlignedBB thisBox = this.func_174813_aQ();
      net.minecraft.util.math.AxisAlignedBB playerBox = player.func_174813_aQ();
      
      boolean boxIntersects = thisBox.func_72326_a(playerBox);
      double distance = this.func_70032_d(player);
      
      return boxIntersects || distance <= CONTACT_RANGE;
   }
   
   /**
    * On the server, collision with the target player, matched by UUID rather than by reference,
    * starts the sequence; startAnnihilation ignores repeats.
    */
   @Override
   public void func_70108_f(Entity entity) {
      super.func_70108_f(entity);
      if (!this.field_70170_p.field_72995_K && entity instanceof PlayerEntity) {
         PlayerEntity player = (PlayerEntity) entity;
         if (target != null && player.func_110124_au().equals(target.func_110124_au())) {
            startAnnihilation();
         }
      }
   }
   
   /**
    * On the server, a hit on the target player starts the sequence and reports success without
    * running the super attack; any other entity goes to super.
    */
   @Override
   public boolean func_70652_k(Entity entity) {
      if (!this.field_70170_p.field_72995_K && entity instanceof PlayerEntity) {
         PlayerEntity player = (PlayerEntity) entity;
         if (target != null && player.func_110124_au().equals(target.func_110124_au())) {
            startAnnihilation();
            return true;
         }
      }
      return super.func_70652_k(entity);
   }
}
