package com.obretix.streamingmodule.general.platform.twitch;

import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.file.chatbot.ChatCommand;
import com.obretix.streamingmodule.general.file.chatbot.WatchTimeOption;
import com.obretix.streamingmodule.general.file.database.ChatCommandLog;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.StreamerOptions;
import com.obretix.streamingmodule.general.file.streamer.TwitchReward;
import com.obretix.streamingmodule.general.file.streamer.streamercontainer.StreamerContainer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.bot.TwitchBot;

import java.util.List;

/**
 * What happens on Twitch events: the live check, chat lines and channel-point rewards.
 */
public class TwitchFunctions {

    private final ServiceHandler service;

    public TwitchFunctions(ServiceHandler service) {
        this.service = service;
    }

    /**
     * Live streamers are announced once through addGlobalStreamerStatus; offline ones leave the
     * live set and the sent-live-message list, so their next stream is announced again. Streamers
     * without a bot yet (a reload is connecting them) keep their status.
     */
    public void generateOnlineStatus() {
        if (service.getBotList() == null) {
            return;
        }
        for (Streamer streamer : service.getStreamer().getStreamers()) {
            TwitchBot bot = service.getTwitchBot(streamer);
            if (bot == null) {
                continue;
            }
            if (bot.isOnline(streamer.getName())) {
                service.getFunctions().addGlobalStreamerStatus(streamer);
            } else {
                service.getStreamerLiveStatus().remove(streamer.getName().toLowerCase());
                service.getLiveMessageSend().remove(streamer.getName().toLowerCase());
            }
        }
    }

    /**
     * The streamer's module key turns the bot messages on. Any other line is shown in game in
     * twitchChatFormat (unless twitch chat is off, or it is a "!" command and the command filter
     * is on), and a line starting with "!" plus a chatbot.yml command runs that command.
     */
    public void runChatCommands(String channel, String displayName, String message, String color, String login) {
        Streamer streamer = service.getStreamerByName(channel);
        if (streamer == null) {
            return;
        }
        StreamerOptions options = streamer.getSettings().getStreamerOptions();
        String text = message.trim();

        StreamerContainer container = service.getStreamerMetaData(streamer);
        if (container != null && text.equals(container.getModuleKey())) {
            container.setKnownConnection(streamer.getName());
            container.setTwitchMessage(true);
            service.addStreamerMetaData(streamer, container);
            service.getTwitchBot(streamer).sendTwitchMessage(service.getMessages().getTwitchMessageBotEnabled(), login);
            return;
        }

        if (options.isMcChatMessageEnabled() && !(options.isCommandFilter() && text.startsWith("!"))) {
            ModuleUser user = service.getUserByPlatform(true, login, displayName);
            String chatColor = options.isUseChatColor() && color != null && !color.isEmpty() ? color : DefaultValues.TWITCHCOLOR;
            String line = service.getSettings().getTwitchChatFormat()
                    .replace(DefaultValues.PH_TWITCHUSER, displayName)
                    .replace(DefaultValues.PH_TWITCHPLAYER, user != null ? user.getName() : "-")
                    .replace(DefaultValues.PH_TWITCHCOLOR, chatColor)
                    .replace(DefaultValues.PH_TWITCHMESSAGE, message);
            service.getCommandService().console("smpublic " + line);
        }

        if (text.startsWith("!") && options.isBotCommandEnabled()) {
            String word = text.split("\\s+")[0];
            for (ChatCommand command : service.getChatCommands().getChatCommands()) {
                if (command.isEnabled() && word.equalsIgnoreCase("!" + command.getCommand())
                        && command.isStreamerAllowed(streamer.getName()) && command.isUserAllowed(login)
                        && isAllowed(streamer, displayName, login, command.getCommand(), command.getOptions())) {
                    runCommands(command.getMcCommandList(), streamer, displayName, login, text.substring(word.length()).trim());
                }
            }
        }
    }

    /**
     * Runs the commands of every reward of the streamer whose title matches, with %redeemer%,
     * %redeemerplayer% and %twitchmessage% (the user's input) filled in.
     */
    public void sendTwitchRewards(Streamer streamer, String displayName, String rewardTitle, String userInput, String login) {
        for (TwitchReward reward : streamer.getSettings().getTwitchRewards()) {
            if (reward.getRewardTitle().equalsIgnoreCase(rewardTitle)
                    && isAllowed(streamer, displayName, login, reward.getRewardTitle(), reward.getWatchTimeOption())) {
                runCommands(reward.getCommands(), streamer, displayName, login, userInput == null ? "" : userInput);
            }
        }
    }

    /**
     * Checks the watch-time limit (minutes watched at this streamer) and the only-once limit, and
     * logs the use. A refused viewer is told so in Twitch chat.
     */
    private boolean isAllowed(Streamer streamer, String displayName, String login, String name, WatchTimeOption option) {
        if (option != null) {
            String answer = null;
            if (option.isOnlyOnce() && !service.getDatabaseManager().getChatCommandLogs(login, name, streamer).isEmpty()) {
                answer = service.getMessages().getChatCommandAlreadyUsed();
            } else if (service.getFunctions().getUserWatchTime(login, streamer) < option.getWatchTime()) {
                answer = service.getMessages().getChatCommandNotEnoughTime();
            }
            if (answer != null) {
                service.getFunctions().sendTwitchMessage(streamer.getName(), "@" + displayName + " " + answer);
                return false;
            }
        }
        ChatCommandLog log = new ChatCommandLog();
        log.setUser(login);
        log.setChatCommand(name);
        log.setStreamer(streamer);
        service.getDatabaseManager().createOrUpdateCommandLog(log);
        return true;
    }

    /**
     * Runs the commands by the console with the viewer's placeholders filled in. Commands that
     * name the viewer's player are skipped for a viewer without a linked player.
     */
    private void runCommands(List<String> commands, Streamer streamer, String displayName, String login, String message) {
        ModuleUser user = service.getUserByPlatform(false, login, displayName);
        boolean linked = user.getUuid() != null;
        for (String command : commands) {
            if (!linked && (command.contains(DefaultValues.PH_PLAYER) || command.contains(DefaultValues.PH_TWITCHPLAYER)
                    || command.contains(DefaultValues.PH_REDEEMERPLAYER))) {
                continue;
            }
            String value = service.parsePlaceholder(user, streamer, command)
                    .replace(DefaultValues.PH_TWITCHUSER, displayName)
                    .replace(DefaultValues.PH_REDEEMER, displayName)
                    .replace(DefaultValues.PH_PLAYER, user.getName())
                    .replace(DefaultValues.PH_TWITCHPLAYER, user.getName())
                    .replace(DefaultValues.PH_REDEEMERPLAYER, user.getName())
                    .replace(DefaultValues.PH_DROPSAMOUNT, Integer.toString(service.getFunctions().getDropsAmount(user)))
                    .replace(DefaultValues.PH_WATCHTIMECOMBINED, Integer.toString(service.getFunctions().getUserWatchTime(login)))
                    .replace(DefaultValues.PH_STREAMERNAME, service.getUserByPlatform(false, streamer.getName()).getName())
                    .replace(DefaultValues.PH_TWITCHMESSAGE, message);
            service.getCommandService().console(value);
        }
    }
}
