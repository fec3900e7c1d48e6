/*
 * Forwards each Bukkit player join to the module's shared event handler as a new ModuleUser built
 * from the player's UUID, name and Player object, the same shape the Velocity side builds on
 * PostLoginEvent.
 */
package com.obretix.streamingmodule.server.spigot.event;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SpigotEventHandler implements Listener
{
    private ServiceHandler service;

    public SpigotEventHandler(ServiceHandler service)
    {
        this.service = service;
    }

    /**
     * MONITOR makes Bukkit run this after every other priority for the join event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        service.getEventHandler().OnJoinEvent(
                new ModuleUser(service, event.getPlayer().getUniqueId(), event.getPlayer().getName(), event.getPlayer()));
    }
}
