/*
 * Proxy-side viewers command that passes only the sender's ModuleUser to the shared smViewers
 * handler; typed arguments are accepted but dropped, and tab completion always returns an empty
 * list.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;

public class BC_smViewers extends BungeeCommand {
    public BC_smViewers(ServiceHandler service, String name, String permission, String... alias) {
        super(service, name, permission, alias);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {
        service.getCommandHandler().smViewers(getModuleUser(commandSender));
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
        return new ArrayList<>();
    }
}
