// Stand-in for Velocity's com.velocitypowered.api.proxy.ServerConnection (a player's link to a backend).
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.proxy.messages.ChannelIdentifier;
import com.velocitypowered.api.proxy.server.RegisteredServer;
import com.velocitypowered.api.proxy.server.ServerInfo;

public interface ServerConnection {
    RegisteredServer getServer();

    ServerInfo getServerInfo();

    boolean sendPluginMessage(ChannelIdentifier identifier, byte[] data);
}
