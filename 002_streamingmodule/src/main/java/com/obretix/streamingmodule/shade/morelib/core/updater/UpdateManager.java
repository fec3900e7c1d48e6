/*
 * Builds one shared Update and one Timer, then schedules an UpdateChecker to run at once and again
 * every hour (3,600,000 ms).
 */
package com.obretix.streamingmodule.shade.morelib.core.updater;

import java.util.Timer;

/**
 * The UpdateManager that starts up the UpdateChecker at set intervals.
 */
public class UpdateManager {

    private Update update;
    private Timer timer;

    public UpdateManager(String currentVersion, String pluginID) {
        update = new Update(currentVersion, pluginID);
        timer = new Timer();
        checkForUpdate();
    }

    public void checkForUpdate() {
        // Each call adds another repeating task to the same timer, and every task writes to the
        // same Update.
        timer.schedule(new UpdateChecker(update), 0, 3600000L);
    }

    public Update getUpdate() {
        return update;
    }
}
