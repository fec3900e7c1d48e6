// Stand-in for Bukkit's Listener marker (org.bukkit.event.Listener).
package org.bukkit.event;

public interface Listener {
}
