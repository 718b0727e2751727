// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLModContainer, which cannot be had here.
package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.InvocationTargetException;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus = new EventBus();
    private final Class<?> modClass;
    private Object modInstance;

    public FMLModContainer(String modId, Class<?> modClass) {
        super(modId);
        this.modClass = modClass;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public Object getMod() {
        return modInstance;
    }

    public void constructMod() {
        ModLoadingContext context = ModLoadingContext.get();
        ModContainer previous = context.getActiveContainer();
        context.setActiveContainer(this);
        try {
            ModList.get().addLoaded(modId);
            // Unlike Forge, classes marked Mod.EventBusSubscriber are not subscribed after
            // construction.
            modInstance = modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            // Forge raises ModLoadingException here rather than a plain RuntimeException.
            throw new RuntimeException("Failed to create mod instance. ModID: " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to create mod instance. ModID: " + modId, e);
        } finally {
            context.setActiveContainer(previous);
        }
    }
}
