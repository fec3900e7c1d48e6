package com.obretix.streamingmodule.general.file.streamer.streamercontainer;

/**
 * A streamer's own bot account, kept with the encrypted metadata. Empty values mean none is set.
 */
public class CustomTwitchBot {
    private String botName = "";
    private String oAuth = "";

    public String getBotName() {
        return botName;
    }

    public String getoAuth() {
        return oAuth;
    }
}
