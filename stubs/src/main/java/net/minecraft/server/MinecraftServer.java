// Stand-in for Minecraft's net.minecraft.server.MinecraftServer, which cannot be had here.
package net.minecraft.server;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ICommandSource;
import net.minecraft.loot.LootTableManager;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.concurrent.TickDelayedTask;
import net.minecraft.util.math.vector.Vector2f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.template.TemplateManager;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModList;

public abstract class MinecraftServer implements ICommandSource, Executor {
    private final Map<RegistryKey<World>, ServerWorld> levels = new LinkedHashMap<>();
    private final Queue<TickDelayedTask> pendingRunnables = new ConcurrentLinkedQueue<>();
    private final Commands commands;
    private final LootTableManager lootTables = new LootTableManager();
    private final TemplateManager structureManager = new TemplateManager();
    private PlayerList playerList;
    private int tickCount;

    protected MinecraftServer(Commands commands) {
        this.commands = commands;
    }

    /**
     * In this stub the worlds come from the three fixed World keys, each
     * data/<namespace>/dimension/<name>.json on the classpath and the ids in d4c.dimensions, in
     * that order with duplicates merged, rather than from the save's dimension settings.
     */
    protected void func_240787_a_() {
        Set<RegistryKey<World>> keys = new LinkedHashSet<>();
        keys.add(World.field_234918_g_);
        keys.add(World.field_234919_h_);
        keys.add(World.field_234920_i_);
        for (ResourceLocation name : findDimensionFiles()) {
            keys.add(RegistryKey.func_240903_a_(Registry.field_239699_ae_, name));
        }
        // Other mods' dimensions, named by the setting d4c.dimensions ("atum:atum,lostcities:lostcity"): their mods count as loaded.
        for (String id : System.getProperty("d4c.dimensions", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ResourceLocation name = new ResourceLocation(id.trim());
                ModList.get().addLoaded(name.func_110624_b());
                keys.add(RegistryKey.func_240903_a_(Registry.field_239699_ae_, name));
            }
        }
        for (RegistryKey<World> key : keys) {
            levels.put(key, new ServerWorld(this, key));
        }
    }

    private static Set<ResourceLocation> findDimensionFiles() {
        Set<ResourceLocation> found = new LinkedHashSet<>();
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                List<String> paths = new ArrayList<>();
                if ("file".equals(root.getProtocol())) {
                    Path base = Paths.get(root.toURI()).getParent();
                    try (Stream<Path> walk = Files.walk(base.resolve("data"))) {
                        walk.forEach(file -> paths.add(base.relativize(file).toString().replace('\\', '/')));
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            paths.add(entries.nextElement().getName());
                        }
                    }
                }
                for (String path : paths) {
                    // The limit of 4 keeps deeper folders in the name, so
                    // data/mymod/dimension/sky/a.json gives mymod:sky/a, while other paths are
                    // skipped.
                    String[] parts = path.split("/", 4);
                    if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("dimension") && parts[3].endsWith(".json")) {
                        found.add(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - ".json".length())));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list dimension files", e);
        }
        return found;
    }

    @Nullable
    public ServerWorld func_71218_a(RegistryKey<World> dimension) {
        return levels.get(dimension);
    }

    @Nullable
    public ServerWorld getLevel(RegistryKey<World> dimension) {
        return func_71218_a(dimension);
    }

    public ServerWorld func_241755_D_() {
        return levels.get(World.field_234918_g_);
    }

    public Iterable<ServerWorld> func_212370_w() {
        return levels.values();
    }

    public int func_71259_af() {
        return tickCount;
    }

    public int getTickCount() {
        return func_71259_af();
    }

    public void func_212871_a_(TickDelayedTask task) {
        pendingRunnables.add(task);
    }

    public void tell(TickDelayedTask task) {
        func_212871_a_(task);
    }

    /**
     * Here execute always queues the task, stamped with the current tick, even on the server
     * thread, where Minecraft may run it at once.
     */
    @Override
    public void execute(Runnable task) {
        func_212871_a_(new TickDelayedTask(tickCount, task));
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public void func_184105_a(PlayerList playerList) {
        this.playerList = playerList;
    }

    public Commands func_195571_aL() {
        return commands;
    }

    public CommandSource func_195573_aM() {
        ServerWorld overworld = func_241755_D_();
        return new CommandSource(this, overworld == null ? Vector3d.field_186680_a : Vector3d.func_237491_b_(overworld.func_241135_u_()),
                Vector2f.field_189974_a, overworld, 4, "Server", new StringTextComponent("Server"), this, null);
    }

    public LootTableManager func_200249_aQ() {
        return lootTables;
    }

    public TemplateManager func_240792_aB_() {
        return structureManager;
    }

    /**
     * This stub runs due tasks inside the tick, after the count rises, and a task queued meanwhile
     * waits for the next tick, whereas Minecraft runs tasks between ticks.
     */
    public void func_71217_p(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCount++;
        List<TickDelayedTask> due = new ArrayList<>();
        TickDelayedTask task;
        while ((task = pendingRunnables.poll()) != null) {
            due.add(task);
        }
        for (TickDelayedTask run : due) {
            if (run.func_218128_a() <= tickCount) {
                run.run();
            } else {
                pendingRunnables.add(run);
            }
        }
        for (ServerWorld level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level));
            level.func_72835_b(hasTimeLeft);
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /**
     * This stub prints the text to standard output with a [server] prefix, where Minecraft logs
     * it.
     */
    @Override
    public void func_145747_a(ITextComponent message, java.util.UUID sender) {
        System.out.println("[server] " + message.getString());
    }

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
        return false;
    }
}
