/*
 * Proxy-side twitch settings command: execution passes the sender's ModuleUser and arguments to
 * the shared twitchSettings handler, and tab completion reuses the Spigot TabNavigator.Command_TS
 * completer, so both servers suggest the same options.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import net.md_5.bungee.api.CommandSender;

public class BC_TwitchSettings extends BungeeCommand {
    public BC_TwitchSettings(ServiceHandler service, String name, String permission, String... alias) {
        super(service, name, permission, alias);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {
        service.getCommandHandler().twitchSettings(getModuleUser(commandSender), strings);
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
        return TabNavigator.Command_TS(getModuleUser(commandSender), strings);
    }
}
