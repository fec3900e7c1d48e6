/*
 * Creates the shared Update and starts hourly checks on its own Timer as soon as it is
 * constructed.
 */
package com.obretix.streamingmodule.external.morelib.core.updater;

import java.util.Timer;

public class UpdateManager {

    private Update update;
    private Timer timer;

    public UpdateManager(String currentVersion, String pluginID) {
        this.update = new Update(currentVersion, pluginID);
        this.timer = new Timer();

        checkForUpdate();
    }

    /**
     * Each call adds another repeating task on the same timer, and every such task updates the
     * same Update.
     */
    public void checkForUpdate() {
        //Schedules repeating checks each hour, starting immediately
        timer.schedule(new UpdateChecker(this.update), 0, 60000 * 60);
    }

    public Update getUpdate() {
        return this.update;
    }


}
