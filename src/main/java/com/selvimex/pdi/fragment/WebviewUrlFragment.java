package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * The page a form's link field points at (argument URL), shown in the app.
 */
public class WebviewUrlFragment extends Fragment {

	protected WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		// With a WebViewClient set, links followed in the page load inside this view instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		String url = getArguments() != null ? getArguments().getString("URL") : null;
		if (url != null) {
			if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:"))
				url = "http://" + url;
			webView.loadUrl(url);
		}
		return webView;
	}
}
