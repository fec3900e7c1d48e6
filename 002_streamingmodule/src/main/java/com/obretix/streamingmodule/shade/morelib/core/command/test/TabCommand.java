/*
 * Holds a command name and its sub-commands; getContextItems returns null for any input and
 * neither field is read.
 */
package com.obretix.streamingmodule.shade.morelib.core.command.test;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

import java.util.List;

public class TabCommand {
    
    private String command;
    private List<TabSubCommand> tabSubCommands;

    public List<String> getContextItems(CorePlayer user, String[] args) {
        return null;
    }
}
