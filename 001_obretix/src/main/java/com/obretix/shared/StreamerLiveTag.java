package com.obretix.shared;

import java.util.UUID;

/**
 * The live tag of one streamer's player, sent from the proxy to the backend servers.
 */
public class StreamerLiveTag {
    private final String name;
    private final UUID uuid;
    private final String liveTag;

    public StreamerLiveTag(String name, UUID uuid, String liveTag) {
        this.name = name;
        this.uuid = uuid;
        this.liveTag = liveTag;
    }

    public String getName() {
        return name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getLiveTag() {
        return liveTag;
    }
}
