/*
 * Holds the data that Streamer serializes to JSON and stores encrypted: a known-connection string,
 * a CustomTwitchBot, a message flag and a module key. The constructor creates the bot and then
 * calls init, which replaces the empty moduleKey with a random one.
 */
package com.obretix.streamingmodule.general.file.streamer.streamercontainer;

import java.security.SecureRandom;

public class StreamerContainer {
    private String knownConnection = "";
    private CustomTwitchBot twitchBot;
    private boolean twitchMessage = false;
    private String moduleKey = "";

    public StreamerContainer() {
        this.twitchBot = new CustomTwitchBot();
        init();
    }

    public String getKnownConnection() {
        return knownConnection;
    }

    public void setKnownConnection(String knownConnection) {
        this.knownConnection = knownConnection;
    }

    public boolean isTwitchMessage() {
        return twitchMessage;
    }

    public void setTwitchMessage(boolean twitchMessage) {
        this.twitchMessage = twitchMessage;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    private void init() {
        SecureRandom random = new SecureRandom();
        // nextInt(9000) yields 0 to 8999, so the key is "?" followed by one to four digits, such
        // as "?0" or "?8999". The same value can come up for different instances.
        setModuleKey("?" + random.nextInt(9000));
    }

    public CustomTwitchBot getTwitchBot() {
        return twitchBot;
    }

    public void setTwitchBot(CustomTwitchBot twitchBot) {
        this.twitchBot = twitchBot;
    }
}
