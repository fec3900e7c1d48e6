package com.obretix.streamingmodule.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.general.async.LiveStatusChecker_Async;
import com.obretix.streamingmodule.general.async.WatchTimeChecker_Async;
import com.obretix.streamingmodule.general.file.database.ModuleUser;

import me.clip.placeholderapi.PlaceholderAPI;

/** Ordered so that the checks run before the host's own timers (live check at 10 s, watch time at 15 s) could overlap them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LiveTest extends Stage {

    @BeforeAll
    static void up() throws Exception {
        start(new String[] {"livealpha"}, "discord:\n  enable: true\n  webhookUrl: \"https://discord.com/api/webhooks/1/x\"\n", null, "lviewer:950");
    }

    static void checkLive() {
        new LiveStatusChecker_Async(service).run();
    }

    @Test
    @Order(1)
    void liveStreamerIsAnnouncedOnceInGameAndOnDiscord() {
        checkLive();
        checkLive();
        await(() -> twitch.log().stream().anyMatch(l -> l.startsWith("webhook discord.com/api/webhooks/1/x") && l.contains("livealpha")));
        server.flush();
        assertEquals(1, server.getConsoleSender().getMessages().stream().filter(m -> m.contains("The streamer livealpha is now live")).count());
        List<String> hooks = twitch.log().stream().filter(l -> l.startsWith("webhook ") && l.contains("livealpha")).toList();
        assertEquals(1, hooks.size());
        assertTrue(hooks.get(0).contains("livealpha is now live on Twitch!") && hooks.get(0).contains("Building a castle")
                && hooks.get(0).contains("Minecraft"), hooks.get(0));
    }

    @Test
    @Order(4)
    void joinStoresTheUserSendsTheLiveListAndRemindsUnlinkedPlayers() throws Exception {
        checkLive();
        server.op("Linked");
        server.join("Linked");
        server.chat("Linked", "/twitch lviewer");
        await(() -> service.getFunctions().getUserByPlatformName("lviewer") != null);
        server.quit("Linked");
        server.join("Linked");
        server.join("Newbie");
        await(() -> received("Newbie").stream().anyMatch(m -> m.contains("Link your twitch channel")));
        assertTrue(received("Newbie").stream().anyMatch(m -> m.contains("Currently live")));
        assertTrue(received("Newbie").stream().anyMatch(m -> m.contains("livealpha")));
        // only the reminder of the first join, made before linking
        assertEquals(1, received("Linked").stream().filter(m -> m.contains("Link your twitch channel")).count());
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + service.getPluginPath() + "data.sm");
                ResultSet rs = db.createStatement().executeQuery("SELECT name, platformName FROM ModuleUser WHERE name = 'Newbie'")) {
            assertTrue(rs.next());
            assertEquals("Newbie", rs.getString(2));
        }
    }

    @Test
    @Order(2)
    void watchTimeGrowsForChattersOfALiveStreamer() {
        checkLive();
        int before = service.getFunctions().getUserWatchTime("lviewer", streamer());
        new WatchTimeChecker_Async(service).run();
        assertEquals(before + service.getWatchTimeInterval(), service.getFunctions().getUserWatchTime("lviewer", streamer()));
    }

    @Test
    @Order(3)
    void placeholdersShowTheLiveTag() {
        checkLive();
        server.join("Pat");
        assertEquals("&5[LIVE]&f |", PlaceholderAPI.setPlaceholders(server.getPlayer("Pat"), "%sm_livetag_LiveAlpha%|%sm_livetag_nobody%"));
        ModuleUser user = new ModuleUser(service, null, "Pat", null);
        user.setPlatformName("livealpha");
        assertEquals("&5[LIVE]&f |livealpha|true|livealpha", service.getPlaceholderFunctions().parsePlaceholder(user, "livetag") + "|"
                + service.getPlaceholderFunctions().parsePlaceholder(user, "twitch") + "|"
                + service.getPlaceholderFunctions().parsePlaceholder(user, "twitchmessage") + "|"
                + service.getPlaceholderFunctions().parsePlaceholder(user, "twitchname"));
        assertEquals("", service.getPlaceholderFunctions().parsePlaceholder(new ModuleUser(service, null, "Pat", null), "twitchmessage"));
        service.setSoftware(ServerSoftware.VELOCITY);
        try {
            assertEquals("A &5[LIVE]&f  B %sm_livetag_other% C Pat D %sm_streamerstatus%",
                    service.getPlaceholderProxy().parseProxyPAPI(new ModuleUser(service, null, "Pat", null), "A %sm_livetag_LIVEALPHA% B %sm_livetag_other% C %sm_twitch% D %sm_streamerstatus%"));
        } finally {
            service.setSoftware(ServerSoftware.SPIGOT);
        }
    }
}
