// Stand-in for Minecraft's net.minecraft.item.ItemStack, which cannot be had here.
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.util.ITooltipFlag;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null);
    public static final ItemStack EMPTY = field_190927_a;

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundNBT tag;

    public ItemStack(@Nullable IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(@Nullable IItemProvider item, int count) {
        this.item = item == null ? null : item.func_199767_j();
        this.count = count;
    }

    public static ItemStack func_199557_a(CompoundNBT nbt) {
        Item item = Items.field_190931_a;
        Item found = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        ItemStack stack = new ItemStack(found == null ? item : found, nbt.func_74771_c("Count"));
        if (nbt.func_150297_b("tag", 10)) {
            stack.tag = nbt.func_74775_l("tag").func_74737_b();
        }
        return stack;
    }

    public CompoundNBT func_77955_b(CompoundNBT nbt) {
        nbt.func_74778_a("id", String.valueOf(func_77973_b().getRegistryName()));
        nbt.func_74774_a("Count", (byte) count);
        if (tag != null) {
            nbt.func_218657_a("tag", tag.func_74737_b());
        }
        return nbt;
    }

    public boolean func_190926_b() {
        return item == null || item == Items.field_190931_a || count <= 0;
    }

    public boolean isEmpty() {
        return func_190926_b();
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public Item getItem() {
        return func_77973_b();
    }

    public ActionResult<ItemStack> func_77957_a(World world, PlayerEntity player, Hand hand) {
        return func_77973_b().func_77659_a(world, player, hand);
    }

    public void func_77945_a(World world, Entity entity, int slot, boolean selected) {
        if (!func_190926_b()) {
            item.func_77663_a(this, world, entity, slot, selected);
        }
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public int getCount() {
        return func_190916_E();
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190917_f(int amount) {
        func_190920_e(count + amount);
    }

    public void func_190918_g(int amount) {
        func_190917_f(-amount);
    }

    public void shrink(int amount) {
        func_190918_g(amount);
    }

    public int func_77976_d() {
        return func_77973_b().func_77639_j();
    }

    public boolean func_77984_f() {
        // Ignores the Unbreakable tag, which in Minecraft makes the stack undamageable.
        return !func_190926_b() && item.func_77612_l() > 0;
    }

    public boolean func_77951_h() {
        return func_77984_f() && func_77952_i() > 0;
    }

    public int func_77958_k() {
        return func_77973_b().func_77612_l();
    }

    public int func_77952_i() {
        return tag == null ? 0 : tag.func_74762_e("Damage");
    }

    public void func_196085_b(int damage) {
        func_196082_o().func_74768_a("Damage", Math.max(0, damage));
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.func_74737_b();
        }
        return copy;
    }

    public ItemStack copy() {
        return func_77946_l();
    }

    public boolean func_77942_o() {
        return !func_190926_b() && tag != null && !tag.isEmpty();
    }

    public boolean hasTag() {
        return func_77942_o();
    }

    @Nullable
    public CompoundNBT func_77978_p() {
        return tag;
    }

    @Nullable
    public CompoundNBT getTag() {
        return func_77978_p();
    }

    public void func_77982_d(@Nullable CompoundNBT tag) {
        // Stores the tag as given; Minecraft also rewrites Damage on damageable items, clamping it
        // at zero.
        this.tag = tag;
    }

    public void setTag(@Nullable CompoundNBT tag) {
        func_77982_d(tag);
    }

    public CompoundNBT func_196082_o() {
        if (tag == null) {
            tag = new CompoundNBT();
        }
        return tag;
    }

    public CompoundNBT getOrCreateTag() {
        return func_196082_o();
    }

    public void func_77966_a(Enchantment enchantment, int level) {
        CompoundNBT root = func_196082_o();
        if (!root.func_150297_b("Enchantments", 9)) {
            root.func_218657_a("Enchantments", new ListNBT());
        }
        ListNBT list = root.func_150295_c("Enchantments", 10);
        CompoundNBT entry = new CompoundNBT();
        entry.func_74778_a("id", String.valueOf(enchantment.getRegistryName()));
        // Stored as an int; Minecraft stores a short after a cast to byte, so level 200 is saved
        // as -56.
        entry.func_74768_a("lvl", level);
        list.add(entry);
    }

    public boolean func_77948_v() {
        return tag != null && tag.func_150297_b("Enchantments", 9) && !tag.func_150295_c("Enchantments", 10).isEmpty();
    }

    /**
     * The tooltip lines: the item's id, the item's own lines, then ItemTooltipEvent's listeners.
     */
    public List<ITextComponent> func_82840_a(@Nullable PlayerEntity player, ITooltipFlag flag) {
        List<ITextComponent> lines = new ArrayList<>();
        // The registry id stands first, where Minecraft shows the display name and adds
        // enchantment and attribute lines.
        lines.add(new StringTextComponent(String.valueOf(func_77973_b().getRegistryName())));
        func_77973_b().func_77624_a(this, player == null ? null : player.field_70170_p, lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + func_77973_b();
    }
}
