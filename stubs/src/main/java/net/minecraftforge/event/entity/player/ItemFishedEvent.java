// Stand-in for Forge's net.minecraftforge.event.entity.player.ItemFishedEvent, which cannot be had here.
package net.minecraftforge.event.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.FishingBobberEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    private final List<ItemStack> stacks = new ArrayList<>();
    private final FishingBobberEntity hook;
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingBobberEntity hook) {
        super((PlayerEntity) hook.func_234616_v_());
        this.stacks.addAll(stacks);
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public int getRodDamage() {
        return rodDamage;
    }

    public void damageRodBy(int rodDamage) {
        this.rodDamage = rodDamage;
    }

    public List<ItemStack> getDrops() {
        return Collections.unmodifiableList(stacks);
    }

    public FishingBobberEntity getHookEntity() {
        return hook;
    }
}
