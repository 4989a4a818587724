/*
 * On message 1, the code that PlaylistChangeListener and ThumbnailCompletionListener post, it runs
 * the fragment's reloadAndRefresh on this handler's thread. Other messages are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler
{
  final MusicPlayerFragment fragment;

  PlayerHandler(MusicPlayerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      this.fragment.reloadAndRefresh();
      break;
    default:
      break;
    }
  }
}
