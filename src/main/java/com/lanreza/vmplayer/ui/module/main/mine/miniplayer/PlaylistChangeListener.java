/*
 * Playlist change callback that touches no views itself: it posts MSG_UPDATE_STATE to the
 * fragment's handler, which then runs refreshState.
 */
package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class PlaylistChangeListener implements DataChangeListener {

  final MiniPlayerFragment fragment;

  PlaylistChangeListener(MiniPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDataChanged() {
    fragment.handler.obtainMessage(UpdateHandler.MSG_UPDATE_STATE).sendToTarget();
  }

}
