/*
 * Proxy listener that forwards each post-login to the shared event handler as a ModuleUser built
 * from the joining player's UUID and name, plus a helper that turns a connection into a
 * ModuleUser.
 */
package com.obretix.streamingmodule.server.bungee.events;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class BungeeEventHandler implements Listener {

    private final ServiceHandler service;

    public BungeeEventHandler(ServiceHandler service) {
        this.service = service;
    }

    @EventHandler
    public void onPostLogin(PostLoginEvent event) {
        service.debug("Proxied Player joined");
        // The user cache is not consulted here, so no cached platform name is copied onto this new
        // ModuleUser, unlike BungeeCommand.getModuleUser.
        service.getEventHandler().OnJoinEvent(new ModuleUser(service, event.getPlayer().getUniqueId(), event.getPlayer().getName(), event.getPlayer()));
    }

    public ModuleUser getModuleUser(Connection sender) {
        ModuleUser user;
        if (sender instanceof ProxiedPlayer) {
            ProxiedPlayer player = (ProxiedPlayer) sender;
            user = new ModuleUser(service, player.getUniqueId(), player.getName(), player);
        } else
            user = new ModuleUser(service, null, "", sender);

        return user;
    }
}
