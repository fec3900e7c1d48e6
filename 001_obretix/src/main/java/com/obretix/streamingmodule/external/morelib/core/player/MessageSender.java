/*
 * Sends text through the platform-specific sender class that matches the server software, either
 * to one CorePlayer or as a broadcast. send and cleanSend read the software from the player, while
 * broadcast takes it as an argument. A software value matching no case sends nothing, and a null
 * one throws NullPointerException from the switch.
 */
package com.obretix.streamingmodule.external.morelib.core.player;

import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.external.morelib.server.bungee.SendBungeeMessage;
import com.obretix.streamingmodule.external.morelib.server.spigot.SendSpigotMessage;
import com.obretix.streamingmodule.external.morelib.server.velocity.SendVelocityMessage;

public class MessageSender {


    public static void send(CorePlayer corePlayer, String message) {
        switch (corePlayer.getSoftware()) {
            case SPIGOT:
                SendSpigotMessage.send(corePlayer, message);
                break;
            case BUNGEECORD:
                SendBungeeMessage.send(corePlayer, message);
                break;
            case VELOCITY:
                SendVelocityMessage.send(corePlayer, message);
                break;
        }
    }

    /**
     * Counterpart of send used by CorePlayer.sendCleanMessage, which skips placeholder processing
     * before calling it.
     */
    public static void cleanSend(CorePlayer corePlayer, String message) {
        switch (corePlayer.getSoftware()) {
            case SPIGOT:
                SendSpigotMessage.cleanSend(corePlayer, message);
                break;
            case BUNGEECORD:
                SendBungeeMessage.cleanSend(corePlayer, message);
                break;
            case VELOCITY:
                SendVelocityMessage.cleanSend(corePlayer, message);
                break;
        }
    }

    /**
     * obj is only used for Velocity and ignored for Spigot and BungeeCord.
     */
    public static void broadcast(ServerSoftware software, String message, Object obj) {
        // For Velocity, obj is passed as the first argument of the broadcast call, ahead of the
        // message.
        switch (software) {
            case SPIGOT:
                SendSpigotMessage.broadcast(message);
                break;
            case BUNGEECORD:
                SendBungeeMessage.broadcast(message);
                break;
            case VELOCITY:
                SendVelocityMessage.broadcast(obj, message);
                break;
        }
    }

}
