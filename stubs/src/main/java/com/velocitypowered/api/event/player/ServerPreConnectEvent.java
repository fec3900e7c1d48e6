// Stand-in for Velocity's com.velocitypowered.api.event.player.ServerPreConnectEvent.
package com.velocitypowered.api.event.player;

import com.velocitypowered.api.proxy.Player;

public final class ServerPreConnectEvent {
    private final Player player;

    /**
     * Velocity's constructor also takes the original server; this stub takes only the player.
     */
    public ServerPreConnectEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
