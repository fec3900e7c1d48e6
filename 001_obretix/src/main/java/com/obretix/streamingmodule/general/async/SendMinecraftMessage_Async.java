package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.ModuleUser;

/**
 * Sends one message to a user; a user who has left in the meantime gets nothing.
 */
public class SendMinecraftMessage_Async implements Runnable {

    private final ModuleUser user;
    private final String message;

    public SendMinecraftMessage_Async(final ModuleUser user, final String message) {
        this.user = user;
        this.message = message;
    }

    @Override
    public void run() {
        if (user.isOnline()) {
            user.sendMessage(message);
        }
    }
}
