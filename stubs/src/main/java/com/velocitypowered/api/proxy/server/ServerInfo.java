// Stand-in for Velocity's com.velocitypowered.api.proxy.server.ServerInfo.
package com.velocitypowered.api.proxy.server;

public final class ServerInfo {
    private final String name;

    /**
     * Velocity's ServerInfo also takes a socket address; this stub holds only the name.
     */
    public ServerInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
