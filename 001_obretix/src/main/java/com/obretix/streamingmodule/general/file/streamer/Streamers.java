/*
 * Root object of the streamer list file, read by Jackson. A file without the streamers key gives
 * an empty list rather than null.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The streamer.yml file: the listed streamers with their settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Streamers {

    /**
     * A mutable list that callers iterate directly, for example
     * TwitchFunctions.generateOnlineStatus.
     */
    private List<Streamer> streamers = new ArrayList<>();

    public List<Streamer> getStreamers() {
        return streamers;
    }

    public void setStreamers(List<Streamer> streamers) {
        this.streamers = streamers;
    }
}
