/*
 * Base class for the proxy's commands: subclasses supply tabCompleteList and execute, while this
 * class holds the shared ServiceHandler and required permission, performs the permission check,
 * serves suggestions asynchronously from tabCompleteList, and turns the invocation source into a
 * ModuleUser for the command handler.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.command.SimpleCommand;
import com.velocitypowered.api.proxy.ConsoleCommandSource;
import com.velocitypowered.api.proxy.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class VelocityCommand implements SimpleCommand {

    protected ServiceHandler service;

    private String permission;

    private List<String> suggest = new ArrayList<>();

    public VelocityCommand(ServiceHandler service, String permission) {
        this.service = service;
        this.permission = permission;
    }

    public VelocityCommand(ServiceHandler service, String permission, List<String> suggest) {
        this.service = service;
        this.permission = permission;
        this.suggest = suggest;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public boolean hasPermission(Invocation invocation) {
        // Access is granted if the source holds either the "sm.admin.*" node or this command's own
        // permission, so holders of the admin node pass every command built on this class.
        return invocation.source().hasPermission("sm.admin.*")
                || invocation.source().hasPermission(permission);
    }

    @Override
    public List<String> suggest(Invocation invocation) {
        return List.of();
    }

    protected abstract List<String> tabCompleteList(Invocation invocation);

    @Override
    public CompletableFuture<List<String>> suggestAsync(Invocation invocation) {
        // Because suggestAsync is overridden, Velocity takes suggestions from tabCompleteList
        // rather than from suggest; the list is computed on the calling thread and wrapped in an
        // already completed future.
        return CompletableFuture.completedFuture(tabCompleteList(invocation));
    }

    /**
     * A new ModuleUser is built on each call: a player gets their UUID and username, plus the
     * cached platform name if the user cache already holds an entry for that UUID; the console
     * gets a null UUID and the name "Console"; any other source yields null.
     */
    public ModuleUser getModuleUser(Invocation invocation) {
        ModuleUser user = null;
        CommandSource source = invocation.source();
        if(source instanceof Player){
            Player player = (Player) source;
            user = new ModuleUser(this.service,player.getUniqueId(),player.getUsername(), player);
            if(this.service.getUserCache().containsKey(player.getUniqueId())){
                user.setPlatformName(this.service.getUserCache().get(user.getUuid()).getPlatformName());
            }
        }
        else if(source instanceof ConsoleCommandSource) {
            user = new ModuleUser(this.service,null,"Console", source);
        }
        return user;
    }

    public String[] convertArgs(String[] currentArgs){
        if(currentArgs.length > 1) {
            String[] args = new String[currentArgs.length - 1];
            System.arraycopy(currentArgs, 1, args, 0, args.length);
            return currentArgs;
        }else{
            return currentArgs;
        }
    }
}
