/*
 * Carries the row position captured at bind time and passes it to the adapter's remove listener on
 * tap; with no listener set, the tap does nothing.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playinglist;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
	final PlayingListAdapter adapter;
	final int position;

	RemoveClickListener(PlayingListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (this.adapter.removeListener != null) {
			this.adapter.removeListener.onItemRemove(this.position);
		}
	}
}
