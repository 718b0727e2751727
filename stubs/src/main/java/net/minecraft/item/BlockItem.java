// Stand-in for Minecraft's net.minecraft.item.BlockItem (with Forge's place hook), which cannot be had here.
package net.minecraft.item;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.world.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    /**
     * Places the block on the clicked face; a cancelled EntityPlaceEvent puts the old block back.
     */
    @Override
    public ActionResultType func_195939_a(ItemUseContext context) {
        World world = context.player.field_70170_p;
        BlockPos against = context.hitResult.func_216350_a();
        BlockPos pos = against.func_177972_a(context.hitResult.func_216354_b());
        BlockSnapshot snapshot = BlockSnapshot.create(world.func_234923_W_(), world, pos);
        // Only air is replaced, by the default state; Minecraft also replaces replaceable blocks,
        // using the placement state.
        if (!world.func_180495_p(pos).func_196958_f() || !world.func_180501_a(pos, block.func_176223_P(), 11)) {
            return ActionResultType.FAIL;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(snapshot, world.func_180495_p(against), context.player))) {
            world.func_180501_a(pos, snapshot.getReplacedBlock(), 11);
            return ActionResultType.FAIL;
        }
        // Shrinks even in creative mode, unlike Minecraft.
        context.player.func_184586_b(context.hand).func_190918_g(1);
        return ActionResultType.SUCCESS;
    }
}
