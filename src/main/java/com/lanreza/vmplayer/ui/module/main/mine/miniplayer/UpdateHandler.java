/*
 * Handler that turns MSG_UPDATE_STATE messages from the playlist and thumbnail listeners into
 * MiniPlayerFragment.refreshState calls on its Looper's thread; other message codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

  static final int MSG_UPDATE_STATE = 1;
  final MiniPlayerFragment fragment;

  UpdateHandler(MiniPlayerFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_UPDATE_STATE:
        fragment.refreshState();
        break;
      default:
        break;
    }

  }
}
