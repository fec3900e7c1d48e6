package com.obretix.streamingmodule.external.morelib.bungee;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import de.themoep.minedown.MineDown;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Hilfsklasse für das senden von MineDown Nachrichten an Spieler im allgemeinen.
 */
public class SendBungeeMessage {

    /**
     * Uses the attached sender if present, otherwise looks the player up by name on the proxy.
     */
    public static void send(CorePlayer corePlayer, String message) {
        ProxiedPlayer player;

        if (corePlayer.getSender() != null) {
            // The sender must be a ProxiedPlayer, or this cast throws.
            player = (ProxiedPlayer) corePlayer.getSender();
        } else {
            player = ProxyServer.getInstance().getPlayer(corePlayer.getName());
        }

        // Legacy & colour codes are translated before MineDown parsing, so both notations work in
        // one message.
        String convertedMessage = ChatColor.translateAlternateColorCodes('&', message);
        if (player != null)
            player.sendMessage(MineDown.parse(convertedMessage));
    }

}
