// Stand-in: the server API is not served here.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
