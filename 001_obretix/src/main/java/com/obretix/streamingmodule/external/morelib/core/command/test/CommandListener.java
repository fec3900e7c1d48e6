package com.obretix.streamingmodule.external.morelib.core.command.test;

import com.obretix.streamingmodule.external.morelib.core.player.CorePlayer;

public interface CommandListener {

    public boolean onCommand(CorePlayer user, String[] args);
}
