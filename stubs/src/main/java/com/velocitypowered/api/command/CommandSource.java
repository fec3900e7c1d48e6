// Stand-in for Velocity's com.velocitypowered.api.command.CommandSource.
package com.velocitypowered.api.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSource extends Audience {
    boolean hasPermission(String permission);
}
