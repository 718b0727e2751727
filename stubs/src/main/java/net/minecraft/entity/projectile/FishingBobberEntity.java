// Stand-in for Minecraft's net.minecraft.entity.projectile.FishingBobberEntity, which cannot be had here.
package net.minecraft.entity.projectile;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.network.IPacket;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.fml.network.NetworkHooks;

public class FishingBobberEntity extends ProjectileEntity {
    private static final EntityType<FishingBobberEntity> TYPE =
            EntityType.Builder.<FishingBobberEntity>func_220319_a(EntityClassification.MISC).func_220321_a(0.25F, 0.25F).func_206830_a("fishing_bobber");

    private final int luck;
    private final int lureSpeed;
    private int timeUntilLured;
    private int nibble;

    public FishingBobberEntity(PlayerEntity player, World world, int luck, int lureSpeed) {
        super(TYPE, world);
        this.luck = Math.max(0, luck);
        this.lureSpeed = Math.max(0, lureSpeed);
        this.func_212361_a(player);
        this.func_70012_b(player.func_226277_ct_(), player.func_226278_cu_() + player.func_70047_e(), player.func_226281_cx_(), player.field_70177_z, player.field_70125_A);
        this.func_213317_d(player.func_70040_Z().func_186678_a(0.6D));
    }

    /**
     * Registers no data parameters; vanilla registers the hooked entity and the biting flag here.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Nullable
    public PlayerEntity func_234606_i_() {
        Entity owner = this.func_234616_v_();
        return owner instanceof PlayerEntity ? (PlayerEntity) owner : null;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        PlayerEntity player = this.func_234606_i_();
        if (!this.field_70170_p.field_72995_K && (player == null || !player.func_70089_S() || this.func_70068_e(player) > 1024.0D)) {
            this.func_70106_y();
            return;
        }
        // The bite countdown runs whether or not the bobber is in water, and the bobber never
        // hooks entities; vanilla lures only in water.
        if (this.nibble > 0) {
            --this.nibble;
        } else if (this.timeUntilLured > 0) {
            if (--this.timeUntilLured == 0) {
                this.nibble = 20 + this.field_70146_Z.nextInt(20);
            }
        } else {
            this.timeUntilLured = Math.max(20, 100 + this.field_70146_Z.nextInt(500) - this.lureSpeed * 100);
        }
        this.func_70107_b(this.func_226277_ct_() + this.func_213322_ci().field_72450_a, this.func_226278_cu_() + this.func_213322_ci().field_72448_b,
                this.func_226281_cx_() + this.func_213322_ci().field_72449_c);
        this.func_213317_d(this.func_213322_ci().func_186678_a(0.92D));
    }

    public int func_146034_e(ItemStack rod) {
        PlayerEntity player = this.func_234606_i_();
        if (this.field_70170_p.field_72995_K || player == null) {
            return 0;
        }
        int rodDamage = 0;
        if (this.nibble > 0) {
            // The catch is one of two fixed items picked by luck, where vanilla rolls the fishing
            // loot table and also awards experience.
            List<ItemStack> caught = Collections.singletonList(new ItemStack(this.luck > 0 && this.field_70146_Z.nextInt(10) < this.luck ? Items.field_196087_aX : Items.field_196086_aW));
            ItemFishedEvent event = new ItemFishedEvent(caught, 1, this);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                this.func_70106_y();
                return event.getRodDamage();
            }
            for (ItemStack stack : event.getDrops()) {
                ItemEntity item = new ItemEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), stack);
                item.func_213293_j((player.func_226277_ct_() - this.func_226277_ct_()) * 0.1D, (player.func_226278_cu_() - this.func_226278_cu_()) * 0.1D + 0.1D,
                        (player.func_226281_cx_() - this.func_226281_cx_()) * 0.1D);
                this.field_70170_p.func_217376_c(item);
            }
            rodDamage = event.getRodDamage();
        }
        this.func_70106_y();
        return rodDamage;
    }
}
