/*
 * Shows the scanned local videos in an indexed list, refreshes it on resume and whenever the
 * repository or the thumbnail loader reports a change, and switches between the list, a loading
 * text and an empty-tips layout. Tapping a row stops any playing music and launches the video
 * player over a copy of the current items. Tapping a row's option button stores the video in
 * selectedVideo and opens a slide-up menu. The menu's choice opens a rename dialog, a delete
 * confirmation or a password check for import, and their listeners act on selectedVideo, then
 * clear it or pop the parent's back stack. Listeners are registered in initViews and removed in
 * onDestroyView.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoScanCache;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoCache;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter.SortType;
import com.lanreza.vmplayer.api.data.sort.SimpleMediaDataSorter;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayerLauncher;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.VideoChoiceListFragment;
import com.lanreza.vmplayer.ui.module.main.mine.privatevideo.PrivateVideoVerifyFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		MediaSortAdapter.OnPositionChangeListener, ChoiceDialogFragment.OnChoiceListener {

	protected SimpleMediaDataSorter sorter;
	private TextView loadingText;
	private LinearLayout emptyTipsLayout;
	protected IndexListView listView;
	private LocalVideoAdapter adapter;
	/**
	 * The external source's subject, cast to VideoPathFilter; it receives the data observer and
	 * starts rescans.
	 */
	private VideoPathFilter videoDataRepository;
	private VideoCache scanState;
	/**
	 * Package-private so the rename and delete listeners can reach it.
	 */
	VideoScanCache mediaManager;
	protected PrivacyVideoScanCache privateVideoManager;
	private ThumbnailLoader thumbnailLoader;

	/**
	 * Kept as a single instance so that removeListener in onDestroyView matches the one added in
	 * initViews.
	 */
	private DataObserver dataObserver = new DataObserver(this);

	/**
	 * Message 1 refreshes the list; DataObserver and ThumbnailListener send it.
	 */
	Handler handler = new RefreshHandler(this);

	VideoInfo selectedVideo; // 点击了menu的视频

	public LocalVideoFragment() {
		title = "LocalVideoVideo";
		useChildFragmentManager = true;
	}

	/**
	 * The same single instance is added in initViews and removed in onDestroyView.
	 */
	private ThumbnailLoader.CompletionListener thumbnailListener = new ThumbnailListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_local_video_video, container, false);
		initViews();
		initExtra();
		return rootView;
	}
	
	@Override
	protected void readArguments() {
	}

	/**
	 * The sorter is built and listView is found before createAdapter runs, because the adapter is
	 * constructed with both.
	 */
	protected void initViews() {
		setOnClickListener(R.id.tv_scan_video, this);

		sorter = new SimpleMediaDataSorter(context, getSortKey(), getDefaultSortType());
		loadingText = (TextView) findView(R.id.tv_loading);
		emptyTipsLayout = (LinearLayout) findView(R.id.ll_empty_tips);
		listView = (IndexListView) findView(R.id.lv_local_video);

		adapter = createAdapter();
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(true);
		listView.setIndexMode(0);
		listView.setOnItemClickListener(this);

		// Subject, loader and source all come from the same external media singleton, each cast to
		// the type this fragment needs.
		videoDataRepository = (VideoPathFilter) ExternalMediaSource.getInstance(context).getSubject();
		scanState = (VideoCache) ExternalMediaSource.getInstance(context).getLoader();
		mediaManager = (VideoScanCache) ExternalMediaSource.getInstance(context).getSource();
		videoDataRepository.addListener(dataObserver);
		
		privateVideoManager = (PrivacyVideoScanCache) PrivacyVideoDataManager.getInstance(context).getSource();

		thumbnailLoader = VideoThumbnailProvider.getInstance(context);
		thumbnailLoader.addListener(thumbnailListener);
	}

	/**
	 * Passed to the sorter together with the default type; subclasses override both hooks to sort
	 * differently.
	 */
	protected String getSortKey() {
		return "gVideoVideoSortType";
	}
	
	protected SortType getDefaultSortType() {
		return SortType.Name;
	}

	protected LocalVideoAdapter createAdapter() {
		return new LocalVideoAdapter(context, listView, this, sorter);
	}

	protected void initExtra() {
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing both listeners here stops callbacks from reaching a fragment whose views are
		// gone.
		videoDataRepository.removeListener(dataObserver);
		thumbnailLoader.removeListener(thumbnailListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_scan_video: {
			scanVideos();
			Analytics.getInstance().logEvent("click_mine_video_video_scan");
			break;
		}
		default:
			break;
		}
	}

	public int getCount() {
		return (adapter == null) ? 0 : adapter.getCount();
	}

	public void setSort(SortType sortType, boolean isAscend) {
		// A null type is ignored, leaving the sorter and the list unchanged.
		if (sortType != null) {
			sorter.setSortType(sortType);
			sorter.setAscending(isAscend);
			refreshList();
		}
	}

	/**
	 * Maps the current sort type to a menu index: Name 0, Date 1, Status 2, Size 3, Type 4. With
	 * no sorter or an unlisted type, the index is 0.
	 */
	public int getSortTypeIndex() {
		int sortTypeIdx = 0;
		if (sorter != null) {
			SortType sortType = sorter.getSortType();
			switch (sortType) {
			case Name:
				sortTypeIdx = 0;
				break;
			case Date:
				sortTypeIdx = 1;
				break;
			case Status:
				sortTypeIdx = 2;
				break;
			case Size:
				sortTypeIdx = 3;
				break;
			case Type:
				sortTypeIdx = 4;
				break;
			default:
				sortTypeIdx = 0;
				break;
			}
		}
		return sortTypeIdx;
	}

	/**
	 * Opens the multi-choice list over a copy of the current items, shown through the parent's
	 * navigator into rl_root.
	 */
	public synchronized void selectAll() {
		List<VideoInfo> videos = new ArrayList<VideoInfo>();
		videos.addAll(adapter.getItems());

		VideoChoiceListFragment choiceFragment = new VideoChoiceListFragment();
		ChoiceListViewAdapter.ChoiceDataListInfo info = new ChoiceListViewAdapter.ChoiceDataListInfo();
		info.setChoiceDataList(videos);
		Bundle args = choiceFragment.getCleanArguments();
		args.putBoolean("MultiChoiceMode", true);
		args.putSerializable("ChoiceDataList", info);
		choiceFragment.setArguments(args);
		BaseFragment parent = (BaseFragment) getParentFragment();
		parent.getNavigator().showFragment(R.id.rl_root, choiceFragment, choiceFragment.getTitle(), true);
		Analytics.getInstance().logEvent("click_mine_video_video_select_all");
	}

	private void scanVideos() {
		// Starts a rescan. The loading text replaces the list only when the list is empty and the
		// loader reports a scan in progress.
		videoDataRepository.updateCache();

		if (scanState.isLoading()) {
			updateEmptyView(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored during a phone call.
		if (CallStateUtil.isInCall(context)) {
			return;
		}

		// Music is paused and released before the video starts, so the two do not play together.
		if (MusicPlayer.getInstance(context).isPlaying()) {
			MusicPlayer.getInstance(context).pause();
			MusicPlayer.getInstance(context).release();
		}
		
		// Copying the items keeps the playing list separate from later adapter changes; position
		// indexes the copy, which matches the rows at tap time.
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		list.addAll(adapter.getItems());
		VideoPlayingList listInfo = new VideoPlayingList(list, PlayerMode.ListSequence, (VideoInfo) list.get(position), 0);
		VideoPlayerLauncher.getInstance(context).launchPlayer(listInfo);
		Analytics.getInstance().logEvent("click_mine_video_video_list_item");
	}

	/**
	 * In all four cases exactly one of the list, the loading text and the empty tips is left
	 * visible: with items the list shows, and with none the loading text shows while scanning and
	 * the empty tips otherwise.
	 */
	private void updateEmptyView(boolean scanning) {
		if (scanning) {
			if (adapter.getCount() > 0) {
				loadingText.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				loadingText.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			emptyTipsLayout.setVisibility(View.GONE);
		} else {
			if (adapter.getCount() > 0) {
				emptyTipsLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyTipsLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			loadingText.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the adapter, then sets visibility as not scanning from the count the adapter reports
	 * after clear. Called from onResume, setSort and RefreshHandler.
	 */
	final void refreshList() {
		adapter.clear();
		updateEmptyView(false);
	}

	@Override
	public void onPositionChanged(int position) {
		// The row's video is kept for the dialog listeners, which read it after the menu choice
		// and set it back to null when done.
		selectedVideo = (VideoInfo) adapter.getItemAt(position);
		
		LocalVideoMenuFragment menuFragment = new LocalVideoMenuFragment();
		menuFragment.setListener(this);
		Bundle args = menuFragment.getCleanArguments();
		args.putBoolean("ManualClose", true);
		menuFragment.setArguments(args);
		BaseFragment parent = (BaseFragment) getParentFragment();
		parent.getNavigator().showFragmentWithAnimation(R.id.rl_root, menuFragment, menuFragment.getTitle(), true,
				R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom, R.anim.slide_in_bottom_to_top,
				R.anim.slide_out_top_to_bottom);
		Analytics.getInstance().logEvent("click_mine_video_video_item_option");
	}

	/**
	 * One listener instance per dialog type is reused each time a dialog opens; all three act on
	 * selectedVideo.
	 */
	private InputDialogFragment.InputListener renameCallback = new RenameDialogListener(this);

	private ConfirmDialogFragment.ConfirmListener deleteCallback = new DeleteDialogListener(this);
	
	private PrivateVideoVerifyFragment.VerifyCallback importCallback = new ImportDialogListener(this);

	@Override
	public void onChoice(int choice) {
		// A choice with no selected video is ignored. 1, 2 and 3 match the numbers the menu sends
		// for rename, delete and hide, and hide leads to the import flow.
		if (selectedVideo != null) {
			switch (choice) {
			case 1: {
				showRenameDialog();
				break;
			}
			case 2: {
				showDeleteDialog();
				break;
			}
			case 3: {
				showImportDialog();
				break;
			}
			default:
				break;
			}
		}
	}

	private void showRenameDialog() {
		try {
			String curName = selectedVideo.getFileName();
			InputDialogFragment fragment = new InputDialogFragment();
			fragment.configure(getResources().getString(R.string.fragment_local_video_rename_dialog_hint),
					getResources().getString(R.string.fragment_local_video_rename_dialog_left_text),
					getResources().getString(R.string.fragment_local_video_rename_dialog_right_text), renameCallback);
			Bundle args = fragment.getCleanArguments();
			// The current name's extension is stripped before it is shown as the dialog's starting
			// text.
			args.putString("PreShowText", FileUtil.getFileNameWithoutExtension(curName));
			fragment.setArguments(args);
			// Shown on this fragment's fragmentManager, whereas the import check goes through the
			// parent's navigator.
			fragment.show(fragmentManager, fragment.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDeleteDialog() {
		try {
			ConfirmDialogFragment fragment = new ConfirmDialogFragment();
			fragment.configure(getResources().getString(R.string.fragment_local_video_delete_dialog_title), getResources().getString(
					R.string.fragment_local_video_delete_dialog_content), getResources().getString(
					R.string.fragment_local_video_delete_dialog_left_text), getResources().getString(
					R.string.fragment_local_video_delete_dialog_right_text), deleteCallback);
			fragment.show(fragmentManager, fragment.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showImportDialog()	{
		try	{
			PrivateVideoVerifyFragment passwdDialog = new PrivateVideoVerifyFragment();
			Bundle args = passwdDialog.getCleanArguments();
			args.putBoolean("ExternalVerifyMode", true);
			passwdDialog.setArguments(args);
			passwdDialog.setCallback(importCallback);
			// 使用外层fragmentManager
			BaseFragment parent = (BaseFragment) getParentFragment();
			parent.getNavigator().showFragment(R.id.rl_root, passwdDialog, passwdDialog.getTitle(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
