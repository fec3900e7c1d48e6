/*
 * Sets up a player who has just joined. It registers them with the service, delivers any offline
 * drops, schedules the live streamer list for five seconds later and sends the starting message.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.concurrent.TimeUnit;

public class OnJoinPlayer_Async implements Runnable {

    private ModuleUser moduleUser;
    private ServiceHandler service;

    public OnJoinPlayer_Async(final ServiceHandler service, final ModuleUser moduleUser) {
        this.service = service;
        this.moduleUser = moduleUser;
    }

    @Override
    public void run() {
        // The steps below use the user returned by addModuleUser, not the one passed in, so the
        // instance the service hands back is the one that gets drops and messages.
        final ModuleUser user = service.addModuleUser(moduleUser);
        service.getFunctions().sendOfflineDrops(user, false, true);
        service.getScheduler().schedule(new StreamerLiveList_Async(service, user), 5, TimeUnit.SECONDS);
        service.getFunctions().sendStartingMessage(user);
    }
}
