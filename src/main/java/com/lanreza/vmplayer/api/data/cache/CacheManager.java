/*
 * Starts and stops background loading for eight media data sources and connects each source's
 * subject to the shared file observer, so that file changes on storage reach them. getInstance
 * keeps one CacheManager for the process, holding the Context from its first call. loadAll starts
 * every loader and then registers every subject as a listener. cancelAll cancels the same loaders
 * and removes the same listeners. Both run their steps in a fixed order inside one try block, so
 * an exception at any step skips all the steps after it.
 */
package com.lanreza.vmplayer.api.data.cache;

import android.content.Context;

import com.lanreza.vmplayer.api.media.observer.MediaFileObserver;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicPathFilter;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDataSource;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDataSource;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListStore;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetCleaner;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoPathFilter;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.api.data.videoplaylist.VideoPlayingListCache;
import com.lanreza.vmplayer.api.data.videoplaylist.VideoPlayingListStore;

/**
 * Process-wide holder that starts and stops the eight media sources and ties each one to the file
 * observer.
 */
public class CacheManager {

    /**
     * Created lazily by getInstance and never reset here, so it lives for the rest of the process.
     */
    private static CacheManager instance;
    /**
     * Context from the first getInstance call; every source and observer lookup below is passed
     * this value.
     */
    private Context con;

    /**
     * The Context argument is used only when no instance exists yet; later calls return the first
     * instance and ignore their argument.
     */
    public static CacheManager getInstance(Context con) {

        if (instance == null) {
            instance = new CacheManager(con);
        }

        return instance;
    }

    private CacheManager(Context con) {
        this.con = con;
    }


    /**
     * All loaders are started before any subject is registered, so the first loads are already
     * under way when file events can begin to reach the subjects.
     */
    public void loadAll() {

        try {

            // Each source's loader is started in turn. A throw from any of these calls skips both
            // the remaining loaders and every listener registration below.
            MusicDataManager.getInstance(con).getLoader().startLoad();
            ExternalMediaSource.getInstance(con).getLoader().startLoad();
            MusicHistoryDaoProvider.getInstance(con).getLoader().startLoad();
            VideoHistoryDaoProvider.getInstance(con).getLoader().startLoad();
            PlaylistDataFactory.getInstance(con).getLoader().startLoad();
            PrivacyVideoDataManager.getInstance(con).getLoader().startLoad();
            MusicPlayingListCache.getInstance(con).getLoader().startLoad();
            VideoPlayingListCache.getInstance(con).getLoader().startLoad();

            // Each cast must match the class that source's getSubject returns; a mismatch throws
            // and stops the remaining registrations.
            MediaFileObserver.getInstance(con).addListener((MusicPathFilter) MusicDataManager.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).addListener((VideoPathFilter) ExternalMediaSource.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).addListener((MusicHistoryDataSource) MusicHistoryDaoProvider.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).addListener((VideoHistoryDataSource) VideoHistoryDaoProvider.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).addListener((MusicPlaylistSetCleaner)PlaylistDataFactory.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).addListener((MusicPlayingListStore)MusicPlayingListCache.getInstance(con).getSubject());
            
            // The privacy video subject is registered after the music playing list here, unlike
            // the order of the loader starts above; cancelAll keeps the same order.
            MediaFileObserver.getInstance(con).addListener((PrivacyVideoPathFilter)PrivacyVideoDataManager.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).addListener((VideoPlayingListStore) VideoPlayingListCache.getInstance(con).getSubject());
            
        } catch (Exception e) {
            // Failures are only printed and the caller gets no signal. Sources that were started
            // or registered before the throw stay that way.
            e.printStackTrace();
        }
    }


    /**
     * Mirrors loadAll with the same casts. Each removal finds its listener only if getSubject
     * returns the same object that was added in loadAll.
     */
    public void cancelAll() {

        try {

            MusicDataManager.getInstance(con).getLoader().cancelLoad();
            ExternalMediaSource.getInstance(con).getLoader().cancelLoad();
            MusicHistoryDaoProvider.getInstance(con).getLoader().cancelLoad();
            VideoHistoryDaoProvider.getInstance(con).getLoader().cancelLoad();
            PlaylistDataFactory.getInstance(con).getLoader().cancelLoad();
            PrivacyVideoDataManager.getInstance(con).getLoader().cancelLoad();
            MusicPlayingListCache.getInstance(con).getLoader().cancelLoad();
            VideoPlayingListCache.getInstance(con).getLoader().cancelLoad();

            MediaFileObserver.getInstance(con).removeListener((MusicPathFilter) MusicDataManager.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).removeListener((VideoPathFilter) ExternalMediaSource.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).removeListener((MusicHistoryDataSource) MusicHistoryDaoProvider.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).removeListener((VideoHistoryDataSource) VideoHistoryDaoProvider.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).removeListener((MusicPlaylistSetCleaner)PlaylistDataFactory.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).removeListener((MusicPlayingListStore)MusicPlayingListCache.getInstance(con).getSubject());
            
            MediaFileObserver.getInstance(con).removeListener((PrivacyVideoPathFilter)PrivacyVideoDataManager.getInstance(con).getSubject());

            MediaFileObserver.getInstance(con).removeListener((VideoPlayingListStore) VideoPlayingListCache.getInstance(con).getSubject());
            
        } catch (Exception e) {
            // As in loadAll, an exception ends cancellation early and leaves the later loaders
            // running and the later listeners registered.
            e.printStackTrace();
        }
    }
}
