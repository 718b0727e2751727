// Stand-in for Minecraft's net.minecraft.client.entity.player.ClientPlayerEntity, which cannot be had here.
package net.minecraft.client.entity.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;

public class ClientPlayerEntity extends AbstractClientPlayerEntity {
    public final ClientPlayNetHandler field_71174_a;

    /**
     * Ignores minecraft; Minecraft's also takes stats and a recipe book.
     */
    public ClientPlayerEntity(Minecraft minecraft, ClientWorld world, ClientPlayNetHandler connection) {
        super(world, connection.func_175105_e());
        this.field_71174_a = connection;
    }
}
