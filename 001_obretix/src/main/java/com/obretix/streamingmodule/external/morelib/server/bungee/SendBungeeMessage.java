/*
 * Sends chat text on a BungeeCord proxy to one player or the console, or broadcasts it to
 * everyone. The recipient comes from the CorePlayer's sender: a proxied player is used directly,
 * any other command sender is treated as the console, and with no such sender the player is looked
 * up by name. send and broadcast render MineDown formatting; cleanSend passes the text unchanged.
 */
package com.obretix.streamingmodule.external.morelib.server.bungee;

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

        // ProxiedPlayer is checked first because a player is also a CommandSender; this order
        // keeps players out of the console branch.
        if (corePlayer.getSender() instanceof ProxiedPlayer)
            player = (ProxiedPlayer) corePlayer.getSender();
        else if (corePlayer.getSender() instanceof CommandSender) {
            console = true;
            sender = (CommandSender) corePlayer.getSender();
        } else {
            player = ProxyServer.getInstance().getPlayer(corePlayer.getName());
        }

        // Console text is parsed as MineDown but skips the & colour code translation applied for
        // players.
        if (console) {
            sender.sendMessage(MineDown.parse(message));
            return;
        }

        String convertedMessage = ChatColor.translateAlternateColorCodes('&', message);

        if (player != null)
            player.sendMessage(MineDown.parse(convertedMessage));
    }

    public static void cleanSend(CorePlayer corePlayer, String message) {
        ProxiedPlayer player = null;
        CommandSender sender = null;
        boolean console = false;

        if (corePlayer.getSender() instanceof ProxiedPlayer)
            player = (ProxiedPlayer) corePlayer.getSender();
        else if (corePlayer.getSender() instanceof CommandSender) {
            console = true;
            sender = (CommandSender) corePlayer.getSender();
        } else {
            player = ProxyServer.getInstance().getPlayer(corePlayer.getName());
        }

        if (console) {
            sender.sendMessage(message);
            return;
        }

        if (player != null)
            player.sendMessage(message);
    }

    public static void broadcast(String message) {
        String msg = ChatColor.translateAlternateColorCodes('&', message);
        ProxyServer.getInstance().broadcast(MineDown.parse(msg));
    }
}
