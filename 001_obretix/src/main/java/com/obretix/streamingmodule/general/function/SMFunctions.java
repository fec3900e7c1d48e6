/*
 * Gathers helper operations over one shared ServiceHandler. User lookups scan its in-memory user
 * list. Drop and watch-time queries read through its database manager. Outgoing messages go to its
 * scheduler as tasks instead of running inline. Streamer state lives in three shared structures on
 * the service: a live-status set and an announced set, both keyed by lowercased name, and a
 * streamer cache that syncStreamer and setStreamerValidation keep in step with the database.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.general.async.DiscordWebhookSender_Async;
import com.obretix.streamingmodule.general.async.SendMinecraftMessage_Async;
import com.obretix.streamingmodule.general.async.SendOfflineDrops_Async;
import com.obretix.streamingmodule.general.async.SendTwitchMessage_Async;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.database.WatchedTimeLog;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.streamercontainer.StreamerContainer;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class SMFunctions {

    private final ServiceHandler service;

    public SMFunctions(ServiceHandler service) {
        this.service = service;
    }

    /**
     * Matches case-insensitively, returns the first match in list order, and returns null when no
     * user matches.
     */
    public ModuleUser getUserByPlatformName(String platformName) {
        return service.getUserList().stream().filter(user -> user.getPlatformName().equalsIgnoreCase(platformName)).findFirst().orElse(null);
    }

    public ModuleUser getUserByMinecraftName(String minecraftName) {
        return service.getUserList().stream().filter(user -> user.getName().equalsIgnoreCase(minecraftName)).findFirst().orElse(null);
    }

    public ModuleUser getUserByUuid(UUID uuid) {
        // Users without a UUID are skipped, so a null argument never matches and yields null.
        return service.getUserList().stream().filter(user -> user.getUuid() != null && user.getUuid().equals(uuid)).findFirst().orElse(null);
    }

    //Check if it's allowed to save the TwitchName
    public boolean isTwitchNameInUse(ModuleUser user, String name) {
        ModuleUser tempUser = getUserByPlatformName(name);
        // Because && binds tighter than ||, the name counts as in use in two cases: another user
        // with a different name (case-insensitively) already holds it, or it is on the blacklist
        // in any letter case, whoever holds it. For example, user "Alex" re-saving a name held by
        // "alex" is allowed unless the name is blacklisted.
        return tempUser != null && !tempUser.getName().equalsIgnoreCase(user.getName()) || service.getSettings().getBlacklistTwitchChannel().stream().anyMatch(name::equalsIgnoreCase);

    }

    public int getDropsAmount(ModuleUser moduleUser) {
        List<DropHistory> list = service.getDatabaseManager().getDropsAmount(moduleUser);

        // A null result from the database counts as zero drops.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public List<DropHistory> getOpenDropsForUser(ModuleUser user) {
        return service.getDatabaseManager().getOpenDropsForUser(user);
    }

    public void sendOfflineDrops(ModuleUser user, boolean showMessage, boolean withDelay) {
        // The task runs 10 seconds later when a delay is requested, otherwise after 1 second.
        long delay = withDelay ? 10 : 1;
        service.getScheduler().schedule(new SendOfflineDrops_Async(service, user, showMessage), delay, TimeUnit.SECONDS);
    }

    public void sendStartingMessage(ModuleUser user) {
        // Only users whose changed flag is false get the connection message, 10 seconds later.
        if (!user.isChanged()) {
            service.getScheduler().schedule(new SendMinecraftMessage_Async(user, service.getMessages().getTwitchConnection()), 10, TimeUnit.SECONDS);
        }
    }

    public int getDropsTimeLeft() {
        // The interval minus the shared current-time counter; for example, an interval of 600 with
        // the counter at 150 gives 450.
        return service.getSettings().getDropOptions().getInterval() - service.getCurrentTime().get();
    }

    public boolean sendTwitchMessage(ModuleUser user, String[] args) {
        // Fewer than two arguments schedules nothing and returns false; otherwise the task is
        // queued with no delay.
        if (args.length >= 2) {
            service.getScheduler().schedule(new SendTwitchMessage_Async(service, user, args), 0, TimeUnit.SECONDS);
            return true;
        }
        return false;
    }

    public boolean sendTwitchMessage(String streamer, String message) {
        ModuleUser user = service.getUserByPlatform(false, streamer);
        // The UUID is cleared on the looked-up user before sending. The two-element array built
        // below always passes the length check in the other overload.
        user.setUuid(null);
        return sendTwitchMessage(user, new String[]{streamer, message});
    }

    public int getUserWatchTime(String platformName) {
        int amount = 0;
        List<WatchedTimeLog> log = service.getDatabaseManager().getUsersWatchTimeAll(platformName);
        // Sums the watch time from every log entry for this platform name, across all streamers.
        for (WatchedTimeLog item : log) {
            amount += item.getWatchTime();
        }
        return amount;
    }

    public int getUserWatchTime(String platformName, Streamer streamer) {
        WatchedTimeLog watchedTimeLog = service.getDatabaseManager().getUsersWatchTime(platformName, streamer);

        // When no log exists for this user and streamer pair, the result is zero.
        if (watchedTimeLog != null) {
            return watchedTimeLog.getWatchTime();
        }
        return 0;
    }

    public String getDiscordAvatar() {
        return "https://cdn.discordapp.com/attachments/691311505655988244/745923747114123284/StreamingLoots_Logo2.png";
    }

    public void addGlobalStreamerStatus(Streamer streamer) {
        // The console announcement and the webhook task fire only when the lowercased name is in
        // neither the live set nor the announced set. This repeats for as long as the name stays
        // out of the announced set.
        if (!service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase()) && !service.getLiveMessageSend().contains(streamer.getName().toLowerCase())) {
            service.getCommandService().console("smpublic " + service.parsePlaceholder(null, streamer, service.getMessages().getLiveAnnouncement()));
            service.getScheduler().schedule(new DiscordWebhookSender_Async(service, streamer), 0, TimeUnit.SECONDS);
            service.getLiveMessageSend().add(streamer.getName().toLowerCase());
        }
        // The name is marked live whether or not an announcement was sent.
        service.getStreamerLiveStatus().add(streamer.getName().toLowerCase());
    }

    public boolean isStreamerChatBotEnabled(Streamer streamer) {
        StreamerContainer metaData = service.getStreamerMetaData(streamer);
        // A streamer without metadata is treated as having the chat bot disabled.
        return metaData != null ? metaData.isTwitchMessage() : false;
    }

    public void resetStreamerMetaConnection(Streamer streamer) {
        if (streamer != null) {
            StreamerContainer container = service.getStreamerMetaData(streamer);
            if (container != null) {
                // The known connection is reset to the streamer's own name and chat messaging is
                // turned off. The container is then written back through addStreamerMetaData.
                container.setKnownConnection(streamer.getName());
                container.setTwitchMessage(false);

                service.addStreamerMetaData(streamer, container);
            }
        }
    }

    public void resetStreamerMetaConnection(ModuleUser user) {
        if (service.isStreamer(user.getPlatformName())) {
            Streamer streamer = service.getStreamerByName(user.getPlatformName());
            resetStreamerMetaConnection(streamer);
            // Runs after the reset so that the cache picks up the database's copy of the metadata.
            service.getFunctions().syncStreamer(streamer);
        }
    }

    public void syncStreamer(Streamer streamer) {
        Streamer dbStreamer = service.getDatabaseManager().getStreamerFromDB(streamer.getName());

        // If the database has no such streamer or it has no metadata, the passed streamer is
        // stored and keeps its own metadata. Otherwise the database's metadata replaces the local
        // metadata.
        if (dbStreamer == null || dbStreamer.getMetaData() == null) {
            service.getDatabaseManager().createOrUpdateStreamer(streamer);
            dbStreamer = streamer;
        }
        streamer.setMetaData(dbStreamer.getMetaData());
        // The cache key is the lowercased name, the same form used by the live and announced sets.
        service.getStreamerCache().put(streamer.getName().toLowerCase(), streamer);
    }

    /**
     * Caches the streamer and stores it in the database.
     */
    public void setStreamerValidation(Streamer streamer) {
        service.getStreamerCache().put(streamer.getName().toLowerCase(), streamer);
        service.getDatabaseManager().createOrUpdateStreamer(streamer);
    }

    /**
     * Returns true whenever either permission is held, even when the user is not a streamer. It
     * returns false only when both permissions are missing.
     */
    public boolean smChatBot_Command(ModuleUser moduleUser) {
        // Check for admin or chatbot permission
        if (moduleUser.hasPermission("sm.admin.*") || moduleUser.hasPermission("sm.streamer.smchatbot")) {
            if (service.isStreamer(moduleUser.getPlatformName())) {
                moduleUser.sendMessage("---------- &5Streamer&f ChatBot ----------");
                moduleUser.sendMessage(service.getMessages().getModuleKeyText());
                moduleUser.sendMessage(service.getMessages().getModuleKeyStatusText());
            } else {
                moduleUser.sendMessage(service.getMessages().getNoStreamerFound());
            }
            return true;
        }
        return false;
    }

    public boolean sendStreamerOnlineList(ModuleUser moduleUser) {
        // Keeps only the configured streamers whose lowercased name is in the live-status set.
        List<Streamer> onlineStreamer = service.getStreamer().getStreamers().stream().filter(streamer -> service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase())).collect(Collectors.toList());

        if (!onlineStreamer.isEmpty()) {
            moduleUser.sendMessage(service.getMessages().getStreamerLive());

            // Send Message
            for (Streamer streamer : onlineStreamer) {
                String message = service.getSettings().getOnlineStreamerFormat();
                // Each line is the configured format with %streamer% replaced. When no streamer is
                // live, nothing is sent and false is returned.
                message = message.replace("%streamer%", streamer.getName());

                moduleUser.sendMessage(message);
            }
            return true;
        }
        return false;
    }

}
