// Stand-in for Minecraft's net.minecraft.entity.ai.goal.GoalSelector, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Map<Goal.Flag, PrioritizedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<PrioritizedGoal> availableGoals = new LinkedHashSet<>();

    public void func_75776_a(int priority, Goal goal) {
        this.availableGoals.add(new PrioritizedGoal(priority, goal));
    }

    public void func_85156_a(Goal goal) {
        Iterator<PrioritizedGoal> it = this.availableGoals.iterator();
        while (it.hasNext()) {
            PrioritizedGoal entry = it.next();
            if (entry.func_220775_j() == goal) {
                if (entry.func_220773_g()) {
                    entry.func_75251_c();
                    while (this.lockedFlags.values().remove(entry)) {
                    }
                }
                it.remove();
            }
        }
    }

    /**
     * There is no disabled-flag set, while Minecraft's selector also stops running goals and skips
     * starting ones whose flags are disabled.
     */
    public void func_75774_a() {
        for (PrioritizedGoal entry : new LinkedHashSet<>(this.availableGoals)) {
            if (entry.func_220773_g() && !entry.func_75253_b()) {
                entry.func_75251_c();
                while (this.lockedFlags.values().remove(entry)) {
                }
            }
        }
        for (PrioritizedGoal entry : new LinkedHashSet<>(this.availableGoals)) {
            if (entry.func_220773_g() || !this.canTake(entry) || !entry.func_75250_a()) {
                continue;
            }
            for (Goal.Flag flag : entry.func_220683_j()) {
                PrioritizedGoal holder = this.lockedFlags.get(flag);
                if (holder != null) {
                    holder.func_75251_c();
                    while (this.lockedFlags.values().remove(holder)) {
                    }
                }
                this.lockedFlags.put(flag, entry);
            }
            entry.func_75249_e();
        }
        for (PrioritizedGoal entry : new LinkedHashSet<>(this.availableGoals)) {
            if (entry.func_220773_g()) {
                entry.func_75246_d();
            }
        }
    }

    private boolean canTake(PrioritizedGoal entry) {
        for (Goal.Flag flag : entry.func_220683_j()) {
            PrioritizedGoal holder = this.lockedFlags.get(flag);
            if (holder != null && !holder.func_220772_a(entry)) {
                return false;
            }
        }
        return true;
    }
}
