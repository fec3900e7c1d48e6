/*
 * Runs a command as the given sender, or as the console, by handing a RunSpigotCommand task to the
 * Bukkit scheduler so it runs on the main thread. The server argument is cast to Plugin.
 */
package com.obretix.streamingmodule.external.morelib.spigot;

import com.obretix.streamingmodule.external.morelib.server.spigot.RunSpigotCommand;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class SpigotCommand {
    public static void execute(final String command, final CommandSender sender, final Object server) {
        Bukkit.getScheduler().runTask((Plugin) server, new RunSpigotCommand(sender, command));
    }

    public static void execute(final String command, final Object server) {
        execute(command, Bukkit.getConsoleSender(), server);
    }
}
