package com.lanreza.vmplayer.api.player;

/**
 * State of a player engine; an engine starts in Stop.
 */
public enum PlayerState {

    Play, //播放中
    Pause, //已暂停
    Stop //已停止
}
