// Stand-in: the server API is not served here.
package org.bukkit.scheduler;

import java.util.concurrent.*;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final ScheduledExecutorService mainThread;

    public BukkitScheduler(ScheduledExecutorService mainThread) {
        this.mainThread = mainThread;
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // Ticks become fixed 50 ms wall-clock steps, not real server ticks.
        ScheduledFuture<?> future = mainThread.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }
}
