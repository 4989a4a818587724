/*
 * Handler that passes every message to VitamioManager.handleMessage. super() binds it to the
 * Looper of the thread constructing it, and that is where those messages run.
 */
package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

import android.os.Handler;
import android.os.Message;

class VitamioHandler extends Handler {
    final VitamioManager manager;

    VitamioHandler(VitamioManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        manager.handleMessage(msg);
    }
}
