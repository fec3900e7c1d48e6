/*
 * Velocity command that calls the handler's smViewers action with only the resolved ModuleUser;
 * unlike its sibling commands it passes no arguments on and offers no suggestions.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class VC_SMViewers extends VelocityCommand{

    public VC_SMViewers(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        return List.of();
    }

    @Override
    public void execute(final Invocation invocation) {
        service.getCommandHandler()
                .smViewers(
                        getModuleUser(invocation)
                );
    }
}
