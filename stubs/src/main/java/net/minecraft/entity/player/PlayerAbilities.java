// Stand-in for Minecraft's net.minecraft.entity.player.PlayerAbilities, which cannot be had here.
package net.minecraft.entity.player;

public class PlayerAbilities {
    /** Instant building: set in creative mode. */
    public boolean field_75098_d;
}
