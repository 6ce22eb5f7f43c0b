package com.selvimex.partscatalog.common;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.partscatalog.fragments.PartImageHotSpotFragment;

/**
 * Bridge between the 3D model page (parts_catalog_image_urn.html) and the hotspot screen: Java
 * asks the page to load a model document with an access token; the page reports back when the
 * model is shown or could not be loaded.
 */
public class PartsCatalogJSHandler {

	private final AppCompatActivity activity;
	private final WebView webView;
	private final PartImageHotSpotFragment fragment;
	private String loadedDocument;
	private String lastError;

	public PartsCatalogJSHandler(AppCompatActivity activity, WebView webView, PartImageHotSpotFragment fragment) {
		this.activity = activity;
		this.webView = webView;
		this.fragment = fragment;
	}

	/**
	 * Asks the page to show the model document (an "urn:" id) with the given access token.
	 */
	public void jsLoadDocument(final String accessToken, final String documentUrn) {
		final String script = "javascript:loadDocument(" + quote(accessToken) + "," + quote(documentUrn) + ")";
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(script);
			}
		});
	}

	/** Called by the page once the model is shown. */
	@JavascriptInterface
	public void onDocumentLoaded(String documentUrn) {
		loadedDocument = documentUrn;
		lastError = null;
	}

	/** Called by the page when the model could not be loaded. */
	@JavascriptInterface
	public void onDocumentLoadFailed(String error) {
		lastError = error;
	}

	public String getLoadedDocument() {
		return loadedDocument;
	}

	public String getLastError() {
		return lastError;
	}

	private static String quote(String value) {
		if (value == null) {
			return "null";
		}
		return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}
}
