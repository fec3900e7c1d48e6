package com.obretix.streamingmodule.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.obretix.streamingmodule.Behind;

import standin.spigot.SpigotServer;

/** Storage in MySQL/MariaDB when sqlSettings.enable; .ci/run starts the server and creates the user. */
class MySqlStorageTest {

    private static final String URL = "jdbc:mysql://127.0.0.1:3306/streamingmodule?user=sm&password=sm";

    @Test
    void usersAndStreamersAreStoredInTheServer() throws Exception {
        try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
            for (String table : new String[] {"DropHistory", "ModuleUser", "streamer", "WatchedTimeLog", "ChatCommandLog"}) {
                s.execute("DROP TABLE IF EXISTS " + table);
            }
        } catch (SQLException e) {
            assumeTrue(false, "no MySQL server answers: " + e.getMessage());
        }
        Behind.twitch();
        Path dir = Behind.workDir("mysql");
        Path data = Files.createDirectories(dir.resolve("plugins/StreamingModule"));
        Files.writeString(data.resolve("settings.yml"), "sqlSettings:\n  enable: true\n  driver: \"jdbc:mysql:\"\n"
                + "  server: \"127.0.0.1\"\n  port: 3306\n  database: streamingmodule\n  user: sm\n  password: sm\n");
        SpigotServer server = SpigotServer.start(dir);
        server.console("sm streamer add Streamer1");
        server.join("Alice");
        Thread.sleep(2000);
        server.stop();
        assertTrue(Files.notExists(data.resolve("data.sm")));
        try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
            ResultSet streamers = s.executeQuery("SELECT name, metaData FROM streamer");
            assertTrue(streamers.next());
            assertEquals("streamer1", streamers.getString(1).toLowerCase());
            assertTrue(streamers.getString(2).length() > 0);
            assertFalse(streamers.getString(2).contains("moduleKey"));
            ResultSet users = s.executeQuery("SELECT COUNT(*) FROM ModuleUser");
            users.next();
            assertEquals(1, users.getInt(1));
        }
    }
}
