/*
 * Velocity command for the handler's streamingmodule action; execution forwards the resolved
 * ModuleUser and raw arguments, while tab completion calls TabNavigator.Command_SM, which, unlike
 * the other navigator calls in this package, also receives the ServiceHandler.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.server.spigot.command.TabNavigator;

import java.util.List;

public class VC_StreamingModule extends VelocityCommand {

    public VC_StreamingModule(ServiceHandler service, String permission) {
        super(service, permission);
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        // Suggestions are computed synchronously; suggestAsync wraps this list in an already
        // completed future.
        return TabNavigator.Command_SM(
                service,
                getModuleUser(invocation),
                convertArgs(invocation.arguments())
        );
    }

    @Override
    public void execute(final Invocation invocation) {
        service.getCommandHandler()
                .streamingmodule(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
