/*
 * Spawns a DivingStandEntity above and in front of the user, turned to face a living target. It
 * also adds two TypedAnimationEntity markers, a teleport sound and particles. Targets are checked
 * in checkKickConditions, which needs an entity target that is a LivingEntity. greenSelection
 * colours the wheel entry from that same result. All the spawning is in performKick, which returns
 * at once when world.func_201670_d() is true.
 */
package com.braririx.rotp_d4c.stand.action;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.power.IPower;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mc.MCUtil;
import com.braririx.rotp_d4c.entity.DivingStandEntity;
import com.braririx.rotp_d4c.entity.TypedAnimationEntity;
import com.braririx.rotp_d4c.registry.SoundRegistry;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * D4C 召唤踢动作
 * 在使用者前方 2 格、上方 3 格处生成实体，朝向目标实体
 */
public class SummonKickAction extends StandAction {

    public SummonKickAction(StandAction.Builder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // Forwards to a protected helper so subclasses can change the target check without
        // overriding the base hook.
        return checkKickConditions(user, power, target);
    }

    // 必须有有效的生物实体目标
    protected ActionConditionResult checkKickConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        if (target.getType() != ActionTarget.TargetType.ENTITY) {
            // Block and empty targets fail with the summon_kick_need_target message.
            return conditionMessage("summon_kick_need_target");
        }
        Entity targetEntity = target.getEntity();
        if (targetEntity == null || !(targetEntity instanceof LivingEntity)) {
            // A null entity or one that is not living fails with the same message key as a missing
            // target.
            return conditionMessage("summon_kick_need_target");
        }
        return ActionConditionResult.POSITIVE;
    }

    @Override
    public boolean greenSelection(IStandPower power, ActionConditionResult conditionCheck) {
        // The wheel entry is green exactly when the condition result is positive.
        return isResultPositive(power, conditionCheck);
    }

    public boolean isResultPositive(IStandPower power, ActionConditionResult conditionCheck) {
        return conditionCheck.isPositive();
    }

    @Override
    protected void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        performKick(world, user, power, target);
    }

    protected void performKick(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        // Nothing is spawned, played or shown when world.func_201670_d() is true.
        if (world.func_201670_d()) {
            return;
        }

        // 获取目标实体
        if (user == null) {
            return;
        }
        Entity targetEntity = target.getEntity();
        if (!(targetEntity instanceof LivingEntity)) {
            return;
        }
        LivingEntity targetLiving = (LivingEntity) targetEntity;
        if (targetLiving == null) {
            return;
        }

        // 使用者位置
        Vector3d userPos = user.func_213303_ch();
        // Only the x and z of lookVec are used, each times 2, and the height gets a fixed +3, so
        // looking up or down does not change it. For example, a user at (0, 64, 0) with lookVec
        // (0, -0.5, 0.87) spawns the entity at about (0, 67, 1.74).
        Vector3d lookVec = user.func_70040_Z();

        // 在玩家前方2格，高3格处生成
        Vector3d spawnPos = userPos.func_72441_c(lookVec.field_72450_a * 2.0, 3.0, lookVec.field_72449_c * 2.0);

        // 确保生成位置不在方块内部
        BlockPos blockPos = new BlockPos(spawnPos);
        // Moves up one block at a time while the block at the position passes func_76220_a() and
        // its y is below func_217301_I(). Each step resets spawnPos from the new block position,
        // so after any climb spawnPos no longer keeps the fractional offset.
        while (world.func_180495_p(blockPos).func_185904_a().func_76220_a() && blockPos.func_177956_o() < world.func_217301_I()) {
            blockPos = blockPos.func_177984_a();
            spawnPos = Vector3d.func_237489_a_(blockPos);
        }

        // 创建实体
        DivingStandEntity diver = new DivingStandEntity(world, (PlayerEntity) user, targetLiving);
        // The position is set before the facing is worked out, and both use the same spawnPos.
        diver.func_70107_b(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c);

        // 面向目标
        Vector3d toTarget = targetLiving.func_213303_ch().func_178788_d(spawnPos).func_72432_b();
        // The direction is normalised, so asin gets a value between -1 and 1. A target straight
        // along +z gives yaw 0, and one along +x gives -90. A target below the spawn point has a
        // negative y, which gives a positive pitch.
        float yaw = (float) (Math.atan2(-toTarget.field_72450_a, toTarget.field_72449_c) * 180.0 / Math.PI);
        float pitch = (float) (Math.asin(-toTarget.field_72448_b) * 180.0 / Math.PI);
        diver.field_70177_z = yaw;
        diver.field_70125_A = pitch;

        // The diver is added to the world before the animation entity that follows it is built.
        world.func_217376_c(diver);

        // === 动画：起点在使用者处（type=0），终点在生成处（type=1）===
        TypedAnimationEntity startAnim = new TypedAnimationEntity(
                world,
                user.func_226277_ct_(),
                user.func_226278_cu_() + 0.9,
                user.func_226281_cx_(),
                TypedAnimationEntity.TYPE_FOLLOW_LIVING,
                user
        );
        // The start animation sits 0.9 above the user's feet and follows the user. resetAnimation
        // is called before the entity is added to the world.
        startAnim.resetAnimation();
        world.func_217376_c(startAnim);

        // 终点：生成位置下方 3 格处
        TypedAnimationEntity endAnim = new TypedAnimationEntity(
                world,
                spawnPos.field_72450_a,
                spawnPos.field_72448_b - 3.0,
                spawnPos.field_72449_c,
                TypedAnimationEntity.TYPE_FOLLOW_DIVER,
                diver
        );
        // The end animation sits 3 below spawnPos and follows the diver. If no climb happened,
        // that is the user's own height. For example, a spawn at y 67 puts it at y 64.
        endAnim.resetAnimation();
        world.func_217376_c(endAnim);

        // ========== 播放瞬移音效和粒子效果 ==========
        if (user != null) {
            // The sound plays at the user's block position with pitch 1.2. The filter returns true
            // for every player, so no one is left out.
            MCUtil.playSound(world, null, user.func_233580_cy_(), 
                SoundRegistry.d4cTeleport.get(), 
                user.func_184176_by(), 1.0F, 1.2F, (playerEntity) -> {
                    return true;
                });
        }
        // Only the server gets here: the particles are sent to the clients around.
        if (world instanceof ServerWorld) {
            // Twenty particles are scattered around spawnPos, with x and z offsets between -1 and
            // 1 and a y offset between 0 and 2.
            for(int i = 0; i < 20; ++i) {
                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 2.0;
                double offsetY = world.field_73012_v.nextDouble() * 2.0;
                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 2.0;
                ((ServerWorld) world).func_195598_a(ParticleTypes.field_197599_J, 
                    spawnPos.field_72450_a + offsetX, 
                    spawnPos.field_72448_b + offsetY, 
                    spawnPos.field_72449_c + offsetZ, 
                    0, 0.0, 0.1, 0.0, 1.0);
            }
        }
    }

    /**
     * 目标要求：必须有实体目标
     */
    @Override
    public Action.TargetRequirement getTargetRequirement() {
        // An entity target is required before the action can be used.
        return Action.TargetRequirement.ENTITY;
    }

    /**
     * 目标选择距离
     */
    public double getKickRange(IStandPower power, ActionTarget target) {
        // Returns a fixed 16.0, whatever power and target are passed.
        return 16.0;
    }
}
