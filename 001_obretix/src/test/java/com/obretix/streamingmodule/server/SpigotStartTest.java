/*
 * Starts a Spigot host with no prepared files and checks that the console's sm help lists /sm
 * reload. It then stops the host and requires a shut-down scheduler and the five data files the
 * plug-in writes.
 */
package com.obretix.streamingmodule.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.obretix.streamingmodule.Behind;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import standin.spigot.SpigotServer;

class SpigotStartTest {

    @Test
    void enableWritesTheFilesAndDisableStops() throws Exception {
        Behind.twitch();
        Path dir = Behind.workDir("spigot-start");
        SpigotServer server = SpigotServer.start(dir);
        server.console("sm help");
        assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(m -> m.contains("/sm reload")));
        // The service is taken before stop, so its scheduler can still be checked once the host is
        // gone.
        ServiceHandler service = Behind.service(server.getPlugin());
        server.stop();
        assertTrue(service.getScheduler().isShutdown());
        Path data = dir.resolve("plugins/StreamingModule");
        for (String file : new String[] {"settings.yml", "messages.yml", "chatbot.yml", "streamer.yml", "data.sm"}) {
            assertTrue(data.resolve(file).toFile().isFile(), file);
        }
    }
}
