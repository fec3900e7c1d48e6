/*
 * Writes every configured streamer back through the service's syncStreamer, one after another on
 * whichever thread runs this task, between start and finish debug messages.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

public class SaveDatabase_Async implements Runnable {

    private ServiceHandler service;

    public SaveDatabase_Async(final ServiceHandler service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.debug("Save database async started!");
        syncData();
        service.debug("Save database finished!");
    }

    private void syncData() {
        // An unchecked exception from one sync ends the loop, and the remaining streamers are not
        // synced.
        for (Streamer localStreamer : service.getStreamer().getStreamers()) {
            service.getFunctions().syncStreamer(localStreamer);
        }
    }

}
