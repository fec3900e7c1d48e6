/*
 * Answers player queries on a BungeeCord proxy for a CorePlayer, reading its wrapped sender as a
 * CommandSender or ProxiedPlayer. It also lists everyone currently connected to the proxy. A
 * missing player, UUID or sender gives a neutral result: false or an empty string.
 */
package com.obretix.streamingmodule.shade.morelib.server.bungee;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeFunctions {

    /**
     * Any non-null sender is a player or the console. A missing sender means no permission.
     */
    public static boolean hasPermission(CorePlayer player, String permission) {
        if (player.getSender() != null)
            return ((CommandSender) player.getSender()).hasPermission(permission);

        return false;
    }

    /**
     * Returns the name of the backend server the player is connected to; the UUID only gates the
     * lookup and is not used to find the player.
     */
    public static String getWorldName(CorePlayer player) {
        if (player != null) {
            if (player.getUuid() != null) {
                ProxiedPlayer p = (ProxiedPlayer) player.getSender();
                if (p != null)
                    return p.getServer().getInfo().getName();
            }
        }
        return "";
    }

    /**
     * Here online means the player's current backend server connection reports itself connected.
     */
    public static boolean isPlayerOnline(CorePlayer player) {
        if (player != null) {
            if (player.getUuid() != null) {
                ProxiedPlayer p = (ProxiedPlayer) player.getSender();
                if (p != null)
                    return p.getServer().isConnected();
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call from the proxy's current player collection, so later joins or
     * quits do not change it.
     */
    public static List<String> getOnlinePlayerNames(){
        List<String> names = new ArrayList<>();
        for(ProxiedPlayer player : ProxyServer.getInstance().getPlayers()){
            names.add(player.getName());
        }
        return names;
    }

    public static List<UUID> getOnlinePlayerUUIDs(){
        List<UUID> uuids = new ArrayList<>();
        for(ProxiedPlayer player : ProxyServer.getInstance().getPlayers()){
            uuids.add(player.getUniqueId());
        }
        return uuids;
    }
}
