// Stand-in for a Spigot server: loads the plug-in named in plugin.yml, routes its commands, fires its events, runs its tasks; main reads console lines from stdin.
package standin.spigot;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import java.util.stream.Stream;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class SpigotServer implements Server, PluginManager, BukkitScheduler {
    private static final Logger LOG = Logger.getLogger("Server");

    private record Registration(Object listener, Method method, EventPriority priority) {
    }

    private final Path workDir;
    private Thread serverThread;
    private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> serverThread = new Thread(r, "Server thread"));
    private final SpigotConsole console = new SpigotConsole();
    private final Map<String, SpigotPlayer> players = new ConcurrentHashMap<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<Command, JavaPlugin> owners = new ConcurrentHashMap<>();
    private final List<Registration> handlers = new CopyOnWriteArrayList<>();
    private final List<String> hostCommands = new CopyOnWriteArrayList<>();
    private JavaPlugin plugin;

    private SpigotServer(Path workDir) {
        this.workDir = workDir;
    }

    /** Starts a server in workDir (also set as user.dir) with the plug-in whose plugin.yml is on the classpath. */
    public static SpigotServer start(Path workDir) {
        return start(workDir, false);
    }

    private static SpigotServer start(Path workDir, boolean fromJars) {
        System.setProperty("user.dir", workDir.toString());
        SpigotServer server = new SpigotServer(workDir);
        Bukkit.setServer(server);
        server.call(() -> {
            server.loadPlugins(fromJars);
            return null;
        });
        return server;
    }

    private void loadPlugins(boolean fromJars) throws Exception {
        Path bStats = workDir.resolve("plugins/bStats/config.yml");
        if (!Files.exists(bStats)) {
            Files.createDirectories(bStats.getParent());
            Files.writeString(bStats, "enabled: false\n");
        }
        JavaPlugin papi = new JavaPlugin() {
        };
        papi.init(this, new PluginDescriptionFile("PlaceholderAPI", "stand-in", "me.clip.placeholderapi.PlaceholderAPI"), workDir.resolve("plugins/PlaceholderAPI").toFile());
        plugins.put("PlaceholderAPI", papi);
        if (fromJars) {
            try (Stream<Path> jars = Files.list(workDir.resolve("plugins"))) {
                for (Path jar : jars.filter(p -> p.toString().endsWith(".jar")).sorted().toList()) {
                    URLClassLoader loader = new URLClassLoader(new URL[]{jar.toUri().toURL()}, getClass().getClassLoader());
                    URL descriptor = loader.findResource("plugin.yml");
                    if (descriptor != null) load(loader, descriptor);
                }
            }
        } else {
            load(getClass().getClassLoader(), getClass().getClassLoader().getResource("plugin.yml"));
        }
        for (JavaPlugin p : plugins.values()) {
            if (p == papi) continue;
            p.getLogger().info("Enabling " + p.getDescription().getName() + " v" + p.getDescription().getVersion());
            try {
                p.setEnabled(true);
            } catch (Throwable t) {
                LOG.log(Level.SEVERE, "Error occurred while enabling " + p.getDescription().getName(), t);
                disable(p);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void load(ClassLoader loader, URL descriptor) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = descriptor.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, workDir.resolve("plugins").resolve(description.getName()).toFile());
        plugins.put(description.getName(), plugin);
        description.getCommands().forEach((name, props) -> {
            Object aliases = props == null ? null : props.get("aliases");
            List<String> list = aliases instanceof List ? (List<String>) aliases : aliases == null ? List.of() : List.of(aliases.toString());
            Command command = new Command(name, list, props == null ? null : (String) props.get("permission"));
            owners.put(command, plugin);
            commands.put(name.toLowerCase(), command);
            list.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
        });
    }

    private void disable(JavaPlugin p) {
        try {
            p.getLogger().info("Disabling " + p.getDescription().getName() + " v" + p.getDescription().getVersion());
            p.setEnabled(false);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Error occurred while disabling " + p.getDescription().getName(), t);
        }
    }

    /** Disables the plug-ins and ends the server thread. */
    public void stop() {
        call(() -> {
            List<JavaPlugin> list = new ArrayList<>(plugins.values());
            Collections.reverse(list);
            list.stream().filter(JavaPlugin::isEnabled).forEach(this::disable);
            return null;
        });
        thread.shutdown();
        try {
            thread.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the task on the server thread and waits for it. */
    private <T> T call(Callable<T> task) {
        try {
            return Thread.currentThread() == serverThread ? task.call() : thread.submit(task).get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw e instanceof RuntimeException r ? r : new RuntimeException(e);
        }
    }

    /** Waits until the tasks queued on the server thread so far have run. */
    public void flush() {
        call(() -> null);
    }

    /** A console line, as typed at the server console. */
    public void console(String line) {
        call(() -> dispatchCommand(console, line));
    }

    public SpigotPlayer join(String name) {
        return call(() -> {
            SpigotPlayer player = players.computeIfAbsent(name.toLowerCase(), k -> new SpigotPlayer(this, name));
            player.online = true;
            LOG.info(name + " joined the game");
            callEvent(new PlayerJoinEvent(player));
            return player;
        });
    }

    public void quit(String name) {
        // No PlayerQuitEvent is fired in this stub, unlike Bukkit, which calls one when a player
        // leaves; here the player is only marked offline and kept.
        call(() -> {
            SpigotPlayer player = getPlayer(name);
            if (player != null) {
                player.online = false;
                LOG.info(name + " left the game");
            }
            return null;
        });
    }

    public void op(String name) {
        console("op " + name);
    }

    boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /** A line typed by an online player: "/command args" or chat. */
    public void chat(String name, String line) {
        // Chat and commands fire no events in this stub, whereas Bukkit calls
        // PlayerCommandPreprocessEvent before a player's command and AsyncPlayerChatEvent for
        // chat, and listeners can cancel or change either.
        call(() -> {
            SpigotPlayer player = getPlayer(name);
            if (player == null) throw new IllegalArgumentException(name + " is not online");
            if (line.startsWith("/")) {
                LOG.info(name + " issued server command: " + line);
                dispatchCommand(player, line.substring(1));
            } else {
                String text = "<" + name + "> " + line;
                getOnlinePlayers().forEach(p -> p.sendMessage(text));
                console.sendMessage(text);
            }
            return null;
        });
    }

    /** Suggestions for the last word of a partly typed command line of an online player. */
    public List<String> tabComplete(String name, String line) {
        return call(() -> {
            SpigotPlayer player = getPlayer(name);
            String[] words = line.replaceFirst("^/", "").split(" ", -1);
            Command command = commands.get(words[0].toLowerCase());
            // Completing the first word gives an empty list in this stub, where Bukkit suggests
            // matching command names.
            if (command == null || words.length == 1 || !permitted(player, command)) return List.of();
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            List<String> result = owners.get(command).onTabComplete(player, command, words[0], args);
            return result != null ? result : getOnlinePlayers().stream().map(SpigotPlayer::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).toList();
        });
    }

    private boolean permitted(CommandSender sender, Command command) {
        return command.getPermission() == null || sender.hasPermission(command.getPermission());
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = commands.get(label);
        if (command == null) {
            if (!(sender instanceof ConsoleCommandSender)) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
                return false;
            }
            // An unknown console command is recorded and reported as handled in this stub, and
            // only "op NAME" has any effect; Bukkit answers an unknown console command with an
            // unknown-command message and returns false.
            hostCommands.add(commandLine);
            LOG.info(sender.getName() + " issued server command: /" + commandLine);
            if (label.equals("op") && args.length > 0) {
                ops.add(args[0].toLowerCase());
                sender.sendMessage("Made " + args[0] + " a server operator");
            }
            return true;
        }
        if (!permitted(sender, command)) {
            // A permission-message from plugin.yml is not used in this stub; the text is always
            // this fixed one.
            sender.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        JavaPlugin owner = owners.get(command);
        if (!owner.isEnabled()) {
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            LOG.severe("Cannot execute command '" + label + "' in plugin " + owner.getDescription().getName() + " - plugin is disabled.");
            return true;
        }
        try {
            // A false result sends "/" plus the typed label in this stub; Bukkit sends the
            // command's usage from plugin.yml with <command> replaced by the label, or "/" plus
            // the command name when no usage is set.
            if (!owner.onCommand(sender, command, label, args)) sender.sendMessage("/" + label);
        } catch (Throwable t) {
            LOG.log(Level.SEVERE, "Unhandled exception executing command '" + label + "' in plugin " + owner.getDescription().getName(), t);
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** Console commands of the host itself (not the plug-in's), as dispatched. */
    public List<String> getHostCommands() {
        return hostCommands;
    }

    /** The plug-in loaded from plugin.yml. */
    public JavaPlugin getPlugin() {
        return plugin;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class are scanned in this stub, while Bukkit
        // also picks up public handler methods inherited from superclasses; ignoreCancelled and
        // the plugin argument are ignored, so cancelled events still reach every handler and a
        // disabled plugin can still register.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                continue;
            method.setAccessible(true);
            handlers.add(new Registration(listener, method, annotation.priority()));
        }
    }

    public void callEvent(Event event) {
        handlers.stream().filter(h -> h.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(Registration::priority)).forEach(h -> {
                    try {
                        h.method().invoke(h.listener(), event);
                    } catch (Exception e) {
                        LOG.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e.getCause() != null ? e.getCause() : e);
                    }
                });
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // No check that the plugin is enabled and no wait for the next tick in this stub: the job
        // is queued at once on the server thread, whereas Bukkit refuses to schedule tasks for a
        // disabled plugin.
        thread.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                LOG.log(Level.WARNING, "Task of " + plugin.getDescription().getName() + " generated an exception", t);
            }
        });
        return new BukkitTask() {
        };
    }

    @Override
    public String getName() {
        return "CraftBukkit";
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.21)";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Collection<SpigotPlayer> getOnlinePlayers() {
        return players.values().stream().filter(SpigotPlayer::isOnline).toList();
    }

    @Override
    public SpigotPlayer getPlayer(String name) {
        // Only an exact, case-insensitive name matches in this stub; Bukkit's getPlayer(String)
        // falls back to the online player whose name best matches the given prefix.
        SpigotPlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    @Override
    public SpigotPlayer getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        SpigotPlayer known = players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
        return known != null ? known : new OfflinePlayer() {
            public String getName() {
                return null;
            }

            public UUID getUniqueId() {
                return id;
            }

            public boolean isOnline() {
                return false;
            }
        };
    }

    @Override
    public SpigotConsole getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void broadcast(BaseComponent... components) {
                getOnlinePlayers().forEach(p -> p.spigot().sendMessage(components));
                console.sendMessage(BaseComponent.toLegacyText(components));
            }
        };
    }

    /**
     * Runs the server in the working directory with the plug-ins in ./plugins/*.jar. Console lines from stdin:
     * a command, "join NAME", "quit NAME", "NAME: /command args" (or chat), "op NAME", "stop".
     */
    public static void main(String[] args) throws Exception {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new StreamHandler(System.out, new Formatter() {
            @Override
            public String format(LogRecord r) {
                StringWriter trace = new StringWriter();
                if (r.getThrown() != null) r.getThrown().printStackTrace(new PrintWriter(trace));
                return "[" + r.getLevel() + "] " + formatMessage(r) + System.lineSeparator() + trace;
            }
        }) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        SpigotServer server = start(new File("").getAbsoluteFile().toPath(), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !(line = line.trim()).equals("stop")) {
            try {
                int colon = line.indexOf(": ");
                if (line.startsWith("join ")) server.join(line.substring(5).trim());
                else if (line.startsWith("quit ")) server.quit(line.substring(5).trim());
                else if (colon > 0 && line.substring(0, colon).matches("\\w+")) server.chat(line.substring(0, colon), line.substring(colon + 2));
                else if (!line.isEmpty()) server.console(line);
            } catch (RuntimeException e) {
                LOG.log(Level.WARNING, line + ": " + e, e);
            }
        }
        server.stop();
        System.exit(0);
    }
}
