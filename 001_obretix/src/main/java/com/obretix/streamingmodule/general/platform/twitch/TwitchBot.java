/*
 * Connects one streamer's Twitch channel to the module. It builds a Twitch client with chat, Helix
 * and PubSub enabled from a bot token, joins the streamer's channel, and forwards chat messages
 * and channel-point redemptions to TwitchFunctions. Helix queries report whether the channel is
 * live, whether it carries certain tags, who is in chat and whether a user follows. The client and
 * credential are replaced together on reload, and the constructor calls reload, so a client exists
 * once construction returns. getTwitchViewer chains the chatter lookup, user mapping and follower
 * checks to pick drop recipients.
 */
package com.obretix.streamingmodule.general.platform.twitch;

import com.github.philippheuer.credentialmanager.domain.OAuth2Credential;
import com.github.philippheuer.events4j.simple.SimpleEventHandler;
import com.obretix.streamingmodule.external.twitch4j.TwitchClient;
import com.obretix.streamingmodule.external.twitch4j.TwitchClientBuilder;
import com.obretix.streamingmodule.external.twitch4j.chat.events.channel.ChannelMessageEvent;
import com.obretix.streamingmodule.external.twitch4j.eventsub.events.ChannelPollEndEvent;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.Chatter;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.ChattersList;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.InboundFollow;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.InboundFollowers;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.Stream;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.StreamList;
import com.obretix.streamingmodule.external.twitch4j.pubsub.events.RewardRedeemedEvent;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class TwitchBot {

    private final ServiceHandler service;
    /**
     * Rebuilt by reload(botName, oAuth); serves as the chat login, the default auth token and the
     * token passed to every Helix and PubSub call.
     */
    private OAuth2Credential credential;
    /**
     * Null only until the first reload completes; every other method dereferences it without a
     * check.
     */
    private TwitchClient twitchClient;
    private String botName;
    private final TwitchFunctions functions;
    private final Streamer streamer;

    public TwitchBot(ServiceHandler service, Streamer streamer, String botName, String oAuth) {
        this.service = service;
        this.streamer = streamer;
        this.functions = new TwitchFunctions(service);
        // Must come after functions and streamer are assigned, because reload reaches joinChannel,
        // which uses both.
        reload(botName, oAuth);
    }

    public void reload(String botName, String oAuth) {
        this.botName = botName;
        this.credential = new OAuth2Credential("twitch", oAuth);
        reload();
    }

    /**
     * Disconnects the previous client, then builds a new one from the stored credential and
     * registers every listener again on its event manager.
     */
    public void reload() {
        // On first construction there is no client yet; later reloads close the old chat and
        // PubSub connections before replacing the client.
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

        // Listeners are registered on the new client's event manager, so handlers attached to a
        // discarded client are not carried over.
        joinChannel();
    }

    private void joinChannel() {
        twitchClient.getChat().joinChannel(streamer.getName());

        try {
            this.twitchClient.getEventManager().onEvent(ChannelMessageEvent.class, event -> {
                // Fallback color used when the message carries no color tag.
                String colorText = "#b9a3e3";
                if (event.getMessageEvent().getTagValue("color").isPresent()) {
                    colorText = (String) event.getMessageEvent().getTagValue("color").get();
                }
                // The display-name tag is preferred, falling back to the login name; the login is
                // also passed separately as the last argument.
                functions.runChatCommands(event.getChannel().getName(), event.getMessageEvent().getTagValue("display-name").orElse(event.getUser().getName()), event.getMessage(), colorText, event.getUser().getName());
            });
        } catch (Exception e) {
            service.debug("Twitch chat color: " + e.getMessage());
        }

        try {
            // Each listener block has its own try, so a failed channel-ID lookup or subscription
            // here is only logged and chat handling stays registered.
            this.twitchClient.getPubSub().listenForChannelPointsRedemptionEvents(this.credential, functions.getChannelID(streamer.getName()));
            this.twitchClient.getEventManager().onEvent(RewardRedeemedEvent.class, event -> {
                functions.sendTwitchRewards(streamer.getName(), event.getRedemption().getUser().getDisplayName(), event.getRedemption().getReward().getTitle(), event.getRedemption().getUserInput(), event.getRedemption().getUser().getLogin());
            });
        } catch (Exception e) {
            service.debug("Twitch rewards: " + e.getMessage());
        }

        try {
            this.twitchClient.getEventManager().onEvent(ChannelPollEndEvent.class, event -> {
            });
        } catch (Exception e) {
            service.debug("Twitch Poll End: " + e.getMessage());
        }
    }

    public boolean isOnline(String broadcaster) {
        try {
            // Requests at most one stream filtered by the streamer's login; an empty result means
            // the channel is offline.
            Optional<Stream> stream = twitchClient.getHelix().getStreams(credential.getAccessToken(), null, null, 1, null, null, null, Collections.singletonList(streamer.getName())).execute().getStreams().stream().findFirst();
            if (!stream.isPresent()) {
                return false;
            }

            // Any exception is logged and reported as offline rather than thrown.
            return stream.get().getUptime() != null;
        } catch (Exception e) {
            service.debug(e.getMessage());
            return false;
        }
    }

    public String getBotName() {
        return this.botName;
    }

    public void disconnect() {
        twitchClient.getChat().disconnect();
        twitchClient.getPubSub().disconnect();
    }

    public List<String> getTwitchChatters(String broadcaster) {
        // A single page of up to 1000 chatters with an empty cursor; the moderator ID is resolved
        // from the registered bot name.
        ChattersList list = twitchClient.getHelix().getChatters(credential.getAccessToken(), functions.getChannelID(broadcaster), functions.getChannelID(service.getTwitchRegisterService().getStreamerRegisterList().getBotName()), 1000, "").execute();

        // Both login and display name are lowercased and collected, so a viewer matches under
        // either form.
        List<String> myChattersTwitch = list.getChatters().stream().map(Chatter::getUserLogin).map(String::toLowerCase).collect(Collectors.toList());
        myChattersTwitch.addAll(list.getChatters().stream().map(Chatter::getUserName).map(String::toLowerCase).collect(Collectors.toList()));
        // The set removes duplicates, e.g. login "alice" and display name "Alice" become one
        // entry; list order is not kept.
        myChattersTwitch = new ArrayList<>(new HashSet<>(myChattersTwitch));

        service.debug("Twitch chatters: " + list.getChatters().size());

        Streamer streamer = service.getStreamerByName(broadcaster);
        // The broadcaster is removed unless their own dropFromOwnStream option is on; if no
        // Streamer is found under that name, the broadcaster stays in the list.
        if (streamer != null && !streamer.getSettings().getStreamerOptions().isDropFromOwnStream()) {
            myChattersTwitch.removeIf(value -> value.equalsIgnoreCase(broadcaster));
        }
        return myChattersTwitch;
    }

    public List<ModuleUser> getTwitchViewer(String broadcaster) {
        List<ModuleUser> users = new ArrayList<>();
        List<String> viewers = getTwitchChatters(broadcaster);

        for (String viewer : viewers) {
            // Chatters that do not map to a module user are skipped, as are users who have not
            // allowed drops.
            ModuleUser moduleViewer = service.getUserByPlatform(true, viewer);
            if (moduleViewer == null) {
                continue;
            }

            if (!moduleViewer.isDropsAllowed()) {
                continue;
            }

            // With the followers-only option off every remaining user qualifies; otherwise each
            // user costs one Helix follower lookup.
            if (!service.getSettings().getDropOptions().isDropsOnlyForFollower() || isFollower(moduleViewer.getPlatformName())) {
                users.add(moduleViewer);
            }
        }

        return users;
    }

    public void sendTwitchMessage(String message, String playerName) {
        // Placeholders in the message are resolved for playerName before it is sent to the
        // streamer's channel.
        twitchClient.getChat().sendMessage(streamer.getName(), service.parsePAPI(message, playerName));
    }

    public boolean isGlobalStreamerTwitchTag() {
        try {
            Optional<Stream> stream = twitchClient.getHelix().getStreams(credential.getAccessToken(), null, null, 1, null, null, null, Collections.singletonList(streamer.getName())).execute().getStreams().stream().findFirst();
            if (!stream.isPresent()) {
                return false;
            }

            // True if any tag equals either name, ignoring case; exceptions are logged and give
            // false.
            return stream.get().getTags().stream().anyMatch(tag -> "StreamingModule".equalsIgnoreCase(tag)) ||
                    stream.get().getTags().stream().anyMatch(tag -> "StreamingDrops".equalsIgnoreCase(tag));
        } catch (Exception e) {
            service.debug(e.getMessage());
            return false;
        }
    }

    public boolean isFollower(String username) {
        // The streamer counts as their own follower, and a missing streamer lets everyone pass.
        if (this.streamer == null || username.equalsIgnoreCase(this.streamer.getName())) {
            return true;
        }

        // Filters the follower list to one user ID with limit 1; a non-empty result means that
        // user follows. Unlike the stream checks, exceptions here are not caught.
        List<InboundFollow> twitchFollower = twitchClient.getHelix().getChannelFollowers(this.credential.getAccessToken(), functions.getChannelID(streamer.getName()), functions.getChannelID(username), 1, null).execute().getFollows();
        return twitchFollower != null && !twitchFollower.isEmpty();
    }
}
