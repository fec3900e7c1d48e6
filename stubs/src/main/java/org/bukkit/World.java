// Stand-in for Bukkit's World (org.bukkit.World): only its name.
package org.bukkit;

public interface World {
    String getName();
}
