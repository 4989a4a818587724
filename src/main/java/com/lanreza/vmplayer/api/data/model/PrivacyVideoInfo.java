package com.lanreza.vmplayer.api.data.model;

/**
 * Video kept in the privacy folder under an encoded file name.
 */
public class PrivacyVideoInfo extends VideoInfo {
    private static final long serialVersionUID = -2239293021752696949L;
}
