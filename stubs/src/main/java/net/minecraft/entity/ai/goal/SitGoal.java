// Stand-in for Minecraft's net.minecraft.entity.ai.goal.SitGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.passive.TameableEntity;

public class SitGoal extends Goal {
    private final TameableEntity mob;

    public SitGoal(TameableEntity mob) {
        this.mob = mob;
        this.func_220684_a(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
    }

    @Override
    public boolean func_75253_b() {
        return this.mob.func_233685_eM_();
    }

    @Override
    public boolean func_75250_a() {
        // Skips the library goal's water, ground and attacked-nearby-owner checks.
        return this.mob.func_70909_n() && this.mob.func_233685_eM_();
    }

    @Override
    public void func_75249_e() {
        this.mob.func_70661_as().func_75499_g();
        this.mob.func_233686_v_(true);
    }

    @Override
    public void func_75251_c() {
        this.mob.func_233686_v_(false);
    }
}
