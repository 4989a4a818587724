package com.lanreza.vmplayer.ui.module.main.online.old;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.seldavo.R;

/**
 * Shows the page of the intent's data URL in a WebView; WebPlayerClient keeps links inside it and
 * shows the loading view while a page loads.
 */
public class WebViewPlayerActivity extends Activity {

	WebView webView;
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_player);
		loadingView = findViewById(R.id.loadingProgressBar);
		webView = (WebView) findViewById(R.id.wv_player);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPlayerClient(this));
		if (getIntent().getDataString() != null) {
			webView.loadUrl(getIntent().getDataString());
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
