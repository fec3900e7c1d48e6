/*
 * Copies every user known to the service into its user cache, keyed by UUID. A later user with the
 * same UUID overwrites the earlier entry, and entries already cached are never removed here.
 */
package com.obretix.streamingmodule.general.async;

import com.obretix.streamingmodule.general.file.database.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;

public class UserCache_Async implements Runnable {

    private ServiceHandler service;

    public UserCache_Async(final ServiceHandler service) {
        this.service = service;
    }

    @Override
    public void run() {
        for (ModuleUser user : service.getUserList()) {
            service.getUserCache().put(user.getUuid(), user);
        }
    }
}
