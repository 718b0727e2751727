// Stand-in for Minecraft's net.minecraft.entity.ai.goal.SwimGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;

public class SwimGoal extends Goal {
    private final MobEntity mob;

    public SwimGoal(MobEntity mob) {
        this.mob = mob;
        this.func_220684_a(EnumSet.of(Goal.Flag.JUMP));
    }

    @Override
    public boolean func_75250_a() {
        return this.mob.field_70170_p.func_180495_p(this.mob.func_233580_cy_()).func_185904_a().func_76224_d();
    }

    @Override
    public void func_75246_d() {
        // Adds upward velocity itself, while the library goal uses the jump control.
        if (this.mob.func_70681_au().nextFloat() < 0.8F) {
            this.mob.func_70024_g(0.0D, 0.04D, 0.0D);
        }
    }
}
