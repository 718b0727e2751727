/*
 * Invulnerable, AI-less creature that, once spawned for an owner and a target, hovers above the
 * owner facing the target, dives at it, hits it once and vanishes. The three-argument constructor
 * records the owner and target and calls setupPosition. On the server, each tick raises lifeTime
 * and phaseTimer and then runs one step of a Phase state machine: SPAWNING waits 3 ticks, DIVING
 * moves 0.6 blocks per tick toward the target and calls attackTarget within 2 blocks, and
 * DISAPPEARING calls vanish. A 60-tick lifetime cap calls vanish whatever the phase. The owner's
 * name is synced for the client, and NBT keeps the owner UUID, name, lifetime, phase, timer and
 * attack flag, but not the owner, profile or target references.
 */
package com.braririx.rotp_d4c.entity;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import com.braririx.rotp_d4c.registry.EntityRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;

public class DivingStandEntity extends CreatureEntity {
    
    // Dados sincronizados
    private static final DataParameter<String> OWNER_NAME_SYNC = 
            EntityDataManager.func_187226_a(DivingStandEntity.class, DataSerializers.field_187194_d);
    
    // Identidade do dono
    @Nullable
    private UUID ownerUuid;
    /**
     * Set only by the three-argument constructor and never restored from NBT, so this is null
     * after a reload.
     */
    @Nullable
    private PlayerEntity owner;
    /**
     * Null unless the entity was built with a non-null owner; nothing here reads it except
     * getOwnerProfile.
     */
    @Nullable
    private GameProfile ownerProfile;
    
    // Alvo e comportamento
    private LivingEntity target;
    /**
     * Raised once per server tick; vanish runs when it passes 60, which is on the 61st server
     * tick.
     */
    private int lifeTime = 0;
    private static final int MAX_LIFE_TIME = 60; 
    /**
     * Passed to the damage call as a float.
     */
    private static final double ATTACK_DAMAGE = 12.0; 
    /**
     * Horizontal offset from the owner toward the target; setupPosition also adds 3 blocks of
     * height.
     */
    private static final double HOVER_DISTANCE = 2.0; // distância à frente do dono, em direção ao alvo
    /**
     * Guards attackTarget so a target can only be hit once, even if DIVING is re-entered after a
     * reload.
     */
    private boolean hasAttacked = false;
    
    // Estados do ataque
    private enum Phase {
        SPAWNING,     // aparecendo e preparando mergulho
        DIVING,       // mergulhando até o alvo (dano + knockback ao chegar)
        ATTACKING,    // passa direto para DISAPPEARING
        DISAPPEARING  // sumindo
    }
    
    /**
     * SPAWNING is the start state; each transition also resets phaseTimer to 0.
     */
    private Phase phase = Phase.SPAWNING;
    /**
     * Refreshed every server tick while the target is alive; otherwise it keeps the last known
     * position.
     */
    private Vector3d targetPos;
    /**
     * Computed only once, in setupPosition.
     */
    private Vector3d hoverPos;
    private int phaseTimer = 0;
    
    // Construtor base
    public DivingStandEntity(EntityType<? extends DivingStandEntity> type, World world) {
        super(type, world);
        // With AI off, all movement comes from the direct position sets in setupPosition and
        // updateDiving.
        func_94061_f(true); // sem IA
        func_189654_d(true); // no gravity
        // Damage is also refused by the overridden attack method below, which always returns
        // false.
        func_184224_h(true); // invulnerável
    }
    
    // Construtor com o tipo registrado
    public DivingStandEntity(World world) {
        this(EntityRegistry.SUMMON_KICK.get(), world);
    }
    
    // Construtor para uso com o jogador
    public DivingStandEntity(World world, PlayerEntity owner, LivingEntity target) {
        this(EntityRegistry.SUMMON_KICK.get(), world);
        // With a null owner nothing is set, and the target stays null. The state machine then
        // runs: DIVING starts on tick 3, sees no target on tick 4, and the stand vanishes on tick
        // 5.
        if (owner != null) {
            this.ownerUuid = owner.func_110124_au();
            this.owner = owner;
            this.ownerProfile = owner.func_146103_bH();
            // The key is already registered at this point, because the superclass constructor runs
            // the data-definition override before this line.
            this.field_70180_af.func_187227_b(OWNER_NAME_SYNC, owner.func_200200_C_().getString());
            this.target = target;
            this.func_200203_b(owner.func_145748_c_());
            this.func_174805_g(false);

            // Must come after owner and target are assigned, because setupPosition reads both and
            // does nothing if either is null.
            setupPosition();
        }
    }
    
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        this.field_70180_af.func_187214_a(OWNER_NAME_SYNC, "");
    }
    
    // Calcula posição inicial (à frente do dono, acima dele) e a rotação para o alvo
    private void setupPosition() {
        // If either is missing, the stand keeps its default position and rotation.
        if (owner != null && target != null) {
            targetPos = target.func_213303_ch();
            Vector3d ownerPos = owner.func_213303_ch();
            // Worked example: an owner at (0,64,0) and a target at (10,64,0) give a direction of
            // (10,0,0). Normalised and scaled by 2, this becomes (2,0,0), and adding 3 blocks of
            // height gives a hover point of (2,67,0).
            Vector3d toTarget = targetPos.func_178788_d(ownerPos);
            
            // 2 blocos em direção ao alvo e 3 blocos acima do dono
            hoverPos = ownerPos.func_178787_e(
                toTarget.func_72432_b().func_186678_a(HOVER_DISTANCE)
                .func_72441_c(0, 3.0, 0)
            );
            
            func_225653_b_(hoverPos.field_72450_a, hoverPos.field_72448_b, hoverPos.field_72449_c);
            
            double dx = targetPos.field_72450_a - hoverPos.field_72450_a;
            double dz = targetPos.field_72449_c - hoverPos.field_72449_c;
            // atan2(dz, dx) in degrees, minus 90. A target straight along +x gives atan2(0, 5) =
            // 0, so the yaw is -90.
            float yaw = (float) (MathHelper.func_181159_b(dz, dx) * (180D / Math.PI)) - 90.0F;
            
            double dy = targetPos.field_72448_b - hoverPos.field_72448_b;
            float pitch = (float) -(MathHelper.func_181159_b(dy, Math.sqrt(dx*dx + dz*dz)) * (180D / Math.PI));
            
            // Downward dives have their pitch capped at 60 and upward ones floored at -30. Worked
            // example: dy = -10 over a horizontal distance of 1 gives a pitch of about 84.3, which
            // is clamped to 60.
            float clampedPitch = dy < 0 ? Math.min(pitch, 60.0F) : Math.max(pitch, -30.0F);
            
            func_70101_b(yaw, clampedPitch);
        }
    }
    
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        
        // All behaviour runs on the server only; the client just renders the synced state.
        if (!this.field_70170_p.field_72995_K) {
            lifeTime++;
            phaseTimer++;
            
            // Despawn após tempo máximo
            if (lifeTime > MAX_LIFE_TIME) {
                vanish();
                return;
            }
            
            // Atualiza posição do alvo se ainda vivo
            if (target != null && target.func_70089_S()) {
                // Only DIVING uses targetPos, and it checks for a living target before doing so.
                targetPos = target.func_213303_ch();
            }
            
            // Máquina de estados
            switch (phase) {
                case SPAWNING:
                    updateSpawning();
                    break;
                case DIVING:
                    updateDiving();
                    break;
                case ATTACKING:
                    updateAttacking();
                    break;
                case DISAPPEARING:
                    updateDisappearing();
                    break;
            }
            
            // partículas de fase
            spawnPhaseParticles();
        }
    }
    
    // SPAWNING: após 3 ticks começa o mergulho
    private void updateSpawning() {
        // phaseTimer is raised before the switch, so this fires on the third server tick after
        // spawning. The sound plays at the stand's position.
        if (phaseTimer >= 3) {
            phase = Phase.DIVING;
            phaseTimer = 0;
            this.field_70170_p.func_184148_a(null, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(),
                    SoundEvents.field_187730_dW, this.func_184176_by(), 1.0F, 1.2F);
        }
    }
    
    // DIVING: mergulhando em direção ao alvo
    private void updateDiving() {
        // A missing or dead target ends the dive without an attack.
        if (target == null || !target.func_70089_S()) {
            phase = Phase.DISAPPEARING;
            phaseTimer = 0;
            return;
        }
        
        // Posição atualizada do alvo
        targetPos = target.func_213303_ch();
        Vector3d currentPos = this.func_213303_ch();
        
        // Calcula direção até o alvo
        Vector3d toTarget = targetPos.func_178788_d(currentPos);
        double distance = toTarget.func_72433_c();
        
        // Se chegou perto do alvo, ataca
        if (distance < 2.0) {
            if (!hasAttacked) {
                attackTarget();
                hasAttacked = true;
            }
            phase = Phase.DISAPPEARING;
            phaseTimer = 0;
            return;
        }
        
        // Movimento de mergulho rápido
        double diveSpeed = 0.6; // velocidade do mergulho
        // The step is 0.6 blocks each tick, whatever the remaining distance, so the last step can
        // overshoot by up to 0.6 blocks before the next tick's range check.
        Vector3d diveDirection = toTarget.func_72432_b();
        Vector3d newPos = currentPos.func_178787_e(diveDirection.func_186678_a(diveSpeed));
        
        this.func_225653_b_(newPos.field_72450_a, newPos.field_72448_b, newPos.field_72449_c);
        

        // Rotation is computed from the position before this tick's move, using the same atan2 and
        // clamping rules as setupPosition.
        double dx = targetPos.field_72450_a - currentPos.field_72450_a;
        double dz = targetPos.field_72449_c - currentPos.field_72449_c;
        float yaw = (float) (MathHelper.func_181159_b(dz, dx) * (180D / Math.PI)) - 90.0F;
        
        double dy = targetPos.field_72448_b - currentPos.field_72448_b;
        float pitch = (float) -(MathHelper.func_181159_b(dy, Math.sqrt(dx*dx + dz*dz)) * (180D / Math.PI));
        
        // limita o pitch 
        float clampedPitch = dy < 0 ? Math.min(pitch, 60.0F) : Math.max(pitch, -30.0F);
        
        this.func_70101_b(yaw, clampedPitch);
    }
    
    // ATTACKING: passa direto para DISAPPEARING
    private void updateAttacking() {
        // Only a phase loaded from NBT can be ATTACKING; this simply moves it on to DISAPPEARING.
        phase = Phase.DISAPPEARING;
        phaseTimer = 0;
    }
    
    // DISAPPEARING: desaparecendo
    private void updateDisappearing() {
        // DISAPPEARING therefore lasts a single tick, the one after it was entered.
        vanish();
    }
    
    // Causa dano e knockback no alvo
    private void attackTarget() {
        // Repeated here because attackTarget can be called on a target that is no longer alive.
        if (target == null || !target.func_70089_S()) return;
        
        // Dano base
        DamageSource damageSource = DamageSource.func_76358_a(this);
        target.func_70097_a(damageSource, (float) ATTACK_DAMAGE);
        
        // Knockback para longe do stand
        Vector3d knockback = target.func_213303_ch()
                .func_178788_d(this.func_213303_ch())
                .func_72432_b()
                .func_186678_a(2.0);
        target.func_213317_d(target.func_213322_ci().func_178787_e(knockback));
        
        // Efeitos adicionais
        target.func_195064_c(new EffectInstance(Effects.field_76431_k, 60, 0, false, true, true)); // nausea
        target.func_195064_c(new EffectInstance(Effects.field_76437_t, 60, 0, false, true, true)); // weakness
        target.func_195064_c(new EffectInstance(Effects.field_76421_d, 60, 0, false, true, true)); // slowness
        
        // Som de impacto
        this.field_70170_p.func_184148_a(null, target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_(),
                SoundEvents.field_187718_dS, this.func_184176_by(), 1.5F, 0.8F);
        
        // Partículas de impacto
        if (this.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
            // Particles centre on the target's mid-height, and each offset is uniform in [-1, 1)
            // on every axis.
            Vector3d targetCenter = target.func_213303_ch().func_72441_c(0, target.func_213302_cg() / 2, 0);
            
            // Partículas espalhadas ao redor do centro do alvo
            for (int i = 0; i < 20; i++) {
                double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2.0;
                double offsetY = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2.0;
                double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 2.0;
                
                serverWorld.func_195598_a(ParticleTypes.field_197614_g,
                        targetCenter.field_72450_a + offsetX,
                        targetCenter.field_72448_b + offsetY,
                        targetCenter.field_72449_c + offsetZ,
                        1, 0, 0, 0, 0.1);
            }
        }
    }
    
    // Partículas baseadas na fase atual
    private void spawnPhaseParticles() {
        // A one-in-three roll, so phase particles appear on about a third of server ticks.
        if (this.field_70170_p instanceof ServerWorld && this.field_70170_p.field_73012_v.nextInt(3) == 0) {
            ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
            // Centre point at half the stand's height; the switch picks the particle type and
            // spread for the current phase.
            Vector3d center = this.func_213303_ch().func_72441_c(0, this.func_213302_cg() / 2, 0);
            
            switch (phase) {
                case SPAWNING:
                    serverWorld.func_195598_a(ParticleTypes.field_197613_f,
                            center.field_72450_a, center.field_72448_b, center.field_72449_c,
                            2, 0.3, 0.3, 0.3, 0.02);
                    break;
                    
                case DIVING:
                    serverWorld.func_195598_a(ParticleTypes.field_197603_N,
                            center.field_72450_a, center.field_72448_b, center.field_72449_c,
                            1, 0.1, 0.1, 0.1, 0.0);
                    break;
                    
                case ATTACKING:
                    // Partículas da fase de ataque
                    serverWorld.func_195598_a(ParticleTypes.field_197614_g,
                            center.field_72450_a, center.field_72448_b, center.field_72449_c,
                            3, 0.5, 0.5, 0.5, 0.1);
                    break;
                    
                case DISAPPEARING:
                    // Partículas de sumiço
                    serverWorld.func_195598_a(ParticleTypes.field_197598_I,
                            center.field_72450_a, center.field_72448_b, center.field_72449_c,
                            2, 0.2, 0.2, 0.2, 0.05);
                    break;
            }
        }
    }
    
    // Efeito de desaparecimento e remoção da entidade
    private void vanish() {
        // Particles and sound are only produced in a server world, but the entity is removed
        // either way.
        if (this.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
            Vector3d center = this.func_213303_ch().func_72441_c(0, this.func_213302_cg() / 2, 0);
            
            // Partículas de sumiço
            for (int i = 0; i < 15; i++) {
                // Offsets are uniform in [-0.75, 0.75) on each axis, for 15 particles in total.
                double offsetX = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 1.5;
                double offsetY = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 1.5;
                double offsetZ = (this.field_70170_p.field_73012_v.nextDouble() - 0.5) * 1.5;
                
                serverWorld.func_195598_a(ParticleTypes.field_197598_I,
                        center.field_72450_a + offsetX,
                        center.field_72448_b + offsetY,
                        center.field_72449_c + offsetZ,
                        1, 0, 0, 0, 0.1);
            }
            
            // Som de sumiço
            this.field_70170_p.func_184148_a(null, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(),
                    SoundRegistry.d4cTeleport.get(), this.func_184176_by(), 0.8F, 1.5F);
        }
        
        func_70106_y();
    }
    
    // Serialização
    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        // The target is not stored, so after a reload DIVING finds no target and goes straight to
        // DISAPPEARING.
        if (nbt.func_186855_b("OwnerUUID")) {
            this.ownerUuid = nbt.func_186857_a("OwnerUUID");
        }
        if (nbt.func_74764_b("OwnerName")) {
            this.field_70180_af.func_187227_b(OWNER_NAME_SYNC, nbt.func_74779_i("OwnerName"));
        }
        this.lifeTime = nbt.func_74762_e("LifeTime");
        if (nbt.func_74764_b("CurrentPhase")) {
            try {
                // Expects the exact enum name written by the save method; any unknown string falls
                // back to SPAWNING.
                this.phase = Phase.valueOf(nbt.func_74779_i("CurrentPhase"));
            } catch (IllegalArgumentException e) {
                this.phase = Phase.SPAWNING;
            }
        }
        this.phaseTimer = nbt.func_74762_e("PhaseTimer");
        this.hasAttacked = nbt.func_74767_n("HasAttacked");
    }
    
    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        if (this.ownerUuid != null) {
            nbt.func_186854_a("OwnerUUID", this.ownerUuid);
        }
        // Always written, even when the synced name is still the empty default.
        nbt.func_74778_a("OwnerName", this.getOwnerName());
        nbt.func_74768_a("LifeTime", this.lifeTime);
        nbt.func_74778_a("CurrentPhase", this.phase.name());
        nbt.func_74768_a("PhaseTimer", this.phaseTimer);
        nbt.func_74757_a("HasAttacked", this.hasAttacked);
    }
    
    // Getters
    @Nullable
    public GameProfile getOwnerProfile() {
        return this.ownerProfile;
    }
    
    public String getOwnerName() {
        // Read from synced data, so it returns the owner's name on the client as well as on the
        // server.
        return this.field_70180_af.func_187225_a(OWNER_NAME_SYNC);
    }
    
    @Nullable
    public UUID getOwnerUUID() {
        return this.ownerUuid;
    }
    
    /**
     * Changes only the stored UUID; the owner reference and the synced name are left unchanged.
     */
    public void setOwnerUUID(@Nullable UUID uuid) {
        this.ownerUuid = uuid;
    }
    
    public int getPhaseOrdinal() {
        // Depends on declaration order, so reordering Phase changes the value this returns.
        return this.phase.ordinal();
    }
    
    // Configurações da entidade
    @Override
    public boolean func_70097_a(DamageSource damageSource, float damage) {
        // Refuses every damage source, in addition to the invulnerable flag set in the
        // constructor.
        return false; // Imortal
    }
    
    @Override
    public boolean func_70104_M() {
        return false;
    }
    
    @Override
    public boolean func_241845_aY() {
        return false; 
    }
    
    /**
     * Left empty, so this entity applies no push to entities it touches.
     */
    @Override
    protected void func_82167_n(Entity entity) {
        // Não empurra outras entidades
    }
    
    @Override
    public boolean func_70067_L() {
        return false; 
    }

}
