// Stand-in for Forge's net.minecraftforge.common.util.FakePlayer, which cannot be had here.
package net.minecraftforge.common.util;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

/**
 * Only messages and ticking are muted here, unlike Forge's fake player, which is also invulnerable
 * and ignores its own death.
 */
public class FakePlayer extends ServerPlayerEntity {
    public FakePlayer(ServerWorld world, GameProfile name) {
        super(world.func_73046_m(), world, name, new PlayerInteractionManager(world));
    }

    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
    }

    @Override
    public void func_146105_b(ITextComponent message, boolean actionBar) {
    }

    @Override
    public void func_70071_h_() {
    }
}
