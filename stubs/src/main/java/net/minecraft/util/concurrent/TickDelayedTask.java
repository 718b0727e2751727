// Stand-in for Minecraft's net.minecraft.util.concurrent.TickDelayedTask, which cannot be had here.
package net.minecraft.util.concurrent;

public class TickDelayedTask implements Runnable {
    private final int scheduledTime;
    private final Runnable task;

    public TickDelayedTask(int scheduledTime, Runnable task) {
        this.scheduledTime = scheduledTime;
        this.task = task;
    }

    public int func_218128_a() {
        return scheduledTime;
    }

    @Override
    public void run() {
        task.run();
    }
}
