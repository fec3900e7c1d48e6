// Stand-in for Bukkit's BukkitTask (org.bukkit.scheduler.BukkitTask): the handle runTask returns.
package org.bukkit.scheduler;

public interface BukkitTask {
}
