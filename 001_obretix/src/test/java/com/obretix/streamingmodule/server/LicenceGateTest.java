/*
 * Starts a Spigot host with Behind.licensed set to false and expects the plug-in to stay inactive:
 * sm reload gets no console reply mentioning reload, and no settings.yml is written. The flag is
 * reset in finally, so later tests run licensed even if the start throws.
 */
package com.obretix.streamingmodule.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import com.obretix.streamingmodule.Behind;

import standin.spigot.SpigotServer;

class LicenceGateTest {

    /** Without the test's register list the licence host does not resolve and the service does not load. */
    @Test
    void aPlainStartIsRefused() throws Exception {
        Path dir = Behind.workDir("licence");
        Behind.licensed = false;
        try {
            SpigotServer server = SpigotServer.start(dir);
            server.console("sm reload");
            assertTrue(server.getConsoleSender().getMessages().stream().noneMatch(m -> m.contains("reload")));
            server.stop();
        } finally {
            Behind.licensed = true;
        }
        assertFalse(dir.resolve("plugins/StreamingModule/settings.yml").toFile().exists());
    }
}
