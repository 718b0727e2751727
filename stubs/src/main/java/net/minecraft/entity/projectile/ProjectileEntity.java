// Stand-in for Minecraft's net.minecraft.entity.projectile.ProjectileEntity, which cannot be had here.
package net.minecraft.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public abstract class ProjectileEntity extends Entity {
    private UUID ownerUUID;
    private int ownerNetworkId;

    protected ProjectileEntity(EntityType<? extends ProjectileEntity> type, World world) {
        super(type, world);
    }

    public void func_212361_a(@Nullable Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.func_110124_au();
            this.ownerNetworkId = owner.func_145782_y();
        }
    }

    @Nullable
    public Entity func_234616_v_() {
        if (this.ownerUUID != null && this.field_70170_p instanceof ServerWorld) {
            return ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerUUID);
        }
        return this.ownerNetworkId != 0 ? this.field_70170_p.func_73045_a(this.ownerNetworkId) : null;
    }

    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        if (this.ownerUUID != null) {
            nbt.func_186854_a("Owner", this.ownerUUID);
        }
    }

    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        if (nbt.func_186855_b("Owner")) {
            this.ownerUUID = nbt.func_186857_a("Owner");
        }
    }

    protected void func_70227_a(RayTraceResult result) {
        if (result.func_216346_c() == RayTraceResult.Type.ENTITY) {
            this.func_213868_a((EntityRayTraceResult) result);
        } else if (result.func_216346_c() == RayTraceResult.Type.BLOCK) {
            this.func_230299_a_((BlockRayTraceResult) result);
        }
    }

    protected void func_213868_a(EntityRayTraceResult result) {
    }

    /**
     * Does nothing on a block hit, while vanilla lets the struck block react to the projectile.
     */
    protected void func_230299_a_(BlockRayTraceResult result) {
    }

    protected boolean func_230298_a_(Entity entity) {
        if (entity.func_175149_v() || !entity.func_70089_S() || !entity.func_70067_L()) {
            return false;
        }
        Entity owner = this.func_234616_v_();
        return owner == null || owner != entity;
    }
}
