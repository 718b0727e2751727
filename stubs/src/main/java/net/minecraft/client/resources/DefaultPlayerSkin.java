// Stand-in for Minecraft's net.minecraft.client.resources.DefaultPlayerSkin, which cannot be had here.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.util.ResourceLocation;

public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE_SKIN_LOCATION = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation ALEX_SKIN_LOCATION = new ResourceLocation("textures/entity/alex.png");

    public static ResourceLocation func_177334_a(UUID playerUUID) {
        return isAlexDefault(playerUUID) ? ALEX_SKIN_LOCATION : STEVE_SKIN_LOCATION;
    }

    public static String func_177332_b(UUID playerUUID) {
        return isAlexDefault(playerUUID) ? "slim" : "default";
    }

    private static boolean isAlexDefault(UUID playerUUID) {
        return (playerUUID.hashCode() & 1) == 1;
    }
}
