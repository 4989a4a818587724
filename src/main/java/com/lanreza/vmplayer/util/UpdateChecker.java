/*
 * Runs the update check, either silently for StartupChecker or as a manual check started by the
 * user. check sends the request, and execute hands the body to onChecked on the main thread.
 * onChecked stores any reported version and broadcasts the tips when VersionChecker reports an
 * update. For a manual check it then shows an update dialog, a latest-version toast or a network
 * error toast.
 */
package com.lanreza.vmplayer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lanreza.vmplayer.api.util.AppLauncher;
import com.lanreza.vmplayer.api.util.VersionChecker;
import com.lanreza.vmplayer.util.network.NetworkRequest;
import com.seldavo.R;

import org.json.JSONObject;

/**
 * Asks the server (RunTime "url_check_update") for the latest version, answer
 * {"status":"1","version":"x"}, and keeps it in RunTime "applastver". When it is newer than
 * "appver" the update tips are broadcast; a manual check also tells the user the outcome.
 */
public class UpdateChecker {

    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void check(final boolean manual) {
        NetworkRequest request = new NetworkRequest();
        // A read, so a GET; the callback returns false, so the answer is never cached.
        request.load("url_check_update", 1, new NetworkRequest.NetworkCallback() {
            @Override
            public boolean onResponse(String body) {
                onChecked(body, manual);
                return false;
            }
        });
        request.execute(activity);
    }

    private void onChecked(String body, boolean manual) {
        // True only when the server answered with status "1". This flag separates "up to date"
        // from a failed check.
        boolean answered = false;
        try {
            if (body != null && !body.equals("")) {
                JSONObject json = new JSONObject(body);
                // optString returns "" for a missing field, so a reply without a status counts as
                // unanswered instead of throwing.
                if (json.optString("status").equals("1")) {
                    RunTime.Set("applastver", json.optString("version"));
                    answered = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asked even when this reply failed, so the broadcast does not depend on this request
        // succeeding.
        boolean newer = VersionChecker.isUpdateAvailable();
        if (newer) {
            activity.sendBroadcast(new Intent("com.seldavo.action.RESPONSE_SHOW_APP_NEW_UPDATE_TIPS"));
        }
        // A silent check ends here, and a finishing activity gets no dialog or toast.
        if (!manual || activity.isFinishing()) {
            return;
        }
        if (newer) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.soft_update_title)
                    .setMessage(R.string.soft_update_info)
                    .setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String pkg = activity.getPackageName();
                            // Uses the market app when it is installed and openMarket succeeds;
                            // otherwise falls back to openStore.
                            if (!AppLauncher.isMarketInstalled(activity) || !AppLauncher.openMarket(activity, pkg, true)) {
                                AppLauncher.openStore(activity, pkg);
                            }
                        }
                    })
                    .setNegativeButton(R.string.soft_update_later, null)
                    .show();
        } else if (answered) {
            Toast.makeText(activity, R.string.soft_update_latest, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
