// Stand-in for Minecraft's net.minecraft.world.server.ServerChunkProvider, which cannot be had here.
package net.minecraft.world.server;

import net.minecraft.world.lighting.WorldLightManager;

public class ServerChunkProvider {
    private final ServerWorld level;
    private final WorldLightManager lightEngine = new WorldLightManager();

    /**
     * Takes only the world, while Minecraft's constructor also needs save, generator and executor
     * arguments.
     */
    public ServerChunkProvider(ServerWorld level) {
        this.level = level;
    }

    public WorldLightManager func_212863_j_() {
        return lightEngine;
    }

    public WorldLightManager getLightEngine() {
        return func_212863_j_();
    }
}
