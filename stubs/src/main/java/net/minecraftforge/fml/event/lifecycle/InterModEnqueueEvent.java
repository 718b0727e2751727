// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent, which cannot be had here.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.fml.DeferredWorkQueue;
import net.minecraftforge.fml.ModContainer;

public class InterModEnqueueEvent extends ParallelDispatchEvent {
    public InterModEnqueueEvent(ModContainer container, DeferredWorkQueue workQueue) {
        super(container, workQueue);
    }
}
