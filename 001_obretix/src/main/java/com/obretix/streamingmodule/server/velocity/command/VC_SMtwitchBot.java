/*
 * Velocity command whose execution forwards the resolved ModuleUser and its arguments to the
 * command handler's smChatBot action, with no tab suggestions.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class VC_SMtwitchBot extends VelocityCommand{

    public VC_SMtwitchBot(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        return List.of();
    }

    @Override
    public void execute(final Invocation invocation) {
        // The typed arguments reach the handler unchanged.
        service.getCommandHandler()
                .smChatBot(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
