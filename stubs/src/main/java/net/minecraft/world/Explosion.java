// Stand-in for Minecraft's net.minecraft.world.Explosion, which cannot be had here.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

public class Explosion {
    private final World level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final Explosion.Mode blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(World world, @Nullable Entity source, double x, double y, double z, float radius, boolean fire, Explosion.Mode mode) {
        this.level = world;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = mode;
    }

    /**
     * Picks blocks by scanning the whole cube of side 2 * ceil(radius) + 1 and comparing each
     * block's resistance with the remaining radius, not by Minecraft's ray casting; entities take
     * damage without knockback and without Minecraft's exposure factor.
     */
    public void func_77278_a() {
        int reach = (int) Math.ceil(radius);
        BlockPos centre = new BlockPos(x, y, z);
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dy = -reach; dy <= reach; dy++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    BlockPos pos = centre.func_177982_a(dx, dy, dz);
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    BlockState state = level.func_180495_p(pos);
                    if (!state.func_196958_f() && (state.func_177230_c().func_149638_a() + 0.3F) * 0.3F < radius - dist) {
                        toBlow.add(pos);
                    }
                }
            }
        }
        double reachEntities = radius * 2.0D;
        AxisAlignedBB area = new AxisAlignedBB(x - reachEntities - 1, y - reachEntities - 1, z - reachEntities - 1,
                x + reachEntities + 1, y + reachEntities + 1, z + reachEntities + 1);
        List<Entity> affected = level.func_175674_a(source, area, null);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, affected));
        for (Entity entity : affected) {
            double dist = Math.sqrt(entity.func_70092_e(x, y, z)) / reachEntities;
            if (dist <= 1.0D) {
                double impact = 1.0D - dist;
                float damage = (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * reachEntities + 1.0D));
                entity.func_70097_a(new DamageSource("explosion"), damage);
            }
        }
    }

    /**
     * Prints a line instead of playing sound and particles, ignores spawnParticles and drops no
     * items, all of which Minecraft's version does.
     */
    public void func_77279_a(boolean spawnParticles) {
        System.out.printf("[explosion] %s at %.1f %.1f %.1f, radius %.1f, %d blocks%n", level.func_234923_W_().func_240901_a_(), x, y, z, radius,
                blockInteraction == Explosion.Mode.NONE ? 0 : toBlow.size());
        if (blockInteraction != Explosion.Mode.NONE) {
            for (BlockPos pos : toBlow) {
                level.func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3);
            }
        }
        if (fire) {
            for (BlockPos pos : toBlow) {
                if (level.field_73012_v.nextInt(3) == 0 && level.func_175623_d(pos) && !level.func_175623_d(pos.func_177977_b())) {
                    level.func_180501_a(pos, Blocks.field_150480_ab.func_176223_P(), 3);
                }
            }
        }
    }

    public List<BlockPos> func_180343_e() {
        return toBlow;
    }

    public enum Mode {
        NONE,
        BREAK,
        DESTROY
    }
}
