package com.lanreza.vmplayer.api.player;

/**
 * Order of play through a playing list. The value is stored with the serialized list, so the
 * order of the constants must not change.
 */
public enum PlayerMode {

    ListSequence, //列表循环
    SingleLoop, //单曲循环
    Random //随机播放
}
