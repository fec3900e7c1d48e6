/*
 * Common base for the proxy commands: it registers name, permission and aliases with BungeeCord's
 * Command, keeps the ServiceHandler that subclasses use to reach the command handler, and turns
 * each sender into a ModuleUser.
 */
package com.obretix.streamingmodule.server.bungee.command;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

public abstract class BungeeCommand extends Command implements TabExecutor {

    protected ServiceHandler service;

    public BungeeCommand(ServiceHandler service, String name, String permission, String... alias) {
        super(name, permission, alias);
        this.service = service;
    }

    /**
     * Builds a new ModuleUser on every call: players get their UUID and name, and any other sender
     * gets a null UUID and its own name.
     */
    public ModuleUser getModuleUser(CommandSender sender) {
        ModuleUser user;
        if (sender instanceof ProxiedPlayer) {
            ProxiedPlayer player = (ProxiedPlayer) sender;
            user = new ModuleUser(service, player.getUniqueId(), player.getName(), player);
            // Only the platform name is copied from a cached user; the rest of the ModuleUser
            // stays new.
            if (service.getUserCache().containsKey(player.getUniqueId()))
                user.setPlatformName(service.getUserCache().get(user.getUuid()).getPlatformName());
        } else
            user = new ModuleUser(service, null, sender.getName(), sender);

        return user;
    }
}
