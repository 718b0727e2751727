// Stand-in for Curios' top.theillusivec4.curios.common.CuriosHelper, which cannot be had here.
package top.theillusivec4.curios.common;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.ImmutableTriple;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public class CuriosHelper implements ICuriosHelper {
    /**
     * Contents stay only in this map and are never saved, unlike Curios, which keeps them in a
     * saved entity capability.
     */
    private final Map<LivingEntity, Map<String, ItemStack[]>> inventories = new WeakHashMap<>();

    public Map<String, ItemStack[]> getSlots(LivingEntity livingEntity) {
        Map<String, ItemStack[]> slots = inventories.computeIfAbsent(livingEntity, k -> new LinkedHashMap<>());
        for (ISlotType type : CuriosApi.getSlotHelper().getSlotTypes()) {
            slots.computeIfAbsent(type.getIdentifier(), k -> {
                ItemStack[] stacks = new ItemStack[type.getSize()];
                Arrays.fill(stacks, ItemStack.field_190927_a);
                return stacks;
            });
        }
        return slots;
    }

    @Override
    public Optional<ImmutableTriple<String, Integer, ItemStack>> findEquippedCurio(Item item, @Nonnull LivingEntity livingEntity) {
        for (Map.Entry<String, ItemStack[]> entry : getSlots(livingEntity).entrySet()) {
            ItemStack[] stacks = entry.getValue();
            for (int i = 0; i < stacks.length; i++) {
                if (!stacks[i].func_190926_b() && stacks[i].func_77973_b() == item) {
                    return Optional.of(new ImmutableTriple<>(entry.getKey(), i, stacks[i]));
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public void setEquippedCurio(@Nonnull LivingEntity livingEntity, String identifier, int index, ItemStack stack) {
        ItemStack[] stacks = getSlots(livingEntity).get(identifier);
        if (stacks == null || index < 0 || index >= stacks.length) {
            return;
        }
        ItemStack prev = stacks[index];
        stacks[index] = stack;
        SlotContext context = new SlotContext(identifier, livingEntity, index);
        // Hooks fire here at once; Curios only stores the stack and calls them on a later entity
        // tick.
        if (prev.func_77973_b() instanceof ICurioItem) {
            ((ICurioItem) prev.func_77973_b()).onUnequip(context, stack, prev);
        }
        if (stack.func_77973_b() instanceof ICurioItem) {
            ((ICurioItem) stack.func_77973_b()).onEquip(context, prev, stack);
        }
    }
}
