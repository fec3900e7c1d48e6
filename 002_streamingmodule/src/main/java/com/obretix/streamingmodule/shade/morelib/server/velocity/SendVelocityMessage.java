/*
 * Sends a message to a CorePlayer on Velocity by treating its wrapped sender as an Adventure
 * Audience. The text is parsed as MiniMessage tags, not & codes.
 */
package com.obretix.streamingmodule.shade.morelib.server.velocity;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class SendVelocityMessage {

    public static void send(CorePlayer corePlayer, String message){
        Audience audience = (Audience) corePlayer.getSender();
        audience.sendMessage(MiniMessage.miniMessage().deserialize(message));
    }

}
