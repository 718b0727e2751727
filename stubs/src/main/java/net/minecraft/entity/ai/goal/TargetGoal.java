// Stand-in for Minecraft's net.minecraft.entity.ai.goal.TargetGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;

public abstract class TargetGoal extends Goal {
    protected final MobEntity field_75299_d;
    protected final boolean field_75297_f;
    protected LivingEntity field_188509_g;

    public TargetGoal(MobEntity mob, boolean mustSee) {
        this.field_75299_d = mob;
        this.field_75297_f = mustSee;
    }

    @Override
    public boolean func_75253_b() {
        LivingEntity target = this.field_75299_d.func_70638_az();
        if (target == null) {
            target = this.field_188509_g;
        }
        if (target == null || !target.func_70089_S() || !this.field_75299_d.func_213336_c(target)) {
            return false;
        }
        double distance = this.func_111175_f();
        if (this.field_75299_d.func_70068_e(target) > distance * distance) {
            return false;
        }
        // Losing sight ends the goal at once, while the library goal waits out its unseen-memory
        // ticks, and no same-team check is made.
        if (this.field_75297_f && !this.field_75299_d.func_70635_at().func_75522_a(target)) {
            return false;
        }
        this.field_75299_d.func_70624_b(target);
        return true;
    }

    protected double func_111175_f() {
        return this.field_75299_d.func_233637_b_(Attributes.field_233819_b_);
    }

    @Override
    public void func_75251_c() {
        this.field_75299_d.func_70624_b(null);
        this.field_188509_g = null;
    }

    protected boolean func_220777_a(LivingEntity target) {
        return target != null && target.func_70089_S() && this.field_75299_d.func_213336_c(target)
                && (!this.field_75297_f || this.field_75299_d.func_70635_at().func_75522_a(target));
    }
}
