// Stand-in for Minecraft's net.minecraft.loot.LootParameterSets, which cannot be had here.
package net.minecraft.loot;

public class LootParameterSets {
    public static final LootParameterSet field_216262_c = new LootParameterSet.Builder()
            .func_216269_a(LootParameters.field_237457_g_)
            .func_216269_a(LootParameters.field_216289_i)
            .func_216271_b(LootParameters.field_216281_a)
            .func_216270_a();
}
