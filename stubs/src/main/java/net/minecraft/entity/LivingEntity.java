// Stand-in for Minecraft's net.minecraft.entity.LivingEntity, which cannot be had here.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.network.NetworkHooks;

public abstract class LivingEntity extends Entity {
    private final AttributeModifierManager attributes;
    private final Map<Effect, EffectInstance> activeEffects = new HashMap<>();
    private final ItemStack[] handItems = new ItemStack[] {ItemStack.field_190927_a, ItemStack.field_190927_a};
    private float health;
    protected boolean dead;
    public int field_70725_aQ;
    public int field_70737_aN;
    public int field_70172_ad;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Entity lastHurtMob;
    private int lastHurtMobTimestamp;
    private ItemStack useItem = ItemStack.field_190927_a;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        this.attributes = new AttributeModifierManager(GlobalEntityTypeAttributes.func_233835_a_(type));
        this.health = func_110138_aP();
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        // Writes only three values and stores Health as a double; the game stores it as a float
        // and also saves attributes, effects and more.
        nbt.func_74780_a("Health", health);
        nbt.func_74768_a("HurtTime", field_70737_aN);
        nbt.func_74768_a("DeathTime", field_70725_aQ);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        if (nbt.func_74764_b("Health")) {
            this.func_70606_j((float) nbt.func_74769_h("Health"));
        }
        this.field_70737_aN = nbt.func_74762_e("HurtTime");
        this.field_70725_aQ = nbt.func_74762_e("DeathTime");
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_70071_h_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) {
            return;
        }
        super.func_70071_h_();
        if (!this.field_70170_p.field_72995_K) {
            this.func_70679_bo();
        }
        if (this.field_70737_aN > 0) {
            --this.field_70737_aN;
        }
        if (this.field_70172_ad > 0) {
            --this.field_70172_ad;
        }
        if (this.func_110143_aJ() <= 0.0F) {
            this.func_70609_aI();
        } else {
            this.func_70636_d();
        }
    }

    protected void func_70609_aI() {
        ++this.field_70725_aQ;
        if (this.field_70725_aQ >= 20) {
            this.func_70106_y();
        }
    }

    protected void func_70636_d() {
        // When the countdown reaches zero the item is only cleared, whereas the game finishes
        // using the item at that point.
        if (this.useItemRemaining > 0 && --this.useItemRemaining == 0) {
            this.useItem = ItemStack.field_190927_a;
        }
        this.func_213352_e(new Vector3d(0.0D, 0.0D, 0.0D));
    }

    protected void func_213352_e(Vector3d travelVector) {
        Vector3d motion = this.func_213322_ci();
        if (!this.func_189652_ae()) {
            motion = motion.func_72441_c(0.0D, -0.08D, 0.0D);
        }
        this.func_213315_a(MoverType.SELF, motion.func_178787_e(travelVector));
        Vector3d after = this.func_213322_ci();
        // On ground the friction is fixed at 0.546 (0.6 × 0.91), while the game takes it from the
        // block underfoot.
        double friction = this.onGround ? 0.546D : 0.91D;
        this.func_213293_j(after.field_72450_a * friction, after.field_72448_b * 0.98D, after.field_72449_c * friction);
    }

    @Override
    public boolean func_225503_b_(float distance, float damageMultiplier) {
        LivingFallEvent event = new LivingFallEvent(this, distance, damageMultiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        // Jump boost is not subtracted and no fall sound plays, unlike the game; distance 5 with
        // multiplier 1 gives ceil(2) = 2 damage.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage > 0) {
            this.func_70097_a(DamageSource.field_76379_h, (float) damage);
            return true;
        }
        return false;
    }

    public void func_233627_a_(float strength, double ratioX, double ratioZ) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, strength, ratioX, ratioZ);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        float power = (float) (event.getStrength() * (1.0D - this.func_233637_b_(Attributes.field_233820_c_)));
        double length = Math.sqrt(event.getRatioX() * event.getRatioX() + event.getRatioZ() * event.getRatioZ());
        if (power <= 0.0F || length < 1.0E-7D) {
            return;
        }
        Vector3d old = this.func_213322_ci();
        double pushX = event.getRatioX() / length * power;
        double pushZ = event.getRatioZ() / length * power;
        this.func_213293_j(old.field_72450_a / 2.0D - pushX, this.onGround ? Math.min(0.4D, old.field_72448_b / 2.0D + power) : old.field_72448_b,
                old.field_72449_c / 2.0D - pushZ);
    }

    public float func_110143_aJ() {
        return health;
    }

    public float getHealth() {
        return func_110143_aJ();
    }

    public void func_70606_j(float health) {
        this.health = Math.max(0.0F, Math.min(health, this.func_110138_aP()));
    }

    public void func_70691_i(float amount) {
        float health = this.func_110143_aJ();
        if (health > 0.0F) {
            // No LivingHealEvent is posted, unlike Forge's heal.
            this.func_70606_j(health + amount);
        }
    }

    public float func_110138_aP() {
        return (float) this.func_233637_b_(Attributes.field_233818_a_);
    }

    public float getMaxHealth() {
        return func_110138_aP();
    }

    public boolean func_233643_dh_() {
        return this.func_110143_aJ() <= 0.0F;
    }

    @Override
    public boolean func_70089_S() {
        return super.func_70089_S() && !this.func_233643_dh_();
    }

    public AttributeModifierManager func_233645_dx_() {
        return attributes;
    }

    @Nullable
    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        return attributes.func_233779_a_(attribute);
    }

    public double func_233637_b_(Attribute attribute) {
        return attributes.func_233795_c_(attribute);
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        if (this.func_180431_b(source) || this.field_70170_p.field_72995_K || this.func_233643_dh_()) {
            return false;
        }
        boolean fresh = true;
        float dealt = amount;
        if (this.field_70172_ad > 10) {
            if (amount <= this.lastHurt) {
                return false;
            }
            dealt = amount - this.lastHurt;
            fresh = false;
        } else {
            this.field_70172_ad = 20;
            this.field_70737_aN = 10;
        }
        this.lastHurt = amount;
        LivingHurtEvent hurtEvent = new LivingHurtEvent(this, source, dealt);
        // Damage goes straight to health with no armor, enchantment or absorption reduction and no
        // LivingDamageEvent, unlike the game.
        if (!MinecraftForge.EVENT_BUS.post(hurtEvent) && hurtEvent.getAmount() > 0.0F) {
            this.func_70606_j(this.func_110143_aJ() - hurtEvent.getAmount());
        }
        Entity attacker = source.func_76346_g();
        if (attacker instanceof LivingEntity) {
            this.func_70604_c((LivingEntity) attacker);
        }
        if (fresh && attacker != null) {
            this.func_233627_a_(0.4F, attacker.func_226277_ct_() - this.func_226277_ct_(), attacker.func_226281_cx_() - this.func_226281_cx_());
        }
        if (this.func_233643_dh_()) {
            SoundEvent death = this.func_184615_bR();
            if (death != null) {
                this.func_184185_a(death, 1.0F, 1.0F);
            }
            this.func_70645_a(source);
        } else if (fresh) {
            SoundEvent hurt = this.func_184601_bQ(source);
            if (hurt != null) {
                this.func_184185_a(hurt, 1.0F, 1.0F);
            }
        }
        return true;
    }

    @Override
    public void func_174812_G() {
        this.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
    }

    public void func_70645_a(DamageSource source) {
        if (this.dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        this.dead = true;
        Entity killer = source.func_76346_g();
        if (killer instanceof LivingEntity && killer != this) {
            ((LivingEntity) killer).func_130011_c(this);
        }
        if (!this.field_70170_p.field_72995_K) {
            // Any mob's hit counts here; the game counts only a recent hit by a player.
            boolean recentlyHit = this.lastHurtByMob != null;
            this.captureDrops(new ArrayList<>());
            // Looting is fixed at 0 and no loot table is rolled, unlike the game.
            this.func_213333_a(source, 0, recentlyHit);
            this.func_213337_cE();
            Collection<ItemEntity> drops = this.captureDrops(null);
            LivingDropsEvent dropsEvent = new LivingDropsEvent(this, source, drops, 0, recentlyHit);
            if (!MinecraftForge.EVENT_BUS.post(dropsEvent)) {
                for (ItemEntity drop : dropsEvent.getDrops()) {
                    this.field_70170_p.func_217376_c(drop);
                }
            }
        }
    }

    protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void func_213337_cE() {
    }

    @Nullable
    protected SoundEvent func_184601_bQ(DamageSource source) {
        // Null here, where the game's base class returns the generic hurt sound.
        return null;
    }

    @Nullable
    protected SoundEvent func_184615_bR() {
        // Null here, where the game's base class returns the generic death sound.
        return null;
    }

    public Random func_70681_au() {
        return this.field_70146_Z;
    }

    @Nullable
    public LivingEntity func_70643_av() {
        return lastHurtByMob;
    }

    public int func_142015_aE() {
        return lastHurtByMobTimestamp;
    }

    public void func_70604_c(@Nullable LivingEntity entity) {
        this.lastHurtByMob = entity;
        this.lastHurtByMobTimestamp = this.field_70173_aa;
    }

    public void func_130011_c(Entity entity) {
        this.lastHurtMob = entity;
        this.lastHurtMobTimestamp = this.field_70173_aa;
    }

    @Nullable
    public Entity func_110144_aD() {
        return lastHurtMob;
    }

    public int func_142013_aG() {
        return lastHurtMobTimestamp;
    }

    public static AttributeModifierMap.MutableAttribute func_233639_cI_() {
        return AttributeModifierMap.func_233803_a_().func_233814_a_(Attributes.field_233818_a_).func_233814_a_(Attributes.field_233820_c_)
                .func_233814_a_(Attributes.field_233821_d_).func_233814_a_(Attributes.field_233826_i_).func_233814_a_(Attributes.field_233827_j_);
    }

    public boolean func_70652_k(Entity target) {
        this.func_130011_c(target);
        return false;
    }

    public boolean func_213336_c(LivingEntity target) {
        return target != this && target.func_70089_S();
    }

    @Override
    public boolean func_70067_L() {
        return this.func_70089_S();
    }

    @Override
    public boolean func_70104_M() {
        return this.func_70089_S();
    }

    protected void func_82167_n(Entity entity) {
        entity.func_70108_f(this);
    }

    protected void func_70679_bo() {
        Iterator<EffectInstance> it = activeEffects.values().iterator();
        try {
            while (it.hasNext()) {
                EffectInstance instance = it.next();
                // The tick callback does nothing, and no PotionExpiryEvent is posted for an
                // expired effect, unlike the game.
                if (!instance.func_76455_a(this, () -> { })) {
                    it.remove();
                    instance.func_188419_a().func_111187_a(this, this.attributes, instance.func_76458_c());
                }
            }
        } catch (java.util.ConcurrentModificationException e) {
            // as the game does: an effect that adds or removes effects ends this tick's pass
        }
    }

    public boolean func_195064_c(EffectInstance instance) {
        PotionEvent.PotionApplicableEvent applicable = new PotionEvent.PotionApplicableEvent(this, instance);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) {
            return false;
        }
        EffectInstance old = activeEffects.get(instance.func_188419_a());
        MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionAddedEvent(this, old, instance));
        if (old == null) {
            activeEffects.put(instance.func_188419_a(), instance);
            instance.func_188419_a().func_111185_a(this, this.attributes, instance.func_76458_c());
            return true;
        }
        int oldAmplifier = old.func_76458_c();
        if (old.func_199308_a(instance)) {
            old.func_188419_a().func_111187_a(this, this.attributes, oldAmplifier);
            old.func_188419_a().func_111185_a(this, this.attributes, old.func_76458_c());
            return true;
        }
        return false;
    }

    public boolean func_70644_a(Effect effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean hasEffect(Effect effect) {
        return func_70644_a(effect);
    }

    @Nullable
    public EffectInstance func_70660_b(Effect effect) {
        return activeEffects.get(effect);
    }

    public Collection<EffectInstance> func_70651_bq() {
        return activeEffects.values();
    }

    public boolean func_195063_d(Effect effect) {
        // No PotionRemoveEvent is posted, so removal cannot be cancelled as it can in Forge.
        EffectInstance removed = activeEffects.remove(effect);
        if (removed == null) {
            return false;
        }
        effect.func_111187_a(this, this.attributes, removed.func_76458_c());
        return true;
    }

    public boolean func_195061_cb() {
        if (this.field_70170_p.field_72995_K || activeEffects.isEmpty()) {
            return false;
        }
        for (Effect effect : new ArrayList<>(activeEffects.keySet())) {
            this.func_195063_d(effect);
        }
        return true;
    }

    public void func_184597_cx() {
        if (!this.useItem.func_190926_b()) {
            // No LivingEntityUseItemEvent.Stop is posted before releasing, unlike Forge.
            this.useItem.func_77973_b().func_77615_a(this.useItem, this.field_70170_p, this, this.useItemRemaining);
        }
        this.useItem = ItemStack.field_190927_a;
        this.useItemRemaining = 0;
    }

    public ItemStack func_184586_b(Hand hand) {
        return handItems[hand == Hand.MAIN_HAND ? 0 : 1];
    }

    public void func_184611_a(Hand hand, ItemStack stack) {
        handItems[hand == Hand.MAIN_HAND ? 0 : 1] = stack;
    }

    public ItemStack func_184614_ca() {
        return this.func_184586_b(Hand.MAIN_HAND);
    }

    public ItemStack getMainHandItem() {
        return func_184614_ca();
    }

    public ItemStack func_184592_cb() {
        return this.func_184586_b(Hand.OFF_HAND);
    }

    public ItemStack getOffhandItem() {
        return func_184592_cb();
    }

    public HandSide func_184591_cq() {
        // Always the right hand here, whereas this method is abstract in the game's class.
        return HandSide.RIGHT;
    }

    public void func_184598_c(Hand hand) {
        ItemStack stack = this.func_184586_b(hand);
        if (stack.func_190926_b() || this.useItemRemaining > 0) {
            return;
        }
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.func_77973_b().func_77626_a(stack));
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() <= 0) {
            return;
        }
        this.useItem = stack;
        this.useItemRemaining = event.getDuration();
    }
}
