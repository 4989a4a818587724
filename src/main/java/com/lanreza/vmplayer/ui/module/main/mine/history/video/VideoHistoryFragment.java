/*
 * Shows the video play history in a list and launches the video player when an entry is tapped.
 * setupViews connects a VideoHistoryAdapter and fills the inherited data fields from
 * VideoHistoryDaoProvider, then registers the inherited dataChangeListener with its subject. On a
 * tap outside a call, any playing music is paused and every history entry is handed to the player
 * as one sequential list, with the tapped item as the current one. onHistoryRemoved only logs an
 * analytics event.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDataSource;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryStore;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayerLauncher;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.module.main.mine.history.PlayHistoryBaseFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史播放-视频
 */
public class VideoHistoryFragment extends PlayHistoryBaseFragment {
    public VideoHistoryFragment() {
        title = "PlayHistoryVideo";
    }

    @Override
    protected void readArguments() {
    }

    protected void setupViews() {
        emptyView = (LinearLayout) findView(R.id.ll_empty_tips);
        listView = (ListView) findView(R.id.lv_play_history);

        adapter = new VideoHistoryAdapter(context, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        dataManager = (VideoHistoryDataSource) VideoHistoryDaoProvider.getInstance(context).getSubject();
        historyStore = (VideoHistoryStore) VideoHistoryDaoProvider.getInstance(context).getLoader();
        historyRepository = (VideoHistoryDao) VideoHistoryDaoProvider.getInstance(context).getSource();
        dataManager.addListener(dataChangeListener);
    }

    @Override
    protected void onHistoryRemoved() {
        Analytics.getInstance().logEvent("click_mine_history_video_list_item_remove");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // When isInCall returns true the tap is ignored: no music pause, no launch, no
        // logging.
        if (CallStateUtil.isInCall(context)) {
            return;
        }

        // Music is paused before the video launches so that the two do not play at once.
        if (MusicPlayer.getInstance(context).isPlaying()) {
            MusicPlayer.getInstance(context).pause();
        }

        // Entries are copied in adapter order, so list index i matches row position i; every media
        // info must be a VideoInfo or the cast throws.
        List<VideoInfo> itemInfos = new ArrayList<VideoInfo>();
        List<MediaPlayHistory> historyList = (List<MediaPlayHistory>) adapter.getItems();
        for (MediaPlayHistory history : historyList) {
            VideoInfo itemInfo = (VideoInfo) history.getMediaInfo();
            itemInfos.add(itemInfo);
        }

        // The tapped row's video is the current item. For example, with three entries and a tap on
        // position 1, the list holds all three and the second one is current.
        VideoPlayingList playingList = new VideoPlayingList(itemInfos, PlayerMode.ListSequence, itemInfos.get(position), 0);
        VideoPlayerLauncher.getInstance(context).launchPlayer(playingList);

        Analytics.getInstance().logEvent("click_mine_history_video_list_item");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is stored in rootView before setupViews and initViews run, and that view is
        // returned.
        rootView = inflater.inflate(R.layout.fragment_play_history_video, container, false);
        setupViews();
        initViews();
        return rootView;
    }
}
