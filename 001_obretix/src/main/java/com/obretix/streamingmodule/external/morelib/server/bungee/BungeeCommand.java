/*
 * Runs a proxy command as a given sender or, by default, the console, by scheduling a
 * RunBungeeCommand task to run with no delay.
 */
package com.obretix.streamingmodule.external.morelib.server.bungee;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

public class BungeeCommand {
    public static void execute(String command, CommandSender sender, Object server) {
        // The server argument must be the Plugin instance, or the cast throws.
        ProxyServer.getInstance().getScheduler().schedule((Plugin) server, new RunBungeeCommand(sender, command), 0L, TimeUnit.SECONDS);
    }

    public static void execute(String command, Object server) {
        BungeeCommand.execute(command, ProxyServer.getInstance().getConsole(), server);
    }
}
