// Stand-in for Velocity's com.velocitypowered.api.command.CommandManager.
package com.velocitypowered.api.command;

import java.util.concurrent.CompletableFuture;

public interface CommandManager {
    CommandMeta.Builder metaBuilder(String alias);

    void register(CommandMeta meta, SimpleCommand command);

    CompletableFuture<Boolean> executeAsync(CommandSource source, String cmdLine);
}
