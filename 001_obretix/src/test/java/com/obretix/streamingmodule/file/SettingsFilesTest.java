package com.obretix.streamingmodule.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.obretix.streamingmodule.Behind;

import standin.spigot.SpigotServer;

class SettingsFilesTest {

    @Test
    void unknownKeysAreDroppedMissingOnesFilledAndEditedValuesKept() throws Exception {
        Behind.twitch();
        Path dir = Behind.workDir("settings-files");
        Path data = Files.createDirectories(dir.resolve("plugins/StreamingModule"));
        Files.writeString(data.resolve("settings.yml"), "noSuchKey: 1\ndropOptions:\n  interval: 7\n");
        Files.writeString(data.resolve("messages.yml"), "noSuchMessage: x\n");
        SpigotServer server = SpigotServer.start(dir);
        server.stop();
        String settings = Files.readString(data.resolve("settings.yml"));
        assertFalse(settings.contains("noSuchKey"));
        assertTrue(settings.contains("interval: 7"));
        assertTrue(settings.contains("dropChance: 10"));
        assertTrue(settings.contains("twitchChatFormat:"));
        assertFalse(Files.readString(data.resolve("messages.yml")).contains("noSuchMessage"));
    }

    /** A version 1 database gets the streamer metaData column once; the settings then say version 2. */
    @Test
    void anOldDatabaseIsMigrated() throws Exception {
        Behind.twitch();
        Path dir = Behind.workDir("migration");
        Path data = Files.createDirectories(dir.resolve("plugins/StreamingModule"));
        Files.writeString(data.resolve("settings.yml"), "sqlSettings:\n  version_DO_NOT_CHANGE: 1\n");
        String url = "jdbc:sqlite:" + data.resolve("data.sm");
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement()) {
            s.execute("CREATE TABLE streamer (name VARCHAR(255) PRIMARY KEY)");
            s.execute("INSERT INTO streamer (name) VALUES ('oldstreamer')");
        }
        SpigotServer server = SpigotServer.start(dir);
        server.stop();
        assertTrue(Files.readString(data.resolve("settings.yml")).contains("version_DO_NOT_CHANGE: 2"));
        try (Connection c = DriverManager.getConnection(url); Statement s = c.createStatement();
                ResultSet r = s.executeQuery("SELECT name, metaData FROM streamer")) {
            assertTrue(r.next());
            assertEquals("oldstreamer", r.getString(1));
        }
    }
}
