/*
 * Holds six on/off switches for a streamer as a plain bean of boolean getter and setter pairs,
 * with no logic linking them. Every flag starts true except commandFilter, which starts false.
 * JSON keys this class does not know are ignored on read instead of causing a failure.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StreamerOptions {
    private boolean botCommandEnabled = true;
    private boolean mcChatMessageEnabled = true;

    private boolean dropFromOwnStream = true;
    /**
     * This is the only switch that defaults to off.
     */
    private boolean commandFilter = false;
    private boolean useChatColor = true;
    private boolean twitchMessages = true;

    /**
     * Leaves every field at its initializer default, so an object built here, or read from JSON
     * that lacks a key, keeps those values.
     */
    public StreamerOptions() {

    }

    public boolean isBotCommandEnabled() {
        return botCommandEnabled;
    }

    public void setBotCommandEnabled(boolean botCommandEnabled) {
        this.botCommandEnabled = botCommandEnabled;
    }

    public boolean isMcChatMessageEnabled() {
        return mcChatMessageEnabled;
    }

    public void setMcChatMessageEnabled(boolean mcChatMessageEnabled) {
        this.mcChatMessageEnabled = mcChatMessageEnabled;
    }

    public boolean isDropFromOwnStream() {
        return dropFromOwnStream;
    }

    public void setDropFromOwnStream(boolean dropFromOwnStream) {
        this.dropFromOwnStream = dropFromOwnStream;
    }

    public boolean isCommandFilter() {
        return commandFilter;
    }

    public void setCommandFilter(boolean commandFilter) {
        this.commandFilter = commandFilter;
    }

    public boolean isUseChatColor() {
        return useChatColor;
    }

    public void setUseChatColor(boolean useChatColor) {
        this.useChatColor = useChatColor;
    }

    public boolean isTwitchMessages() {
        return twitchMessages;
    }

    public void setTwitchMessages(boolean twitchMessages) {
        this.twitchMessages = twitchMessages;
    }
}
