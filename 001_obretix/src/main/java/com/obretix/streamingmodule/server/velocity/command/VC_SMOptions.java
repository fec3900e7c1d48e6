/*
 * Velocity command that routes execution to the handler's smOptions action and tab completion to
 * TabNavigator.Command_smOptions, both with a ModuleUser built fresh for the invoking source.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import java.util.List;

public class VC_SMOptions extends VelocityCommand {

    public VC_SMOptions(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        return TabNavigator.Command_smOptions(
                getModuleUser(invocation),
                convertArgs(invocation.arguments())
        );
    }

    @Override
    public void execute(final Invocation invocation) {
        // getModuleUser returns null for sources that are neither a player nor the console, and
        // that null is passed on as is.
        service.getCommandHandler()
                .smOptions(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
