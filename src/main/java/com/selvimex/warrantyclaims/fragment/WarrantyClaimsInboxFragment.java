/*
 * Warranty-claim inbox screen. launchNew builds a draft claim from an asset template, fills the
 * requester from the session's business entity and opens the view activity with JSON extras.
 * getDetails reads the entity code from a list row, fetches its details on the shared
 * single-thread pool, and the listener opens the template activity in edit mode on SUCCESS or
 * shows the server's messages otherwise. launchGlobalSearch picks between two search screens by a
 * feature flag. onViewCreated can call launchNew directly, and the isFromOtherSB flag it sets
 * decides whether the host activity closes afterwards.
 */
package com.selvimex.warrantyclaims.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.warrantyclaims.R;
import com.selvimex.warrantyclaims.activity.WarrantyClaimsViewActivity;
import com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity;
import com.selvimex.warrantyclaims.activity.WarrantyclaimsGlobalSearchResultsActivity;
import com.selvimex.warrantyclaims.asynctask.WarrantyDetailsAsyncPost;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.web.MizeAsyncTask;

import java.util.Date;
import java.util.List;

public class WarrantyClaimsInboxFragment extends MZInboxFragment {
	/**
	 * Set only in onViewCreated from the fragment arguments and false otherwise; launchNew reads
	 * it in its finally block.
	 */
	private boolean isFromOtherSB;

	@Override
	protected void launchNew() {

		// warranty_domain.json is forwarded as the template, while the new entity itself is built
		// from warranty_new_domain.json.
		String inboxJsonStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "warranty_domain.json");
		ServiceEntity entity=new Gson().fromJson(CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "warranty_new_domain.json"), ServiceEntity.class);
		entity.setEntityType("Claim");
		entity.setEntityStatus("Draft");
		// The created date is the current time, formatted with the locale's date format.
		String reportDate = DateFormatManager.getDateFormatForLocale(getActivity()).format(new Date());
		entity.setCreatedDate(reportDate);
		entity.setEntityCategory("Payment");
		ServiceEntityRequester requester=entity.getRequester();
		requester.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getCode());
		requester.setTypeCode(CommonUtilities.getInstance().
				getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode());
		// get(0) assumes the business entity has at least one address; the requester gets the
		// first one.
		requester.setAddress(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity()
				.getAddresses().get(0).getEntityAddress());
		entity.setRequester(requester);
		String newOrderJSON = new Gson().toJson(entity).toString();


		try {
			// The activity opens in view mode, with IS_NEW true and STATUS_CODE set to the "Draft"
			// status assigned above.
			Intent intent = new Intent(getActivity(), WarrantyClaimsViewActivity.class);

			intent.putExtra("DOMAIN_OBJECT", newOrderJSON);
			intent.putExtra("META_JSON", new Gson().toJson(WarrantyClaimsSpecs.getInstance().warrantySummaryMetaObj));
			intent.putExtra("BRANDING_JSON", new Gson().toJson(WarrantyClaimsSpecs.getInstance().compStyle));
			intent.putExtra("TEMPLATE_JSON_OBJ",inboxJsonStr);
			intent.putExtra("MODE",MZBaseDyActivity.VIEW_MODE_CONSTATNT);
			intent.putExtra("SB_NAME","SB_WARRANTY");
			intent.putExtra("IS_NEW", true);
			intent.putExtra("STATUS_CODE", entity.getEntityStatus());

			getActivity().startActivity(intent);

		}
		finally
		{
			// Because this is in finally, the host activity is finished whenever isFromOtherSB is
			// true, even if startActivity throws.
			if(isFromOtherSB)
				getActivity().finish();
		}
	}

	@Override
	public void getDetails(HomeList homeList) {
		// Retrieve the warranty id from the homeList value and
		// fetch its details
		String warrantyId = getWarrantyId(homeList);
		// getWarrantyId returns "" when no attribute matches, so such rows start no request.
		if (warrantyId != null && !warrantyId.isEmpty()) {
			Bundle bundle = new Bundle();

			// THREAD_POOL is a fixed pool of one thread, so detail requests run one at a time in
			// the order they are submitted.
			new WarrantyDetailsAsyncPost((AppCompatActivity) getActivity(), warrantyId, bundle, WarrantyDetailsTaskListener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);

		}
	}

	/**
	 * Only OnTaskCompleted does any work; the start and progress callbacks are empty.
	 */
	AsyncTaskListener WarrantyDetailsTaskListener = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {

		}

		@Override
		public void OnTaskInProgress(int progress) {
		}

		@Override
		public void OnTaskCompleted(MizeResponse result) {
			Log.e("DONE", String.valueOf(result));
			if (result != null) {
				try {
					if (result.getMeta() != null)
					{
						Gson gson = new Gson();
						// A meta with a null status throws here; the catch below prints it, and
						// nothing is shown to the user.
						if(result.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
						{
							if (result.getItems() != null)
							{
								// Only the first item is forwarded; an empty item list throws and
								// is caught below.
								String domainJsonStr = gson.toJson(result.getItems().get(0));

								ServiceEntity entity=new Gson().fromJson(CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "warranty_domain.json"), ServiceEntity.class);
								ServiceEntity entity1 = new Gson().fromJson(domainJsonStr, ServiceEntity.class);

								Intent intent = new Intent(getActivity(), WarrantyClaims_template_activity.class);
								intent.putExtra("DOMAIN_OBJECT", domainJsonStr);
								intent.putExtra("META_JSON", new Gson().toJson(WarrantyClaimsSpecs.getInstance().warrantySummaryMetaObj));
								intent.putExtra("BRANDING_JSON", new Gson().toJson(WarrantyClaimsSpecs.getInstance().compStyle));
								intent.putExtra("SB_NAME","SB_WARRANTY");
								// Invoke Summary View in Edit Mode
								intent.putExtra("MODE",MZBaseDyActivity.EDIT_MODE_CONSTATNT);
								// Template JSON Object (from assets)
								String inboxJsonStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "warranty_domain.json");
								intent.putExtra("TEMPLATE_JSON_OBJ", inboxJsonStr);
								intent.putExtra("IS_NEW", false);
								// The status code for the extra comes from parsing the forwarded
								// JSON again.
								ServiceEntity serviceEntity = new Gson().fromJson(domainJsonStr, ServiceEntity.class);
								String statusCode = serviceEntity.getEntityStatus();
								intent.putExtra("STATUS_CODE", statusCode);
								getActivity().startActivity(intent);
							}
						}
						else
						{
							// The meta is serialized to JSON, and handleFailureData parses it back
							// into a Meta.
							handleFailureData( gson.toJson(result.getMeta()));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};


	// Launches Custom Global Search activity display
	@Override
	protected void launchGlobalSearch() {
		AccessControlManager accessControlManager = AccessControlManager.getInstance();
		// When the flag is set, the shared global search screen is used; otherwise the
		// warranty-specific search screen is used.
		boolean featureENABLED=accessControlManager.isFeatureIncluded(getActivity(), "ENABLE_GLOBAL_SEARCH_IN_SB");
		//check the feature flag and direct the user to corresponding search page
		if (featureENABLED)
		{
			Intent intent = new Intent(getActivity(),
					GlobalSearchResultDisplayActivity.class);
			Bundle b=new Bundle();
			b.putInt("selectedSmartBlock",6);
			b.putString("type_of_search", "global_search");
			// Add the mParameters to the intent
			intent.putExtras(b);
			// This static field is set before startActivity, so the shared search screen finds
			// SB_WARRANTY when it starts.
			GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_WARRANTY";
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(getActivity(),
					WarrantyclaimsGlobalSearchResultsActivity.class);
			Bundle b = new Bundle();
			b.putString("type_of_search", "global_search");
			b.putString("entityName", "Claim");
			b.putString("sb_name", getActivity().getString(R.string.title));
			// inboxCardObject is not declared in this class; it is serialized so the search screen
			// receives the inbox card layout.
			String inboxJsonStr = new Gson().toJson(inboxCardObject);
			b.putString("INBOX_JSON", inboxJsonStr);
			// Add the mParameters to the intent
			intent.putExtras(b);

			// Launch the activity
			startActivity(intent);
		}
	}

	private void handleFailureData(String metaJsonStr) {
		try {

			Meta meta = new Gson().fromJson(metaJsonStr, Meta.class);
			String message = "";
			// The loop checks meta and its message list on every pass. Each short description is
			// joined with a trailing newline, so the messages "A" and "B" give "A\nB\n".
			for (int i=0;meta != null && meta.getAppMessages() != null && i<meta.getAppMessages().size();i++){
				message += meta.getAppMessages().get(i).getShortDesc()+"\n";
			}
			if (meta != null ) {
				// The dialog appears only when there is at least one message, so an empty message
				// list shows nothing.
				if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0)
					CommonUtilities.getInstance().showDialog(getActivity(),
							null,
							getString(R.string.MSG_INFO),
							message,
							getString(R.string.MSG_OK));
			}


		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	private String getWarrantyId(HomeList homeList) {

		String  warrantyId ="";
		if (homeList.getAttributes() != null)
		{
			Attributes[] attributes = homeList.getAttributes();
			for (Attributes attribute : attributes)
			{
				// Names are compared ignoring case, and the first match wins; each attribute needs
				// a non-null name or this call throws.
				if (attribute.getName().equalsIgnoreCase("master_EntityCode"))
				{
					warrantyId = attribute.getValue();
					break;
				}
			}
		}
		return warrantyId;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// If the fragment was instructed to directly launch the new template,
		// launch it.
		if (getArguments() != null
				&& getArguments().containsKey("SELECTED_SB_OPT")) {
			// launchNew runs only when SELECTED_SB_OPT equals "NEW", ignoring case.
			String selectedSBOPT = getArguments().getString("SELECTED_SB_OPT");
			if (selectedSBOPT != null
					&& selectedSBOPT.equalsIgnoreCase("NEW")) {
				// isFromOtherSB is read before launchNew, because launchNew uses it to decide
				// whether to finish the activity.
				if (getArguments().containsKey("isFromOtherSB"))
					isFromOtherSB=getArguments().getBoolean("isFromOtherSB",false);

				launchNew();
			}
		}

	}

}
