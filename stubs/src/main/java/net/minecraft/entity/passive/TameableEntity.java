// Stand-in for Minecraft's net.minecraft.entity.passive.TameableEntity, which cannot be had here.
package net.minecraft.entity.passive;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;

public abstract class TameableEntity extends AnimalEntity {
    private UUID ownerUUID;
    /**
     * Tame and sitting-pose state sit in plain fields, not in synced entity data as in the library
     * class.
     */
    private boolean tame;
    private boolean inSittingPose;
    private boolean orderedToSit;

    protected TameableEntity(EntityType<? extends TameableEntity> type, World world) {
        super(type, world);
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        if (this.func_184753_b() != null) {
            nbt.func_186854_a("Owner", this.func_184753_b());
        }
        nbt.func_74757_a("Sitting", orderedToSit);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        if (nbt.func_186855_b("Owner")) {
            this.func_184754_b(nbt.func_186857_a("Owner"));
            this.func_70903_f(true);
        }
        this.orderedToSit = nbt.func_74767_n("Sitting");
        this.func_233686_v_(this.orderedToSit);
    }

    public boolean func_70909_n() {
        return tame;
    }

    /**
     * Only sets the flag; the library version also calls reassessTameGoals.
     */
    public void func_70903_f(boolean tame) {
        this.tame = tame;
    }

    public void func_233686_v_(boolean sitting) {
        this.inSittingPose = sitting;
    }

    @Nullable
    public UUID func_184753_b() {
        return ownerUUID;
    }

    public void func_184754_b(@Nullable UUID uuid) {
        this.ownerUUID = uuid;
    }

    @Nullable
    public LivingEntity func_70902_q() {
        UUID uuid = this.func_184753_b();
        return uuid == null ? null : this.field_70170_p.func_217371_b(uuid);
    }

    public boolean func_152114_e(LivingEntity entity) {
        return entity == this.func_70902_q();
    }

    public boolean func_233685_eM_() {
        return orderedToSit;
    }

    public void func_233687_w_(boolean orderedToSit) {
        this.orderedToSit = orderedToSit;
    }
}
