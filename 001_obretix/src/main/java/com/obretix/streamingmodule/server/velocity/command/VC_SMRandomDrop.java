/*
 * Velocity command forwarding the invoking player or console, wrapped as a ModuleUser, and its
 * full argument array to the handler's smRandomDrop action; tab completion yields an empty list.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class VC_SMRandomDrop extends VelocityCommand {

    public VC_SMRandomDrop(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        return List.of();
    }

    @Override
    public void execute(final Invocation invocation) {
        service.getCommandHandler()
                .smRandomDrop(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
