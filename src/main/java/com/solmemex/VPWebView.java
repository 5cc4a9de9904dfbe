/*
 * Builds a JavaScript-enabled WebView, adds it over the given activity with pixel margins, loads
 * the URL, and publishes the view through Jni.m_webView. removeView detaches it from whatever
 * parent it has.
 */
package com.solmemex;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class VPWebView {
	private WebView m_webView;

	public VPWebView(Context context, anlhj activity, String url, float up, float down, float right, float left) {
		m_webView = new WebView(context);
		m_webView.getSettings().setJavaScriptEnabled(true);
		// Loads every clicked link inside this view and returns true, so navigation never leaves
		// for an external browser.
		m_webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// setMargins takes left, top, right, bottom, so the parameters are reordered here. The
		// float values are truncated toward zero.
		params.setMargins((int) left, (int) up, (int) right, (int) down);
		activity.addContentView(m_webView, params);
		m_webView.loadUrl(url);
		Jni.m_webView = m_webView;
	}

	public void removeView() {
		ViewGroup parent = (ViewGroup) m_webView.getParent();
		// The parent check lets removeView run again after the view is already detached without
		// failing.
		if (parent != null) {
			parent.removeView(m_webView);
		}
	}
}
