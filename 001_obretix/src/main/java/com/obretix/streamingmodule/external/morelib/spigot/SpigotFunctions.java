/*
 * Answers questions about a CorePlayer from live Bukkit state: whether they are online, what they
 * may do, which world they are in and whether their inventory has room. It also lists everyone
 * online. Lookups go by UUID through Bukkit.getPlayer, and isPlayerOnline guards the other checks
 * so they return false or an empty string instead of touching a missing player.
 */
package com.obretix.streamingmodule.external.morelib.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SpigotFunctions {
    /**
     * A stored sender is checked directly. Without a sender, a CorePlayer with no UUID counts as
     * permitted. With a UUID, an offline player has no permission.
     */
    public static boolean hasPermission(final CorePlayer player, final String permission) {
        if (player.getSender() != null) {
            return ((Player) player.getSender()).hasPermission(permission);
        }
        return player.getUuid() == null || (isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).hasPermission(permission));
    }

    /**
     * Returns false for a null CorePlayer, for a missing UUID, or for a UUID that matches no
     * player on this server.
     */
    public static boolean isPlayerOnline(final CorePlayer player) {
        if (player != null) {
            if (player.getUuid() != null) {
                final Player p = Bukkit.getPlayer(player.getUuid());
                if (p != null) {
                    return p.isOnline();
                }
            }
        }
        return false;
    }

    /**
     * Returns an empty string, not null, when the player cannot be found, so callers can print or
     * compare the result directly.
     */
    public static String getWorldName(final CorePlayer player) {
        if (player != null) {
            if (player.getUuid() != null) {
                final Player p = Bukkit.getPlayer(player.getUuid());
                if (p != null) {
                    return p.getWorld().getName();
                }
            }
        }
        return "";
    }

    /**
     * firstEmpty returns -1 when every slot is taken. An offline player has no space.
     */
    public static boolean hasInventorySpace(final CorePlayer player) {
        return isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).getInventory().firstEmpty() != -1;
    }

    /**
     * Each call builds a new list from the players online at that moment. Later joins or quits do
     * not change a list already returned.
     */
    public static List<UUID> getAllOnlinePlayersUUID() {
        final List<UUID> uuidList = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            uuidList.add(player.getUniqueId());
        }
        return uuidList;
    }

    public static List<String> getAllOnlinePlayersName() {
        final List<String> nameList = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            nameList.add(player.getName());
        }
        return nameList;
    }
}
