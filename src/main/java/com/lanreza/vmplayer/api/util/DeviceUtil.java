/*
 * Static device helpers: API-level checks against Build.VERSION.SDK_INT, screen size from display
 * metrics, the ANDROID_ID, stream volumes through AudioManager, and window brightness read from
 * and written to the activity's window attributes. No state is shared: each call looks up its
 * system service or window again.
 */
package com.lanreza.vmplayer.api.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

public class DeviceUtil {

    public static boolean isBelowApi11() {
        return Build.VERSION.SDK_INT < 11;
    }

    public static boolean isBelowApi16() {
        return Build.VERSION.SDK_INT < 16;
    }

    public static boolean isBelowApi19() {
        return Build.VERSION.SDK_INT < 19;
    }

    public static boolean isBelowApi23() {
        return Build.VERSION.SDK_INT < 23;
    }

    /**
     * Whether the Apollo kernel is used: the Apollo library serves devices below API 23.
     */
    public static boolean isApolloBelowApi23() {
        // Uses the same threshold as isBelowApi23, so on API 22 both return true and on API 23
        // both return false.
        return Build.VERSION.SDK_INT < 23;
    }

    public static int getScreenWidth(Context context) {
        // This is the width of the current display metrics, so it follows the orientation at the
        // time of the call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The ANDROID_ID; may be null.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getStreamMaxVolume(Context context, int streamType) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(streamType);
    }

    /**
     * The index is at most getStreamMaxVolume for the same stream type, so a caller can scale it,
     * e.g. 7 of 15.
     */
    public static int getStreamVolume(Context context, int streamType) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(streamType);
    }

    public static void setStreamVolume(Context context, int streamType, int index, int flags) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(streamType, index, flags);
    }

    /**
     * The window's brightness, 0..1; negative means the system default.
     */
    public static float getScreenBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        // The change only takes effect through setAttributes; editing the params object alone
        // leaves the window unchanged.
        activity.getWindow().setAttributes(params);
    }
}
