/*
 * Answers permission, online, world and inventory questions for CorePlayers on Spigot. It mostly
 * resolves the UUID to an online Player through Bukkit and returns false or an empty string when
 * that fails. It also lists the online players' UUIDs and names.
 */
package com.obretix.morelib.server.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SpigotFunctions {
	
	public static boolean hasPermission(CorePlayer player, String permission) {
		// A set sender must be a Bukkit Player. With no sender and a null UUID the method returns
		// true.
		if (player.getSender() != null) {
			return ((Player) player.getSender()).hasPermission(permission);
		}
		// The UUID lookup uses whichever player is currently online with that UUID; offline is false.
		return player.getUuid() == null ? true : (isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).hasPermission(permission));
	}

	public static boolean isPlayerOnline(CorePlayer player) {
		if (player == null || player.getUuid() == null) {
			return false;
		}
		Player p = Bukkit.getPlayer(player.getUuid());
		if (p != null) {
			return p.isOnline();
		} else {
			return false;
		}
	}

	public static String getWorldName(CorePlayer player) {
		if (player == null || player.getUuid() == null) {
			return "";
		}
		Player p = Bukkit.getPlayer(player.getUuid());
		if (p != null) {
			return p.getWorld().getName();
		} else {
			return "";
		}
	}

	/**
	 * Bukkit's firstEmpty returns -1 when every slot is filled. An offline player has no space.
	 */
	public static boolean hasInventorySpace(CorePlayer player) {
		// The && short-circuit dereferences Bukkit.getPlayer only after isPlayerOnline has found
		// that player online.
		return isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).getInventory().firstEmpty() != -1;
	}

	/**
	 * Both list methods return new lists in the order Bukkit iterates its online players.
	 */
	public static List<UUID> getAllOnlinePlayersUUID() {
		List<UUID> uuidList = new ArrayList<UUID>();
		for (Player player : Bukkit.getOnlinePlayers()) {
			uuidList.add(player.getUniqueId());
		}
		return uuidList;
	}

	public static List<String> getAllOnlinePlayersName() {
		List<String> nameList = new ArrayList<String>();
		for (Player player : Bukkit.getOnlinePlayers()) {
			nameList.add(player.getName());
		}
		return nameList;
	}

}
