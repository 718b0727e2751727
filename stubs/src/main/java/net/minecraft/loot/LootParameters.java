// Stand-in for Minecraft's net.minecraft.loot.LootParameters, which cannot be had here.
package net.minecraft.loot;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;

public class LootParameters {
    public static final LootParameter<Entity> field_216281_a = create("this_entity");
    public static final LootParameter<Vector3d> field_237457_g_ = create("origin");
    public static final LootParameter<ItemStack> field_216289_i = create("tool");

    private static <T> LootParameter<T> create(String name) {
        return new LootParameter<>(new ResourceLocation(name));
    }
}
