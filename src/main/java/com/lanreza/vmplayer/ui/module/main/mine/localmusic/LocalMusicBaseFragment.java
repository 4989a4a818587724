/*
 * Base for screens that list the local music library grouped into sections. Subclasses supply the
 * adapter, the data key, the default sort type and the scan and open hooks. initViews builds the
 * sorter and adapter and registers listeners with the music data manager's subject and with the
 * thumbnail loader. Both listeners post message 1 to handler, which calls refreshList; refreshList
 * also runs on every resume and sort change. Tapping a section opens a LocalMusicDetailFragment
 * with that section's songs through the parent fragment's navigator, and onDestroyView removes the
 * listeners.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.cache.music.MusicCache;
import com.lanreza.vmplayer.api.data.cache.music.MusicPathFilter;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.sort.DefaultMediaDataSorter;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LocalMusicBaseFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private LocalMusicListAdapter adapter;
    private LinearLayout emptyLayout;
    private TextView loadingText;
    private LinearLayout musicLayout;
    protected IndexListView listView;
    private DataChangeListener dataListener = new MusicDataChangeListener(this);
    private MusicPathFilter library;
    private MusicCache scanner;
    /**
     * Created with the no-argument Handler constructor, so it runs messages on the Looper of the
     * thread that constructs the fragment.
     */
    Handler handler = new MusicRefreshHandler(this);
    private ThumbnailLoader.CompletionListener thumbnailListener = new MusicThumbnailListener(this);
    private ThumbnailLoader thumbnailLoader;
    protected DefaultMediaDataSorter sorter;

    public LocalMusicBaseFragment() {
        useChildFragmentManager = true;
    }

    @Override
    protected void readArguments() {
    }

    protected void initViews() {
        // Built before createAdapter is called, so the sorter already exists when the subclass
        // creates its adapter.
        sorter = new DefaultMediaDataSorter(context, getDataKey(), getSortType());
        setOnClickListener(R.id.tv_scan_music, this);
        loadingText = (TextView) findView(R.id.tv_loading);
        emptyLayout = (LinearLayout) findView(R.id.ll_empty_tips);
        musicLayout = (LinearLayout) findView(R.id.ll_music);
        listView = (IndexListView) findView(R.id.lv_local_music);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(true);
        listView.setIndexMode(0);
        listView.setOnItemClickListener(this);
        // The same MusicDataManager instance provides both the subject whose changes are listened
        // to and the loader whose isLoading state selects the scanning view.
        library = (MusicPathFilter) MusicDataManager.getInstance(context).getSubject();
        scanner = (MusicCache) MusicDataManager.getInstance(context).getLoader();
        library.addListener(dataListener);
        thumbnailLoader = MusicThumbnailLoader.getInstance(context);
        thumbnailLoader.addListener(thumbnailListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_music_base, container, false);
        initViews();
        // Runs after initViews, so subclasses can use the list view and adapter here.
        onViewsCreated();
        return rootView;
    }

    protected void onViewsCreated() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list each time the fragment comes back to the foreground.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listeners added in initViews, so later data or thumbnail events no
        // longer reach this fragment's handler.
        library.removeListener(dataListener);
        thumbnailLoader.removeListener(thumbnailListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_scan_music:
                scanMusic();
                onScanRequested();
                break;
            default:
                break;
        }
    }

    protected abstract void onScanRequested();

    /**
     * Returns 0 before initViews has created the adapter.
     */
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * A null sort type leaves the sort unchanged. This needs initViews to have run, because sorter
     * is used here without a null check.
     */
    public void setSort(MediaDataSorter.SortType sortType, boolean isAscending) {
        if (sortType == null)
            return;
        sorter.setSortType(sortType);
        sorter.setAscending(isAscending);
        refreshList();
    }

    /**
     * Maps the sort type to a number: Number gives 1 and every other type gives 0. It also returns
     * 0 before the sorter exists.
     */
    public int getSortMode() {
        int mode = 0;
        if (sorter != null) {
            switch (sorter.getSortType()) {
                case Number:
                    mode = 1;
                    break;
                default:
                    mode = 0;
                    break;
            }
        }
        return mode;
    }

    /**
     * Asks the library to update its cache; if the loader then reports loading, the view switches
     * to the scanning state at once.
     */
    private void scanMusic() {
        library.updateCache();
        if (scanner.isLoading()) {
            updateEmptyState(true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A null section list means the position maps to no section, and the tap is ignored.
        List items = adapter.getItemsInSection(position);
        if (items == null)
            return;
        // Copies the section's songs into a new list. The list is wrapped in a
        // SerializableSongList so it can travel in the detail fragment's arguments under
        // "MusicList", with the section title under "MusicListName".
        List songList = new ArrayList();
        songList.addAll(items);
        String listName = adapter.getSectionTitle(position);
        LocalMusicDetailFragment detail = new LocalMusicDetailFragment();
        LocalMusicListAdapter.SerializableSongList serializableSongList = new LocalMusicListAdapter.SerializableSongList();
        serializableSongList.setItems(songList);
        Bundle args = detail.getCleanArguments();
        args.putString("MusicListName", listName);
        args.putSerializable("MusicList", serializableSongList);
        // Arguments are set before the parent fragment shows the detail in fl_container through
        // its navigator; the parent must be a BaseFragment.
        detail.setArguments(args);
        ((BaseFragment) getParentFragment()).getNavigator().showFragment(
                R.id.fl_container, detail, detail.getTitle(), true);
        onSongListOpened();
    }

    protected abstract void onSongListOpened();

    /**
     * Chooses which view shows. While scanning, it shows the list if it has items, else the
     * loading text; otherwise it shows the list if it has items, else the empty tips. The empty
     * tips are always hidden while scanning, and the loading text is always hidden otherwise.
     */
    private void updateEmptyState(boolean isScanning) {
        if (isScanning) {
            if (adapter.getCount() > 0) {
                loadingText.setVisibility(View.GONE);
                musicLayout.setVisibility(View.VISIBLE);
            } else {
                loadingText.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            if (adapter.getCount() > 0) {
                emptyLayout.setVisibility(View.GONE);
                musicLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.GONE);
            }
            loadingText.setVisibility(View.GONE);
        }
    }

    protected abstract LocalMusicListAdapter createAdapter();

    /**
     * Clears the adapter, then shows the list or the empty tips according to its count; it never
     * shows the scanning state. It is called on resume, from setSort and by handler message 1.
     */
    final void refreshList() {
        adapter.clear();
        updateEmptyState(false);
    }

    protected abstract String getDataKey();

    protected abstract MediaDataSorter.SortType getSortType();
}
