// Stand-in for Forge's net.minecraftforge.fml.DeferredWorkQueue, which cannot be had here.
package net.minecraftforge.fml;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;

public class DeferredWorkQueue {
    private final String name;
    private final ConcurrentLinkedDeque<Runnable> tasks = new ConcurrentLinkedDeque<>();

    public DeferredWorkQueue(String name) {
        this.name = name;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                work.run();
                future.complete(null);
            } catch (RuntimeException | Error e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /**
     * A failing task stops this loop here; Forge instead completes that task's future
     * exceptionally and runs the rest.
     */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                throw new IllegalStateException("Deferred work of " + name + " failed", e);
            }
        }
    }
}
