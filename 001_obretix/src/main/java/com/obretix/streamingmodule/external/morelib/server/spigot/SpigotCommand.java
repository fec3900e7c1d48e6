/*
 * Runs a command as a given sender or the console by scheduling a RunSpigotCommand task through
 * the given plugin on the next server tick.
 */
package com.obretix.streamingmodule.external.morelib.server.spigot;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class SpigotCommand {
    public static void execute(String command, CommandSender sender, Object server) {
        Bukkit.getScheduler().runTask((Plugin) server, new RunSpigotCommand(sender, command));
    }

    public static void execute(String command, Object server) {
        SpigotCommand.execute(command, Bukkit.getConsoleSender(), server);
    }
}
