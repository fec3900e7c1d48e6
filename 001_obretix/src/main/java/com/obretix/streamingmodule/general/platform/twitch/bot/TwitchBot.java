/*
 * Keeps one Twitch client per streamer, built from a bot login and OAuth token with chat, Helix
 * and PubSub enabled. On each build it joins the streamer's chat and sends chat messages and
 * channel-point redemptions to handlers that share one TwitchFunctions instance. The other methods
 * query Helix through the same client and token. They check whether the streamer is live or
 * carries given stream tags, list chatters, filter them into eligible module users and send chat
 * messages as the bot. The constructor builds the client, so the query methods can be used once
 * construction returns.
 */
package com.obretix.streamingmodule.general.platform.twitch.bot;

import com.github.philippheuer.credentialmanager.domain.OAuth2Credential;
import com.github.philippheuer.events4j.simple.SimpleEventHandler;
import com.obretix.streamingmodule.external.twitch4j.TwitchClient;
import com.obretix.streamingmodule.external.twitch4j.TwitchClientBuilder;
import com.obretix.streamingmodule.external.twitch4j.chat.events.channel.ChannelMessageEvent;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.ChatMessage;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.Chatter;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.ChattersList;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.InboundFollow;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.InboundFollowers;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.Stream;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.StreamList;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.User;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.UserList;
import com.obretix.streamingmodule.external.twitch4j.pubsub.events.RewardRedeemedEvent;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.TwitchFunctions;
import com.obretix.streamingmodule.general.platform.twitch.bot.event.TwitchChannelMessageEvent;
import com.obretix.streamingmodule.general.platform.twitch.bot.event.TwitchRewardRedeemedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class TwitchBot {
    private final ServiceHandler service;
    /**
     * Replaced by reload(String, String); the client is rebuilt from the current value each time.
     */
    private OAuth2Credential credential;
    private TwitchClient twitchClient;
    private String botName;

    private final TwitchFunctions functions;

    private final Streamer streamer;

    /**
     * Calls reload last, after functions is set, because joinChannel passes functions to the chat
     * and reward handlers.
     */
    public TwitchBot(ServiceHandler service, Streamer streamer, String botName, String oAuth) {
        this.service = service;
        this.streamer = streamer;
        this.functions = new TwitchFunctions(service);
        reload(botName, oAuth);
    }

    public void reload(String botName, String oAuth) {
        this.botName = botName;
        // The first argument names the identity provider; the same token serves as chat login and
        // as the default Helix token in reload().
        this.credential = new OAuth2Credential("twitch", oAuth);
        reload();
    }

    /**
     * Closes the previous client, then builds a fresh one and registers the listeners on it, so no
     * listener or connection carries over from a previous client.
     */
    public void reload() {
        // Null only on the first build, called from the constructor.
        if (this.twitchClient != null) {
            disconnect();
        }
        this.twitchClient = TwitchClientBuilder.builder()
                .withEnableChat(true)
                .withEnableHelix(true)
                .withEnablePubSub(true)
                .withChatAccount(credential)
                .withDefaultAuthToken(credential)
                .withDefaultEventHandler(SimpleEventHandler.class)
                .build();

        joinChannel();
    }

    private void joinChannel(){
        // Only join the streamer's channel when it is not the bot account itself
        if (!streamer.getName().equalsIgnoreCase(botName)){
            twitchClient.getChat().joinChannel(streamer.getName());
        }

        twitchClient.getEventManager().onEvent(ChannelMessageEvent.class, new TwitchChannelMessageEvent(functions, service));

        // If the channel ID lookup or the PubSub subscription throws, the reward handler is never
        // registered and only chat handling stays active.
        try {
            twitchClient.getPubSub().listenForChannelPointsRedemptionEvents(credential, getChannelID(streamer.getName()));
            twitchClient.getEventManager().onEvent(RewardRedeemedEvent.class, new TwitchRewardRedeemedEvent(functions, service, streamer));
        } catch (Exception e) {
            service.debug("Twitch rewards: " + e.getMessage());
        }
    }

    public boolean isOnline(String broadcaster){
        try {
            // Asks Helix for at most one stream of the bound streamer's login; Helix lists only
            // live streams, so an offline channel yields no entry.
            Optional<Stream> stream = twitchClient.getHelix().getStreams(credential.getAccessToken(), null, null,
                    1,
                    null,
                    null,
                    null,
                    Collections.singletonList(streamer.getName())).execute().getStreams().stream().findFirst();
            if (!stream.isPresent()) {
                return false;
            }
            // A listed stream with an uptime counts as online.
            return (stream.get().getUptime() != null);
        }catch(Exception e){
            service.debug(e.getMessage());
            return false;
        }
    }

    public String getBotName() {
        return botName;
    }

    public void disconnect() {
        twitchClient.close();
    }

    public List<String> getTwitchChatters(String broadcaster) {
        // Helix needs a broadcaster ID and a moderator ID; the moderator is the bot name from the
        // register list, and up to 1000 chatters are fetched in one page with an empty cursor.
        ChattersList list = twitchClient.getHelix().getChatters(
                credential.getAccessToken(),
                getChannelID(broadcaster),
                getChannelID(service.getTwitchRegisterService().getStreamerRegisterList().getBotName()),
                1000,
                "").execute();

        // Login and display name both go in lower case so a lookup by either matches. The HashSet
        // pass drops duplicates and loses order, e.g. login "abc" and display name "ABC" collapse
        // to one entry.
        List<String> myChattersTwitch = list.getChatters().stream().map(Chatter::getUserLogin).map(String::toLowerCase).collect(Collectors.toList());
        myChattersTwitch.addAll(list.getChatters().stream().map(Chatter::getUserName).map(String::toLowerCase).collect(Collectors.toList()));
        myChattersTwitch = new ArrayList<>(new HashSet<>(myChattersTwitch));
        service.debug("Twitch chatters: " + list.getChatters().size());
        // Streamers only get drops from their own stream if enabled
        Streamer streamer = service.getStreamerByName(broadcaster);
        if (streamer != null) {
            if (!streamer.getSettings().getStreamerOptions().isDropFromOwnStream()) {
                // Remove Streamer from online List
                myChattersTwitch.removeIf(value -> value.equalsIgnoreCase(broadcaster));
            }
        }
        return myChattersTwitch;
    }

    public List<ModuleUser> getTwitchViewer(String broadcaster) {
        List<ModuleUser> users = new ArrayList<>();
        List<String> viewers = getTwitchChatters(broadcaster);
        for (String viewer : viewers) {
            ModuleUser moduleViewer = service.getUserByPlatform(true, viewer);
            if (moduleViewer != null) {
                if (moduleViewer.isDropsAllowed()) {
                    // isFollower, and with it a Helix request per viewer, runs only when drops are
                    // limited to followers.
                    if (!service.getSettings().getDropOptions().isDropsOnlyForFollower() || isFollower(moduleViewer.getPlatformName())) {
                        users.add(moduleViewer);
                    }
                }
            }
        }
        return users;
    }

    public void sendTwitchMessage(String message, String playerName) {
        // Sends through Helix as the bot after running the text through parsePAPI for the player;
        // both IDs are looked up on every call, so each message costs two user lookups plus the
        // send.
        ChatMessage chatMessage = new ChatMessage(getChannelID(streamer.getName()), getChannelID(botName), service.parsePAPI(message, playerName), null);
        twitchClient.getHelix().sendChatMessage(credential.getAccessToken(), chatMessage).execute();
    }

    public boolean isGlobalStreamerTwitchTag() {
        try {
            Optional<Stream> stream = twitchClient.getHelix().getStreams(credential.getAccessToken(), null, null,
                    1,
                    null,
                    null,
                    null,
                    Collections.singletonList(streamer.getName())).execute().getStreams().stream().findFirst();
            if (!stream.isPresent()) {
                return false;
            }
            // True when the live stream has the tag StreamingModule or StreamingDrops, compared
            // ignoring case; an offline channel returns false above.
            return stream.get().getTags().stream().anyMatch(tag -> "StreamingModule".equalsIgnoreCase(tag)) || stream.get().getTags().stream().anyMatch(tag -> "StreamingDrops".equalsIgnoreCase(tag));
        }catch(Exception e){
            service.debug(e.getMessage());
            return false;
        }
    }

    public boolean isFollower(String username) {
        // The streamer always counts as their own follower, and anyone counts as one when no
        // streamer is bound.
        if (streamer != null && !username.equalsIgnoreCase(streamer.getName())) {
            // Filtering the channel's followers by the user's ID with page size 1 returns one
            // entry if that user follows and none otherwise.
            List<InboundFollow> twitchFollower = twitchClient.getHelix().getChannelFollowers(credential.getAccessToken(), getChannelID(streamer.getName()), getChannelID(username), 1, null).execute().getFollows();
            return twitchFollower != null && !twitchFollower.isEmpty();
        } else {
            return true;
        }
    }

    public String getChannelID(String channel) {
        // Looks up by login name, so the name must exist on Twitch: an empty result makes get(0)
        // throw.
        UserList users = this.twitchClient.getHelix().getUsers(null, null, List.of(channel)).execute();
        return users.getUsers().get(0).getId();
    }
}
