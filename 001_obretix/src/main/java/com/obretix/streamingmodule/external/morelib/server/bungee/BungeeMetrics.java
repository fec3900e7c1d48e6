/*
 * Starts bStats metrics for a BungeeCord plugin by passing the plugin and its bStats service id
 * straight to the bStats Metrics constructor.
 */
package com.obretix.streamingmodule.external.morelib.server.bungee;

import net.md_5.bungee.api.plugin.Plugin;
import org.bstats.bungeecord.Metrics;

/**
 * bStats metrics of the BungeeCord platform.
 */
public class BungeeMetrics extends Metrics {

    public BungeeMetrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
