package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanreza.vmplayer.util.NetworkUtils;

/**
 * Once the network is back and Vitamio is neither installed nor on its way, asks the manager to
 * check Vitamio again. Nothing happens until checkVitamio has created the manager's handler.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final VitamioManager manager;

    ConnectivityReceiver(VitamioManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context) && !manager.isInitialized()
                && !manager.isDownloading() && !manager.isInstalling()) {
            manager.sendMessageDelayed(manager.MSG_SHOW_DIALOG, manager.timeoutMs);
        }
    }
}
