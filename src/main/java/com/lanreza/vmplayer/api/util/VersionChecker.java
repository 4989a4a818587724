package com.lanreza.vmplayer.api.util;

import com.lanreza.vmplayer.util.RunTime;

public class VersionChecker {

    /**
     * True only when both stored versions are non-empty and the current one sorts lower.
     */
    public static boolean isUpdateAvailable() {
        boolean will_update = false;

        try {

            String ver_quest = RunTime.Get("applastver");
            String ver_current = RunTime.Get("appver");

            if (ver_quest != null) {
                if (ver_current != null) {
                    if(!ver_quest.equals("")) {
                        if (!ver_current.equals("")) {
                            // Compared part by part between the dots, numbers by value: "1.2" is
                            // below "1.3" and "1.9" below "1.10"; "1.1" is below "1.1.1".
                            String[] current = ver_current.split("\\."), quest = ver_quest.split("\\.");
                            int diff = 0;
                            for (int i = 0; diff == 0 && i < Math.min(current.length, quest.length); i++) {
                                diff = current[i].matches("\\d+") && quest[i].matches("\\d+")
                                        ? Long.compare(Long.parseLong(current[i]), Long.parseLong(quest[i]))
                                        : current[i].compareTo(quest[i]);
                            }
                            if ((diff == 0 ? current.length - quest.length : diff) < 0)
                                will_update = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return will_update;
    }
}
