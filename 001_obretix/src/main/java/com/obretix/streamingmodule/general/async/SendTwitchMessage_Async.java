/*
 * Relays a player's chat line to a streamer's Twitch chat. args[0] names the streamer and the
 * remaining arguments form the message. The streamer must have the chat bot enabled and Twitch
 * messages switched on. The text passes through the module's placeholders and then the
 * PlaceholderAPI proxy before the bot sends it under the user's name.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.Arrays;

public class SendTwitchMessage_Async implements Runnable {

    private ServiceHandler service;
    private ModuleUser user;
    private String[] args;

    public SendTwitchMessage_Async(final ServiceHandler service, final ModuleUser user, final String[] args) {
        this.service = service;
        this.user = user;
        this.args = args;
    }

    @Override
    public void run() {
        // The name is lowercased before the lookup, and args must hold at least one element.
        final Streamer streamer = service.getStreamerByName(args[0].toLowerCase());
        if (!service.getFunctions().isStreamerChatBotEnabled(streamer)) {
            user.sendMessage(service.getMessages().getMissingStreamerPermission());
            return;
        }
        if (!streamer.getSettings().getStreamerOptions().isTwitchMessages()) {
            return;
        }
        // The first element is dropped and the rest are joined with spaces. For example,
        // {"Foo","hello","there"} gives "hello there", and {"Foo"} alone gives an empty message.
        ArrayList<String> messageList = new ArrayList<>(Arrays.asList(args));
        messageList.remove(0);
        String message = String.join(" ", messageList);

        message = service.parsePlaceholder(user, streamer, message);
        message = service.getPlaceholderProxy().parseProxyPAPI(user, message);
        service.getTwitchBot(streamer).sendTwitchMessage(message, user.getName());
    }
}
