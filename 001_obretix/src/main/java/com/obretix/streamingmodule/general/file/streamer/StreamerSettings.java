/*
 * Groups a streamer's option switches with a list of Twitch reward definitions. The getters return
 * the held objects themselves, so callers change them in place.
 */
package com.obretix.streamingmodule.general.file.streamer;

import com.obretix.streamingmodule.external.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StreamerSettings {
    private StreamerOptions streamerOptions = new StreamerOptions();
    private List<TwitchReward> twitchRewards = new ArrayList<>();

    public StreamerSettings() {
        // Seeds one default TwitchReward, so a new settings object never starts with an empty
        // list. setTwitchRewards replaces the whole list, including this seeded entry.
        twitchRewards.add(new TwitchReward());
    }

    public StreamerOptions getStreamerOptions() {
        return streamerOptions;
    }

    public void setStreamerOptions(StreamerOptions streamerOptions) {
        this.streamerOptions = streamerOptions;
    }

    public List<TwitchReward> getTwitchRewards() {
        return twitchRewards;
    }

    public void setTwitchRewards(List<TwitchReward> twitchRewards) {
        this.twitchRewards = twitchRewards;
    }
}
