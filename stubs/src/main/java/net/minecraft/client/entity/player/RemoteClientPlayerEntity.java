// Stand-in for Minecraft's net.minecraft.client.entity.player.RemoteClientPlayerEntity (another player as
// the client sees it), which cannot be had here.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.world.ClientWorld;

public class RemoteClientPlayerEntity extends AbstractClientPlayerEntity {
    public RemoteClientPlayerEntity(ClientWorld world, GameProfile profile) {
        super(world, profile);
    }
}
