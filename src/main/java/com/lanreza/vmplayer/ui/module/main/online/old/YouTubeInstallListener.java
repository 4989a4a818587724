/*
 * Dialog button listener that opens the market page for the YouTube app package, whichever button
 * was pressed.
 */
package com.lanreza.vmplayer.ui.module.main.online.old;

import android.content.Context;
import android.content.DialogInterface;

import com.lanreza.vmplayer.api.util.AppLauncher;

final class YouTubeInstallListener implements DialogInterface.OnClickListener{
	YouTubeInstallListener(Context c){
		context = c;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	AppLauncher.openMarket(context, "com.google.android.youtube", true);
    }
    
    private final Context context;
}
