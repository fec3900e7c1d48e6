/*
 * Runs as a timer task that fetches the latest version string for a plugin resource from the
 * Spigot legacy update endpoint. It writes the outcome into a shared Update. The URL is fixed at
 * construction from the Update's plugin ID. Each run compares the first response token with the
 * running version and sets the flag and new version from the result. An exception anywhere in a
 * run is swallowed, leaving the Update as it was.
 */
package com.obretix.streamingmodule.shade.morelib.core.updater;

import java.net.URL;
import java.util.Scanner;
import java.util.TimerTask;

/**
 * UpdateChecker calls the spigot update API https://api.spigotmc.org/legacy/update.php?&resource=<resource_id>
 * If there is an update available the new update will be set in the update object.
 */
public class UpdateChecker extends TimerTask {

    private String url = "https://api.spigotmc.org/legacy/update.php?resource=";
    private Update update;

    public UpdateChecker(Update update) {
        this.update = update;
        url = url + update.getPluginID();
    }

    @Override
    public void run() {
        updateCheck();
    }

    public void updateCheck() {
        try (Scanner atrScan = new Scanner(new URL(url).openStream())) {
            // Scanner.next returns only the first whitespace-separated token of the response body.
            String strLine = atrScan.next();
            if (isNewVersion(update.getOldVersion(), strLine)) {
                update.setHasUpdate(true);
                update.setNewVersion(strLine);
            } else {
                update.setHasUpdate(false);
                // With no update, the new version mirrors the running one, so both getters report
                // the same value.
                update.setNewVersion(update.getOldVersion());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares dot-separated integer parts from the left, and the first differing part decides. If
     * all shared parts match, the longer string is newer. For example, 1.2 against 1.10 is true
     * because 2 < 10, and 1.2 against 1.2.1 is true because 2 parts < 3. A non-numeric part prints
     * its trace and gives false.
     */
    private static boolean isNewVersion(String currentVersion, String newVersion) {
        if ((currentVersion.trim().isEmpty() || newVersion.trim().isEmpty()) && currentVersion.equals(newVersion))
            return false;
        String[] ver1 = currentVersion.trim().split("[.]");
        String[] ver2 = newVersion.trim().split("[.]");
        if (ver1.length <= 0 ||
                ver2.length <= 0)
            return false;
        int smalerSize = ver1.length < ver2.length ? ver1.length : ver2.length;
        for (int i = 0; i < smalerSize; i++) {
            try {
                if (Integer.parseInt(ver1[i]) != Integer.parseInt(ver2[i])) {
                    return Integer.parseInt(ver1[i]) < Integer.parseInt(ver2[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return ver1.length < ver2.length;
    }
}
