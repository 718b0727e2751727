/*
 * Toggles which living entity EntityLinkManager holds as the stand user's partner, the link that
 * AnnihilationCloneAction later uses and clears. findEnemy ray-traces 15 blocks from the user and
 * returns the first living hit that is not the user, a stand, or one of this mod's summoned or
 * copy entities. checkStandConditions needs 50 stamina plus either such a hit or an existing link.
 * standPerform then links the hit, unlinks it if it is already the partner, or drops the current
 * link when nothing is in sight. Linking costs 50 stamina and unlinking costs 25, and each is
 * followed by a sound at the affected entity.
 */
package com.braririx.rotp_d4c.action;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mod.JojoModUtil;
import com.braririx.rotp_d4c.corpsefinder.EntityLinkManager;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * 标记目标动作 - 将一个实体标记为关联目标。
 * 如果目标已被标记，则取消标记。
 */
public class AnnihilationMarkAction extends StandEntityAction {
    // 扫描范围和锁定范围
    private static final double SEARCH_RANGE = 15.0D;  // 扫描范围
    private static final double LOCK_RANGE = 20.0D;    // 锁定范围

    public AnnihilationMarkAction(MarkBuilder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkStandConditions(StandEntity standEntity, IStandPower standPower, ActionTarget target) {
        // 50 is the larger of the two costs in standPerform, so either branch is covered by this
        // check.
        if (standPower.getStamina() < 50) {
            return ActionConditionResult.NEGATIVE;
        }
        LivingEntity user = standPower.getUser();
        if (user != null) {
            // 检查是否有可标记的目标（未被锁定或已锁定状态）
            LivingEntity enemy = findEnemy(user.field_70170_p, user);
            // Passes when there is something to link or a link to drop, which matches the two
            // branches in standPerform that do work; with neither, it returns the
            // annihilation_mark_need_enemy condition message.
            if (enemy == null && EntityLinkManager.getPartner(user) == null) {
                return conditionMessage("annihilation_mark_need_enemy");
            }
        }
        return ActionConditionResult.POSITIVE;
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        if (!world.func_201670_d()) {
            LivingEntity user = userPower.getUser();
            if (user == null) return;
            // The enemy is searched again rather than reused from the condition check, so the
            // result reflects where the user is looking when the action performs.
            LivingEntity enemy = findEnemy(world, user);
            LivingEntity currentLink = EntityLinkManager.getPartner(user);

            // When a different entity is in sight while another is linked, the unlink branch is
            // not taken; link is called directly over the existing partner, and the cost is 50.
            if (enemy != null) {
                // 有可标记的目标
                if (enemy == currentLink) {
                    // 目标已被标记，取消标记
                    EntityLinkManager.unlink(user);
                    playUnmarkSound(world, user, enemy);
                    userPower.consumeStamina(25);
                } else {
                    // 目标未被标记，设为标记目标
                    EntityLinkManager.link(user, enemy);
                    playMarkSound(world, user, enemy);
                    userPower.consumeStamina(50);
                }
            } else if (currentLink != null) {
                // 没有可标记目标，但有现有标记 - 取消标记
                EntityLinkManager.unlink(user);
                playUnmarkSound(world, user, currentLink);
                userPower.consumeStamina(25);
            }
            // 没有目标且也没有标记 - 静默不做任何事
        }
    }

    /**
     * 查找指定范围内的敌人
     * @param world 世界
     * @param owner 使用者
     * @return 找到的敌人，如果没找到返回null
     */
    private LivingEntity findEnemy(World world, LivingEntity owner) {
        // Ray-traces SEARCH_RANGE (15) blocks from the owner. The filter rejects non-living
        // entities, the owner, stand entities and this mod's summoned and copy types, and
        // otherwise keeps an entity only if its func_70089_S check is true.
        RayTraceResult[] hits = JojoModUtil.rayTraceMultipleEntities(owner, SEARCH_RANGE,
                (entity) -> {
                    // 排除替身及克隆相关实体
                    if (!(entity instanceof LivingEntity)) {
                        return false;
                    } else if (entity == owner) {
                        return false;
                    } else if (entity instanceof com.braririx.rotp_d4c.entity.AnnihilationEntity) {
                        return false;
                    } else if (entity instanceof com.braririx.rotp_d4c.entity.SummonedPlayerEntity) {
                        return false;
                    } else if (entity instanceof com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity) {
                        return false;
                    } else if (entity instanceof com.github.standobyte.jojo.entity.stand.StandEntity) {
                        return false;
                    } else if (entity instanceof com.braririx.rotp_d4c.entity.PlainStandEntity) {
                        return false;
                    }

                    return ((LivingEntity) entity).func_70089_S();
                }, 0.0D, 1.0D);

        // 返回第一个找到的实体，如果没找到返回null
        for (RayTraceResult result : hits) {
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
     * Plays only on a server world, at the target's position, in the user's sound category, at
     * full volume and pitch 1.5.
     */
    private void playMarkSound(World world, LivingEntity user, LivingEntity target) {
        if (world instanceof ServerWorld) {
            world.func_184148_a(null, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(),
                    SoundEvents.field_187604_bf,
                    user.func_184176_by(),
                    1.0F, 1.5F);
        }
    }

    /**
     * Same placement as the mark sound, but at volume 0.5 and pitch 1.0 with a different sound
     * event.
     */
    private void playUnmarkSound(World world, LivingEntity user, LivingEntity target) {
        if (world instanceof ServerWorld) {
            world.func_184148_a(null, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(),
                    SoundEvents.field_187646_bt,
                    user.func_184176_by(),
                    0.5F, 1.0F);
        }
    }

    /**
     * Builder handed to the constructor; getThis returns the builder itself, so inherited chained
     * setters keep the MarkBuilder type.
     */
    public static class MarkBuilder extends StandEntityAction.AbstractBuilder<MarkBuilder> {
        protected MarkBuilder self() {
            return this;
        }

        @Override
        protected MarkBuilder getThis() {
            return self();
        }
    }
}
