/*
 * Callback receiving the CorePlayer who ran a command and its arguments, returning a boolean.
 */
package com.obretix.streamingmodule.shade.morelib.core.command.test;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

public interface CommandListener {
    
    boolean onCommand(CorePlayer user, String[] args);
}
