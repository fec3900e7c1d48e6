/*
 * Holds the player-facing message texts as a mutable bean that Jackson can bind from and to a
 * configuration document. Each field initializer supplies the text used when the document omits
 * that key. Texts are stored raw: & sequences, %name% tokens and bracket-link markup pass through
 * untouched, so callers replace tokens and render codes themselves. Discord texts sit in a nested
 * DiscordMessage object held by reference, and no value is validated, so a document can set any
 * field to an empty string or null.
 */
package com.obretix.streamingmodule.general.file.message;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

/**
 * Keys in the document that match no property here are skipped instead of failing the whole bind,
 * so a file with extra entries still loads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Messages {
    /**
     * When a bound document lacks a key, the field keeps its initializer, because Jackson starts
     * from the implicit no-argument constructor and calls only the setters for keys that are
     * present.
     */
    private String reloadMessage = "&2The configuration was reloaded!";
    private String fileError = "&4The configuration could not be reloaded! Please check the console for more information...";
    /**
     * The & sequences are part of the stored text, and this class never translates them.
     */
    private String noPermission = "&4You do not have the permission for this command!";
    private String playerLinked = "&2Your account has been linked to your twitch channel";
    private String alreadyInUse = "&4This account is already linked by another user!";
    /**
     * %twitchuser% is a literal token kept in the string, and getConnectedWith returns it
     * unreplaced.
     */
    private String connectedWith = "Connected with: &2%twitchuser%";
    /**
     * The trailing space lets a caller append a name straight after the label; streamerLive keeps
     * the same trailing space, and trimming either would join label and name.
     */
    private String streamer = "&6Streamer: ";
    private String streamerAdded = "&2The streamer was added to the list!";
    private String streamerRemove = "&4The streamer was removed from the list!";
    private String noStreamerFound = "&4Streamer not found in list!";
    private String notFound = "&4Not found!";
    private String valueChanged = "&2The value was changed!";
    /**
     * String.format fills %1s, which is a minimum width of one rather than a position, with the
     * token, giving "&6You have received &f%dropsamount%&6 drops"; the token is longer than one
     * character, so no padding is added.
     */
    private String dropsReceived = String.format("&6You have received &f%1s&6 drops", "%dropsamount%");
    private String noStreamerLive = "&9No streamer is currently live";
    private String streamerLive = "&6Currently live: ";
    private String enabledText = "&2The value is enabled!";
    private String disabledText = "&4The value is disabled!";
    /**
     * Formatted the same way, this yields "&6You will get %opendrops% offline drops".
     */
    private String openDrops = String.format("&6You will get %1s offline drops", "%opendrops%");
    private String noOfflineDrops = "&2You have got all drops :)";
    private String chatCommandAlreadyUsed = "You already used this chat command. You can not use this again!";
    private String chatCommandNotEnoughTime = "You need more watch time to use this command. Please try again later!";
    /**
     * Formatted the same way, this yields "The next drop will be given in under %sm_nextdrop%
     * minutes".
     */
    private String nextDrop = String.format("The next drop will be given in under %1s minutes", "%sm_nextdrop%");
    /**
     * %streamer% is the only token here, and it stays literal until a caller replaces it.
     */
    private String liveAnnouncement = "&6The streamer &2%streamer% &6is now live...";
    private String actionExecuted = "&2The action was executed!";
    /**
     * The [text](action) markup, including the space after /twitch inside the parentheses, is one
     * raw value that this class does not parse, so edits to the default have to keep the brackets
     * and parentheses paired.
     */
    private String twitchConnection = "&4❤ &6Link your twitch channel with &d[\"/twitch <your twitch name>\"](suggest_command=/twitch ) &6to get twitch drops &4❤";
    private String searching = "Searching....";
    /**
     * Each of the two module key texts carries one token, %modulekey% and %modulekeystatus%
     * respectively.
     */
    private String moduleKeyText = "&6Your ModuleKey:&f %modulekey%";
    private String moduleKeyStatusText = "&6Messages:&f %modulekeystatus%";
    /**
     * Created eagerly so getDiscord returns an instance even when the document has no discord
     * section; an explicit null for that key in the document would replace it with null.
     */
    private DiscordMessage discord = new DiscordMessage();
    private String twitchMessageBotEnabled = "Bot enabled! Messages can be send by the bot in this channel";
    private String missingStreamerPermission = "&4This function is not available unless the streamer has given permission for it!";
    /**
     * These are short status markers, separate from the full sentences in enabledText and
     * disabledText; the space after the code in the enabled marker is part of the value.
     */
    private String enabled = "&2 ✔ (enabled)";
    private String disabled = "&4✘ (disabled)";

    /**
     * Jackson derives each property name from the getter and setter names, so renaming an accessor
     * changes the document key it maps to.
     */
    public String getReloadMessage() {
        return reloadMessage;
    }

    public void setReloadMessage(String reloadMessage) {
        this.reloadMessage = reloadMessage;
    }

    public String getNoPermission() {
        return noPermission;
    }

    public void setNoPermission(String noPermission) {
        this.noPermission = noPermission;
    }

    public String getPlayerLinked() {
        return playerLinked;
    }

    public void getPlayerLinked(String playerLinked) {
        this.playerLinked = playerLinked;
    }

    public String getAlreadyInUse() {
        return alreadyInUse;
    }

    public void setAlreadyInUse(String alreadyInUse) {
        this.alreadyInUse = alreadyInUse;
    }

    public void setPlayerLinked(String playerLinked) {
        this.playerLinked = playerLinked;
    }

    public String getConnectedWith() {
        return connectedWith;
    }

    public void setConnectedWith(String connectedWith) {
        this.connectedWith = connectedWith;
    }

    public String getStreamer() {
        return streamer;
    }

    public void setStreamer(String streamer) {
        this.streamer = streamer;
    }

    public String getStreamerAdded() {
        return streamerAdded;
    }

    public void setStreamerAdded(String streamerAdded) {
        this.streamerAdded = streamerAdded;
    }

    public String getStreamerRemove() {
        return streamerRemove;
    }

    public void setStreamerRemove(String streamerRemove) {
        this.streamerRemove = streamerRemove;
    }

    public String getNoStreamerFound() {
        return noStreamerFound;
    }

    public void setNoStreamerFound(String noStreamerFound) {
        this.noStreamerFound = noStreamerFound;
    }

    public String getNotFound() {
        return notFound;
    }

    public void setNotFound(String notFound) {
        this.notFound = notFound;
    }

    public String getValueChanged() {
        return valueChanged;
    }

    public void setValueChanged(String valueChanged) {
        this.valueChanged = valueChanged;
    }

    /**
     * Returns the template with %dropsamount% still present, as built by the initializer or as set
     * from the document.
     */
    public String getDropsReceived() {
        return dropsReceived;
    }

    public void setDropsReceived(String dropsReceived) {
        this.dropsReceived = dropsReceived;
    }

    public String getNoStreamerLive() {
        return noStreamerLive;
    }

    public void setNoStreamerLive(String noStreamerLive) {
        this.noStreamerLive = noStreamerLive;
    }

    public String getStreamerLive() {
        return streamerLive;
    }

    public void setStreamerLive(String streamerLive) {
        this.streamerLive = streamerLive;
    }

    public String getEnabledText() {
        return enabledText;
    }

    public void setEnabledText(String enabledText) {
        this.enabledText = enabledText;
    }

    public String getDisabledText() {
        return disabledText;
    }

    public void setDisabledText(String disabledText) {
        this.disabledText = disabledText;
    }

    public String getFileError() {
        return fileError;
    }

    public void setFileError(String fileError) {
        this.fileError = fileError;
    }

    public String getOpenDrops() {
        return openDrops;
    }

    public void setOpenDrops(String openDrops) {
        this.openDrops = openDrops;
    }

    public String getNoOfflineDrops() {
        return noOfflineDrops;
    }

    public void setNoOfflineDrops(String noOfflineDrops) {
        this.noOfflineDrops = noOfflineDrops;
    }

    public String getChatCommandAlreadyUsed() {
        return chatCommandAlreadyUsed;
    }

    public void setChatCommandAlreadyUsed(String chatCommandAlreadyUsed) {
        this.chatCommandAlreadyUsed = chatCommandAlreadyUsed;
    }

    public String getChatCommandNotEnoughTime() {
        return chatCommandNotEnoughTime;
    }

    public void setChatCommandNotEnoughTime(String chatCommandNotEnoughTime) {
        this.chatCommandNotEnoughTime = chatCommandNotEnoughTime;
    }

    public String getNextDrop() {
        return nextDrop;
    }

    public void setNextDrop(String nextDrop) {
        this.nextDrop = nextDrop;
    }

    /**
     * Returns the nested object itself rather than a copy, so changes made through it show up in
     * this Messages instance.
     */
    public DiscordMessage getDiscord() {
        return discord;
    }

    /**
     * There is no null check, so setDiscord(null) makes getDiscord return null.
     */
    public void setDiscord(DiscordMessage discord) {
        this.discord = discord;
    }

    public String getLiveAnnouncement() {
        return liveAnnouncement;
    }

    public void setLiveAnnouncement(String liveAnnouncement) {
        this.liveAnnouncement = liveAnnouncement;
    }

    public String getActionExecuted() {
        return actionExecuted;
    }

    public void setActionExecuted(String actionExecuted) {
        this.actionExecuted = actionExecuted;
    }

    public String getTwitchConnection() {
        return twitchConnection;
    }

    public void setTwitchConnection(String twitchConnection) {
        this.twitchConnection = twitchConnection;
    }

    public String getSearching() {
        return searching;
    }

    public void setSearching(String searching) {
        this.searching = searching;
    }

    public String getModuleKeyText() {
        return moduleKeyText;
    }

    public void setModuleKeyText(String moduleKeyText) {
        this.moduleKeyText = moduleKeyText;
    }

    public String getModuleKeyStatusText() {
        return moduleKeyStatusText;
    }

    public void setModuleKeyStatusText(String moduleKeyStatusText) {
        this.moduleKeyStatusText = moduleKeyStatusText;
    }

    public String getTwitchMessageBotEnabled() {
        return twitchMessageBotEnabled;
    }

    public void setTwitchMessageBotEnabled(String twitchMessageBotEnabled) {
        this.twitchMessageBotEnabled = twitchMessageBotEnabled;
    }

    public String getMissingStreamerPermission() {
        return missingStreamerPermission;
    }

    public void setMissingStreamerPermission(String missingStreamerPermission) {
        this.missingStreamerPermission = missingStreamerPermission;
    }

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }
}
