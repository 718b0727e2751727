// Stand-in for Minecraft's net.minecraft.entity.ai.goal.OwnerHurtTargetGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.TameableEntity;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TameableEntity tameAnimal;
    private LivingEntity ownerLastHurt;
    private int timestamp;

    public OwnerHurtTargetGoal(TameableEntity tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        if (!this.tameAnimal.func_70909_n() || this.tameAnimal.func_233685_eM_()) {
            return false;
        }
        LivingEntity owner = this.tameAnimal.func_70902_q();
        if (owner == null) {
            return false;
        }
        Entity hurt = owner.func_110144_aD();
        this.ownerLastHurt = hurt instanceof LivingEntity ? (LivingEntity) hurt : null;
        // Unlike the library goal, the tamed mob's wantsToAttack check is not applied here.
        return owner.func_142013_aG() != this.timestamp && this.func_220777_a(this.ownerLastHurt);
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.ownerLastHurt);
        LivingEntity owner = this.tameAnimal.func_70902_q();
        if (owner != null) {
            this.timestamp = owner.func_142013_aG();
        }
    }
}
