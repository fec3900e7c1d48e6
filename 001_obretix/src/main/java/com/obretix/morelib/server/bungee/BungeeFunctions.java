/*
 * Answers player and online-list questions on a BungeeCord proxy by reading each CorePlayer's
 * sender as a ProxiedPlayer or CommandSender. The per-player methods return false or an empty
 * string for a null player, null UUID or null sender instead of querying the proxy. The list
 * methods copy ProxyServer's current players into new lists.
 */
package com.obretix.morelib.server.bungee;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeFunctions {

	/**
	 * A null sender returns false; any other sender is a player or the console.
	 */
	public static boolean hasPermission(CorePlayer player, String permission) {
		if (player.getSender() != null) {
			return ((CommandSender) player.getSender()).hasPermission(permission);
		}
		return false;
	}

	public static String getWorldName(CorePlayer player) {
		if (player == null || player.getUuid() == null) {
			return "";
		}
		// The returned name is the backend server the proxied player is connected to, not a game
		// world, so callers get the proxy's server name in that slot.
		ProxiedPlayer p = ((ProxiedPlayer) player.getSender());
		if (p != null) {
			return p.getServer().getInfo().getName();
		} else {
			return "";
		}
	}

	public static boolean isPlayerOnline(CorePlayer player) {
		if (player == null || player.getUuid() == null) {
			return false;
		}
		ProxiedPlayer p = ((ProxiedPlayer) player.getSender());
		if (p != null) {
			// Online here means the player's current server connection reports connected; a
			// non-null sender alone is not enough.
			return p.getServer().isConnected();
		} else {
			return false;
		}
	}

	public static List<String> getOnlinePlayerNames() {
		List<String> names = new ArrayList<String>();
		for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
			names.add(player.getName());
		}
		return names;
	}

	public static List<UUID> getOnlinePlayerUUIDs() {
		List<UUID> uuids = new ArrayList<UUID>();
		for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
			uuids.add(player.getUniqueId());
		}
		return uuids;
	}

}
