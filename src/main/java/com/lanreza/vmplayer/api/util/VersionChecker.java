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
                            // Plain string comparison, character by character: "1.2" is below
                            // "1.3".
                            if (ver_current.compareTo(ver_quest) < 0)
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
