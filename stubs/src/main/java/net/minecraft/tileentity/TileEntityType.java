// Stand-in for Minecraft's net.minecraft.tileentity.TileEntityType, which cannot be had here.
package net.minecraft.tileentity;

import java.util.Set;
import java.util.function.Supplier;

import com.google.common.collect.ImmutableSet;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class TileEntityType<T extends TileEntity> extends ForgeRegistryEntry<TileEntityType<?>> {
    public static final TileEntityType<TrappedChestTileEntity> field_200973_e = register("trapped_chest", TrappedChestTileEntity::new, Blocks.field_150447_bR);
    /**
     * No blocks here; Minecraft gives these types their portal and gateway blocks.
     */
    public static final TileEntityType<EndPortalTileEntity> field_200980_l = register("end_portal", EndPortalTileEntity::new);
    public static final TileEntityType<EndGatewayTileEntity> field_200991_w = register("end_gateway", EndGatewayTileEntity::new);

    private final Supplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public TileEntityType(Supplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    /**
     * Names the type without registering it, unlike Minecraft.
     */
    private static <T extends TileEntity> TileEntityType<T> register(String id, Supplier<? extends T> factory, Block... blocks) {
        TileEntityType<T> type = new TileEntityType<>(factory, ImmutableSet.copyOf(blocks));
        type.setRegistryName(new ResourceLocation(id));
        return type;
    }
}
