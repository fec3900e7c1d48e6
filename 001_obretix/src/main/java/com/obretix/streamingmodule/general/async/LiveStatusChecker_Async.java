/*
 * Refreshes which streamers are live through the Twitch functions' generateOnlineStatus. The debug
 * lines before and after show whether the call finished.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.function.ServiceHandler;

public class LiveStatusChecker_Async implements Runnable {

    private final ServiceHandler service;

    public LiveStatusChecker_Async(final ServiceHandler service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.debug("Generating live status");
        service.getTwitchFunctions().generateOnlineStatus();
        service.debug("Done - Generating live status");
    }


}
