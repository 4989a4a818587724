/*
 * Subject of the music playing list: it ignores new files and forwards each changed path to the
 * source's updateMedia, which drops entries whose file is gone.
 */
package com.lanreza.vmplayer.api.data.cache.music.playing;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListStore;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.MediaUtil;

public class MusicPlayingListStore extends PlayingListStore {

    MusicPlayingListStore(DataSourceConfig config) {
        super(config);
    }

    @Override
    public void onFileAdded(String path) {
    }

    @Override
    public void onFileUpdated(String path) {
        // A changed file is forwarded to the provider by path, while additions are ignored.
        config.getSource().updateMedia(path);
    }

    @Override
    protected boolean isSupported(String path) {
        // The same music test that MusicPathFilter uses.
        return MediaUtil.isMusicFile(path);
    }
}
