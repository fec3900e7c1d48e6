/*
 * Spigot plugin entry point that creates the ServiceHandler every other part relies on, registers
 * the listener and optional integrations, and on disable stops the scheduler and database.
 * Commands and tab completions are dispatched by lowercase command name to the shared command
 * handler and TabNavigator. Before dispatch the sender is wrapped in a ModuleUser, taken from the
 * service's cache when the player is known. The proxy command classes call the same handler
 * methods, so a changed handler signature affects both servers.
 */
package com.obretix.streamingmodule.server.spigot;

import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.external.morelib.server.spigot.SpigotMetrics;
import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;
import com.obretix.streamingmodule.server.spigot.event.PlaceholderAPI_Spigot;
import com.obretix.streamingmodule.server.spigot.event.SpigotEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StreamingModuleSpigot extends JavaPlugin implements TabExecutor {

    /**
     * Set in onEnable and read by every other method, so they depend on onEnable having run first.
     */
    private ServiceHandler service;

    /**
     * The service is created before anything else because the listener, the PlaceholderAPI
     * expansion and the metrics error logging all take it.
     */
    @Override
    public void onEnable() {
        /*
          Create the service handler
         */
        service = new ServiceHandler(getLogger(), getDescription().getPrefix(), getDescription().getName(), ServerSoftware.SPIGOT, this);

        /*
          Initialized Listener EventHandler
         */
        getServer().getPluginManager().registerEvents(new SpigotEventHandler(service), this);

        /*
          Enable external API for PlaceholderAPI and metrics
         */
        enableExternalAPI();

        /*
          Display Version and activation message
         */
        getLogger().info(String.format("Version %1s is enabled!", getDescription().getVersion()));
    }

    @Override
    public void onDisable() {
        /*
          Shut down the Scheduler and disconnect the Database
         */
        service.getScheduler().shutdown();
        service.getDatabaseManager().disconnect();

        /*
          Display Version and deactivation message
         */
        getLogger().info(String.format("Version %1s is disabled!", getDescription().getVersion()));
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Players are looked up by UUID so an existing ModuleUser and its state are reused; a
        // fresh one is built only when none is found.
        ModuleUser moduleUser = null;
        if (sender instanceof Player) {
            Player p = (Player) sender;
            moduleUser = service.getUserByUUID(p.getUniqueId());
            if (moduleUser == null)
                moduleUser = new ModuleUser(service, p.getUniqueId(), p.getName(), p);
        }

        // Reached for console and other non-player senders, which get a null UUID and their own
        // name.
        if (moduleUser == null)
            moduleUser = new ModuleUser(service, null, sender.getName(), sender);

        // Dispatch uses the command's registered name, not the typed label, so aliases reach the
        // same case; lowercasing makes, for example, TwitchSettings match "twitchsettings".
        switch (command.getName().toLowerCase()) {
            case "sm":
                // Each handler's boolean is returned as is; false makes Bukkit show the command's
                // usage message.
                return service.getCommandHandler().streamingmodule(moduleUser, args);
            case "twitch":
                return service.getCommandHandler().twitch(moduleUser, args);
            case "smpublic":
                return service.getCommandHandler().smpublic(moduleUser, args);
            case "smprivate":
                return service.getCommandHandler().smprivate(moduleUser, args);
            case "drops":
                return service.getCommandHandler().drops(moduleUser, args);
            case "online":
                return service.getCommandHandler().online(moduleUser, args);
            case "twitchsettings":
                return service.getCommandHandler().twitchSettings(moduleUser, args);
            case "smviewers":
                // smviewers takes no arguments, so args is not passed on.
                return service.getCommandHandler().smViewers(moduleUser);
            case "sendtwitch":
                return service.getCommandHandler().sendTwitch(moduleUser, args);
            case "smoptions":
                return service.getCommandHandler().smOptions(moduleUser, args);
            case "smrandomdrop":
                return service.getCommandHandler().smRandomDrop(moduleUser, args);
            case "smchatbot":
                return service.getCommandHandler().smChatBot(moduleUser, args);
            default:
                // Unknown names fall back to JavaPlugin's default handling, which returns false.
                return super.onCommand(sender, command, label, args);
        }
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Uses the same cache-then-new lookup as onCommand, but only for players.
        ModuleUser moduleUser = null;
        if (sender instanceof Player) {
            Player p = (Player) sender;
            moduleUser = service.getUserByUUID(p.getUniqueId());
            if (moduleUser == null)
                moduleUser = new ModuleUser(service, p.getUniqueId(), p.getName(), p);
        }
        // Non-player senders keep a null user and always get an empty list; commands outside these
        // four cases also fall through to the empty list.
        if (moduleUser != null) {
            switch (command.getName().toLowerCase()) {
                case "sm":
                    return TabNavigator.Command_SM(service, moduleUser, args);
                case "twitchsettings":
                    return TabNavigator.Command_TS(moduleUser, args);
                case "smoptions":
                    return TabNavigator.Command_smOptions(moduleUser, args);
                case "drops":
                    return TabNavigator.Command_drops(moduleUser, args);
            }
        }
        return new ArrayList<>();
    }

    /**
     * PlaceholderAPI is registered only when that plugin is loaded. Metrics exceptions are caught
     * and passed to debug so they do not abort onEnable.
     */
    public void enableExternalAPI() {
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderAPI_Spigot(service, getDescription().getPrefix(),
                    "ExampleAuthor",
                    getDescription().getVersion()).register();
        }

        try {
            new SpigotMetrics(this, DefaultValues.BSTATS_ID);
        } catch (Exception e) {
            service.debug(e.getMessage());
        }
    }
}
