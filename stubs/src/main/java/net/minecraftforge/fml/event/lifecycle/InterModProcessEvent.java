// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.InterModProcessEvent, which cannot be had here.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.fml.DeferredWorkQueue;
import net.minecraftforge.fml.ModContainer;

public class InterModProcessEvent extends ParallelDispatchEvent {
    public InterModProcessEvent(ModContainer container, DeferredWorkQueue workQueue) {
        super(container, workQueue);
    }
}
