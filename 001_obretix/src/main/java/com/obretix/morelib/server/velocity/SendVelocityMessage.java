/*
 * Sends a MiniMessage-formatted string to the CorePlayer's sender, which must be an Adventure
 * Audience. & colour codes are not translated here.
 */
package com.obretix.morelib.server.velocity;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class SendVelocityMessage {

	public static void send(CorePlayer corePlayer, String message) {
		Audience audience = (Audience) corePlayer.getSender();
		audience.sendMessage(MiniMessage.miniMessage().deserialize(message));

	}

}
