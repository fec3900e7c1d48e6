/*
 * Describes one reward by a title, a list of command strings and a WatchTimeOption. Each field has
 * a placeholder default and plain accessors.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;
import com.obretix.streamingmodule.general.file.chatbot.WatchTimeOption;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TwitchReward {
    private String rewardTitle = "your reward title";
    /**
     * List.of returns an immutable list, so it is copied into an ArrayList to let callers add or
     * remove commands through getCommands.
     */
    private List<String> commands = new ArrayList<>(List.of("smpublic This is a public broadcast as example"));
    /**
     * Built with its no-arg constructor, so the field is not null unless a setter passes null.
     */
    private WatchTimeOption watchTimeOption = new WatchTimeOption();

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public WatchTimeOption getWatchTimeOption() {
        return watchTimeOption;
    }

    public void setWatchTimeOption(WatchTimeOption watchTimeOption) {
        this.watchTimeOption = watchTimeOption;
    }
}
