/*
 * Velocity command that passes the caller as a ModuleUser, together with all arguments, to the
 * command handler's smpublic action and suggests nothing on tab.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class VC_SMPublic extends VelocityCommand {

    public VC_SMPublic(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        return List.of();
    }

    @Override
    public void execute(final Invocation invocation) {
        // The command handler is fetched from the service on every run rather than kept in a
        // field.
        service.getCommandHandler()
                .smpublic(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
