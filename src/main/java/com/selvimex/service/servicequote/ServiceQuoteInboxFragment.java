/*
 * Drives the service quote inbox. Tapping a row reads its master_Id and fetches that quote in the
 * background. The listener then opens the first returned item in ServiceQuoteViewActivity, or
 * shows the server's messages. A new draft is built from an asset template and opened the same way
 * through openQuote, which packs the quote JSON with the quote block's meta, branding and template
 * into the intent. Arguments asking for "NEW" open a draft as soon as the view exists.
 */
package com.selvimex.service.servicequote;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityProvider;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.service.R;
import com.selvimex.service.servicequote.activity.ServiceQuoteViewActivity;
import com.selvimex.service.servicequote.asynctask.ServiceQuoteDetailsAsyncPost;
import com.selvimex.service.servicequote.common.ServiceQuoteSpecs;

import java.util.Date;

/**
 * Service quote inbox: opens a quote picked from the list (fetched, then shown in
 * ServiceQuoteViewActivity), starts a new draft quote, and opens the shared global search on the
 * quote block.
 */
public class ServiceQuoteInboxFragment extends MZInboxFragment {

	/**
	 * Receives the quote fetched by getDetails; only completion does any work.
	 */
	AsyncTaskListener serviceQuoteDetailsTaskListener = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {
		}

		@Override
		public void OnTaskInProgress(int progress) {
		}

		@Override
		public void OnTaskCompleted(MizeResponse response) {
			Log.e("DONE", String.valueOf(response));
			// Stops when the fetch failed, the answer has no meta, or the fragment is no longer
			// attached, since opening the quote and showing the dialog both need the activity.
			if (response == null || response.getMeta() == null || getActivity() == null) {
				return;
			}
			Gson gson = new Gson();
			try {
				if ("SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
					if (response.getItems() != null && !response.getItems().isEmpty()) {
						// The first item makes a round trip through JSON: it is serialized for the
						// intent, then read back as a ServiceEntity only to take its status.
						String quoteJson = gson.toJson(response.getItems().get(0));
						openQuote(quoteJson, false, gson.fromJson(quoteJson, ServiceEntity.class).getEntityStatus());
					}
				} else {
					// Any status other than SUCCESS, compared ignoring case, shows the meta's
					// messages instead.
					handleFailureData(gson.toJson(response.getMeta()));
				}
			} catch (Exception e) {
				// Parse errors and any other exception are only printed, and nothing is opened.
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only the "NEW" option, in any case, opens a draft; any other option leaves the inbox as
		// it is.
		if (getArguments() != null && "NEW".equalsIgnoreCase(getArguments().getString("SELECTED_SB_OPT"))) {
			launchNew();
		}
	}

	@Override
	protected void launchGlobalSearch() {
		Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type_of_search", "global_search");
		intent.putExtras(bundle);
		// Static field set before starting the activity, so the search screen sees the quote block.
		GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_SERVICE_QUOTE";
		startActivity(intent);
	}

	/**
	 * A new quote starts as a Draft dated now, its provider the session user's business entity.
	 */
	@Override
	protected void launchNew() {
		// The blank quote comes from the service_order_new.json asset; when that parses to null, a
		// fresh ServiceEntity is used instead.
		String domainString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "service_order_new.json");
		ServiceEntity quote = new Gson().fromJson(domainString, ServiceEntity.class);
		if (quote == null) {
			quote = new ServiceEntity();
		}
		quote.setEntityType("ServiceQuote");
		quote.setEntityStatus("Draft");
		quote.setCreatedDate(DateFormatManager.getDateFormatForLocale(getActivity()).format(new Date()));
		ServiceEntityProvider provider = quote.getProvider();
		// Provider code and type code are copied only when the template has a provider and the
		// session has a business entity; otherwise the template values stay.
		if (provider != null && CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity() != null) {
			provider.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getCode());
			provider.setTypeCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode());
		}
		// isNew is true here, so the view screen gets IS_NEW true and the status Draft.
		openQuote(new Gson().toJson(quote), true, quote.getEntityStatus());
	}

	@Override
	public void getDetails(HomeList homeList) {
		String quoteId = getServiceQuoteId(homeList);
		// A row without master_Id yields "" and one whose value is null yields null; both are
		// skipped, so such a tap does nothing.
		if (quoteId != null && !quoteId.isEmpty()) {
			// Runs on the thread pool rather than the serial executor, with an empty request
			// bundle.
			new ServiceQuoteDetailsAsyncPost((AppCompatActivity) getActivity(), quoteId, new Bundle(), serviceQuoteDetailsTaskListener)
					.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void openQuote(String quoteJson, boolean isNew, String statusCode) {
		Gson gson = new Gson();
		Intent intent = new Intent(getActivity(), ServiceQuoteViewActivity.class);
		intent.putExtra("DOMAIN_OBJECT", quoteJson);
		// Meta and branding come from ServiceQuoteSpecs and are serialized on each call; the
		// template is read from the service_order_domain.json asset each time.
		intent.putExtra("META_JSON", gson.toJson(ServiceQuoteSpecs.getInstance().serviceOrderMetaSummeryObj));
		intent.putExtra("BRANDING_JSON", gson.toJson(ServiceQuoteSpecs.getInstance().compStyle));
		intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "service_order_domain.json"));
		intent.putExtra("IS_NEW", isNew);
		intent.putExtra("sb_name", "SERVICE_QUOTE");
		intent.putExtra("STATUS_CODE", statusCode);
		getActivity().startActivity(intent);
	}

	/**
	 * The quote id is the value of the "master_Id" attribute; "" when there is none.
	 */
	private String getServiceQuoteId(HomeList homeList) {
		if (homeList.getAttributes() != null) {
			for (Attributes attribute : homeList.getAttributes()) {
				if (attribute.getName().equalsIgnoreCase("master_Id")) {
					return attribute.getValue();
				}
			}
		}
		return "";
	}

	private void handleFailureData(String metaJson) {
		try {
			Meta meta = new Gson().fromJson(metaJson, Meta.class);
			String message = "";
			// Each short description is followed by a line break, so messages "A" and "B" give
			// "A", a break, "B" and a break.
			for (int i = 0; meta.getAppMessages() != null && i < meta.getAppMessages().size(); i++) {
				message += meta.getAppMessages().get(i).getShortDesc() + "\n";
			}
			// With no messages nothing is shown, so such a failure stays silent.
			if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
				CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.MSG_INFO), message, getString(R.string.MSG_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
}
