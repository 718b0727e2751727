/*
 * Drives the game from a text console. The constructor loads mods from a game directory and builds
 * an integrated server, and main logs in a default player and feeds each line of standard input to
 * run. run sends lines starting with a slash to the server's command dispatcher and splits the
 * rest into words that word carries out on the current client player through the server, the world
 * and its stand power. Words that pass time step the server through tick. lookedAt, lookedAtBlock,
 * pressKey and click turn the look direction, key names and button labels into game input. Results
 * print with a '*' prefix, command results with '=' and problems with '!'.
 */
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.TimeStop;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandPower;
import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.culling.ClippingHelper;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.IItemPropertyGetter;
import net.minecraft.item.Item;
import net.minecraft.item.ItemModelsProperties;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * The host's part, as a console: loads the mod, starts the integrated server, logs a player in and
 * reads lines like a server console with a player at the keyboard. See the README for the words.
 */
public class D4cExample {
    /** Ripples' time stop, to show how long one by the shown stand user would last. */
    private static final TimeStop TIME_STOP = new TimeStop(new TimeStop.Builder());
    /**
     * The one server every word acts on. player() reads its current client player on each call, so
     * after a switch, later words act on the newly chosen player.
     */
    private final IntegratedServer server;

    /**
     * Mods are loaded before the server is built, so the item, entity and action registries that
     * the words look up are already filled.
     */
    public D4cExample(Path gameDir) {
        ModLoader.loadMods(gameDir);
        this.server = new IntegratedServer();
    }

    public IntegratedServer getServer() {
        return server;
    }

    public ServerPlayerEntity player() {
        return server.getClientPlayer();
    }

    public static void main(String[] args) throws IOException {
        // The first argument is the game directory and defaults to the working directory. A player
        // named Dev joins before any input is read, so the first typed line already has a player.
        D4cExample example = new D4cExample(Paths.get(args.length > 0 ? args[0] : "."));
        example.run("join Dev");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        System.out.print("> ");
        // Reading stops at end of input or at a line that is 'quit' after trimming. System.exit
        // then ends the whole process, including any threads the game started.
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            example.run(line.trim());
            System.out.print("> ");
        }
        System.exit(0);
    }

    /**
     * Runs one console line; a problem with the line is printed, not thrown.
     */
    public void run(String line) {
        // Blank lines and lines starting with # return here, before the particle report, so they
        // print nothing at all.
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
            } else {
                // Words are split on runs of whitespace. Because main trims each line first,
                // console input never yields an empty leading word.
                word(line.split("\\s+"));
            }
        } catch (RuntimeException e) {
            System.out.println("! " + e);
        }
        // Runs after every handled line, whether it worked or failed. It prints the per-type
        // particle counts the particle manager hands over, and only when there are any.
        Map<ResourceLocation, Integer> particles = Minecraft.func_71410_x().field_71452_i.takeArrived();
        if (!particles.isEmpty()) {
            System.out.println("* particles: " + particles);
        }
    }

    private void command(String command) {
        try {
            // The command runs with the current player's command source, so it uses that player's
            // position and permissions. The printed number is the dispatcher's result.
            int result = server.func_195571_aL().func_197059_a(player().func_195051_bN(), command);
            System.out.println("= " + result);
        } catch (RuntimeException e) {
            System.out.println("! " + e);
        }
    }

    private void word(String[] w) {
        // Captured before the switch, so leave and respawn act on the player that was current when
        // the line began. join and respawn call player() again to print the state afterwards.
        ServerPlayerEntity player = player();
        switch (w[0]) {
        case "join":
            server.login(w[1]);
            System.out.println("* " + w[1] + " joined at " + player().func_213303_ch());
            break;
        case "leave":
            server.logout(player);
            System.out.println("* " + player.func_146103_bH().getName() + " left");
            break;
        case "respawn":
            server.respawn(player);
            System.out.println("* " + player.func_146103_bH().getName() + " respawned at " + player().func_213303_ch());
            break;
        case "close":
            player.func_71053_j();
            break;
        case "switch":
            // Finds an online player by exact profile name and makes it the client player. An
            // unknown name throws IllegalArgumentException, which run prints.
            server.setClientPlayer(server.func_184103_al().func_181057_v().stream()
                    .filter(p -> p.func_146103_bH().getName().equals(w[1])).findFirst().orElseThrow(IllegalArgumentException::new));
            break;
        case "tp":
            player.func_70634_a(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            break;
        case "look":
            player.field_70177_z = Float.parseFloat(w[1]);
            player.field_70125_A = Float.parseFloat(w[2]);
            break;
        case "sneak":
            // With no argument, or with 'on', sneaking is turned on; any other argument turns it
            // off.
            player.func_226284_e_(w.length < 2 || w[1].equals("on"));
            break;
        case "give":
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[1]));
            // The optional third word is the count, default 1. A fourth word 'offhand' puts the
            // stack in the off hand; anything else uses the main hand.
            ItemStack stack = new ItemStack(item, w.length > 2 ? Integer.parseInt(w[2]) : 1);
            player.func_184611_a(w.length > 3 && w[3].equals("offhand") ? Hand.OFF_HAND : Hand.MAIN_HAND, stack);
            System.out.println("* holding " + stack);
            break;
        case "spawn":
            EntityType<?> type = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(w[1]));
            Entity entity = type.func_200721_a(player.field_70170_p);
            Vector3d look = player.func_70040_Z();
            // The spot is three blocks ahead along only the x and z of the look vector, and y is
            // the player's own height, so looking down still spawns level with the player. Yaw
            // plus 180 turns the entity to face back at the player.
            Vector3d at = player.func_213303_ch().func_72441_c(look.field_72450_a * 3, 0, look.field_72449_c * 3);
            entity.func_70012_b(at.field_72450_a, player.func_226278_cu_(), at.field_72449_c, player.field_70177_z + 180, 0);
            player.field_70170_p.func_217376_c(entity);
            System.out.println("* spawned " + entity.func_200600_R() + " #" + entity.func_145782_y());
            break;
        case "action":
            // Words after the action id are flags: 'shift' presses with shift, and 'hold N' runs N
            // ticks before release. Example: 'action ns:id hold 20' presses, ticks 20 times, then
            // stops the held action.
            List<String> flags = Arrays.asList(w).subList(2, w.length);
            pressAction(player, new ResourceLocation(w[1]), flags.contains("shift"));
            if (flags.contains("hold")) {
                tick(Integer.parseInt(flags.get(flags.indexOf("hold") + 1)));
            }
            // The held action is stopped in every case, so without 'hold' it is released right
            // after the press with no tick in between.
            IStandPower.getStandPowerOptional(player).ifPresent(power -> power.stopHeldAction(true));
            break;
        case "summon":
            IStandPower.getStandPowerOptional(player).ifPresent(power -> {
                power.toggleSummon();
                System.out.println(power.getStandManifestation() instanceof Entity
                        ? "* stand out #" + ((Entity) power.getStandManifestation()).func_145782_y() : "* stand away");
            });
            break;
        case "break":
            BlockPos pos = new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            String block = player.field_70170_p.func_180495_p(pos).func_177230_c().getRegistryName().toString();
            // The block name is read before breaking, while the block is still there. Drops are
            // listed only when the break reports success, taken from the non-empty item entities
            // inside that block's box.
            if (player.field_71134_c.func_180237_b(pos)) {
                StringBuilder drops = new StringBuilder();
                player.field_70170_p.func_217357_a(ItemEntity.class, new AxisAlignedBB(pos)).stream()
                        .filter(drop -> !drop.func_92059_d().func_190926_b()).forEach(drop -> drops.append(" ").append(drop.func_92059_d()));
                System.out.println("* broke " + block + ", drops:" + drops);
            }
            break;
        case "use":
            BlockRayTraceResult hit = lookedAtBlock(player);
            // Tries using the looked-at block first. If no block is within reach, or the block use
            // passes, the held item is used on its own instead.
            if (hit == null || player.field_71134_c.func_219441_a(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND, hit) == ActionResultType.PASS) {
                player.field_71134_c.func_187250_a(player, player.field_70170_p, player.func_184614_ca(), Hand.MAIN_HAND);
            }
            break;
        case "release":
            player.func_184597_cx();
            break;
        case "drop":
            ItemStack held = player.func_184614_ca();
            // The hand is emptied before the held stack is dropped, so the stack does not stay in
            // the hand and also lie in the world.
            player.func_184611_a(Hand.MAIN_HAND, ItemStack.field_190927_a);
            player.func_71019_a(held, true);
            break;
        case "key":
            pressKey(w[1]);
            break;
        case "click":
            click(String.join(" ", Arrays.asList(w).subList(1, w.length)));
            break;
        case "tick":
            tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            break;
        case "wait":
            try {
                // Real time passes with no ticks, then exactly one server tick runs, however long
                // the wait was. On interruption the interrupt flag is restored and the tick still
                // runs.
                Thread.sleep(Long.parseLong(w[1]));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            tick(1);
            break;
        case "frame":
            frame();
            break;
        case "show":
            // With an id, the entity is looked up by its numeric id in the player's world; with no
            // id, the player itself is shown.
            show(w.length > 1 ? player.field_70170_p.func_73045_a(Integer.parseInt(w[1])) : player);
            break;
        case "reload":
            ModLoader.get().reloadConfigs();
            break;
        default:
            System.out.println("! unknown word " + w[0]);
        }
    }

    public void tick(int ticks) {
        // Steps the server once per count; zero or a negative count does nothing.
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    @SuppressWarnings("unchecked")
    private void pressAction(ServerPlayerEntity player, ResourceLocation id, boolean shift) {
        // The action registry is chosen among all active registries by its super type, not by
        // name. get() throws if no such registry exists.
        ForgeRegistry<?> actions = RegistryManager.ACTIVE.getRegistries().stream()
                .filter(registry -> registry.getRegistrySuperType() == Action.class).findFirst().get();
        // The unchecked cast treats every registered action as taking an IStandPower. An unknown
        // id throws, and run prints it.
        Action<IStandPower> action = (Action<IStandPower>) actions.getValue(id);
        if (action == null) {
            throw new IllegalArgumentException("no action " + id);
        }
        // Nothing happens if the player has no stand power. The target is whatever lookedAt finds
        // at the moment of the press.
        IStandPower.getStandPowerOptional(player).ifPresent(power -> power.clickAction(action, shift, lookedAt(player), null));
    }

    /**
     * The entity the player looks at within 8 blocks, or nothing.
     */
    private static ActionTarget lookedAt(ServerPlayerEntity player) {
        Vector3d eye = player.func_174824_e(1.0F);
        Vector3d end = eye.func_178787_e(player.func_70040_Z().func_186678_a(8));
        Entity closest = null;
        // The search box spans the eye-to-end segment grown by 1. It leaves out the player and any
        // stand whose user is this player, so one's own stand is never the target.
        for (Entity entity : player.field_70170_p.func_175647_a(Entity.class, new AxisAlignedBB(eye, end).func_186662_g(1), e -> e != player
                && !(e instanceof StandEntity && ((StandEntity) e).getUser() == player))) {
            // Only entities whose bounding box the segment crosses count; among those, the one
            // nearest the player by squared distance wins.
            if (entity.func_174813_aQ().func_216365_b(eye, end).isPresent()
                    && (closest == null || entity.func_70068_e(player) < closest.func_70068_e(player))) {
                closest = entity;
            }
        }
        // EMPTY is returned rather than null when nothing is hit, so clickAction always receives a
        // target object.
        return closest == null ? ActionTarget.EMPTY : new ActionTarget(closest);
    }

    /**
     * The block the player looks at within 5 blocks, with the face the look enters by, or nothing.
     */
    private static BlockRayTraceResult lookedAtBlock(ServerPlayerEntity player) {
        Vector3d eye = player.func_174824_e(1.0F);
        BlockPos last = new BlockPos(eye);
        // Samples the look ray every 0.05 blocks from 0 to 5, which is 101 points, and stops at
        // the first block whose state test is false. 'last' holds the previous sample's block.
        for (double d = 0; d <= 5; d += 0.05) {
            Vector3d at = eye.func_178787_e(player.func_70040_Z().func_186678_a(d));
            BlockPos pos = new BlockPos(at);
            if (!player.field_70170_p.func_180495_p(pos).func_196958_f()) {
                // The face is the direction from the hit block back to the previous sample's
                // block. Example: stepping from (0,64,0) into (1,64,0) matches WEST. If one step
                // crosses an edge or corner, no neighbour matches and UP is used.
                for (Direction face : Direction.values()) {
                    if (pos.func_177972_a(face).equals(last)) {
                        return new BlockRayTraceResult(at, face, pos, false);
                    }
                }
                return new BlockRayTraceResult(at, Direction.UP, pos, false);
            }
            last = pos;
        }
        // Returns null when nothing is hit within 5 blocks; the use word then falls back to plain
        // item use.
        return null;
    }

    /**
     * Presses and releases a key such as "u" or "ctrl+r", with a client tick while it is down.
     */
    private void pressKey(String keys) {
        long window = Minecraft.func_71410_x().func_228018_at_().func_198092_i();
        List<Integer> codes = new ArrayList<>();
        for (String key : keys.toLowerCase().split("\\+")) {
            // ctrl, shift and alt map to the left-hand modifier keys. Any other part uses only its
            // first character, counted from GLFW_KEY_A, so 'ctrl+r' gives left control and
            // GLFW_KEY_A + 17.
            codes.add(key.equals("ctrl") ? GLFW.GLFW_KEY_LEFT_CONTROL : key.equals("shift") ? GLFW.GLFW_KEY_LEFT_SHIFT
                    : key.equals("alt") ? GLFW.GLFW_KEY_LEFT_ALT : GLFW.GLFW_KEY_A + key.charAt(0) - 'a');
        }
        // All keys go down in order, tick(1) runs while they are held, and then all are released
        // in the same order.
        for (int code : codes) {
            Minecraft.func_71410_x().field_195559_v.func_197961_a(window, code, 0, GLFW.GLFW_PRESS, 0);
        }
        tick(1);
        for (int code : codes) {
            Minecraft.func_71410_x().field_195559_v.func_197961_a(window, code, 0, GLFW.GLFW_RELEASE, 0);
        }
    }

    private void click(String text) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71462_r == null) {
            throw new IllegalStateException("no screen open");
        }
        int index = 0;
        // index counts every child listener, widget or not, so '#3' means the third child.
        // Otherwise the first widget whose message contains the text is clicked.
        for (IGuiEventListener child : mc.field_71462_r.func_231039_at__()) {
            index++;
            if (child instanceof Widget && (text.equals("#" + index) || ((Widget) child).func_230458_i_().getString().contains(text))) {
                Widget widget = (Widget) child;
                // Clicks with button 0 at the widget's horizontal centre, one pixel below its top
                // edge, then runs one tick before returning.
                mc.field_71462_r.func_231044_a_(widget.field_230690_l_ + widget.func_230998_h_() / 2.0, widget.field_230691_m_ + 1, 0);
                tick(1);
                return;
            }
        }
        throw new IllegalArgumentException("no button " + text);
    }

    /**
     * Renders a frame: through the game renderer the camera, fog, particles, world-last, HUD overlay, Ripples' markers
     * and open screen, then every client entity in view. Prints the vertices each part and each entity's renderer
     * sent, and the held item's tooltip and model properties.
     */
    private void frame() {
        Minecraft mc = Minecraft.func_71410_x();
        GameRenderer renderer = mc.field_71460_t;
        // The game renderer draws first, which sets the camera, fog and vertex counters printed
        // further down.
        renderer.func_195458_a(1.0F, System.nanoTime(), true);
        Vector3d camera = mc.field_71439_g.func_174824_e(1.0F);
        ClippingHelper view = new ClippingHelper(192.0D); // the default render distance, 12 chunks
        view.func_228952_a_(camera.field_72450_a, camera.field_72448_b, camera.field_72449_c);
        for (Entity entity : mc.field_71441_e.func_217416_b()) {
            // First person: the camera's own body is not drawn, nor what has no renderer or lies beyond the view.
            if (entity == mc.field_71439_g || !mc.func_175598_ae().func_229086_a_(entity, view, camera.field_72450_a,
                    camera.field_72448_b, camera.field_72449_c)) {
                continue;
            }
            // Each visible entity gets its own fresh buffer, so each printed vertex count belongs
            // to that entity alone.
            IRenderTypeBuffer.Impl buffer = IRenderTypeBuffer.func_228455_a_(new BufferBuilder());
            mc.func_175598_ae().func_229084_a_(entity, entity.func_226277_ct_() - camera.field_72450_a, entity.func_226278_cu_() - camera.field_72448_b,
                    entity.func_226281_cx_() - camera.field_72449_c, entity.field_70177_z, 1.0F, new MatrixStack(), buffer, 0xF000F0);
            buffer.func_228461_a_();
            long vertices = 0;
            // Sums the vertices over every render type the entity's renderer used; the type keys
            // are printed alongside the total.
            for (Map.Entry<?, Long> drawn : buffer.getDrawnVertices().entrySet()) {
                vertices += drawn.getValue();
            }
            System.out.println("* frame: " + entity.func_200600_R() + " #" + entity.func_145782_y() + " sent " + vertices + " vertices as "
                    + buffer.getDrawnVertices().keySet());
        }
        // For each particle type, index 0 of the array is printed as the count and index 1 as the
        // vertices sent.
        for (Map.Entry<ResourceLocation, long[]> drawn : mc.field_71452_i.getDrawn().entrySet()) {
            System.out.println("* frame: particle " + drawn.getKey() + " x" + drawn.getValue()[0] + " sent " + drawn.getValue()[1] + " vertices");
        }
        System.out.println("* frame: camera roll " + renderer.cameraRoll + ", fog density " + renderer.fogDensity + " colour "
                + Arrays.toString(renderer.fogColor) + "; world-last sent " + renderer.drawnVertices[1] + ", overlay "
                + renderer.drawnVertices[2] + ", markers " + renderer.drawnVertices[3] + ", screen " + renderer.drawnVertices[4] + " vertices");
        ItemStack held = player().func_184614_ca();
        // Tooltip, model properties, glint and durability bar are printed only when the main hand
        // holds something. Each model property is evaluated for the held stack with the client
        // world and client player.
        if (!held.func_190926_b()) {
            StringBuilder item = new StringBuilder("* frame: held");
            for (ITextComponent line : held.func_82840_a(mc.field_71439_g, ITooltipFlag.TooltipFlags.NORMAL)) {
                item.append(" [").append(line.getString()).append("]");
            }
            for (Map.Entry<ResourceLocation, IItemPropertyGetter> property : ItemModelsProperties.getProperties(held.func_77973_b()).entrySet()) {
                item.append(" ").append(property.getKey()).append("=").append(property.getValue().call(held, mc.field_71441_e, mc.field_71439_g));
            }
            Item heldItem = held.func_77973_b();
            item.append(heldItem.func_77636_d(held) ? " glint" : "");
            item.append(heldItem.showDurabilityBar(held) ? " durability bar " + heldItem.getDurabilityForDisplay(held) : "");
            System.out.println(item);
        }
    }

    private static void show(Entity entity) {
        // The cast to ServerWorld reads the dimension id. show receives entities from the server
        // player's world.
        StringBuilder state = new StringBuilder(entity.func_200600_R() + " #" + entity.func_145782_y() + " in "
                + ((ServerWorld) entity.field_70170_p).func_234923_W_().func_240901_a_() + " at " + entity.func_213303_ch());
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            state.append(" health ").append(living.func_110143_aJ()).append("/").append(living.func_110138_aP());
            for (EffectInstance effect : living.func_70651_bq()) {
                state.append(" [").append(effect).append("]");
            }
            IStandPower.getStandPowerOptional(living).ifPresent(power -> {
                // Stand details are added only when the capability holds a stand. The stamina gain
                // needs the StandPower implementation, and the time stop length is what TIME_STOP
                // allows this power.
                if (power.hasPower()) {
                    state.append(" stand ").append(power.getType().getRegistryName()).append(" stamina ").append(power.getStamina())
                            .append("/").append(power.getMaxStamina()).append(" +").append(((StandPower) power).getStaminaTickGain()).append("/tick")
                            .append(power.isActive() ? " summoned" : "").append(" time stop ").append(TIME_STOP.getMaxTimeStopTicks(power)).append(" ticks");
                }
            });
            // A stand entity also shows its current task's action and phase, when it has a task.
            if (entity instanceof StandEntity) {
                ((StandEntity) entity).getCurrentTask().ifPresent(task -> state.append(" task ")
                        .append(task.getAction().getRegistryName()).append(" ").append(task.getPhase()));
            }
        }
        System.out.println("* " + state);
    }
}
