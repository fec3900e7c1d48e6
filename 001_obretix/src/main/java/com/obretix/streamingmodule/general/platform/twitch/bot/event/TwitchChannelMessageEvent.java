/*
 * Passes each Twitch chat message to TwitchFunctions.runChatCommands with the channel, the sender,
 * the text and the sender's name colour. Any exception is caught and logged, so a failing message
 * does not throw into the event manager.
 */
package com.obretix.streamingmodule.general.platform.twitch.bot.event;

import com.obretix.streamingmodule.external.twitch4j.chat.events.channel.ChannelMessageEvent;
import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.TwitchFunctions;

import java.util.function.Consumer;

public class TwitchChannelMessageEvent implements Consumer<ChannelMessageEvent> {

    private final TwitchFunctions functions;
    private final ServiceHandler service;
    public TwitchChannelMessageEvent(TwitchFunctions functions, ServiceHandler service){
        this.functions = functions;
        this.service = service;
    }

    @Override
    public void accept(ChannelMessageEvent event) {
        try {
            // Falls back to DefaultValues.TWITCHCOLOR when the message carries no color tag.
            String colorText = DefaultValues.TWITCHCOLOR;
            if (event.getMessageEvent().getTagValue("color").isPresent()){
                colorText = event.getMessageEvent().getTagValue("color").get();
            }

            // The user name is passed twice, as the sender and as the last argument, whose role is
            // defined by runChatCommands.
            functions.runChatCommands(event.getChannel().getName(),
                    event.getUser().getName(),
                    event.getMessage(),
                    colorText,
                    event.getUser().getName()
            );
        } catch (Exception e) {
            service.debug("Twitch chat: " + e.getMessage());
        }
    }
}
