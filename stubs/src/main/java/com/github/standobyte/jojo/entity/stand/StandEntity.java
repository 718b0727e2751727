// Stand-in for Ripples of the Past's com.github.standobyte.jojo.entity.stand.StandEntity, which cannot be had here.
package com.github.standobyte.jojo.entity.stand;

import java.util.Optional;

import javax.annotation.Nullable;

import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.IHasStandPunch;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.power.impl.stand.IStandManifestation;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.util.mc.damage.StandEntityDamageSource;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class StandEntity extends LivingEntity implements IStandManifestation {
    private static final DataParameter<Integer> USER_ID = EntityDataManager.func_187226_a(StandEntity.class, DataSerializers.field_187192_b);

    public int punchComboCount;
    @Nullable
    private LivingEntity user;
    @Nullable
    private IStandPower userPower;
    private StandPose standPose = StandPose.IDLE;
    @Nullable
    private StandEntityTask currentTask;
    private double attackDamage;
    private double effectiveRange;
    private double maxRange;
    private float finisherMeter;

    public StandEntity(StandEntityType<? extends StandEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createStandAttributes() {
        return LivingEntity.func_233639_cI_().func_233814_a_(Attributes.field_233823_f_);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_187214_a(USER_ID, -1);
    }

    @Override
    public void setUserAndPower(LivingEntity user, IStandPower power) {
        this.user = user;
        this.userPower = power;
        field_70180_af.func_187227_b(USER_ID, user.func_145782_y());
        StandStats stats = power.getType().getDefaultStats();
        this.attackDamage = stats.getBasePower();
        this.effectiveRange = stats.getEffectiveRange();
        this.maxRange = stats.getMaxRange();
    }

    @Nullable
    public LivingEntity getUser() {
        if (user == null) {
            Entity entity = field_70170_p.func_73045_a(field_70180_af.func_187225_a(USER_ID));
            if (entity instanceof LivingEntity) {
                user = (LivingEntity) entity;
            }
        }
        return user;
    }

    @Nullable
    public IStandPower getUserPower() {
        return userPower;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public double getMaxEffectiveRange() {
        return effectiveRange;
    }

    public double getMaxRange() {
        return maxRange;
    }

    public float getFinisherMeter() {
        return finisherMeter;
    }

    public void addFinisherMeter(float value) {
        this.finisherMeter = Math.min(1.0F, finisherMeter + value);
    }

    public void resetFinisherMeter() {
        this.finisherMeter = 0;
    }

    public void playStandSummonSound() {
        SoundEvent sound = ((StandEntityType<?>) func_200600_R()).getSummonSound();
        if (sound != null) {
            func_184185_a(sound, 1.0F, 1.0F);
        }
    }

    public void playStandUnsummonSound() {
        SoundEvent sound = ((StandEntityType<?>) func_200600_R()).getUnsummonSound();
        if (sound != null) {
            func_184185_a(sound, 1.0F, 1.0F);
        }
    }

    public StandPose getStandPose() {
        return standPose;
    }

    public void setStandPose(StandPose pose) {
        this.standPose = pose;
    }

    public Optional<StandEntityTask> getCurrentTask() {
        return Optional.ofNullable(currentTask);
    }

    public Optional<StandEntityAction.Phase> getCurrentTaskPhase() {
        return getCurrentTask().map(StandEntityTask::getPhase);
    }

    public void setTask(StandEntityTask task) {
        StandEntityTask previous = currentTask;
        if (previous != null) {
            currentTask = null;
            previous.getAction().taskStopped(field_70170_p, this, userPower, previous, task.getAction());
        }
        currentTask = task;
        setStandPose(task.getAction().getStandPose(userPower, this, task));
        task.start();
    }

    public void setTaskTarget(ActionTarget target) {
        if (currentTask != null) {
            currentTask.setTarget(target);
        }
    }

    public void stopTask() {
        StandEntityTask task = currentTask;
        if (task != null) {
            currentTask = null;
            setStandPose(StandPose.IDLE);
            task.getAction().taskStopped(field_70170_p, this, userPower, task, null);
        }
    }

    public boolean punch(StandEntityTask task, IHasStandPunch punch, ActionTarget target) {
        Entity targetEntity = target.getEntity();
        if (field_70170_p.func_201670_d() || target.getType() != ActionTarget.TargetType.ENTITY || targetEntity == null) {
            return false;
        }
        punchComboCount++;
        StandEntityDamageSource dmgSource = new StandEntityDamageSource("stand", this, userPower);
        return punch.punchEntity(this, targetEntity, dmgSource).doHit(task);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        LivingEntity user = getUser();
        if (field_70170_p.func_201670_d() || user == null) {
            return;
        }
        if (!user.func_70089_S()) {
            func_70106_y();
            return;
        }
        if (user.field_70170_p != field_70170_p && userPower != null) {
            // A summoned stand goes with its user into another world: taken off here, summoned again beside the user.
            IStandPower power = userPower;
            power.getType().forceUnsummon(user, power);
            power.getType().summon(user, power, true);
            return;
        }
        StandEntityTask task = currentTask;
        StandRelativeOffset offset = task != null ? task.getAction().getOffsetFromUser(userPower, this, task) : null;
        if (offset == null) {
            offset = StandRelativeOffset.noYOffset(-0.75, -0.5);
        }
        Vector3d pos = offset.getAbsoluteVec(user.field_70177_z, user.func_213303_ch(), 0);
        func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, user.field_70177_z, user.field_70125_A);
        if (task != null) {
            task.tick();
        }
    }
}
