/*
 * Proxy-side drops command: execution wraps the sender in a ModuleUser via
 * BungeeCommand.getModuleUser and passes it, with the raw arguments, to the shared command
 * handler, while tab completion reuses the Spigot TabNavigator drops completer.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import net.md_5.bungee.api.CommandSender;

public class BC_Drops extends BungeeCommand {
    public BC_Drops(ServiceHandler service, String name, String permission, String... alias) {
        super(service, name, permission, alias);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {
        service.getCommandHandler().drops(getModuleUser(commandSender), strings);
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
        return TabNavigator.Command_drops(getModuleUser(commandSender), strings);
    }
}
