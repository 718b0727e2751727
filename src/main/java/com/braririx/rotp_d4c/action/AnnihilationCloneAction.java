/*
 * Turns the partner that EntityLinkManager holds for the stand user into a temporary copy spawned
 * beside the user, then clears that link. checkStandConditions allows the action only with at
 * least 300 stamina and, when the user is known, only with a linked partner. standPerform repeats
 * the partner check on the server, refuses when a living entity near the user already carries this
 * partner's UUID in its persistent data, and otherwise calls spawnClone, spends 300 stamina and
 * unlinks. spawnClone gets a spot from findSafePosition, tags the new entity with lifetime, target
 * and user keys, adds it to the world and plays particles and a sound.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mod.JojoModUtil;
import com.braririx.rotp_d4c.corpsefinder.EntityLinkManager;
import com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity;
import com.braririx.rotp_d4c.registry.EntityRegistry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * 消灭克隆动作。
 * 在使用者身边生成关联目标的克隆体（持续 1 分钟）。
 * 消耗 300 魂力。
 */
public class AnnihilationCloneAction extends StandEntityAction {

    public AnnihilationCloneAction(CloneBuilder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkStandConditions(StandEntity standEntity, IStandPower standPower, ActionTarget target) {
        // Keep this threshold equal to the 300 consumed in standPerform so that the check matches
        // the real cost.
        if (standPower.getStamina() < 300) {
            return ActionConditionResult.NEGATIVE;
        }
        LivingEntity user = standPower.getUser();
        // A null user skips the partner check and passes here; standPerform then returns early on
        // the same null, so nothing is spawned or charged.
        if (user != null) {
            LivingEntity enemy = EntityLinkManager.getPartner(user);
            if (enemy == null) {
                return conditionMessage("annihilation_need_mark");
            }
        }
        return ActionConditionResult.POSITIVE;
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // All world changes happen only on the server side; on the client this method does
        // nothing.
        if (!world.func_201670_d()) {
            LivingEntity user = userPower.getUser();
            if (user == null) return;

            // 获取关联目标
            LivingEntity enemy = EntityLinkManager.getPartner(user);
            if (enemy == null) return; // 没有关联目标，静默失败

            // 检查是否已有该目标的克隆实体在场
            boolean hasExistingClone = world.func_217357_a(LivingEntity.class,
                user.func_174813_aQ().func_186662_g(50.0D)).stream()
                .anyMatch(entity -> {
                    // A missing key reads back as an empty string, and the isEmpty test turns that
                    // into no match. Only a tag equal to this partner's UUID text counts, so a
                    // live copy of a different target does not block a new one. Entities outside
                    // the 50-block area around the user are not seen at all.
                    String targetUuid = entity.getPersistentData().func_74779_i("AnnihilationCloneTargetUUID");
                    return !targetUuid.isEmpty() && enemy.func_110124_au().toString().equals(targetUuid);
                });

            // 如果已有克隆实体，静默失败，不扣能量
            if (hasExistingClone) {
                return;
            }

            // 生成克隆实体
            spawnClone(world, enemy, user);

            // 消耗能量
            userPower.consumeStamina(300);

            // 清除关联
            EntityLinkManager.unlink(user);
        }
    }

    /**
     * 查找使用者面朝方向的最近敌人
     */
    private LivingEntity findTargetEntity(World world, LivingEntity user) {
        for (RayTraceResult result : JojoModUtil.rayTraceMultipleEntities(
            user, 15.0D, entity -> {
                if (!(entity instanceof LivingEntity)) return false;
                if (entity == user) return false;
                // 排除替身相关实体
                if (entity instanceof com.braririx.rotp_d4c.entity.AnnihilationEntity) return false;
                if (entity instanceof com.braririx.rotp_d4c.entity.SummonedPlayerEntity) return false;
                if (entity instanceof com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity) return false;
                if (entity instanceof com.github.standobyte.jojo.entity.stand.StandEntity) return false;
                if (entity instanceof com.braririx.rotp_d4c.entity.PlainStandEntity) return false;
                return ((LivingEntity) entity).func_70089_S();
            }, 0.0D, 1.0D
        )) {
            if (result instanceof EntityRayTraceResult) {
                Entity entity = ((EntityRayTraceResult) result).func_216348_a();
                if (entity instanceof LivingEntity) {
                    return (LivingEntity) entity;
                }
            }
        }
        return null;
    }

    /**
     * 检查观察者是否面朝目标
     */
    private boolean isFacing(LivingEntity viewer, LivingEntity target) {
        Vector3d viewerPos = viewer.func_213303_ch();
        Vector3d targetPos = target.func_213303_ch();
        Vector3d viewVector = viewer.func_70040_Z();
        Vector3d toTarget = targetPos.func_178788_d(viewerPos).func_72432_b();

        double dot = viewVector.func_72430_b(toTarget);
        return dot > 0.3;
    }

    /**
     * 生成克隆实体
     */
    private void spawnClone(World world, LivingEntity target, LivingEntity user) {
        // 寻找安全的生成位置
        Vector3d spawnPos = findSafePosition(world, user.func_213303_ch());
        if (spawnPos == null) return;

        // Stays null when the target's type does not create a living entity; in that case nothing
        // is added, but the particles and sound below still play at spawnPos.
        LivingEntity clone = null;

        // Players get an AnnihilationPlayerCloneEntity built from the player. Other targets get a fresh
        // instance of their own entity type.
        if (target instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) target;
            AnnihilationPlayerCloneEntity cloneEntity = new AnnihilationPlayerCloneEntity(
                EntityRegistry.ANNIHILATION_PLAYER_CLONE.get(), world, player);
            cloneEntity.func_70012_b(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c,
                target.field_70177_z, 0f);

            // 设置持久化数据
            CompoundNBT cloneData = cloneEntity.getPersistentData();
            cloneData.func_74757_a("IsAnnihilationClone", true);
            cloneData.func_74768_a("AnnihilationCloneLifeTime", 1200); // 1 分钟
            // standPerform matches against this key to refuse a second copy of the same target
            // while this one is still in range.
            cloneData.func_74778_a("AnnihilationCloneTargetUUID", target.func_110124_au().toString());
            cloneData.func_74778_a("AnnihilationUserUUID", user.func_110124_au().toString());

            clone = cloneEntity;
        } else {
            // 非玩家生物克隆
            Entity entity = target.func_200600_R().func_200721_a(world);
            if (entity instanceof LivingEntity) {
                clone = (LivingEntity) entity;
                clone.func_70012_b(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c,
                    target.field_70177_z, 0f);
                clone.func_200203_b(target.func_145748_c_());
                clone.func_174805_g(target.func_174833_aM());

                // These are the same four tags the player branch writes, plus follow speed and
                // contact distance, which only non-player copies receive.
                CompoundNBT cloneData = clone.getPersistentData();
                cloneData.func_74757_a("IsAnnihilationClone", true);
                cloneData.func_74768_a("AnnihilationCloneLifeTime", 1200); // 1 分钟
                cloneData.func_74778_a("AnnihilationCloneTargetUUID", target.func_110124_au().toString());
                cloneData.func_74778_a("AnnihilationUserUUID", user.func_110124_au().toString());
                // 跟随速度：每刻移动距离（约 4.0 格/秒）
                cloneData.func_74780_a("AnnihilationCloneFollowSpeed", 0.2D);
                // 触碰判定距离
                cloneData.func_74780_a("AnnihilationCloneContactDistance", 0.3D);
            }
        }

        if (clone != null) {
            // The entity is added only after every tag is set, so it enters the world with its
            // tags already in place.
            world.func_217376_c(clone);
        }

        // 生成特效
        if (world instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) world;
            // Spawns 30 particles spread within ±1.5 blocks horizontally and 0 to 3 blocks up from
            // spawnPos. For example, a roll of 0.9 gives an X offset of (0.9 − 0.5) × 3 = 1.2.
            // Each particle is sent with count 1 and zero spread.
            for (int i = 0; i < 30; i++) {
                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 3;
                double offsetY = world.field_73012_v.nextDouble() * 3;
                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 3;
                serverWorld.func_195598_a(
                    ParticleTypes.field_197599_J,
                    spawnPos.field_72450_a + offsetX, spawnPos.field_72448_b + offsetY, spawnPos.field_72449_c + offsetZ,
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            // The sound uses the user's sound category and plays at spawnPos even when no entity
            // was added.
            world.func_184148_a(null, spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c,
                com.braririx.rotp_d4c.registry.SoundRegistry.d4cTeleport.get(),
                user.func_184176_by(), 1.0F, 1.0F);
        }
    }

    /**
     * 寻找安全的生成位置
     */
    private Vector3d findSafePosition(World world, Vector3d originalPos) {
        // Takes the first living entity in the 2-block box whose position lies within 0.5 of
        // originalPos. spawnClone passes in the user's own position, so the user normally matches,
        // and the copy is placed in front of the user.
        LivingEntity nearbyEntity = null;
        for (LivingEntity entity : world.func_217357_a(LivingEntity.class,
                new AxisAlignedBB(
                    originalPos.func_72441_c(-1, -1, -1),
                    originalPos.func_72441_c(1, 1, 1)))) {
            if (entity.func_213303_ch().func_72438_d(originalPos) < 0.5) {
                nearbyEntity = entity;
                break;
            }
        }

        if (nearbyEntity != null) {
            Vector3d lookVec = nearbyEntity.func_70040_Z();
            lookVec = new Vector3d(lookVec.field_72450_a, 0, lookVec.field_72449_c).func_72432_b();
            // Steps 2 blocks along that entity's horizontal look direction, ignoring vertical
            // look. For example, looking due +X (level or not) gives originalPos + (2, 0, 0).
            Vector3d targetPos = originalPos.func_72441_c(lookVec.field_72450_a * 2, 0, lookVec.field_72449_c * 2);

            BlockPos blockPos = new BlockPos(targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c);
            // Scans six heights, from 2 above down to 3 below targetPos, for a spot with a solid
            // block underneath and non-solid blocks at feet and head height. The highest match
            // wins; for example, targetPos.y = 64.7 scans y = 66 down to 61. X and Z keep their
            // fractional values.
            for (int y = (int) targetPos.field_72448_b + 2; y >= (int) targetPos.field_72448_b - 3; y--) {
                BlockPos checkPos = new BlockPos(targetPos.field_72450_a, y, targetPos.field_72449_c);
                if (world.func_180495_p(checkPos.func_177977_b()).func_185904_a().func_76220_a() &&
                    !world.func_180495_p(checkPos).func_185904_a().func_76220_a() &&
                    !world.func_180495_p(checkPos.func_177984_a()).func_185904_a().func_76220_a()) {
                    return new Vector3d(targetPos.field_72450_a, y, targetPos.field_72449_c);
                }
            }
            // With no match in that range, the stepped point is used at its original height.
            return targetPos;
        }
        // Reached only when no living entity was within 0.5 of originalPos; the result is a fixed
        // 2-block offset along +X with no floor check.
        return originalPos.func_72441_c(2, 0, 0);
    }

    /**
     * Builder handed to the constructor; getThis returns the builder itself, so inherited chained
     * setters keep the CloneBuilder type.
     */
    public static class CloneBuilder extends StandEntityAction.AbstractBuilder<CloneBuilder> {
        protected CloneBuilder self() {
            return this;
        }

        @Override
        protected CloneBuilder getThis() {
            return self();
        }
    }
}
