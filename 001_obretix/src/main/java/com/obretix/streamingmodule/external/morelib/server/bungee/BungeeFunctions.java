/*
 * Answers questions about players on a BungeeCord proxy: permission checks through the stored
 * sender, the name of the backend server a player is on, whether that connection is up, and lists
 * of every connected player's names or UUIDs. Per-player lookups go through the proxy by UUID and
 * give false or an empty string when the player is not found.
 */
package com.obretix.streamingmodule.external.morelib.server.bungee;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeFunctions {
    /**
     * Only a set sender is checked, a player or the console; with no sender the answer is
     * always false.
     */
    public static boolean hasPermission(CorePlayer player, String permission) {
        if (player.getSender() != null)
            return ((CommandSender) player.getSender()).hasPermission(permission);
        return false;
    }

    /**
     * Returns the backend server name as the world name; an empty string when the player is null,
     * has no UUID or is not connected to the proxy.
     */
    public static String getWorldName(CorePlayer player) {
        if (player != null && player.getUuid() != null) {
            ProxiedPlayer p = ProxyServer.getInstance().getPlayer(player.getUuid());
            if (p != null)
                return p.getServer().getInfo().getName();
        }
        return "";
    }

    public static boolean isPlayerOnline(CorePlayer player) {
        ProxiedPlayer p = null;
        // Unlike getWorldName, a missing service also counts as offline.
        if (player != null && player.getUuid() != null && player.getService() != null) {
            p = ProxyServer.getInstance().getPlayer(player.getUuid());
            if (p != null)
                return p.getServer().isConnected();
        }

        return false;
    }

    public static List<String> getOnlinePlayerNames() {
        List<String> names = new ArrayList<>();

        for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
            names.add(player.getName());
        }

        return names;
    }

    public static List<UUID> getOnlinePlayerUUIDs() {
        List<UUID> uuids = new ArrayList<>();

        for (ProxiedPlayer player : ProxyServer.getInstance().getPlayers()) {
            uuids.add(player.getUniqueId());
        }

        return uuids;
    }
}
