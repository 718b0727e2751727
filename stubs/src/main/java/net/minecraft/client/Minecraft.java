// Stand-in for Minecraft's net.minecraft.client.Minecraft, which cannot be had here.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class Minecraft {
    private static Minecraft instance;

    private final MainWindow window = new MainWindow(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private final SkinManager skinManager = new SkinManager(textureManager);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    public final FontRenderer field_71466_p = new FontRenderer();
    public final KeyboardListener field_195559_v = new KeyboardListener(this);
    private final EntityRendererManager entityRenderDispatcher = new EntityRendererManager(textureManager, field_71466_p);
    public final GameRenderer field_71460_t = new GameRenderer(this);
    public final ParticleManager field_71452_i = new ParticleManager(null, textureManager);
    @Nullable
    public ClientWorld field_71441_e;
    @Nullable
    public ClientPlayerEntity field_71439_g;
    @Nullable
    public ClientPlayerEntity player;
    @Nullable
    public Screen field_71462_r;

    private Minecraft() {
    }

    /**
     * Creates the instance lazily on first call; Minecraft's is set once by its constructor at
     * startup.
     */
    public static synchronized Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public static Minecraft getInstance() {
        return func_71410_x();
    }

    public void func_71403_a(ClientWorld level) {
        this.field_71441_e = level;
        field_71452_i.func_215232_a(level);
    }

    public void setPlayer(@Nullable ClientPlayerEntity player) {
        this.field_71439_g = player;
        this.player = player;
    }

    public boolean func_71387_A() {
        return ServerLifecycleHooks.getCurrentServer() != null;
    }

    /**
     * Unlike Minecraft, does not call removed() on the outgoing screen or replace null with the
     * title or death screen, and it prints the new screen's title and button count.
     */
    public void func_147108_a(@Nullable Screen screen) {
        this.field_71462_r = screen;
        if (screen != null) {
            screen.func_231158_b_(this, window.func_198107_o(), window.func_198087_p());
            System.out.println("[screen] " + screen.func_231171_q_().getString() + " (" + screen.func_231039_at__().size() + " buttons)");
        }
    }

    @Nullable
    public ClientPlayNetHandler func_147114_u() {
        return field_71439_g == null ? null : field_71439_g.field_71174_a;
    }

    public MainWindow func_228018_at_() {
        return window;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    public SkinManager func_152342_ad() {
        return skinManager;
    }

    public ItemRenderer func_175599_af() {
        return itemRenderer;
    }

    public EntityRendererManager func_175598_ae() {
        return entityRenderDispatcher;
    }
}
