// Stand-in for Bukkit's BukkitScheduler (org.bukkit.scheduler.BukkitScheduler): runTask runs on the server thread.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);
}
