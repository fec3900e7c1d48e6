/*
 * Proxy-side options command: execution passes the sender's ModuleUser and arguments to the shared
 * smOptions handler, and tab completion reuses TabNavigator.Command_smOptions, the same completer
 * the Spigot plugin uses.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import net.md_5.bungee.api.CommandSender;

public class BC_smOptions extends BungeeCommand {
    public BC_smOptions(ServiceHandler service, String name, String permission, String... alias) {
        super(service, name, permission, alias);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {
        service.getCommandHandler().smOptions(getModuleUser(commandSender), strings);
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
        return TabNavigator.Command_smOptions(getModuleUser(commandSender), strings);
    }
}
