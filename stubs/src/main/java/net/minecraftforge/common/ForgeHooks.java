// Stand-in for Forge's net.minecraftforge.common.ForgeHooks, which cannot be had here.
package net.minecraftforge.common;

import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.event.furnace.FurnaceFuelBurnTimeEvent;

public class ForgeHooks {
    /**
     * The ticks a furnace burns the stack for (coal 1600, other items here 0), as FurnaceFuelBurnTimeEvent leaves it.
     */
    public static int getBurnTime(ItemStack stack) {
        FurnaceFuelBurnTimeEvent event = new FurnaceFuelBurnTimeEvent(stack, stack.func_77973_b() == Items.field_151044_h ? 1600 : 0);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getBurnTime();
    }
}
