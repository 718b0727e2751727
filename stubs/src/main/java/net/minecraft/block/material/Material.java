// Stand-in for Minecraft's net.minecraft.block.material.Material, which cannot be had here.
package net.minecraft.block.material;

/**
 * Keeps only the liquid, solid, motion-blocking and replaceable flags; Minecraft's materials also
 * carry a map colour, flammability, solid-blocking and push reaction.
 */
public final class Material {
    public static final Material field_151579_a = new Material(false, false, false, true);
    public static final Material field_151585_k = new Material(false, false, false, false);
    public static final Material field_151582_l = new Material(false, false, false, true);
    public static final Material field_151586_h = new Material(true, false, false, true);
    public static final Material field_151587_i = new Material(true, false, false, true);
    public static final Material field_151597_y = new Material(false, false, false, true);
    public static final Material field_151581_o = new Material(false, false, false, true);
    public static final Material field_151567_E = new Material(false, false, false, false);
    public static final Material field_151575_d = new Material(false, true, true, false);
    public static final Material field_151576_e = new Material(false, true, true, false);
    public static final Material field_151573_f = new Material(false, true, true, false);
    public static final Material field_151577_b = new Material(false, true, true, false);
    public static final Material field_151595_p = new Material(false, true, true, false);
    public static final Material field_151570_A = new Material(false, true, true, false);

    private final boolean liquid;
    private final boolean solid;
    private final boolean blocksMotion;
    private final boolean replaceable;

    public Material(boolean liquid, boolean solid, boolean blocksMotion, boolean replaceable) {
        this.liquid = liquid;
        this.solid = solid;
        this.blocksMotion = blocksMotion;
        this.replaceable = replaceable;
    }

    public boolean func_76224_d() {
        return liquid;
    }

    public boolean func_76220_a() {
        return solid;
    }

    public boolean isSolid() {
        return func_76220_a();
    }

    public boolean func_76230_c() {
        return blocksMotion;
    }

    public boolean func_76222_j() {
        return replaceable;
    }
}
