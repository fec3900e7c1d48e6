package com.obretix.streamingmodule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.jasypt.util.text.StrongTextEncryptor;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import standin.twitch.TwitchStandIn;

/**
 * Test-only set-up. The plug-in fetches its register list (bot name, token) from the maker's
 * licence server, which does not resolve here, so a plain start stops there. Tests begin behind
 * that gate: while {@link #licensed} is set, this test JVM answers the register list's URL with a
 * list made here, encrypted as the plug-in's text handler reads it. Nothing outside src/test does.
 */
public final class Behind {

    public static final String REGISTER_URL = "https://files.example/streammodule/.license2.sm";
    public static final String BOT = "smbot";
    public static final String TOKEN = "smbot-token-0001";
    public static volatile boolean licensed = true;
    private static TwitchStandIn twitch;

    static {
        try {
            Field handlerField = URL.class.getDeclaredField("handler");
            handlerField.setAccessible(true);
            URLStreamHandler https = (URLStreamHandler) handlerField.get(new URL("https://localhost/"));
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (licensed && REGISTER_URL.equals(url.toString())) {
                        return registerList(url);
                    }
                    return new URL(null, url.toString(), https).openConnection();
                }
            });
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Behind() {
    }

    private static URLConnection registerList(URL url) {
        StrongTextEncryptor encryptor = new StrongTextEncryptor();
        encryptor.setPassword("StreamingModule");
        byte[] body = encryptor.encrypt("{\"botName\":\"" + BOT + "\",\"oAuth\":\"" + TOKEN + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        return new URLConnection(url) {
            @Override
            public void connect() {
            }

            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(body);
            }
        };
    }

    /** The Twitch, decapi.me and Discord stand-in, one for the whole test run. */
    public static synchronized TwitchStandIn twitch() throws Exception {
        if (twitch == null) {
            twitch = TwitchStandIn.start(Paths.get("target", "twitch").toAbsolutePath());
        }
        return twitch;
    }

    /** A fresh working folder for a host; the plug-in keeps its files under user.dir. */
    public static Path workDir(String name) throws IOException {
        Path dir = Paths.get("target", "run", name).toAbsolutePath();
        if (Files.exists(dir)) {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(dir);
        System.setProperty("user.dir", dir.toString());
        return dir;
    }

    /** The ServiceHandler an entry class built (its private field "service"). */
    public static ServiceHandler service(Object plugin) throws ReflectiveOperationException {
        Field field = plugin.getClass().getDeclaredField("service");
        field.setAccessible(true);
        return (ServiceHandler) field.get(plugin);
    }

    /** Waits up to 20 s for what the plug-in does on its own threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
