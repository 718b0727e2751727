// Stand-in for Minecraft's net.minecraft.entity.item.ItemEntity, which cannot be had here.
package net.minecraft.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.network.NetworkHooks;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.field_190927_a;
    private int age;
    private int pickupDelay;
    private UUID thrower;
    private UUID owner;
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, World world) {
        super(type, world);
    }

    public ItemEntity(World world, double x, double y, double z) {
        this(EntityType.field_200765_E, world);
        this.func_70107_b(x, y, z);
        this.field_70177_z = this.field_70146_Z.nextFloat() * 360.0F;
        this.func_213293_j(this.field_70146_Z.nextDouble() * 0.2D - 0.1D, 0.2D, this.field_70146_Z.nextDouble() * 0.2D - 0.1D);
    }

    public ItemEntity(World world, double x, double y, double z, ItemStack stack) {
        this(world, x, y, z);
        this.func_92058_a(stack);
    }

    /**
     * Defines no synced data, while the library entity keeps its stack in synced data.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        // Health and Lifespan are not saved, unlike the library entity.
        nbt.func_74768_a("Age", age);
        nbt.func_74768_a("PickupDelay", pickupDelay);
        if (thrower != null) {
            nbt.func_186854_a("Thrower", thrower);
        }
        if (owner != null) {
            nbt.func_186854_a("Owner", owner);
        }
        if (!item.func_190926_b()) {
            nbt.func_218657_a("Item", item.func_77955_b(new CompoundNBT()));
        }
    }

    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        this.age = nbt.func_74762_e("Age");
        this.pickupDelay = nbt.func_74762_e("PickupDelay");
        if (nbt.func_186855_b("Thrower")) {
            this.thrower = nbt.func_186857_a("Thrower");
        }
        if (nbt.func_186855_b("Owner")) {
            this.owner = nbt.func_186857_a("Owner");
        }
        if (nbt.func_74764_b("Item")) {
            this.func_92058_a(ItemStack.func_199557_a(nbt.func_74775_l("Item")));
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.item.func_190926_b()) {
            this.func_70106_y();
            return;
        }
        if (this.pickupDelay > 0) {
            --this.pickupDelay;
        }
        if (!this.func_189652_ae()) {
            this.func_213317_d(this.func_213322_ci().func_72441_c(0.0D, -0.04D, 0.0D));
        }
        this.func_213315_a(MoverType.SELF, this.func_213322_ci());
        // Ground friction is a flat 0.5, while the library uses block slipperiness times 0.98.
        double friction = this.onGround ? 0.5D : 0.98D;
        Vector3d motion = this.func_213322_ci();
        this.func_213293_j(motion.field_72450_a * friction, motion.field_72448_b * 0.98D, motion.field_72449_c * friction);
        // Despawns without the Forge item-expire event and without any never-despawn age.
        if (!this.field_70170_p.field_72995_K && ++this.age >= this.lifespan) {
            this.func_70106_y();
        }
    }

    public void func_70100_b_(PlayerEntity player) {
        if (this.field_70170_p.field_72995_K || this.pickupDelay > 0 || !this.func_70089_S()) {
            return;
        }
        EntityItemPickupEvent event = new EntityItemPickupEvent(player, this);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        if (this.owner != null && !this.owner.equals(player.func_110124_au()) && this.lifespan - this.age > 200) {
            return;
        }
        // No pickup animation, statistic or pickup hook runs after a successful add, unlike the
        // library entity.
        if (event.getResult() == Event.Result.ALLOW || player.field_71071_by.func_70441_a(this.item)) {
            if (this.item.func_190926_b()) {
                this.func_70106_y();
            }
        }
    }

    public ItemStack func_92059_d() {
        return item;
    }

    public ItemStack getItem() {
        return func_92059_d();
    }

    public void func_92058_a(ItemStack stack) {
        this.item = stack;
    }

    public void setItem(ItemStack stack) {
        func_92058_a(stack);
    }

    public void func_200216_c(@Nullable UUID thrower) {
        this.thrower = thrower;
    }

    public void func_200217_b(@Nullable UUID owner) {
        this.owner = owner;
    }

    public void func_174867_a(int delay) {
        this.pickupDelay = delay;
    }
}
