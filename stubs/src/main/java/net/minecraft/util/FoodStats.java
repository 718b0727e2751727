// Stand-in for Minecraft's net.minecraft.util.FoodStats, which cannot be had here.
package net.minecraft.util;

/**
 * Lacks exhaustion and ticking, unlike Minecraft's food stats.
 */
public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;

    public int func_75116_a() {
        return foodLevel;
    }

    public void func_75114_a(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float func_75115_e() {
        return foodSaturationLevel;
    }

    public void func_75119_b(float saturation) {
        this.foodSaturationLevel = saturation;
    }

}
