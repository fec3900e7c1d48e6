/*
 * Sets up one Spigot host with the plug-in and a chosen set of Twitch users for a whole test
 * class. start writes the Twitch state as JSON and the plug-in's YAML files, boots the server and
 * blocks until the service reports one bot and one cached streamer per name. The static fields
 * hold that host, so start must run first (from @BeforeAll) and stop runs last; the other helpers
 * read the same fields. Tests synchronise through await, settle and flush rather than sleeping,
 * and read results from the Twitch log or the players' message lists.
 */
package com.obretix.streamingmodule.platform;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;

import com.obretix.streamingmodule.Behind;
import com.obretix.streamingmodule.general.file.settings.Settings;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.bot.TwitchBot;

import standin.spigot.SpigotServer;
import standin.twitch.TwitchStandIn;

/** A Spigot host with the plug-in behind the licence gate and a live streamer with chatters. */
abstract class Stage {
    /**
     * Set only by start and shared by every test of the subclass; any helper called before start
     * meets null here.
     */
    static TwitchStandIn twitch;
    static SpigotServer server;
    static ServiceHandler service;
    static String channel;

    /** Starts the host with these files (null keeps the default); names[0] is the main live streamer, viewers "login:id". */
    static void start(String[] names, String settings, String streamerYml, String... viewers) throws Exception {
        twitch = Behind.twitch();
        channel = names[0];
        // Ids are built as text: the bot is 901, viewers keep the id after their colon, and
        // streamer i gets "90" + (i + 2), so names[0] is 902 and names[1] is 903.
        StringBuilder users = new StringBuilder("{\"login\":\"" + Behind.BOT + "\",\"id\":\"901\",\"token\":\"" + Behind.TOKEN + "\"}");
        StringBuilder chatters = new StringBuilder("\"" + Behind.BOT + "\"");
        for (String v : viewers) {
            String[] p = v.split(":");
            users.append(",{\"login\":\"").append(p[0]).append("\",\"id\":\"").append(p[1]).append("\",\"color\":\"#FF0000\"}");
            chatters.append(",\"").append(p[0]).append('"');
        }
        // Every streamer is live with the same title and game, its chatter list is the bot plus
        // all viewers, and only the first viewer follows it; viewers must hold at least one entry,
        // or viewers[0] throws ArrayIndexOutOfBoundsException.
        StringBuilder channels = new StringBuilder(), lists = new StringBuilder(), follows = new StringBuilder();
        StringBuilder yml = new StringBuilder("streamers:\n");
        for (int i = 0; i < names.length; i++) {
            String n = "\"" + names[i] + "\":";
            users.append(",{\"login\":\"").append(names[i]).append("\",\"id\":\"90").append(i + 2).append("\"}");
            channels.append(i > 0 ? "," : "").append(n).append("{\"live\":true,\"title\":\"Building a castle\",\"game\":\"Minecraft\"}");
            lists.append(i > 0 ? "," : "").append(n).append('[').append(chatters).append(']');
            follows.append(i > 0 ? "," : "").append(n).append("[\"").append(viewers[0].split(":")[0]).append("\"]");
            // streamerYml goes only under the first streamer, straight after its name line, so it
            // must carry its own indentation and trailing newline.
            yml.append("- name: \"").append(names[i]).append("\"\n").append(i == 0 && streamerYml != null ? streamerYml : "");
        }
        twitch.writeState("{\"users\":[" + users + "],\"channels\":{" + channels + "},\"chatters\":{" + lists + "},\"followers\":{" + follows + "}}");
        Path dir = Behind.workDir("platform-" + channel);
        Path data = Files.createDirectories(dir.resolve("plugins/StreamingModule"));
        if (settings != null) {
            Files.writeString(data.resolve("settings.yml"), settings);
        }
        Files.writeString(data.resolve("streamer.yml"), yml);
        server = SpigotServer.start(dir);
        service = Behind.service(server.getPlugin());
        await(() -> service.getBotList() != null && service.getBotList().size() == names.length && service.getStreamerCache().size() == names.length);
    }

    /** Changes settings.yml, then /sm reload; waits for the new bots. */
    static void reload(Consumer<Settings> change) {
        change.accept(service.getSettings());
        assertTrue(service.saveSettings());
        // The wait compares references, so it ends only once the reload has put a new bot list
        // object in place; that list is then sized against the streamer count read after the
        // command.
        Object old = service.getBotList();
        server.console("sm reload");
        int n = service.getStreamer().getStreamers().size();
        await(() -> service.getBotList() != old && service.getBotList().size() == n && service.getStreamerCache().size() == n);
    }

    /** Waits until the plug-in's scheduler and the server thread have run what is due now. */
    static void settle() throws Exception {
        // The barrier needs n + 1 parties, one task per core thread plus the test thread, so it
        // opens only when every core thread is holding a barrier task, that is, has left whatever
        // it ran before; the cast fails unless the scheduler is a ThreadPoolExecutor, and the wait
        // gives up after 20 seconds with a TimeoutException.
        int n = ((ThreadPoolExecutor) service.getScheduler()).getCorePoolSize();
        CyclicBarrier barrier = new CyclicBarrier(n + 1);
        for (int i = 0; i < n; i++) {
            service.getScheduler().execute(() -> {
                try {
                    barrier.await();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        barrier.await(20, TimeUnit.SECONDS);
        server.flush();
    }

    static Streamer streamer() {
        return service.getStreamerByName(channel);
    }

    /** Joins the player and links it to the Twitch login by the console. */
    static void link(String player, String login) {
        // The link command is sent only after the plug-in has a user record for the joined player,
        // and the method returns once that record carries the Twitch login.
        server.join(player);
        await(() -> service.getFunctions().getUserByMinecraftName(player) != null);
        server.console("sm twitch " + player + " " + login);
        await(() -> login.equals(service.getFunctions().getUserByMinecraftName(player).getPlatformName()));
    }

    /** Sends a chat line once the bot has joined the channel. */
    static void chat(String user, String text) {
        await(() -> twitch.chat(channel, user, text, "#FF0000") > 0);
    }

    static List<String> log(int from) {
        List<String> log = twitch.log();
        // from is an index into the whole log, usually its size taken earlier; the result is a
        // view of that list, and a from past its end throws IndexOutOfBoundsException.
        return log.subList(from, log.size());
    }

    static List<String> received(String player) {
        server.flush();
        return server.getPlayer(player).getMessages();
    }

    static void await(BooleanSupplier condition) {
        Behind.await(condition);
    }

    @AfterAll
    static void stop() {
        service.getBotList().values().forEach(TwitchBot::disconnect);
        server.stop();
    }
}
