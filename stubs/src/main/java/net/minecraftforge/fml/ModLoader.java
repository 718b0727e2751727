// Stand-in for Forge's mod loading (FML's ModLoader and its launch steps), which cannot be had here.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryManager;

/**
 * Loads the mods found on the class path as the physical client does: every folder or jar holding a
 * META-INF/mods.toml is scanned (without loading its classes) for @Mod and @Mod.EventBusSubscriber,
 * the mods are constructed (dependencies first), then the registry events, attribute creation,
 * config files, common and client setup, particle factories and IMC follow in Forge's order.
 */
public class ModLoader {
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);
    private static final String CAPABILITY_INJECT = "Lnet/minecraftforge/common/capabilities/CapabilityInject;";

    private static ModLoader instance;

    private final Path gameDir;
    private final Map<String, FMLModContainer> mods = new LinkedHashMap<>();
    private final Map<String, String> modClasses = new LinkedHashMap<>();
    private final Map<String, List<String>> dependencies = new HashMap<>();
    private final List<Map<String, Object>> subscribers = new ArrayList<>();
    private final Set<String> capabilityHolders = new LinkedHashSet<>();

    private ModLoader(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static ModLoader get() {
        return instance;
    }

    /**
     * Runs the whole loading sequence once per JVM; a second call returns the loaded mods.
     */
    public static synchronized ModLoader loadMods(Path gameDir) {
        if (instance == null) {
            instance = new ModLoader(gameDir);
            instance.load();
        }
        return instance;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Map<String, FMLModContainer> getMods() {
        return Collections.unmodifiableMap(mods);
    }

    private void load() {
        // Minecraft's bootstrap: the vanilla blocks and items are registered before any mod loads.
        loadClass("net.minecraft.block.Blocks");
        loadClass("net.minecraft.item.Items");
        scanModFiles();
        for (String modId : sortedModIds()) {
            FMLModContainer container = new FMLModContainer(modId, loadClass(modClasses.get(modId)));
            mods.put(modId, container);
            container.constructMod();
        }
        // Forge registers a mod's @Mod.EventBusSubscriber classes right after constructing that
        // mod, before the next mod is built; here every subscriber is registered only after all
        // mods are constructed.
        registerSubscribers();
        // Forge has mods create their registries while it posts RegistryEvent.NewRegistry; this
        // stub fires no such event and builds these two registries directly, before any Register
        // event.
        new RegistryBuilder<>().setName(new ResourceLocation("jojo", "action")).setType(erase(Action.class)).create();
        new RegistryBuilder<>().setName(new ResourceLocation("jojo", "stand_type")).setType(erase(StandType.class)).create();
        fireRegistryEvents();
        CapabilityManager.INSTANCE.injectCapabilities(capabilityHolders.stream().map(ModLoader::loadClass).collect(Collectors.toList()));

        Map<EntityType<? extends LivingEntity>, AttributeModifierMap> attributes = new LinkedHashMap<>();
        postToMods(container -> new EntityAttributeCreationEvent(attributes));
        attributes.forEach(GlobalEntityTypeAttributes::put);

        loadConfigs();
        dispatch(FMLCommonSetupEvent::new);
        dispatch(FMLClientSetupEvent::new);
        EntityRendererManager renderers = Minecraft.func_71410_x().func_175598_ae();
        RenderingRegistry.loadEntityRenderers(renderers, renderers.field_78729_o);
        postToMods(container -> new ParticleFactoryRegisterEvent());
        dispatch(InterModEnqueueEvent::new);
        dispatch(InterModProcessEvent::new);
    }

    private void scanModFiles() {
        try {
            Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                try (InputStream in = toml.openStream()) {
                    CommentedConfig config = TomlFormat.instance().createParser().parse(in);
                    List<CommentedConfig> declared = config.get("mods");
                    for (CommentedConfig mod : declared) {
                        String modId = mod.get("modId");
                        // Every declared dependency counts here as one to load first, whatever its
                        // ordering or mandatory fields say; Forge orders mods only by dependencies
                        // marked BEFORE or AFTER.
                        List<CommentedConfig> deps = config.get(Arrays.asList("dependencies", modId));
                        dependencies.put(modId, deps == null ? Collections.<String>emptyList()
                                : deps.stream().map(dep -> dep.<String>get("modId")).collect(Collectors.toList()));
                    }
                }
                scanRoot(toml.toURI());
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod files", e);
        }
    }

    private void scanRoot(URI tomlUri) throws IOException {
        String uri = tomlUri.toString();
        if (uri.startsWith("jar:")) {
            try (FileSystem jar = FileSystems.newFileSystem(URI.create(uri.substring(0, uri.indexOf("!/"))), Collections.<String, Object>emptyMap())) {
                scanTree(jar.getPath("/"));
            }
        } else {
            scanTree(Paths.get(tomlUri).getParent().getParent());
        }
    }

    private void scanTree(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                scanClass(Files.readAllBytes(file));
            }
        }
    }

    private void scanClass(byte[] bytes) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String className;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                className = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD.equals(descriptor)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            modClasses.put((String) value, className);
                        }
                    };
                }
                if (SUBSCRIBER.equals(descriptor)) {
                    Map<String, Object> values = new HashMap<>();
                    values.put("class", className);
                    subscribers.add(values);
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            values.put(name, value);
                        }

                        @Override
                        public void visitEnum(String name, String descriptor, String value) {
                            values.put(name, value);
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            List<String> list = new ArrayList<>();
                            values.put(name, list);
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String n, String d, String value) {
                                    list.add(value);
                                }
                            };
                        }
                    };
                }
                return null;
            }

            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                return new FieldVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        if (CAPABILITY_INJECT.equals(annotation)) {
                            capabilityHolders.add(className);
                        }
                        return null;
                    }
                };
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        if (CAPABILITY_INJECT.equals(annotation)) {
                            capabilityHolders.add(className);
                        }
                        return null;
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_FRAMES);
    }

    /**
     * Mods without a mods.toml of their own (the stand-ins of other mods) come first, then each
     * declared mod after the mods it depends on.
     */
    private List<String> sortedModIds() {
        List<String> order = new ArrayList<>();
        for (String modId : modClasses.keySet()) {
            if (!dependencies.containsKey(modId)) {
                order.add(modId);
            }
        }
        for (String modId : modClasses.keySet()) {
            addAfterDependencies(modId, order);
        }
        return order;
    }

    private void addAfterDependencies(String modId, List<String> order) {
        // A dependency with no @Mod class is skipped without error here, while Forge fails loading
        // when a mandatory dependency is absent.
        if (order.contains(modId) || !modClasses.containsKey(modId)) {
            return;
        }
        for (String dependency : dependencies.getOrDefault(modId, Collections.<String>emptyList())) {
            addAfterDependencies(dependency, order);
        }
        order.add(modId);
    }

    @SuppressWarnings("unchecked")
    private void registerSubscribers() {
        for (Map<String, Object> values : subscribers) {
            List<String> dists = (List<String>) values.get("value");
            if (dists != null && !dists.contains(Dist.CLIENT.name())) {
                continue;
            }
            String className = (String) values.get("class");
            FMLModContainer owner = ownerOf(className, (String) values.get("modid"));
            if ("MOD".equals(values.get("bus"))) {
                owner.getEventBus().register(loadClass(className));
            } else {
                MinecraftForge.EVENT_BUS.register(loadClass(className));
            }
        }
    }

    private FMLModContainer ownerOf(String className, String modId) {
        if (modId != null && !modId.isEmpty()) {
            return mods.get(modId);
        }
        for (Map.Entry<String, String> mod : modClasses.entrySet()) {
            String modPackage = mod.getValue().substring(0, mod.getValue().lastIndexOf('.') + 1);
            if (className.startsWith(modPackage)) {
                return mods.get(mod.getKey());
            }
        }
        throw new IllegalStateException("No mod owns the subscriber " + className);
    }

    /**
     * Blocks, then items, then every other registry in the order it was created.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fireRegistryEvents() {
        List<IForgeRegistry<?>> order = new ArrayList<>();
        order.add(ForgeRegistries.BLOCKS);
        order.add(ForgeRegistries.ITEMS);
        // Forge sorts the remaining registries by name, ignoring case, before firing; this loop
        // keeps the order in which they were created.
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            if (!order.contains(registry)) {
                order.add(registry);
            }
        }
        for (IForgeRegistry registry : order) {
            postToMods(container -> new RegistryEvent.Register(((ForgeRegistry) registry).getRegistryName(), registry));
        }
    }

    private void loadConfigs() {
        // Every config type, server configs included, is read here from the config folder at
        // startup; Forge reads server configs per world, from its serverconfig folder, when a
        // server starts.
        for (Set<ModConfig> configs : ConfigTracker.INSTANCE.configSets().values()) {
            for (ModConfig config : configs) {
                Path file = gameDir.resolve("config").resolve(config.getFileName());
                try {
                    Files.createDirectories(file.getParent());
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot create " + file.getParent(), e);
                }
                CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
                data.load();
                if (!config.getSpec().isCorrect(data)) {
                    config.getSpec().correct(data);
                    data.save();
                }
                config.setConfigData(data);
                mods.get(config.getModId()).getEventBus().post(new ModConfig.Loading(config));
            }
        }
    }

    /**
     * Re-reads each config file and fires ModConfig.Reloading, as Forge's file watcher does when a
     * config file changes.
     */
    public void reloadConfigs() {
        for (Set<ModConfig> configs : ConfigTracker.INSTANCE.configSets().values()) {
            for (ModConfig config : configs) {
                CommentedFileConfig data = (CommentedFileConfig) config.getConfigData();
                data.load();
                config.getSpec().correct(data);
                mods.get(config.getModId()).getEventBus().post(new ModConfig.Reloading(config));
            }
        }
    }

    private interface LifecycleFactory {
        Event create(ModContainer container, DeferredWorkQueue queue);
    }

    private void dispatch(LifecycleFactory factory) {
        for (FMLModContainer container : mods.values()) {
            DeferredWorkQueue queue = new DeferredWorkQueue(container.getModId());
            post(container, factory.create(container, queue));
            // Each mod's deferred work runs right after that mod's own event; Forge posts a
            // lifecycle event to all mods on parallel worker threads and runs the stage's deferred
            // work only once every mod has finished.
            queue.runTasks();
        }
    }

    private void postToMods(Function<FMLModContainer, Event> factory) {
        for (FMLModContainer container : mods.values()) {
            post(container, factory.apply(container));
        }
    }

    private void post(FMLModContainer container, Event event) {
        ModLoadingContext context = ModLoadingContext.get();
        ModContainer previous = context.getActiveContainer();
        context.setActiveContainer(container);
        try {
            container.getEventBus().post(event);
        } finally {
            context.setActiveContainer(previous);
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, true, ModLoader.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load " + name, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> erase(Class<?> type) {
        return (Class<T>) type;
    }
}
