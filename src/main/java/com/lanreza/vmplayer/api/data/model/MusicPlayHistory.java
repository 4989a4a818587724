/*
 * Music entry of a play history; it adds only its own serialization id.
 */
package com.lanreza.vmplayer.api.data.model;

public class MusicPlayHistory extends MediaPlayHistory {
    private static final long serialVersionUID = 5961624804893940823L;
}
