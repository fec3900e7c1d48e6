// Stand-in for Bukkit's ConfigurationSection (org.bukkit.configuration.ConfigurationSection).
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
}
