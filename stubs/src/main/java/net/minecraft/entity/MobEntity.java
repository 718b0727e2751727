// Stand-in for Minecraft's net.minecraft.entity.MobEntity, which cannot be had here.
package net.minecraft.entity;

import javax.annotation.Nullable;

import net.minecraft.entity.ai.EntitySenses;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.controller.LookController;
import net.minecraft.entity.ai.controller.MovementController;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.pathfinding.GroundPathNavigator;
import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public abstract class MobEntity extends LivingEntity {
    protected final GoalSelector field_70714_bg;
    protected final GoalSelector field_70715_bh;
    protected LookController field_70749_g;
    protected MovementController field_70765_h;
    protected PathNavigator field_70699_by;
    private final EntitySenses sensing;
    private LivingEntity target;
    private boolean aggressive;
    private boolean noAi;

    protected MobEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
        this.field_70714_bg = new GoalSelector();
        this.field_70715_bh = new GoalSelector();
        this.field_70749_g = new LookController(this);
        this.field_70765_h = new MovementController(this);
        this.field_70699_by = new GroundPathNavigator(this, world);
        this.sensing = new EntitySenses(this);
        if (world != null && !world.field_72995_K) {
            this.func_184651_r();
        }
    }

    protected void func_184651_r() {
    }

    public static AttributeModifierMap.MutableAttribute func_233666_p_() {
        return LivingEntity.func_233639_cI_().func_233815_a_(Attributes.field_233819_b_, 16.0D).func_233814_a_(Attributes.field_233824_g_);
    }

    /**
     * Minecraft's mob AI step also refreshes the sensing cache and ticks a jump controller; this
     * stub does neither.
     */
    @Override
    protected void func_70636_d() {
        if (!this.field_70170_p.field_72995_K && !this.noAi) {
            this.field_70715_bh.func_75774_a();
            this.field_70714_bg.func_75774_a();
            this.field_70699_by.func_75501_e();
            this.field_70765_h.func_75641_c();
            this.field_70749_g.func_180430_a();
        }
        super.func_70636_d();
    }

    public PathNavigator func_70661_as() {
        return field_70699_by;
    }

    public LookController func_70671_ap() {
        return field_70749_g;
    }

    public MovementController func_70605_aq() {
        return field_70765_h;
    }

    public EntitySenses func_70635_at() {
        return sensing;
    }

    @Nullable
    public LivingEntity func_70638_az() {
        return target;
    }

    @Nullable
    public LivingEntity getTarget() {
        return func_70638_az();
    }

    public void func_70624_b(@Nullable LivingEntity target) {
        this.target = target;
    }

    public void func_213395_q(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public void func_94061_f(boolean noAi) {
        this.noAi = noAi;
    }

    public int func_70646_bf() {
        return 40;
    }

    /**
     * Always aims at the target's eye height, while Minecraft uses eye height only for living
     * targets and the middle of the bounding box for others.
     */
    public void func_70625_a(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.func_226277_ct_() - this.func_226277_ct_();
        double dz = entity.func_226281_cx_() - this.func_226281_cx_();
        double dy = entity.func_226278_cu_() + entity.func_70047_e() - (this.func_226278_cu_() + this.func_70047_e());
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
        float pitch = (float) (-(Math.atan2(dy, horizontal) * (180D / Math.PI)));
        this.field_70125_A = rotlerp(this.field_70125_A, pitch, maxXRot);
        this.field_70177_z = rotlerp(this.field_70177_z, yaw, maxYRot);
    }

    private static float rotlerp(float from, float to, float maxStep) {
        float diff = to - from;
        while (diff < -180.0F) {
            diff += 360.0F;
        }
        while (diff >= 180.0F) {
            diff -= 360.0F;
        }
        return from + Math.max(-maxStep, Math.min(maxStep, diff));
    }

    /**
     * Deals only base attack damage, while Minecraft also adds enchantment damage, attack
     * knockback, fire aspect and shield disabling.
     */
    @Override
    public boolean func_70652_k(Entity target) {
        float damage = (float) this.func_233637_b_(Attributes.field_233823_f_);
        boolean hurt = target.func_70097_a(DamageSource.func_76358_a(this), damage);
        if (hurt) {
            this.func_174815_a(this, target);
            this.func_130011_c(target);
        }
        return hurt;
    }

    /**
     * Minecraft also drops armor, raises per-slot chances by looting, needs a recent hit and skips
     * vanishing-cursed items; this stub ignores all of that.
     */
    @Override
    protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) {
        for (Hand hand : Hand.values()) {
            ItemStack stack = this.func_184586_b(hand);
            if (!stack.func_190926_b() && this.field_70146_Z.nextFloat() < 0.085F) {
                this.func_199701_a(stack.func_77946_l());
            }
        }
    }

    @Nullable
    protected SoundEvent func_184639_G() {
        return null;
    }

    public boolean func_184652_a(PlayerEntity player) {
        return !(this instanceof net.minecraft.entity.monster.IMob);
    }
}
