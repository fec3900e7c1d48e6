/*
 * Answers questions about players on a Velocity proxy: lists of connected names and UUIDs, the
 * backend server a player is on, whether they are connected, and permissions. Per-player lookups
 * take the proxy from the CorePlayer's service and find the player by name, though each first
 * requires a non-null UUID.
 */
package com.obretix.streamingmodule.external.morelib.server.velocity;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class VelocityFunctions {

    public static List<String> getOnlinePlayerNames(Object proxyServer) {
        List<String> names = new ArrayList<>();

        ProxyServer server = (ProxyServer) proxyServer;

        for (Player player : server.getAllPlayers()) {
            names.add(player.getUsername());
        }

        return names;
    }

    public static List<UUID> getOnlinePlayerUUIDs(Object proxyServer) {
        List<UUID> uuids = new ArrayList<>();

        ProxyServer server = (ProxyServer) proxyServer;

        for (Player player : server.getAllPlayers()) {
            uuids.add(player.getUniqueId());
        }

        return uuids;
    }

    /**
     * Returns the backend server's registered name as the world name; an empty string when the
     * player is unknown or not yet on a backend server.
     */
    public static String getWorldName(CorePlayer player) {
        if (player != null && player.getUuid() != null) {
            ProxyServer server = (ProxyServer) player.getService().getServer();
            Optional<Player> playerOptional = server.getPlayer(player.getName());
            if (playerOptional.isPresent()) {
                Player p = playerOptional.get();
                if (p.getCurrentServer().isPresent()) {
                    return p.getCurrentServer().get().getServer().getServerInfo().getName();
                }
            }
        }
        return "";
    }

    public static boolean isPlayerOnline(CorePlayer player) {
        if (player != null && player.getUuid() != null) {
            ProxyServer server = (ProxyServer) player.getService().getServer();
            return server.getPlayer(player.getName()).isPresent();
        }

        return false;
    }

    public static boolean hasPermission(CorePlayer player, String permission) {
        if (player != null && player.getUuid() != null) {
            // The permission check uses the stored sender, which must be a Velocity Player for the
            // cast to succeed.
            Player p = (Player) player.getSender();
            return p.hasPermission(permission);
        }
        return false;
    }
}
