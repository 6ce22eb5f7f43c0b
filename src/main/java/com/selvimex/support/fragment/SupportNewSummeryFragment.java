/*
 * Shows the summary of a support request: a status bar, an expandable list of sections taken from
 * SupportActionHandler, and a footer of Save, Submit, Call, Reopen and callback buttons whose
 * visibility depends on feature flags, access rules and the request's status. onCreateView reads
 * the feature flags once, inflates one of two footer layouts, wires the listeners, and sets up the
 * action bar of SupportNewActivity or SupportCopyActivity according to
 * SupportConstants.IS_IN_COPY_MODE. The request shown lives in the SupportProductDetails
 * singleton, and save, submit, reopen and status changes are handed to the SupportActionHandler
 * singleton. When callbacks are allowed, the callback status is fetched from the server. Once a
 * callback is requested, the status is checked again every delay milliseconds on a Handler between
 * onResume and onPause.
 */
package com.selvimex.support.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.torlenex.AttributesListener;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.contact.ContactHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportKOGlobalSearchResultDisplayActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.adapter.SupportExpandableListAdapter;
import com.selvimex.support.asynctaskpost.SupportCallBackStatusAsyncTaskPost;
import com.selvimex.support.asynctaskpost.SupportRequestCallBackAsyncTaskPost;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportBrandingHelper;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportHelper;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;
import com.selvimex.support.db.SupportDataBaseHelper;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.widget.MZSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of the data shown comes from the SupportProductDetails and SupportActionHandler singletons
 * rather than from fragment arguments, so the fragment shows whatever request those hold when
 * onCreateView runs.
 */
public class SupportNewSummeryFragment extends Fragment {
	/**
	 * Header titles and their child titles built by prepareListData; the adapter set in
	 * onCreateView takes its groups from SupportActionHandler instead.
	 */
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	SupportExpandableListAdapter listAdapter;
	/**
	 * Result attributes of the knowledge search definition, filled by attributesListener and
	 * passed to GloabalSearch in updateSupportCount; set to null after a non-success response.
	 */
	ResultAttribute[] resultAttr;
	ExpandableListView expListView;
	private RelativeLayout statusBar;
	Typeface typeFace;
	Button btnSave, btnSubmit;
	TextView statusTextView, textIconBesideStatus, text_request_type;
	TextView callBackDisabledTxt;
	private SupportHelper supportHelper;
	Button btn_call, btn_reopen, btn_callback_request;
	LinearLayout ll_call_submit, ll_reopen;
	/**
	 * Opened in onCreateView on knowledgeobject.db; attributesListener writes through it, so it
	 * must exist before that listener gets a response.
	 */
	private SupportDataBaseHelper mydbhelper;
	/**
	 * Snapshot of the SupportProductDetails entity taken early in onCreateView; later code reads
	 * either this or the singleton, and the two differ once the singleton is replaced.
	 */
	private ServiceEntity tempServiceEntity;

	/**
	 * Replaced in initBrandPropertiesObject by the branding manager's properties, or by a fresh
	 * default when none are registered, so it is non-null when applyBranding runs.
	 */
	public MZSupportBrandProperties mzSupportBrandProperties = new MZSupportBrandProperties();
	/**
	 * Set in updateSupportCount, true for isAAGCO_Client and false otherwise, and passed to the
	 * GloabalSearch constructor that takes product filters.
	 */
	boolean bool_string_concat_postdata = false;
	/**
	 * Feature flags read once from AccessControlManager in onCreateView; they stay fixed for the
	 * life of the view.
	 */
	private boolean isAAGCO_Client = false;
	private boolean isTRIMBLE_Client = false;
	private boolean isSaveSubmitLayoutEnabled = false;
	private boolean isReopenButtonEnabled = false;
	/**
	 * Product filters copied from the first product of the first service request in
	 * updateSupportCount; each keeps its old value, empty at first, when the matching code is
	 * null.
	 */
	private String productfilter_brand = "";
	private String productfilter_category = "";
	private String productfilter_model = "";
	private String productfilter_sub_category = "";

	String cause_xref_value;
	String complaint_xref_value;
	String mComplaintNames[];
	String mComplaintCodes[];

	String mCauseCodes[];
	String mCauseNames[];

	// Receives the knowledge result attributes, stores them and refreshes the
	// knowledge count
	AttributesListener attributesListener = new AttributesListener() {

		// Nothing is shown while the attributes task runs.
		@Override
		public void onAttributesTaskStarted() {
		}

		// Takes the result attributes from the first item in one of three forms, tried in order: a
		// search entity definition, attributes on the item itself, or a result definition JSON
		// string. Each form that yields attributes is followed by a knowledge count refresh.
		@Override
		public void onAttributesTaskCompleted(MizeResponse response) {
			// A null response or a null item list leaves resultAttr as it was.
			if (response != null && response.getItems() != null) {
				Gson gson = new Gson();
				// Gson serialises the generic items and parses them back as typed
				// SavedSearchDetailItem objects.
				String data = gson.toJson(response.getItems());
				if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
					SavedSearchDetailItem[] items = gson.fromJson(data,
							SavedSearchDetailItem[].class);
					// Only the first item is read.
					SearchEntityDefn searchEntityDefn = items[0]
							.getSearchEntityDefn();
					if (searchEntityDefn != null) {
						// When the definition has no attribute array, its result definition is a
						// JSON string, which is parsed into ResultDefinition to get the
						// attributes.
						if (searchEntityDefn.getResultAttributes() == null) {
							ResultDefinition resultDefinition = gson.fromJson(
									searchEntityDefn.getResultDefn(),
									ResultDefinition.class);
							resultAttr = resultDefinition.getAttributes();
						} else {
							resultAttr = searchEntityDefn.getResultAttributes();
						}
						if (resultAttr != null) {
							// Attributes are stored under KnowledgePanel for isAAGCO_Client and
							// under Knowledge otherwise, the same names updateSupportCount sends
							// as entityName.
							if (isAAGCO_Client) {
								mydbhelper.saveEntityDefAttributes(
										"KnowledgePanel", resultAttr);
							} else {
								mydbhelper.saveEntityDefAttributes("Knowledge",
										resultAttr);
							}
						}
						// Refreshes the badge count with the new attributes and an empty search
						// string.
						updateSupportCount("");
					} else if (items[0].getResultAttributes() != null
							&& items[0].getResultAttributes().length > 0) {
						// Used when there is no search entity definition but the item itself has a
						// non-empty attribute array.
						resultAttr = items[0].getResultAttributes();
						updateSupportCount("");
					} else if (items[0].getResultDefn() != null) {
						// Last fallback: the item's own result definition JSON. If parsing yields
						// null, resultAttr keeps its old value, but the count is still refreshed.
						ResultDefinition resultDefinition = gson.fromJson(
								items[0].getResultDefn(), ResultDefinition.class);
						if (resultDefinition != null) {
							resultAttr = resultDefinition.getAttributes();
						}
						updateSupportCount("");
					}
				} else {
					// A non-success status clears the attributes, and no count refresh follows.
					resultAttr = null;
				}
			}
		}
	};

	/**
	 * Builds the whole summary screen, and the order of steps matters. Views are looked up first.
	 * The footer is inflated and added before setAdapter. Visibility rules run after the footer
	 * fields are assigned. Listeners are wired last, over the views those rules left.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.support_new_summary, container,
				false);

		// All four flags are read from AccessControlManager with the activity held by
		// SupportSpecs, not with this fragment's own activity.
		typeFace = SupportSpecs.getInstance().typeFace;
		isAAGCO_Client = AccessControlManager.getInstance().isFeatureIncluded(
				SupportSpecs.getInstance().getActivityInstance(),
				"FEATURE_AGCO_CLIENT");
		isTRIMBLE_Client = AccessControlManager.getInstance()
				.isFeatureIncluded(
						SupportSpecs.getInstance().getActivityInstance(),
						"FEATURE_TRIMBLE_CLIENT");
		isSaveSubmitLayoutEnabled = AccessControlManager.getInstance()
				.isFeatureIncluded(
						SupportSpecs.getInstance().getActivityInstance(),
						"SPRT_ENABLE_SAVE_SUBMIT_LAYOUT");
		isReopenButtonEnabled = AccessControlManager.getInstance()
				.isFeatureIncluded(
						SupportSpecs.getInstance().getActivityInstance(),
						"SPRT_ENABLE_REOPEN_BUTTON");
		tempServiceEntity = SupportProductDetails.getInstance()
				.getServiceEntity();
		supportHelper = new SupportHelper();

		// The organisation type cross-reference is fetched only when ContactHandler has no cached
		// list.
		if (ContactHandler.getInstance()
				.getUserOrganizationTypeXrefResultList() == null) {
			// The list form of the result is stored back into ContactHandler; the response form is
			// ignored.
			EntityXrefListener entityXrefListener = new EntityXrefListener() {

				@Override
				public void onEntityXrefCompleted(
						List<EntityXRefResult> EntityXrefResultList) {
					ContactHandler.getInstance()
							.setUserOrganizationTypeXrefValues(
									EntityXrefResultList);
				}

				@Override
				public void onEntityXrefCompleted(MizeResponse response) {

				}
			};

			// The fragment's activity is cast to AppCompatActivity here, so the host must be one.
			ContactHandler.getInstance()
					.doXrefServiceforUserOrganizationTypeValues(
							(AppCompatActivity) getActivity(),
							entityXrefListener, true);

		}
		// Must run before any code below that touches statusTextView, textIconBesideStatus,
		// text_request_type or expListView.
		initializeViews(view);

		setUpActionBar();
		// Lets this fragment receive onOptionsItemSelected for the action bar menu.
		setHasOptionsMenu(true);

		// For isTRIMBLE_Client this runs once per process. The static IS_DAILOUGE_ALREADY_SHOWN
		// flag is set before the request, so later summaries skip it while the flag stays true.
		if (isTRIMBLE_Client && !SupportConstants.IS_DAILOUGE_ALREADY_SHOWN) {
			AsyncTaskListener taskListener = new AsyncTaskListener() {

				@Override
				public void OnTaskStarted() {

				}

				@Override
				public void OnTaskInProgress(int progress) {

				}

				// On a response that has a status, server-side messages are shown first. On
				// SUCCESS with items, the entity is reloaded from their JSON, the group and child
				// data are rebuilt, the current fragment is refreshed, and the call steps run for
				// the updated entity.
				@Override
				public void OnTaskCompleted(MizeResponse response) {
					if (response != null && response.getMeta() != null
							&& response.getMeta().getStatus() != null) {
						SupportActionHandler.getInstance()
								.setServerSideAppMessagesList(
										response.getMeta().getAppMessages());
						SupportActionHandler.getInstance()
								.displayServerSideValidations();
						if (response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")
								&& response.getItems() != null) {
							Gson gson = new Gson();
							String data = gson.toJson(response.getItems());
							SupportActionHandler.getInstance()
									.setServiceEntityObj(data);
							// Group items are built before child items, because the children are
							// keyed by the groups' codes.
							ArrayList groupList = SupportActionHandler
									.getInstance().prepareGroupItemsData(null);
							SupportActionHandler.getInstance()
									.prepareChildItemsData(groupList, null);

							// Refreshes whichever fragment the handler holds as current, which
							// onResume sets to this one.
							SupportActionHandler
									.getInstance()
									.refreshFragment(
											SupportSpecs
													.getInstance()
													.getActivityInstance()
													.getSupportFragmentManager(),
											SupportSpecs
													.getInstance()
													.getActivityInstance()
													.getSupportFragmentManager()
													.beginTransaction(),
											SupportActionHandler.getInstance()
													.getCurrentFragment());

							SupportActionHandler
									.getInstance()
									.stepsToProcessCallFunction(
											SupportProductDetails.getInstance()
													.getServiceEntity());

						}

					}
				}
			};
			SupportConstants.IS_DAILOUGE_ALREADY_SHOWN = true;
			// Passes the snapshot entity to SupportHelper, which reports back through
			// taskListener.
			supportHelper.processExistingSupportRequestToCloseOrOpenInEditMode(
					tempServiceEntity, taskListener);

		}
		View footerView = null;
		// There are two footer layouts. The save-submit layout has Save, Submit, Call and Reopen
		// inside wrapper layouts. The other has Save, Call, Reopen and a callback button with its
		// message. Fields for views that the chosen layout lacks stay null.
		if (isSaveSubmitLayoutEnabled) {
			// footer with save, submit, call and reopen buttons
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.support_save_submit_layout, null);
			btnSave = (Button) footerView.findViewById(R.id.btnSave2);
			btnSubmit = (Button) footerView.findViewById(R.id.btnSubmit);
			btn_call = (Button) footerView.findViewById(R.id.btn_call);
			btn_reopen = (Button) footerView.findViewById(R.id.btn_reopen);
			ll_call_submit = (LinearLayout) footerView
					.findViewById(R.id.ll_call_submit);
			ll_reopen = (LinearLayout) footerView
					.findViewById(R.id.ll_reopen);
			// Sets the view's top position to 20 pixels directly, which is not a margin; a later
			// layout pass can overwrite it.
			footerView.setTop(20);
		} else {
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.support_footer_button_layout, null);
			btnSave = (Button) footerView.findViewById(R.id.btn_save);
			btn_call = (Button) footerView.findViewById(R.id.btn_call);
			btn_reopen = (Button) footerView.findViewById(R.id.btn_reopen);
			btn_callback_request = (Button) footerView
					.findViewById(R.id.btn_callback_request);
			callBackDisabledTxt = (TextView) footerView
					.findViewById(R.id.callBackDisabledTxt);
			// The callback label and the disabled message come from LocalizationHelper, with the
			// bundled string as the second resource id.
			btn_callback_request
					.setText(LocalizationHelper.getInstance()
							.getLocaleString(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									R.string.label_button_callback,
									R.string.button_callback));
			callBackDisabledTxt
					.setText(LocalizationHelper
							.getInstance()
							.getLocaleString(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									R.string.msg_code_callback_disabled,
									R.string.callback_disabled_msg));
			// The callback button shows only when the feature is on, the requester is in the
			// client's callback list, and the status is Open-Need Info, Open, Pending or NeedInfo,
			// ignoring case. Otherwise the button and its message are both hidden.
			if (AccessControlManager
					.getInstance()
					.isFeatureIncluded(
							SupportSpecs.getInstance().activityInstance,
							"FEATURE_REQUEST_CALLBACK")
					&& isCallBackFeatureAllowed()) {
				if (SupportProductDetails.getInstance().getServiceEntity() != null
						&& SupportProductDetails.getInstance()
								.getServiceEntity().getEntityStatus() != null
						&& (SupportProductDetails
								.getInstance()
								.getServiceEntity()
								.getEntityStatus()
								.equalsIgnoreCase("Open-Need Info")
						|| SupportProductDetails.getInstance()
								.getServiceEntity().getEntityStatus()
								.equalsIgnoreCase("Open")
						|| SupportProductDetails.getInstance()
								.getServiceEntity().getEntityStatus()
								.equalsIgnoreCase("Pending")
						|| SupportProductDetails.getInstance()
								.getServiceEntity().getEntityStatus()
								.equalsIgnoreCase("NeedInfo"))) {
					// Only the button is made visible here; the disabled message keeps its layout
					// visibility until enableCallBackButton or disableCallBackButton sets it.
					btn_callback_request.setVisibility(View.VISIBLE);
				} else {
					btn_callback_request.setVisibility(View.GONE);
					callBackDisabledTxt.setVisibility(View.GONE);
				}
			} else {
				btn_callback_request.setVisibility(View.GONE);
				callBackDisabledTxt.setVisibility(View.GONE);
			}
		}

		// changing the Save button text
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				getResources().getString(
						R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)) != null) {
			// The localized label replaces the layout text only when LocalizationHelper has a
			// value for the save label key.
			btnSave.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							getResources().getString(
									R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE)));
		}

		// Applies the brand colour to the Save, Submit and Call buttons.
		CXBranding.getInstance().setButtonColor(
				SupportSpecs.getInstance().getActivityInstance(), btnSave);
		CXBranding.getInstance().setButtonColor(
				SupportSpecs.getInstance().getActivityInstance(), btnSubmit);
		CXBranding.getInstance().setButtonColor(
				SupportSpecs.getInstance().getActivityInstance(), btn_call);

		// The footer is added before setAdapter below, as the list requires on older platform
		// versions.
		expListView.addFooterView(footerView);

		// Created after the views are set up, and before any knowledge attributes can arrive for
		// saving.
		mydbhelper = new SupportDataBaseHelper(getActivity(),
				"knowledgeobject.db");
		// Visibility rules run in this order: Save, Submit and Reopen, then request type and Call,
		// then the request type name. prepareListData only fills the local header and child lists.
		handleSaveSubmitLayout();
		displayFeildsBasedOnFeaturesAndConditions();
		setData();
		prepareListData();

		// Captured once and used by both click listeners, so they see later changes only if the
		// same list and map objects are changed in place.
		final ArrayList groupItemsList = SupportActionHandler.getInstance()
				.getGroupList();
		final HashMap childItemsMap = SupportActionHandler.getInstance()
				.getChildItemsMap();
		// The adapter reads the handler's group list and child map directly, not the lists from
		// prepareListData.
		listAdapter = new SupportExpandableListAdapter(SupportSpecs
				.getInstance().getActivityInstance(), SupportActionHandler
				.getInstance().getGroupList(), SupportActionHandler
				.getInstance().getChildItemsMap());

		expListView.setAdapter(listAdapter);
		// For isTRIMBLE_Client every group starts expanded.
		if (isTRIMBLE_Client) {
			for (int i = 0; i < groupItemsList.size(); i++) {
				expListView.expandGroup(i);
			}
		}

		// Setting onGroupClickListener for each group
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so the group does not collapse; this happens
				// only for isTRIMBLE_Client groups whose code maps to a non-empty child list. Any
				// other group opens the fragment for its code and returns false, so the list
				// toggles it.
				boolean returnValue = false;
				if (isTRIMBLE_Client) {
					if (childItemsMap != null
							&& childItemsMap.get(((SupportSummaryDomain) groupItemsList
									.get(groupPosition)).getCode()) != null
							&& ((ArrayList) childItemsMap
									.get(((SupportSummaryDomain) groupItemsList
											.get(groupPosition)).getCode()))
									.size() > 0) {
						returnValue = true;
					} else {
						SupportActionHandler
								.getInstance()
								.goToFragment(
										((SupportSummaryDomain) groupItemsList
												.get(groupPosition)).getCode(),
										false);
					}
				} else {
					SupportActionHandler.getInstance().goToFragment(
							((SupportSummaryDomain) groupItemsList
									.get(groupPosition)).getCode(), false);
				}

				return returnValue;
			}
		});

		// Setting onChildClickListener for each child
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// The child is looked up in the child list stored under its group's code, and the
				// child's code picks the fragment to open; returning false leaves default handling
				// in place.
				SupportActionHandler
						.getInstance()
						.goToFragment(
								((SupportSummaryDomain) ((ArrayList) childItemsMap
										.get(((SupportSummaryDomain) groupItemsList
												.get(groupPosition)).getCode()))
										.get(childPosition)).getCode(), false);
				return false;
			}
		});

		addBackKeyListener(view);
		// Implementing save button click
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Saves only after client-side validation passes. On failure, the saved fragment
				// is flagged for refresh and the list is redrawn so it shows the validation state.
				if (SupportActionHandler.getInstance().clientSideValidation()) {
					SupportActionHandler.getInstance().saveData(
							SupportProductDetails.getInstance()
									.getServiceEntity());
				} else {
					SupportActionHandler.getInstance().setRefreshSavedFragment(
							true);
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
				}

			}
		});

		// Status text and icon colour are set only when the entity and its status exist.
		if (SupportProductDetails.getInstance().getServiceEntity() != null
				&& SupportProductDetails.getInstance().getServiceEntity()
						.getEntityStatus() != null) {
			if (isAAGCO_Client) {
				// For isAAGCO_Client, the text and colour are skipped when the handler has no
				// display name for the status; other clients set the text even when that name is
				// null.
				String status_name = SupportActionHandler.getInstance()
						.getStatusName(
								SupportProductDetails.getInstance()
										.getServiceEntity().getEntityStatus());
				if (status_name != null) {
					statusTextView.setText(status_name);
					displayLocaleLabelsForStatus(SupportProductDetails
							.getInstance().getServiceEntity().getEntityStatus());
				}
			} else {
				statusTextView
						.setText(SupportActionHandler.getInstance()
								.getStatusName(
										SupportProductDetails.getInstance()
												.getServiceEntity()
												.getEntityStatus()));
				displayLocaleLabelsForStatus(SupportProductDetails
						.getInstance().getServiceEntity().getEntityStatus());
			}
		}
		// reference to initialise brand properties object for support module
		initBrandPropertiesObject();
		// Runs after initBrandPropertiesObject, which guarantees a non-null properties object.
		applyBranding(view);
		// May hide Save again, so it has to follow handleSaveSubmitLayout.
		checkForEditMode(view);

		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the dialer with the entity's Extn05 code as the number, or with an empty
				// tel: URI when any link of that chain is null.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri
						.parse((tempServiceEntity != null
								&& tempServiceEntity.getExtension() != null && tempServiceEntity
								.getExtension().getExtn05Code() != null) ? "tel:"
								+ tempServiceEntity.getExtension()
										.getExtn05Code() : "tel:"));
				// When the request has no entity code, the host activity is finished, and the
				// dialer is still started.
				if (tempServiceEntity.getEntityCode() == null) {
					SupportSpecs.getInstance().getActivityInstance().finish();
				}
				startActivity(intent);
			}
		});

		btn_reopen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reopen confirmation uses the singleton entity, not the snapshot.
				SupportActionHandler
						.getInstance()
						.confirmReOpen(
								SupportProductDetails.getInstance()
										.getServiceEntity());
			}
		});

		// The callback button exists only in the non-save-submit footer. Its click handler and its
		// first status check are therefore set up only there, under the same feature and
		// dealer-list checks as its visibility.
		if (!isSaveSubmitLayoutEnabled && AccessControlManager
				.getInstance()
				.isFeatureIncluded(
						SupportSpecs.getInstance().activityInstance,
						"FEATURE_REQUEST_CALLBACK")
				&& isCallBackFeatureAllowed()) {
			btn_callback_request.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens SupportRequestCallBackFragment only when the request has a server id.
					if (SupportProductDetails.getInstance().getServiceEntity() != null
							&& SupportProductDetails.getInstance()
									.getServiceEntity().getId() != null) {
						SupportActionHandler
								.getInstance()
								.navigateToFragment(
										SupportSpecs.getInstance()
												.getContainer_ID(),
										getActivity()
												.getSupportFragmentManager(),
										getActivity()
												.getSupportFragmentManager()
												.beginTransaction(),
										new SupportRequestCallBackFragment());
					}
				}
			});

			if (SupportProductDetails.getInstance().getServiceEntity() != null
					&& SupportProductDetails.getInstance().getServiceEntity()
							.getId() != null) {
				// Fetches the callback status once at start-up; repeated checks start only from
				// initiateHandler.
				checkCallBackService(SupportProductDetails.getInstance()
						.getServiceEntity().getId().toString());
			}
		}

		return view;
	}

	/**
	 * Returns true only when the requester code appears in the dealerList attribute of the active
	 * CALLBACK_DEALERLIST client meta. For example, with dealerList D10,D20 and requester code
	 * d20, isExist matches ignoring case and this returns true. A missing requester, requester
	 * code or client meta gives false.
	 */
	private boolean isCallBackFeatureAllowed() {
		ClientMeta[] metas = CommonUtilities.getInstance().getClientMeta();

		ServiceEntity serviceEntity = SupportProductDetails.getInstance()
				.getServiceEntity();
		if (serviceEntity != null && serviceEntity.getRequester() != null
				&& serviceEntity.getRequester().getCode() != null
				&& metas != null) {
			String dealerList = getAllowVales(metas,
					"CALLBACK_DEALERLIST",
					"dealerList");
			String requesterCode = serviceEntity.getRequester().getCode();
			if (isExist(requesterCode, dealerList)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies access rules to Reopen, Save and Submit using the entity status, then wires Submit.
	 * When the entity or its status is null, nothing here changes visibility and the layout
	 * defaults stand.
	 */
	private void handleSaveSubmitLayout() {
		if (SupportProductDetails.getInstance().getServiceEntity() != null
				&& SupportProductDetails.getInstance().getServiceEntity()
						.getEntityStatus() != null) {
			// reOpen button visibility
			if (isReopenButtonEnabled
					&& AccessControlManager.getInstance().isAccessAllowed(
							SupportSpecs.getInstance().getActivityInstance(),
							"SUPPORT_REOPEN",
							"SUPPORT_REOPEN_STATUS",
							SupportProductDetails.getInstance()
									.getServiceEntity().getEntityStatus())) {
				// For isTRIMBLE_Client the category decides: SupportRequest gets Reopen only when
				// Resolved, ReturnOrderShipping always gets it, and any other category is hidden.
				// A null category leaves the button as laid out.
				if (isTRIMBLE_Client) {
					if (SupportProductDetails.getInstance().getServiceEntity()
							.getEntityCategory() != null) {
						switch (SupportProductDetails.getInstance()
								.getServiceEntity().getEntityCategory()) {
						case "SupportRequest":

							if (SupportProductDetails.getInstance()
									.getServiceEntity().getEntityStatus()
									.equalsIgnoreCase("Resolved")) {
								enable_reOpen_Button();
							} else {
								disable_reOpen_Button();
							}

							break;

						case "ReturnOrderShipping":

							enable_reOpen_Button();

							break;

						default:
							disable_reOpen_Button();
							break;
						}
					}
				} else {
					enable_reOpen_Button();
				}
			} else {
				disable_reOpen_Button();
			}

			// permissions for Save/Submit
			if (AccessControlManager.getInstance().isFeatureIncluded(
					SupportSpecs.getInstance().activityInstance,
					"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
				if (AccessControlManager
						.getInstance()
						.isAccessAllowed(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_SAVE",
								"SUPPORT_SAVE_STATUS",
								SupportProductDetails.getInstance()
										.getServiceEntity().getEntityStatus())
						&& AccessControlManager
								.getInstance()
								.isAccessAllowed(
										SupportSpecs.getInstance()
												.getActivityInstance(),
										"PRODUCT_SUPPORT_ACTION_SAVE",
										null, null)) {
					btnSave.setVisibility(View.VISIBLE);
				} else {
					btnSave.setVisibility(View.GONE);
				}
			} else {
				if (AccessControlManager.getInstance().isAccessAllowed(
						SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_SAVE",
						"SUPPORT_SAVE_STATUS",
						SupportProductDetails.getInstance().getServiceEntity()
								.getEntityStatus())) {
					btnSave.setVisibility(View.VISIBLE);
				} else {
					btnSave.setVisibility(View.GONE);
				}
			}

			if (isSaveSubmitLayoutEnabled) {
				// Submit shows for statuses that allow it; isTRIMBLE_Client also needs the
				// snapshot entity to have an entity code.
				if (AccessControlManager
						.getInstance()
						.isAccessAllowed(
								SupportSpecs.getInstance()
										.getActivityInstance(),
								"SUPPORT_SUBMIT",
								"SUPPORT_SUBMIT_STATUS",
								SupportProductDetails.getInstance()
										.getServiceEntity().getEntityStatus())) {
					if (isTRIMBLE_Client) {
						if (tempServiceEntity != null
								&& tempServiceEntity.getEntityCode() != null) {
							btnSubmit.setVisibility(View.VISIBLE);
						} else {
							btnSubmit.setVisibility(View.GONE);
						}
					} else {
						btnSubmit.setVisibility(View.VISIBLE);
					}
				} else {
					btnSubmit.setVisibility(View.GONE);
				}
			}
		}

		// btnSubmit exists only in the save-submit footer, so its listener is set only there.
		if (isSaveSubmitLayoutEnabled) {
			// Implementing submit button click
			btnSubmit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Unlike Save, Submit sets the refresh flag before submitting as well as on
					// validation failure.
					if (SupportActionHandler.getInstance()
							.clientSideValidation()) {
						SupportActionHandler.getInstance()
								.setRefreshSavedFragment(true);
						SupportActionHandler.getInstance().submitData(
								SupportProductDetails.getInstance()
										.getServiceEntity());
					} else {
						SupportActionHandler.getInstance()
								.setRefreshSavedFragment(true);
						if (listAdapter != null) {
							listAdapter.notifyDataSetChanged();
						}
					}

				}
			});
		}
	}

	/**
	 * Shows the display name of the request's category, found in the first SupportRequestCategory
	 * catalog. Runs only when the snapshot has a subcategory.
	 */
	private void setData() {
		if (tempServiceEntity != null
				&& tempServiceEntity.getEntitySubCategory() != null) {
			List<CatalogItem> requestTypeList = null;
			List<CatalogEntryCaches> catalogEntrycacheList = new ArrayList<CatalogEntryCaches>();
			// Uses the shared CatalogUtils instance when there is one, otherwise a new one for
			// this lookup.
			if (CatalogUtils.getInstance() != null) {
				requestTypeList = CatalogUtils.getInstance().getCatalogsFromDB(
						"SupportRequestCategory",
						SupportSpecs.getInstance().getActivityInstance());
			} else {
				CatalogUtils catalogUtils = new CatalogUtils();
				requestTypeList = catalogUtils.getCatalogsFromDB(
						"SupportRequestCategory",
						SupportSpecs.getInstance().getActivityInstance());
			}
			// Only the entries of the first catalog are searched; an empty or null catalog list
			// leaves the text as laid out.
			if (requestTypeList != null && requestTypeList.size() != 0) {
				catalogEntrycacheList.addAll(requestTypeList.get(0)
						.getCatalogEntryCaches());
			}
			if (tempServiceEntity != null
					&& tempServiceEntity.getEntityCategory() != null) {
				if (catalogEntrycacheList.size() > 0) {
					for (int i = 0; i < catalogEntrycacheList.size(); i++) {
						// Entry codes are compared ignoring case and the loop stops at the first
						// match; with no match, the text stays unchanged.
						if (catalogEntrycacheList.get(i).getEntryCode()
								.equalsIgnoreCase(
										tempServiceEntity.getEntityCategory())) {
							text_request_type.setText(catalogEntrycacheList
									.get(i).getEntryName());
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the request type line when its feature is on. Shows Call for a request that allows
	 * calls, has an entity code, and has a status other than Draft or Additional Info Required.
	 */
	private void displayFeildsBasedOnFeaturesAndConditions() {
		if (AccessControlManager.getInstance().isFeatureIncluded(
				SupportSpecs.getInstance().getActivityInstance(),
				"SPRT_DISPLY_REQ_TYPE_IN_SUMMERY_SCREEN")) {
			text_request_type.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams statusTextViewparam = statusTextView
					.getLayoutParams();
			ViewGroup.LayoutParams iConStatusTextViewparam = textIconBesideStatus
					.getLayoutParams();
			// Both status views switch to wrap content so the request type line fits in the status
			// bar; the changed params take effect on the next layout pass.
			statusTextViewparam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			statusTextViewparam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			iConStatusTextViewparam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			iConStatusTextViewparam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		if (tempServiceEntity != null
				&& supportHelper.isCallFunctionAvailable(tempServiceEntity)
				&& tempServiceEntity.getEntityCode() != null
				&& tempServiceEntity.getEntityStatus() != null
				&& !tempServiceEntity.getEntityStatus().equalsIgnoreCase(
						"Draft")
				&& !tempServiceEntity.getEntityStatus().equalsIgnoreCase(
						"Additional Info Required")) {
			enableCallButton();
		}
	}

	/**
	 * In the save-submit footer the wrapper layout must be shown too, or the button would stay
	 * hidden inside it.
	 */
	private void enableCallButton() {
		if (isSaveSubmitLayoutEnabled) {
			ll_call_submit.setVisibility(View.VISIBLE);
		}
		btn_call.setVisibility(View.VISIBLE);

	}

	/**
	 * Same pattern as enableCallButton: the wrapper layout exists only in the save-submit footer.
	 */
	private void enable_reOpen_Button() {
		if (isSaveSubmitLayoutEnabled) {
			ll_reopen.setVisibility(View.VISIBLE);
		}
		btn_reopen.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the wrapper, when present, and the button, reversing enable_reOpen_Button.
	 */
	private void disable_reOpen_Button() {
		if (isSaveSubmitLayoutEnabled) {
			ll_reopen.setVisibility(View.GONE);
		}
		btn_reopen.setVisibility(View.GONE);

	}

	/**
	 * Looks up the status bar views and the list; the status icon gets the SupportSpecs typeface,
	 * which onCreateView reads just before calling this.
	 */
	private void initializeViews(View view) {

		statusBar = (RelativeLayout) view.findViewById(R.id.statusBar);
		textIconBesideStatus = (TextView) view
				.findViewById(R.id.img_circle_beside_status);
		textIconBesideStatus.setTypeface(typeFace);
		expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
		statusTextView = (TextView) view
				.findViewById(R.id.text_status_support_as_name);
		text_request_type = (TextView) view
				.findViewById(R.id.text_request_type);
	}

	/**
	 * Starts the knowledge search that fills the badge count on the host activity. Online, it
	 * collects the smart panel complaint and cause codes and the product filters into a Bundle and
	 * calls GloabalSearch. Offline, the badge is set to 0.
	 */
	private void updateSupportCount(String globalSearchString) {

		if (ConnectionManager.getInstance().isInternetAvailable(
				SupportSpecs.getInstance().getActivityInstance())) {

			// Null smart panel selections are sent as empty strings.
			String complaintCode = "";
			String causeCode = "";
			if (SmartpanelHandler.getInstance().getSelectedComplaint() != null) {
				complaintCode = SmartpanelHandler.getInstance()
						.getSelectedComplaint();
			}

			if (SmartpanelHandler.getInstance().getSelectedCause() != null) {
				causeCode = SmartpanelHandler.getInstance().getSelectedCause();
			}

			// Reads the first service request, so the snapshot entity and its service request list
			// must be non-null and hold at least one entry.
			if ((tempServiceEntity.getServiceRequests().get(0)) != null) {
				if (tempServiceEntity.getServiceRequests().get(0).getProduct() != null) {

					// Each filter is copied from the first product only when that product and the
					// specific code are present.
					if (tempServiceEntity.getServiceRequests().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct() != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().size() > 0
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0).getBrandCode() != null) {
						productfilter_brand = tempServiceEntity
								.getServiceRequests().get(0).getProduct()
								.get(0).getBrandCode();
					}

					if (tempServiceEntity.getServiceRequests().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct() != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().size() > 0
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0).getCategoryCode() != null) {
						productfilter_category = tempServiceEntity
								.getServiceRequests().get(0).getProduct()
								.get(0).getCategoryCode();
					}

					if (tempServiceEntity.getServiceRequests().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct() != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().size() > 0
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0).getSubCategoryCode() != null) {
						productfilter_sub_category = tempServiceEntity
								.getServiceRequests().get(0).getProduct()
								.get(0).getSubCategoryCode();
					}

					if (tempServiceEntity.getServiceRequests().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct() != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().size() > 0
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0) != null
							&& tempServiceEntity.getServiceRequests().get(0)
									.getProduct().get(0).getModel() != null) {
						productfilter_model = tempServiceEntity
								.getServiceRequests().get(0).getProduct()
								.get(0).getModel();
					}

				}
			}

			Bundle kobjBundle = new Bundle();
			GloabalSearch gloabalSearch;
			// isAAGCO_Client searches KnowledgePanel with brand, category and model filters and
			// string-concatenated post data, adding main area, sub area and global model id when
			// present. Other clients search Knowledge without product filters.
			if (isAAGCO_Client) {
				bool_string_concat_postdata = true;
				gloabalSearch = new GloabalSearch(globalSearchString,
						resultAttr, null, bool_string_concat_postdata,
						productfilter_brand, productfilter_category,
						productfilter_model);
				kobjBundle.putString("entityName", "KnowledgePanel");
				if (SmartpanelHandler.getInstance().getMainAreaString() != null
						&& !SmartpanelHandler.getInstance()
								.getMainAreaString().isEmpty()) {
					kobjBundle.putString("mainArea_strings", SmartpanelHandler
							.getInstance().getMainAreaString());
				}
				if (SmartpanelHandler.getInstance().getSubAreaString() != null
						&& !SmartpanelHandler.getInstance().getSubAreaString()
								.isEmpty()) {
					kobjBundle.putString("subArea_strings", SmartpanelHandler
							.getInstance().getSubAreaString());
				}

				// The global model id is the product source of the first product; it is sent only
				// when the setting is on and the handler reports a global id for the entity.
				if ((Utils.getInstance()
						.isFetchKnowledgeByGlobalModelId(SupportSpecs
								.getInstance().getActivityInstance()))
						&& !SupportActionHandler.getInstance()
								.isGlobalIdEmpty(tempServiceEntity)) {
					kobjBundle
							.putString(
									"globalModelID_strings",
									tempServiceEntity.getServiceRequests()
											.get(0).getProduct().get(0)
											.getProductSource());
				}

			} else {
				bool_string_concat_postdata = false;
				gloabalSearch = new GloabalSearch(globalSearchString,
						resultAttr, null);
				kobjBundle.putString("entityName", "Knowledge");
			}
			// The sub-category goes into the bundle for both kinds of client, not into the
			// constructor.
			kobjBundle.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintCode);
			kobjBundle.putString("LABEL_TYPE_CAUSE_VALUE", causeCode);
			kobjBundle.putString("LABEL_TYPE_SUB_CATGORY_VALUE",
					productfilter_sub_category);
			// Page index 0 asks for the first page of results.
			kobjBundle.putInt("pageIndex", 0);
			// The search updates the progress and badge views of whichever activity hosts this
			// fragment.
			if (SupportConstants.IS_IN_COPY_MODE) {
				gloabalSearch.getSearchResult(SupportSpecs.getInstance()
						.getActivityInstance(), kobjBundle, false,
						SupportCopyActivity.knowle_obj_badge_progress,
						SupportCopyActivity.knowle_obj_badge_number);
			} else {
				gloabalSearch.getSearchResult(SupportSpecs.getInstance()
						.getActivityInstance(), kobjBundle, false,
						SupportNewActivity.knowle_obj_badge_progress,
						SupportNewActivity.knowle_obj_badge_number);
			}
		} else {
			// Without a connection, no search is made and the badge shows 0.
			if (SupportConstants.IS_IN_COPY_MODE) {
				SupportCopyActivity.knowle_obj_badge_number.setText("0");
			} else {
				SupportNewActivity.knowle_obj_badge_number.setText("0");
			}

		}
	}

	/**
	 * Sets the badge to the total record count on SUCCESS and to 0 on any other status; a null
	 * response or null meta leaves the badge as it was.
	 */
	final GlobalSearchListener supportCountListener = new GlobalSearchListener() {

		@Override
		public void onSearchTaskStarted() {
		}

		@Override
		public void onSearchTaskCompleted(MizeResponse response) {
			if (SupportConstants.IS_IN_COPY_MODE) {
				if (response != null
						&& response.getMeta() != null
						&& response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
					// For example, a SUCCESS response with 12 total records shows 12 on the badge.
					SupportCopyActivity.knowle_obj_badge_number.setText(String
							.valueOf(response.getMeta().getTotalRecords()));
				} else if (response != null && response.getMeta() != null) {
					SupportCopyActivity.knowle_obj_badge_number.setText("0");
				}
			} else {
				if (response != null
						&& response.getMeta() != null
						&& response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
					SupportNewActivity.knowle_obj_badge_number.setText(String
							.valueOf(response.getMeta().getTotalRecords()));
				} else if (response != null && response.getMeta() != null) {
					SupportNewActivity.knowle_obj_badge_number.setText("0");
				}
			}
		}
	};

	/**
	 * Sets the color of the icon beside the status according to the status.
	 * 
	 * @param status
	 */
	private void displayLocaleLabelsForStatus(String status) {
		// Picks the icon colour by comparing the status ignoring case; the first matching branch
		// wins, and an unknown status leaves the current colour. The status must be non-null.
		if (status.equalsIgnoreCase("Draft")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_draft));
		} else if (status.equalsIgnoreCase("Deleted")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_deleted));
		} else if (status.equalsIgnoreCase("Closed")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_CLOSE));
		} else if (status.equalsIgnoreCase("Rejected")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_rejected));
		} else if (status.equalsIgnoreCase("Completed")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_completed));
		} else if (status.equalsIgnoreCase("Approved")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_approved));
		} else if (status.equalsIgnoreCase("Resolved")
				|| status.equalsIgnoreCase("Resolved-WDF")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_resolved));
		} else if (status.equalsIgnoreCase("Registered")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_registered));
		} else if (status.equalsIgnoreCase("Pending")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_pending));
		} else if (status.equalsIgnoreCase("Open")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_open));
		} else if (status.equalsIgnoreCase("NeedInfo")
				|| status.equalsIgnoreCase("Need Info")
				|| status.equalsIgnoreCase("Open-Need Info")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.status_need_info));
		} else if (status.equalsIgnoreCase("Corrected")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_CORRECTED));
		} else if (status.equalsIgnoreCase("Authorized")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_AUTHORISED));
		} else if (status.equalsIgnoreCase("Received")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_RECEIVED));
		} else if (status.equalsIgnoreCase("Shipped")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_SHIPPED));
		} else if (status.equalsIgnoreCase("Repair Complete")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_REPAIR_COMPLETE));
		} else if (status.equalsIgnoreCase("Closed")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_CLOSE));
		} else if (status.equalsIgnoreCase("Under Review")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_UNDER_REVIEW));
		} else if (status.equalsIgnoreCase("Pending Estimates")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_PENDING_ESTIMATES));
		} else if (status.equalsIgnoreCase("WIP")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_WIP));
		} else if (status.equalsIgnoreCase("Pending Parts")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_PENDING_PARTS));
		} else if (status.equalsIgnoreCase("Pending Credit Approval")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_PENDING_CREDIT_APPROVAL));
		} else if (status.equalsIgnoreCase("Pending Scrap")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_PENDING_SCRAP));
		} else if (status.equalsIgnoreCase("Refurb Pending")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_REFURB_PENDING));
		} else if (status
				.equalsIgnoreCase("Estimate in Process")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_ESTIMATE_IN_PROCESS));
		} else if (status.equalsIgnoreCase("Repair Pending")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_REPAIR_PENDING));
		} else if (status.equalsIgnoreCase("In-Progress")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_IN_PROGRESS));
		} else if (status.equalsIgnoreCase("Re-Opened")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_RE_OPENED));
		} else if (status.equalsIgnoreCase("Assigned")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_IN_ASSIGNED));
		} else if (status
				.equalsIgnoreCase("Additional Info Required")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_ADDITIONAL_INFO_REQUIRED_NAME));
		} else if (status.equalsIgnoreCase("On Hold")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_ON_HOLD));
		} else if (status.equalsIgnoreCase("Awaiting Estimate Approval")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_AWAITING_ESTIMATE_APPROVAL));
		} else if (status.equalsIgnoreCase("Estimate Rejected")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_ESTIMATE_REJECT));
		} else if (status.equalsIgnoreCase("Denied")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_DINED));
		} else if (status.equalsIgnoreCase("Expired")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_EXPIRED));
		} else if (status.equalsIgnoreCase("Escalated")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_ESCALATED));
		} else if (status.equalsIgnoreCase("Product Issue")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_PRODUCT_ISSUE));
		} else if (status.equalsIgnoreCase("New")) {
			textIconBesideStatus.setTextColor(getResources().getColor(
					R.color.STATUS_NEW));
		}
	}

	/**
	 * Sets up the host activity's action bar through its static views. The title is hidden, and
	 * the record id view shows the case label, entity code or a support-type label. The back arrow
	 * becomes a close icon, and the knowledge icon opens the knowledge search results screen.
	 */
	private void setUpActionBar() {

		if (SupportConstants.IS_IN_COPY_MODE) {

			SupportCopyActivity.text_actionbar_title.setVisibility(View.GONE);
			SupportCopyActivity.text_Record_id.setVisibility(View.VISIBLE);

			SupportCopyActivity.backArrowIcon
					.setText(R.string.SUPPORT_ICON_CLOSE);

			// With an entity code, the code is shown, prefixed by the localized case label when
			// SUPPORT_ADD_CASE_LABEL_TO_RECORD_ID is on.
			if (SupportProductDetails.getInstance().getServiceEntity() != null
					&& SupportProductDetails.getInstance().getServiceEntity()
							.getEntityCode() != null) {

				if (AccessControlManager.getInstance().isFeatureIncluded(
						SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_ADD_CASE_LABEL_TO_RECORD_ID")) {

					SupportCopyActivity.text_Record_id.setText(LocalizationHelper
							.getInstance().getLocaleString(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									R.string.locale_label_case,
									R.string.label_case)
							+ " "
							+ SupportProductDetails.getInstance()
									.getServiceEntity().getEntityCode()
									.toString());
				} else {
					SupportCopyActivity.text_Record_id.setText(SupportProductDetails
							.getInstance().getServiceEntity().getEntityCode());
				}
			} else {
				// Without an entity code, isAAGCO_Client shows the localized support label or the
				// bundled support string.
				if (isAAGCO_Client) {
					if (LocalizationHelper
							.getInstance()
							.getLabelDisplayValue(
									SupportSpecs
											.getInstance()
											.getActivityInstance()
											.getResources()
											.getString(
													R.string.SUPPORT_LOCAL_LABEL_SPRT)) != null) {
						SupportCopyActivity.text_Record_id
								.setText(LocalizationHelper
										.getInstance()
										.getLabelDisplayValue(
												SupportSpecs
														.getInstance()
														.getActivityInstance()
														.getResources()
														.getString(
																R.string.SUPPORT_LOCAL_LABEL_SPRT)));
					} else {
						SupportCopyActivity.text_Record_id
								.setText(R.string.support);
					}
				} else {
					// Other clients show product support for supportType 0 and parts support for
					// 1; any other value leaves the text unchanged.
					if (SupportSpecs.getInstance().supportType == 0) {
						SupportCopyActivity.text_Record_id
								.setText(LocalizationHelper
										.getInstance()
										.getLocaleString(
												SupportSpecs
														.getInstance().activityInstance,
												R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT,
												R.string.product_support));
					} else if (SupportSpecs.getInstance().supportType == 1) {
						SupportCopyActivity.text_Record_id
								.setText(LocalizationHelper
										.getInstance()
										.getLocaleString(
												SupportSpecs
														.getInstance().activityInstance,
												R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT,
												R.string.Parts_support));
					}
				}
			}

			// Closing from copy mode leaves copy mode, returns to edit mode and restores the
			// entity saved before copying. The saved copy is then cleared, so it is restored only
			// once.
			SupportCopyActivity.backArrowIcon
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							SupportConstants.IS_IN_COPY_MODE = false;
							SupportConstants.IS_IN_EDIT_MODE = true;
							if (SupportActionHandler.getInstance()
									.getTempServiceEntity() != null) {
								SupportProductDetails
										.getInstance()
										.setServiceEntity(
												SupportActionHandler
														.getInstance()
														.getTempServiceEntity());
								SupportActionHandler.getInstance()
										.setTempServiceEntity(null);
							}
							SupportSpecs.getInstance().activityInstance.finish();
						}
					});

			// Clicks on the record id do nothing.
			SupportCopyActivity.text_Record_id
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			// Opens the knowledge results screen for the current smart panel state.
			SupportCopyActivity.knowledgeObject
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(SupportSpecs
									.getInstance().getActivityInstance(),
									SupportKOGlobalSearchResultDisplayActivity.class);
							ServiceEntity entity = SupportProductDetails
									.getInstance().getServiceEntity();
							String searchTxt = "";
							// Search text comes from the smart panel's searched text, else from
							// the first service request's complaint description, else is empty.
							if (SmartpanelHandler.getInstance().getSearchedText() != null) {
								searchTxt = SmartpanelHandler.getInstance()
										.getSearchedText();
							} else if (entity != null
									&& entity.getServiceRequests() != null
									&& entity.getServiceRequests().size() > 0
									&& entity.getServiceRequests().get(0) != null) {
								if (entity.getServiceRequests().get(0)
										.getComplaintDescription() != null)
									searchTxt = entity.getServiceRequests()
											.get(0).getComplaintDescription();
								else
									searchTxt = "";
								// The fallback text is written back to the smart panel types, so
								// later searches start from it.
								SmartpanelHandler.getInstance().supporttypes
										.setSearchedText(searchTxt);
							}
							String complaintCode = "";
							String causecode = "";
							if (SmartpanelHandler.getInstance()
									.getSelectedComplaint() != null) {
								complaintCode = SmartpanelHandler.getInstance()
										.getSelectedComplaint();
							}
							if (SmartpanelHandler.getInstance()
									.getSelectedCause() != null) {
								causecode = SmartpanelHandler.getInstance()
										.getSelectedCause();
							}

							Bundle bundle = new Bundle();
							// Saves the SMARTPANEL_SLIDING preference as true before the results
							// screen starts.
							CommonUtilities
									.getInstance()
									.savePreference(
											SupportSpecs.getInstance()
													.getActivityInstance(),
											"SMARTPANEL_SLIDING", true);
							if (SmartpanelHandler.getInstance()
									.getMainAreaString() != null
									&& !SmartpanelHandler.getInstance()
											.getMainAreaString().isEmpty()) {
								bundle.putString("mainArea_strings",
										SmartpanelHandler.getInstance()
												.getMainAreaString());
							}
							if (SmartpanelHandler.getInstance()
									.getSubAreaString() != null
									&& !SmartpanelHandler.getInstance()
											.getSubAreaString().isEmpty()) {
								bundle.putString("subArea_strings",
										SmartpanelHandler.getInstance()
												.getSubAreaString());
							}

							// The global model id is added only under the same setting and global
							// id check as in updateSupportCount.
							if ((Utils.getInstance()
									.isFetchKnowledgeByGlobalModelId(SupportSpecs
											.getInstance()
											.getActivityInstance()))
									&& !SupportActionHandler.getInstance()
											.isGlobalIdEmpty(entity)) {
								bundle.putString(
										"globalModelID_strings",
										entity.getServiceRequests().get(0)
												.getProduct().get(0)
												.getProductSource());
							}

							// Marks this as a global knowledge object search, not a smart panel
							// result.
							bundle.putString(
									"type_of_search",
									"global_search");
							bundle.putBoolean("SUPPORT_SMART_PANEL_RESULT",
									false);
							bundle.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
							bundle.putString("LABEL_SEARCH_TEXT_VALUE",
									searchTxt);
							bundle.putString("LABEL_TYPE_COMPLAINT_VALUE",
									complaintCode);
							bundle.putString("LABEL_TYPE_CAUSE_VALUE",
									causecode);

							intent.putExtras(bundle);
							startActivity(intent);
							// The slide-in animation is applied only when its feature is on, and
							// it has to follow startActivity to affect that launch.
							if (AccessControlManager
									.getInstance()
									.isFeatureIncluded(
											SupportSpecs.getInstance()
													.getActivityInstance(),
											"FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {
								SupportSpecs
										.getInstance()
										.getActivityInstance()
										.overridePendingTransition(
												R.anim.pull_in_right,
												R.anim.push_out_left);
							}
						}
					});
		} else {

			// Same setup for SupportNewActivity, with two differences: offline, the record id
			// falls back to the offline entity's code, and the close button only finishes the
			// activity.
			SupportNewActivity.text_actionbar_title.setVisibility(View.GONE);
			SupportNewActivity.text_Record_id.setVisibility(View.VISIBLE);

			SupportNewActivity.backArrowIcon
					.setText(R.string.SUPPORT_ICON_CLOSE);

			if (SupportProductDetails.getInstance().getServiceEntity() != null
					&& SupportProductDetails.getInstance().getServiceEntity()
							.getEntityCode() != null) {

				if (AccessControlManager.getInstance().isFeatureIncluded(
						SupportSpecs.getInstance().getActivityInstance(),
						"SUPPORT_ADD_CASE_LABEL_TO_RECORD_ID")) {

					SupportNewActivity.text_Record_id.setText(LocalizationHelper
							.getInstance().getLocaleString(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									R.string.locale_label_case,
									R.string.label_case)
							+ " "
							+ SupportProductDetails.getInstance()
									.getServiceEntity().getEntityCode()
									.toString());
				} else {
					// Online, the server entity code is shown; offline, the offline entity's code
					// is shown if there is one, and otherwise the text is left as is.
					if (ConnectionManager.getInstance().isInternetAvailable(
							getActivity())) {
						SupportNewActivity.text_Record_id.setText(SupportProductDetails
								.getInstance().getServiceEntity()
								.getEntityCode());
					} else {
						if (SupportProductDetails.getInstance()
								.getServiceEntity().getEntityOffline() != null) {
							if (SupportProductDetails.getInstance()
									.getServiceEntity().getEntityOffline()
									.getEntityCode() != null) {
								SupportNewActivity.text_Record_id.setText(SupportProductDetails
										.getInstance().getServiceEntity()
										.getEntityOffline().getEntityCode());
							}
						}
					}
				}
			} else {
				// Offline, isAAGCO_Client also shows the offline entity code when there is no
				// server code; online it shows the support label.
				if (isAAGCO_Client) {
					if (!ConnectionManager.getInstance().isInternetAvailable(
							getActivity())) {
						if (SupportProductDetails.getInstance()
								.getServiceEntity().getEntityOffline() != null) {
							if (SupportProductDetails.getInstance()
									.getServiceEntity().getEntityOffline()
									.getEntityCode() != null) {
								SupportNewActivity.text_Record_id.setText(SupportProductDetails
										.getInstance().getServiceEntity()
										.getEntityOffline().getEntityCode());
							}
						}
					} else {
						if (LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										SupportSpecs
												.getInstance()
												.getActivityInstance()
												.getResources()
												.getString(
														R.string.SUPPORT_LOCAL_LABEL_SPRT)) != null) {
							SupportNewActivity.text_Record_id
									.setText(LocalizationHelper
											.getInstance()
											.getLabelDisplayValue(
													SupportSpecs
															.getInstance()
															.getActivityInstance()
															.getResources()
															.getString(
																	R.string.SUPPORT_LOCAL_LABEL_SPRT)));
						} else {
							SupportNewActivity.text_Record_id
									.setText(R.string.support);
						}
					}
				} else {
					if (SupportSpecs.getInstance().supportType == 0) {
						SupportNewActivity.text_Record_id.setText(LocalizationHelper
								.getInstance().getLocaleString(
										SupportSpecs.getInstance()
												.activityInstance,
										R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT,
										R.string.product_support));
					} else if (SupportSpecs.getInstance().supportType == 1) {
						SupportNewActivity.text_Record_id.setText(LocalizationHelper
								.getInstance().getLocaleString(
										SupportSpecs.getInstance()
												.activityInstance,
										R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT,
										R.string.Parts_support));
					}
				}
			}
			// Closing here does not restore a saved entity or change the mode flags.
			SupportNewActivity.backArrowIcon
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							SupportSpecs.getInstance().activityInstance.finish();
						}
					});

			SupportNewActivity.text_Record_id
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
			SupportNewActivity.knowledgeObject
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									SupportSpecs.getInstance()
											.getActivityInstance(),
									SupportKOGlobalSearchResultDisplayActivity.class);
							String complaintCode = "";
							String causecode = "";
							if (SmartpanelHandler.getInstance()
									.getSelectedComplaint() != null) {
								complaintCode = SmartpanelHandler.getInstance()
										.getSelectedComplaint();
							}
							if (SmartpanelHandler.getInstance()
									.getSelectedCause() != null) {
								causecode = SmartpanelHandler.getInstance()
										.getSelectedCause();
							}

							Bundle bundle = new Bundle();
							CommonUtilities
									.getInstance()
									.savePreference(
											SupportSpecs.getInstance()
													.getActivityInstance(),
											"SMARTPANEL_SLIDING", true);
							if (SmartpanelHandler.getInstance()
									.getMainAreaString() != null
									&& !SmartpanelHandler.getInstance()
											.getMainAreaString().isEmpty()) {
								bundle.putString("mainArea_strings",
										SmartpanelHandler.getInstance()
												.getMainAreaString());
							}
							if (SmartpanelHandler.getInstance()
									.getSubAreaString() != null
									&& !SmartpanelHandler.getInstance()
											.getSubAreaString().isEmpty()) {
								bundle.putString("subArea_strings",
										SmartpanelHandler.getInstance()
												.getSubAreaString());
							}

							if ((Utils.getInstance()
									.isFetchKnowledgeByGlobalModelId(SupportSpecs
											.getInstance()
											.getActivityInstance()))
									&& !SupportActionHandler.getInstance()
											.isGlobalIdEmpty(tempServiceEntity)) {
								bundle.putString(
										"globalModelID_strings",
										tempServiceEntity.getServiceRequests()
												.get(0).getProduct().get(0)
												.getProductSource());
							}

							bundle.putString(
									"type_of_search",
									"global_search");
							bundle.putBoolean("SUPPORT_SMART_PANEL_RESULT",
									false);
							bundle.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);

							// The search text is passed as stored, even when null; the copy-mode
							// path instead falls back to the complaint description.
							bundle.putString("LABEL_SEARCH_TEXT_VALUE",
									SmartpanelHandler.getInstance()
											.getSearchedText());

							bundle.putString("LABEL_TYPE_COMPLAINT_VALUE",
									complaintCode);
							bundle.putString("LABEL_TYPE_CAUSE_VALUE",
									causecode);
							intent.putExtras(bundle);
							startActivity(intent);
							if (AccessControlManager
									.getInstance()
									.isFeatureIncluded(
											SupportSpecs.getInstance()
													.getActivityInstance(),
											"FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {
								SupportSpecs
										.getInstance()
										.getActivityInstance()
										.overridePendingTransition(
												R.anim.pull_in_right,
												R.anim.push_out_left);
							}
						}
					});
		}

	}

	/**
	 * Restarts callback polling before the rest of resume and registers this fragment as the
	 * handler's current fragment, so refreshes target it. It also flags the saved fragment for
	 * refresh and hides the action bar spinner.
	 */
	@Override
	public void onResume() {
		initiateHandler();
		super.onResume();
		SupportActionHandler.getInstance().setCurrentFragment(
				SupportNewSummeryFragment.this);
		SupportActionHandler.getInstance().setRefreshSavedFragment(true);
		if (SupportConstants.IS_IN_COPY_MODE) {
			SupportCopyActivity.actionBarSpinnerIcon.setVisibility(View.GONE);
		} else {
			SupportNewActivity.actionBarSpinnerIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * While the host activity reports a callback as initiated, schedules a status check every
	 * delay milliseconds: 300000 ms, which is 300 s or five minutes. Each run checks the status
	 * when the request has an id and then posts itself again, so checks repeat until onPause
	 * removes the callbacks.
	 */
	private void initiateHandler() {
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(
						SupportSpecs.getInstance().activityInstance,
						"FEATURE_REQUEST_CALLBACK")
				&& isCallBackFeatureAllowed()) {
			if (SupportConstants.IS_IN_COPY_MODE) {
				if (SupportCopyActivity.getInstance().isCallBackInitiated()) {
					handler.postDelayed(new Runnable() {
						public void run() {
							if (SupportProductDetails.getInstance()
									.getServiceEntity() != null
									&& SupportProductDetails.getInstance()
											.getServiceEntity().getId() != null) {
								System.out.print("##robin current time"
										+ System.currentTimeMillis());
								checkCallBackService(SupportProductDetails
										.getInstance().getServiceEntity()
										.getId().toString());
							}
							// Keeps a reference to the running task and queues it again for the
							// next interval.
							runnable = this;
							handler.postDelayed(runnable, delay);
						}
					}, delay);
				}
			} else {
				if (SupportNewActivity.getInstance().isCallBackInitiated()) {
					handler.postDelayed(new Runnable() {
						public void run() {
							if (SupportProductDetails.getInstance()
									.getServiceEntity() != null
									&& SupportProductDetails.getInstance()
											.getServiceEntity().getId() != null) {
								System.out.print("##robin current time"
										+ System.currentTimeMillis());
								checkCallBackService(SupportProductDetails
										.getInstance().getServiceEntity()
										.getId().toString());
							}
							runnable = this;
							handler.postDelayed(runnable, delay);
						}
					}, delay);
				}
			}
		}
	}

	@Override
	public void onPause() {
		// Removing every pending callback and message on the handler stops the polling while the
		// fragment is paused.
		if (AccessControlManager
				.getInstance()
				.isFeatureIncluded(
						SupportSpecs.getInstance().activityInstance,
						"FEATURE_REQUEST_CALLBACK")) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onPause();
	}

	/**
	 * Handles the action bar menu. Save, Submit and the four status changes run only after
	 * client-side validation; when validation fails they redraw the list and return false. The
	 * other items act without validation.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass call runs first, but its return value is ignored.
		super.onOptionsItemSelected(item);
		// Handle presses on the action bar items
		if (item.getItemId() == R.id.support_save) {
			if (SupportActionHandler.getInstance().clientSideValidation()) {
				SupportActionHandler.getInstance().saveData(
						SupportProductDetails.getInstance().getServiceEntity());
				return true;
			} else {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				return false;
			}
		} else if (item.getItemId() == R.id.support_submit) {
			if (SupportActionHandler.getInstance().clientSideValidation()) {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				SupportActionHandler.getInstance().submitData(
						SupportProductDetails.getInstance().getServiceEntity());
				return true;
			} else {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				return false;
			}

		} else if (item.getItemId() == R.id.support_close) {
			if (SupportActionHandler.getInstance().clientSideValidation()) {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				// Close, escalate, respond and request-more-info all go through handleAllActions,
				// with target statuses Closed, Pending, Review-NeedInfo and Request More Info.
				SupportActionHandler.getInstance().handleAllActions(
						SupportProductDetails.getInstance().getServiceEntity(),
						"Closed");
				return true;
			} else {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				return false;
			}
		} else if (item.getItemId() == R.id.support_escalate) {
			if (SupportActionHandler.getInstance().clientSideValidation()) {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				SupportActionHandler.getInstance().handleAllActions(
						SupportProductDetails.getInstance().getServiceEntity(),
						"Pending");
				return true;
			} else {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				return false;
			}
		} else if (item.getItemId() == R.id.support_respond) {
			if (SupportActionHandler.getInstance().clientSideValidation()) {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				SupportActionHandler.getInstance().handleAllActions(
						SupportProductDetails.getInstance().getServiceEntity(),
						"Review-NeedInfo");
				return true;
			} else {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				return false;
			}
		} else if (item.getItemId() == R.id.support_request_more_info) {
			if (SupportActionHandler.getInstance().clientSideValidation()) {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				SupportActionHandler.getInstance().handleAllActions(
						SupportProductDetails.getInstance().getServiceEntity(),
						"Request More Info");
				return true;
			} else {
				SupportActionHandler.getInstance().setRefreshSavedFragment(true);
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
				return false;
			}
		} else if (item.getItemId() == R.id.support_create_so) {
			// Service order, claim, delete, reopen and PDF actions pass the singleton entity on
			// and fall through to return false.
			SupportActionHandler.getInstance().createServiceOrder(
					SupportProductDetails.getInstance().getServiceEntity());
		} else if (item.getItemId() == R.id.support_create_claim) {
			SupportActionHandler.getInstance().createClaim(
					SupportProductDetails.getInstance().getServiceEntity());
		} else if (item.getItemId() == R.id.support_copy) {
			// The current entity is kept in the handler before copy mode opens, so closing the
			// copy can restore it.
			SupportActionHandler.getInstance().setTempServiceEntity(
					SupportProductDetails.getInstance().getServiceEntity());
			SupportActionHandler.getInstance().openInCopyMode();
		} else if (item.getItemId() == R.id.support_delete) {
			SupportActionHandler.getInstance().confirmDelete(
					SupportProductDetails.getInstance().getServiceEntity());
			// To support Reopen button in action bar.
		} else if (item.getItemId() == R.id.support_reopen) {
			SupportActionHandler.getInstance().confirmReOpen(
					SupportProductDetails.getInstance().getServiceEntity());
		} else if (item.getItemId() == R.id.support_print_pdf) {
			SupportActionHandler.getInstance().printPdf(
					SupportProductDetails.getInstance().getServiceEntity());
		}

		// Items that are not validated actions, and unknown items, return false.
		return false;
	}

	/**
	 * Builds six fixed headers with their child titles; customer, requestor and parts have no
	 * children. The adapter set in onCreateView does not read these lists.
	 */
	private void prepareListData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add("PRODUCT");
		listDataHeader.add("REQUEST");
		listDataHeader.add("CUSTOMER");
		listDataHeader.add("REQUESTOR");
		listDataHeader.add("PARTS");
		listDataHeader.add("RESOLUTION");

		// Adding child data
		List<String> product = new ArrayList<String>();
		product.add("PRODUCT INFORMATION");
		product.add("ADDITIONAL INFORMATION");
		product.add("COMMENTS");
		List<String> request = new ArrayList<String>();
		request.add("REQUEST INFORMATION");
		request.add("COMPLAINT INFORMATION");
		request.add("CASUAL PART INFORMATION");
		request.add("REQUEST ATTACHMENTS");
		List<String> customer = new ArrayList<String>();

		List<String> requestor = new ArrayList<String>();

		List<String> parts = new ArrayList<String>();

		List<String> resolution = new ArrayList<String>();
		resolution.add("RESOLUTION INFORMATION");
		resolution.add("RESOLUTION ATTACHMENTS");

		// Children are keyed by the header strings, so a repeated header would replace the earlier
		// child list.
		listDataChild.put(listDataHeader.get(0), product); // Header, Child data
		listDataChild.put(listDataHeader.get(1), request);
		listDataChild.put(listDataHeader.get(2), customer);
		listDataChild.put(listDataHeader.get(3), requestor);
		listDataChild.put(listDataHeader.get(4), parts);
		listDataChild.put(listDataHeader.get(5), resolution);
	}

	/**
	 * Handles the back key on the root view, which must be focusable in touch mode and focused to
	 * receive key events.
	 */
	public void addBackKeyListener(View view) {

		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// Acts only on key release, so one press finishes once. It leaves copy mode,
				// restores any entity saved before copying, and finishes the host activity.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {

					SupportConstants.IS_IN_COPY_MODE = false;
					SupportConstants.IS_IN_EDIT_MODE = true;
					if (SupportActionHandler.getInstance().getTempServiceEntity() != null) {
						SupportProductDetails.getInstance().setServiceEntity(
								SupportActionHandler.getInstance()
										.getTempServiceEntity());
						SupportActionHandler.getInstance()
								.setTempServiceEntity(null);
					}
					SupportSpecs.getInstance().getActivityInstance().finish();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Falls back to a default object when the branding manager has no properties for
	 * MZSupportBrandProperties.
	 */
	private void initBrandPropertiesObject() {
		mzSupportBrandProperties = (MZSupportBrandProperties) SupportSpecs
				.getInstance().brandManager
				.getBrandingProperties(MZSupportBrandProperties.class.getName());

		if (mzSupportBrandProperties == null) {
			mzSupportBrandProperties = new MZSupportBrandProperties();

		}

	}

	/**
	 * Applies each branding value that is present and non-empty. Sizes go through Float.parseFloat
	 * and are set in sp, so a size of 14 gives 14 sp text. Colours go through Color.parseColor.
	 * Both throw on text they cannot parse.
	 */
	public void applyBranding(View view) {
		if (mzSupportBrandProperties != null) {

			if (mzSupportBrandProperties.getRoundCircleFontName() != null
					&& !mzSupportBrandProperties.getRoundCircleFontName()
							.equals("")) {
				String fontName = mzSupportBrandProperties
						.getRoundCircleFontName();

				SupportBrandingHelper.changeBrandIcon(textIconBesideStatus,
						fontName);
			}

			if (mzSupportBrandProperties.getRoundCircleFontSize() != null
					&& !mzSupportBrandProperties.getRoundCircleFontSize()
							.equals("")) {

				textIconBesideStatus.setTextSize(Float
						.parseFloat(mzSupportBrandProperties
								.getRoundCircleFontSize()));

			}

			if (mzSupportBrandProperties.getStatusTextColor() != null
					&& !mzSupportBrandProperties.getStatusTextColor()
							.equals("")) {

				statusTextView.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getStatusTextColor()));

				text_request_type.setTextColor(Color
						.parseColor(mzSupportBrandProperties
								.getStatusTextColor()));
			}

			if (mzSupportBrandProperties.getStatusTextSize() != null
					&& !mzSupportBrandProperties.getStatusTextSize().equals("")) {

				statusTextView.setTextSize(Float
						.parseFloat(mzSupportBrandProperties
								.getStatusTextSize()));

				text_request_type.setTextSize(Float
						.parseFloat(mzSupportBrandProperties
								.getStatusTextSize()));

			}

		}
	}

	/**
	 * In edit or submit mode, isAAGCO_Client checks for Resolved, Closed, Deleted and
	 * Resolved-WDF, and other clients for Resolved, Pending and Resolved-WDF, before
	 * handleFieldsBasedOnStatus.
	 */
	private void checkForEditMode(View view) {
		if (SupportConstants.IS_IN_EDIT_MODE
				|| SupportConstants.IS_IT_SUBMIT_ACTION) {
			ServiceEntity entity = SupportProductDetails.getInstance()
					.getServiceEntity();

			if (entity != null && entity.getEntityStatus() != null) {

				if (isAAGCO_Client) {
					if (entity.getEntityStatus().equalsIgnoreCase(
							"Resolved")
							|| entity.getEntityStatus().equalsIgnoreCase(
									"Closed")
							|| entity.getEntityStatus().equalsIgnoreCase(
									"Deleted")
							|| entity.getEntityStatus().equalsIgnoreCase(
									"Resolved-WDF")) {
						handleFieldsBasedOnStatus(view);
					}
				} else {
					if (entity.getEntityStatus().equalsIgnoreCase(
							"Resolved")
							|| entity.getEntityStatus().equalsIgnoreCase(
									"Pending")
							|| entity.getEntityStatus().equalsIgnoreCase(
									"Resolved-WDF")) {
						handleFieldsBasedOnStatus(view);
					}
				}
			}
		}
	}

	/**
	 * Hides Save for Closed or Deleted, reading the status from the snapshot entity rather than
	 * the singleton.
	 */
	private void handleFieldsBasedOnStatus(View view) {
		if (tempServiceEntity.getEntityStatus().equalsIgnoreCase(
				"Closed")
				|| tempServiceEntity.getEntityStatus().equalsIgnoreCase(
						"Deleted")) {
			btnSave.setVisibility(View.GONE);
		}

	}

	// interval in milliseconds between call back status checks
	int delay = 300000;
	/**
	 * Created with the looper of the thread that builds the fragment, so the polling runs on that
	 * thread.
	 */
	Handler handler = new Handler();
	/**
	 * Holds the polling task once it has run for the first time.
	 */
	Runnable runnable;

	/**
	 * Asks the server whether a callback has already been requested for the entity id, and updates
	 * the callback button to match. A true flag disables the button and restarts polling, and
	 * false enables it. A failure status, a missing flag or any exception also ends in
	 * enableCallBackButton.
	 */
	private void checkCallBackService(String entityId) {

		AsyncTaskListener taskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				try {

					if (response != null && response.getMeta() != null
							&& response.getMeta().getStatus() != null
							&& response.getMeta().getStatus()
									.equalsIgnoreCase("SUCCESS")) {
						if (response.getItems() != null) {
							Gson gson = new Gson();
							String data = gson.toJson(response.getItems());
							// Gson turns the items into JSON, which org.json then reads back so
							// the flag can be read by key from the first item.
							JSONArray jsonArray = new JSONArray(data);
							JSONObject obj;
							try {
								obj = jsonArray.getJSONObject(0);
								JSONObject jsonObject = new JSONObject(obj.toString());
								// JSONObject.get throws JSONException when the key is missing, and
								// the inner catch then calls enableCallBackButton.
								if (jsonObject.get("TechConnect_Callback_Requested__c") != null) {
									// The flag's text is compared ignoring case, so true and TRUE
									// both count; any other value changes nothing.
									if (jsonObject.get("TechConnect_Callback_Requested__c").toString().equalsIgnoreCase("true")) {
										disableCallBackButton();
										initiateHandler();
									} else if (jsonObject.get("TechConnect_Callback_Requested__c")
											.toString().equalsIgnoreCase("false")) {
										enableCallBackButton();
									}
								}
							} catch (JSONException e) {
								enableCallBackButton();
								e.printStackTrace();
							} 
						
						}
					} else {
						// A non-success response, or a null response or meta, re-enables the
						// button.
						enableCallBackButton();
					}
				} catch (Exception e) {
					enableCallBackButton();
					e.printStackTrace();
				}
			}
		};

		// A null or empty id sends no request and leaves the button unchanged.
		if (entityId != null && !entityId.isEmpty()) {
			Bundle arguments = new Bundle();
			arguments.putString("id", entityId);
			SupportCallBackStatusAsyncTaskPost callBackStatusAsyncTaskPost = new SupportCallBackStatusAsyncTaskPost(
					SupportSpecs.getInstance().getActivityInstance(),
					arguments, taskListener, false, true);

			callBackStatusAsyncTaskPost
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		}
	}

	// disableCallBackButton
	private void disableCallBackButton() {
		// Greys out the callback button with btn_disabled_color, shows the call requested label
		// and hides the disabled message.
		GradientDrawable gd = MZSelector.getInstance().getBackgroundToView(
				8,
				SupportSpecs
						.getInstance()
						.getActivityInstance()
						.getResources()
						.getColor(R.color.btn_disabled_color),
				"rectangle",
				0,
				SupportSpecs
						.getInstance()
						.getActivityInstance()
						.getResources()
						.getColor(R.color.btn_disabled_color));
		btn_callback_request.setBackground(gd);
		btn_callback_request.setEnabled(false);
		btn_callback_request.setText(LocalizationHelper.getInstance()
				.getLocaleString(
						SupportSpecs.getInstance().getActivityInstance(),
						R.string.locale_label_call_requested,
						R.string.label_call_requested));
		callBackDisabledTxt.setVisibility(View.GONE);

		// Marks the host activity's callback as initiated; initiateHandler checks this before it
		// polls.
		if (SupportConstants.IS_IN_COPY_MODE) {
			SupportCopyActivity.getInstance().setCallBackInitiated(true);
		} else {
			SupportNewActivity.getInstance().setCallBackInitiated(true);
		}

	}

	// enableCallBackButton
	private void enableCallBackButton() {
		// When the invalid-serial flag is Y and the status allows callbacks, the button is drawn
		// disabled, keeps the callback label, shows the disabled message, and the callback is
		// marked initiated. Otherwise the button is enabled in the save colour, the message is
		// hidden, and the callback is marked not initiated.
		if (isInvalidSerialCheckBoxChecked()
				&& (SupportProductDetails.getInstance().getServiceEntity() != null
						&& SupportProductDetails.getInstance()
								.getServiceEntity().getEntityStatus() != null && (SupportProductDetails
						.getInstance().getServiceEntity().getEntityStatus()
						.equalsIgnoreCase("Open-Need Info")
						|| SupportProductDetails.getInstance()
								.getServiceEntity().getEntityStatus()
								.equalsIgnoreCase("Open")
						|| SupportProductDetails.getInstance()
								.getServiceEntity().getEntityStatus()
								.equalsIgnoreCase("Pending") || SupportProductDetails
						.getInstance().getServiceEntity().getEntityStatus()
						.equalsIgnoreCase("NeedInfo")))) {

			GradientDrawable gd = MZSelector.getInstance()
					.getBackgroundToView(
							8,
							SupportSpecs
									.getInstance()
									.getActivityInstance()
									.getResources()
									.getColor(R.color.btn_disabled_color),
							"rectangle",
							0,
							SupportSpecs
									.getInstance()
									.getActivityInstance()
									.getResources()
									.getColor(R.color.btn_disabled_color));

			btn_callback_request.setBackground(gd);
			btn_callback_request.setEnabled(false);
			btn_callback_request.setText(LocalizationHelper.getInstance()
					.getLocaleString(
							SupportSpecs.getInstance().getActivityInstance(),
							R.string.label_button_callback,
							R.string.button_callback));
			callBackDisabledTxt.setVisibility(View.VISIBLE);

			if (SupportConstants.IS_IN_COPY_MODE) {
				SupportCopyActivity.getInstance().setCallBackInitiated(true);
			} else {
				SupportNewActivity.getInstance().setCallBackInitiated(true);
			}

		} else {
			GradientDrawable gd = MZSelector.getInstance().getBackgroundToView(
					8,
					SupportSpecs
							.getInstance()
							.getActivityInstance()
							.getResources()
							.getColor(R.color.save_button_background_color),
					"rectangle",
					0,
					SupportSpecs
							.getInstance()
							.getActivityInstance()
							.getResources()
							.getColor(R.color.save_button_background_color));
			btn_callback_request.setBackground(gd);
			btn_callback_request.setEnabled(true);
			btn_callback_request.setText(LocalizationHelper.getInstance()
					.getLocaleString(
							SupportSpecs.getInstance().getActivityInstance(),
							R.string.label_button_callback,
							R.string.button_callback));
			callBackDisabledTxt.setVisibility(View.GONE);

			// Clearing the initiated flag means the next initiateHandler does not start polling.
			if (SupportConstants.IS_IN_COPY_MODE) {
				SupportCopyActivity.getInstance().setCallBackInitiated(false);
			} else {
				SupportNewActivity.getInstance().setCallBackInitiated(false);
			}

		}
	}

	/**
	 * True only when the first product of the first service request has extension Extn01 value Y,
	 * ignoring case; any null along that path gives false.
	 */
	private boolean isInvalidSerialCheckBoxChecked() {
		ServiceEntity entity = SupportProductDetails.getInstance()
				.getServiceEntity();

		if (entity != null && entity.getServiceRequests() != null
				&& entity.getServiceRequests().size() > 0
				&& entity.getServiceRequests().get(0) != null
				&& entity.getServiceRequests().get(0).getProduct() != null
				&& entity.getServiceRequests().get(0).getProduct().size() > 0
				&& entity.getServiceRequests().get(0).getProduct().get(0) != null
				&& entity.getServiceRequests().get(0).getProduct().get(0)
						.getExtension() != null
				&& entity.getServiceRequests().get(0).getProduct().get(0)
						.getExtension().getExtn01Value() != null
				&& entity.getServiceRequests().get(0).getProduct().get(0)
						.getExtension().getExtn01Value()
						.equalsIgnoreCase("Y")) {
			return true;
		}
		return false;

	}

	/**
	 * Sends a callback request for the given id and shows a localized success or failure dialog.
	 * On success it disables the button and starts polling. On failure it clears the initiated
	 * flag on SupportNewActivity and then sets up the button again.
	 */
	public void getCallBackRequest(String requestId) {

		AsyncTaskListener taskListener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {
				if (response != null && response.getMeta() != null
						&& response.getMeta().getStatus() != null
						&& response.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {

					CommonUtilities.getInstance().showDialog(
							SupportSpecs.getInstance().getActivityInstance(),
							SupportSpecs.getInstance().getActivityInstance()
									.getString(R.string.call_back_success_msg),
							SupportSpecs.getInstance().getActivityInstance()
									.getString(R.string.info),
							LocalizationHelper.getInstance()
									.getLocaleMessageString(
											SupportSpecs
													.getInstance()
													.getActivityInstance()
													.getString(
															R.string.locale_call_back_success_msg),
											SupportSpecs
													.getInstance()
													.getActivityInstance()
													.getString(
															R.string.call_back_success_msg)),
							SupportSpecs.getInstance().getActivityInstance()
									.getString(R.string.ok));
					// The button is disabled before initiateHandler runs, so the initiated flag it
					// checks is already true.
					disableCallBackButton();
					initiateHandler();
				} else {

					CommonUtilities.getInstance().showDialog(
							SupportSpecs.getInstance().getActivityInstance(),
							SupportSpecs.getInstance().getActivityInstance()
									.getString(R.string.call_back_failure_msg),
							SupportSpecs.getInstance().getActivityInstance()
									.getString(R.string.info),
							LocalizationHelper.getInstance()
									.getLocaleMessageString(
											SupportSpecs
													.getInstance()
													.getActivityInstance()
													.getString(
															R.string.locale_call_back_failure_msg),
											SupportSpecs
													.getInstance()
													.getActivityInstance()
													.getString(
															R.string.call_back_failure_msg)),
							SupportSpecs.getInstance().getActivityInstance()
									.getString(R.string.ok));
					SupportNewActivity.getInstance().setCallBackInitiated(false);
					enableCallBackButton();

				}
			}
		};

		// A null or empty id sends nothing.
		if (requestId != null && !requestId.isEmpty()) {

			Bundle arguments = new Bundle();
			arguments.putString("id", requestId);
			SupportRequestCallBackAsyncTaskPost requestCallBackAsyncTaskPost = new SupportRequestCallBackAsyncTaskPost(
					SupportSpecs.getInstance().getActivityInstance(),
					arguments, taskListener, false, true);

			// The request runs on the shared AsyncTaskManager pool, and its result reaches
			// taskListener.
			requestCallBackAsyncTaskPost
					.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
		}
	}

	// Returns the value of the given attribute of the first active client
	// meta with the given code
	private String getAllowVales(ClientMeta[] metas, String metaCode,
			String attributeCode) {
		// Example: given an inactive CALLBACK_DEALERLIST meta and then an active one whose
		// dealerList is D10,D20, the result is D10,D20. The search stops at the first active meta
		// with a matching code, even if that meta lacks the attribute, and then returns null.
		String values = null;
		if (metaCode == null || attributeCode == null) {
			return null;
		}
		if (metas != null && metas.length > 0) {
			for (int index = 0; index < metas.length; index++) {
				ClientMeta meta = metas[index];
				if (meta != null && meta.getCode() != null
						&& meta.getCode().equalsIgnoreCase(metaCode)
						&& meta.getIsActive() != null
						&& meta.getIsActive().equalsIgnoreCase("Y")) {
					List<ClientMetaAttribute> ClientMetaAttributes = meta
							.getAttributes();
					if (ClientMetaAttributes != null
							&& ClientMetaAttributes.size() > 0) {
						for (int i = 0; i < ClientMetaAttributes.size(); i++) {
							if (ClientMetaAttributes.get(i) != null
									&& ClientMetaAttributes.get(i)
											.getCode() != null
									&& ClientMetaAttributes.get(i)
											.getCode()
											.equalsIgnoreCase(attributeCode)) {
								// A matching attribute with a null value also ends the search, and
								// null is returned.
								if (ClientMetaAttributes.get(i).getValue() != null) {
									values = ClientMetaAttributes.get(i)
											.getValue();
								}
								break;
							}
						}
					}
					break;
				}
			}
		}
		return values;
	}

	/**
	 * Matching ignores case, and null or empty inputs give false.
	 */
	private boolean isExist(String code, String allowedValues) {
		if (code == null || code.isEmpty() || allowedValues == null
				|| allowedValues.isEmpty()) {
			return false;
		}
		// The list is split on commas without trimming. For example, D10, D20 does not match D20,
		// because the second entry is D20 with a leading space.
		String[] allowedVal = allowedValues.split(",");
		if (allowedVal == null || allowedVal.length <= 0) {
			return false;
		}

		for (String value : allowedVal) {
			if (value != null && value.equalsIgnoreCase(code)) {
				return true;
			}
		}
		return false;
	}
}
