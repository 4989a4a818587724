/*
 * When a thumbnail load completes, posts message 1 so the fragment reloads its covers and
 * refreshes the track info and blurred background.
 */
package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class ThumbnailCompletionListener
  implements ThumbnailLoader.CompletionListener
{
  final MusicPlayerFragment fragment;

  ThumbnailCompletionListener(MusicPlayerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onComplete()
  {
    this.fragment.handler.obtainMessage(1).sendToTarget();
  }
}
