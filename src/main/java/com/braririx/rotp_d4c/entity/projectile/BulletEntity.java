package com.braririx.rotp_d4c.entity.projectile;

import java.util.ArrayList;
import java.util.List;

import com.braririx.rotp_d4c.registry.EntityRegistry;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.entity.projectile.ProjectileHelper;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

/**
 * Colt bullet: flies in a straight line at the velocity its shooter gives it, hurts the living
 * entity it hits and is removed on a hit, on a block or at the end of its lifetime.
 */
public class BulletEntity extends ProjectileEntity {
    private static final float DAMAGE = 4.0F;
    private static final int LIFETIME = 100;

    /**
     * Where the bullet was on its first tick; the renderer keeps the trace visible from here.
     */
    public Vector3d startPos;
    /**
     * Positions recorded on each client tick, oldest first, read by BulletTraceRenderer.
     */
    public List<Vector3d> tracePoints = new ArrayList<>();

    public BulletEntity(EntityType<? extends BulletEntity> type, World world) {
        super(type, world);
        this.func_189654_d(true);
    }

    public BulletEntity(LivingEntity shooter, World world) {
        this(EntityRegistry.COLT_BULLET.get(), world);
        this.func_212361_a(shooter);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.startPos == null) {
            this.startPos = this.func_213303_ch();
        }
        if (!this.field_70170_p.field_72995_K) {
            RayTraceResult hit = ProjectileHelper.func_234618_a_(this, this::func_230298_a_);
            if (hit.func_216346_c() != RayTraceResult.Type.MISS) {
                this.func_70227_a(hit);
            }
            if (this.field_70173_aa >= LIFETIME) {
                this.func_70106_y();
            }
        }
        Vector3d next = this.func_213303_ch().func_178787_e(this.func_213322_ci());
        this.func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);
        if (this.field_70170_p.field_72995_K) {
            this.tracePoints.add(this.func_213303_ch());
        }
    }

    @Override
    protected void func_213868_a(EntityRayTraceResult result) {
        if (result.func_216348_a() instanceof LivingEntity) {
            result.func_216348_a().func_70097_a(DamageSource.func_76356_a(this, this.func_234616_v_()), DAMAGE);
        }
        this.func_70106_y();
    }

    @Override
    protected void func_230299_a_(BlockRayTraceResult result) {
        this.func_70106_y();
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
