/*
 * Keeps at most one indeterminate, cancelable progress dialog in a static field.
 */
package com.lanreza.vmplayer.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog at a time.
 */
public class ProgressDialogUtil {

    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        dismiss();
        dialog = ProgressDialog.show(activity, null, null, true, true);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a cancelled dialog is not kept.
        dialog = null;
    }
}
