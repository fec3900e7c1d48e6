/*
 * Delivers messages on a Spigot server to one CorePlayer's player, falling back to the console, or
 * to everyone by broadcast. Text gets & colour codes and MineDown formatting.
 */
package com.obretix.streamingmodule.shade.morelib.server.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import de.themoep.minedown.MineDown;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class SendSpigotMessage {

    public static void send(CorePlayer corePlayer, String message) {

        Player player = null;

        // The wrapped sender is used only when a UUID is also set; otherwise the player is looked
        // up by name.
        if (corePlayer.getUuid() != null && corePlayer.getSender() != null)
            player = (Player) corePlayer.getSender();
        else
            player = Bukkit.getPlayer(corePlayer.getName());

        String convertedMessage = message;

        // Without a UUID, the console path is taken even if the name lookup found a player.
        // Console text gets no placeholder or colour processing.
        if (corePlayer.getUuid() != null && player != null) {
            // The plugin is checked by name before any PlaceholderAPI call. Placeholders are
            // replaced before & translation, so codes in their output are coloured too.
            if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
                convertedMessage = PlaceholderAPISpigot.Parse(player, convertedMessage);
            convertedMessage = ChatColor.translateAlternateColorCodes('&', convertedMessage);
            player.spigot().sendMessage(MineDown.parse(convertedMessage));
        } else {
            Bukkit.getConsoleSender().sendMessage(convertedMessage);
        }
    }

    public static void broadcast(String message) {
        String msg = ChatColor.translateAlternateColorCodes('&', message);
        // Here placeholders run after & translation and with no player.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
            msg = PlaceholderAPISpigot.Parse(null, msg);
        Bukkit.spigot().broadcast(MineDown.parse(msg));
    }

}
