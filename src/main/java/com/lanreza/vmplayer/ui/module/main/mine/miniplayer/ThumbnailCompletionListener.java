/*
 * Thumbnail load callback that posts MSG_UPDATE_STATE to the fragment's handler, so refreshState
 * rebuilds the pages and they can show the newly cached cover.
 */
package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class ThumbnailCompletionListener implements ThumbnailLoader.CompletionListener {

  final MiniPlayerFragment fragment;

  ThumbnailCompletionListener(MiniPlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    fragment.handler.obtainMessage(UpdateHandler.MSG_UPDATE_STATE).sendToTarget();
  }
}
