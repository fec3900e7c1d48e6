package com.obretix.streamingmodule.external.morelib.server.bungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;

/**
 * A Runnable that dispatches one command string as the stored sender through the proxy plugin
 * manager when the scheduler runs it.
 */
public class RunBungeeCommand implements Runnable {
    private CommandSender sender;
    private String command;

    public RunBungeeCommand(CommandSender sender, String command) {
        this.sender = sender;
        this.command = command;
    }

    @Override
    public void run() {
        ProxyServer.getInstance().getPluginManager().dispatchCommand(this.sender, this.command);
    }
}
