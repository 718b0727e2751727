// Stand-in for Minecraft's net.minecraft.entity.ai.goal.FollowOwnerGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.pathfinding.PathNavigator;

public class FollowOwnerGoal extends Goal {
    private final TameableEntity tamable;
    private LivingEntity owner;
    private final double speedModifier;
    private final PathNavigator navigation;
    private int timeToRecalcPath;
    private final float stopDistance;
    private final float startDistance;
    private final boolean canFly;

    public FollowOwnerGoal(TameableEntity tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.navigation = tamable.func_70661_as();
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        LivingEntity owner = this.tamable.func_70902_q();
        if (owner == null || this.tamable.func_233685_eM_()
                || this.tamable.func_70068_e(owner) < (double) (this.startDistance * this.startDistance)) {
            return false;
        }
        this.owner = owner;
        return true;
    }

    @Override
    public boolean func_75253_b() {
        if (this.navigation.func_75500_f() || this.tamable.func_233685_eM_()) {
            return false;
        }
        return this.tamable.func_70068_e(this.owner) > (double) (this.stopDistance * this.stopDistance);
    }

    @Override
    public void func_75249_e() {
        this.timeToRecalcPath = 0;
    }

    @Override
    public void func_75251_c() {
        this.owner = null;
        this.navigation.func_75499_g();
    }

    @Override
    public void func_75246_d() {
        this.tamable.func_70671_ap().func_75651_a(this.owner, 10.0F, (float) this.tamable.func_70646_bf());
        if (--this.timeToRecalcPath > 0) {
            return;
        }
        this.timeToRecalcPath = 10;
        // Minecraft skips both teleporting and pathing while the mob is leashed or riding.
        if (this.tamable.func_70068_e(this.owner) >= 144.0D) {
            this.teleportToOwner();
        } else {
            this.navigation.func_75497_a(this.owner, this.speedModifier);
        }
    }

    private void teleportToOwner() {
        for (int i = 0; i < 10; ++i) {
            int dx = this.tamable.func_70681_au().nextInt(7) - 3;
            int dz = this.tamable.func_70681_au().nextInt(7) - 3;
            // Minecraft also rejects unsafe or blocked spots and offsets from the owner's block
            // position rather than exact coordinates.
            if (Math.abs(dx) >= 2 || Math.abs(dz) >= 2) {
                double y = this.canFly ? this.owner.func_226278_cu_() + this.tamable.func_70681_au().nextInt(3) - 1 : this.owner.func_226278_cu_();
                this.tamable.func_70012_b(this.owner.func_226277_ct_() + dx + 0.5D, y, this.owner.func_226281_cx_() + dz + 0.5D,
                        this.tamable.field_70177_z, this.tamable.field_70125_A);
                this.navigation.func_75499_g();
                return;
            }
        }
    }
}
