// Stand-in for Minecraft's net.minecraft.entity.ai.goal.PrioritizedGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

/**
 * Unlike the library class, equals and hashCode are not overridden, so two wrappers of one goal
 * compare unequal.
 */
public class PrioritizedGoal extends Goal {
    private final Goal goal;
    private final int priority;
    private boolean isRunning;

    public PrioritizedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public boolean func_220772_a(PrioritizedGoal other) {
        return this.func_75252_g() && other.func_220771_h() < this.func_220771_h();
    }

    @Override
    public boolean func_75250_a() {
        return goal.func_75250_a();
    }

    @Override
    public boolean func_75253_b() {
        return goal.func_75253_b();
    }

    @Override
    public boolean func_75252_g() {
        return goal.func_75252_g();
    }

    @Override
    public void func_75249_e() {
        if (!isRunning) {
            isRunning = true;
            goal.func_75249_e();
        }
    }

    @Override
    public void func_75251_c() {
        if (isRunning) {
            isRunning = false;
            goal.func_75251_c();
        }
    }

    @Override
    public void func_75246_d() {
        goal.func_75246_d();
    }

    @Override
    public EnumSet<Goal.Flag> func_220683_j() {
        return goal.func_220683_j();
    }

    public boolean func_220773_g() {
        return isRunning;
    }

    public int func_220771_h() {
        return priority;
    }

    public Goal func_220775_j() {
        return goal;
    }
}
