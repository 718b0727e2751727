// Stand-in for Minecraft's net.minecraft.entity.projectile.ProjectileHelper, which cannot be had here.
package net.minecraft.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public final class ProjectileHelper {
    public static RayTraceResult func_234618_a_(Entity projectile, Predicate<Entity> filter) {
        Vector3d motion = projectile.func_213322_ci();
        World world = projectile.field_70170_p;
        Vector3d start = projectile.func_213303_ch();
        Vector3d end = start.func_178787_e(motion);
        BlockRayTraceResult blockHit = clipBlocks(world, start, end, motion);
        if (blockHit.func_216346_c() != RayTraceResult.Type.MISS) {
            end = blockHit.func_216347_e();
        }
        double reach = projectile.func_213311_cf() + projectile.func_213302_cg() + 1.0D;
        AxisAlignedBB area = new AxisAlignedBB(Math.min(start.field_72450_a, end.field_72450_a) - reach, Math.min(start.field_72448_b, end.field_72448_b) - reach,
                Math.min(start.field_72449_c, end.field_72449_c) - reach, Math.max(start.field_72450_a, end.field_72450_a) + reach,
                Math.max(start.field_72448_b, end.field_72448_b) + reach, Math.max(start.field_72449_c, end.field_72449_c) + reach);
        Entity closest = null;
        Vector3d closestPoint = null;
        double closestDistance = Double.MAX_VALUE;
        for (Entity candidate : world.func_175647_a(Entity.class, area, e -> e != projectile && filter.test(e))) {
            Optional<Vector3d> point = candidate.func_174813_aQ().func_186662_g(0.3D).func_216365_b(start, end);
            if (point.isPresent()) {
                double distance = start.func_72438_d(point.get());
                if (distance < closestDistance) {
                    closest = candidate;
                    closestPoint = point.get();
                    closestDistance = distance;
                }
            }
        }
        return closest != null ? new EntityRayTraceResult(closest, closestPoint) : blockHit;
    }

    /**
     * Samples the path every tenth of a block and stops at the first non-air block, treated as a
     * whole cube; vanilla traces exact collision shapes, so partial blocks and grazed corners can
     * differ.
     */
    private static BlockRayTraceResult clipBlocks(World world, Vector3d start, Vector3d end, Vector3d motion) {
        Vector3d delta = end.func_178788_d(start);
        int steps = Math.max(1, (int) Math.ceil(delta.func_72433_c() * 10.0D));
        for (int i = 1; i <= steps; i++) {
            Vector3d point = start.func_178787_e(delta.func_186678_a((double) i / steps));
            BlockPos pos = new BlockPos((int) Math.floor(point.field_72450_a), (int) Math.floor(point.field_72448_b), (int) Math.floor(point.field_72449_c));
            if (!world.func_180495_p(pos).func_196958_f()) {
                return new BlockRayTraceResult(point, faceAgainst(motion), pos, false);
            }
        }
        return BlockRayTraceResult.func_216352_a(end, faceAgainst(motion), new BlockPos((int) Math.floor(end.field_72450_a),
                (int) Math.floor(end.field_72448_b), (int) Math.floor(end.field_72449_c)));
    }

    private static Direction faceAgainst(Vector3d motion) {
        double ax = Math.abs(motion.field_72450_a);
        double ay = Math.abs(motion.field_72448_b);
        double az = Math.abs(motion.field_72449_c);
        if (ay >= ax && ay >= az) {
            return motion.field_72448_b > 0.0D ? Direction.DOWN : Direction.UP;
        }
        if (ax >= az) {
            return motion.field_72450_a > 0.0D ? Direction.WEST : Direction.EAST;
        }
        return motion.field_72449_c > 0.0D ? Direction.NORTH : Direction.SOUTH;
    }
}
