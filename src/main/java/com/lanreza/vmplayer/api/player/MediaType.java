package com.lanreza.vmplayer.api.player;

/**
 * Origin of a media item; the file scanner tags every file it finds as Local.
 */
public enum MediaType {

    Local, //本地多媒体
    Online, //在线多媒体
    External, //外部多媒体
    Privacy //隐秘多媒体
}
