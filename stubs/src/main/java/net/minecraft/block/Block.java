// Stand-in for Minecraft's net.minecraft.block.Block, which cannot be had here.
package net.minecraft.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameterSet;
import net.minecraft.loot.LootTable;
import net.minecraft.state.StateContainer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends AbstractBlock {
    protected final StateContainer<Block, BlockState> field_176227_L;
    private BlockState defaultBlockState;

    public Block(AbstractBlock.Properties properties) {
        super(properties);
        StateContainer.Builder<Block, BlockState> builder = new StateContainer.Builder<>(this);
        this.func_206840_a(builder);
        this.field_176227_L = builder.func_235882_a_(Block::func_176223_P, BlockState::new);
        this.func_180632_j(this.field_176227_L.func_177621_b());
    }

    /**
     * Looks up the block by the item's registry name, where Minecraft takes the block a BlockItem
     * holds and gives air for other items.
     */
    public static Block func_149634_a(Item item) {
        Block air = Blocks.field_150350_a;
        ResourceLocation name = item.getRegistryName();
        if (name != null && ForgeRegistries.BLOCKS.containsKey(name)) {
            return ForgeRegistries.BLOCKS.getValue(name);
        }
        return air;
    }

    public static Block byItem(Item item) {
        return func_149634_a(item);
    }

    /**
     * Ignores pos, tileEntity, entity and tool, and with no loot table drops the same-named item
     * unless noDrops was set; Minecraft feeds these to the loot context and drops nothing without
     * a table.
     */
    public static List<ItemStack> func_220077_a(BlockState state, ServerWorld world, BlockPos pos, @Nullable TileEntity tileEntity,
            @Nullable Entity entity, ItemStack tool) {
        Block block = state.func_177230_c();
        ResourceLocation name = block.getRegistryName();
        LootTable table = name == null ? LootTable.field_186464_a
                : world.func_73046_m().func_200249_aQ().func_186521_a(new ResourceLocation(name.func_110624_b(), "blocks/" + name.func_110623_a()));
        if (table != LootTable.field_186464_a) {
            return table.func_216113_a(new LootContext.Builder(world).func_216022_a(new LootParameterSet.Builder().func_216270_a()));
        }
        List<ItemStack> drops = new ArrayList<>();
        if (!block.field_235684_aB_.dropsNothing() && name != null && ForgeRegistries.ITEMS.containsKey(name)) {
            drops.add(new ItemStack(ForgeRegistries.ITEMS.getValue(name)));
        }
        return drops;
    }

    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
    }

    protected final void func_180632_j(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState func_176223_P() {
        return defaultBlockState;
    }

    public final BlockState defaultBlockState() {
        return func_176223_P();
    }

    public void func_180655_c(BlockState state, World world, BlockPos pos, Random random) {
    }

    public boolean hasTileEntity(BlockState state) {
        return false;
    }

    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        return null;
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
