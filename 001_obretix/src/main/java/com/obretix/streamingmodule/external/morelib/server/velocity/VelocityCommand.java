/*
 * Runs a command as the Velocity console without waiting for it to finish; server must be the
 * ProxyServer.
 */
package com.obretix.streamingmodule.external.morelib.server.velocity;

import com.velocitypowered.api.proxy.ProxyServer;

public class VelocityCommand {
    public static void execute(String command, Object server) {
        ProxyServer proxyServer = (ProxyServer) server;
        proxyServer.getCommandManager().executeAsync(proxyServer.getConsoleCommandSource(), command);
    }
}
