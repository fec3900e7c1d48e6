/*
 * Velocity command that drives the handler's twitchSettings action on execute and asks
 * TabNavigator.Command_TS for tab suggestions, building a new ModuleUser from the invocation
 * source for each call.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import java.util.List;

public class VC_TwitchSettings extends VelocityCommand {

    public VC_TwitchSettings(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        // Receives the output of convertArgs, whereas execute hands the handler the original
        // argument array.
        return TabNavigator.Command_TS(
                getModuleUser(invocation),
                convertArgs(invocation.arguments())
        );
    }

    @Override
    public void execute(final Invocation invocation) {
        service.getCommandHandler()
                .twitchSettings(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
