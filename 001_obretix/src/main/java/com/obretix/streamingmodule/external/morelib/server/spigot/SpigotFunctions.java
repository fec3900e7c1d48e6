/*
 * Answers questions about players on a Spigot server: permissions, whether they are online, their
 * world name, free inventory space, lists of online names and UUIDs, and PlaceholderAPI expansion
 * for a player given by UUID string. Player lookups go through Bukkit by UUID, and the online
 * check comes first in hasPermission and hasInventorySpace so the following getPlayer call is
 * never made for a player who is not found.
 */
package com.obretix.streamingmodule.external.morelib.server.spigot;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class SpigotFunctions {
    /**
     * A set sender must be a Player, or the cast throws.
     */
    public static boolean hasPermission(CorePlayer player, String permission) {
        if (player.getSender() != null)
            return ((Player) player.getSender()).hasPermission(permission);
        // With no sender, a missing UUID counts as having every permission. Otherwise the online
        // player with that UUID is checked, and an offline one has none.
        return player.getUuid() == null ? true : (isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).hasPermission(permission));
    }

    public static boolean isPlayerOnline(CorePlayer player) {
        if (player != null && player.getUuid() != null) {
            Player p = Bukkit.getPlayer(player.getUuid());
            if (p != null)
                return p.isOnline();
        }

        return false;
    }

    /**
     * Returns the name of the player's current world, or an empty string when the player is null,
     * has no UUID or is not online.
     */
    public static String getWorldName(CorePlayer player) {
        if (player != null && player.getUuid() != null) {
            Player p = Bukkit.getPlayer(player.getUuid());
            if (p != null)
                return p.getWorld().getName();
        }
        return "";
    }

    /**
     * firstEmpty returns -1 when no slot is free; an offline player has no space.
     */
    public static boolean hasInventorySpace(CorePlayer player) {
        return isPlayerOnline(player) && Bukkit.getPlayer(player.getUuid()).getInventory().firstEmpty() != -1;
    }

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

    public static String parsePAPIValues(String message, String playerName) {
        OfflinePlayer p = null;

        try {
            // A name that is not a valid UUID string leaves p null, and PlaceholderAPI is then
            // called with a null player.
            p = Bukkit.getOfflinePlayer(UUID.fromString(playerName));
        } catch (Exception ex) { }

        // Any exception or error thrown while filling placeholders returns the message unchanged.
        try {
            return PlaceholderAPI.setPlaceholders(p, message);
        }catch (Exception ex) { return message; }
        catch (Throwable throwable) {
            return message;
        }
    }
}
