// Stand-in for Bukkit's Event base class (org.bukkit.event.Event).
package org.bukkit.event;

public abstract class Event {
}
