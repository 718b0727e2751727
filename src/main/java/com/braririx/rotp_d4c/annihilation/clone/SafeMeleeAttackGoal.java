package com.braririx.rotp_d4c.annihilation.clone;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;

/**
 * Wrapper for MeleeAttackGoal that ensures target is valid before attacking.
 */
public class SafeMeleeAttackGoal extends MeleeAttackGoal {
    
    public SafeMeleeAttackGoal(CreatureEntity entity, double speed, boolean useLongMemory) {
        super(entity, speed, useLongMemory);
    }
    
    /**
     * Skips the parent tick whenever the attacker has no target or the target fails func_70089_S.
     */
    @Override
    public void func_75246_d() {
        // Only attack if target is valid
        if (this.field_75441_b.func_70638_az() == null || !this.field_75441_b.func_70638_az().func_70089_S()) {
            return;
        }
        super.func_75246_d();
    }
}
