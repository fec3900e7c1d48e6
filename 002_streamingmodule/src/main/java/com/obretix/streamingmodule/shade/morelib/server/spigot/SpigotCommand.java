/*
 * Passes a command and its sender to RunSpigotCommand, which the Bukkit scheduler runs on the main
 * server thread on the next tick.
 */
package com.obretix.streamingmodule.shade.morelib.server.spigot;

import com.obretix.streamingmodule.external.morelib.server.spigot.RunSpigotCommand;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class SpigotCommand {

    /**
     * server must be a Plugin, since the scheduler needs an owning plugin for the task.
     */
    public static void execute(String command, CommandSender sender, Object server){
        Bukkit.getScheduler().runTask((Plugin) server, new RunSpigotCommand(sender, command));
    }

    public static void execute(String command, Object server){
        execute(command, Bukkit.getConsoleSender(), server);
    }
}
