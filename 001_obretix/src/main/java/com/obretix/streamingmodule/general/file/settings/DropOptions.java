/*
 * Holds the drop settings that Settings nests under dropOptions, bound by Jackson with unknown
 * keys ignored and field initializers as defaults for absent keys. Only the interval getter
 * adjusts a value. The other numbers and flags pass through unchecked, so zero or negative chances
 * and counts reach callers as stored.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnore;
import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DropOptions {

    private int interval = 60;
    private int dropChance = 10;
    private int randomDrops = 1;
    private boolean allowMultiStreams = true;
    /**
     * Jackson ignores this whole property for both reading and writing, so a document can neither
     * set nor show it; it stays false unless code calls the setter.
     */
    @JsonIgnore
    private boolean dropsOnlyForOnlinePlayer = false;
    private boolean dropsOnlyForFollower = false;
    private boolean useAlwaysCommands = false;

    /**
     * A stored value below 1 is clamped, so an interval of 0 or -5 both read as 1 while the field
     * keeps the raw number; because Jackson serializes through getters, writing this object back
     * would save 1.
     */
    public int getInterval() {
        if(interval < 1)
            return 1;
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getDropChance() {
        return dropChance;
    }

    public void setDropChance(int dropChance) {
        this.dropChance = dropChance;
    }

    public int getRandomDrops() {
        return randomDrops;
    }

    public void setRandomDrops(int randomDrops) {
        this.randomDrops = randomDrops;
    }

    public boolean isAllowMultiStreams() {
        return allowMultiStreams;
    }

    public void setAllowMultiStreams(boolean allowMultiStreams) {
        this.allowMultiStreams = allowMultiStreams;
    }

    public boolean isDropsOnlyForOnlinePlayer() {
        return dropsOnlyForOnlinePlayer;
    }

    public void setDropsOnlyForOnlinePlayer(boolean dropsOnlyForOnlinePlayer) {
        this.dropsOnlyForOnlinePlayer = dropsOnlyForOnlinePlayer;
    }

    public boolean isDropsOnlyForFollower() {
        return dropsOnlyForFollower;
    }

    public void setDropsOnlyForFollower(boolean dropsOnlyForFollower) {
        this.dropsOnlyForFollower = dropsOnlyForFollower;
    }

    public boolean isUseAlwaysCommands() {
        return useAlwaysCommands;
    }

    public void setUseAlwaysCommands(boolean useAlwaysCommands) {
        this.useAlwaysCommands = useAlwaysCommands;
    }
}
