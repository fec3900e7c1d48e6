/*
 * Velocity command that sends the caller, as a ModuleUser, and every argument on to the handler's
 * sendTwitch action; tab completion returns an empty list.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class VC_SendTwitch extends VelocityCommand {

    public VC_SendTwitch(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        return List.of();
    }

    @Override
    public void execute(final Invocation invocation) {
        // Nothing is trimmed here, so the arguments arrive at the handler as the proxy delivered
        // them.
        service.getCommandHandler()
                .sendTwitch(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
