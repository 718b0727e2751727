// Stand-in for Minecraft's net.minecraft.entity.ai.goal.NearestAttackableTargetGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> field_75307_b;
    protected final int field_75308_c;
    protected LivingEntity field_75309_a;

    public NearestAttackableTargetGoal(MobEntity mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.field_75307_b = targetType;
        this.field_75308_c = 10;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        if (this.field_75308_c > 0 && this.field_75299_d.func_70681_au().nextInt(this.field_75308_c) != 0) {
            return false;
        }
        this.func_190883_j();
        return this.field_75309_a != null;
    }

    protected void func_190883_j() {
        double range = this.func_111175_f();
        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        // Grows the search box by the follow range on every axis, while the library goal grows it
        // only 4 blocks vertically and uses a player lookup for player targets.
        for (T candidate : this.field_75299_d.field_70170_p.func_175647_a(this.field_75307_b,
                this.field_75299_d.func_174813_aQ().func_186662_g(range), this::func_220777_a)) {
            double distance = this.field_75299_d.func_70068_e(candidate);
            if (candidate != this.field_75299_d && distance <= range * range && distance < closestDistance) {
                closestDistance = distance;
                closest = candidate;
            }
        }
        this.field_75309_a = closest;
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.field_75309_a);
    }
}
