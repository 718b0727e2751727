/*
 * Swaps places with one of the user's minions that the user is looking at. standPerform asks
 * findTargetMinion for the nearest qualifying living entity that lies in a box ahead of the player
 * and inside the isInFrontOf cone. swapPositions then exchanges positions, rotations and health
 * and leaves an animation entity at each old spot. Stamina, sound and particles follow only when a
 * target was found; otherwise the player gets a translated message and nothing else changes.
 * greenSelection runs the same search, so it reports true when a perform at that moment would find
 * a target.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.entity.TypedAnimationEntity;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class SwapWithMinion extends StandEntityAction {

    public SwapWithMinion(Builder builder) {
        super(builder);
    }

    // Always usable; the target is looked up when the action is performed
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        return ActionConditionResult.POSITIVE;
    }

    public void standPerform(World world, StandEntity stand, IStandPower power, StandEntityTask task) {
        // The body is skipped when this world check is true, so the search and swap run on one
        // side only; a user that is not a player does nothing.
        if (!world.func_201670_d()) {
            LivingEntity user = power.getUser();
            if (user instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) user;

                // Find the nearest own minion in front
                LivingEntity minion = findTargetMinion(world, player);

                // A null result means no qualifying minion passed every filter; in that case no
                // stamina is spent and only the message below is shown.
                if (minion != null) {
                    // Swap positions
                    swapPositions(world, player, minion);

                    // Consume stamina
                    power.consumeStamina(200.0f);

                    // Play swap sound
                    world.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
                                      player.func_226281_cx_(), SoundRegistry.d4cTeleport.get(),
                        player.func_184176_by(), 1.0F, 1.0F);

                    // Effect particles at both positions
                    if (world instanceof ServerWorld) {
                        // The player and minion have already been moved, so each burst of 20
                        // particles appears at the other's old spot. Bursts are centered one block
                        // above the feet, spread 0.5 / 1.0 / 0.5 with speed 0.1.
                        ServerWorld serverWorld = (ServerWorld) world;

                        // Particles at player's new position
                        serverWorld.func_195598_a(ParticleTypes.field_197599_J,
                            player.func_226277_ct_(),
                            player.func_226278_cu_() + 1.0,
                            player.func_226281_cx_(),
                            20, 0.5, 1.0, 0.5, 0.1);

                        // Particles at minion's new position
                        serverWorld.func_195598_a(ParticleTypes.field_197599_J,
                            minion.func_226277_ct_(),
                            minion.func_226278_cu_() + 1.0,
                            minion.func_226281_cx_(),
                            20, 0.5, 1.0, 0.5, 0.1);
                    }
                } else {
                    if (user instanceof PlayerEntity) {
                        ((PlayerEntity) user).func_146105_b(new TranslationTextComponent("d4c.condition.not_targeting_own_minion"), true);
                    }
                }
            }
        }
    }

    /**
     * Find your own minion in front of you (owned SummonedPlayerEntity or any AnnihilationPlayerCloneEntity)
     */
    private LivingEntity findTargetMinion(World world, PlayerEntity player) {
        Vector3d lookVec = player.func_70040_Z();
        Vector3d start = player.func_213303_ch();
        // The range sets both the distance ahead of the box center and the half-size of the box.
        // It is not a true radius: box corners reach farther than 20 blocks.
        double range = 20.0; // 20 block range

        // Search box centered half the range ahead of the player
        Vector3d end = start.func_178787_e(lookVec.func_186678_a(range / 2));
        // Example: a player at (0, 64, 0) looking along +X gives a center of (10, 64, 0) and a box
        // from (0, 54, -10) to (20, 74, 10). When the look is diagonal, part of the box can lie
        // behind the player, and the cone check removes anything found there.
        AxisAlignedBB searchBox = new AxisAlignedBB(end.func_178786_a(range / 2, range / 2, range / 2),
                end.func_72441_c(range / 2, range / 2, range / 2));

        // The filters run in order: drop the user, keep only the two minion types, check
        // ownership, require the entity to be alive, then apply the cone test. An empty list is
        // possible and leads to a null result.
        List<LivingEntity> nearbyStands = world.func_217357_a(LivingEntity.class, searchBox).stream()
                .filter(e -> e != player)
                .filter(e -> e instanceof SummonedPlayerEntity || e instanceof AnnihilationPlayerCloneEntity)
                .filter(e -> {
                    if (e instanceof SummonedPlayerEntity) {
                        SummonedPlayerEntity stand = (SummonedPlayerEntity) e;
                        // A SummonedPlayerEntity qualifies only when its owner id matches this player's
                        // id.
                        return player.func_110124_au().equals(stand.func_184753_b());
                    } else if (e instanceof AnnihilationPlayerCloneEntity) {
                        // Any Annihilation is accepted without an owner check
                        return true;
                    }
                    return false;
                })
                .filter(e -> e.func_70089_S()) // Must be alive
                .filter(e -> isInFrontOf(player, e))
                .collect(Collectors.toList());

        // Find the closest one
        LivingEntity closest = null;
        // Starting at MAX_VALUE makes the first candidate always win the first comparison.
        double closestDist = Double.MAX_VALUE;

        for (LivingEntity e : nearbyStands) {
            double dist = player.func_70032_d(e);
            // The comparison is strict, so when two candidates are equally close, the one listed
            // first is kept.
            if (dist < closestDist) {
                closestDist = dist;
                closest = e;
            }
        }

        // This is null when no candidate survived the filters.
        return closest;
    }

    /**
     * Check if entity is in front of player (within a cone of about 37 degrees)
     */
    private boolean isInFrontOf(PlayerEntity player, LivingEntity target) {
        Vector3d playerPos = player.func_213303_ch();
        Vector3d targetPos = target.func_213303_ch();
        // The direction runs from the player's position to the target's position, so a height
        // difference tilts it and can push a target that is level ahead but far below or above out
        // of the cone.
        Vector3d toEntity = targetPos.func_178788_d(playerPos).func_72432_b();
        Vector3d lookVec = player.func_70040_Z();
        // If both vectors have unit length, 0.8 is the cosine of about 36.9 degrees from the look
        // direction on each side, about 74 degrees across. Example: with a look along +X, a target
        // 10 ahead and 5 to the side gives about 0.894 and is kept; a target 10 ahead and 10 to
        // the side gives about 0.707 and is rejected.
        double dot = lookVec.func_72430_b(toEntity);

        // Within ~37 degrees
        return dot > 0.8;
    }

    /**
     * Swap positions between player and minion
     */
    private void swapPositions(World world, PlayerEntity player, LivingEntity minion) {
        // Positions, rotations and health are all read before anything moves. Otherwise the minion
        // would be sent to the player's new spot, which is its own.
        Vector3d playerPos = player.func_213303_ch();
        Vector3d minionPos = minion.func_213303_ch();

        // Save old rotations
        float playerYaw = player.field_70177_z;
        float playerPitch = player.field_70125_A;
        float minionYaw = minion.field_70177_z;
        float minionPitch = minion.field_70125_A;

        // Save old health
        float playerHealth = player.func_110143_aJ();
        float minionHealth = minion.func_110143_aJ();

        // For a ServerPlayerEntity the teleport also takes the minion's yaw and pitch. Any other
        // player keeps its own facing.
        if (player instanceof ServerPlayerEntity) {
            // Server players are teleported with the minion's rotation
            ((ServerPlayerEntity) player).func_200619_a((ServerWorld) world,
                    minionPos.field_72450_a, minionPos.field_72448_b, minionPos.field_72449_c,
                    minionYaw, minionPitch);
        } else {
            // Otherwise only the position is moved
            player.func_70634_a(minionPos.field_72450_a, minionPos.field_72448_b, minionPos.field_72449_c);
        }
        // The minion takes the player's old position and the player's old facing.
        minion.func_70012_b(playerPos.field_72450_a, playerPos.field_72448_b, playerPos.field_72449_c,
                         playerYaw, playerPitch);

        // Swap health
        player.func_70606_j(minionHealth);
        // Example: a player at 6 health and a minion at 20 end with the player at 20 and the
        // minion at 6.
        minion.func_70606_j(playerHealth);

        // Animation entity at player's old position
        TypedAnimationEntity diverAtPlayer = new TypedAnimationEntity(world,
            playerPos.field_72450_a, playerPos.field_72448_b - 1, playerPos.field_72449_c, 1);
        // Each animation entity is placed one block below an old position and has its animation
        // reset before it is added to the world.
        diverAtPlayer.resetAnimation();
        world.func_217376_c(diverAtPlayer);

        // Animation entity at minion's old position
        TypedAnimationEntity diverAtMinion = new TypedAnimationEntity(world,
            minionPos.field_72450_a, minionPos.field_72448_b - 1, minionPos.field_72449_c, 1);
        diverAtMinion.resetAnimation();
        world.func_217376_c(diverAtMinion);
    }

    public boolean greenSelection(IStandPower power, ActionConditionResult conditionCheck) {
        if (power.getUser() instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) power.getUser();
            // This uses the player's own world field, since no World is passed in.
            LivingEntity minion = findTargetMinion(player.field_70170_p, player);
            return minion != null;
        }
        return false;
    }
}
