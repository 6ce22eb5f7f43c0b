/*
 * Shows the service-order inbox and opens either one existing order or a new draft order. When the
 * view is created, the fragment arguments decide the path. An entity id loads that order through
 * ServiceOrderDetailsAsyncPost, and the callback opens the template screen. A NEW option instead
 * builds a draft from the service_order_new.json asset, chosen by the user's role group. The
 * dealer path first fetches the user's business entity to fill in the provider. The company path
 * fills the provider straight from the session. Every screen opened carries the meta and branding
 * objects held by the ServiceOrderSpecs singleton, so that singleton must be initialised first.
 */
package com.selvimex.service.serviceorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.GetBusinessEntityAsyncPost;
import com.selvimex.common.ProgressAsyncTaskListener;
import com.selvimex.components.inbox.MZInboxFragment;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityProvider;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.activity.ServiceOrderGlobalSearchActivity;
import com.selvimex.service.serviceorder.activity.ServiceOrderViewActivity;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;
import com.selvimex.service.serviceorder.asynctask.ServiceOrderDetailsAsyncPost;
import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;

import java.util.Date;

/**
 * Supplies the service-order versions of the inbox hooks: details, new, global search and the
 * options menu.
 */
public class ServiceOrderInboxFragment extends MZInboxFragment {

	/**
	 * One of "customer", "dealer" or "company", computed by getGroupName when the view is created.
	 */
	String userTypeCode;
	/**
	 * Passed on to the template screen as IS_FROM_CALENDER.
	 */
	boolean isFromCalender = false;
    /**
     * When true, launching a new order finishes the hosting activity, so going back does not
     * return to it.
     */
    private boolean isFromOtherSB;

	// Opens the service order template screen once the details are loaded
	ProgressAsyncTaskListener ServiceOrderDetailsTaskListener = new ProgressAsyncTaskListener() {
		
		@Override
		public void OnTaskStarted() {

		}
		
		@Override
		public void OnTaskInProgress(int values) {

		}
		
		@Override
		public void OnTaskCompleted(MizeResponse response, ProgressDialog mProgressDialog) {
			Log.e("DONE", String.valueOf(response));
			// The dialog is kept showing while the response is turned into an intent, and
			// dismissed at the end.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			try {
				if (response != null && response.getMeta() != null) {
					Gson domainGsonObject = new Gson();
					if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						if (response.getItems() != null) {
							// Only the first item is used. An empty list throws here, the catch
							// below absorbs it, and the dialog is still dismissed.
							String entityJson = domainGsonObject.toJson(response.getItems().get(0));
							Intent intent = new Intent(getActivity(), ServiceOrder_template_so.class);
							intent.putExtra("DOMAIN_OBJECT", entityJson);
							Gson gson = new Gson();
							// Gson writes a null object as "null", so if ServiceOrderSpecs was
							// never set up the screen gets that string.
							String metaJson = gson.toJson(ServiceOrderSpecs.getInstance().serviceOrderMetaSummeryObj);
							intent.putExtra("META_JSON", metaJson);
							String brandingJson = gson.toJson(ServiceOrderSpecs.getInstance().compStyle);
							intent.putExtra("BRANDING_JSON", brandingJson);
							intent.putExtra("IS_NEW", false);
							intent.putExtra("IS_FROM_CALENDER", isFromCalender);
							String template_jsonobj = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "service_order_domain.json");
							intent.putExtra("TEMPLATE_JSON_OBJ", template_jsonobj);
							// The entity is parsed back from the same JSON only to read its status
							// for STATUS_CODE.
							ServiceEntity entity = gson.fromJson(entityJson, ServiceEntity.class);
							intent.putExtra("STATUS_CODE", entity.getEntityStatus());
							getActivity().startActivity(intent);
						}
					} else {
						// The meta is serialised and parsed back in handleFailureData to collect
						// its messages.
						String aMessages = domainGsonObject.toJson(response.getMeta());
						handleFailureData(aMessages);

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userTypeCode = getGroupName();
		// Requires non-null arguments. The flags are read first because both launch paths below
		// depend on them.
		if (getArguments().containsKey("IS_FROM_CALENDER")) {
			isFromCalender = getArguments().getBoolean("IS_FROM_CALENDER", false);
		}
		if (getArguments().containsKey("isFromOtherSB")) {
			isFromOtherSB = getArguments().getBoolean("isFromOtherSB", false);
		}
		// Order of precedence: an entity id with a calendar flag, then an entity id alone, then
		// SELECTED_SB_OPT equal to NEW (any case). Arguments matching none of these open nothing.
		if (getArguments().getString("SELECTED_ENTITY_ID") != null
				&& getArguments().containsKey("IS_FROM_CALENDER")) {
			getDetails(getArguments().getString("SELECTED_ENTITY_ID"),
					getArguments().getBoolean("IS_FROM_CALENDER", false));
		} else if(getArguments().getString("SELECTED_ENTITY_ID") != null
				&& !getArguments().containsKey("IS_FROM_CALENDER")) {
			getDetails(getArguments().getString("SELECTED_ENTITY_ID"));
		}else if (getArguments() != null
				&& getArguments().containsKey("SELECTED_SB_OPT")
				&& getArguments().getString("SELECTED_SB_OPT") != null
				&& getArguments().getString("SELECTED_SB_OPT").equalsIgnoreCase(
						"NEW")) {
			// userTypeCode was set above, which launchNew needs before it can choose a path.
			launchNew();
		}
	}

	@Override
	public void launchNew() {
		// Any group other than dealer or company, including the default "customer", opens nothing.
		if (userTypeCode != null) {
			if (userTypeCode.equalsIgnoreCase("dealer")) {
				launchNewForDealer();
			} else if (userTypeCode.equalsIgnoreCase("company")) {
				launchNewForAdmin();
			}
		}
	}

	@Override
	public void getDetails(HomeList aStandardInboxDisplayObject) {
		String id = getServiceOrderId(aStandardInboxDisplayObject);
		// getServiceOrderId returns "" when no master_Id attribute exists, so this check skips the
		// request.
		if(id!=null && !id.isEmpty()){
		new ServiceOrderDetailsAsyncPost((AppCompatActivity) getActivity(), id, new Bundle(), ServiceOrderDetailsTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	public void getDetails(String calenderId) {
		if (calenderId != null) {
			// A null id does nothing. Otherwise the id is posted with an empty bundle, and the
			// shared listener opens the template screen.
			new ServiceOrderDetailsAsyncPost((AppCompatActivity) getActivity(), calenderId, new Bundle(), ServiceOrderDetailsTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	public void getDetails(String calenderId, boolean isFromCalender) {
		if (calenderId != null) {
			Bundle b = new Bundle();
			// The request is the same as the one-argument overload. The calendar flag reaching the
			// template comes from the isFromCalender field.
			new ServiceOrderDetailsAsyncPost((AppCompatActivity) getActivity(), calenderId, b, ServiceOrderDetailsTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void launchGlobalSearch() {
		  boolean isGlobalSearchEnabled = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_GLOBAL_SEARCH_IN_SB");
		  
		  // With the feature on, the generic search screen is used, and the static
		  // smartBlockToSearch is set before the start so that screen can read it. Otherwise the
		  // service-order search gets the current inbox card as JSON.
		  if (isGlobalSearchEnabled) {
			  Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
			  Bundle bundle = new Bundle();
			  bundle.putInt("selectedSmartBlock", 7);
			  bundle.putString("type_of_search", "global_search");
			  intent.putExtras(bundle);
			  GlobalSearchResultDisplayActivity.smartBlockToSearch = "SB_SERVICE_ORDER";
			  startActivity(intent);			  
		  } else {
			  Intent intent = new Intent(getActivity(), ServiceOrderGlobalSearchActivity.class);   
			  Bundle bundle = new Bundle();
			  bundle.putString("type_of_search", "global_search");
			  
			  bundle.putString("entityName", "ServiceOrder");
			  bundle.putString("sb_name", getActivity().getString(R.string.sb_name));
			  bundle.putString("INBOX_JSON", new Gson().toJson(inboxCardObject));
			  intent.putExtras(bundle);
			  startActivity(intent);
		  }
	}

	private String getServiceOrderId(HomeList aStandardInboxDisplayObject) {
		// Returns the value of the first attribute named master_Id, ignoring case, or "" when the
		// array is null, empty or has no match.
		if (aStandardInboxDisplayObject.getAttributes() != null
				&& aStandardInboxDisplayObject.getAttributes().length > 0) {

			for (Attributes attribute : aStandardInboxDisplayObject
					.getAttributes()) {
				if (attribute.getName().equalsIgnoreCase("master_Id")) {
					return attribute.getValue();
				}
			}
		}
		return "";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the app-wide calendar flag each time the inbox comes back into view.
		CommonUtilities.getInstance().isFromCalendar = false;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.mzinbox_menu, menu);

		MenuItem globalSearchMenuItem = menu.findItem(R.id.global_search);
		MenuItem globalFilterMenuItem = menu
				.findItem(R.id.search_productfilter);
		
		// Both menu items must use a LinearLayout action view holding these ids, or the casts and
		// lookups fail.
		LinearLayout actionViewSearch = (LinearLayout) globalSearchMenuItem
				.getActionView();
		LinearLayout filterViews = (LinearLayout) globalFilterMenuItem
				.getActionView();
		
		globalSearchIcon = (TextView) actionViewSearch.findViewById(R.id.text_search_icon);
		globalSearchIcon.setTypeface(typeFace);
		globalSearchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				launchGlobalSearch();
			}
		});
		globalFilterIcon = (TextView) filterViews.findViewById(R.id.button_filter);
		globalFilterIcon.setTypeface(typeFace);
		// The filter icon starts visible. The feature check below hides it when the feature is off.
		globalFilterIcon.setVisibility(View.VISIBLE);
		globalFilterIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),GlobalFilterActivity.class);				
				startActivity(intent);
			}
		});

		GlobalFilterModel globalFilterModelObj = GlobalFilterDetails
				.getInstance().getGlobalFilterModel();
		// With a filter applied, the filter icon takes the selected colour and the search icon
		// shows the filter-applied glyph at 22. Otherwise the filter icon is unselected and the
		// search icon shows the search glyph at 18.
		if (globalFilterModelObj != null
				&& globalFilterModelObj.getIsFilterApplied()) {
			globalFilterIcon.setTextColor(getActivity().getResources()
					.getColor(R.color.product_filter_selected_color));
			globalSearchIcon.setText(getActivity().getResources().getText(
					R.string.icon_product_filter_applied));
			globalSearchIcon.setTextSize(22);
		} else {
			globalFilterIcon.setTextColor(getActivity().getResources()
					.getColor(R.color.product_filter_unselected_color));
			globalSearchIcon.setText(getActivity().getResources().getText(
					R.string.GLOBAL_SEARCH_IMAGE));
			globalSearchIcon.setTextSize(18);
		}

		if (!AccessControlManager.getInstance().isFeatureIncluded(
				getActivity(), "FEATURE_GLOBAL_PRODUCT_FILTER")) {
			globalFilterIcon.setVisibility(View.GONE);
		}
		
		// Both icons get the branded action-bar colour after their state colours are set.
		CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), globalFilterIcon);
		CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), globalSearchIcon);
		
        // Sets the inherited flag once the menu has been built.
        oncretealreadyCalled=true;

	}
	
	private void handleFailureData(String messagesJson) {
		try {
			Gson gson = new Gson();
			String message = "";
			Meta metaObj = gson.fromJson(messagesJson, Meta.class);
			// Joins each message's short description with a trailing newline, so messages "A" and
			// "B" give "A\nB\n".
			for (int i = 0; metaObj.getAppMessages() != null && i < metaObj.getAppMessages().size(); i++) {
				message = message + metaObj.getAppMessages().get(i).getShortDesc() + "\n";
			}
			// The dialog appears only when at least one message exists. Malformed JSON is caught
			// and printed.
			if (metaObj != null && metaObj.getAppMessages() != null && metaObj.getAppMessages().size() > 0) {
				CommonUtilities.getInstance().showDialog(getActivity(), null, getString(R.string.MSG_INFO), message, getString(R.string.MSG_OK));
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the user's own business entity, then builds and opens a draft order from it in the
	 * callback below.
	 */
	private void launchNewForDealer() {
		AsyncTaskListener savedialogListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int values) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {

				try {
					if (response != null && response.getMeta() != null) {
						Gson domainGsonObject = new Gson();

						if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

							if (response.getItems() != null) {

								String entityJson = domainGsonObject.toJson(response.getItems().get(0));
								BusinessEntity _entityCompany = new Gson().fromJson(entityJson, BusinessEntity.class);
								// The business entity's addresses decide the provider address,
								// which can be null.
								EntityAddress addr = getPreferredAddr(_entityCompany);
								String domain_string = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "service_order_new.json");
								// The template is loaded from an asset and fixed as a ServiceOrder
								// draft dated now, in the locale's date format, with category
								// Payment.
								ServiceEntity VO = (new Gson()).fromJson(domain_string, ServiceEntity.class);
								VO.setEntityType("ServiceOrder");
								VO.setEntityStatus("Draft");
								VO.setCreatedDate(DateFormatManager.getDateFormatForLocale(getActivity()).format(new Date()));
								VO.setEntityCategory("Payment");
								ServiceEntityProvider provider = VO.getProvider();
								// Code and type code come from the session and the name from the
								// fetched entity. The address is set only when one exists. A
								// template with no provider keeps a null provider.
								if (provider != null) {
									if (addr != null)
										provider.setAddress(addr);
									provider.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getCode());
									provider.setTypeCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode());
									provider.setName(_entityCompany.getName());
								}

								VO.setProvider(provider);
								Gson gson = new Gson();
								String JSONString_Dom = gson.toJson(VO).toString();
								try {
									Intent intent = new Intent(getActivity(), ServiceOrderViewActivity.class);
									intent.putExtra("DOMAIN_OBJECT", JSONString_Dom);
									Gson gson1 = new Gson();
									String metaJson = gson1.toJson(ServiceOrderSpecs.getInstance().serviceOrderMetaSummeryObj);
									intent.putExtra("META_JSON", metaJson);
									String brandingJson = gson1.toJson(ServiceOrderSpecs.getInstance().compStyle);
									intent.putExtra("BRANDING_JSON", brandingJson);
									String template_jsonobj = CommonUtilities.getInstance() .getJsonFromLoaddedAssets(getActivity(), "service_order_domain.json");
									intent.putExtra("TEMPLATE_JSON_OBJ", template_jsonobj);
									intent.putExtra("IS_NEW", true);
									intent.putExtra("STATUS_CODE", VO.getEntityStatus());
									getActivity().startActivity(intent);
								}finally {
                                    // Inside finally, so the host still finishes when
                                    // isFromOtherSB is set even if starting the activity throws.
                                    if(isFromOtherSB)
									    getActivity().finish();
								}
							}
						}
					}
				} catch (Exception e) {

				}
			}
		};
        Bundle paramBundle = new Bundle();
        // The entity to fetch is identified by the session's business entity code and type code.
        paramBundle.putString("CODE", CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getCode());
        paramBundle.putString("TYPE_CODE", CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode());
        new GetBusinessEntityAsyncPost((AppCompatActivity)getActivity(), paramBundle, savedialogListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Returns the first address flagged Y, else the first address, else null. A null isPreferred
	 * counts as not preferred.
	 */
	private EntityAddress getPreferredAddr(BusinessEntity businessEntityDomain) {
		if (businessEntityDomain != null) {
			if (businessEntityDomain.getAddresses() != null && businessEntityDomain.getAddresses().size() > 0) {
				for (BusinessEntityAddress entityAddress : businessEntityDomain.getAddresses()) {
					String isPreferred = entityAddress.getIsPreferred();
					if ("Y".equalsIgnoreCase(isPreferred)) {
						return entityAddress.getEntityAddress();
					}
				}
				return businessEntityDomain.getAddresses().get(0).getEntityAddress();
			}
			return null;
		}
		return null;
	}

	/**
	 * Builds the same draft as the dealer path with no network call, so the provider name and
	 * address stay as the template has them.
	 */
	private void launchNewForAdmin() {
		String domain_string = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "service_order_new.json");
		ServiceEntity VO = (new Gson()).fromJson(domain_string, ServiceEntity.class);
		VO.setEntityType("ServiceOrder");
		VO.setEntityStatus("Draft");
		VO.setCreatedDate(DateFormatManager.getDateFormatForLocale(getActivity()).format(new Date()));
		VO.setEntityCategory("Payment");
		ServiceEntityProvider provider = VO.getProvider();
		if (provider != null) {
			provider.setCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getCode());
			provider.setTypeCode(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode());
		}
		VO.setProvider(provider);
		Gson gson = new Gson();
		String JSONString_Dom = gson.toJson(VO).toString();
		try {
			Intent intent = new Intent(getActivity(), ServiceOrderViewActivity.class);
			intent.putExtra("DOMAIN_OBJECT", JSONString_Dom);
			Gson gson1 = new Gson();
			String metaJson = gson1.toJson(ServiceOrderSpecs.getInstance().serviceOrderMetaSummeryObj);
			intent.putExtra("META_JSON", metaJson);
			String brandingJson = gson1.toJson(ServiceOrderSpecs.getInstance().compStyle);
			intent.putExtra("BRANDING_JSON", brandingJson);
			String template_jsonobj = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "service_order_domain.json");
			intent.putExtra("TEMPLATE_JSON_OBJ", template_jsonobj);
			intent.putExtra("IS_NEW", true);
			intent.putExtra("STATUS_CODE", VO.getEntityStatus());
			getActivity().startActivity(intent);
		}finally {
			if(isFromOtherSB)
				getActivity().finish();
		}
	}

	/**
	 * The role checks run in order and a later match overwrites an earlier one. A user holding
	 * both ServiceOrder_User_Save and ServiceOrder_Save gets "company". A user with none of these
	 * roles stays "customer".
	 */
	private String getGroupName() {
		String groupName = "customer";
		if (CommonUtilities.getInstance().isRoleAvailable("ServiceOrder_Customer_Save", getActivity())) {
			groupName = "customer";
		}
		if (CommonUtilities.getInstance().isRoleAvailable("ServiceOrder_User_Save", getActivity())) {
			groupName = "dealer";
		}
		if (CommonUtilities.getInstance().isRoleAvailable("ServiceOrder_Save", getActivity())) {
			groupName = "company";
		}
		return groupName;
	}

}
