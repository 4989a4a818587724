/*
 * Reports whether the stored latest app version is greater than the running one, reading both
 * values from RunTime.
 */
package com.lanreza.vmplayer.api.util;

import com.lanreza.vmplayer.util.RunTime;

public class VersionChecker {

    public static boolean isUpdateAvailable() {
        boolean updateAvailable = false;

        try {

            String latestVersion = RunTime.Get("applastver");
            String currentVersion = RunTime.Get("appver");

            // Any null or empty value gives false, so an unknown version never reports an update
            // here.
            if (latestVersion != null) {
                if (currentVersion != null) {
                    if(!latestVersion.equals("")) {
                        if (!currentVersion.equals("")) {
                            // Compared part by part between the dots, numbers by value: "1.2" is
                            // below "1.3" and "1.9" below "1.10"; "1.1" is below "1.1.1".
                            String[] current = currentVersion.split("\\."), latest = latestVersion.split("\\.");
                            int diff = 0;
                            for (int i = 0; diff == 0 && i < Math.min(current.length, latest.length); i++) {
                                // A numeric part too long for a long makes parseLong throw
                                // NumberFormatException, which is caught below, and the result
                                // stays false.
                                diff = current[i].matches("\\d+") && latest[i].matches("\\d+")
                                        ? Long.compare(Long.parseLong(current[i]), Long.parseLong(latest[i]))
                                        : current[i].compareTo(latest[i]);
                            }
                            // Only a negative result means the current version is lower. Equal
                            // versions or a newer current version give false; for example, current
                            // 2.0 against latest 1.9 gives false.
                            if ((diff == 0 ? current.length - latest.length : diff) < 0)
                                updateAvailable = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updateAvailable;
    }
}
