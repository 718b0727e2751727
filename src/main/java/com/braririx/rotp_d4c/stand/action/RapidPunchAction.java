/*
 * Runs a stand light attack that throws up to MAX_HITS punches, one on every even task tick, and
 * ends the task when the count reaches that limit. The count is kept in each stand entity's
 * persistent data under PUNCH_COUNT_KEY and is set to zero in standPerform. punchEntity, the
 * recovery-tick override and isChainable all read it to tell the last punch from the others.
 * punchComboCount picks the animation variant through RAPID_PUNCH_POSE. A set of powers, filled
 * through setUnsummonOnStop, makes onTaskStopped force-unsummon the stand unless the task chains
 * into this same action. The set entry is dropped on every stop.
 */
package com.braririx.rotp_d4c.stand.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.action.stand.StandEntityLightAttack;
import com.github.standobyte.jojo.action.stand.punch.StandEntityPunch;
import com.github.standobyte.jojo.client.render.entity.animnew.stand.StandActionAnimation;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.entity.stand.StandStatFormulas;
import com.github.standobyte.jojo.init.ModSounds;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mc.damage.DamageUtil;
import com.github.standobyte.jojo.util.mc.damage.StandEntityDamageSource;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/**
 * 连续快拳动作
 */
public class RapidPunchAction extends StandEntityLightAttack {

    // 最大拳头数量
    private static final int MAX_HITS = 6;
    // 伤害倍率：实际伤害 = 轻攻击伤害 * DAMAGE_MULTIPLIER
    private static final float DAMAGE_MULTIPLIER = 1.3f;
    private static final double REACH = 2.8;
    private static final int FINISHER_HITS = 2;
    private static final double SEARCH_RANGE = 4.0;

    // 当前拳头计数: kept on each stand entity (its own side's copy), not on this shared action
    private static final String PUNCH_COUNT_KEY = "RapidPunchCount";
    private int pendingHits = 0;
    private int STARTUP_HITS = 5;
    private int RECOVERY_HITS = 2;
    // 是否在停止时召回替身: the powers whose stand is put away when their task stops
    private final Set<IStandPower> unsummonOnStop = ConcurrentHashMap.newKeySet();

    // 根据 punchComboCount 顺序循环选择动画变体
    public static final StandPose RAPID_PUNCH_POSE = new StandPose("rapidpunch") {
        @Override
        public StandActionAnimation getAnim(List<StandActionAnimation> list, StandEntity stand) {
            // With no variants registered there is no animation to return.
            if (list == null || list.isEmpty()) return null;
            if (stand != null) {
                // Math.max keeps the index at zero or above. With 3 variants, a punchComboCount of
                // 0 or 1 picks index 0, 2 picks index 1, and 4 gives (4-1) % 3 = 0, which wraps
                // back to the first.
                return list.get((Math.max(1, stand.punchComboCount) - 1) % list.size());
            }
            // Without a stand entity the first variant is used.
            return list.get(0);
        }
    };

    public RapidPunchAction(StandEntityLightAttack.Builder builder) {
        // The builder is set up before super, so the sounds, the pose, the front offset, the walk
        // speed of 2.3 and the stamina cost of 20 hold for every instance.
        super(builder
                .punchSound(() -> ModSounds.STAND_PUNCH_LIGHT.get())
                .swingSound(() -> ModSounds.STAND_PUNCH_SWING.get())  // 播放 JOJO 挥拳音效
                .standPose(RAPID_PUNCH_POSE)
                .standOffsetFront()
                .standUserWalkSpeed(2.3f)
                .staminaCost(20));
    }

    @Override
    protected ActionConditionResult checkStandConditions(StandEntity stand, IStandPower power, ActionTarget target) {
        // Adds no checks of its own and defers entirely to the parent.
        return super.checkStandConditions(stand, power, target);
    }

    // ==================== 核心逻辑 ====================

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // The punch count is reset here so every use starts from zero hits.
        setPunchCount(standEntity, 0);
        this.pendingHits = 0;

        // 使用 punchComboCount 实现拳头顺序循环
        if (standEntity.punchComboCount <= 0) {
            // Makes the pose start from the first variant when the combo counter is unset.
            standEntity.punchComboCount = 1;
        }

        // An entity target is stored as the stand's task target before the parent runs, so the
        // target-keeping and lock-on overrides below act on it.
        if (task.getTarget().getType() == ActionTarget.TargetType.ENTITY) {
            standEntity.setTaskTarget(task.getTarget());
        }

        super.standPerform(world, standEntity, userPower, task);
    }

    @Override
    public void standTickPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // punchComboCount 初始化检查
        if (standEntity.punchComboCount <= 0) {
            // This is checked again every tick, so the pose index stays valid even if
            // punchComboCount has dropped to zero since standPerform.
            standEntity.punchComboCount = 1;
        }

        // 播放 JOJO 挥拳音效
        standEntity.func_184185_a(ModSounds.STAND_PUNCH_SWING.get(), 0.5f, 1.0f);

        // 每 2 tick 出一拳
        if (task.getTick() % 2 == 0 && getPunchCount(standEntity) < MAX_HITS) {
            // The count goes up before the punch, so punchEntity already sees this punch counted.
            // If getTick() runs 0, 1, 2, …, punches land on ticks 0, 2, 4, 6, 8 and 10. The sixth
            // one sets the count to 6 and gets the finisher knockback.
            setPunchCount(standEntity, getPunchCount(standEntity) + 1);

            ActionTarget target = task.getTarget();
            if (target.getType() == ActionTarget.TargetType.ENTITY) {
                Entity targetEntity = target.getEntity();
                if (targetEntity == null || !targetEntity.func_70089_S()) {
                    // When the target is null or fails func_70089_S(), the task stops early. The
                    // count has already gone up for this tick.
                    standEntity.stopTask();
                } else {
                    // A fresh ActionTarget is built from the entity on every punch and stored as
                    // the task target before the punch is thrown.
                    ActionTarget newTarget = new ActionTarget(targetEntity);
                    standEntity.setTaskTarget(newTarget);
                    standEntity.punch(task, this, newTarget);
                }
            } else {
                // 没有实体目标时也继续挥拳
                standEntity.punch(task, this, task.getTarget());
            }
        }

        // This runs on every tick, not just punch ticks, so the task ends on the same tick the
        // count reaches MAX_HITS.
        if (getPunchCount(standEntity) >= MAX_HITS) {
            standEntity.stopTask();
        }
    }

    // ==================== 命中处理 ====================

    @Override
    public StandEntityPunch punchEntity(StandEntity stand, Entity target, StandEntityDamageSource dmgSource) {
        // Damage is the light-attack formula times 1.3. For example, a formula result of 4.0 gives
        // 5.2.
        float damage = StandStatFormulas.getLightAttackDamage(stand.getAttackDamage()) * DAMAGE_MULTIPLIER;
        // The knockback added to the punch is 1.5 when the count has reached MAX_HITS and 0.1
        // otherwise. Every punch adds a finisher value of 0.05.
        return new StandEntityPunch(stand, target, dmgSource) {
            @Override
            protected void afterAttack(StandEntity stand, Entity target, StandEntityDamageSource standDmgSource, StandEntityTask task, boolean finisher, boolean empowered) {
                if (finisher && target instanceof LivingEntity) {
                    LivingEntity livingTarget = (LivingEntity) target;
                    // A finisher hit on a living target gives it Effects.field_76431_k for 100
                    // ticks at amplifier 0.
                    livingTarget.func_195064_c(new EffectInstance(Effects.field_76431_k, 100, 0));
                    // 最后一拳（punchCount >= MAX_HITS）：更强的击退和上挑
                    if (getPunchCount(stand) >= MAX_HITS) {
                        // The direction runs from the stand to the target. The -atan2(x, z) angle
                        // is converted to degrees for a knockback of strength 2. For example, a
                        // target straight along +x gives -90. The upward knockback of 0.8 is added
                        // on top.
                        Vector3d vec = target.func_213303_ch().func_178788_d(stand.func_213303_ch());
                        DamageUtil.knockback(livingTarget, 2f, (float) -Math.atan2(vec.field_72450_a, vec.field_72449_c) * 57.29577951308232F);
                        DamageUtil.upwardsKnockback(livingTarget, 0.8F);
                    }
                }
            }
        }
        .damage(damage)
        .addKnockback(getPunchCount(stand) >= MAX_HITS ? 1.5F : 0.1F)
        .addFinisher(0.05F)
        .impactSound(() -> ModSounds.STAND_PUNCH_LIGHT.get());
    }

    // ==================== 时间控制 ====================

    @Override
    public int getStandWindupTicks(IStandPower standPower, StandEntity standEntity) {
        // With 3 windup ticks, standMovesByItself lets the stand move on its own only in the last
        // 2 of them.
        return 3;
    }

    @Override
    public int getStandActionTicks(IStandPower standPower, StandEntity standEntity) {
        // Fifteen action ticks cover the six punches on ticks 0 to 10.
        return 15;
    }

    /**
     * A task stopped early because its target died has fewer than MAX_HITS punches counted, so it
     * gets the 1-tick recovery.
     */
    @Override
    public int getStandRecoveryTicks(IStandPower standPower, StandEntity standEntity) {
        // 打完最后一拳：10 ticks 硬直
        // 否则：1 tick 硬直
        return getPunchCount(standEntity) >= MAX_HITS ? 10 : 1;
    }

    // 链接条件：只要没打够拳就能继续
    @Override
    protected boolean isChainable(IStandPower power, StandEntity stand) {
        // After a full combo the count stays at MAX_HITS until the next standPerform resets it, so
        // chaining stays blocked until then.
        return getPunchCount(stand) < MAX_HITS;
    }

    private static int getPunchCount(StandEntity stand) {
        // Each stand entity has its own count, so stands using this one action instance do not
        // share it.
        return stand.getPersistentData().func_74762_e(PUNCH_COUNT_KEY);
    }

    private static void setPunchCount(StandEntity stand, int count) {
        stand.getPersistentData().func_74768_a(PUNCH_COUNT_KEY, count);
    }

    @Override
    public boolean standKeepsTarget(ActionTarget target) {
        // The target is kept whatever its type.
        return true;
    }

    // WINDUP 最后 2 tick、PERFORM 和 RECOVERY 阶段替身自行移动
    @Override
    public boolean standMovesByItself(IStandPower power, StandEntity stand) {
        // In WINDUP the result depends on the ticks left. With 3 windup ticks, 3 left gives false
        // and 2 or 1 left gives true. PERFORM and RECOVERY always give true, and any other phase
        // gives false.
        StandEntityAction.Phase phase = stand.getCurrentTaskPhase().get();
        if (phase == StandEntityAction.Phase.WINDUP) {
            int ticksLeft = stand.getCurrentTask().map(StandEntityTask::getTicksLeft).get();
            return ticksLeft <= 2;
        }
        return phase == StandEntityAction.Phase.PERFORM || phase == StandEntityAction.Phase.RECOVERY;
    }

    // 目标为实体时锁定位置
    @Override
    public boolean lockOnTargetPosition(IStandPower power, StandEntity stand, StandEntityTask task) {
        // Block and empty targets are not locked onto.
        return task.getTarget().getType() == ActionTarget.TargetType.ENTITY;
    }

    // ==================== 姿势 ====================

    @Override
    public StandPose getStandPose(IStandPower stand, StandEntity standPrepEntity, @Nonnull StandEntityTask task) {
        // The same pose is used whatever the task.
        return RAPID_PUNCH_POSE;
    }

    // ==================== Unsummon 控制 ====================

    /**
     * 设置是否在任务停止时召回替身
     */
    public void setUnsummonOnStop(IStandPower power, boolean unsummon) {
        // The flag applies to a single task of that power. onTaskStopped clears it on every stop.
        if (unsummon) {
            // Marks this power so that its next task stop puts the stand away.
            unsummonOnStop.add(power);
        } else {
            // Removing a power that is not in the set leaves the set unchanged.
            unsummonOnStop.remove(power);
        }
    }

    public boolean getUnsummonOnStop(IStandPower power) {
        // Reports whether the power is currently marked.
        return unsummonOnStop.contains(power);
    }

    // 技能结束后替身不收回
    @Override
    public boolean standRetractsAfterTask(IStandPower power, StandEntity stand) {
        // Keeping the stand out lets a later chained use start from where it stands.
        return false;
    }

    // 执行期间体力不恢复
    @Override
    public boolean canStaminaRegen(IStandPower power, StandEntity stand) {
        // Stamina stays frozen while the action runs, so the cost of 20 is not won back during it.
        return false;
    }

    @Override
    protected void onTaskStopped(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task, @Nullable StandEntityAction newAction) {
        // The parent cleanup runs before the unsummon decision.
        super.onTaskStopped(world, standEntity, userPower, task, newAction);
        // 设置了 unsummonOnStop 且未接续本动作时强制召回替身
        if (!world.func_201670_d() && newAction != this && unsummonOnStop.contains(userPower)) {
            LivingEntity user = userPower.getUser();
            if (user != null) {
                // The stand type does the unsummon. If the power has no user, the step is skipped,
                // but the mark is still removed below.
                userPower.getType().forceUnsummon(user, userPower);
            }
        }
        // Cleared for this power on both sides and whether or not the unsummon happened.
        this.unsummonOnStop.remove(userPower);
    }
}
