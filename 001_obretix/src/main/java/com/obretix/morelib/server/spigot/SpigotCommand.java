/*
 * Schedules a RunSpigotCommand on the Bukkit main thread through the object passed as server,
 * which must be a Plugin or the cast throws. The two-argument form runs the command as the
 * console.
 */
package com.obretix.morelib.server.spigot;

import com.obretix.streamingmodule.external.morelib.server.spigot.RunSpigotCommand;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class SpigotCommand {
	
	public static void execute(String command, CommandSender sender, Object server) {
		Bukkit.getScheduler().runTask((Plugin) (server), new RunSpigotCommand(sender, command));
	}

	public static void execute(String command, Object server) {
		execute(command, Bukkit.getConsoleSender(),server);
	}
	
}
