package com.obretix.streamingmodule.general.platform.twitch.register;

/**
 * The bot account from the register list: its login and OAuth token.
 */
public class StreamerRegisterList {
    private String botName;
    private String oAuth;

    public String getBotName() {
        return botName;
    }

    public String getoAuth() {
        return oAuth;
    }
}
