/*
 * Sends chat text to players on a Velocity proxy, finding them by name through the proxy held by
 * the CorePlayer's service. send and broadcast render MineDown into an Adventure component;
 * cleanSend wraps the text as plain text. A name with no connected player is skipped silently.
 */
package com.obretix.streamingmodule.external.morelib.server.velocity;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;

import de.themoep.minedown.adventure.MineDown;

import java.util.Optional;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;

public class SendVelocityMessage {
    public static void send(CorePlayer corePlayer, String message) {
        ProxyServer server = (ProxyServer) corePlayer.getService().getServer();
        server.getPlayer(corePlayer.getName()).ifPresent(player ->
                player.sendMessage(new MineDown(message).toComponent()));
    }

    public static void cleanSend(CorePlayer corePlayer, String message) {
        ProxyServer server = (ProxyServer) corePlayer.getService().getServer();
        server.getPlayer(corePlayer.getName()).ifPresent(player -> player.sendMessage(Component.text(message)));
    }

    /**
     * Returns the named player as an Audience, or null when no such player is connected.
     */
    public static Audience getAudienceByName(ProxyServer proxy, String name) {
        Optional<Player> player = proxy.getPlayer(name);
        if (player.isPresent())
            return player.get();

        return null;
    }

    public static void broadcast(Object server, String message) {
        ProxyServer proxyServer = (ProxyServer) server;

        for (Player player : proxyServer.getAllPlayers()) {
            // The message is parsed again for each player.
            player.sendMessage(new MineDown(message).toComponent());
        }
    }
}
