/*
 * Adds one dark purple, italic tooltip line to any item stack whose tag holds a ParallelWorldItem
 * or a PlayerTossed key.
 */
package com.braririx.rotp_d4c.client.event;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ParallelItemTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        // Stacks without a tag stop here, so the tag read below is never null.
        if (!stack.func_77942_o()) return;

        CompoundNBT nbt = stack.func_77978_p();

        // Only the presence of a key is checked, not its value or type, so either key alone adds
        // the line.
        if (nbt.func_74764_b("ParallelWorldItem") || nbt.func_74764_b("PlayerTossed")) {
            event.getToolTip().add(
                new StringTextComponent("来自平行世界")
                    .func_240701_a_(TextFormatting.DARK_PURPLE, TextFormatting.ITALIC)
            );
        }
    }
}
