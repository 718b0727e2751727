/*
 * Frees a player who is boxed in by nearby blocks. checkNotStuck lets the action start only when
 * the space around the player's feet and head is closed in one of the tested patterns.
 * standPerform repeats that test, plays a sound, sends the player a client packet and, after 950
 * ms, places a portal block at the player's position. The block follows the player's chosen world,
 * kept in a static UUID-keyed map with the same default and name-to-block table as
 * PullTargetAction. isOpenSpace decides what counts as passable.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.network.basic.ToggleClientPacket;
import com.braririx.rotp_d4c.registry.BlockRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.BushBlock;
import net.minecraft.block.CropsBlock;
import net.minecraft.block.FlowerBlock;
import net.minecraft.block.TallGrassBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class UnstuckAction extends StandEntityAction {
    
    /**
     * Each player's choice, by UUID; a player who chose nothing gets "parallel_world". Static, so
     * it is shared by every instance of this class. PullTargetAction keeps its own separate copy.
     */
    private static final Map<UUID, String> worldType = new ConcurrentHashMap<>();

    public UnstuckAction(Builder builder) {
        super(builder);
    }

    /**
     * Replaces only this class's entry for the UUID. PullTargetAction has its own setter, so both
     * must be called if the two actions are to place the same block.
     */
    public static void setWorldType(UUID player, String worldType) {
        UnstuckAction.worldType.put(player, worldType);
    }

    public static String getWorldType(UUID player) {
        return worldType.getOrDefault(player, "parallel_world");
    }

    /**
     * Any string outside the nine listed cases gives the parallel world portal, just as
     * "parallel_world" does.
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
    

    /**
     * Tests are built around pos, the player's block, and headPos, the block above it. A side
     * counts as open only when both its foot and head blocks are open. A pair is blocked only when
     * both of its opposite sides are closed; vertically, the block over the head and the block
     * under the feet must both be closed. Diagonals form two opposite pairs, and either one being
     * closed is enough. Example: standing in a one-wide corridor counts as stuck, because the two
     * sides across the corridor are closed. Any user that is not a player gets NEGATIVE.
     */
    protected ActionConditionResult checkNotStuck(LivingEntity user, IStandPower power, ActionTarget target) {
        if (!(user instanceof PlayerEntity)) return ActionConditionResult.NEGATIVE;
        
        PlayerEntity player = (PlayerEntity) user;
        World world = player.field_70170_p;
        BlockPos pos = player.func_233580_cy_();

        BlockPos headPos = pos.func_177984_a();
        
        // Stuck when both opposite sides of an axis (or both above and below) are blocked
        boolean blockedEastWest = !(isOpenSpace(world, pos.func_177974_f()) && isOpenSpace(world, headPos.func_177974_f())) &&
                                 !(isOpenSpace(world, pos.func_177976_e()) && isOpenSpace(world, headPos.func_177976_e()));
        boolean trappedVertically = !isOpenSpace(world, headPos.func_177984_a()) && !isOpenSpace(world, pos.func_177977_b());
        boolean blockedNorthSouth = !(isOpenSpace(world, pos.func_177968_d()) && isOpenSpace(world, headPos.func_177968_d())) &&
                                   !(isOpenSpace(world, pos.func_177978_c()) && isOpenSpace(world, headPos.func_177978_c()));
        boolean blockedDiagonals = (!(isOpenSpace(world, pos.func_177978_c().func_177976_e()) && isOpenSpace(world, headPos.func_177978_c().func_177976_e())) &&
                                  !(isOpenSpace(world, pos.func_177968_d().func_177974_f()) && isOpenSpace(world, headPos.func_177968_d().func_177974_f()))) ||
                                  (!(isOpenSpace(world, pos.func_177978_c().func_177974_f()) && isOpenSpace(world, headPos.func_177978_c().func_177974_f())) &&
                                  !(isOpenSpace(world, pos.func_177968_d().func_177976_e()) && isOpenSpace(world, headPos.func_177968_d().func_177976_e())));
        
        // The check fails, with the not_stuck message key, only when all four tests are false.
        if (!blockedEastWest && !trappedVertically && !blockedNorthSouth && !blockedDiagonals) {
            return conditionMessage("d4c.condition.not_stuck");
        }
        
        return ActionConditionResult.POSITIVE;
    }
    
    /**
     * The four tests are computed again here, so a player who became free between the check and
     * the perform gets no sound, packet or block.
     */
    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower power, StandEntityTask task) {
        if (!world.field_72995_K) {
            LivingEntity user = power.getUser();
            if (user instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) user;
                BlockPos pos = player.func_233580_cy_();
                BlockPos headPos = pos.func_177984_a();
                
                boolean blockedEastWest = !(isOpenSpace(world, pos.func_177974_f()) && isOpenSpace(world, headPos.func_177974_f())) &&
                                         !(isOpenSpace(world, pos.func_177976_e()) && isOpenSpace(world, headPos.func_177976_e()));
                boolean trappedVertically = !isOpenSpace(world, headPos.func_177984_a()) && !isOpenSpace(world, pos.func_177977_b());
                boolean blockedNorthSouth = !(isOpenSpace(world, pos.func_177968_d()) && isOpenSpace(world, headPos.func_177968_d())) &&
                                           !(isOpenSpace(world, pos.func_177978_c()) && isOpenSpace(world, headPos.func_177978_c()));
                boolean blockedDiagonals = (!(isOpenSpace(world, pos.func_177978_c().func_177976_e()) && isOpenSpace(world, headPos.func_177978_c().func_177976_e())) &&
                                          !(isOpenSpace(world, pos.func_177968_d().func_177974_f()) && isOpenSpace(world, headPos.func_177968_d().func_177974_f()))) ||
                                          (!(isOpenSpace(world, pos.func_177978_c().func_177974_f()) && isOpenSpace(world, headPos.func_177978_c().func_177974_f())) &&
                                          !(isOpenSpace(world, pos.func_177968_d().func_177976_e()) && isOpenSpace(world, headPos.func_177968_d().func_177976_e())));
              
                if (blockedEastWest || trappedVertically || blockedNorthSouth || blockedDiagonals) {
                    // The sound plays at the player's coordinates at once, before the delayed
                    // placement.
                    player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), 
                    SoundRegistry.d4cTraverse.get(), SoundCategory.PLAYERS, 1.0f, 1.0f);
                    if (user instanceof ServerPlayerEntity) {
                        // The packet goes only to this player and is sent before the 950 ms wait
                        // starts.
                        PacketHandler.sendToPlayer(new ToggleClientPacket(), (ServerPlayerEntity) player);
                    }
                    // A java.util.Timer waits 950 ms, then hands the placing to the server thread,
                    // which runs it on its next tick. The task cancels its own timer so the thread
                    // ends after one run.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            world.func_73046_m().execute(() -> {
                                Vector3d lookVec = player.func_70040_Z();
                                double targetX = player.func_226277_ct_() + lookVec.field_72450_a * 0;
                                double targetY = player.func_226278_cu_();
                                double targetZ = player.func_226281_cx_() + lookVec.field_72449_c * 0;
                            
                                // The coordinates are read when the task runs, so the block goes
                                // where the player stands after the wait, not where they stood
                                // when the action fired.
                                BlockPos targetPos = new BlockPos(targetX, targetY, targetZ);
                            
                                // The world choice is also read at placement time, so a
                                // setWorldType call during the wait takes effect.
                                Block specificBlock = getBlockForWorld(player.func_110124_au());
                                world.func_180501_a(targetPos, specificBlock.func_176223_P(), 3);
                            });
                            
                            timer.cancel();
                        }
                    }, 950);
                }
            }
        }
    }
    

    /**
     * Open means the state passes its own func_196958_f test, or the block is a BushBlock,
     * CropsBlock, FlowerBlock or TallGrassBlock, so these plants do not count as walls. Every
     * other block counts as closed.
     */
    private boolean isOpenSpace(World world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();

        return state.func_196958_f() ||
            block instanceof BushBlock ||
            block instanceof CropsBlock ||
            block instanceof FlowerBlock||
            block instanceof TallGrassBlock;
    }
    
    /**
     * Delegates entirely to checkNotStuck, so the stuck test is the only condition this class
     * adds.
     */
    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        return checkNotStuck(user, power, target);
    }
}
