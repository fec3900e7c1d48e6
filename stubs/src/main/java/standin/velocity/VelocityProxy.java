// Stand-in for the Velocity proxy program: builds the plug-in named in velocity-plugin.json with (server, logger, container) and runs it.
package standin.velocity;

import com.velocitypowered.api.command.CommandManager;
import com.velocitypowered.api.event.EventManager;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.event.proxy.ProxyShutdownEvent;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.player.ServerPreConnectEvent;
import com.velocitypowered.api.plugin.PluginContainer;
import com.velocitypowered.api.proxy.ConsoleCommandSource;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;
import com.velocitypowered.api.proxy.messages.ChannelRegistrar;
import com.velocitypowered.api.scheduler.ScheduledTask;
import com.velocitypowered.api.scheduler.Scheduler;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.slf4j.Logger;

import standin.proxy.ProxyHost;

public class VelocityProxy extends ProxyHost implements ProxyServer {
    private final Map<String, VelocityPlayer> players = new ConcurrentHashMap<>();
    private final VelocityCommands commands = new VelocityCommands();
    private final VelocityEvents events = new VelocityEvents();
    private final List<String> channels = new ArrayList<>();
    private final ConsoleCommandSource console = new ConsoleCommandSource() {
        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            toConsole(plain(message));
        }
    };
    private Object plugin;

    protected VelocityProxy(Path dir) {
        super(dir);
    }

    /** Starts a proxy in dir with the plug-in from dir/plugins/*.jar, or from the classpath when there is none. */
    public static VelocityProxy start(Path dir) throws Exception {
        VelocityProxy proxy = new VelocityProxy(dir);
        proxy.boot();
        return proxy;
    }

    public static void main(String[] args) throws Exception {
        logFormat();
        run(new VelocityProxy(Path.of(System.getProperty("user.dir"))));
    }

    @Override
    protected void boot() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        // Only the first jar that holds velocity-plugin.json is loaded, and the classpath is used
        // when none does; real Velocity loads every plug-in jar in the folder.
        File[] jars = dir.resolve("plugins").toFile().listFiles((d, n) -> n.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader jarLoader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, loader);
            if (jarLoader.findResource("velocity-plugin.json") != null) {
                loader = jarLoader;
                break;
            }
        }
        String json;
        try (InputStream in = loader.getResourceAsStream("velocity-plugin.json")) {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher main = Pattern.compile("\"main\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        main.find();
        String name = id.find() ? id.group(1) : "plugin";
        System.out.println("Loading plugin " + name + " (" + main.group(1) + ")");
        Constructor<?> constructor = Class.forName(main.group(1), true, loader).getConstructors()[0];
        PluginContainer container = new PluginContainer() {
        };
        // Only ProxyServer, Logger and PluginContainer parameters are filled, and every other type
        // gets null; real Velocity builds the plug-in through Guice injection, which also supplies
        // types such as the data directory and honours @Inject.
        Object[] params = Arrays.stream(constructor.getParameterTypes()).map(t -> t == ProxyServer.class ? this
                : t == Logger.class ? logger(name) : t == PluginContainer.class ? container : null).toArray();
        plugin = constructor.newInstance(params);
        events.register(plugin, plugin);
        events.fire(new ProxyInitializeEvent());
    }

    /** An slf4j logger that prints its messages ({} placeholders filled in order). */
    private static Logger logger(String name) {
        return fake(Logger.class, (p, m, a) -> {
            switch (m.getName()) {
            case "toString", "getName":
                return name;
            case "trace", "debug", "info", "warn", "error":
                if (a != null && a[0] instanceof String text) {
                    for (int i = 1; i < a.length; i++)
                        text = a[i] instanceof Object[] more ? text : text.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(a[i])));
                    System.out.println("[" + m.getName().toUpperCase() + "] [" + name + "] " + text);
                    if (a[a.length - 1] instanceof Throwable t)
                        t.printStackTrace();
                }
                return null;
            default:
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            }
        });
    }

    static String plain(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent t ? t.content() : "");
        component.children().forEach(c -> text.append(plain(c)));
        return text.toString();
    }

    @Override
    public Object plugin() {
        return plugin;
    }

    @Override
    public void console(String line) {
        commands.execute(console, line);
    }

    @Override
    public void join(String name) {
        VelocityPlayer player = new VelocityPlayer(this, name, offlineUuid(name));
        players.put(name.toLowerCase(), player);
        System.out.println(name + " joined the proxy");
        // Only these two events are fired, right after each other and without waiting for
        // handlers; real Velocity also fires login events before PostLoginEvent and connects the
        // player to a server.
        events.fire(new PostLoginEvent(player));
        events.fire(new ServerPreConnectEvent(player));
    }

    @Override
    public void chat(String name, String line) {
        VelocityPlayer player = players.get(name.toLowerCase());
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        // No chat or command events are fired here; real Velocity fires PlayerChatEvent for chat
        // and CommandExecuteEvent for commands before handling them.
        if (line.startsWith("/"))
            commands.execute(player, line.substring(1));
        else
            System.out.println("<" + name + "> " + line);
    }

    @Override
    public void quit(String name) {
        // No DisconnectEvent is fired when a player leaves, unlike real Velocity.
        if (players.remove(name.toLowerCase()) != null)
            System.out.println(name + " left the proxy");
    }

    @Override
    public List<String> tabComplete(String name, String line) {
        return commands.suggest(name == null ? console : players.get(name.toLowerCase()), line);
    }

    @Override
    public void stop() {
        if (plugin != null)
            events.fire(new ProxyShutdownEvent());
        super.stop();
    }

    /** Channels the plug-in has registered. */
    public List<String> channels() {
        return channels;
    }

    @Override
    public CommandManager getCommandManager() {
        return commands;
    }

    @Override
    public EventManager getEventManager() {
        return events;
    }

    @Override
    public ChannelRegistrar getChannelRegistrar() {
        return ids -> Arrays.stream(ids).forEach(i -> channels.add(i.getId()));
    }

    @Override
    public Scheduler getScheduler() {
        return (owner, runnable) -> new Scheduler.TaskBuilder() {
            private long delay;
            private long repeat;

            @Override
            public Scheduler.TaskBuilder delay(long time, TimeUnit unit) {
                delay = unit.toMillis(time);
                return this;
            }

            @Override
            public Scheduler.TaskBuilder repeat(long time, TimeUnit unit) {
                repeat = unit.toMillis(time);
                return this;
            }

            @Override
            public ScheduledTask schedule() {
                return VelocityProxy.this.schedule(owner, runnable, delay, repeat, TimeUnit.MILLISECONDS)::cancel;
            }
        };
    }

    @Override
    public Collection<Player> getAllPlayers() {
        return List.copyOf(players.values());
    }

    @Override
    public Optional<Player> getPlayer(String username) {
        return Optional.ofNullable(players.get(username.toLowerCase()));
    }

    @Override
    public ConsoleCommandSource getConsoleCommandSource() {
        return console;
    }
}
