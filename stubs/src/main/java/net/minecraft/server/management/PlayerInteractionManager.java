// Stand-in for Minecraft's net.minecraft.server.management.PlayerInteractionManager, which cannot be had here.
package net.minecraft.server.management;

import net.minecraft.world.server.ServerWorld;

public class PlayerInteractionManager {
    public ServerWorld field_73092_a;

    public PlayerInteractionManager(ServerWorld world) {
        this.field_73092_a = world;
    }
}
