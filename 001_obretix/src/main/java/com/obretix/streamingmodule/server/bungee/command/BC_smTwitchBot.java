/*
 * Proxy-side chat bot command whose execution calls the shared smChatBot handler, the same one the
 * Spigot plugin's smchatbot case uses, with the sender's ModuleUser and arguments; tab completion
 * offers nothing.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;

import net.md_5.bungee.api.CommandSender;

public class BC_smTwitchBot extends BungeeCommand {
    public BC_smTwitchBot(ServiceHandler service, String name, String permission, String... alias) {
        super(service, name, permission, alias);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        service.getCommandHandler().smChatBot(getModuleUser(sender), args);
    }

    @Override
    public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
        return new ArrayList<>();
    }
}
