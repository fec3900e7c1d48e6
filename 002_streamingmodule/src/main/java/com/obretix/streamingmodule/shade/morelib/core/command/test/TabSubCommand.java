/*
 * Abstract CommandListener holding a command name, nested sub-commands, permission strings and a
 * withPlayers flag.
 */
package com.obretix.streamingmodule.shade.morelib.core.command.test;

import java.util.List;

public abstract class TabSubCommand implements CommandListener {
    
    private String command;
    private List<TabSubCommand> tabSubCommands;
    private List<String> permissions;
    private boolean withPlayers;
}
