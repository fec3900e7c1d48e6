package com.obretix.streamingmodule.general.platform.general;

import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.settings.DropOptions;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.bot.TwitchBot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Hands out the drops of Settings.drops to Twitch viewers: online players get the commands run by
 * the console, offline players get them as offline drops.
 */
public class DropService {

    private final ServiceHandler service;
    private final Random random = new Random();
    /**
     * Lower-cased platform name to the time of the viewer's last drop, for the multi-stream rule.
     */
    private final Map<String, Long> lastDrop = new ConcurrentHashMap<>();

    public DropService(ServiceHandler service) {
        this.service = service;
    }

    /**
     * A drop round for a live streamer: the linked viewers of the streamer's chat, as the bot
     * finds them, take part. Offline streamers and streamers without a bot give nothing.
     */
    public void sendDropsToPlayer(Streamer streamer) {
        TwitchBot bot = service.getBotList() == null ? null : service.getTwitchBot(streamer);
        if (bot == null || !service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase())) {
            return;
        }
        sendDropsToPlayer(streamer, bot.getTwitchViewer(streamer.getName()), false);
    }

    /**
     * randomDrops viewers drawn at random each get one random drop, every other viewer gets one
     * with dropChance percent; with force every viewer gets one. Viewers with drops turned off, in
     * a blacklisted world, or (without allowMultiStreams) with a drop from another stream in this
     * interval get nothing. The always-commands run once when anyone got a drop.
     */
    public void sendDropsToPlayer(Streamer streamer, List<ModuleUser> viewers, boolean force) {
        DropOptions options = service.getSettings().getDropOptions();
        List<String> drops = service.getSettings().getDrops();
        if (streamer == null || drops == null || drops.isEmpty()) {
            return;
        }
        List<ModuleUser> users = new ArrayList<>(viewers);
        Collections.shuffle(users, random);
        Set<String> given = new HashSet<>();
        long now = System.currentTimeMillis();

        for (ModuleUser user : users) {
            String key = user.getPlatformName().toLowerCase();
            boolean online = isPlayerOnline(user);
            boolean won = force || given.size() < options.getRandomDrops() || random.nextInt(100) < options.getDropChance();
            boolean multiStream = !force && !options.isAllowMultiStreams() && now - lastDrop.getOrDefault(key, 0L) < options.getInterval() * 60000L;
            boolean blocked = online ? isBlacklistedWorld(user) : options.isDropsOnlyForOnlinePlayer();

            if (won && !multiStream && !blocked && user.isDropsAllowed() && given.add(key)) {
                lastDrop.put(key, now);
                String drop = drops.get(random.nextInt(drops.size()));
                for (String part : drop.split(Pattern.quote(DefaultValues.PH_SPLITCOMMAND))) {
                    String command = service.parsePlaceholder(user, streamer, part.trim());
                    if (command.isEmpty()) {
                        continue;
                    }
                    if (online) {
                        service.getCommandService().console(command);
                        saveDelivered(user, streamer, command);
                    } else {
                        service.addCommandToOfflineList(user, streamer, command);
                    }
                }
                service.debug("Drop for " + user.getPlatformName() + " by " + streamer.getName());
            }
        }

        if (!given.isEmpty() && options.isUseAlwaysCommands()) {
            for (String command : service.getSettings().getAlwaysCommands()) {
                service.getCommandService().console(service.parsePlaceholder(null, streamer, command));
            }
        }
    }

    public boolean isPlayerOnline(ModuleUser user) {
        return user != null && user.getUuid() != null && service.getOnlinePlayerUUID().contains(user.getUuid());
    }

    private boolean isBlacklistedWorld(ModuleUser user) {
        String world = user.getWorldName();
        return service.getSettings().getBlacklistWorlds().stream().anyMatch(world::equalsIgnoreCase);
    }

    /**
     * Records a drop that was given at once, so it counts for %dropsamount%.
     */
    private void saveDelivered(ModuleUser user, Streamer streamer, String command) {
        DropHistory history = new DropHistory();
        history.setUser(user);
        history.setBy(streamer);
        history.setCommand(command);
        history.setTransferred(true);
        service.saveDropHistory(history);
    }
}
