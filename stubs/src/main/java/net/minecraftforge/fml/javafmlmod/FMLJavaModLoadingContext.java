// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext, which cannot be had here.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private final FMLModContainer container;

    private FMLJavaModLoadingContext(FMLModContainer container) {
        this.container = container;
    }

    /**
     * Builds a new wrapper per call; Forge returns the stored context of the active mod.
     */
    public static FMLJavaModLoadingContext get() {
        ModContainer active = ModLoadingContext.get().getActiveContainer();
        if (!(active instanceof FMLModContainer)) {
            throw new IllegalStateException("No Java mod is being loaded");
        }
        return new FMLJavaModLoadingContext((FMLModContainer) active);
    }

    public IEventBus getModEventBus() {
        return container.getEventBus();
    }
}
