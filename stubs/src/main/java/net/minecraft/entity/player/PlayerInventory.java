// Stand-in for Minecraft's net.minecraft.entity.player.PlayerInventory, which cannot be had here.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.NonNullList;

public class PlayerInventory implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    public int field_70461_c;
    public final PlayerEntity field_70458_d;
    private int timesChanged;

    public PlayerInventory(PlayerEntity player) {
        this.field_70458_d = player;
    }

    public ItemStack func_70448_g() {
        return this.field_70462_a.get(this.field_70461_c);
    }

    private NonNullList<ItemStack> compartment(int[] index) {
        if (index[0] < field_70462_a.size()) {
            return field_70462_a;
        }
        index[0] -= field_70462_a.size();
        if (index[0] < field_70460_b.size()) {
            return field_70460_b;
        }
        index[0] -= field_70460_b.size();
        return index[0] < field_184439_c.size() ? field_184439_c : null;
    }

    public void func_70429_k() {
        for (int i = 0; i < func_70302_i_(); i++) {
            func_70301_a(i).func_77945_a(field_70458_d.field_70170_p, field_70458_d, i, i == field_70461_c);
        }
    }

    /**
     * Slots are saved under their flat index 0 to 40, whereas vanilla saves armor from 100 and the
     * offhand at 150, so saves do not carry over between the two.
     */
    public ListNBT func_70442_a(ListNBT list) {
        for (int i = 0; i < func_70302_i_(); i++) {
            if (!func_70301_a(i).func_190926_b()) {
                CompoundNBT slot = new CompoundNBT();
                slot.func_74774_a("Slot", (byte) i);
                list.add(func_70301_a(i).func_77955_b(slot));
            }
        }
        return list;
    }

    public void func_70443_b(ListNBT list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT slot = (CompoundNBT) list.get(i);
            func_70299_a(slot.func_74771_c("Slot") & 255, ItemStack.func_199557_a(slot));
        }
    }

    @Override
    public int func_70302_i_() {
        return field_70462_a.size() + field_70460_b.size() + field_184439_c.size();
    }

    @Override
    public ItemStack func_70301_a(int index) {
        int[] slot = {index};
        NonNullList<ItemStack> list = compartment(slot);
        return list == null ? ItemStack.field_190927_a : list.get(slot[0]);
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        int[] slot = {index};
        NonNullList<ItemStack> list = compartment(slot);
        if (list != null) {
            list.set(slot[0], stack);
            this.func_70296_d();
        }
    }

    @Override
    public void func_70296_d() {
        ++this.timesChanged;
    }

    /**
     * Stacks carrying a tag never merge here, and merging does not try the selected slot and
     * offhand first as vanilla does; vanilla merges stacks whose tags are equal.
     */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }
        for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
            ItemStack held = field_70462_a.get(i);
            if (!held.func_190926_b() && held.func_77973_b() == stack.func_77973_b() && !held.func_77942_o() && !stack.func_77942_o()) {
                int room = held.func_77976_d() - held.func_190916_E();
                int moved = Math.min(room, stack.func_190916_E());
                if (moved > 0) {
                    held.func_190920_e(held.func_190916_E() + moved);
                    stack.func_190918_g(moved);
                }
            }
        }
        for (int i = 0; i < field_70462_a.size() && !stack.func_190926_b(); i++) {
            if (field_70462_a.get(i).func_190926_b()) {
                field_70462_a.set(i, stack.func_77946_l());
                stack.func_190920_e(0);
            }
        }
        this.func_70296_d();
        return stack.func_190926_b();
    }

    public int func_213901_a(Item item) {
        int count = 0;
        for (int i = 0; i < this.func_70302_i_(); i++) {
            ItemStack stack = this.func_70301_a(i);
            if (stack.func_77973_b() == item) {
                count += stack.func_190916_E();
            }
        }
        return count;
    }
}
