/*
 * Static helpers that turn millisecond timestamps into strings, returning null when formatting
 * fails.
 */
package com.lanreza.vmplayer.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static String formatDate(long timestamp, String format) {

        String date = null;

        try {

            // An invalid pattern makes SimpleDateFormat throw; the exception is printed and the
            // result is null.
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            date = formatter.format(new Date(timestamp));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String formatCurrentDate(String format) {

        String date = null;

        try {

            SimpleDateFormat formatter = new SimpleDateFormat(format);
            date = formatter.format(new Date());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }


    public static String formatCountdown(long ts) {
        String countdown = null;

        try {

            // Shows only the time left within one day, without zero padding. A target 3,725,000 ms
            // ahead gives 1:2:5, and one 25 hours ahead gives 1:0:0. A past target gives negative
            // parts.
            long diff = ts - new Date().getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;

            countdown = diffHours + ":" + diffMinutes + ":" + diffSeconds;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return countdown;
    }
}
