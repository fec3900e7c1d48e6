/*
 * Timer task that fetches the latest version string for a plugin ID and records in the shared
 * Update whether it is newer than the running version. Any failure leaves the Update unchanged.
 */
package com.obretix.streamingmodule.external.morelib.core.updater;

import java.net.URL;
import java.util.Scanner;
import java.util.TimerTask;

public class UpdateChecker extends TimerTask {

    private Update update;
    private String url = "https://api.spigotmc.org/legacy/update.php?resource=";

    public UpdateChecker(Update update) {
        this.update = update;
        // The plugin ID is appended as the resource query value, so the URL is fixed for the
        // checker's lifetime.
        this.url += update.getPluginID();
    }

    @Override
    public void run() {

        updateCheck();

    }

    public void updateCheck() {
        try (Scanner atrScan = new Scanner(new URL(url).openStream())) {

            // Only the first whitespace-separated token of the response is taken as the version.
            String strLine = atrScan.next();

            if (isNewVersion(update.getOldVersion(), strLine)) {

                update.setHasUpdate(true);
                update.setNewVersion(strLine);

            } else {
                // Equal or older remote versions set newVersion to the current one, so newVersion
                // is non-null after any successful check.
                update.setHasUpdate(false);
                update.setNewVersion(update.getOldVersion());
            }

        } catch (Exception e) {
            //If not connected or something happened
        }
    }

    private static boolean isNewVersion(String currentVersion, String newVersion) {

        // Because of the ||, two different strings always go on to the comparison even if one is
        // blank; only two identical blank strings skip it.
        if ((!currentVersion.trim().isEmpty() && !newVersion.trim().isEmpty()) || !currentVersion.equals(newVersion)) {

            String[] ver1 = currentVersion.trim().split("[.]");
            String[] ver2 = newVersion.trim().split("[.]");

            if (ver1.length <= 0 || ver2.length <= 0) {
                return false;
            }

            int smalerSize = ver1.length < ver2.length ? ver1.length : ver2.length;

            // Parts are compared numerically from left to right: "1.2" against "1.10" gives 1
            // equal to 1, then 2 less than 10, so true; a non-numeric part prints the stack trace
            // and returns false.
            for (int i = 0; i < smalerSize; i++) {

                try {
                    if (Integer.parseInt(ver1[i]) == Integer.parseInt(ver2[i])) {
                        continue;
                    } else {
                        return Integer.parseInt(ver1[i]) < Integer.parseInt(ver2[i]);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            }

            //Checks if ver2 is bigger that ver1 but, as they have the same numbers ...
            //they must be compared by length, so the smaller will be the older one
            return ver1.length < ver2.length;


        }

        return false;
    }

}
