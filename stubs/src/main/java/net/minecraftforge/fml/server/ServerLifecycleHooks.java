// Stand-in for Forge's net.minecraftforge.fml.server.ServerLifecycleHooks, which cannot be had here.
package net.minecraftforge.fml.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static boolean handleServerAboutToStart(MinecraftServer server) {
        // Only records the server. Forge also posts the about-to-start event.
        currentServer = server;
        return true;
    }
}
