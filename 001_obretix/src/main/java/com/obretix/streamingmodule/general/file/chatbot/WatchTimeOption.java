package com.obretix.streamingmodule.general.file.chatbot;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

/**
 * Limits for a chat command or reward: the watch time in minutes a viewer needs, and whether a
 * viewer may use it only once. The defaults set no limit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchTimeOption {

    private int watchTime = 0;
    private boolean onlyOnce = false;

    public int getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public boolean isOnlyOnce() {
        return onlyOnce;
    }

    public void setOnlyOnce(boolean onlyOnce) {
        this.onlyOnce = onlyOnce;
    }
}
