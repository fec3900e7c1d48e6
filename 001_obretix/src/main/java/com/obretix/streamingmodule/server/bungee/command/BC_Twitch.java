/*
 * Proxy-side twitch command that passes a ModuleUser built from the sender, and the raw arguments,
 * to the shared command handler; tab completion always returns a new empty list, so nothing is
 * suggested.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;

public class BC_Twitch extends BungeeCommand {
    public BC_Twitch(ServiceHandler service, String name, String permission, String... alias) {
        super(service, name, permission, alias);
    }

    @Override
    public void execute(CommandSender commandSender, String[] strings) {
        service.getCommandHandler().twitch(getModuleUser(commandSender), strings);
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender commandSender, String[] strings) {
        return new ArrayList<>();
    }
}
