/*
 * Wraps PlaceholderAPI so callers can replace placeholders in a message for a given player.
 */
package com.obretix.streamingmodule.shade.morelib.server.spigot;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PlaceholderAPISpigot {

    public static String Parse(Player player, String message) {
        return PlaceholderAPI.setPlaceholders(player, message);
    }

}
