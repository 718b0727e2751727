/*
 * Registers the client-side rendering pieces once, when Forge fires client setup on the mod bus.
 * Renderer factories for eight entity types are registered straight from the handler. The rest is
 * queued with enqueueWork and runs later in one batch: an overlay and ClientForgeEvents join the
 * Forge event bus, a marker renderer is added, nine portal blocks get one shared render layer, and
 * the Colt item gets two model properties that read its reload and shoot progress from the stack.
 */
package com.braririx.rotp_d4c.client;

import com.github.standobyte.jojo.client.ui.marker.MarkerRenderer;
import com.braririx.rotp_d4c.client.event.ClientForgeEvents;
import com.braririx.rotp_d4c.render.CorpseClientRenderer;
import com.braririx.rotp_d4c.render.D4cRenderer;
import com.braririx.rotp_d4c.render.MarkerRenderHandler;
import com.braririx.rotp_d4c.render.SandstormOverlay;
import com.braririx.rotp_d4c.render.SkinRenderer;
import com.braririx.rotp_d4c.render.player.DefaultSkinRenderer;
import com.braririx.rotp_d4c.render.player.PlayerSkinRenderer;
import com.braririx.rotp_d4c.client.render.trace.BulletTraceRenderer;
import com.braririx.rotp_d4c.ad.ac.aa.renderer.FlagRenderer;
import com.braririx.rotp_d4c.ad.ac.aa.renderer.SmallFlagRenderer;
import com.braririx.rotp_d4c.registry.BlockRegistry;
import com.braririx.rotp_d4c.registry.D4cRegistry;
import com.braririx.rotp_d4c.registry.EntityRegistry;
import com.braririx.rotp_d4c.registry.ItemRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.RenderTypeLookup;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemModelsProperties;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Subscribed on the MOD bus and only for the client dist, so onFMLClientSetup runs during client
 * mod loading and never on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "rotp_d4c", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetupHandler {

    @SubscribeEvent
    public static void onFMLClientSetup(final FMLClientSetupEvent event) {
        // Each renderer is passed as a constructor reference, so the registry builds it later
        // rather than here; the entity type lookups below, including each .get(), need those types
        // already registered when setup fires.
        RenderingRegistry.registerEntityRenderingHandler(
                D4cRegistry.d4cStand.getEntityType(),
                D4cRenderer::new
        );
        RenderingRegistry.registerEntityRenderingHandler(
                EntityRegistry.SUMMONED_PLAYER.get(),
                SkinRenderer::new
        );
        RenderingRegistry.registerEntityRenderingHandler(
                EntityRegistry.ANNIHILATION_CLONE.get(),
                CorpseClientRenderer::new
        );
        RenderingRegistry.registerEntityRenderingHandler(
                EntityRegistry.ANNIHILATION_PLAYER_CLONE.get(),
                PlayerSkinRenderer::new
        );
        RenderingRegistry.registerEntityRenderingHandler(
                EntityRegistry.SUMMON_KICK.get(),
                DefaultSkinRenderer::new
        );
        // Colt bullet
        RenderingRegistry.registerEntityRenderingHandler(
                EntityRegistry.COLT_BULLET.get(),
                BulletTraceRenderer::new
        );
        // Flag
        RenderingRegistry.registerEntityRenderingHandler(
                EntityRegistry.FLAG.get(),
                FlagRenderer::new
        );
        // Small flag
        RenderingRegistry.registerEntityRenderingHandler(
                EntityRegistry.SUMMON_KICK_FLAG.get(),
                SmallFlagRenderer::new
        );
        // enqueueWork defers this block to the main thread after parallel mod setup, because the
        // steps inside change shared global tables: event bus listeners, render layers and item
        // model properties.
        event.enqueueWork(() -> {
            // SandstormOverlay is registered as an instance, so its instance handler methods
            // receive events, while ClientForgeEvents is registered as a class, so only its static
            // handlers do.
            MinecraftForge.EVENT_BUS.register(new SandstormOverlay());
            MinecraftForge.EVENT_BUS.register(ClientForgeEvents.class);
            // Register the marker renderer
            MarkerRenderer.Handler.addRenderer(new MarkerRenderHandler(Minecraft.func_71410_x()));
            // Portal cutout render layers
            RenderTypeLookup.setRenderLayer(BlockRegistry.PARALLEL_WORLD_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.NETHER_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.END_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.OVERWORLD_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.ATUM_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.DEEP_DARK_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.LOST_CITY_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.SKYLIGHT_FOREST_PORTAL.get(), RenderType.func_228645_f_());
            RenderTypeLookup.setRenderLayer(BlockRegistry.TWILIGHT_FOREST_PORTAL.get(), RenderType.func_228645_f_());
            // Colt item model properties for reload and shoot progress
            ItemModelsProperties.func_239418_a_(
                    ItemRegistry.coltCustom.get(),
                    new ResourceLocation("reloading"),
                    (ItemStack stack, ClientWorld world, LivingEntity entity) -> {
                        // Returns 0 when the stack's item is not a ColtItem, so the model always
                        // gets a number; otherwise ColtItem works out the progress from the stack
                        // itself.
                        if (stack.func_77973_b() instanceof com.braririx.rotp_d4c.item.ColtItem) {
                            return ((com.braririx.rotp_d4c.item.ColtItem) stack.func_77973_b()).getReloadProgress(stack);
                        }
                        return 0f;
                    }
            );
            // Same pattern as "reloading", but under the "shooting" key and reading
            // getShootProgress, so item model overrides can switch on either value.
            ItemModelsProperties.func_239418_a_(
                    ItemRegistry.coltCustom.get(),
                    new ResourceLocation("shooting"),
                    (ItemStack stack, ClientWorld world, LivingEntity entity) -> {
                        if (stack.func_77973_b() instanceof com.braririx.rotp_d4c.item.ColtItem) {
                            return ((com.braririx.rotp_d4c.item.ColtItem) stack.func_77973_b()).getShootProgress(stack);
                        }
                        return 0f;
                    }
            );
        });
    }
}
