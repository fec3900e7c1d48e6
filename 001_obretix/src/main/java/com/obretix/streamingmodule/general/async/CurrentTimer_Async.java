/*
 * Adds one to the service's shared time counter each time it runs. DropService_Async resets that
 * counter to zero at the start of its full pass.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.function.ServiceHandler;

public class CurrentTimer_Async implements Runnable {

    ServiceHandler service;

    public CurrentTimer_Async(final ServiceHandler service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.getCurrentTime().incrementAndGet();
    }
}
