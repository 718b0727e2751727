/*
 * On the client, keeps markers on trapped chests that stand near a target chest. Each tick end
 * with a world and a player present, expired markers are pruned. Every 60 such ticks, the loaded
 * tile entities near the player are scanned, each qualifying chest is reduced to one center
 * position, and a marker is added for each center not yet tracked. After each scan, any tracked
 * center no longer near a target chest loses its marker and leaves the set.
 */
package com.braririx.rotp_d4c.annihilation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.braririx.rotp_d4c.corpsefinder.TrappedChestMarkers;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TrappedChestTileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class TrappedChestTracker {

    /**
     * Counts only ticks that have both a world and a player; it is reset to 0 when a scan runs.
     */
    private static int tickCounter = 0;
    private static final int scanInterval = 60;
    /**
     * Centers already marked, so each chest gets addMarker once even though every scan sees it
     * again.
     */
    private static final Set<BlockPos> trackedChests = new HashSet<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            return;
        }

        ClientWorld world = minecraft.field_71441_e;
        
        // Pruning runs on every tick, apart from the 60-tick scan schedule.
        TrappedChestMarkers.pruneExpired(world);

        tickCounter++;
        // On the 60th qualifying tick the scan runs and the counter goes back to 0.
        if (tickCounter >= scanInterval) {
            tickCounter = 0;
            scanForChests(world, minecraft.field_71439_g.func_233580_cy_());
        }
    }

    /**
     * Goes through the world's loaded tile entities, so every chest within 100 blocks across and
     * 50 up or down of the player is found, wherever it stands.
     */
    private static void scanForChests(ClientWorld world, BlockPos playerPos) {
        int scanRadius = 100;
        int verticalRange = 50;

        for (TileEntity loaded : world.field_147482_g) {
            BlockPos checkPos = loaded.func_174877_v();
            if (Math.abs(checkPos.func_177958_n() - playerPos.func_177958_n()) > scanRadius
                    || Math.abs(checkPos.func_177956_o() - playerPos.func_177956_o()) > verticalRange
                    || Math.abs(checkPos.func_177952_p() - playerPos.func_177952_p()) > scanRadius) {
                continue;
            }
            
            // Positions with y below 0 or above 255 are skipped even when they fall within range.
            if (checkPos.func_177956_o() < 0 || checkPos.func_177956_o() > 255) {
                continue;
            }

            // The block state and the tile entity must both be a trapped chest before the target
            // check runs.
            if (world.func_180495_p(checkPos).func_177230_c() == Blocks.field_150447_bR) {
                TileEntity tileEntity = world.func_175625_s(checkPos);
                if (tileEntity instanceof TrappedChestTileEntity) {
                    // The raw half is tested here, but the stored and marked position is the
                    // center.
                    if (TrappedChestMarkers.hasNearbyTargetChest(world, checkPos)) {
                        BlockPos chestCenter = findChestCenter(world, checkPos);
                        // Both halves of a double chest give the same center, so the second half
                        // hits contains and adds nothing.
                        if (chestCenter != null && !trackedChests.contains(chestCenter)) {
                            trackedChests.add(chestCenter);
                            TrappedChestMarkers.addMarker(world, chestCenter);
                        }
                    }
                }
            }
        }

        // Checks every tracked center, including those now outside the scan range, so a marker
        // stays only as long as hasNearbyTargetChest keeps returning true for it.
        trackedChests.removeIf(pos -> {
            if (!TrappedChestMarkers.hasNearbyTargetChest(world, pos)) {
                TrappedChestMarkers.removeMarker(pos);
                return true;
            }
            return false;
        });
    }

    /**
     * Averages pos with the trapped chests beside it on its four sides, the other half of a double
     * chest. Integer division truncates toward zero, so two halves give one of them, the same for
     * both.
     */
    private static BlockPos findChestCenter(World world, BlockPos pos) {
        List<BlockPos> positions = new ArrayList<>();
        positions.add(pos);
        
        // Of the 27 offsets, only the four horizontal neighbours at the same height pass the test
        // below.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos checkPos = pos.func_177982_a(dx, dy, dz);
                    // pos itself is already in the list.
                    if (dy == 0 && Math.abs(dx) + Math.abs(dz) == 1
                            && world.func_180495_p(checkPos).func_177230_c() == Blocks.field_150447_bR) {
                        positions.add(checkPos);
                    }
                }
            }
        }
        
        // For halves at x=10 and x=11, 21/2 gives 10. At x=-10 and x=-11, -21/2 gives -10. A chest
        // with trapped chests on both sides averages three positions.
        if (positions.size() > 1) {
            int sumX = 0, sumY = 0, sumZ = 0;
            for (BlockPos p : positions) {
                sumX += p.func_177958_n();
                sumY += p.func_177956_o();
                sumZ += p.func_177952_p();
            }
            return new BlockPos(sumX / positions.size(), sumY / positions.size(), sumZ / positions.size());
        }
        
        return pos;
    }

    /**
     * Empties the set and removes every marker, so the next scan adds markers again for chests
     * still near a target.
     */
    public static void clearTracking() {
        trackedChests.clear();
        TrappedChestMarkers.clearAll();
    }
}
