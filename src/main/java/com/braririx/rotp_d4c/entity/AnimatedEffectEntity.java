/*
 * Server-side tick counter for a short-lived, gravity-free effect that removes itself once its
 * count reaches ANIMATION_DURATION. On the server, each tick raises animationTick and publishes it
 * through TICK_SYNC. On the client, each tick copies that synced value back into animationTick, so
 * getAnimationProgress and getAnimationTick work on both sides. The entity never collides or gets
 * pushed. Its count and started flag are stored in NBT, so a reloaded effect continues from the
 * saved tick.
 */
package com.braririx.rotp_d4c.entity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import com.braririx.rotp_d4c.registry.EntityRegistry;

/**
 * Entidade temporária de efeito animado que se remove sozinha
 * após ANIMATION_DURATION ticks.
 */
public class AnimatedEffectEntity extends Entity {
    
    // Dados sincronizados
    private static final DataParameter<Integer> TICK_SYNC = 
            EntityDataManager.func_187226_a(AnimatedEffectEntity.class, DataSerializers.field_187192_b);
    /**
     * Published by the server on its first tick, so isAnimationStarted can report it on the
     * client, where hasStarted is never set.
     */
    private static final DataParameter<Boolean> STARTED_SYNC = 
            EntityDataManager.func_187226_a(AnimatedEffectEntity.class, DataSerializers.field_187198_h);
    
    /**
     * The entity lives for 14 server ticks: the count reaches 1 on the first tick and removal
     * happens when it reaches 14. Progress is also divided by this value.
     */
    private static final int ANIMATION_DURATION = 14; 
    
    // tick local
    private int animationTick = 0;
    private boolean hasStarted = false;
    
    public AnimatedEffectEntity(EntityType<?> type, World world) {
        super(type, world);
        func_189654_d(true); // NoGravity = true
    }
    
    public AnimatedEffectEntity(World world) {
        this(EntityRegistry.FLAG.get(), world);
    }
    
    public AnimatedEffectEntity(World world, double x, double y, double z) {
        this(world);
        func_70107_b(x, y, z);
    }
    
    @Override
    protected void func_70088_a() {
        // Both keys must be registered here with their defaults, because the tick and read code
        // later set and get them.
        this.field_70180_af.func_187214_a(TICK_SYNC, 0);
        this.field_70180_af.func_187214_a(STARTED_SYNC, false);
    }
    
    @Override
    public void func_70071_h_() {
        super.func_70071_h_(); 
        
        if (!this.field_70170_p.field_72995_K) {

            // On the first server tick this block sets hasStarted, so the block below also runs on
            // that same tick and the first published value is 1, not 0.
            if (!hasStarted) {
                this.field_70180_af.func_187227_b(STARTED_SYNC, true);
                hasStarted = true;
                animationTick = 0;
            }
            
            if (hasStarted) {
                animationTick++;
                this.field_70180_af.func_187227_b(TICK_SYNC, animationTick);
                
                // remover a entidade quando a animação terminar
                if (animationTick >= ANIMATION_DURATION) {
                    // Removal happens in the same tick that publishes the final count of 14, so
                    // the client may or may not render that last value.
                    this.func_70106_y();
                }
            }
        } else {
            // The client never counts on its own; animationTick only changes when a new synced
            // value arrives.
            animationTick = this.field_70180_af.func_187225_a(TICK_SYNC);
        }
    }
    
    public float getAnimationProgress() {
        // Worked example: at tick 7, 7 / 14 gives 0.5. Zero or below gives 0, and 14 or more gives
        // 1.
        if (animationTick <= 0) return 0;
        if (animationTick >= ANIMATION_DURATION) return 1;
        return (float) animationTick / ANIMATION_DURATION;
    }
    
    public int getAnimationTick() {
        return animationTick;
    }
    
    public boolean isAnimationStarted() {
        return this.field_70180_af.func_187225_a(STARTED_SYNC);
    }
    
    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        // TICK_SYNC is not set here; it is refreshed on the next server tick. Because hasStarted
        // comes back true, the count then resumes from the saved value instead of restarting.
        animationTick = nbt.func_74762_e("AnimationTick");
        hasStarted = nbt.func_74767_n("HasStartedAnimation");
        this.field_70180_af.func_187227_b(STARTED_SYNC, hasStarted);
    }
    
    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        nbt.func_74768_a("AnimationTick", animationTick);
        nbt.func_74757_a("HasStartedAnimation", hasStarted);
    }
    
    @Override
    public IPacket<?> func_213297_N() {
        // Uses Forge's spawning packet so the client can create this custom, non-living entity
        // type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    @Override
    public boolean func_70112_a(double distance) {
        // The comparison uses the passed value directly against 4096.
        return distance < 4096;
    }
    
    /**
     * This override and the ones below all return false, so the effect takes no part in collision,
     * pushing or movement-triggered behaviour.
     */
    @Override
    public boolean func_70067_L() {
        return false;
    }
    
    @Override
    public boolean func_70104_M() {
        return false;
    }
    
    @Override
    protected boolean func_225502_at_() {
        return false;
    }
    
    @Override
    public boolean func_241845_aY() {
        return false;
    }

}
