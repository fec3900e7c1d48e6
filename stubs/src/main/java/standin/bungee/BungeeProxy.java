// Stand-in for the BungeeCord proxy program: a ProxyServer on the real API whose real PluginManager loads the plug-in of bungee.yml.
package standin.bungee;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginDescription;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

import org.yaml.snakeyaml.Yaml;

import standin.proxy.ProxyHost;

public class BungeeProxy extends ProxyHost {
    private final Host server = new Host();
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final Map<String, ProxiedPlayer> players = new ConcurrentHashMap<>();
    private final List<String> channels = new ArrayList<>();
    private final CommandSender console = fake(CommandSender.class, sender("CONSOLE", null));
    private final ServerInfo lobby = fake(ServerInfo.class, (p, m, a) -> switch (m.getName()) {
    case "getName", "toString" -> "lobby";
    case "getPlayers" -> List.copyOf(players.values());
    // Every sender may use lobby here; BungeeCord refuses a restricted server to senders without
    // that server's permission.
    case "canAccess" -> true;
    case "sendData" -> {
        toServer("lobby", (String) a[0], (byte[]) a[1]);
        yield true;
    }
    default -> null;
    });
    private final Server connection = fake(Server.class, (p, m, a) -> switch (m.getName()) {
    case "getInfo" -> lobby;
    case "isConnected" -> true;
    case "toString" -> "lobby";
    case "sendData" -> {
        toServer("lobby", (String) a[0], (byte[]) a[1]);
        yield null;
    }
    default -> null;
    });
    private final Map<Integer, ScheduledTask> scheduled = new ConcurrentHashMap<>();
    private final TaskScheduler scheduler = new Scheduler();
    private final PluginManager pluginManager;
    private Plugin plugin;

    protected BungeeProxy(Path dir) throws Exception {
        super(dir);
        Field instance = ProxyServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, server);
        pluginManager = new PluginManager(server);
    }

    /** Starts a proxy in dir with the plug-in from dir/plugins/*.jar, or from the classpath's bungee.yml when there is none. */
    public static BungeeProxy start(Path dir) throws Exception {
        BungeeProxy proxy = new BungeeProxy(dir);
        proxy.boot();
        return proxy;
    }

    public static void main(String[] args) throws Exception {
        logFormat();
        run(new BungeeProxy(Path.of(System.getProperty("user.dir"))));
    }

    @Override
    protected void boot() throws Exception {
        File folder = server.getPluginsFolder();
        // bStats is switched off so that no statistics leave the machine.
        Path bstats = folder.toPath().resolve("bStats/config.yml");
        if (!Files.exists(bstats)) {
            Files.createDirectories(bstats.getParent());
            Files.writeString(bstats, "enabled: false\nserverUuid: " + UUID.randomUUID()
                    + "\nlogFailedRequests: false\nlogSentData: false\nlogResponseStatusText: false\n");
        }
        File[] jars = folder.listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null && jars.length > 0) {
            pluginManager.detectPlugins(folder);
            pluginManager.loadPlugins();
            pluginManager.enablePlugins();
            return;
        }
        // In-process: the plug-in's classes are on the classpath, not in a PluginClassloader, so the
        // instance is made without running Plugin's constructor and then initialised as the loader would.
        PluginDescription description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("bungee.yml")) {
            description = new Yaml().loadAs(in, PluginDescription.class);
        }
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        plugin = (Plugin) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Class.forName(description.getMain()));
        Method init = Plugin.class.getDeclaredMethod("init", ProxyServer.class, PluginDescription.class);
        init.setAccessible(true);
        init.invoke(plugin, server, description);
        plugin.onLoad();
        logger.info("Enabling plugin " + description.getName());
        plugin.onEnable();
    }

    private InvocationHandler sender(String name, UUID uuid) {
        return (p, m, a) -> switch (m.getName()) {
        case "getName", "getDisplayName", "toString" -> name;
        case "getUniqueId" -> uuid;
        // The console holds every permission, as in BungeeCord; a player holds all of them exactly
        // when isOp(name) is true, not through configured permission groups.
        case "hasPermission" -> uuid == null || isOp(name);
        case "sendMessage", "sendMessages" -> {
            Object msg = a[a.length - 1];
            // Output is plain text with colour codes stripped, unlike BungeeCord, which delivers
            // the formatted components.
            String text = msg instanceof BaseComponent[] c ? BaseComponent.toPlainText(c)
                    : msg instanceof BaseComponent c ? c.toPlainText()
                    : msg instanceof String[] s ? ChatColor.stripColor(String.join("\n", s)) : ChatColor.stripColor(String.valueOf(msg));
            if (uuid == null)
                toConsole(text);
            else
                toPlayer(name, text);
            yield null;
        }
        case "getServer" -> connection;
        case "isConnected" -> true;
        default -> null;
        };
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Object plugin() {
        return plugin != null ? plugin : pluginManager.getPlugins().stream().findFirst().orElse(null);
    }

    @Override
    public void console(String line) {
        if (!pluginManager.dispatchCommand(console, line))
            toConsole("Unknown command: " + line);
    }

    @Override
    public void join(String name) {
        ProxiedPlayer player = fake(ProxiedPlayer.class, sender(name, offlineUuid(name)));
        players.put(name.toLowerCase(), player);
        logger.info(name + " joined the proxy");
        // Only PostLoginEvent is fired, and its completion callback does nothing; BungeeCord fires
        // LoginEvent first and then connects the player to a server.
        pluginManager.callEvent(new PostLoginEvent(player, lobby, (event, error) -> {
        }));
    }

    @Override
    public void chat(String name, String line) {
        ProxiedPlayer player = players.get(name.toLowerCase());
        if (player == null)
            throw new IllegalArgumentException(name + " is not online");
        // No ChatEvent is fired here; BungeeCord fires one for each chat line and command before
        // dispatching.
        if (!line.startsWith("/"))
            logger.info("<" + name + "> " + line);
        else if (!pluginManager.dispatchCommand(player, line.substring(1)))
            player.sendMessage("Unknown command: " + line.substring(1));
    }

    @Override
    public void quit(String name) {
        // No PlayerDisconnectEvent is fired, which BungeeCord does when a player leaves.
        if (players.remove(name.toLowerCase()) != null)
            logger.info(name + " left the proxy");
    }

    @Override
    public List<String> tabComplete(String name, String line) {
        List<String> result = new ArrayList<>();
        pluginManager.dispatchCommand(name == null ? console : players.get(name.toLowerCase()), line, result);
        return result;
    }

    @Override
    public void stop() {
        for (Plugin p : plugin != null ? List.of(plugin) : pluginManager.getPlugins()) {
            try {
                p.onDisable();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.stop();
    }

    /** Channels the plug-in has registered. */
    public List<String> channels() {
        return channels;
    }

    private class Scheduler implements TaskScheduler {
        private int ids;

        @Override
        public void cancel(int id) {
            ScheduledTask task = scheduled.remove(id);
            if (task != null)
                task.cancel();
        }

        @Override
        public void cancel(ScheduledTask task) {
            cancel(task.getId());
        }

        @Override
        public int cancel(Plugin owner) {
            List<ScheduledTask> own = scheduled.values().stream().filter(t -> t.getOwner() == owner).toList();
            own.forEach(this::cancel);
            return own.size();
        }

        @Override
        public ScheduledTask runAsync(Plugin owner, Runnable task) {
            return schedule(owner, task, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
            return schedule(owner, task, delay, 0, unit);
        }

        @Override
        public synchronized ScheduledTask schedule(Plugin owner, Runnable runnable, long delay, long period, TimeUnit unit) {
            int id = ++ids;
            Task task = BungeeProxy.this.schedule(owner, runnable, delay, period, unit);
            ScheduledTask handle = new ScheduledTask() {
                @Override
                public int getId() {
                    return id;
                }

                @Override
                public Plugin getOwner() {
                    return owner;
                }

                @Override
                public Runnable getTask() {
                    return runnable;
                }

                @Override
                public void cancel() {
                    task.cancel();
                }
            };
            scheduled.put(id, handle);
            return handle;
        }

        @Override
        public Unsafe unsafe() {
            return null;
        }
    }

    private class Host extends ProxyServer {
        @Override
        public String getName() {
            return "BungeeCord";
        }

        @Override
        public String getVersion() {
            return "stand-in";
        }

        @Override
        public String getTranslation(String name, Object... args) {
            // Only no_permission has a text here; BungeeCord reads every key from its message
            // bundle and formats the arguments into it.
            return name.equals("no_permission") ? ChatColor.RED + "You do not have permission to execute this command!" : name;
        }

        @Override
        public Logger getLogger() {
            return logger;
        }

        @Override
        public Collection<ProxiedPlayer> getPlayers() {
            return List.copyOf(players.values());
        }

        @Override
        public ProxiedPlayer getPlayer(String name) {
            return players.get(name.toLowerCase());
        }

        @Override
        public ProxiedPlayer getPlayer(UUID uuid) {
            return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
        }

        @Override
        public Map<String, ServerInfo> getServers() {
            // A single fixed server; BungeeCord builds this map from its configuration.
            return Map.of("lobby", lobby);
        }

        @Override
        public ServerInfo getServerInfo(String name) {
            return getServers().get(name);
        }

        @Override
        public PluginManager getPluginManager() {
            return pluginManager;
        }

        @Override
        public ConfigurationAdapter getConfigurationAdapter() {
            // The adapter, reconnect handler, title and constructed server info are all null here,
            // and the two setters ignore their argument.
            return null;
        }

        @Override
        public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        }

        @Override
        public ReconnectHandler getReconnectHandler() {
            return null;
        }

        @Override
        public void setReconnectHandler(ReconnectHandler handler) {
        }

        @Override
        public void stop() {
            BungeeProxy.this.stop();
        }

        @Override
        public void stop(String reason) {
            // The reason is ignored; BungeeCord disconnects each player with it.
            BungeeProxy.this.stop();
        }

        @Override
        public void registerChannel(String channel) {
            channels.add(channel);
        }

        @Override
        public void unregisterChannel(String channel) {
            channels.remove(channel);
        }

        @Override
        public Collection<String> getChannels() {
            return channels;
        }

        @Override
        public String getGameVersion() {
            return "1.21";
        }

        @Override
        public int getProtocolVersion() {
            return 767;
        }

        @Override
        public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
            return null;
        }

        @Override
        public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
            return null;
        }

        @Override
        public CommandSender getConsole() {
            return console;
        }

        @Override
        public File getPluginsFolder() {
            return dir.resolve("plugins").toFile();
        }

        @Override
        public TaskScheduler getScheduler() {
            return scheduler;
        }

        @Override
        public int getOnlineCount() {
            return players.size();
        }

        @Override
        public void broadcast(String message) {
            players.values().forEach(p -> p.sendMessage(message));
            console.sendMessage(message);
        }

        @Override
        public void broadcast(BaseComponent... message) {
            players.values().forEach(p -> p.sendMessage(message));
            console.sendMessage(message);
        }

        @Override
        public void broadcast(BaseComponent message) {
            broadcast(new BaseComponent[] {message});
        }

        @Override
        public Collection<String> getDisabledCommands() {
            return List.of();
        }

        @Override
        public ProxyConfig getConfig() {
            // Every method of this configuration answers null.
            return fake(ProxyConfig.class, (p, m, a) -> null);
        }

        @Override
        public Collection<ProxiedPlayer> matchPlayer(String partialName) {
            return players.values().stream().filter(p -> p.getName().toLowerCase().startsWith(partialName.toLowerCase())).toList();
        }

        @Override
        public Title createTitle() {
            return null;
        }

        @Override
        public Unsafe unsafe() {
            return null;
        }
    }
}
