// Stand-in for Minecraft's net.minecraft.entity.ai.goal.RandomWalkingGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;

public class RandomWalkingGoal extends Goal {
    protected final CreatureEntity field_75457_a;
    protected double field_75455_b;
    protected double field_75456_c;
    protected double field_75453_d;
    protected final double field_75454_e;
    protected int field_179481_f;

    public RandomWalkingGoal(CreatureEntity mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomWalkingGoal(CreatureEntity mob, double speedModifier, int interval) {
        this.field_75457_a = mob;
        this.field_75454_e = speedModifier;
        this.field_179481_f = interval;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean func_75250_a() {
        if (this.field_75457_a.func_70681_au().nextInt(this.field_179481_f) != 0) {
            return false;
        }
        // Takes any point within 10 blocks at the mob's own height unchecked, while the library
        // goal asks RandomPositionGenerator, fails when none is found and skips ridden mobs.
        this.field_75455_b = this.field_75457_a.func_226277_ct_() + this.field_75457_a.func_70681_au().nextInt(21) - 10;
        this.field_75456_c = this.field_75457_a.func_226278_cu_();
        this.field_75453_d = this.field_75457_a.func_226281_cx_() + this.field_75457_a.func_70681_au().nextInt(21) - 10;
        return true;
    }

    @Override
    public boolean func_75253_b() {
        return !this.field_75457_a.func_70661_as().func_75500_f();
    }

    @Override
    public void func_75249_e() {
        this.field_75457_a.func_70661_as().func_75492_a(this.field_75455_b, this.field_75456_c, this.field_75453_d, this.field_75454_e);
    }

    @Override
    public void func_75251_c() {
        this.field_75457_a.func_70661_as().func_75499_g();
    }
}
