package com.lanreza.vmplayer.api.data.model;

/**
 * Video hidden in place under the name FileTitleUtil.importPrivacyVideo gives it.
 */
public class PrivacyVideoInfo extends VideoInfo {
    private static final long serialVersionUID = -2239293021752696949L;
}
