package com.braririx.rotp_d4c.annihilation.clone;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.pathfinding.Path;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Goal that animates the clone to move toward and follow the target entity.
 * Only activates when the target is far away.
 */
public class ChaseTargetGoal extends Goal {
    private final CreatureEntity mob;
    private LivingEntity target;
    private final double speed;
    private final double chaseDistance; // Distance at which we should start chasing
    private Path path;
    /**
     * Counts down each tick. The path is rebuilt when it reaches 0 or below.
     */
    private int recalcTimer;

    public ChaseTargetGoal(CreatureEntity mob, LivingEntity target) {
        this(mob, target, 1.0D, 3.0D); // Default: start chasing if more than 3 blocks away
    }

    public ChaseTargetGoal(CreatureEntity mob, LivingEntity target, double speed, double chaseDistance) {
        this.mob = mob;
        this.target = target;
        this.speed = speed;
        this.chaseDistance = chaseDistance;
        // Claims MOVE and LOOK, so other goals needing either are blocked while this runs.
        this.func_220684_a(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        if (target == null || !target.func_70089_S()) {
            return false;
        }
        
        // Only start chasing if target is beyond chase distance
        double distance = mob.func_70068_e(target);
        // Squared distances are compared to avoid a square root: chaseDistance 3 compares against 9.
        return distance > chaseDistance * chaseDistance;
    }

    @Override
    public boolean func_75253_b() {
        if (target == null || !target.func_70089_S()) {
            return false;
        }
        
        // Continue chasing while target is far away
        if (mob.func_70661_as().func_75500_f()) {
            return false; // No path found
        }
        
        // Stop chasing if target gets close enough
        double distance = mob.func_70068_e(target);
        return distance > chaseDistance * chaseDistance;
    }

    @Override
    public void func_75249_e() {
        // Starting at 0 makes the first tick rebuild the path immediately.
        this.recalcTimer = 0;
    }

    @Override
    public void func_75251_c() {
        mob.func_70661_as().func_75499_g(); // Stop navigation
    }

    @Override
    public void func_75246_d() {
        if (target == null || !target.func_70089_S()) {
            return;
        }
        
        // Always look at target
        mob.func_70671_ap().func_75651_a(target, 10.0F, mob.func_70646_bf());
        
        // Recalculate path periodically
        if (--recalcTimer <= 0) {
            recalcTimer = 10; // Recalculate every 10 ticks
            
            double distance = mob.func_70068_e(target);
            
            // Only use pathfinding if target is far enough
            if (distance > chaseDistance * chaseDistance) {
                Vector3d targetPos = target.func_213303_ch();
                path = mob.func_70661_as().func_225466_a(targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c, 0);
                if (path != null) {
                    mob.func_70661_as().func_75484_a(path, this.speed);
                }
            }
        }
    }
}
