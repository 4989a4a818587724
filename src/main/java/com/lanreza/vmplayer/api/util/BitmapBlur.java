package com.lanreza.vmplayer.api.util;

import android.graphics.Bitmap;

public class BitmapBlur {

    /**
     * A box blur of the given radius, applied to a copy; the source stays untouched. Null on
     * failure.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        try {
            Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            int[] temp = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            blur(pixels, temp, width, height, radius, 1, width);
            blur(temp, pixels, height, width, radius, width, 1);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction. Lines are
     * lineCount apart by lineStep; pixels within a line are step apart, length of them.
     */
    private static void blur(int[] in, int[] out, int length, int lineCount, int radius, int step, int lineStep) {
        for (int line = 0; line < lineCount; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    int pixel = in[base + j * step];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
