/*
 * Writes one ModuleUser through the database manager's createModuleUser, with debug messages
 * around the call. Only a reference is kept, so the user's fields as they stand when the task runs
 * are what get written.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

public class SaveDetailModuleUser_Async implements Runnable {

    private final ServiceHandler service;
    private final ModuleUser moduleUser;

    public SaveDetailModuleUser_Async(final ServiceHandler service, final ModuleUser moduleUser) {
        this.service = service;
        this.moduleUser = moduleUser;
    }

    @Override
    public void run() {
        service.debug("Updating ModuleUser");
        service.getDatabaseManager().createModuleUser(moduleUser);
        service.debug("ModuleUser update done");
    }
}
