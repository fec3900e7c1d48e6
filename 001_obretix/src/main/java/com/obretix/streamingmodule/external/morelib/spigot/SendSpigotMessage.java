/*
 * Sends chat text to a CorePlayer on a Spigot server, or broadcasts it to everyone. For a resolved
 * player, PlaceholderAPI placeholders are filled in, '&' colour codes are translated, and MineDown
 * turns the result into chat components. If no player with a UUID is found, the text goes to the
 * console instead.
 */
package com.obretix.streamingmodule.external.morelib.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import de.themoep.minedown.MineDown;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SendSpigotMessage {
    public static void send(final CorePlayer corePlayer, final String message) {
        Player player = null;
        // A stored sender is used only when a UUID is also set. Otherwise the player is looked up
        // by name and is null when offline.
        if (corePlayer.getUuid() != null && corePlayer.getSender() != null) {
            player = (Player) corePlayer.getSender();
        } else {
            player = Bukkit.getPlayer(corePlayer.getName());
        }
        String convertedMessage = message;

        if (corePlayer.getUuid() != null && player != null) {
            convertedMessage = PlaceholderAPI.setPlaceholders(player, convertedMessage);
            convertedMessage = ChatColor.translateAlternateColorCodes('&', convertedMessage);
            player.spigot().sendMessage(MineDown.parse(convertedMessage));
        } else {
            // Console output skips placeholder, colour and MineDown processing, so any '&' codes
            // appear exactly as written.
            Bukkit.getConsoleSender().sendMessage(convertedMessage);
        }
    }

    public static void broadcast(final String message) {
        String msg = ChatColor.translateAlternateColorCodes('&', message);
        Bukkit.spigot().broadcast(MineDown.parse(msg));
    }
}
