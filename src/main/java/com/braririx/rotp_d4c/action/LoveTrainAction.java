/*
 * Starts Love Train by spending one complete saint corpse item. The condition check admits only a
 * player who lacks the Love Train effect and carries a corpse in the main inventory, armor,
 * offhand or, when Curios is loaded, a Curios slot. The server-side perform step repeats those
 * checks and shrinks the first corpse stack found. It then applies Love Train and Lucky Goddess to
 * the player and Love Train to the stand entity for the configured duration, and sends an
 * EffectPacket. A builder flag can make the action send a player flag packet when a button hold
 * begins and clear it when the task stops mid-hold.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.RotpD4cConfig;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.EffectPacket;
import com.braririx.rotp_d4c.network.basic.PlayerFlagPacket;

import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.ModList;

import org.apache.commons.lang3.tuple.ImmutableTriple;

import top.theillusivec4.curios.api.CuriosApi;

public class LoveTrainAction extends StandEntityAction {
    /**
     * Copied from the builder once at construction; when false, neither the hold-start nor the
     * hold-stop flag packet is ever sent.
     */
    private final boolean syncOnHold;

    public LoveTrainAction(LoveTrainBuilder builder) {
        super(builder);
        this.syncOnHold = builder.getSyncOnHold();
    }

    @Override
    public boolean cancelHeldOnGettingAttacked(IStandPower power, DamageSource dmgSource, float dmgAmount) {
        // Returns true for any damage source and amount, so being hit while holding the action
        // cancels it.
        return true;
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower stand, ActionTarget target) {
        // Requires the corpse item and no active Love Train
        if (!user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())) {
            if (user instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) user;
                if (hasCorpseInInventory(player)) {
                    return ActionConditionResult.POSITIVE;
                } else {
                    return ActionConditionResult.createNegative(new TranslationTextComponent("message.rotp_d4c.love_train_requires_corpse"));
                }
            }
        }

        // Reached when Love Train is already active or the user is not a player; this negative
        // result has no message, unlike the missing-corpse case.
        return ActionConditionResult.NEGATIVE;
    }

    /**
     * Searches the main inventory, then armor, then offhand, then Curios, and returns true at the
     * first stack whose item is the complete saint corpse.
     */
    private boolean hasCorpseInInventory(PlayerEntity player) {
        // Check main inventory
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                return true;
            }
        }

        // Check armor slots
        for (ItemStack stack : player.field_71071_by.field_70460_b) {
            if (stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                return true;
            }
        }

        // Check offhand
        ItemStack offhand = player.field_71071_by.field_184439_c.get(0);
        if (offhand.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
            return true;
        }

        // Optionally check Curios slots if library is loaded
        if (ModList.get().isLoaded("curios")) {
            Optional<ImmutableTriple<String, Integer, ItemStack>> curios =
                CuriosApi.getCuriosHelper().findEquippedCurio(
                    ItemRegistry.completeSaintCorpse.get(), player);
            if (curios.isPresent()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Walks the same slots in the same order as hasCorpseInInventory and shrinks only the first
     * matching stack by one. Exactly one corpse is spent even when several are carried. If none is
     * found, nothing changes, which is why standPerform checks for a corpse first.
     */
    private void consumeCorpse(PlayerEntity player) {
        // Check main inventory
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                stack.func_190918_g(1);
                return;
            }
        }

        // Check armor slots
        for (int i = 0; i < player.field_71071_by.field_70460_b.size(); i++) {
            ItemStack stack = player.field_71071_by.field_70460_b.get(i);
            if (stack.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
                stack.func_190918_g(1);
                return;
            }
        }

        // Check offhand
        ItemStack offhand = player.field_71071_by.field_184439_c.get(0);
        if (offhand.func_77973_b() == ItemRegistry.completeSaintCorpse.get()) {
            offhand.func_190918_g(1);
            return;
        }

        // Check Curios slots if library is loaded
        if (ModList.get().isLoaded("curios")) {
            Optional<ImmutableTriple<String, Integer, ItemStack>> curios =
                CuriosApi.getCuriosHelper().findEquippedCurio(
                    ItemRegistry.completeSaintCorpse.get(), player);
            if (curios.isPresent()) {
                // The triple's right element is the found ItemStack, and it is shrunk by one like
                // the other slots.
                curios.get().getRight().func_190918_g(1);
                return;
            }
        }
    }

    public static final StandPose lovePose = new StandPose("loveup");
    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (!world.func_201670_d()) {
            LivingEntity user = userPower.getUser();
            // Love Train and the corpse are checked again at perform time, so a corpse is only used
            // up while Love Train is not already active, and nothing is given without one.
            // Non-player users never get here.
            if (user != null && !user.func_70644_a(EffectRegistry.LOVE_TRAIN.get())
                    && user instanceof PlayerEntity && hasCorpseInInventory((PlayerEntity) user)) {
                PlayerEntity player = (PlayerEntity) user;

                // CONSUME THE CORPSE
                consumeCorpse(player);

                // Show transformation message
                player.func_146105_b(new TranslationTextComponent("message.rotp_d4c.love_train_consume_corpse"), true);

                // Apply Love Train effect (controlled by config)
                user.func_195064_c(new EffectInstance(
                    EffectRegistry.LOVE_TRAIN.get(),
                    RotpD4cConfig.getConfig(false).loveTrainDuration.get(),
                    0,
                    false,
                    false,
                    true
                ));

                // Apply Lucky Goddess effect (same duration, no particles)
                user.func_195064_c(new EffectInstance(
                    EffectRegistry.LUCKY_GODDESS.get(),
                    RotpD4cConfig.getConfig(false).loveTrainDuration.get(),
                    0,
                    false,
                    false,
                    true
                ));

                // The stand gets only Love Train, not Lucky Goddess, for the same configured
                // duration; a null stand entity is skipped.
                if (standEntity != null) {
                    standEntity.func_195064_c(new EffectInstance(
                        EffectRegistry.LOVE_TRAIN.get(),
                        RotpD4cConfig.getConfig(false).loveTrainDuration.get(),
                        0,
                        false,
                        false,
                        true
                    ));
                }

                if (!world.field_72995_K) {
                    // An EffectPacket with true tells the user and tracking clients that Love
                    // Train started; LoveTrainExitAction sends the same packet with false.
                    PacketHandler.sendToTrackingAndSelf(new EffectPacket(user.func_145782_y(), true), user);
                }
            }
        }
    }

    @Override
    public void standTickButtonHold(World world, StandEntity standEntity, IStandPower standPower, StandEntityTask task) {
        super.standTickButtonHold(world, standEntity, standPower, task);
        
        // The flag is sent once, on the first tick of the button hold, not on every held tick.
        if (syncOnHold && !world.field_72995_K && task.getTick() == 1) {
            LivingEntity user = standPower.getUser();
            if (user != null) {
                PacketHandler.sendToTrackingAndSelf(new PlayerFlagPacket(user.func_110124_au(), true), user);
            }
        }
    }
    
    @Override
    protected void onTaskStopped(World world, StandEntity standEntity, IStandPower standPower, StandEntityTask task,
            StandEntityAction newAction) {
        super.onTaskStopped(world, standEntity, standPower, task, newAction);
        
        // Clears the flag only when the task stops during the button-hold phase, pairing with the
        // set on the hold's first tick; stops in other phases send nothing.
        if (syncOnHold && !world.field_72995_K && task.getPhase() == Phase.BUTTON_HOLD) {
            LivingEntity user = standPower.getUser();
            if (user != null) {
                PacketHandler.sendToTrackingAndSelf(new PlayerFlagPacket(user.func_110124_au(), false), user);
            }
        }
    }

    /**
     * Adds the optional syncOnHold switch to the standard stand action builder; it defaults to
     * false, and withSyncOnHold turns it on for the action built from it.
     */
    public static class LoveTrainBuilder extends StandEntityAction.AbstractBuilder<LoveTrainBuilder> {
        private boolean syncOnHold = false;

        public LoveTrainBuilder withSyncOnHold() {
            this.syncOnHold = true;
            // Returns getThis so calls can keep chaining with this builder type.
            return this.getThis();
        }
        
        public boolean getSyncOnHold() {
            return syncOnHold;
        }        

        @Override
        protected LoveTrainBuilder getThis() {
            return this;
        }
    }
}
