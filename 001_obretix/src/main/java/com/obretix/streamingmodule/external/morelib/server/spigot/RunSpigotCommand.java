package com.obretix.streamingmodule.external.morelib.server.spigot;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Wraps a command as a Runnable so the server scheduler can dispatch it on the main thread as the
 * given sender.
 */
public class RunSpigotCommand implements Runnable {
    private CommandSender sender;
    private String command;

    public RunSpigotCommand(CommandSender sender, String command) {
        this.sender = sender;
        this.command = command;
    }

    @Override
    public void run() {
        Bukkit.dispatchCommand(this.sender, this.command);
    }
}
