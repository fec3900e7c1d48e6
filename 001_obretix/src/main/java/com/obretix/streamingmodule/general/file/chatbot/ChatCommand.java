/*
 * Describes one chat command: its trigger word, an on/off flag, the command lines in mcCommandList
 * with placeholder tokens, watch-time options, and which streamers and users it applies to. Each
 * list defaults to a mutable copy, and the getters return the live list, so callers can edit it in
 * place.
 */
package com.obretix.streamingmodule.general.file.chatbot;

import java.util.ArrayList;
import java.util.List;

public class ChatCommand {
    private String command = "viewtime";
    private boolean enabled = true;
    /**
     * List.of alone is immutable, so the ArrayList copy lets the list be changed through
     * getMcCommandList.
     */
    private List<String> mcCommandList = new ArrayList<>(List.of("sendtwitch %streamer% @%twitchuser% have watched Twitch streams for %watchtime% minutes and got %dropsamount% drops"));
    /**
     * A "*" entry in streamer or user admits every name.
     */
    private List<String> streamer = new ArrayList<>(List.of("*"));
    private List<String> user = new ArrayList<>(List.of("*"));
    private WatchTimeOption options = new WatchTimeOption();

    public ChatCommand() {
    }

    public ChatCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getMcCommandList() {
        return mcCommandList;
    }

    public void setMcCommandList(List<String> mcCommandList) {
        this.mcCommandList = mcCommandList;
    }

    public List<String> getUser() {
        return user;
    }

    public void setUser(List<String> user) {
        this.user = user;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isUserAllowed(String username) {
        // True when any entry is "*" or any entry equals the name ignoring case; for example, with
        // user ["Alice"], "alice" passes and "bob" fails.
        return (user.stream().anyMatch(entry -> "*".contains(entry)) || user.stream().anyMatch(username::equalsIgnoreCase));
    }

    /**
     * Applies the same matching rules as isUserAllowed to the streamer list.
     */
    public boolean isStreamerAllowed(String username) {
        return (streamer.stream().anyMatch(entry -> "*".contains(entry)) || streamer.stream().anyMatch(username::equalsIgnoreCase));
    }

    public List<String> getStreamer() {
        return streamer;
    }

    public void setStreamer(List<String> streamer) {
        this.streamer = streamer;
    }

    public WatchTimeOption getOptions() {
        return options;
    }

    public void setOptions(WatchTimeOption options) {
        this.options = options;
    }
}
