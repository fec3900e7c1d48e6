/*
 * Holds the result of an update check for one plugin. The resource ID and running version are set
 * when it is built, and UpdateChecker fills in the latest version and the update flag on each run.
 */
package com.obretix.streamingmodule.shade.morelib.core.updater;

/**
 * The update object containing the current version and latest version of the plugin.
 */
public class Update {

    private String pluginID;
    private String oldVersion;
    private String newVersion;
    private boolean hasUpdate;

    /**
     * Sets only the flag, so the plugin ID and both versions stay null.
     */
    public Update(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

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
