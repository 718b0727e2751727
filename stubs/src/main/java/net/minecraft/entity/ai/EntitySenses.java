// Stand-in for Minecraft's net.minecraft.entity.ai.EntitySenses, which cannot be had here.
package net.minecraft.entity.ai;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.BlockPos;

public class EntitySenses {
    private final MobEntity mob;

    public EntitySenses(MobEntity mob) {
        this.mob = mob;
    }

    /**
     * Minecraft caches results each tick and ray-traces block shapes, while this stub samples four
     * points per block and treats any non-air block as blocking sight.
     */
    public boolean func_75522_a(Entity entity) {
        if (entity.field_70170_p != mob.field_70170_p) {
            return false;
        }
        double fromX = mob.func_226277_ct_();
        double fromY = mob.func_226278_cu_() + mob.func_70047_e();
        double fromZ = mob.func_226281_cx_();
        double dx = entity.func_226277_ct_() - fromX;
        double dy = entity.func_226278_cu_() + entity.func_70047_e() - fromY;
        double dz = entity.func_226281_cx_() - fromZ;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) * 4.0D);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos((int) Math.floor(fromX + dx * t), (int) Math.floor(fromY + dy * t), (int) Math.floor(fromZ + dz * t));
            if (!mob.field_70170_p.func_180495_p(pos).func_196958_f()) {
                return false;
            }
        }
        return true;
    }
}
