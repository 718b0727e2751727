// Stand-in for Minecraft's net.minecraft.item.ItemGroup, which cannot be had here.
package net.minecraft.item;

public abstract class ItemGroup {
    private final String langId;

    public ItemGroup(String label) {
        this.langId = label;
    }

    public abstract ItemStack func_78016_d();

    @Override
    public String toString() {
        return langId;
    }
}
