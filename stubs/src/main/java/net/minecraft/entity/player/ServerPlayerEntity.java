// Stand-in for Minecraft's net.minecraft.entity.player.ServerPlayerEntity, which cannot be had here.
package net.minecraft.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.command.CommandSource;
import net.minecraft.command.ICommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.vector.Vector2f;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayerEntity extends PlayerEntity implements ICommandSource {
    public ServerPlayNetHandler field_71135_a;
    public final MinecraftServer field_71133_b;
    public final PlayerInteractionManager field_71134_c;
    private int containerCounter;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile, PlayerInteractionManager gameMode) {
        super(world, world.func_241135_u_(), 0.0F, profile);
        this.field_71133_b = server;
        this.field_71134_c = gameMode;
        gameMode.field_73090_b = this;
    }

    /**
     * Permission level is fixed at 4; vanilla asks the server for this profile's level.
     */
    public CommandSource func_195051_bN() {
        return new CommandSource(this, this.func_213303_ch(), new Vector2f(this.field_70125_A, this.field_70177_z), this.func_71121_q(),
                4, this.func_146103_bH().getName(), this.func_200200_C_(), this.field_71133_b, this);
    }

    /**
     * These three always return true; vanilla ties feedback and errors to the player's chat
     * visibility and logging to a game rule.
     */
    @Override
    public boolean func_195039_a() {
        return true;
    }

    @Override
    public boolean func_195040_b() {
        return true;
    }

    @Override
    public boolean func_195041_r_() {
        return true;
    }

    /**
     * Opens a container screen (a furnace, an anvil...): the menu becomes field_71070_bA and Forge hears of it.
     */
    public OptionalInt func_213829_a(@Nullable INamedContainerProvider provider) {
        // The id only counts up and nothing is sent to a client, while vanilla wraps ids from 1 to
        // 100, closes any open menu first and sends an open-screen packet.
        Container menu = provider == null ? null : provider.createMenu(++containerCounter, this.field_71071_by, this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        this.field_71070_bA = menu;
        System.out.println("* " + this.func_146103_bH().getName() + " opened " + provider.func_145748_c_().getString());
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
        return OptionalInt.of(containerCounter);
    }

    /**
     * Closes the open container (the player's own inventory when field_71070_bA is null).
     */
    public void func_71053_j() {
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, this.field_71070_bA));
        this.field_71070_bA = null;
    }

    /**
     * A respawned or returning player takes over the old one; Forge's Clone event lets mods copy their data.
     */
    public void func_193104_a(ServerPlayerEntity that, boolean keepEverything) {
        // Only the inventory is copied, and only with keepEverything; vanilla also keeps it after
        // death under the keepInventory rule and copies more state.
        if (keepEverything) {
            for (int i = 0; i < that.field_71071_by.func_70302_i_(); i++) {
                this.field_71071_by.func_70299_a(i, that.field_71071_by.func_70301_a(i).func_77946_l());
            }
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    public ServerWorld func_71121_q() {
        return (ServerWorld) this.field_70170_p;
    }

    @Override
    public MinecraftServer func_184102_h() {
        return field_71133_b;
    }

    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
        System.out.println("[chat -> " + this.func_146103_bH().getName() + "] " + message.getString());
    }

    @Override
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar -> " : "[chat -> ") + this.func_146103_bH().getName() + "] " + message.getString());
    }

    /** The player's interaction manager moves with it; the Entity constructor sets the world before it exists. */
    @Override
    public void func_70029_a(World world) {
        super.func_70029_a(world);
        if (this.field_71134_c != null) {
            this.field_71134_c.field_73092_a = (ServerWorld) world;
        }
    }

    public void func_200619_a(ServerWorld world, double x, double y, double z, float yaw, float pitch) {
        ServerWorld from = this.func_71121_q();
        this.func_70012_b(x, y, z, yaw, pitch);
        if (world != from) {
            from.func_217434_e(this);
            this.func_70029_a(world);
            world.func_217446_a(this);
            firePlayerChangedDimension(from.func_234923_W_(), world.func_234923_W_());
        }
    }

    @Nullable
    @Override
    public Entity changeDimension(ServerWorld destination, ITeleporter teleporter) {
        ServerWorld from = this.func_71121_q();
        if (!this.func_70089_S() || destination == from) {
            return null;
        }
        Entity placed = teleporter.placeEntity(this, from, destination, this.field_70177_z, reposition -> {
            from.func_217434_e(this);
            this.func_70029_a(destination);
            destination.func_217447_b(this);
            return this;
        });
        if (placed != null) {
            firePlayerChangedDimension(from.func_234923_W_(), destination.func_234923_W_());
        }
        return placed;
    }

    private void firePlayerChangedDimension(RegistryKey<World> from, RegistryKey<World> to) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, to));
    }
}
