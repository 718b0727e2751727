// Stand-in for Minecraft's net.minecraft.entity.ai.goal.RangedAttackGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

public class RangedAttackGoal extends Goal {
    private final MobEntity mob;
    private final IRangedAttackMob rangedAttackMob;
    private LivingEntity target;
    private int attackTime = -1;
    private final double speedModifier;
    private int seeTime;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    private final float attackRadiusSqr;

    public RangedAttackGoal(IRangedAttackMob rangedAttackMob, double speedModifier, int attackInterval, float attackRadius) {
        this(rangedAttackMob, speedModifier, attackInterval, attackInterval, attackRadius);
    }

    public RangedAttackGoal(IRangedAttackMob rangedAttackMob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        if (!(rangedAttackMob instanceof LivingEntity)) {
            throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        }
        this.rangedAttackMob = rangedAttackMob;
        this.mob = (MobEntity) rangedAttackMob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        this.attackRadiusSqr = attackRadius * attackRadius;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        LivingEntity target = this.mob.func_70638_az();
        if (target != null && target.func_70089_S()) {
            this.target = target;
            return true;
        }
        return false;
    }

    @Override
    public boolean func_75253_b() {
        return this.func_75250_a() || !this.mob.func_70661_as().func_75500_f();
    }

    @Override
    public void func_75251_c() {
        this.target = null;
        this.seeTime = 0;
        this.attackTime = -1;
    }

    @Override
    public void func_75246_d() {
        // Returns quietly when no target is held, as after func_75251_c; Minecraft's tick has no
        // such check and would fail on a null target.
        if (this.target == null) {
            return;
        }
        double distance = this.mob.func_70092_e(this.target.func_226277_ct_(), this.target.func_226278_cu_(), this.target.func_226281_cx_());
        boolean canSee = this.mob.func_70635_at().func_75522_a(this.target);
        this.seeTime = canSee ? this.seeTime + 1 : 0;
        if (distance <= this.attackRadiusSqr && this.seeTime >= 5) {
            this.mob.func_70661_as().func_75499_g();
        } else {
            this.mob.func_70661_as().func_75497_a(this.target, this.speedModifier);
        }
        this.mob.func_70671_ap().func_75651_a(this.target, 30.0F, 30.0F);
        if (--this.attackTime == 0) {
            if (!canSee) {
                return;
            }
            float power = (float) Math.sqrt(distance) / this.attackRadius;
            float clamped = Math.max(0.1F, Math.min(1.0F, power));
            this.rangedAttackMob.func_82196_d(this.target, clamped);
            this.attackTime = (int) Math.floor(power * (this.attackIntervalMax - this.attackIntervalMin) + this.attackIntervalMin);
        } else if (this.attackTime < 0) {
            this.attackTime = (int) Math.floor(Math.sqrt(distance) / this.attackRadius * (this.attackIntervalMax - this.attackIntervalMin) + this.attackIntervalMin);
        }
    }
}
