/*
 * Turns the inbox actions into launches of other screens: the search screen, or
 * PartsOrderViewActivity for a new or an existing order. Both order paths give the view the same
 * four JSON extras (order, summary meta, branding, template) and differ only in IS_NEW and
 * STATUS_CODE. An existing order is opened in two steps. getDetails finds the order id in the
 * tapped row and starts PartsOrderDetailsAsyncPost. detailsListener then gets the server's answer
 * and either opens the view or shows the server's messages.
 */
package com.selvimex.partsorder.fragments;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.purchaseorder.PurchaseOrder;
import com.selvimex.domain.purchaseorder.PurchaseOrderRequester;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.partsorder.activity.PartsOrderViewActivity;
import com.selvimex.partsorder.asynctask.PartsOrderDetailsAsyncPost;
import com.selvimex.partsorder.common.PartsOrderSpecs;
import com.selvimex.web.MizeAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Inbox of parts orders (purchase orders): opens an order picked from the list (fetched by its
 * id), starts a new draft order for the user's business entity, and opens the global search on
 * parts orders.
 */
public class PartsOrderInboxFragment extends MZInboxFragment {

	@Override
	protected void launchGlobalSearch() {
		Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type_of_search", "global_search");
		intent.putExtras(bundle);
		// The search target goes through a static field of the search activity, not the bundle; it
		// is set before startActivity so it is in place when that activity starts.
		GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_PARTS_ORDER";
		startActivity(intent);
	}

	@Override
	protected void launchNew() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		// Gson returns null for a null or empty string, so a missing or empty template asset ends
		// in the bare PurchaseOrder below.
		PurchaseOrder purchaseOrder = new Gson().fromJson(CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "newpartsorder_domain.json"), PurchaseOrder.class);
		if (purchaseOrder == null) {
			purchaseOrder = new PurchaseOrder();
		}
		PurchaseOrderRequester requester = new PurchaseOrderRequester();
		// Needs a session with a business entity; both requester codes come from it.
		requester.setBeCode(CommonUtilities.getInstance().getUserSessionInfo(activity).getBusinessEntity().getCode());
		requester.setBeTypeCode(CommonUtilities.getInstance().getUserSessionInfo(activity).getBusinessEntity().getTypeCode());
		purchaseOrder.setRequester(requester);
		// The user's "DateTime" format when there is one, else the app default; the created date
		// is the current time as text in that format.
		SimpleDateFormat dateFormat = CommonUtilities.getInstance().getDateFormat(activity, "DateTime");
		if (dateFormat == null) {
			dateFormat = CommonUtilities.getInstance().getDefaultDateFormat();
		}
		purchaseOrder.setCreatedDate(dateFormat.format(new Date()));
		Intent intent = new Intent(activity, PartsOrderViewActivity.class);
		intent.putExtra("DOMAIN_OBJECT", new Gson().toJson(purchaseOrder));
		intent.putExtra("META_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().purchaseOrderSummaryMetaObj));
		intent.putExtra("BRANDING_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().compStyle));
		intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "purchase_order_template.json"));
		// A new order carries no STATUS_CODE extra.
		intent.putExtra("IS_NEW", true);
		startActivity(intent);
	}

	@Override
	public void getDetails(HomeList homeList) {
		String orderId = null;
		if (homeList != null && homeList.getAttributes() != null) {
			for (Attributes attribute : homeList.getAttributes()) {
				// The first attribute named master_Id or id (any case) wins, in list order; for
				// attributes [name, ID=42, master_Id=7] the id is 42. A row with neither opens
				// nothing and gives no feedback.
				if (attribute != null && ("master_Id".equalsIgnoreCase(attribute.getName()) || "id".equalsIgnoreCase(attribute.getName()))) {
					orderId = attribute.getValue();
					break;
				}
			}
		}
		if (orderId != null) {
			new PartsOrderDetailsAsyncPost((AppCompatActivity) getActivity(), orderId, new Bundle(), detailsListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[]{});
		}
	}

	/**
	 * A field, so it exists before getDetails can hand it to the task; start and progress need no
	 * handling.
	 */
	AsyncTaskListener detailsListener = new AsyncTaskListener() {
		@Override
		public void OnTaskStarted() {
		}

		@Override
		public void OnTaskInProgress(int progress) {
		}

		@Override
		public void OnTaskCompleted(MizeResponse result) {
			// The fragment may have been detached while the request ran; without an activity there
			// is no context to start a screen or show a dialog.
			if (result == null || result.getMeta() == null || getActivity() == null) {
				return;
			}
			if ("SUCCESS".equalsIgnoreCase(result.getMeta().getStatus()) && result.getItems() != null && !result.getItems().isEmpty()) {
				// Only the first item is used; it is turned back into JSON to travel as an extra.
				String orderJson = new Gson().toJson(result.getItems().get(0));
				Intent intent = new Intent(getActivity(), PartsOrderViewActivity.class);
				intent.putExtra("DOMAIN_OBJECT", orderJson);
				intent.putExtra("META_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().purchaseOrderSummaryMetaObj));
				intent.putExtra("BRANDING_JSON", new Gson().toJson(PartsOrderSpecs.getInstance().compStyle));
				intent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "purchase_order_template.json"));
				intent.putExtra("IS_NEW", false);
				// The same JSON is read as a PurchaseOrder just to pass its status.
				intent.putExtra("STATUS_CODE", new Gson().fromJson(orderJson, PurchaseOrder.class).getStatus());
				startActivity(intent);
			} else if (result.getMeta().getAppMessages() != null && !result.getMeta().getAppMessages().isEmpty()) {
				// Each short description is followed by a newline, so messages "A" and "B" give
				// "A\nB\n"; a failure without messages shows nothing.
				String message = "";
				for (int i = 0; i < result.getMeta().getAppMessages().size(); i++) {
					message = message + result.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
				}
				CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", message, "Ok");
			}
		}
	};
}
