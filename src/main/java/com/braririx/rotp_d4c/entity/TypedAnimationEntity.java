/*
 * Self-removing animation entity whose lifetime and tracking depend on a synced type. Type 0 lasts
 * 31 ticks and stays 0.9 blocks above a living owner, and type 1 lasts 38 ticks and stays below a
 * DivingStandEntity. Any other type value also lasts 31 ticks and follows nothing. On the server,
 * animationTick and the type are published through data parameters, and the client copies both
 * back each tick so that getDuration and getAnimationProgress agree. The owner and diver
 * references come only from the constructors and are not saved, so after a reload the entity stays
 * put until its timer expires.
 */
package com.braririx.rotp_d4c.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import com.braririx.rotp_d4c.registry.EntityRegistry;

/**
 * Entidade temporária de efeito animado.
 * Suporta diferentes modos: seguir uma entidade viva (0) e seguir o stand mergulhador (1)
 */
public class TypedAnimationEntity extends Entity {
    
    // Dados sincronizados
    private static final DataParameter<Integer> TICK_SYNC = 
            EntityDataManager.func_187226_a(TypedAnimationEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> STARTED_SYNC = 
            EntityDataManager.func_187226_a(TypedAnimationEntity.class, DataSerializers.field_187198_h);
    /**
     * Synced so the client computes the same duration as the server.
     */
    private static final DataParameter<Integer> TYPE_SYNC =
            EntityDataManager.func_187226_a(TypedAnimationEntity.class, DataSerializers.field_187192_b);
    
    // Tipos de animação
    public static final int TYPE_FOLLOW_LIVING = 0;    
    /**
     * Only these two values change behaviour; getDuration treats any other value like
     * TYPE_FOLLOW_LIVING.
     */
    public static final int TYPE_FOLLOW_DIVER = 1;     
    
    private static final int DEFAULT_DURATION = 31;
    /**
     * The server removes the entity when its count reaches this value, so a type-1 animation is
     * removed on tick 38.
     */
    private static final int DIVER_DURATION = 38; 
    
    // controle local
    private int animationTick = 0;
    private boolean hasStarted = false;
    private int animationType = TYPE_FOLLOW_LIVING;
    
    // referência ao mergulhador
    private DivingStandEntity diver;
    /**
     * Following only happens when the reference is set, is alive and matches animationType.
     */
    private LivingEntity owner;
    
    public TypedAnimationEntity(EntityType<?> type, World world) {
        super(type, world);
        func_189654_d(true); // NoGravity = true, não afetado pela gravidade
    }
    
    public TypedAnimationEntity(World world) {
        this(EntityRegistry.SUMMON_KICK_FLAG.get(), world);
    }
    
    public TypedAnimationEntity(World world, double x, double y, double z, int type) {
        this(world);
        func_70107_b(x, y, z);
        this.animationType = type;
        // Sets both the local copy and the synced value, so the server logic and the client agree
        // from the start.
        this.field_70180_af.func_187227_b(TYPE_SYNC, type);
    }
    
    public TypedAnimationEntity(World world, double x, double y, double z, int type, DivingStandEntity diver) {
        this(world, x, y, z, type);
        // The diver is stored whatever the type, but it is followed only when the type is
        // TYPE_FOLLOW_DIVER.
        this.diver = diver;
    }
    
    public TypedAnimationEntity(World world, double x, double y, double z, int type, LivingEntity owner) {
        this(world, x, y, z, type);
        this.owner = owner;
    }
    
    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(TICK_SYNC, 0);
        this.field_70180_af.func_187214_a(STARTED_SYNC, false);
        this.field_70180_af.func_187214_a(TYPE_SYNC, 0);
    }
    
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        // Atualiza posição baseado no tipo
        if (animationType == TYPE_FOLLOW_DIVER && diver != null && diver.func_70089_S()) {
            Vector3d diverPos = diver.func_213303_ch();
            // Worked example: a diver with a height of 2 at y = 70 places this entity at 70 + 1.8
            // - 4 = 67.8.
            Vector3d followPos = diverPos.func_72441_c(0, diver.func_213302_cg() * 0.9 - 4, 0);
            func_70107_b(followPos.field_72450_a, followPos.field_72448_b, followPos.field_72449_c);
        }
        if (animationType == TYPE_FOLLOW_LIVING && owner != null && owner.func_70089_S()) {
            func_70107_b(owner.func_226277_ct_(), owner.func_226278_cu_() + 0.9, owner.func_226281_cx_());
        }
        
        // As in the type-0 path, the first server tick sets the started flag, and the count
        // becomes 1 on that same tick.
        if (!this.field_70170_p.field_72995_K) { // Lado servidor
            if (!hasStarted) {
                this.field_70180_af.func_187227_b(STARTED_SYNC, true);
                hasStarted = true;
                animationTick = 0;
            }
            
            if (hasStarted) {
                animationTick++;
                this.field_70180_af.func_187227_b(TICK_SYNC, animationTick);
                
                // Remove a entidade quando a animação termina
                int duration = getDuration();
                if (animationTick >= duration) {
                    this.func_70106_y();
                }
            }
        } else {
            // Lado cliente: sincroniza valores
            animationTick = this.field_70180_af.func_187225_a(TICK_SYNC);
            // The client only ever takes its type from the synced value, which overrides any local
            // value each tick.
            animationType = this.field_70180_af.func_187225_a(TYPE_SYNC);
        }
    }
    
    public int getDuration() {
        switch (animationType) {
            case TYPE_FOLLOW_DIVER:
                return DIVER_DURATION;
            case TYPE_FOLLOW_LIVING:
            default:
                return DEFAULT_DURATION;
        }
    }
    
    public float getAnimationProgress() {
        if (animationTick <= 0) return 0;
        int duration = getDuration();
        if (animationTick >= duration) return 1;
        // Worked example: tick 19 of a type-1 animation gives 19 / 38 = 0.5.
        return (float) animationTick / duration;
    }
    
    public int getAnimationTick() {
        return animationTick;
    }
    
    public boolean isAnimationStarted() {
        return this.field_70180_af.func_187225_a(STARTED_SYNC);
    }
    
    public int getAnimationType() {
        return animationType;
    }
    
    public boolean isFollowingLiving() {
        return animationType == TYPE_FOLLOW_LIVING;
    }
    
    public boolean isFollowingDiver() {
        return animationType == TYPE_FOLLOW_DIVER;
    }
    
    public void setAnimationType(int type) {
        this.animationType = type;
        this.field_70180_af.func_187227_b(TYPE_SYNC, type);
    }
    
    // Reinicia a animação
    public void resetAnimation() {
        // Clearing hasStarted makes the next server tick restart the count at 1 and republish both
        // synced values.
        hasStarted = false;
        animationTick = 0;
        this.field_70180_af.func_187227_b(TICK_SYNC, 0);
        this.field_70180_af.func_187227_b(STARTED_SYNC, false);
    }
    
    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        animationTick = nbt.func_74762_e("AnimationTick");
        hasStarted = nbt.func_74767_n("HasStartedAnimation");
        this.field_70180_af.func_187227_b(STARTED_SYNC, hasStarted);
        // Goes through the setter so the synced type matches the loaded one; a missing key reads
        // as 0, which is TYPE_FOLLOW_LIVING.
        setAnimationType(nbt.func_74762_e("AnimationType"));
    }
    
    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        nbt.func_74768_a("AnimationTick", animationTick);
        nbt.func_74757_a("HasStartedAnimation", hasStarted);
        nbt.func_74768_a("AnimationType", animationType);
    }
    
    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    @Override
    public boolean func_70112_a(double distance) {
        return distance < 4096;
    }
    
    @Override
    public boolean func_70067_L() {
        return false;
    }
    
    @Override
    public boolean func_70104_M() {
        return false;
    }
    
    /**
     * Like the overrides before and after it, this returns false, keeping the entity out of
     * collision, pushing and movement-triggered behaviour.
     */
    @Override
    protected boolean func_225502_at_() {
        return false;
    }
    
    @Override
    public boolean func_241845_aY() {
        return false;
    }

}
