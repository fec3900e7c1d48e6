/*
 * Velocity command that hands a player or console invocation to the shared command handler's drops
 * action, and builds tab suggestions through TabNavigator.Command_drops using the same resolved
 * user.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import java.util.List;

public class VC_Drops extends VelocityCommand {

    public VC_Drops(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        // Arguments pass through convertArgs before completion, while execute sends the handler
        // the raw array.
        return TabNavigator.Command_drops(
                getModuleUser(invocation),
                convertArgs(invocation.arguments())
        );
    }

    @Override
    public void execute(final Invocation invocation) {
        service.getCommandHandler()
                .drops(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
