/*
 * Handles a server-side request to set the destination dimension of a portal near the sender. The
 * server scans a cube around the player for the first portal block and checks that it is a
 * DestinationPortalBlock. It then stores the dimension for that position and reports back with a
 * translated chat message. If no portal is in range, the player gets a not-found message instead.
 * The packet encodes only the ResourceLocation.
 */
package com.braririx.rotp_d4c.network.value;

import com.braririx.rotp_d4c.portal.DestinationPortalBlock;
import com.braririx.rotp_d4c.registry.BlockRegistry;

import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkEvent;

public class PortalDimensionPacket {
    private final ResourceLocation dimension;

    public PortalDimensionPacket(ResourceLocation dimension) {
        this.dimension = dimension;
    }

    public static void writeDimension(PortalDimensionPacket msg, PacketBuffer buf) {
        buf.func_192572_a(msg.dimension);
    }

    public static PortalDimensionPacket readDimension(PacketBuffer buf) {
        return new PortalDimensionPacket(buf.func_192575_l());
    }

    public static void processDimension(PortalDimensionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayerEntity player = context.getSender();
            if (player != null) {
                World world = player.field_70170_p;

                // Ищем ParallelWorldPortal в радиусе 10 блоков
                BlockPos playerPos = player.func_233580_cy_();
                // A radius of 10 covers a 21 by 21 by 21 cube, which means up to 9261 block reads
                // per request.
                BlockPos portalPos = findNearbyPortal(world, playerPos, 10);

                if (portalPos != null) {
                    BlockState currentState = world.func_180495_p(portalPos);
                    // If the block found is not a DestinationPortalBlock, nothing is stored and no
                    // message is sent.
                    if (currentState.func_177230_c() instanceof DestinationPortalBlock) {
                        // The destination is keyed by portalPos, which is the first match the scan
                        // returned.
                        DestinationPortalBlock.setDestination(portalPos, msg.dimension);

                        // Локализованное сообщение
                        String dimensionName = msg.dimension.func_110624_b() + ":" +
                                msg.dimension.func_110623_a();
                        // dimensionName is built as namespace, colon, path, for example
                        // "minecraft:the_nether", and is passed as the translation argument.
                        player.func_145747_a(
                                new TranslationTextComponent("message.rotp_d4c.portal_dimension_set", dimensionName),
                                player.func_110124_au()
                        );
                    }
                } else {
                    // Локализованное сообщение
                    player.func_145747_a(
                            new TranslationTextComponent("message.rotp_d4c.portal_not_found"),
                            player.func_110124_au()
                    );
                }
            }
        });
        context.setPacketHandled(true);
    }
    
    private static BlockPos findNearbyPortal(World world, BlockPos center, int radius) {
        // x is the outer loop, then y, then z, so the first hit has the lowest x, then the lowest
        // y, then the lowest z, and is not the nearest block. For example, a portal at offset
        // (-10, 5, 0) wins over one at (1, 0, 0).
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.func_177982_a(x, y, z);
                    if (world.func_180495_p(pos).func_177230_c() == BlockRegistry.PARALLEL_WORLD_PORTAL.get()) {
                        return pos;
                    }
                }
            }
        }
        // Null means no matching block lies within radius on any axis, and the caller turns this
        // into the not-found message.
        return null;
    }
}
