/*
 * Handles channel-point redemptions received over PubSub. It hands the bound streamer, the
 * redeemer's display name and login, the reward title and the user input to
 * TwitchFunctions.sendTwitchRewards. Exceptions are only logged with a "Twitch rewards" prefix.
 */
package com.obretix.streamingmodule.general.platform.twitch.bot.event;

import com.obretix.streamingmodule.external.twitch4j.pubsub.events.RewardRedeemedEvent;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.TwitchFunctions;

import java.util.function.Consumer;

public class TwitchRewardRedeemedEvent implements Consumer<RewardRedeemedEvent> {

    private final TwitchFunctions functions;
    private final ServiceHandler service;
    private final Streamer streamer;
    public TwitchRewardRedeemedEvent(TwitchFunctions functions, ServiceHandler service, Streamer streamer){
        this.functions = functions;
        this.service = service;
        // Fixed per handler; TwitchBot creates one handler per client build, for its own streamer.
        this.streamer = streamer;
    }

    @Override
    public void accept(RewardRedeemedEvent event) {
        try {
            // Display name is used for showing the redeemer and login as the stable identifier;
            // user input is passed on unchanged.
            functions.sendTwitchRewards(streamer,
                    event.getRedemption().getUser().getDisplayName(),
                    event.getRedemption().getReward().getTitle(),
                    event.getRedemption().getUserInput(),
                    event.getRedemption().getUser().getLogin());
        } catch (Exception e) {
            service.debug("Twitch rewards: " + e.getMessage());
        }
    }
}
