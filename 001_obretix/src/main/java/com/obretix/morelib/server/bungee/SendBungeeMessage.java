/*
 * Sends a chat message on the proxy, choosing the recipient from the CorePlayer's sender: a
 * ProxiedPlayer, another CommandSender treated as console, or a lookup by name when the sender is
 * neither.
 */
package com.obretix.morelib.server.bungee;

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
		// ProxiedPlayer is tested first because it is also a CommandSender; in the other order
		// every player would take the console path.
		if (corePlayer.getSender() instanceof ProxiedPlayer) {
			player = (ProxiedPlayer) corePlayer.getSender();
		} else if (corePlayer.getSender() instanceof CommandSender) {
			console = true;
			sender = (CommandSender) corePlayer.getSender();
		} else {
			player = ProxyServer.getInstance().getPlayer(corePlayer.getName());
		}
		// Console output skips & colour translation; if the name lookup finds nobody, nothing is
		// sent.
		if (console) {
			sender.sendMessage(MineDown.parse(message));
			return;
		}
		String convertedMessage = ChatColor.translateAlternateColorCodes('&', message);
		if (player != null) {
			player.sendMessage(MineDown.parse(convertedMessage));
		}
	}
}
