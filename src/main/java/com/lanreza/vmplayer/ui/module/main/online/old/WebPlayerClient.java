/*
 * Keeps link navigation inside the activity's web view and shows its loading view from the start
 * of each page load until the page finishes.
 */
package com.lanreza.vmplayer.ui.module.main.online.old;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPlayerClient extends WebViewClient{
	WebPlayerClient(WebViewPlayerActivity a){
		activity = a;
	}
	
	/*override the default action, prevent using the default browser*/
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		// Returning true tells WebView that the app has handled the URL, so the request is loaded
		// here in the activity's own web view.
		activity.webView.loadUrl(url);
		return true;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon){
		super.onPageStarted(view, url, favicon);
		activity.loadingView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPageFinished(WebView view, String url){
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}
	
	private final WebViewPlayerActivity activity;
}
