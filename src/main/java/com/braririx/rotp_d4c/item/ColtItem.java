/*
 * Implements a six-shot revolver whose per-stack state lives only in NBT: a bullet count, a reload
 * countdown and a short countdown after each shot. func_77659_a either starts a reload, taking the
 * ammo items right away (when sneaking, or when the magazine is empty), or marks the hand active;
 * func_77615_a then fires one bullet and lowers the count unless a reload is pending. func_77663_a
 * counts both countdowns down by one per call and refills the magazine to six when the reload
 * countdown runs out. The durability bar, its colour and the two progress getters read the same
 * keys for display.
 */
package com.braririx.rotp_d4c.item;

import com.braririx.rotp_d4c.entity.projectile.BulletEntity;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.item.UseAction;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ColtItem extends Item {
   /**
    * Only the presence of the reloading and shooting keys marks those states as active, not their
    * value; func_77663_a spells both keys as literals, so they must stay equal to these constants.
    */
   private static final String BULLETS_KEY = "bullets";
   private static final String RELOADING_KEY = "reloading";
   private static final String SHOOTING_KEY = "shooting";
   /**
    * MAX_BULLETS is both the magazine size and the ammo cost of a reload from empty; the two tick
    * constants below are counted down once per func_77663_a call.
    */
   private static final int MAX_BULLETS = 6;
   private static final int RELOAD_TICKS = 60;
   private static final int SHOOT_COOLDOWN_TICKS = 4;
   private static final int USE_DURATION = 72000;

   public ColtItem(Item.Properties properties) {
      super(properties);
   }

   /**
    * A pending reload blocks everything here, while the shot countdown is not checked. Sneaking
    * reloads only the missing rounds, so with 4 left, 2 ammo items are taken. Not sneaking with an
    * empty magazine reloads all 6. Otherwise no shot happens here; the hand is made active and the
    * shot waits for func_77615_a.
    */
   @Override
   public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
      ItemStack item = player.func_184586_b(hand);

      if (this.isReloading(item)) {
         return ActionResult.func_226250_c_(item);
      }

      // Shift + right click = reload
      if (player.func_213453_ef()) {
         int currentBullets = this.getBullets(item);
         // With a full magazine of 6, nothing is paid and the call passes without starting a
         // reload.
         if (currentBullets < MAX_BULLETS) {
            int bulletsNeeded = MAX_BULLETS - currentBullets;
            // The ammo is removed now; the magazine is refilled only when func_77663_a counts
            // RELOADING_KEY down to zero.
            if (this.hasEnoughAmmo(player, bulletsNeeded)) {
               this.consumeAmmo(player, bulletsNeeded);
               this.startReloading(item);

               // Play reload start sound
               if (!world.func_201670_d()) {
                  world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
                        player.func_226281_cx_(), SoundRegistry.coltReload.get(),
                        SoundCategory.PLAYERS, 0.7F, 1.0F);
               }

               return ActionResult.func_226248_a_(item);
            } else {
               // On failure nothing is consumed; the translated message is sent with the flag set
               // to true.
               if (!world.func_201670_d()) {
                  player.func_146105_b(new TranslationTextComponent("message.rotp_d4c.colt_reload_failed"), true);
               }
            }
         }
         return ActionResult.func_226250_c_(item);
      }

      // If no bullets, auto reload
      if (this.getBullets(item) <= 0) {
         int bulletsNeeded = MAX_BULLETS;
         // Auto-reload asks for all 6 items, so with only 5 in the inventory it fails and takes
         // none, because hasEnoughAmmo is checked before consumeAmmo.
         if (this.hasEnoughAmmo(player, bulletsNeeded)) {
            this.consumeAmmo(player, bulletsNeeded);
            this.startReloading(item);

            // Play reload start sound
            if (!world.func_201670_d()) {
               world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
                     player.func_226281_cx_(), SoundRegistry.coltReload.get(),
                     SoundCategory.PLAYERS, 0.7F, 1.0F);
            }

            return ActionResult.func_226248_a_(item);
         } else {
            if (!world.func_201670_d()) {
               player.func_146105_b(new TranslationTextComponent("message.rotp_d4c.colt_reload_failed"), true);
            }
            return ActionResult.func_226250_c_(item);
         }
      }

      player.func_184598_c(hand);
      return ActionResult.func_226249_b_(item);
   }

   /**
    * Fires at most one round per call, and only for a player with no reload pending; timeLeft is
    * not read, so how long the item was held has no effect. The hand is found by comparing the
    * main-hand stack by reference, and any other case is treated as the off hand. The count drops
    * after fireBullet, for example from 3 to 2.
    */
   @Override
   public void func_77615_a(ItemStack stack, World world, LivingEntity entityLiving, int timeLeft) {
      if (entityLiving instanceof PlayerEntity) {
         PlayerEntity playerEntity = (PlayerEntity)entityLiving;

         if (this.isReloading(stack)) {
            return;
         }

         int bullets = this.getBullets(stack);
         if (bullets > 0) {
            Hand hand = playerEntity.func_184586_b(Hand.MAIN_HAND) == stack ? Hand.MAIN_HAND : Hand.OFF_HAND;
            this.fireBullet(world, playerEntity, stack, hand);
            this.setBullets(stack, bullets - 1);
         }
      }
   }

   /**
    * The projectile and its sound exist only when func_201670_d() is false, but the shot countdown
    * is started on every call.
    */
   @SuppressWarnings("resource")
   private void fireBullet(World world, PlayerEntity player, ItemStack itemStack, Hand hand) {
      if (!world.func_201670_d()) {
         // Calcular posición de spawn SIEMPRE desde el ojo del jugador
         Vector3d lookVec = player.func_70040_Z();
         // right is the look vector crossed with world up and then normalised, and up is right
         // crossed with look; when looking straight up or down the first cross product has zero
         // length.
         Vector3d right = lookVec.func_72431_c(new Vector3d(0, 1, 0)).func_72432_b();
         Vector3d up = right.func_72431_c(lookVec).func_72432_b();

         // Determinar si el brazo es derecho o izquierdo
         boolean isRightArm = (hand == Hand.MAIN_HAND) ? (player.func_184591_cq() == HandSide.RIGHT) : (player.func_184591_cq() != HandSide.RIGHT);

         // Offsets are in blocks from the eye, along look, right and up: 0.9 forward, 0.6 toward
         // the gun side and 0.4 down.
         double forward = 0.90;
         double side = isRightArm ? 0.60 : -0.60;
         double vertical = -0.40;

         Vector3d offset = lookVec.func_186678_a(forward)
               .func_178787_e(right.func_186678_a(side))
               .func_178787_e(up.func_186678_a(vertical));

         Vector3d eyePos = player.func_174824_e(1.0F);
         Vector3d spawnPos = eyePos.func_178787_e(offset);

         BulletEntity bullet = new BulletEntity(player, world);
         bullet.func_70107_b(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c);

         // The direction runs from the offset spawn point to a point 100 blocks along the look
         // line, so the shot meets the crosshair at that distance instead of flying parallel to it
         // about 0.6 blocks to the side.
         Vector3d targetPoint = player.func_174824_e(1.0F).func_178787_e(lookVec.func_186678_a(100));
         Vector3d direction = targetPoint.func_178788_d(spawnPos).func_72432_b();

         // direction has unit length, so the bullet's speed is exactly 3.0.
         bullet.func_213317_d(direction.func_186678_a(3.0)); // Velocidad 3.0 consistente
         world.func_217376_c(bullet);

         // Play shoot sound with random pitch between 0.7 and 1.0
         float randomPitch = 0.7F + (world.func_201674_k().nextFloat() * 0.3F);
         world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
               player.func_226281_cx_(), SoundRegistry.coltShoot.get(),
               SoundCategory.PLAYERS, 0.8F, randomPitch);
      }

      this.startShootCooldown(itemStack);
   }

   /**
    * Each call lowers each active countdown by one. A reload set to 60 refills the magazine on the
    * 60th call, when the stored 1 becomes 0. The shot countdown of 4 simply expires, and in this
    * class it only feeds isShooting and getShootProgress.
    */
   @Override
   public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) {
      if (this.isReloading(stack)) {
         CompoundNBT nbt = stack.func_196082_o();
         int reloadTicks = nbt.func_74762_e("reloading");
         reloadTicks--;
         
         if (reloadTicks <= 0) {
            this.setBullets(stack, MAX_BULLETS);
            // Removing the key is what ends isReloading; writing 0 instead would keep blocking
            // use, because only presence is checked.
            nbt.func_82580_o("reloading");
            
            // Play reload complete sound
            if (entity instanceof PlayerEntity && !world.func_201670_d()) {
               // The completion sound needs a player holder and func_201670_d() to be false, but
               // the refill above happens for any holder.
               world.func_184148_a(null, entity.func_226277_ct_(), entity.func_226278_cu_(),
                     entity.func_226281_cx_(), SoundRegistry.coltReloadOn.get(),
                     SoundCategory.PLAYERS, 0.6F, 1.1F);
            }
         } else {
            nbt.func_74768_a("reloading", reloadTicks);
         }
      }

      if (this.isShooting(stack)) {
         CompoundNBT nbt = stack.func_196082_o();
         int shootTicks = nbt.func_74762_e("shooting");
         shootTicks--;
         
         if (shootTicks <= 0) {
            nbt.func_82580_o("shooting");
         } else {
            nbt.func_74768_a("shooting", shootTicks);
         }
      }
   }

   @Override
   public UseAction func_77661_b(ItemStack stack) {
      return UseAction.BLOCK;
   }

   @Override
   public int func_77626_a(ItemStack stack) {
      return USE_DURATION;
   }

   /**
    * Returning slotChanged alone ignores differences between the two stacks, so the NBT the
    * countdowns rewrite on each call does not count as a new item.
    */
   @Override
   public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
      return slotChanged;
   }

   // ==================== Bullet Management ====================

   private int getBullets(ItemStack stack) {
      CompoundNBT nbt = stack.func_77978_p();
      // A stack with no tag, or a tag without the count (e.g. only a name), counts as full.
      // Reading here writes the count, so even display calls can create it.
      if (nbt == null || !nbt.func_74764_b(BULLETS_KEY)) {
         this.setBullets(stack, MAX_BULLETS);
         return MAX_BULLETS;
      }
      // A stored value is returned as it is, with no clamp to the range 0 to 6.
      return nbt.func_74762_e(BULLETS_KEY);
   }

   private void setBullets(ItemStack stack, int bullets) {
      // This creates the tag if it is missing and does no bounds check.
      stack.func_196082_o().func_74768_a(BULLETS_KEY, bullets);
   }

   private boolean isReloading(ItemStack stack) {
      CompoundNBT nbt = stack.func_77978_p();
      return nbt != null && nbt.func_74764_b(RELOADING_KEY);
   }

   private void startReloading(ItemStack stack) {
      // Calling this again while a reload is running resets the countdown to 60.
      stack.func_196082_o().func_74768_a(RELOADING_KEY, RELOAD_TICKS);
   }

   @Override
   public boolean showDurabilityBar(ItemStack stack) {
      return true;
   }

   /**
    * The result is the empty fraction of the bar. During a reload, 45 ticks left gives 1 - 15/60 =
    * 0.75, falling to 0 as the countdown ends. Otherwise 4 bullets give 1 - 4/6, about 0.33;
    * getBullets may write the count into the NBT here.
    */
   @Override
   public double getDurabilityForDisplay(ItemStack stack) {
      if (this.isReloading(stack)) {
         CompoundNBT nbt = stack.func_77978_p();
         int remaining = nbt.func_74762_e(RELOADING_KEY);
         return 1.0 - ((double) (RELOAD_TICKS - remaining) / (double) RELOAD_TICKS);
      }
      return 1.0 - ((double) this.getBullets(stack) / (double) MAX_BULLETS);
   }

   @Override
   public int getRGBDurabilityForDisplay(ItemStack stack) {
      // The bar is orange while reloading. Otherwise it is green above 2 bullets, yellow at 1 or
      // 2, and red at 0 or below.
      if (this.isReloading(stack)) {
         return 0xFF6600;
      }
      int bullets = this.getBullets(stack);
      return bullets > 2 ? 0x00FF00 : (bullets > 0 ? 0xFFFF00 : 0xFF0000);
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   public void func_77624_a(ItemStack stack, @Nullable World worldIn, List<ITextComponent> tooltip, ITooltipFlag flagIn) {
      tooltip.add(new TranslationTextComponent("item.rotp_d4c.colt_custom.tooltip"));
      super.func_77624_a(stack, worldIn, tooltip, flagIn);
   }

   // ==================== Ammo Management ====================

   private boolean hasEnoughAmmo(PlayerEntity player, int amount) {
      // Compares the inventory's total of Items.field_191525_da, as returned by func_213901_a,
      // with amount.
      return player.field_71071_by.func_213901_a(Items.field_191525_da) >= amount;
   }

   /**
    * Walks the slots in index order, shrinking matching stacks until amount is taken; needing 6
    * with 4 in slot 0 and 5 in slot 3 takes all 4 and then 2. With too few present it removes what
    * it finds and stops without signalling, so both callers check hasEnoughAmmo first.
    */
   private void consumeAmmo(PlayerEntity player, int amount) {
      int remaining = amount;
      for (int i = 0; i < player.field_71071_by.func_70302_i_() && remaining > 0; i++) {
         ItemStack itemStack = player.field_71071_by.func_70301_a(i);
         if (itemStack.func_77973_b() == Items.field_191525_da) {
            int toRemove = Math.min(remaining, itemStack.func_190916_E());
            itemStack.func_190918_g(toRemove);
            remaining -= toRemove;
         }
      }
   }

   // ==================== Client Rendering Helpers ====================

   /**
    * Gets the reload progress (0.0 to 1.0) for rendering animations.
    */
   public float getReloadProgress(ItemStack stack) {
      if (!this.isReloading(stack)) {
         return 0.0F;
      }
      CompoundNBT nbt = stack.func_77978_p();
      if (nbt == null) {
         return 0.0F;
      }
      int remaining = nbt.func_74762_e(RELOADING_KEY);
      return 1.0F - ((float) remaining / (float) RELOAD_TICKS);
   }

   // ==================== Shoot Cooldown Management ====================

   private boolean isShooting(ItemStack stack) {
      CompoundNBT nbt = stack.func_77978_p();
      return nbt != null && nbt.func_74764_b(SHOOTING_KEY);
   }

   private void startShootCooldown(ItemStack stack) {
      stack.func_196082_o().func_74768_a(SHOOTING_KEY, SHOOT_COOLDOWN_TICKS);
   }

   /**
    * Gets the shoot cooldown progress (0.0 to 1.0) for rendering animations.
    * Returns 0.0 when not shooting, and goes 0.0 -> 1.0 as cooldown progresses.
    */
   public float getShootProgress(ItemStack stack) {
      if (!this.isShooting(stack)) {
         return 0.0F;
      }
      CompoundNBT nbt = stack.func_77978_p();
      if (nbt == null) {
         return 0.0F;
      }
      int remaining = nbt.func_74762_e(SHOOTING_KEY);
      return 1.0F - ((float) remaining / (float) SHOOT_COOLDOWN_TICKS);
   }
}
