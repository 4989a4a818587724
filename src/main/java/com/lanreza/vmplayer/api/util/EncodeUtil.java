package com.lanreza.vmplayer.api.util;

import java.security.MessageDigest;

public class EncodeUtil {

    /**
     * Hex SHA-256 of key + ":" + input; the same arguments always give the same text.
     */
    public static String encode(String key, String input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((key + ":" + input).getBytes("UTF-8"));
            StringBuilder text = new StringBuilder();
            for (byte b : digest) {
                text.append(String.format("%02x", b & 0xff));
            }
            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
