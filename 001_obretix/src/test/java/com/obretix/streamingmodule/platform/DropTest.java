package com.obretix.streamingmodule.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.obretix.streamingmodule.general.async.DropService_Async;
import com.obretix.streamingmodule.general.async.LiveStatusChecker_Async;

class DropTest extends Stage {

    @BeforeAll
    static void up() throws Exception {
        start(new String[] {"dropbeta", "dropgamma"}, null, null, "dfollower:960", "dviewer:961", "doffline:962");
        link("Anna", "dfollower");
        link("Bert", "dviewer");
        link("Carl", "doffline");
        server.quit("Carl");
    }

    /** A drop round of both streamers with these drop options; gives the drops as "player" (online) or "player offline". */
    static List<String> round(int chance, int count, boolean multi, boolean follower, String... world) throws Exception {
        reload(s -> {
            s.getDropOptions().setDropChance(chance);
            s.getDropOptions().setRandomDrops(count);
            s.getDropOptions().setAllowMultiStreams(multi);
            s.getDropOptions().setDropsOnlyForFollower(follower);
            s.getDropOptions().setUseAlwaysCommands(true);
            s.setBlacklistWorlds(new ArrayList<>(List.of(world)));
            s.setDrops(new ArrayList<>(List.of("give %player% diamond 1 | smprivate %player% Drop from %streamer%")));
            s.setAlwaysCommands(new ArrayList<>(List.of("smpublic Drops by %streamer%")));
        });
        new LiveStatusChecker_Async(service).run();
        int given = server.getHostCommands().size();
        int open = openDrops("Carl");
        new DropService_Async(service).run();
        settle();
        return Stream.concat(server.getHostCommands().subList(given, server.getHostCommands().size()).stream()
                .filter(c -> c.startsWith("give ")).map(c -> c.split(" ")[1]),
                Stream.generate(() -> "Carl offline").limit(openDrops("Carl") - open)).sorted().toList();
    }

    static int openDrops(String player) {
        return (int) service.getFunctions().getOpenDropsForUser(service.getFunctions().getUserByMinecraftName(player)).stream()
                .filter(d -> d.getCommand().startsWith("give ")).count();
    }

    @Test
    void roundGivesOnlineViewersTheirDropsAndOfflineOnesOnTheirNextJoinOnce() throws Exception {
        int broadcasts = server.getConsoleSender().getMessages().size();
        assertEquals(List.of("Anna", "Anna", "Bert", "Bert", "Carl offline", "Carl offline"), round(100, 0, true, false));
        assertTrue(received("Anna").contains("Drop from dropgamma"));
        assertNotEquals("0", service.getPlaceholderFunctions().parsePlaceholder(service.getFunctions().getUserByMinecraftName("Anna"), "senddrops_dropbeta"));
        assertEquals(List.of("Drops by dropbeta", "Drops by dropgamma"), server.getConsoleSender().getMessages()
                .subList(broadcasts, server.getConsoleSender().getMessages().size()).stream().filter(m -> m.startsWith("Drops by")).sorted().toList());
        int open = openDrops("Carl");
        server.join("Carl");
        await(() -> openDrops("Carl") == 0);
        settle();
        assertEquals(open, server.getHostCommands().stream().filter(c -> c.equals("give Carl diamond 1")).count());
        assertTrue(received("Carl").contains("You will get " + 2 * open + " offline drops") && received("Carl").contains("Drop from dropgamma"));
        long gives = server.getHostCommands().stream().filter(c -> c.startsWith("give Carl")).count();
        server.quit("Carl");
        server.join("Carl");
        Thread.sleep(11000);
        settle();
        assertEquals(gives, server.getHostCommands().stream().filter(c -> c.startsWith("give Carl")).count());
        server.quit("Carl");
    }

    @Test
    void chanceCountFollowersWorldsAndMultiStreamDecideWhoGetsADrop() throws Exception {
        assertEquals(List.of(), round(0, 0, true, false));
        assertEquals(2, round(0, 1, true, false).size());
        assertEquals(List.of("Anna", "Anna"), round(100, 0, true, true));
        assertEquals(List.of("Carl offline", "Carl offline"), round(100, 0, true, false, "world"));
        assertEquals(List.of("Anna", "Bert", "Carl offline"), round(100, 0, false, false));
    }
}
