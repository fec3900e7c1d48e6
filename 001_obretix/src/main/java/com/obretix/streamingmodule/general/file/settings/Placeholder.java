/*
 * Tag texts read from the settings file; missing keys keep the defaults below.
 */
package com.obretix.streamingmodule.general.file.settings;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

/**
 * Texts the placeholders show for a streamer who is live or offline.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Placeholder {

    /**
     * Uses & colour codes and ends in a space, so text placed after the tag stays apart from it.
     */
    private String liveTag = "&5[LIVE]&f ";
    /**
     * Empty by default, so offline streamers show no tag.
     */
    private String offlineTag = "";

    public String getLiveTag() {
        return liveTag;
    }

    public void setLiveTag(String liveTag) {
        this.liveTag = liveTag;
    }

    public String getOfflineTag() {
        return offlineTag;
    }

    public void setOfflineTag(String offlineTag) {
        this.offlineTag = offlineTag;
    }
}
