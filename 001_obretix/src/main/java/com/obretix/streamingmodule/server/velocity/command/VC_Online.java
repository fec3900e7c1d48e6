/*
 * Velocity command that forwards the caller, resolved to a ModuleUser, and its raw arguments to
 * the command handler's online action; it offers no tab suggestions.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class VC_Online extends VelocityCommand {

    public VC_Online(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        // An empty immutable list, so suggestAsync completes with nothing to suggest.
        return List.of();
    }

    @Override
    public void execute(final Invocation invocation) {
        service.getCommandHandler()
                .online(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
