package com.selvimex.schematics.common;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Bridge the schematic page's script calls ("JsHandler" in its scope): it reports the element the
 * user tapped on the drawing, kept here for the display screen, and can run script in the page.
 */
public class JsHandler {

	private final AppCompatActivity activity;
	private final WebView webView;
	private String selectedElement;

	public JsHandler(AppCompatActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/** Called by the page when an element of the drawing is tapped. */
	@JavascriptInterface
	public void setSelectedElement(String elementText) {
		this.selectedElement = elementText;
	}

	public String getSelectedElement() {
		return selectedElement;
	}

	/** Runs a script function in the page on the main thread. */
	public void javascriptCallFinished(final String script) {
		if (activity == null || webView == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + script);
			}
		});
	}
}
