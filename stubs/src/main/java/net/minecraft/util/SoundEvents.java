// Stand-in for Minecraft's net.minecraft.util.SoundEvents, which cannot be had here.
package net.minecraft.util;

public class SoundEvents {
    public static final SoundEvent field_187737_v = register("entity.arrow.shoot");
    public static final SoundEvent field_206938_K = register("block.beacon.power_select");
    public static final SoundEvent field_187539_bB = register("entity.generic.explode");
    public static final SoundEvent GENERIC_EXPLODE = field_187539_bB;
    public static final SoundEvent field_187604_bf = register("entity.elder_guardian.curse");
    public static final SoundEvent field_187646_bt = register("entity.evoker.prepare_summon");
    public static final SoundEvent field_187638_cR = register("item.totem.use");
    public static final SoundEvent field_187718_dS = register("entity.player.attack.strong");
    public static final SoundEvent field_187730_dW = register("entity.player.attack.sweep");
    public static final SoundEvent field_187798_ea = register("entity.player.death");
    public static final SoundEvent field_187800_eb = register("entity.player.hurt");
    public static final SoundEvent field_187849_gA = register("entity.wither.break_block");
    public static final SoundEvent field_187909_gi = register("ui.button.click");

    /**
     * Only builds the SoundEvent, while Minecraft also adds each one to the sound-event registry.
     */
    private static SoundEvent register(String name) {
        return new SoundEvent(new ResourceLocation(name));
    }
}
