package com.lanreza.vmplayer.ui.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asked by the video player when the Vitamio kernel is needed: checks it again, which offers the
 * download.
 */
class VitamioDownloadReceiver extends BroadcastReceiver {

	final MainActivity activity;

	VitamioDownloadReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.seldavo.action.RESPONSE_SHOW_VITAMIO_DOWNLOAD_DIALOG".equals(intent.getAction())) {
			activity.initVideoKernel();
		}
	}
}
