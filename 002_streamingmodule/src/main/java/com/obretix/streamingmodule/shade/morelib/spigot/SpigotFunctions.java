/*
 * Answers permission, online, world and inventory queries for a CorePlayer on a Spigot server, and
 * builds lists of all online players. The world and inventory queries find the live Player by UUID
 * through Bukkit.getPlayer. hasPermission prefers the wrapped sender, cast to Player. Except for
 * hasPermission, a missing player, UUID or online Player yields false or an empty string.
 */
package com.obretix.streamingmodule.shade.morelib.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SpigotFunctions {

    public static boolean hasPermission(CorePlayer player, String permission) {
        if (player.getSender() != null)
            return ((Player) player.getSender()).hasPermission(permission);

        // With neither sender nor UUID, the result is true. Otherwise the UUID is resolved through
        // Bukkit.getPlayer, and an offline player has no permission.
        return player.getUuid() == null || (isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).hasPermission(permission));
    }

    /**
     * True only when the UUID is set and the Player Bukkit returns for it reports online.
     */
    public static boolean isPlayerOnline(CorePlayer player) {

        if (player != null) {
            if (player.getUuid() != null) {
                Player p = Bukkit.getPlayer(player.getUuid());
                if (p != null)
                    return p.isOnline();
            }
        }
        return false;
    }


    /**
     * Returns the current world's name of the player found by UUID.
     */
    public static String getWorldName(CorePlayer player) {
        if (player != null) {
            if (player.getUuid() != null) {
                Player p = Bukkit.getPlayer(player.getUuid());
                if (p != null)
                    return p.getWorld().getName();
            }
        }
        return "";
    }

    /**
     * firstEmpty returns -1 on a full inventory. An offline player has no space.
     */
    public static boolean hasInventorySpace(CorePlayer player) {
        // isPlayerOnline short-circuits first, so the second getPlayer call is known to find a
        // Player.
        return isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).getInventory().firstEmpty() != -1;
    }

    /**
     * Builds a new list on each call from Bukkit's current online players.
     */
    public static List<UUID> getAllOnlinePlayersUUID() {
        List<UUID> uuidList = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            uuidList.add(player.getUniqueId());
        }
        return uuidList;
    }

    public static List<String> getAllOnlinePlayersName() {
        List<String> nameList = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            nameList.add(player.getName());
        }
        return nameList;
    }
}
