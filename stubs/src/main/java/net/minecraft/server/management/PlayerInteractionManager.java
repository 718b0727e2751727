// Stand-in for Minecraft's net.minecraft.server.management.PlayerInteractionManager, which cannot be had here.
package net.minecraft.server.management;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

public class PlayerInteractionManager {
    public ServerWorld field_73092_a;
    public ServerPlayerEntity field_73090_b;

    public PlayerInteractionManager(ServerWorld world) {
        this.field_73092_a = world;
    }

    /**
     * A right click with an item in the air: Forge's event first (Curios equips from it), then the item.
     */
    public ActionResultType func_187250_a(ServerPlayerEntity player, World world, ItemStack stack, Hand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        ActionResult<ItemStack> result = stack.func_77957_a(world, player, hand);
        if (result.func_188398_b() != stack) {
            player.func_184611_a(hand, result.func_188398_b());
        }
        return result.func_188397_a();
    }

    /**
     * A right click on a block: RightClickBlock, then the item's use on the block.
     */
    public ActionResultType func_219441_a(ServerPlayerEntity player, World world, ItemStack stack, Hand hand, BlockRayTraceResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, hit.func_216350_a(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        return stack.func_190926_b() ? ActionResultType.PASS : stack.func_77973_b().func_195939_a(new ItemUseContext(player, hand, hit));
    }

    /**
     * The player breaks a block: BreakEvent first (cancelable), then the block goes and its drops fall
     * (none in creative mode).
     */
    public boolean func_180237_b(BlockPos pos) {
        BlockState state = field_73092_a.func_180495_p(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(field_73092_a, pos, state, field_73090_b))) {
            return false;
        }
        field_73092_a.func_217377_a(pos, false);
        if (field_73090_b.func_184812_l_()) {
            return true;
        }
        for (ItemStack drop : Block.func_220077_a(state, field_73092_a, pos, null, field_73090_b, field_73090_b.func_184614_ca())) {
            field_73092_a.func_217376_c(new ItemEntity(field_73092_a, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, drop));
        }
        return true;
    }
}
