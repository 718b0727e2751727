/*
 * Defines body-part items that Curios lets a player wear in a slot named saint_corpse, with the
 * part picked by a variant string fixed at construction. The variant sets which enchantments
 * func_190903_i puts on the default stack and which tooltip lines func_77624_a adds. The Curios
 * callbacks first check that the curios mod is loaded. A variant matched by no case gets a single
 * fallback enchantment and only the tooltip lines shared by all parts.
 */
package com.braririx.rotp_d4c.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class SaintCorpseItem extends Item implements ICurioItem {

    /**
     * The variant is matched against exact lowercase strings in both switches; a null value would
     * throw NullPointerException there, since a switch on a String calls hashCode.
     */
    private final String variant;

    public SaintCorpseItem(Properties properties, String variant) {
        super(properties);
        this.variant = variant;
    }

    /**
     * The item can be equipped through use only when curios is loaded and the target slot's
     * identifier is exactly saint_corpse.
     */
    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        if (!ModList.get().isLoaded("curios")) {
            return false;
        }

        String slotType = slotContext.getIdentifier();
        return "saint_corpse".equals(slotType);
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        if (!ModList.get().isLoaded("curios")) {
            return;
        }
        if (slotContext.getWearer() instanceof PlayerEntity) {
                PlayerEntity player = (PlayerEntity) slotContext.getWearer();
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        if (!ModList.get().isLoaded("curios")) {
            return;
        }
        if (slotContext.getWearer() instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) slotContext.getWearer();
        }
    }

    // Crea la pieza con encantamiento inicial
    @Override
    public ItemStack func_190903_i() {
        // Only stacks built by this method receive the enchantments; a stack made any other way
        // keeps whatever NBT it already has.
        ItemStack stack = super.func_190903_i();
        applyEnchantments(stack);
        return stack;
    }

    /**
     * Each variant adds its enchantments with the levels written here, and this code checks no
     * maximum.
     */
    private void applyEnchantments(ItemStack stack) {
        switch (variant) {
            case "heart":
                stack.func_77966_a(Enchantments.field_185307_s, 10); // Unbreaking X
                stack.func_77966_a(Enchantments.field_185296_A, 1);
                break;

            case "head":
                stack.func_77966_a(Enchantments.field_185307_s, 5); // Unbreaking V
                stack.func_77966_a(Enchantments.field_92091_k, 3);
                break;

            case "eyes":
                stack.func_77966_a(Enchantments.field_185307_s, 3); // Unbreaking III
                stack.func_77966_a(Enchantments.field_185312_x, 1);
                break;

            case "ears":
                stack.func_77966_a(Enchantments.field_185307_s, 3); // Unbreaking III
                stack.func_77966_a(Enchantments.field_185306_r, 1);
                break;

            case "left_arm":
            // left_arm and right_arm fall through to one shared set, while the tooltip switch
            // gives each arm its own keys.
            case "right_arm":
                stack.func_77966_a(Enchantments.field_185307_s, 5); // Unbreaking V
                stack.func_77966_a(Enchantments.field_185302_k, 5);
                break;

            case "legs":
                stack.func_77966_a(Enchantments.field_185307_s, 5); // Unbreaking V
                stack.func_77966_a(Enchantments.field_185300_i, 3);
                break;

            case "thorax":
                stack.func_77966_a(Enchantments.field_185307_s, 7); // Unbreaking VII
                stack.func_77966_a(Enchantments.field_185297_d, 4);
                break;

            case "spine":
                stack.func_77966_a(Enchantments.field_185307_s, 8); // Unbreaking VIII
                stack.func_77966_a(Enchantments.field_77329_d, 4);
                break;

            case "complete":
                // The complete set reuses the heart pair and adds the head, arm, eyes and ears
                // enchantments, with field_92091_k raised from 3 to 5 and field_185302_k from 5 to
                // 10; the legs, thorax and spine enchantments are not included.
                stack.func_77966_a(Enchantments.field_185307_s, 10); // Unbreaking X
                stack.func_77966_a(Enchantments.field_185296_A, 1);
                stack.func_77966_a(Enchantments.field_92091_k, 5);
                stack.func_77966_a(Enchantments.field_185302_k, 10);
                stack.func_77966_a(Enchantments.field_185312_x, 1);
                stack.func_77966_a(Enchantments.field_185306_r, 1);
                break;
            // Any other string, including a case mismatch such as "Heart", lands here.
            default:
                stack.func_77966_a(Enchantments.field_185307_s, 3); // Unbreaking III por defecto
                break;
        }
    }

    @Override
    public boolean func_77616_k(ItemStack stack) {
        // Permite encantar el objeto
        return true;
    }

    @Override
    public int func_77619_b() {
        // Encantabilidad del objeto
        return 30;
    }

    @Override
   public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
      return true;
   }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        super.func_77624_a(stack, world, tooltip, flag);

        tooltip.add(new StringTextComponent(""));

        // Add Curios compatibility notice
        if (ModList.get().isLoaded("curios")) {
            // The hint is added only when the curios mod is loaded, matching the gate in the
            // Curios callbacks.
            tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse.curios_hint").func_240699_a_(TextFormatting.AQUA));
            tooltip.add(new StringTextComponent(""));
        }

        // Descriptions based on Saint Corpse variant
        switch (variant) {
            case "heart":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_heart.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_heart.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_heart.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_heart.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "head":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_head.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_head.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_head.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_head.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "eyes":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_eyes.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_eyes.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_eyes.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_eyes.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                // eyes and complete are the only variants that also add a gray italic tooltip2
                // line.
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_eyes.tooltip2").func_240701_a_(TextFormatting.GRAY, TextFormatting.ITALIC));
                break;
            case "ears":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_ears.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_ears.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_ears.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_ears.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "left_arm":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_left_arm.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_left_arm.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_left_arm.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_left_arm.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "right_arm":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_right_arm.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_right_arm.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_right_arm.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_right_arm.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "legs":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_legs.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_legs.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_legs.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_legs.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "thorax":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_thorax.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_thorax.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_thorax.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_thorax.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "spine":
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_spine.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_spine.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_spine.tooltip.line3").func_240699_a_(TextFormatting.GRAY));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse_spine.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                break;
            case "complete":
                // The complete variant reads keys under complete_saint_corpse rather than
                // saint_corpse_complete, and it is the only case with a line4.
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.complete_saint_corpse.tooltip.line1").func_240699_a_(TextFormatting.GOLD));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.complete_saint_corpse.tooltip.line2").func_240699_a_(TextFormatting.YELLOW));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.complete_saint_corpse.tooltip.line3").func_240699_a_(TextFormatting.LIGHT_PURPLE));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.complete_saint_corpse.tooltip.line4").func_240699_a_(TextFormatting.AQUA));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.complete_saint_corpse.tooltip.effect").func_240699_a_(TextFormatting.GREEN));
                tooltip.add(new TranslationTextComponent("item.rotp_d4c.complete_saint_corpse.tooltip2").func_240701_a_(TextFormatting.GRAY, TextFormatting.ITALIC));
                break;
        }

        // Todas las partes tienen la frase general
        tooltip.add(new StringTextComponent(""));
        tooltip.add(new TranslationTextComponent("item.rotp_d4c.saint_corpse.tooltip.general").func_240701_a_(TextFormatting.DARK_PURPLE, TextFormatting.ITALIC));
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        return true;
    }
}
