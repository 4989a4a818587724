/*
 * Turns a playlist data change into message 1 on the fragment's handler, so the covers and track
 * info are rebuilt on that thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class PlaylistChangeListener implements DataChangeListener
{
  final MusicPlayerFragment fragment;

  PlaylistChangeListener(MusicPlayerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onDataChanged()
  {
    this.fragment.handler.obtainMessage(1).sendToTarget();
  }
}
