/*
 * Delivers messages on a Spigot server. send targets one player and broadcast targets everyone.
 * Both run PlaceholderAPI substitution only when that plugin is loaded, then translate & colour
 * codes, then build components with MineDown.
 */
package com.obretix.morelib.server.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import de.themoep.minedown.MineDown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SendSpigotMessage {

	public static void send(CorePlayer corePlayer, String message) {
		Player player = null;
		if (corePlayer.getUuid() != null && corePlayer.getSender() != null) {
			player = (Player) corePlayer.getSender();
		} else {
			player = Bukkit.getPlayer(corePlayer.getName());
		}
		String convertedMessage = message;
		// A null UUID or an unresolved player sends the raw text to the console, with no
		// placeholder or colour processing.
		if (corePlayer.getUuid() == null || player == null) {
			Bukkit.getConsoleSender().sendMessage(convertedMessage);
			return;
		}
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			convertedMessage = PlaceholderAPISpigot.Parse(player, convertedMessage);
		}
		convertedMessage = ChatColor.translateAlternateColorCodes('&',convertedMessage);
		player.spigot().sendMessage(MineDown.parse(convertedMessage));
	}
	
	public static void broadcast(String message) {
		String msg = ChatColor.translateAlternateColorCodes('&', message);
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			// A null player makes placeholders resolve without any player context.
			msg = PlaceholderAPISpigot.Parse(null, msg);
		}
		Bukkit.spigot().broadcast(MineDown.parse(msg));
	}
	
}
