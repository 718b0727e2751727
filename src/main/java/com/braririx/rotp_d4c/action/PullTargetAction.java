/*
 * Lets a player pick the nearest living entity within 4 blocks along their line of sight and, 800
 * ms later, puts a portal block at that entity's position. checkConditions refuses the action with
 * a message when the ray finds nothing, and standPerform runs the same search again before tagging
 * the target and scheduling the placement. The block comes from a per-player world choice in a
 * static map keyed by UUID. Cap-based selection and the held pose are inherited from
 * StandSpawnAction, but its perform step is replaced, so no copy is spawned here.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.registry.BlockRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;

public class PullTargetAction extends StandSpawnAction {

    /**
     * Each player's choice, by UUID; a player who chose nothing gets "parallel_world". Independent
     * of UnstuckAction's worldType. Setting one does not change the other.
     */
    private static final Map<UUID, String> worldType = new ConcurrentHashMap<>();
    
    public PullTargetAction(StandEntityAction.Builder builder) {
        super(builder);
    }

    /**
     * Overwrites any earlier choice for the same UUID. The string is stored as given, so an
     * unrecognised value only shows up later, as the default case in getBlockForWorld.
     */
    public static void setWorldType(UUID player, String worldType) {
        PullTargetAction.worldType.put(player, worldType);
    }

    public static String getWorldType(UUID player) {
        return worldType.getOrDefault(player, "parallel_world");
    }
    
    /**
     * Only player users are range-checked; any other user passes. standPerform repeats the 4-block
     * search, so a target that leaves the ray between this check and the perform gets no block.
     */
    @Override
    public ActionConditionResult checkConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        if (user instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) user;
            double maxDistance = 4.0;
            LivingEntity targetEntity = findTargetInRange(player, maxDistance);
            if (targetEntity == null) {
                return ActionConditionResult.createNegative(new TranslationTextComponent("message.rotp_d4c.target_too_far"));
            }
        }
        return ActionConditionResult.POSITIVE;
    }

    /**
     * An explicit "parallel_world", a value never set and any string outside the listed cases all
     * give the parallel world portal.
     */
    private Block getBlockForWorld(UUID player) {
        switch(getWorldType(player)) {
            case "parallel_world":
                return BlockRegistry.PARALLEL_WORLD_PORTAL.get();
            case "nether":
                return BlockRegistry.NETHER_PORTAL.get();
            case "overworld":
                return BlockRegistry.OVERWORLD_PORTAL.get();
            case "end":
                return BlockRegistry.END_PORTAL.get();
            case "twilight_forest_portal":
                return BlockRegistry.TWILIGHT_FOREST_PORTAL.get();
            case "deep_dark_portal":
                return BlockRegistry.DEEP_DARK_PORTAL.get();
            case "skylight_forest_portal":
                return BlockRegistry.SKYLIGHT_FOREST_PORTAL.get();
            case "lost_city_portal":
                return BlockRegistry.LOST_CITY_PORTAL.get();
            case "atum_portal":
                return BlockRegistry.ATUM_PORTAL.get();
            default:
                return BlockRegistry.PARALLEL_WORLD_PORTAL.get();
        }
    }
    
    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower power, StandEntityTask task) {
        if (!world.field_72995_K) {
            LivingEntity user = power.getUser();
            if (user instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) user;
                double maxDistance = 4.0;
                LivingEntity target = findTargetInRange(player, maxDistance);
                
                if (target != null) {
                    // The tag is written at once, 800 ms before any block is placed.
                    target.getPersistentData().func_74757_a("PulledByD4CSkill", true);
                    
                    // Each perform makes its own Timer, and so its own thread. The task cancels
                    // that timer after its single run so the thread can end.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer thread only waits: the world is changed on the server thread.
                            world.func_73046_m().execute(() -> {
                                // The position is read when the task runs, not when the action
                                // fired, so the block lands wherever the target stands after the
                                // delay.
                                if (!world.field_72995_K) {
                                    BlockPos pos = target.func_233580_cy_();

                                    // The choice is looked up at placement time, so a setWorldType
                                    // call during the delay still applies.
                                    Block block = getBlockForWorld(player.func_110124_au());
                                
                                    world.func_180501_a(pos, block.func_176223_P(), 3);
                                    world.func_184133_a(null, pos, SoundRegistry.d4cTeleport.get(), 
                                                 SoundCategory.PLAYERS, 1.0F, 1.0F);
                                }
                            });
                            timer.cancel();
                        }
                    }, 800);
                }
            }
        }
    }
    
    /**
     * Casts a segment of length range from the eye along the look vector. Candidates come from the
     * box spanning both ends, grown by 1 on every side, with the player left out. Each candidate's
     * box is tested against the segment, and the nearest intercept closer than range wins. Example
     * with range 4: hits at 2.5 and 3.1 give the entity at 2.5, while a lone hit at exactly 4.0
     * fails the strict test and null is returned.
     */
    private LivingEntity findTargetInRange(PlayerEntity player, double range) {
        Vector3d eye = player.func_174824_e(1.0F);
        Vector3d look = player.func_70040_Z();
        Vector3d target = eye.func_178787_e(look.func_186678_a(range));

        List<LivingEntity> entities = player.field_70170_p.func_175647_a(
            LivingEntity.class,
            new AxisAlignedBB(eye, target).func_186662_g(1.0),
            e -> e != player
        );
        
        LivingEntity closestTarget = null;
        double closestDistance = range;
        
        for (LivingEntity entity : entities) {
            Optional<Vector3d> intercept = entity.func_174813_aQ().func_216365_b(eye, target);
            if (intercept.isPresent()) {
                double distance = eye.func_72438_d(intercept.get());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestTarget = entity;
                }
            }
        }
        
        return closestTarget;
    }
}
