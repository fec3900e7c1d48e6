/*
 * Delivers messages on a Spigot server to one CorePlayer's player or the console, or to all
 * players. It converts & colour codes and parses MineDown.
 */
package com.obretix.streamingmodule.shade.morelib.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import de.themoep.minedown.MineDown;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SendSpigotMessage {

    public static void send(CorePlayer corePlayer, String message) {

        Player player = null;

        // The wrapped sender counts only when a UUID is set; otherwise the player is looked up by
        // name. A missing UUID still routes the message to the console.
        if (corePlayer.getUuid() != null && corePlayer.getSender() != null)
            player = (Player) corePlayer.getSender();
        else
            player = Bukkit.getPlayer(corePlayer.getName());

        String convertedMessage = message;

        if (corePlayer.getUuid() != null && player != null) {
            // Placeholders are replaced before & translation, so colour codes they produce are
            // converted as well.
            convertedMessage = PlaceholderAPI.setPlaceholders(player, convertedMessage);
            convertedMessage = ChatColor.translateAlternateColorCodes('&', convertedMessage);
            player.spigot().sendMessage(MineDown.parse(convertedMessage));
        } else {
            Bukkit.getConsoleSender().sendMessage(convertedMessage);
        }
    }

    public static void broadcast(String message) {
        String msg = ChatColor.translateAlternateColorCodes('&', message);
        // Broadcasts get colour translation and MineDown parsing but no placeholder replacement.
        Bukkit.spigot().broadcast(MineDown.parse(msg));
    }

}
