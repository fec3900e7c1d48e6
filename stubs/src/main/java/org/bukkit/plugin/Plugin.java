// Stand-in for Bukkit's Plugin (org.bukkit.plugin.Plugin).
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.command.TabExecutor;

public interface Plugin extends TabExecutor {
    PluginDescriptionFile getDescription();

    Logger getLogger();
}
