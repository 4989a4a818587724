/*
 * Shows the music play history in a list and plays an entry when it is tapped. setupViews wires
 * the list to a MusicHistoryAdapter and fills the inherited data fields from the three parts of
 * MusicHistoryDaoProvider, then registers the inherited dataChangeListener with its subject. A tap
 * is ignored during a call; otherwise any playing music is paused and the tapped entry is played
 * alone as a one-song list. onHistoryRemoved only logs an analytics event.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDataSource;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryStore;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.module.main.mine.history.PlayHistoryBaseFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史播放-音乐
 */
public class MusicHistoryFragment extends PlayHistoryBaseFragment {
    /**
     * Player used to start the tapped song; it is set in setupViews, so onItemClick relies on
     * setupViews having run.
     */
    private MusicPlayer musicPlayer;

    public MusicHistoryFragment() {
        // Tag string for this fragment, assigned to the inherited title field.
        title = "PlayHistoryMusic";
    }

    @Override
    protected void readArguments() {
    }

    protected void setupViews() {
        musicPlayer = MusicPlayer.getInstance(context);

        emptyView = (LinearLayout) findView(R.id.ll_empty_tips);
        listView = (ListView) findView(R.id.lv_play_history);

        adapter = new MusicHistoryAdapter(context, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        // All three objects come from the same provider instance and are cast to the
        // music-specific types; the casts throw if the provider returns other types.
        dataManager = (MusicHistoryDataSource) MusicHistoryDaoProvider.getInstance(context).getSubject();
        historyStore = (MusicHistoryStore) MusicHistoryDaoProvider.getInstance(context).getLoader();
        historyRepository = (MusicHistoryDao) MusicHistoryDaoProvider.getInstance(context).getSource();
        dataManager.addListener(dataChangeListener);
    }

    @Override
    protected void onHistoryRemoved() {
        Analytics.getInstance().logEvent("click_mine_history_music_list_item_remove");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // When isInCall returns true the tap is ignored entirely: nothing is paused, played or
        // logged.
        if (CallStateUtil.isInCall(context)) {
            return;
        }

        if (MusicPlayer.getInstance(context).isPlaying()) {
            MusicPlayer.getInstance(context).pause();
        }

        MediaPlayHistory history = (MediaPlayHistory) adapter.getItemAt(position);
        // A missing history entry or a missing media info makes the tap do nothing after the pause
        // above, and no event is logged.
        if (history != null) {
            MusicInfo itemInfo = (MusicInfo) history.getMediaInfo();
            if (itemInfo != null) {
                List<MusicInfo> itemInfos = new ArrayList<>();
                itemInfos.add(itemInfo);
                // The list holds only the tapped song, and that same song is passed as the current
                // item.
                MusicPlayingList playingList = new MusicPlayingList(itemInfos, PlayerMode.ListSequence,
                        itemInfos.get(0), 0);
                musicPlayer.play(playingList);

                Analytics.getInstance().logEvent("click_mine_history_music_list_item");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated into rootView before setupViews and initViews run, and that same
        // view is returned.
        rootView = inflater.inflate(R.layout.fragment_play_history_music, container, false);
        setupViews();
        initViews();
        return rootView;
    }
}
