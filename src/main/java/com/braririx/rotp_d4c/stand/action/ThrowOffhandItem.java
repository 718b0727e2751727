/*
 * Throws one item from the user's offhand along the look direction. checkSpecificConditions
 * rejects a player whose offhand is empty. standPerform checks again, copies a single item into a
 * new item entity launched from just below eye level, marks its thrower and owner and tags it,
 * spawns it, and draws a particle trail. Only after that does it remove one item from the offhand
 * stack. The copy is made before the stack shrinks, so the thrown entity holds one item even when
 * the offhand held exactly one.
 */
package com.braririx.rotp_d4c.stand.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ThrowOffhandItem extends StandEntityAction {

    public ThrowOffhandItem(Builder builder) {
        super(builder);
    }

    /**
     * Users that are not players always pass this check.
     */
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // Check if player has an item in offhand
        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            if (player.func_184592_cb().func_190926_b()) {
                // No item in offhand - use translation key for error message
                return conditionMessage("item_throw_need_offhand");
            }
        }
        return ActionConditionResult.POSITIVE;
    }

    public void standPerform(World world, StandEntity standEntity, IStandPower power, StandEntityTask task) {
        if (!world.func_201670_d()) {
            LivingEntity user = power.getUser();
            if (!(user instanceof PlayerEntity)) return;
            PlayerEntity player = (PlayerEntity) user;
            if (player == null) return;

            // Get the item from offhand
            ItemStack offhandItem = player.func_184592_cb();
            // The offhand is checked again because it can change between the condition check and
            // the perform.
            if (offhandItem.func_190926_b()) return;

            // Play throw sound
            world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
                              player.func_226281_cx_(), SoundEvents.field_187737_v,
                              SoundCategory.PLAYERS, 1.2F, 0.8F);

            // Create item entity
            ItemStack thrownStack = offhandItem.func_77946_l();
            // The copy is cut to one item. The real offhand stack is reduced by one only at the
            // very end of this method.
            thrownStack.func_190920_e(1); // Throw one at a time

            // Spawn just below eye level
            ItemEntity thrownItem = new ItemEntity(world,
                    player.func_226277_ct_(),
                    player.func_226278_cu_() + player.func_70047_e() - 0.1,
                    player.func_226281_cx_(),
                    thrownStack);

            // Throw direction
            Vector3d lookVec = player.func_70040_Z();
            double throwPower = 2.2D;
            double upwardPower = 0.2D; // Slight upward arc

            // Example: looking level along +Z gives a velocity of (0, 0.2, 2.2). Looking straight
            // up gives 2.4 upward, since the upward boost adds to the look component.
            thrownItem.func_213293_j(
                    lookVec.field_72450_a * throwPower,
                    lookVec.field_72448_b * throwPower + upwardPower,
                    lookVec.field_72449_c * throwPower
            );

            // Mark the thrower and delay pickup for 2 seconds (40 ticks)
            thrownItem.func_200216_c(player.func_110124_au());
            // 40 ticks at 20 ticks per second is the 2-second delay before anyone can pick the
            // item up.
            thrownItem.func_174867_a(40); // 2 seconds delay

            // 6000 ticks at 20 ticks per second is 300 seconds, which is 5 minutes.
            thrownItem.lifespan = 6000; // 5 minutes lifespan
            thrownItem.func_189654_d(false); // Keep gravity enabled
            thrownItem.func_200217_b(player.func_110124_au()); // Set the thrower as owner

            // Add custom NBT data to track this as a player-thrown item
            CompoundNBT nbt = thrownItem.getPersistentData();
            // The flag is stored in the entity's persistent data, where any code inspecting this
            // item entity can tell it was thrown by this action.
            nbt.func_74757_a("PlayerTossed", true);

            // Spawn the item
            world.func_217376_c(thrownItem);

            // Visual effects - particles along the throw path
            if (world instanceof ServerWorld) {
                ServerWorld serverWorld = (ServerWorld) world;
                Vector3d startPos = new Vector3d(
                        player.func_226277_ct_(),
                        player.func_226278_cu_() + player.func_70047_e(),
                        player.func_226281_cx_()
                );

                // Particle trail
                for (int i = 0; i < 15; i++) {
                    // The trail is drawn at once as a fixed line, not along the item's real path.
                    // Each of the 15 points lies 0.8 blocks farther along the look, plus 0.1
                    // blocks of extra rise per step. The last point, at i = 14, is 11.2 blocks out
                    // and 1.4 blocks higher.
                    Vector3d particlePos = startPos.func_72441_c(
                            lookVec.field_72450_a * i * 0.8,
                            lookVec.field_72448_b * i * 0.8 + upwardPower * i * 0.5,
                            lookVec.field_72449_c * i * 0.8
                    );

                    // Each point gets two particles of the first type, spread 0.15 on each axis.
                    serverWorld.func_195598_a(
                            ParticleTypes.field_197614_g,
                            particlePos.field_72450_a, particlePos.field_72448_b, particlePos.field_72449_c,
                            2, 0.15, 0.15, 0.15, 0.05
                    );

                    // Each point also gets one particle of the second type, with less spread and
                    // speed.
                    serverWorld.func_195598_a(
                            ParticleTypes.field_197622_o,
                            particlePos.field_72450_a, particlePos.field_72448_b, particlePos.field_72449_c,
                            1, 0.1, 0.1, 0.1, 0.02
                    );
                }
            }

            // Consume the item from offhand
            offhandItem.func_190918_g(1);
        }
    }
}
