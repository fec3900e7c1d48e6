/*
 * Delivers chat text on a Spigot server to one player or the console, or broadcasts it. The player
 * is the stored sender when both UUID and sender are set, otherwise a lookup by name; if the UUID
 * is missing or no player is found, the raw text goes to the console. send and broadcast fill
 * PlaceholderAPI placeholders when that plugin is loaded, translate & colour codes and render
 * MineDown, while cleanSend sends the text as is.
 */
package com.obretix.streamingmodule.external.morelib.server.spigot;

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

        if (corePlayer.getUuid() == null || player == null) {
            Bukkit.getConsoleSender().sendMessage(convertedMessage);
            return;
        }

        // Placeholders are filled before & codes are translated, so codes inside placeholder
        // values are translated too.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
            convertedMessage = PlaceholderAPISpigot.Parse(player, convertedMessage);

        convertedMessage = ChatColor.translateAlternateColorCodes('&', convertedMessage);

        player.spigot().sendMessage(MineDown.parse(convertedMessage));
    }

    public static void cleanSend(CorePlayer corePlayer, String message) {
        Player player = null;
        if (corePlayer.getUuid() != null && corePlayer.getSender() != null) {
            player = (Player) corePlayer.getSender();
        } else {
            player = Bukkit.getPlayer(corePlayer.getName());
        }

        if (corePlayer.getUuid() == null || player == null) {
            Bukkit.getConsoleSender().sendMessage(message);
            return;
        }

        player.sendMessage(message);
    }

    public static void broadcast(String message) {
        String msg = ChatColor.translateAlternateColorCodes('&', message);

        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
            msg = PlaceholderAPISpigot.Parse(null, msg);

        Bukkit.spigot().broadcast(MineDown.parse(msg));
    }
}
