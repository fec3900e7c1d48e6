package com.obretix.streamingmodule.general.file.settings;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

/**
 * Watch time tracking. Every interval minutes each linked viewer of a live streamer gets interval
 * minutes added.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchTime {

    private boolean enabled = true;
    private int interval = 5;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
