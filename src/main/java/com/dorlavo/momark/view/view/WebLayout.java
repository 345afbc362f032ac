/*
 * Wraps a single WebView sized to fill its parent. Loading starts in the constructor, and getRoot
 * hands the WebView to the caller to use as its content.
 */
package com.dorlavo.momark.view.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * AdActivity's web screen: a full-size WebView on the ad's URL, with JavaScript on. The plain
 * WebViewClient keeps followed links inside the view instead of handing them to a browser.
 */
public final class WebLayout
{
	private WebView webView;

	public WebLayout(Activity activity, String url)
	{
		this.webView = new WebView(activity);
		this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.setWebViewClient(new WebViewClient());
		// loadUrl returns at once; the page loads asynchronously.
		this.webView.loadUrl(url);
	}

	public final View getRoot()
	{
		return this.webView;
	}
}
