package com.obretix.streamingmodule.external.morelib.core.command;

import com.obretix.streamingmodule.external.morelib.core.functions.ServerSoftware;
import com.obretix.streamingmodule.external.morelib.server.bungee.BungeeCommand;
import com.obretix.streamingmodule.external.morelib.server.spigot.SpigotCommand;
import com.obretix.streamingmodule.external.morelib.server.velocity.VelocityCommand;

public class CommandService {

    private ServerSoftware software;
    private Object server;

    public CommandService(ServerSoftware software, Object server) {
        this.software = software;
        this.server = server;
    }

    public void console(String command) {
        switch (software) {
            case SPIGOT:
                SpigotCommand.execute(command, server);
                break;
            case VELOCITY:
                VelocityCommand.execute(command, server);
                break;
            case BUNGEECORD:
                BungeeCommand.execute(command, server);
                break;
            default:
                break;
        }
    }
}
