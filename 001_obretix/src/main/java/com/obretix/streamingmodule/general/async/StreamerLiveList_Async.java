/*
 * Sends one user the list of streamers currently online, through the service's functions.
 * OnJoinPlayer_Async schedules it five seconds after a join.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

public class StreamerLiveList_Async implements Runnable {

    private ServiceHandler service;
    private ModuleUser moduleUser;

    public StreamerLiveList_Async(final ServiceHandler service, final ModuleUser moduleUser) {
        this.service = service;
        this.moduleUser = moduleUser;
    }

    @Override
    public void run() {
        service.getFunctions().sendStreamerOnlineList(moduleUser);
    }
}
