package com.obretix.streamingmodule.external.morelib.server.spigot;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * Thin wrapper that fills PlaceholderAPI placeholders in a message for the given player.
 */
public class PlaceholderAPISpigot {
    public static String Parse(Player player, String message) {
        return PlaceholderAPI.setPlaceholders(player, message);
    }
}
