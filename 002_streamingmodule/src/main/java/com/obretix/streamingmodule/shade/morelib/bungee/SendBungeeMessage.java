/*
 * Sends a chat message to a player on a BungeeCord proxy. The CorePlayer's sender is cast to a
 * ProxiedPlayer when set, otherwise the player is looked up by name. '&' colour codes are
 * translated before MineDown parsing.
 */
package com.obretix.streamingmodule.shade.morelib.bungee;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import de.themoep.minedown.MineDown;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SendBungeeMessage {

    public static void send(CorePlayer corePlayer, String message) {
        ProxiedPlayer player;
        if (corePlayer.getSender() != null) {
            player = (ProxiedPlayer) corePlayer.getSender();
        } else {
            player = ProxyServer.getInstance().getPlayer(corePlayer.getName());
        }

        String convertedMessage = ChatColor.translateAlternateColorCodes('&', message);
        // A name lookup finds nobody when the player is not on the proxy, and the message is then
        // dropped without notice.
        if (player != null)
            player.sendMessage(MineDown.parse(convertedMessage));
    }

}
