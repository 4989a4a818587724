/*
 * Shows app settings: the "recognize_no_media" toggle and a button that clears cached data.
 * RecognizeCheckListener saves each toggle change at once. The music and video path caches are
 * rebuilt only when the fragment is destroyed, and only if the final state differs from the one
 * shown on entry. Clearing resets a stored key, empties the HTTP client and image disk caches,
 * refreshes the button and broadcasts that clearing is done.
 */
package com.lanreza.vmplayer.ui.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.lanreza.vmplayer.api.data.cache.music.MusicPathFilter;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.api.data.cache.DataCacheManager;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.util.RunTime;
import com.lanreza.vmplayer.util.network.HttpClientManager;
import com.seldavo.R;

public class SettingAppFragment extends BaseFragment implements View.OnClickListener {

	private ToggleButton recognizeToggle;
	private Button clearCacheButton;

	private MusicPathFilter musicDataStore;
	private VideoPathFilter videoDataStore;
	private boolean recognizeInitialState;

	public SettingAppFragment() {
		super();
		this.title = "SettingApp";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_setting_app, container, false);

		initViews();
		initData();

		return rootView;
	}

	@Override
	protected void readArguments() {

	}

	protected void initViews() {
		setOnClickListener(R.id.iv_back, this);

		recognizeToggle = (ToggleButton) findView(R.id.tb_recognize_no_media);
		// The state is read before the listener is attached, so loading it neither writes the
		// setting nor logs a click.
		refreshRecognizeToggle();
		recognizeToggle.setOnCheckedChangeListener(new RecognizeCheckListener(this));

		clearCacheButton = (Button) findView(R.id.btn_clear_cache);
		clearCacheButton.setOnClickListener(this);

		// The casts assume these managers' subjects are path filters; both are kept for
		// saveRecognizeIfChanged.
		musicDataStore = (MusicPathFilter) MusicDataManager.getInstance(context).getSubject();
		videoDataStore = (VideoPathFilter) ExternalMediaSource.getInstance(context)
				.getSubject();

	}

	protected void initData() {

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Needs initViews to have run, since it reads the toggle and both stores.
		saveRecognizeIfChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			fragmentManager.popBackStack();
			break;
		case R.id.btn_clear_cache:
			clearCache();
			break;
		}
	}

	private void refreshRecognizeToggle() {
		boolean ignoreNomedia = RunTime.GetBoolean(
				"recognize_no_media", true);
		if (ignoreNomedia) {
			recognizeToggle.setChecked(true);
			recognizeInitialState = true;
		} else {
			recognizeToggle.setChecked(false);
			recognizeInitialState = false;
		}
	}
	
	private void saveRecognizeIfChanged() {
		// Flipping the toggle twice returns it to the entry state, so no cache update happens.
		if (recognizeInitialState != recognizeToggle.isChecked()) {
			musicDataStore.updateCache();
			videoDataStore.updateCache();
		}
	}

	/**
	 * Clear cache
	 */
	private void clearCache() {
		// The steps run in order inside one try, so a failure skips the rest and shows the failure
		// toast; the button refresh and the broadcast follow either way.
		try {
			RunTime.Set("privacy_video_verify_key", "");
			HttpClientManager.getInstance().clear();
			DataCacheManager.getInstance(context).getImageLoader().clearDiskCache();
			this.showLongToast(R.string.fragment_setting_app_item_clear_cache_result_success);
		} catch (Exception e) {
			e.printStackTrace();
			this.showLongToast(R.string.fragment_setting_app_item_clear_cache_result_fail);
		}
		refreshClearButton();
		sendClearCacheBroadcast();
	}

	/**
	 * The button is enabled only when the stored key is non-null and non-empty.
	 */
	private void refreshClearButton() {
		 String verifyText = RunTime.Get("privacy_video_verify_key");
		 if (verifyText == null) {
			 clearCacheButton.setEnabled(false);
		} else if (verifyText.equals("")) {
			clearCacheButton.setEnabled(false);
		} else {
			clearCacheButton.setEnabled(true);
		}
	}
	
	/**
	 * Clear cache over
	 */
	private void sendClearCacheBroadcast() {
		if (context != null) {
			try {
				Intent intent = new Intent();
				intent.setAction("com.seldavo.action.RESPONSE_CLEAR_CACHE");
				context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
