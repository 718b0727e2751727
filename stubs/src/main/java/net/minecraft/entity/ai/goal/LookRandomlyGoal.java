// Stand-in for Minecraft's net.minecraft.entity.ai.goal.LookRandomlyGoal, which cannot be had here.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;

public class LookRandomlyGoal extends Goal {
    private final MobEntity mob;
    private float targetYaw;
    private int lookTime;

    public LookRandomlyGoal(MobEntity mob) {
        this.mob = mob;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        return this.mob.func_70681_au().nextFloat() < 0.02F;
    }

    @Override
    public boolean func_75253_b() {
        return this.lookTime >= 0;
    }

    @Override
    public void func_75249_e() {
        this.targetYaw = this.mob.field_70177_z + (this.mob.func_70681_au().nextFloat() - 0.5F) * 180.0F;
        this.lookTime = 20 + this.mob.func_70681_au().nextInt(20);
    }

    @Override
    public void func_75246_d() {
        --this.lookTime;
        // Turns body yaw itself by at most 10 degrees a tick, while the library goal aims the look
        // control at a random point.
        float diff = this.targetYaw - this.mob.field_70177_z;
        this.mob.field_70177_z += Math.max(-10.0F, Math.min(10.0F, diff));
    }
}
