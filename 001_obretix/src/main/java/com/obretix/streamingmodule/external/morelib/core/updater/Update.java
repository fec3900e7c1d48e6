/*
 * Mutable result holder shared between UpdateManager and the UpdateChecker timer task, which fills
 * in hasUpdate and newVersion after each check.
 */
package com.obretix.streamingmodule.external.morelib.core.updater;

public class Update {

    private String oldVersion, newVersion, pluginID;
    private boolean hasUpdate;

    public Update(boolean hasUpdate) {

        this.hasUpdate = hasUpdate;

    }

    /**
     * Leaves hasUpdate false and newVersion null until the first successful check.
     */
    public Update(String oldVersion, String pluginID) {

        this.oldVersion = oldVersion;
        this.pluginID = pluginID;

    }

    public String getOldVersion() {
        return oldVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getPluginID() {
        return pluginID;
    }

}
