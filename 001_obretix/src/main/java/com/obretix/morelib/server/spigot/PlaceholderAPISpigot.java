/*
 * Replaces PlaceholderAPI placeholders in a message for the given player, which callers may pass
 * as null.
 */
package com.obretix.morelib.server.spigot;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PlaceholderAPISpigot {

	public static String Parse(Player player, String message) {
		return PlaceholderAPI.setPlaceholders(player, message);
	}
	
}
