/*
 * Play-history entry typed for video; only its serial version is its own.
 */
package com.lanreza.vmplayer.api.data.model;

public class VideoPlayHistory extends MediaPlayHistory {
    private static final long serialVersionUID = 3300729469330364428L;
}
