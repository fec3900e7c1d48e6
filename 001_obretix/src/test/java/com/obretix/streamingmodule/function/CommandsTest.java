package com.obretix.streamingmodule.function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.obretix.streamingmodule.Behind;
import com.obretix.streamingmodule.general.async.LiveStatusChecker_Async;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.streamercontainer.StreamerContainer;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.general.platform.twitch.bot.TwitchBot;

import standin.spigot.SpigotServer;
import standin.twitch.TwitchStandIn;

/** The commands, typed into the Spigot stand-in as the console or as joined (op'd) players. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CommandsTest {

    private static final String STREAMER = "cmdstreamer";
    private static TwitchStandIn twitch;
    private static SpigotServer server;
    private static ServiceHandler service;
    private static Path data;

    @BeforeAll
    static void start() throws Exception {
        twitch = Behind.twitch();
        twitch.writeState("""
                {"users": [{"login": "cmdstreamer", "id": "2001"}, {"login": "smbot", "id": "2002", "token": "%s"},
                  {"login": "viewer1", "id": "2003"}, {"login": "viewer2", "id": "2004"}],
                 "channels": {"cmdstreamer": {"live": true, "title": "Building", "game": "Minecraft"}},
                 "chatters": {"cmdstreamer": ["viewer1", "viewer2", "smbot"]}}
                """.formatted(Behind.TOKEN));
        Path dir = Behind.workDir("commands");
        data = Files.createDirectories(dir.resolve("plugins/StreamingModule"));
        Files.writeString(data.resolve("settings.yml"), "dropOptions:\n  dropChance: 100\n"
                + "drops:\n- \"give %player% diamond 1 | smprivate %player% Drop by %streamer%\"\n");
        Files.writeString(data.resolve("streamer.yml"), "streamers:\n- name: " + STREAMER + "\n");
        server = SpigotServer.start(dir);
        service = Behind.service(server.getPlugin());
        Behind.await(() -> bot() != null && service.getStreamerByName(STREAMER) != null);
        new LiveStatusChecker_Async(service).run();
        link("Alex", "viewer1");
        link("Steve", STREAMER);
    }

    @AfterAll
    static void stop() {
        server.stop();
        service.getBotList().values().forEach(TwitchBot::disconnect);
    }

    private static TwitchBot bot() {
        return service.getBotList() == null ? null : service.getBotList().get(STREAMER);
    }

    private static ModuleUser user(String name) {
        return service.getUserList().stream().filter(u -> name.equals(u.getName())).findFirst().orElse(null);
    }

    /** Joins an op'd player and links it with /twitch. */
    private static void link(String name, String channel) {
        server.join(name);
        server.op(name);
        Behind.await(() -> user(name) != null);
        type(name, "twitch " + channel, "Your account has been linked");
        Behind.await(() -> channel.equals(user(name).getPlatformName()));
    }

    private static List<String> box(String who) {
        return who == null ? server.getConsoleSender().getMessages() : server.getPlayer(who).getMessages();
    }

    /** Types the line as the player (the console when who is null) and waits until it receives a message with each text. */
    private static List<String> type(String who, String line, String... texts) {
        List<String> box = box(who);
        int from = box.size();
        if (who == null) {
            server.console(line);
        } else {
            server.chat(who, "/" + line);
        }
        for (String text : texts) {
            awaitNew(box, from, text);
        }
        return new ArrayList<>(box).subList(from, box.size());
    }

    /** Waits until an entry added to the list after index from contains text. */
    private static void awaitNew(List<String> list, int from, String text) {
        Behind.await(() -> new ArrayList<>(list).subList(from, list.size()).stream().anyMatch(m -> m.contains(text)));
    }

    /** A console line that reloads: waits for its message and for the bots to be rebuilt. */
    private static void reload(String line, String text) {
        Object bots = service.getBotList();
        type(null, line, text);
        Behind.await(() -> service.getBotList() != bots && service.getBotList().size() == service.getStreamer().getStreamers().size());
    }

    /** Types the line and waits until the plug-in's scheduler has run the tasks it queued (the save). */
    private static void typeAndSave(String who, String line) {
        ScheduledThreadPoolExecutor pool = (ScheduledThreadPoolExecutor) service.getScheduler();
        long done = pool.getCompletedTaskCount();
        server.chat(who, "/" + line);
        Behind.await(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0
                && pool.getQueue().stream().allMatch(t -> ((Delayed) t).getDelay(TimeUnit.MILLISECONDS) > 0));
    }

    @Test
    void help() {
        type(null, "sm help", "/sm reload force | ", "/twitch <name> | ");
    }

    @Test
    void reportUploadsTheZipToTheReportWebhook() throws Exception {
        Files.writeString(Files.createDirectories(data.resolve("alpha")).resolve("notes.txt"), "a");
        Files.writeString(Files.createDirectories(data.resolve("beta")).resolve("notes.txt"), "b");
        type(null, "sm report", "Your report file was send");
        Behind.await(() -> twitch.log().stream().anyMatch(l -> l.startsWith("webhook discord") && l.contains("file=report.zip") && l.contains("settings.yml")
                && l.contains("alpha/notes.txt") && l.contains("beta/notes.txt")));
    }

    @Test
    void twitchOfAPlayerIsShownAndSet() {
        server.join("Carl");
        Behind.await(() -> user("Carl") != null);
        type(null, "sm twitch Carl carltv", "The value was changed!");
        Behind.await(() -> "carltv".equals(user("Carl").getPlatformName()));
        type(null, "sm twitch Alex", "viewer1");
    }

    @Test
    void timer() {
        service.getCurrentTime().set(10);
        type("Alex", "sm timer", "The next drop will be given in under 50 minutes");
    }

    @Test
    void viewersListsTheLinkedChatters() {
        List<String> got = type(null, "sm viewers " + STREAMER, "Searching....", "viewer1");
        assertFalse(got.contains("viewer2"), got.toString());
        type("Steve", "smviewers", "viewer1");
        ModuleUser viewersAdmin = new ModuleUser(service, server.getPlayer("Alex").getUniqueId(), "Alex", server.getPlayer("Alex")) {
            @Override
            public boolean hasPermission(String permission) {
                return permission.equals("sm.admin.smviewers");
            }
        };
        int seen = box("Alex").size();
        assertTrue(service.getCommandHandler().smViewersAdmin(viewersAdmin, new String[] {"viewers", STREAMER}));
        awaitNew(box("Alex"), seen, "viewer1");
    }

    @Test
    void chatbotShowsTheModuleKey() {
        String key = service.getStreamerMetaData(service.getStreamerByName(STREAMER)).getModuleKey();
        type(null, "sm chatbot " + STREAMER, STREAMER + "&f ChatBot", "ModuleKey:&f " + key);
        type("Steve", "smchatbot", "Streamer ChatBot", "Your ModuleKey: " + key);
    }

    @Test
    void twitchShowsAndLinksTheChannel() {
        type("Alex", "twitch", "Connected with: viewer1");
        server.join("Dave");
        server.op("Dave");
        Behind.await(() -> user("Dave") != null);
        type("Dave", "twitch davetv", "Your account has been linked", "davetv");
        Behind.await(() -> "davetv".equals(user("Dave").getPlatformName()));
        // the console is stored without a UUID; players' lookups by UUID pass over it
        type(null, "twitch consoletv", "Your account has been linked");
        Behind.await(() -> user(server.getConsoleSender().getName()) != null);
        type("Alex", "twitch", "Connected with: viewer1");
    }

    @Test
    void smpublicReachesEveryPlayerAndSmprivateOnlyOne() {
        type(null, "smpublic Hello all");
        assertTrue(box("Alex").contains("Hello all"));
        assertTrue(box("Steve").contains("Hello all"));
        type(null, "smprivate Alex Only for you");
        assertTrue(box("Alex").contains("Only for you"));
        assertFalse(box("Steve").contains("Only for you"));
    }

    @Test
    void dropsShowsTheCountAndDropsTestGivesTheViewersDrops() {
        type("Alex", "drops", "You have received", "You have got all drops");
        int from = server.getHostCommands().size();
        int seen = box("Alex").size();
        type("Steve", "drops test", "The action was executed!");
        awaitNew(server.getHostCommands(), from, "give Alex diamond 1");
        awaitNew(box("Alex"), seen, "Drop by " + STREAMER);
    }

    @Test
    void onlineListsTheLiveStreamers() {
        type("Alex", "online", "Currently live:", STREAMER + " - ");
    }

    @Test
    void twitchsettingsShowsAndSetsAStreamerOption() throws Exception {
        type("Steve", "twitchsettings twitchchat", "The value is enabled!");
        type("Steve", "twitchsettings twitchchat off", "The value is disabled!");
        assertTrue(Files.readString(data.resolve("streamer.yml")).contains("mcChatMessageEnabled: false"));
        type("Steve", "twitchsettings twitchchat on", "The value is enabled!");
    }

    @Test
    void sendtwitchPostsAsTheBotOnceTheStreamerAllowsIt() {
        type(null, "sendtwitch " + STREAMER + " Hello chat", "not available unless the streamer has given permission");
        Streamer streamer = service.getStreamerByName(STREAMER);
        StreamerContainer container = service.getStreamerMetaData(streamer);
        container.setTwitchMessage(true);
        service.addStreamerMetaData(streamer, container);
        server.console("sendtwitch " + STREAMER + " Hello chat");
        Behind.await(() -> twitch.log().contains("chat message #" + STREAMER + " smbot: Hello chat"));
    }

    @Test
    void smoptionsDropsShowsAndSetsTheOwnChoice() {
        link("Emma", "emmatv");
        type("Emma", "smoptions drops", "The value is enabled!");
        type("Emma", "smoptions drops off", "The value was changed!");
        Behind.await(() -> !user("Emma").isDropsAllowed());
    }

    @Test
    void smrandomdropGivesTheNamedViewersADrop() {
        int from = server.getHostCommands().size();
        int seen = box("Alex").size();
        type(null, "smrandomdrop " + STREAMER + " viewer1;nobody");
        awaitNew(server.getHostCommands(), from, "give Alex diamond 1");
        awaitNew(box("Alex"), seen, "Drop by " + STREAMER);
    }

    @Test
    void tabCompletion() {
        assertEquals(List.of("chatbot", "help", "reload", "report", "streamer", "timer", "twitch", "viewers"), server.tabComplete("Alex", "/sm "));
        assertEquals(List.of(STREAMER), server.tabComplete("Alex", "/sm streamer remove "));
        assertEquals(List.of("test"), server.tabComplete("Alex", "/drops "));
        assertEquals(List.of("off", "on"), server.tabComplete("Alex", "/smoptions drops "));
    }

    @Test
    void tabCompletionKeepsWhatStartsWithTheTypedPrefix() {
        assertEquals(List.of("reload", "report"), server.tabComplete("Alex", "/sm RE"));
        assertEquals(List.of("usechatcolor"), server.tabComplete("Alex", "/twitchsettings use"));
        assertEquals(List.of(), server.tabComplete("Alex", "/sm streamer add x"));
    }

    @Test
    void aPlayerWithoutPermissionIsRefused() throws Exception {
        server.join("Noob");
        type("Noob", "sm streamer add evil", "do not have permission");
        type("Noob", "smpublic spam", "do not have permission");
        assertFalse(box("Alex").contains("spam"));
        assertFalse(Files.readString(data.resolve("streamer.yml")).contains("evil"));
        assertEquals(List.of(), server.tabComplete("Noob", "/sm "));
    }

    @Test
    void unknownStreamerOrPlayerIsNotFound() {
        type(null, "sm viewers nobody", "Not found!");
        type(null, "sm chatbot nobody", "Not found!");
        type(null, "sm twitch Nobody", "Not found!");
        List<String> got = type(null, "smprivate Nobody hello");
        assertFalse(got.stream().anyMatch(m -> m.contains("error")), got.toString());
    }

    @Test
    void twitchRefusesAChannelInUseOrBlacklisted() {
        link("Fred", "fredtv");
        type("Fred", "twitch VIEWER1", "already linked by another user");
        type("Fred", "twitch nightbot", "already linked by another user");
        type("Fred", "twitch", "Connected with: fredtv");
    }

    @Test
    void smoptionsParsesBooleanWords() {
        link("Gina", "ginatv");
        String[][] words = {{"nein", "false"}, {"ja", "true"}, {"off", "false"}, {"garbage", "false"}, {"on", "true"}, {"garbage", "true"}};
        for (String[] word : words) {
            typeAndSave("Gina", "smoptions drops " + word[0]);
            assertEquals(Boolean.parseBoolean(word[1]), user("Gina").isDropsAllowed(), word[0]);
        }
    }

    @Test
    @Order(Integer.MAX_VALUE - 2)
    void streamerAddListRemove() throws Exception {
        reload("sm streamer add newone", "The streamer was added to the list!");
        assertTrue(Files.readString(data.resolve("streamer.yml")).contains("newone"));
        type(null, "sm streamer list", "Streamer:", STREAMER, "newone");
        reload("sm streamer remove NEWONE", "The streamer was removed from the list!");
        assertFalse(Files.readString(data.resolve("streamer.yml")).contains("newone"));
    }

    @Test
    @Order(Integer.MAX_VALUE - 1)
    void reloadReadsTheFilesAgain() throws Exception {
        Files.writeString(data.resolve("messages.yml"), "reloadMessage: \"Reloaded from file\"\n");
        reload("sm reload", "Reloaded from file");
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void reloadForceResetsTheTimers() {
        service.getCurrentTime().set(10);
        reload("sm reload force", "Reloaded from file");
        List<String> got = type("Alex", "sm timer", "The next drop");
        assertTrue(got.stream().anyMatch(m -> m.matches(".*under (59|60) minutes")), got.toString());
    }
}
