/*
 * Starts bStats metrics for a Spigot plugin by passing the plugin and its bStats service id
 * straight to the bStats Metrics constructor.
 */
package com.obretix.streamingmodule.external.morelib.server.spigot;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats metrics of the Spigot platform.
 */
public class SpigotMetrics extends Metrics {

    public SpigotMetrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
