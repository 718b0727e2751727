// Stand-in for Minecraft's net.minecraft.entity.player.PlayerEntity, which cannot be had here.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.FoodStats;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class PlayerEntity extends LivingEntity {
    public final PlayerInventory field_71071_by;
    public final PlayerInventory inventory;
    @Nullable
    public Container field_71070_bA;
    private final GameProfile gameProfile;
    protected FoodStats field_71100_bB = new FoodStats();
    public final PlayerAbilities field_71075_bZ = new PlayerAbilities();

    public PlayerEntity(World world, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.field_200729_aH, world);
        PlayerInventory playerInventory = new PlayerInventory(this);
        this.field_71071_by = playerInventory;
        this.inventory = playerInventory;
        this.func_184221_a(func_146094_a(profile));
        this.gameProfile = profile;
        this.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o() + 1, pos.func_177952_p() + 0.5D, yaw, 0.0F);
    }

    public static UUID func_146094_a(GameProfile profile) {
        UUID uuid = profile.getId();
        if (uuid == null) {
            uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + profile.getName()).getBytes(StandardCharsets.UTF_8));
        }
        return uuid;
    }

    public static AttributeModifierMap.MutableAttribute func_234570_el_() {
        return LivingEntity.func_233639_cI_().func_233815_a_(Attributes.field_233823_f_, 1.0D).func_233815_a_(Attributes.field_233821_d_, 0.1D)
                .func_233814_a_(Attributes.field_233825_h_).func_233814_a_(Attributes.field_233828_k_);
    }

    /**
     * Apart from the Forge tick events and the pose, none of vanilla's per-tick player work runs
     * here, such as food, sleep and cooldowns.
     */
    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        this.func_213301_b(this.func_225608_bj_() ? Pose.CROUCHING : Pose.STANDING);
        super.func_70071_h_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    protected void func_70636_d() {
        super.func_70636_d();
        this.field_71071_by.func_70429_k();
        // Only item entities are touched, in a box grown by 1 on every axis; vanilla touches every
        // nearby entity, orbs included, in a box grown 0.5 vertically.
        if (!this.field_70170_p.field_72995_K && this.func_70089_S()) {
            for (ItemEntity item : this.field_70170_p.func_217357_a(ItemEntity.class, this.func_174813_aQ().func_186662_g(1.0D))) {
                item.func_70100_b_(this);
            }
        }
    }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        // Only the inventory and selected slot are saved, where vanilla also saves experience,
        // food and abilities.
        super.func_213281_b(nbt);
        nbt.func_218657_a("Inventory", this.field_71071_by.func_70442_a(new ListNBT()));
        nbt.func_74768_a("SelectedItemSlot", this.field_71071_by.field_70461_c);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.field_71071_by.func_70443_b(nbt.func_150295_c("Inventory", 10));
        this.field_71071_by.field_70461_c = nbt.func_74762_e("SelectedItemSlot");
    }

    @Override
    public float func_70047_e() {
        return this.func_213453_ef() ? 1.27F : 1.62F;
    }

    @Override
    protected void func_213337_cE() {
        // Always drops everything; vanilla first checks the keepInventory rule and destroys items
        // cursed with vanishing.
        for (int i = 0; i < this.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = this.field_71071_by.func_70301_a(i);
            if (!stack.func_190926_b()) {
                this.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
                ItemEntity item = this.func_146097_a(stack, true, false);
                if (item != null && this.captureDrops() != null) {
                    this.captureDrops().add(item);
                } else if (item != null) {
                    this.field_70170_p.func_217376_c(item);
                }
            }
        }
    }

    public GameProfile func_146103_bH() {
        return gameProfile;
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(this.gameProfile.getName());
    }

    public void func_146105_b(ITextComponent message, boolean actionBar) {
    }

    public void displayClientMessage(ITextComponent message, boolean actionBar) {
        func_146105_b(message, actionBar);
    }

    @Override
    public ItemStack func_184586_b(Hand hand) {
        return hand == Hand.MAIN_HAND ? this.field_71071_by.func_70448_g() : this.field_71071_by.field_184439_c.get(0);
    }

    @Override
    public void func_184611_a(Hand hand, ItemStack stack) {
        if (hand == Hand.MAIN_HAND) {
            this.field_71071_by.field_70462_a.set(this.field_71071_by.field_70461_c, stack);
        } else {
            this.field_71071_by.field_184439_c.set(0, stack);
        }
    }

    public boolean func_184812_l_() {
        return field_71075_bZ.field_75098_d;
    }

    public FoodStats func_71024_bL() {
        return field_71100_bB;
    }

    public float func_184817_da() {
        return (float) this.func_233637_b_(Attributes.field_233828_k_);
    }

    @Nullable
    public ItemEntity func_71019_a(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = this.func_146097_a(stack, false, includeThrowerName);
        if (item == null) {
            return null;
        }
        ItemTossEvent event = new ItemTossEvent(item, this);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return null;
        }
        if (!this.field_70170_p.field_72995_K) {
            this.field_70170_p.func_217376_c(event.getEntityItem());
        }
        return event.getEntityItem();
    }

    @Nullable
    public ItemEntity func_146097_a(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.func_190926_b()) {
            return null;
        }
        // includeThrowerName has no effect, while vanilla records the thrower on the item, and a
        // forward drop lacks vanilla's random spread.
        ItemEntity item = new ItemEntity(this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_() + this.func_70047_e() - 0.3D, this.func_226281_cx_(), stack);
        item.func_174867_a(40);
        if (dropAround) {
            float power = this.field_70146_Z.nextFloat() * 0.5F;
            float angle = this.field_70146_Z.nextFloat() * ((float) Math.PI * 2F);
            item.func_213293_j(-Math.sin(angle) * power, 0.2D, Math.cos(angle) * power);
        } else {
            item.func_213317_d(this.func_70040_Z().func_186678_a(0.3D).func_72441_c(0.0D, 0.1D, 0.0D));
        }
        return item;
    }
}
