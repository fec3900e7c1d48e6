/*
 * Saves one drop history entry through the database manager's updateHistoryData, with debug
 * messages around the call. As a Runnable it can run on another thread so the write does not block
 * the caller.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.function.ServiceHandler;

public class SaveDetailDropHistory_Async implements Runnable {

    private ServiceHandler service;
    private DropHistory dropHistory;

    public SaveDetailDropHistory_Async(final ServiceHandler service, final DropHistory dropHistory) {
        this.service = service;
        this.dropHistory = dropHistory;
    }

    @Override
    public void run() {
        service.debug("Update DropHistory");
        service.getDatabaseManager().updateHistoryData(dropHistory);
        service.debug("DropHistory update done");
    }
}
