package com.lanreza.vmplayer.api.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in the market app or on the web store. Each opener returns true if an
 * activity was started.
 */
public class AppLauncher {

    private static final String MARKET_URI = "market://details?id=";

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * True when some app handles market:// links.
     */
    public static boolean isMarketInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + context.getPackageName()));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * newTask starts the market in a task of its own.
     */
    public static boolean openMarket(Context context, String pkg, boolean newTask) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + pkg)), newTask);
    }

    public static boolean openStore(Context context, String pkg) {
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + pkg)), true);
    }

    private static boolean start(Context context, Intent intent, boolean newTask) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
