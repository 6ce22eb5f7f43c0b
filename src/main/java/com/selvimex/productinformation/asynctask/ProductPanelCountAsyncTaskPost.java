/*
 * Runs one count request as an AsyncTask. onPreExecute swaps the count text for the progress bar
 * on the UI thread, doInBackground posts the prepared body and parses the reply, and onPostExecute
 * writes the number and hides the bar. Any failure, including a null body, surfaces as a null
 * response and so as a count of 0.
 */
package com.selvimex.productinformation.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Counts the records of one smart block for a product (the search body names the entity and the
 * serial to match, /generic/searchResultsCount) and shows the total in the tile: the progress bar
 * while asking, then the count ("0" when the service gives none).
 */
public class ProductPanelCountAsyncTaskPost extends AsyncTask<Void, Void, MizeResponse> {

	static final String SEARCH_RESULTS_COUNT_URL = "/generic/searchResultsCount";

	private final Context context;
	private final String requestBody;
	private final ProgressBar progressBar;
	private final TextView countText;

	public ProductPanelCountAsyncTaskPost(Context context, String requestBody, ProgressBar progressBar, TextView countText) {
		this.context = context;
		this.requestBody = requestBody;
		this.progressBar = progressBar;
		this.countText = countText;
	}

	@Override
	protected void onPreExecute() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (countText != null) {
			countText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		// No request is sent without a body, and onPostExecute then shows 0.
		if (requestBody == null) {
			return null;
		}
		try {
			MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(SEARCH_RESULTS_COUNT_URL, "POST", null, requestBody);
			return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(MizeResponse response) {
		long count = 0;
		// Only a SUCCESS status that carries totalRecords counts: status FAILURE with totalRecords
		// 5 still shows 0. The null check keeps an absent boxed totalRecords from being unboxed
		// into the long.
		if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
				&& response.getMeta().getTotalRecords() != null) {
			count = response.getMeta().getTotalRecords();
		}
		// Both methods use INVISIBLE rather than GONE, so the tile keeps its layout space while
		// the text and the bar swap.
		if (countText != null) {
			countText.setText(String.valueOf(count));
			countText.setVisibility(View.VISIBLE);
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}
}
