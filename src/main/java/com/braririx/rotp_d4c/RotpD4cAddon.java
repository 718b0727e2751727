/*
 * Acts as the mod's entry point: the constructor registers the common config, attaches every
 * deferred register and lifecycle listener to the mod event bus, and puts the gameplay handlers
 * and command hooks on the Forge event bus. Common setup then runs on the main thread to start
 * networking, the corpse capability, dimension keys and entity attributes, and it fills a static
 * list of creature and monster entity types. Curios slots are requested through inter-mod messages
 * only when Curios is loaded. Commands come from two separate listeners that both answer the same
 * command registration event.
 */
package com.braririx.rotp_d4c;

import com.braririx.rotp_d4c.client.KeyBindingHandler;
import com.braririx.rotp_d4c.command.CorpseFinderCommand;
import com.braririx.rotp_d4c.command.DevilSkyCommand;
import com.braririx.rotp_d4c.command.InvertScreenCommand;
import com.braririx.rotp_d4c.command.LoveTrainCommand;
import com.braririx.rotp_d4c.command.ParallelWorldCommand;
import com.braririx.rotp_d4c.command.SandstormCommand;
import com.braririx.rotp_d4c.annihilation.AuraEffects;
import com.braririx.rotp_d4c.annihilation.BarrierHandler;
import com.braririx.rotp_d4c.annihilation.CorpseCapabilityEvents;
import com.braririx.rotp_d4c.annihilation.ParallelWorldHandler;
import com.braririx.rotp_d4c.annihilation.StandProtectionHandler;
import com.braririx.rotp_d4c.annihilation.WelcomeMessageHandler;
import com.braririx.rotp_d4c.entity.AnnihilationEntity;
import com.braririx.rotp_d4c.entity.AnnihilationPlayerCloneEntity;
import com.braririx.rotp_d4c.entity.SummonedPlayerEntity;
import com.braririx.rotp_d4c.network.PacketHandler;
import com.braririx.rotp_d4c.registry.BlockRegistry;
import com.braririx.rotp_d4c.registry.DimensionKeys;
import com.braririx.rotp_d4c.registry.EffectRegistry;
import com.braririx.rotp_d4c.registry.EntityRegistry;
import com.braririx.rotp_d4c.registry.ItemRegistry;
import com.braririx.rotp_d4c.registry.ParticleRegistry;
import com.braririx.rotp_d4c.registry.SoundRegistry;
import com.braririx.rotp_d4c.registry.D4cRegistry;

import java.util.LinkedList;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import top.theillusivec4.curios.api.SlotTypeMessage;

@Mod("rotp_d4c")
public class RotpD4cAddon {
	/**
	 * Empty until the common setup work has run; it is filled once there and never cleared in this
	 * class.
	 */
	private static final LinkedList<EntityType<?>> mobEntityTypes = new LinkedList<>();
    public static final String MOD_ID = "rotp_d4c";
    public static final Logger LOGGER = LogManager.getLogger();

    public RotpD4cAddon() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Reading CONFIG_SPEC runs RotpD4cConfig's static initializer, which builds both config
        // trees before the file config is registered.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, RotpD4cConfig.CONFIG_SPEC);

        // Each deferred register has to be attached to the mod bus here in the constructor so it
        // sees the registry events that follow construction.
        EntityRegistry.ENTITIES.register(modEventBus);
        SoundRegistry.soundEvents.register(modEventBus);
        D4cRegistry.actions.register(modEventBus);
        D4cRegistry.standTypes.register(modEventBus);
        BlockRegistry.BLOCKS.register(modEventBus);
        ItemRegistry.items.register(modEventBus);
        ParticleRegistry.particleTypes.register(modEventBus);
        EffectRegistry.EFFECTS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::enqueueCurioSlots);
        
        // registerCommands has no SubscribeEvent annotation, so it is reached only through this
        // listener; registering this instance below adds onRegisterCommands instead, and neither
        // method runs twice.
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
        
        MinecraftForge.EVENT_BUS.register(new StandProtectionHandler());
        MinecraftForge.EVENT_BUS.register(new BarrierHandler());
        MinecraftForge.EVENT_BUS.register(new AuraEffects());
        // Registering a class rather than an instance subscribes only its static SubscribeEvent
        // methods.
        MinecraftForge.EVENT_BUS.register(ParallelWorldHandler.BlockPosPool.class);
        
        MinecraftForge.EVENT_BUS.register(new WelcomeMessageHandler());
        
        // 注册指令事件
        MinecraftForge.EVENT_BUS.register(this);
        
        // If the key-binding class or anything it links to cannot be loaded, the error is
        // swallowed and construction continues without key bindings.
        try {
            KeyBindingHandler.registerKeys();
        } catch (NoClassDefFoundError e) {
        }
    }
    
    /**
     * 注册指令
     */
    @net.minecraftforge.eventbus.api.SubscribeEvent
    public void onRegisterCommands(net.minecraftforge.event.RegisterCommandsEvent event) {
        // 注册Devil Sky粒子测试指令
        DevilSkyCommand.register(event.getDispatcher());
        
        // 注册沙尘暴测试指令
        SandstormCommand.registerSandstormCommand(event.getDispatcher());
        
        LOGGER.info("已注册Devil Sky粒子测试指令和沙尘暴测试指令");
    }

	/**
	 * Returns the live list itself rather than a copy.
	 */
	public static LinkedList<EntityType<?>> getMobEntityTypes() {
    	return mobEntityTypes;
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after the parallel setup phase, so the
        // registry and attribute map updates below do not run concurrently.
        event.enqueueWork(() -> {
            PacketHandler.init();

            CorpseCapabilityEvents.registerCapability();

            DimensionKeys.initialize();
            
            // Pairs each custom entity type with its built attribute map, which living entities
            // look up when they are created.
            GlobalEntityTypeAttributes.put(EntityRegistry.SUMMONED_PLAYER.get(), SummonedPlayerEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(EntityRegistry.ANNIHILATION_CLONE.get(), AnnihilationEntity.createAttributes().func_233813_a_());
            GlobalEntityTypeAttributes.put(EntityRegistry.ANNIHILATION_PLAYER_CLONE.get(), AnnihilationPlayerCloneEntity.createAttributes().func_233813_a_());
            
            // Walks every registered entity type. A type is kept only if its first boolean test
            // passes, its classification name is exactly "creature" or "monster", and it is not
            // the one excluded vanilla type. For example, a type classed as "ambient" is skipped.
            ForgeRegistries.ENTITIES.getEntries().forEach(entityTypeEntry -> {
            	EntityType<?> entityType = entityTypeEntry.getValue();
                String entityClassification = entityType.func_220339_d().func_220363_a();
                if(entityType.func_200720_b() && (entityClassification.equals("creature") || entityClassification.equals("monster")) && !entityType.equals(EntityType.field_200802_p)) {
                	getLogger().debug(entityType.toString() + ": " + entityClassification);
                	mobEntityTypes.add(entityType);
                }
            });
        });
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    
    /**
     * Registers the four commands that onRegisterCommands leaves out, on the same event.
     */
    public void registerCommands(net.minecraftforge.event.RegisterCommandsEvent event) {
        ParallelWorldCommand.registerParallelWorldCommand(event.getDispatcher());
        InvertScreenCommand.register(event.getDispatcher());
        CorpseFinderCommand.register(event.getDispatcher());
        
        LoveTrainCommand.registerLoveTrainCommand(event.getDispatcher());
    }

    private void enqueueCurioSlots(final InterModEnqueueEvent event) {
        // Without Curios the slot message would have no receiver, so the method logs this and
        // returns before sending anything.
        if (!ModList.get().isLoaded("curios")) {
            LOGGER.info("Curios API not found, skipping slot registration");
            return;
        }
        
        try {
            // The supplier is evaluated lazily. It asks Curios for a slot type named saint_corpse
            // with nine slots and the gold slot icon.
            InterModComms.sendTo("curios", "register_type",
                () -> new SlotTypeMessage.Builder("saint_corpse")
                    .size(9)
                    .icon(new ResourceLocation("curios", "slot/gold_slot"))
                    .build());
            LOGGER.info("Successfully registered 9 saint_corpse slots for Saint Corpse items");
        } catch (Exception e) {
            LOGGER.warn("Failed to register Curios slots: " + e.getMessage());
        }
    }
}
