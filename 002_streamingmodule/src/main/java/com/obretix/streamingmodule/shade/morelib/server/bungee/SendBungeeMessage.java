/*
 * Sends a chat message to a CorePlayer through the proxy. The target is taken from the wrapped
 * sender or, failing that, found by a lookup by name.
 */
package com.obretix.streamingmodule.shade.morelib.server.bungee;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import de.themoep.minedown.MineDown;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class SendBungeeMessage {

    public static void send(CorePlayer corePlayer, String message) {

        ProxiedPlayer player = null;
        CommandSender sender = null;

        boolean console = false;

        // ProxiedPlayer is itself a CommandSender, so it must be tested first or players would
        // take the console branch.
        if (corePlayer.getSender() instanceof ProxiedPlayer)
            player = (ProxiedPlayer) corePlayer.getSender();
        else if (corePlayer.getSender() instanceof CommandSender) {
            console = true;
            sender = (CommandSender) corePlayer.getSender();
        } else
            player = ProxyServer.getInstance().getPlayer(corePlayer.getName());

        // Console output is parsed by MineDown without translating & colour codes.
        if (console) {
            sender.sendMessage(MineDown.parse(message));
            return;
        }

        String convertedMessage = ChatColor.translateAlternateColorCodes('&', message);

            // If the name lookup finds no online player, nothing is sent.
            if (player != null)
                player.sendMessage(MineDown.parse(convertedMessage));
    }
}
