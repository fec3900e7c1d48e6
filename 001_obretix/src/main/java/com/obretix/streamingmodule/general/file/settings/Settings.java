/*
 * Forms the root of the settings tree as a Jackson bean whose nested option objects and lists
 * start with defaults, so a fresh or partial document still yields non-null sections. Unknown keys
 * are ignored. Each getter hands out the live object or list rather than a copy, so a caller that
 * mutates a returned list changes the settings themselves. Setters store values as given, with no
 * null or content checks.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Settings {

    private boolean debug = false;
    private DropOptions dropOptions = new DropOptions();
    /**
     * When a document contains this key, Jackson passes a new list to the setter, which replaces
     * these defaults rather than adding to them; an empty array therefore leaves no blacklisted
     * worlds.
     */
    private ArrayList<String> blacklistWorlds = new ArrayList<>(Arrays.asList("ExampleWordName2", "FarmWorldName2"));
    /**
     * Each entry packs several commands into one string separated by " | ", with %player%,
     * %streamer% and %twitchuser% tokens left for later substitution; nothing in this class splits
     * or expands them.
     */
    private ArrayList<String> drops = new ArrayList<>(Arrays.asList("give %player% emerald 3 | smprivate %player% You got &63&f emeralds for watching %streamer% on twitch! | sendtwitch %streamer% @%twitchuser%  got 3 emeralds!",
                                           "give %player% diamond 2 | smprivate %player% You got &62&f diamonds for watching %streamer% on twitch! | sendtwitch %streamer% @%twitchuser%  got 2 diamonds!",
                                           "give %player% coal_block 1 | smprivate %player% You got &61&f block of coal for watching %streamer% on twitch! | sendtwitch %streamer% @%twitchuser%  got 1 block of coal!"));
    private ArrayList<String> alwaysCommands = new ArrayList<>(Arrays.asList("smpublic By watching &6%streamer%&f on Twitch, viewers have received drops", "sendtwitch %streamer% Drops were given to the viewers!"));
    private SQLSettings sqlSettings = new SQLSettings();
    /**
     * Formatting gives "[%twitchuser% (%twitchplayer%)](%twitchcolor%):&f %twitchmessage%"; the
     * digits in %1s to %4s are minimum widths of one to four, not positions, so the arguments fill
     * left to right, and each token is longer than four characters, so none is padded.
     */
    private String twitchChatFormat = String.format("[%1s (%2s)](%3s):&f %4s", "%twitchuser%", "%twitchplayer%", "%twitchcolor%", "%twitchmessage%");
    private WatchTime watchTime = new WatchTime();
    private Placeholder placeholder = new Placeholder();
    private Discord discord = new Discord();
    private boolean streamerListOnJoin = true;
    /**
     * List.of returns an immutable list, so wrapping it in an ArrayList keeps the default list
     * editable through getBlacklistTwitchChannel.
     */
    private List<String> blacklistTwitchChannel = new ArrayList<>(List.of("moobot", "nightbot", "streamlabs", "streamelements", "phantombot", "wizebot", "botisimo", "coebot", "deepbot"));
    /**
     * %streamer% appears twice, in the shown text and in the link target, so replacing every
     * occurrence fills both.
     */
    private String onlineStreamerFormat = "[&b&n%streamer% - [link]](www.twitch.tv/%streamer%)";
    private ProxySettings proxySettings = new ProxySettings();

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public DropOptions getDropOptions() {
        return dropOptions;
    }

    /**
     * Passing null stores null, after which getDropOptions returns null.
     */
    public void setDropOptions(DropOptions dropOptions) {
        this.dropOptions = dropOptions;
    }

    /**
     * The getter is typed as List while the field and setter use ArrayList, and callers receive
     * the same live list.
     */
    public List<String> getBlacklistWorlds() {
        return blacklistWorlds;
    }

    public void setBlacklistWorlds(ArrayList<String> blacklistWorlds) {
        this.blacklistWorlds = blacklistWorlds;
    }

    public ArrayList<String> getDrops() {
        return drops;
    }

    public void setDrops(ArrayList<String> drops) {
        this.drops = drops;
    }

    public SQLSettings getSqlSettings() {
        return sqlSettings;
    }

    public void setSqlSettings(SQLSettings sqlSettings) {
        this.sqlSettings = sqlSettings;
    }

    public String getTwitchChatFormat() {
        return twitchChatFormat;
    }

    public void setTwitchChatFormat(String twitchChatFormat) {
        this.twitchChatFormat = twitchChatFormat;
    }

    public WatchTime getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(WatchTime watchTime) {
        this.watchTime = watchTime;
    }

    public Placeholder getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Placeholder placeholder) {
        this.placeholder = placeholder;
    }

    public Discord getDiscord() {
        return discord;
    }

    public void setDiscord(Discord discord) {
        this.discord = discord;
    }

    public boolean isStreamerListOnJoin() {
        return streamerListOnJoin;
    }

    public void setStreamerListOnJoin(boolean streamerListOnJoin) {
        this.streamerListOnJoin = streamerListOnJoin;
    }

    public List<String> getBlacklistTwitchChannel() {
        return blacklistTwitchChannel;
    }

    public void setBlacklistTwitchChannel(List<String> blacklistTwitchChannel) {
        this.blacklistTwitchChannel = blacklistTwitchChannel;
    }

    public String getOnlineStreamerFormat() {
        return onlineStreamerFormat;
    }

    public void setOnlineStreamerFormat(String onlineStreamerFormat) {
        this.onlineStreamerFormat = onlineStreamerFormat;
    }

    public ProxySettings getProxySettings() {
        return proxySettings;
    }

    public void setProxySettings(ProxySettings proxySettings) {
        this.proxySettings = proxySettings;
    }

    public ArrayList<String> getAlwaysCommands() {
        return alwaysCommands;
    }

    public void setAlwaysCommands(ArrayList<String> alwaysCommands) {
        this.alwaysCommands = alwaysCommands;
    }
}
