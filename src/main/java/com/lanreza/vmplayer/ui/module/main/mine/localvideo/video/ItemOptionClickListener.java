/*
 * Passes a row's option-button click, with the position captured at bind time, to the adapter's
 * listener; with no listener the click is ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import android.view.View;

class ItemOptionClickListener implements View.OnClickListener {

	final LocalVideoAdapter adapter;
	final int position;

	ItemOptionClickListener(LocalVideoAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onPositionChanged(position);
		}
	}
}
