/*
 * Forwards Velocity proxy connections into the module's shared join handling by wrapping each
 * connecting player in a new ModuleUser and passing it to the ServiceHandler's event handler.
 */
package com.obretix.streamingmodule.server.velocity.event;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.player.ServerPreConnectEvent;
import com.velocitypowered.api.proxy.Player;

public class VelocityEventHandler {

    private final ServiceHandler service;

    public VelocityEventHandler(final ServiceHandler service) {
        this.service = service;
    }

    @Subscribe(priority = 0)
    public void onServerPreConnectionEvent(final ServerPreConnectEvent event) {
        // ServerPreConnectEvent fires before each backend connection, including server switches,
        // so OnJoinEvent can run several times per proxy session.
        service.getEventHandler().OnJoinEvent(getModuleUser(event.getPlayer()));
    }

    private ModuleUser getModuleUser(final Player player) {
        // A fresh ModuleUser is built on every event from the player's UUID, username and proxy
        // Player object.
        return new ModuleUser(service, player.getUniqueId(), player.getUsername(), player);
    }

}
