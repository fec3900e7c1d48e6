/*
 * Starts a BungeeCord or Velocity proxy host per test and checks the plug-in's commands, an
 * operator's broadcast, and that stopping the proxy shuts the plug-in's scheduler down.
 * liveTagReachesTheBackend serves both proxies: it links Alice to alice_tv through the console
 * command, marks that login live, runs the proxy's tasks and decodes the last plugin message sent.
 */
package com.obretix.streamingmodule.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.obretix.shared.StreamerJsonCodec;
import com.obretix.shared.StreamerLiveTag;
import com.obretix.streamingmodule.Behind;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import standin.bungee.BungeeProxy;
import standin.proxy.ProxyHost;
import standin.velocity.VelocityProxy;

class ProxyStartTest {

    @Test
    void bungeeRegistersTheCommandsWithTheProxySuffixAndSendsTheLiveTags() throws Exception {
        Behind.twitch();
        Path dir = Behind.workDir("bungee");
        Path data = Files.createDirectories(dir.resolve("plugins/StreamingModule"));
        // With the suffix " b ", the test expects the commands under "smb" and expects plain "sm
        // help" to list no /sm reload.
        Files.writeString(data.resolve("settings.yml"), "proxySettings:\n  enableProxyCommands: true\n  proxyCommandSufix: \" b \"\n");
        BungeeProxy proxy = BungeeProxy.start(dir);
        proxy.console("sm help");
        assertTrue(proxy.consoleMessages().stream().noneMatch(m -> m.contains("/sm reload")));
        proxy.console("smb help");
        assertTrue(proxy.consoleMessages().stream().anyMatch(m -> m.contains("/sm reload")));
        liveTagReachesTheBackend(proxy, "smb");
        proxy.stop();
        assertTrue(Behind.service(proxy.plugin()).getScheduler().isShutdown());
    }

    @Test
    void bungeeSmpublicFromAnOpReachesEveryPlayer() throws Exception {
        Behind.twitch();
        BungeeProxy proxy = BungeeProxy.start(Behind.workDir("bungee-public"));
        proxy.join("Alice");
        proxy.join("Bob");
        proxy.op("Alice");
        // The &6 colour code is absent from the text both players receive; Bob is not an operator
        // and still gets it.
        proxy.chat("Alice", "/smpublic &6Hello proxy");
        assertEquals(List.of("Hello proxy"), proxy.received("Alice"));
        assertEquals(List.of("Hello proxy"), proxy.received("Bob"));
        proxy.stop();
    }

    @Test
    void velocityBuildsTheEntryRegistersTheChannelAndShutsDown() throws Exception {
        Behind.twitch();
        Path dir = Behind.workDir("velocity");
        VelocityProxy proxy = VelocityProxy.start(dir);
        assertTrue(proxy.channels().contains("smlib:livetag"));
        liveTagReachesTheBackend(proxy, "sm");
        proxy.op("Alice");
        proxy.chat("Alice", "/streamingmodule help");
        assertTrue(proxy.received("Alice").stream().anyMatch(m -> m.contains("/sm reload")));
        // Completions for "sm re" must be exactly reload, then report.
        assertEquals(List.of("reload", "report"), proxy.tabComplete("Alice", "sm re"));
        proxy.stop();
        assertTrue(Behind.service(proxy.plugin()).getScheduler().isShutdown());
    }

    /** A player linked to a live Twitch channel is sent to the backend server with the live tag. */
    private static void liveTagReachesTheBackend(ProxyHost proxy, String sm) throws Exception {
        ServiceHandler service = Behind.service(proxy.plugin());
        proxy.join("Alice");
        // Waits for the record under the Minecraft name, then links it with the given command name
        // (sm or smb) and waits for the record under the Twitch login.
        Behind.await(() -> service.getUserByPlatform(true, "Alice") != null);
        proxy.console(sm + " twitch Alice alice_tv");
        Behind.await(() -> service.getUserByPlatform(true, "alice_tv") != null);
        // Adding the login marks it live directly; runTasks then runs the proxy's pending tasks,
        // after which the tag must be the last message sent.
        service.getStreamerLiveStatus().add("alice_tv");
        proxy.runTasks();
        List<ProxyHost.Sent> sent = proxy.pluginMessages();
        assertEquals("smlib:livetag", sent.get(sent.size() - 1).channel());
        StreamerLiveTag tag = StreamerJsonCodec.decodeMap(sent.get(sent.size() - 1).data()).values().iterator().next();
        assertEquals("Alice", tag.getName());
        // The tag's UUID must be the offline-mode one, the type 3 UUID of "OfflinePlayer:Alice".
        assertEquals(UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes()), tag.getUuid());
        assertEquals(service.getSettings().getPlaceholder().getLiveTag(), tag.getLiveTag());
    }
}
