/*
 * Hands a player join to the service's scheduler: OnJoinEvent queues a new OnJoinPlayer_Async task
 * for the given user with zero delay instead of running it directly in the caller.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.general.async.OnJoinPlayer_Async;
import com.obretix.streamingmodule.general.file.database.ModuleUser;

import java.util.concurrent.TimeUnit;

public class EventHandler {

    private ServiceHandler service;

    public EventHandler(ServiceHandler service) {
        this.service = service;
    }


    public void OnJoinEvent(ModuleUser moduleUser) {
        this.service.getScheduler().schedule(new OnJoinPlayer_Async(this.service, moduleUser), 0, TimeUnit.SECONDS);
    }
}
