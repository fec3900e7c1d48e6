/*
 * Runs one live channel, chatdelta, with two viewers: cviewer, linked to the player Dora, and
 * cstranger, left unlinked. The streamer's settings turn on the command filter and a Hydrate
 * channel-point reward, and chatbot.yml adds four chat commands before a reload. All tests share
 * this host, so each counts only the Twitch log lines and host commands added after an offset it
 * takes first.
 */
package com.obretix.streamingmodule.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.obretix.streamingmodule.general.async.LiveStatusChecker_Async;

class TwitchChatTest extends Stage {

    @BeforeAll
    static void up() throws Exception {
        start(new String[] {"chatdelta"}, null, "  settings:\n    streamerOptions:\n      commandFilter: true\n    twitchRewards:\n"
                + "    - rewardTitle: \"Hydrate\"\n      commands: [\"give %redeemerplayer% potion 1\", \"smpublic %redeemer% says %twitchmessage%\"]\n",
                "cviewer:970", "cstranger:971");
        // vip is limited to cviewer and may run once, elder needs a watch time of 100, and
        // elsewhere belongs to another streamer; the empty reload below makes the plug-in read
        // this file.
        Files.writeString(Path.of(service.getPluginPath(), "chatbot.yml"), "chatCommands:\n- command: \"viewtime\"\n"
                + "- command: \"vip\"\n  mcCommandList: [\"give %player% gold 1\"]\n  user: [\"cviewer\"]\n  options: {onlyOnce: true}\n"
                + "- command: \"elder\"\n  mcCommandList: [\"give %player% elder 1\"]\n  options: {watchTime: 100}\n"
                + "- command: \"elsewhere\"\n  mcCommandList: [\"give %player% nope 1\"]\n  streamer: [\"someoneelse\"]\n");
        reload(s -> { });
        link("Dora", "cviewer");
        new LiveStatusChecker_Async(service).run();
    }

    /** Chat lines from the viewer, then waits until a marker line has reached the game (chat is handled in order). */
    static void say(String user, String... lines) throws Exception {
        for (String line : lines) {
            chat(user, line);
        }
        // Chat is handled in order, so once the unique marker ends a message in Dora's chat, every
        // earlier line has been handled, including lines that produce nothing; settle then lets
        // follow-up work finish.
        String marker = "marker " + System.nanoTime();
        chat(user, marker);
        await(() -> received("Dora").stream().anyMatch(m -> m.endsWith(marker)));
        settle();
    }

    static List<String> botSaid(int from) {
        // 31 is the length of the prefix "chat message #chatdelta smbot: ", so this works only for
        // the chatdelta channel.
        return log(from).stream().filter(l -> l.startsWith("chat message #chatdelta smbot: ")).map(l -> l.substring(31)).toList();
    }

    @Test
    void chatLinesReachTheGameInTheConfiguredFormat() throws Exception {
        say("cviewer", "hello game", "!hidden by the command filter");
        say("cstranger", "hi there");
        // Lines arrive as "login (player): text", with "-" for a viewer not linked to a player.
        assertTrue(received("Dora").contains("cviewer (Dora): hello game"), received("Dora").toString());
        assertTrue(received("Dora").contains("cstranger (-): hi there"));
        assertTrue(received("Dora").stream().noneMatch(m -> m.contains("hidden")));
    }

    @Test
    void chatCommandsAnswerOnceTheModuleKeyTurnedTheBotOn() throws Exception {
        int from = twitch.log().size();
        say("cviewer", "!viewtime");
        assertEquals(List.of(), botSaid(from));
        say("chatdelta", service.getStreamerMetaData(streamer()).getModuleKey());
        await(() -> botSaid(from).size() == 1);
        assertEquals(List.of("Bot enabled! Messages can be send by the bot in this channel"), botSaid(from));
        say("cviewer", "!viewtime");
        await(() -> botSaid(from).size() == 2);
        assertTrue(botSaid(from).get(1).matches("@cviewer have watched Twitch streams for \\d+ minutes and got 0 drops"), botSaid(from).get(1));

        int given = server.getHostCommands().size();
        // Expected: the first !vip gives gold, the second is refused as already used, !elder is
        // refused for watch time, !elsewhere stays silent and cstranger's !vip gets nothing, which
        // leaves two new bot lines; they are sorted because their order is not fixed.
        say("cviewer", "!vip", "!vip", "!elder", "!elsewhere");
        say("cstranger", "!vip");
        await(() -> botSaid(from).size() == 4);
        assertEquals(List.of("give Dora gold 1"), server.getHostCommands().subList(given, server.getHostCommands().size()));
        assertEquals(List.of("@cviewer You already used this chat command. You can not use this again!",
                "@cviewer You need more watch time to use this command. Please try again later!"), botSaid(from).subList(2, 4).stream().sorted().toList());
    }

    @Test
    void aReloadedBotReadsTheChannelOnlyThroughItsNewClient() {
        long joins = twitch.log().stream().filter(l -> l.equals("chat JOIN #" + channel + " by smbot")).count();
        service.getTwitchBot(streamer()).reload();
        await(() -> twitch.log().stream().filter(l -> l.equals("chat JOIN #" + channel + " by smbot")).count() > joins);
        // Exactly 1 is required, so, as the test name says, only the new client may still read the
        // channel.
        assertEquals(1, twitch.chat(channel, "cstranger", "after the reload", "#FF0000"));
    }

    @Test
    void channelPointRewardsRunTheirCommands() throws Exception {
        // Only the first redemption is retried until accepted; the others go out once after it.
        await(() -> twitch.redeem(channel, "cviewer", "Hydrate", "stay hydrated") > 0);
        twitch.redeem(channel, "cstranger", "Hydrate", "me too");
        twitch.redeem(channel, "cviewer", "Unknown reward", "nothing");
        await(() -> received("Dora").contains("cstranger says me too"));
        settle();
        assertTrue(received("Dora").contains("cviewer says stay hydrated"));
        // Two Hydrate redemptions yield one potion command, for Dora, because cstranger has no
        // player; the unknown reward runs nothing.
        assertEquals(1, server.getHostCommands().stream().filter(c -> c.startsWith("give ") && c.contains("potion")).count());
        assertTrue(server.getHostCommands().contains("give Dora potion 1"));
    }
}
