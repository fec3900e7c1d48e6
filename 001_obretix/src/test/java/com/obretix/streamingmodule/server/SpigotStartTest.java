package com.obretix.streamingmodule.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.obretix.streamingmodule.Behind;

import standin.spigot.SpigotServer;

class SpigotStartTest {

    @Test
    void enableWritesTheFilesAndDisableStops() throws Exception {
        Behind.twitch();
        Path dir = Behind.workDir("spigot-start");
        SpigotServer server = SpigotServer.start(dir);
        server.console("sm help");
        server.stop();
        Path data = dir.resolve("plugins/StreamingModule");
        for (String file : new String[] {"settings.yml", "messages.yml", "chatbot.yml", "streamer.yml", "data.sm"}) {
            assertTrue(data.resolve(file).toFile().isFile(), file);
        }
    }
}
