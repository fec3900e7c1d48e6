/*
 * Velocity command that forwards the caller and its arguments to the handler's twitch action and
 * offers no suggestions from tabCompleteList.
 */
package com.obretix.streamingmodule.server.velocity.command;

import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.List;

public class VC_Twitch extends VelocityCommand {

    public VC_Twitch(ServiceHandler service, String permission) {
        // The only command here using the three-argument constructor, which stores "twitch" and
        // "smtwitch" as its suggest list.
        super(service, permission, List.of("twitch","smtwitch"));
    }

    @Override
    protected List<String> tabCompleteList(Invocation invocation) {
        return List.of();
    }

    @Override
    public void execute(final Invocation invocation) {
        service.getCommandHandler()
                .twitch(
                        getModuleUser(invocation),
                        invocation.arguments()
                );
    }
}
