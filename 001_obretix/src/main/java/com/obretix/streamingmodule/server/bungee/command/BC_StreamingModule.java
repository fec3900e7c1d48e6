/*
 * Proxy-side main sm command: execution passes the sender's ModuleUser and arguments to the shared
 * streamingmodule handler, and tab completion reuses TabNavigator.Command_SM, which also needs the
 * ServiceHandler, unlike the other completers.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import net.md_5.bungee.api.CommandSender;

public class BC_StreamingModule extends BungeeCommand {
    public BC_StreamingModule(ServiceHandler service, String name, String permission, String... alias) {
        super(service, name, permission, alias);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        service.getCommandHandler().streamingmodule(getModuleUser(sender), args);
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
        return TabNavigator.Command_SM(service, getModuleUser(commandSender), strings);
    }
}
