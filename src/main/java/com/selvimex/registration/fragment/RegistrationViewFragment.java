/*
 * Displays one product registration as an expandable list of section headers whose child rows open
 * detail fragments. onCreateView builds the list and the footer Edit button. If the device is
 * online, setStatusandTitle reads the record id from the intent's "regViewBundle" extra and starts
 * ProductDetailsAyncTaskPost; the parsed record later arrives through handleProductDetails, which
 * stores it in the ProductRegistrationDetails singleton, refreshes the status label and Edit
 * button and rebuilds the options menu. Group and child taps are routed by list position to
 * separate mappings for normal and related view mode, chosen by the static
 * RegistrationConstants.IS_RELATED_VIEW_MODE flag. The fragment also writes directly to static
 * action bar views of RegistrationViewActivity and RegistrationRelatedActivity and publishes
 * itself through a static instance field.
 */
package com.selvimex.registration.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.adapter.ExpandableListAdapter;
import com.selvimex.registration.asynctaskpost.ProductDetailsAyncTaskPost;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.TextProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The hosting activity must have set up the static views of RegistrationViewActivity before
 * onCreateView runs, and in related mode those of RegistrationRelatedActivity as well, because
 * setUpActionBar and onResume dereference them directly.
 */
public class RegistrationViewFragment extends Fragment implements
		RegConstants {

	/**
	 * Status icon and status name; displayLocaleLabelsForStatus sets the icon's colour and the
	 * name's text from the record's status code.
	 */
	TextView textIconBesideStatus, text_status_registration_as_name;
	ExpandableListView expListView;

	/**
	 * Intent extras read by setStatusandTitle. That method runs only when the device is online, so
	 * in the offline path these stay null, and the Edit button handler allows for that.
	 */
	Bundle bundle;
	/**
	 * recordId is the bundle's "relatedId" in related mode and "productNumber" otherwise. Outside
	 * related mode, recordStatus starts from the bundle and is replaced by the status code of any
	 * registration already held by ProductRegistrationDetails.
	 */
	String recordId, recordStatus;
	

	/**
	 * Set to the newest fragment in onCreateView and never reset here, so getInstance returns null
	 * until the first onCreateView and afterwards the most recently created fragment.
	 */
	public static RegistrationViewFragment instance;
	ExpandableListAdapter listAdapter;
	/**
	 * Group titles in display order and each title's child rows, keyed by the title text.
	 * prepareListData rebuilds both from scratch, and onCreateView hands them to
	 * ExpandableListAdapter once.
	 */
	List<String> listDataHeader;
	HashMap<String, List<String>> listDataChild;
	/**
	 * Record parsed from the details response. It is null until handleProductDetails succeeds, so
	 * every options menu action first checks it and its id.
	 */
	ProductRegistration productRegistration;
	
	/**
	 * Child indices inside the registration group of the normal list. They match prepareListData
	 * one to one only when the purchase location contact feature adds its row; without it,
	 * goToChildFragments shifts positions 3 and 4 to match.
	 */
	final int CHILD_POSITION_PRODUCTINFORMATION = 0;
	final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
	final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
	final int CHILD_POSITION_PURCHASE_LOC_CONTACT=3;
	final int CHILD_POSITION_COMMENTS=4;
	final int CHILD_POSITION_ATTACHMENTS=5;

	/**
	 * Group indices of the normal list with the customer section shown. When the customer section
	 * is hidden, index 1 holds the warranty group instead, and goToParentFragments repeats the
	 * same check to open the warranty screen there.
	 */
	final int PARENT_POSITION_REGISTRATION_INFO = 0;
	final int PARENT_POSITION_CUSTOMER_INFO = 1;
	final int PARENT_POSITION_WARRANTY_INFO = 2;
	final int PARENT_POSITION_RELATED_INFO = 3;

	/**
	 * Footer button. featureFlagCheck decides its visibility, and displayLocaleLabelsForStatus
	 * also changes it for a Registered status.
	 */
	Button editBtn;
	
	
	/**
	 * Returns the static instance; see that field for when it is null.
	 */
	public static RegistrationViewFragment getInstance(){
		return instance;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_expandable_list_reg_view_summary, container,
				false);
		// Published before setStatusandTitle below starts the network request, so the static
		// reference is already in place while that request is running.
		instance=this;
		setUpActionBar();
		initializeViews(view);
		// Inflated with a null parent and without attaching, so the list owns its layout
		// parameters once it is added as a footer.
		View footerView = getActivity().getLayoutInflater()
				.inflate(R.layout.footer_button_layout, null, false);

		// The footer layout's save button is reused and restyled as Edit; displayLocaleLabels may
		// replace its label later.
		editBtn = (Button) footerView.findViewById(R.id.saveForm);
		editBtn.setText(R.string.EDIT_BUTTON_LABLE);
		editBtn.setBackgroundResource(R.drawable.background_button_edit);

		CXBranding.getInstance().setButtonColor(
				RegistrationSpecs.getInstance().getActivityInstance(), editBtn);

		// Added before setAdapter, which ListView required on platform versions before KitKat.
		expListView.addFooterView(footerView);

		// Needed for onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);
		// check for internet connection
		if (ConnectionManager.getInstance().isInternetAvailable(
				RegistrationSpecs.getInstance().getActivityInstance())) {
			setStatusandTitle();
		} else {

			CommonUtilities.getInstance().showDialog(
					RegistrationSpecs.getInstance().getActivityInstance(), "",
					"Info",
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg),
					RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
		}

		// preparing list data
		prepareListData();

		// The adapter receives the header list and child map built just above; prepareListData
		// must run first, or both would be null.
		listAdapter = new ExpandableListAdapter(getActivity(), listDataHeader,
				listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);

		// Group taps open screens for whole sections. The mapping differs by mode because the
		// related list has only a Registration group and a warranty group.
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
					goToRelatedParentFragments(groupPosition);
				} else {
					goToParentFragments(groupPosition);
				}

				// Returning false leaves the tap unconsumed, so the list still expands or
				// collapses the group after navigation starts.
				return false;
			}
		});

		// Only childPosition is passed on. This works because the registration group is the only
		// group that prepareListData gives any child rows.
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
					goToRelatedChildFragments(childPosition);
				} else {
					goToChildFragments(childPosition);
				}
				return false;
			}
		});

		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The footer Edit button opens the id from the bundle, read here when it was not
				// read on load. The Edit menu item uses the loaded record's id instead.
				String editId = recordId;
				if (editId == null && getActivity().getIntent().getBundleExtra("regViewBundle") != null) {
					// The key depends on the mode at click time: "relatedId" in related view and
					// "productNumber" otherwise, the same keys setStatusandTitle reads.
					editId = getActivity().getIntent().getBundleExtra("regViewBundle").getString(RegistrationConstants.IS_RELATED_VIEW_MODE ? "relatedId" : "productNumber");
				}
				// Set before openInEditMode so the edit screen opened by RegistrationActionHandler
				// sees the static flag. The second argument is 0 both here and in the menu's edit
				// item.
				RegistrationConstants.IS_IN_EDIT_MODE = true;
				RegistrationActionHandler.getInstance().openInEditMode(
						editId, 0);

			}
		});
        
		// Runs after the button text was set from resources, so a localized label, when one is
		// available, takes the place of the resource string.
		displayLocaleLabels();

		// Attached to the root view so the hardware back key closes the activity; see
		// addBackKeyListener.
		addBackKeyListener(view);
		
		// Called last, so it decides the Edit button's visibility for this pass and overrides any
		// hide that displayLocaleLabelsForStatus applied for a Registered status during
		// setStatusandTitle.
		featureFlagCheck();

		return view;
	}

	
	/**
	 * Configures the hosting activity's close icon and title taps. The view activity's icon is set
	 * in both modes. In related mode, the related activity's icon closes this activity and then
	 * resets the view activity's icon to the left arrow.
	 */
	private void setUpActionBar()
	{	RegistrationViewActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
		if (RegistrationConstants.IS_RELATED_VIEW_MODE){
			
			RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
			RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getActivity().finish();
						RegistrationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
					}
				});
			// An empty listener replaces any earlier title click handler, so tapping the title
			// does nothing while this screen is shown.
			RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					}
				});
			
			// Hides the related activity's spinner; onResume hides the spinners again in both
			// modes.
			RegistrationRelatedActivity.layout_spinner.setVisibility(View.GONE);
		
	     }
		else
		{
		RegistrationViewActivity.text_back_arrow_img.setText(R.string.REGISTRATION_ICON_BESIDE_TITLE_CROSS2);
		RegistrationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		
		RegistrationViewActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		}
	}
	
	/**
	 * Decides whether the Edit button is shown. For example, suppose the bundle status is Draft
	 * but the loaded status code is Registered. The first check asks AccessControlManager about
	 * REGISTRATION_EDIT for status Registered; if allowed, the button stays visible only if
	 * REGISTRATION_EDIT_REGISTERED is also allowed, and otherwise becomes INVISIBLE. Without a
	 * "regViewBundle" extra the visibility is left unchanged, except that related mode always
	 * hides it.
	 */
	private void featureFlagCheck()
	{
		// Reads the bundle through the activity held by RegistrationSpecs rather than through
		// getActivity(), so the result depends on that activity's intent.
		Bundle b=RegistrationSpecs.getInstance().getActivityInstance().getIntent().getBundleExtra("regViewBundle");
		if (b != null) {
			String status = b.getString("recordStatus");
			// A status already loaded into ProductRegistrationDetails takes precedence over the
			// one passed in the bundle.
			if(ProductRegistrationDetails.getInstance().getProductRegistration()!=null&&ProductRegistrationDetails.getInstance().getProductRegistration().getStatusCode()!=null){
				status =  ProductRegistrationDetails.getInstance().getProductRegistration().getStatusCode();
			}
			if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_EDIT","REGISTRATION_EDIT_STATUS",status))
			{
				editBtn.setVisibility(View.VISIBLE);
				if(status!=null&&status.equalsIgnoreCase("Registered"))
				{
					if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT_REGISTERED",null,null)){
						editBtn.setVisibility(View.VISIBLE);
					}else{
						editBtn.setVisibility(View.INVISIBLE);
					}
				}
			}
			else{
				// INVISIBLE rather than GONE keeps the footer's space in the list while hiding the
				// button.
				editBtn.setVisibility(View.INVISIBLE);				
			}
		}
		if(RegistrationConstants.IS_RELATED_VIEW_MODE)
		{	
			editBtn.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Finds the fixed views, sets the icon typeface and sets up the progress bar. It must run
	 * before the footer is attached, because expListView is assigned here.
	 */
	private void initializeViews(View view) {

		// The status icon is text drawn in this asset font, which is why
		// displayLocaleLabelsForStatus colours it with setTextColor.
		Typeface typeFace = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/ccmize.ttf");

		textIconBesideStatus = (TextView) view
				.findViewById(R.id.img_circle_beside_status);
		textIconBesideStatus.setTypeface(typeFace);

		text_status_registration_as_name = (TextView) view
				.findViewById(R.id.text_status_registration_as_name);

		// get the listview
		expListView = (ExpandableListView) view.findViewById(R.id.lvExp);

		// The progress bar is fixed at 50 with matching text; nothing in this class updates it
		// afterwards.
		TextProgressBar mProgress = (TextProgressBar) view
				.findViewById(R.id.text_progresssbar);
		mProgress.setText(getResources().getString(
				R.string.PROGRESS_50_PERSNT));
		mProgress.setProgressDrawable(getResources().getDrawable(
				R.drawable.progressbarlargepercentage));
		mProgress.setProgress(50);

	}

	/**
	 * Replaces the Edit label only when LocalizationHelper returns a value for the key; a null
	 * keeps the resource string set in onCreateView.
	 */
	private void displayLocaleLabels() {
		
		if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT)) != null) {
			editBtn.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_BUTTON_EDIT)));
		}
	}

	/**
	 * Reads the intent's "regViewBundle", updates the status label from the best status known so
	 * far and starts the details request. With no bundle it does nothing, and recordId stays null.
	 * In related mode the status comes only from the bundle's "relatedIdStatus".
	 */
	public void setStatusandTitle() {
		if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
			// In related mode this hides the normal view activity's spinner, while setUpActionBar
			// hides the related activity's spinner.
			RegistrationViewActivity.layout_spinner
					.setVisibility(View.GONE);
			bundle = getActivity().getIntent().getBundleExtra(
					"regViewBundle");
			if (bundle != null) {
				recordId = bundle.getString("relatedId");
				recordStatus = bundle.getString("relatedIdStatus");
				displayLocaleLabelsForStatus(recordStatus);

				getProductDetails(recordId);

			}

		} else {
			bundle = getActivity().getIntent().getBundleExtra(
					"regViewBundle");
			if (bundle != null) {
				recordId = bundle.getString("productNumber");
				recordStatus = bundle.getString("recordStatus");

				// A registration already held by the singleton, for example from an earlier load,
				// supplies the status shown until the new response arrives.
				if (ProductRegistrationDetails
						.getInstance()
						.getProductRegistration() != null
						&& ProductRegistrationDetails
								.getInstance()
								.getProductRegistration()
								.getStatusCode() != null) {
					recordStatus = ProductRegistrationDetails
							.getInstance()
							.getProductRegistration()
							.getStatusCode();
				}

				displayLocaleLabelsForStatus(recordStatus);

				// The request runs asynchronously, so handleProductDetails may replace the label
				// set above when the response comes back.
				getProductDetails(recordId);
			}

		}
	}

	/**
	 * display locale labels for corresponding status
	 * 
	 * @param status
	 */
	private void displayLocaleLabelsForStatus(String status) {
		// A null status leaves both status views untouched.
		if (status == null) {
			return;
		}
		// Matching is case-insensitive and stops at the first matching branch; an unrecognised
		// status changes nothing. In each localized branch the text is replaced only when a
		// translation exists, but the colour, where a branch sets one, is applied either way.
		if (status != null && status.equalsIgnoreCase("Draft")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_DRAFT)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_DRAFT)));
				
			}
			textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_draft));
			
		} else if (status.equalsIgnoreCase("Deleted")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_DELETED)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_DELETED)));
			}
			textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_deleted));
		} else if (status.equalsIgnoreCase("Stolen")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_STOLEN)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_STOLEN)));
				
			}
			textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_stolen));
			
		} else if (status.equalsIgnoreCase("Rejected")) {
			
			// Rejected shows the raw status string and keeps the icon's current colour.
			text_status_registration_as_name.setText(status);
			
		} else if (status.equalsIgnoreCase("Transferred")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_TRANSFER)));
			}
			textIconBesideStatus.setTextColor(getResources().getColor(R.color.gray));
		} else if (status.equalsIgnoreCase("Replaced")) {
			// Replaced and ReOpen set only the text and leave the icon colour as it was.
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_REPLACE)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_REPLACE)));
				
			}
		} else if (status.equalsIgnoreCase("ReOpen")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_REOPEN)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_REOPEN)));
			}
		} else if (status.equalsIgnoreCase("Registered")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_REGISTERED)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_REGISTERED)));
				// The button is hidden here only when the Registered translation exists.
				// featureFlagCheck runs after this in both onCreateView and handleProductDetails
				// and can make the button visible again.
				editBtn.setVisibility(View.INVISIBLE);
			}
			textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_registered));
			
		} else if (status.equalsIgnoreCase("Pending")) {
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(R.string.REGISTRATION_LABEL_PENDING)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_PENDING)));
			}
			textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_pending));
		} else if (status.equalsIgnoreCase("NeedInfo")
				|| status.equalsIgnoreCase("Need Info")) {
			// Both spellings, with and without the space, map to the same label and colour.
			if (LocalizationHelper.getInstance().getLabelDisplayValue(
					getResources().getString(
							R.string.REGISTRATION_LABEL_NEED_INFO_STATUS)) != null) {
				text_status_registration_as_name
						.setText(LocalizationHelper
								.getInstance()
								.getLabelDisplayValue(
										getResources()
												.getString(
														R.string.REGISTRATION_LABEL_NEED_INFO_STATUS)));
			}
			textIconBesideStatus.setTextColor(getResources().getColor(R.color.status_need_info));
		}
	}

	/**
	 * Starts ProductDetailsAyncTaskPost on MizeAsyncTask's shared thread pool through
	 * executeOnExecutor, passing the record id as the product number.
	 */
	private void getProductDetails(String productNumber) {
		new ProductDetailsAyncTaskPost(getActivity(), productNumber)
				.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

	}

	/**
	 * Processes the details response. When status is true, response is a JSON array whose first
	 * element is the registration; when false, it is a Meta error body. Parse failures in either
	 * branch are printed and otherwise ignored, leaving the screen as it was.
	 */
	public void handleProductDetails(boolean status, String response) {
		try {
			if (status) {
                 
				String apiJson = null;
				// An empty array makes getJSONObject(0) throw JSONException, which the outer catch
				// handles, so nothing below runs.
				JSONArray jsonArray = new JSONArray(response);
				apiJson = jsonArray.getJSONObject(0).toString();
				

				// The record is stored in the shared ProductRegistrationDetails holder, which
				// setStatusandTitle and featureFlagCheck also read, and is then read back. The
				// field and the local variable both refer to what the holder returns.
				productRegistration = new Gson().fromJson(apiJson, ProductRegistration.class);
				ProductRegistrationDetails.getInstance().setProductRegistration(
						productRegistration);
				 productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                
				 ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

					// Records the view in the offline recents store under type
					// "ProductRegistrationWQ", with the view action code, the record serialised
					// back to JSON, and its created and updated dates.
					OfflineDataHelper dataHelper=new OfflineDataHelper();
					dataHelper.saveOrUpdateToRecents(RegistrationSpecs.getInstance().getActivityInstance(), ""+productRegistration.getId(),"ProductRegistrationWQ" , OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), new Gson().toJson(productRegistration), productRegistration.getCreatedDate(), productRegistration.getUpdatedDate());
				
				// Label, Edit visibility and menu are refreshed in this order. featureFlagCheck
				// reads the status from the holder just set, and invalidateOptionsMenu makes the
				// menu rebuild now that productRegistration is available.
				displayLocaleLabelsForStatus(productRegistration.getStatusCode());
				featureFlagCheck();
				RegistrationSpecs.getInstance().getActivityInstance().invalidateOptionsMenu();
			} else {
				try {
					// Shows only the first app message's short description; an empty message list
					// shows no dialog.
					Meta errorResponse= new Gson().fromJson(response, Meta.class);
					if (errorResponse != null) {
						if (errorResponse.getAppMessages().size() > 0) {
							CommonUtilities.getInstance().showDialog(
									RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance
											.getString(R.string.REGISTRATION_INFO),
									errorResponse.getAppMessages().get(0).getShortDesc(),
									RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
						}
					}
				} catch (JsonSyntaxException jsonSyntaxException) {
					jsonSyntaxException.printStackTrace();
				}
			}

		} catch (JSONException JSONException) {
			JSONException.printStackTrace();
		}

	}

	/**
	 * Restores the host activity's action bar views each time the fragment resumes. Outside
	 * related mode, the record id text is set to the bundle's "productNumber" and is left
	 * untouched when that value is missing.
	 */
	@Override
	public void onResume() {
		if (RegistrationConstants.IS_RELATED_VIEW_MODE){
			RegistrationRelatedActivity.layout_spinner .setVisibility(View.GONE);
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.GONE);
		}else{
			RegistrationViewActivity.layout_spinner.setVisibility(View.GONE);
			RegistrationViewActivity.layout_up_spinner .setVisibility(View.VISIBLE);
			RegistrationViewActivity.text_up_spinner_img.setVisibility(View.GONE);
			if(getActivity().getIntent().getBundleExtra("regViewBundle")!=null && getActivity().getIntent().getBundleExtra("regViewBundle").getString("productNumber")!=null){
				RegistrationViewActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("productNumber"));
			}
		}
		
		super.onResume();
	}

	/**
	 * Opens the screen for a tapped row of the registration group. Only the product information
	 * screen receives the intent's bundle; registration and additional information get an empty
	 * Bundle, and the remaining screens are opened without arguments.
	 */
	private void goToChildFragments(int childPositon) {
		Bundle args = new Bundle();
		switch (childPositon) {
		case CHILD_POSITION_PRODUCTINFORMATION:

			RegistrationProductDetailsFragment prFragment = new RegistrationProductDetailsFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), prFragment,
					getActivity().getIntent().getBundleExtra("regViewBundle"));
			break;

		case CHILD_POSITION_REGISTRATIONINFORMATION:
			RegistrationDetailsFragment regFragment = new RegistrationDetailsFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), regFragment, args);

			break;
		case CHILD_POSITION_ADDITIONALINFORMATION:
			RegistrationViewAdditionalInfoFragment additionalInfoFragment = new RegistrationViewAdditionalInfoFragment();
            NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), additionalInfoFragment, args);

			break;
			
		// With the purchase location feature on, position 3 is Purchase Location Contact. With it
		// off, prepareListData omits that row, so position 3 is Comments. Example with the feature
		// off: the rows are Product, Registration, Additional, Comments, Attachments, so tapping
		// Comments gives 3 and opens the comments screen.
		case CHILD_POSITION_PURCHASE_LOC_CONTACT:
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
			{
				RegViewPurchaseLocationContactFragment purchasecontFrag=new RegViewPurchaseLocationContactFragment();
				 NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(),
							getFragmentManager(), getFragmentManager().beginTransaction(), purchasecontFrag);

			}else
			{
				RegistrationViewCommentsDetailsFragment registrationViewCommentsDetailsFragment = new RegistrationViewCommentsDetailsFragment();
				 NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(),
							getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewCommentsDetailsFragment);


			}
			break;
			
		// The same shift applies: position 4 is Comments with the feature on and Attachments with
		// it off.
		case CHILD_POSITION_COMMENTS:
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
			{
				RegistrationViewCommentsDetailsFragment registrationViewCommentsDetailsFragment = new RegistrationViewCommentsDetailsFragment();
				 NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(),
							getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewCommentsDetailsFragment);
			}else
			{

				RegistrationViewAttachmentDetails registrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
				 NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(),
							getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewAttachmentDetails);

			}
			break;
			
		// Position 5 exists only when the feature adds the sixth row, so otherwise nothing happens
		// here.
		case CHILD_POSITION_ATTACHMENTS:
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
			{
				RegistrationViewAttachmentDetails registrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
				 NavigationHandler.getInstance().navigateToFragment(
							RegistrationSpecs.getInstance().getContainerID(),
							getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewAttachmentDetails);
			}
			
			break;
		}
	}

	/**
	 * Child routing for the related list, whose registration group has four rows: product
	 * information, registration information, comments and attachments.
	 */
	private void goToRelatedChildFragments(int childPositon) {
		Bundle args = new Bundle();
		switch (childPositon) {
		case CHILD_POSITION_PRODUCTINFORMATION:

			RegistrationProductDetailsFragment prFragment = new RegistrationProductDetailsFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), prFragment,
					getActivity().getIntent().getBundleExtra("regViewBundle"));

			break;

		case CHILD_POSITION_REGISTRATIONINFORMATION:
			RegistrationDetailsFragment regFragment = new RegistrationDetailsFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), regFragment, args);

			break;
			
		// the related view lists comments and attachments right after registration information
		case 2:
			RegistrationViewCommentsDetailsFragment registrationViewCommentsDetailsFragment = new RegistrationViewCommentsDetailsFragment();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewCommentsDetailsFragment);

			break;
		case 3:
			RegistrationViewAttachmentDetails RegistrationViewAttachmentDetails = new RegistrationViewAttachmentDetails();
			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), RegistrationViewAttachmentDetails);
			break;
		}
	}

	/**
	 * In the related list, group 1 is the warranty group, so the customer constant's value of 1
	 * opens the warranty screen. Group 0 only expands or collapses.
	 */
	private void goToRelatedParentFragments(int parentPosition) {

		switch (parentPosition) {
		case PARENT_POSITION_CUSTOMER_INFO:
			RegistrationWarrantyDetailFragment warrantDetailFragment = new RegistrationWarrantyDetailFragment();
            NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), warrantDetailFragment);

			break;
		}
	}

	/**
	 * Group 0 only expands or collapses. Group 1 opens warranty instead of customer details when
	 * the customer section is hidden for a logged-in customer, matching the headers
	 * prepareListData built.
	 */
	private void goToParentFragments(int parentPosition) {
		switch (parentPosition) {
		case PARENT_POSITION_REGISTRATION_INFO:
			break;
		case PARENT_POSITION_CUSTOMER_INFO:
			if (AccessControlManager
					.getInstance()
					.isFeatureIncluded(
							RegistrationSpecs.getInstance()
									.getActivityInstance(),
							"REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")
					&& RegistrationActionHandler.getInstance()
							.isCustomerLoggedIn()) {
				
				RegistrationWarrantyDetailFragment warrantyDetailFragment = new RegistrationWarrantyDetailFragment();
				NavigationHandler.getInstance().navigateToFragment(
								RegistrationSpecs.getInstance().getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								warrantyDetailFragment,
								getActivity().getIntent().getBundleExtra(
										"regViewBundle"));
			} else {
				
				RegistrationCustomerDetailsFragment customerDetailsFragment = new RegistrationCustomerDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(
								RegistrationSpecs.getInstance().getContainerID(),
								getFragmentManager(),
								getFragmentManager().beginTransaction(),
								customerDetailsFragment,
								getActivity().getIntent().getBundleExtra(
										"regViewBundle"));

			}
			break;
		case PARENT_POSITION_WARRANTY_INFO:
			RegistrationWarrantyDetailFragment warrantDetailFragment = new RegistrationWarrantyDetailFragment();
            NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), warrantDetailFragment,
					getActivity().getIntent().getBundleExtra("regViewBundle"));
			break;
		// Opens the related records list with the intent's bundle. This group exists only in the
		// list built when both related access and the related feature are present.
		case PARENT_POSITION_RELATED_INFO:
			RegistrationViewRelatedFragment registrationViewRelatedFragment = new RegistrationViewRelatedFragment();

			NavigationHandler.getInstance().navigateToFragment(
					RegistrationSpecs.getInstance().getContainerID(),
					getFragmentManager(), getFragmentManager().beginTransaction(), registrationViewRelatedFragment,
					getActivity().getIntent().getBundleExtra("regViewBundle"));
			break;
		}
	}

	/**
	 * Every menu action uses the record loaded by handleProductDetails and does nothing before it
	 * arrives. Delete and edit still report the item as handled in that case, while copy, stolen
	 * and replace fall through and return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		String recordId;
		if (item.getItemId() == R.id.register_delete) {
			if (productRegistration != null&&productRegistration.getId()!=null) {
				recordId=String.valueOf(productRegistration.getId());
			    RegistrationActionHandler.getInstance().confirmDelete(recordId);
			}
			return true;
		} else if (item.getItemId() == R.id.register_edit) {
			if (productRegistration != null&&productRegistration.getId()!=null) {
				// Unlike the footer button, this edit path ignores the intent bundle and opens the
				// loaded record's id converted to a string.
				RegistrationConstants.IS_IN_EDIT_MODE = true;
				recordId=String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInEditMode(recordId, 0);
			}
			return true;
		} else if (item.getItemId() == R.id.register_copy) {
			if (productRegistration != null&&productRegistration.getId()!=null) {
				recordId=String.valueOf(productRegistration.getId());
			    RegistrationActionHandler.getInstance().openInCopyMode(recordId);
				return true;
			}
		} else if (item.getItemId() == R.id.registerview_stolen) {
			if (productRegistration != null&&productRegistration.getId()!=null) {
				// Stolen and replace receive the whole record rather than its id.
				RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
				return true;
			}
		} else if (item.getItemId() == R.id.registerview_replace) {
			if (productRegistration != null&&productRegistration.getId()!=null) {
				RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
				return true;
			}
		}
		
		return false;
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {

		// Builds headers and children for one of three lists. In related view mode: a Registration
		// group with four rows and an empty warranty group. In normal mode with
		// REGISTRATION_RELATED access and the related feature: four fixed English headers and five
		// or six rows. Otherwise: localized headers in two or three groups. Only the registration
		// group ever gets child rows.
		if (RegistrationConstants.IS_RELATED_VIEW_MODE) {
			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();

			listDataHeader.add("Registration");
			listDataHeader.add("WARANTY");
            
			List<String> registrarionInfo = new ArrayList<String>();
			registrarionInfo.add("Product Information");
			registrarionInfo.add("Registration Information");
			registrarionInfo.add("Comments");
			registrarionInfo.add("Attachments");
            

			List<String> warrantyInfo = new ArrayList<String>();
		
			// Children are keyed by header text, so the headers in one list must be distinct;
			// otherwise a later put would replace an earlier group's rows.
			listDataChild.put(listDataHeader.get(0), registrarionInfo);
			listDataChild.put(listDataHeader.get(1), warrantyInfo);

		} else if (AccessControlManager.getInstance().isAccessAllowed(
				RegistrationSpecs.getInstance().getActivityInstance(),
				"REGISTRATION_RELATED", null, null)
				&& AccessControlManager
						.getInstance()
						.isFeatureIncluded(
								RegistrationSpecs.getInstance()
										.getActivityInstance(),
								"FEATURE_REGISTRATION_RELATED")) {

			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();

			listDataHeader.add("Registration");
			listDataHeader.add("Customer");
			listDataHeader.add("WARANTY");
			listDataHeader.add("RELATED");
			List<String> registrarionInfo = new ArrayList<String>();
			registrarionInfo.add("Product Information");
			registrarionInfo.add("Registration Information");
			registrarionInfo.add("Additional Information");
			// Optional row inserted before Comments. When present, it moves Comments and
			// Attachments from positions 3 and 4 to 4 and 5, which goToChildFragments accounts
			// for.
			if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN"))
			{
			registrarionInfo.add("Purchase Location Contact");
			}
			registrarionInfo.add("Comments");
			registrarionInfo.add("Attachments");

			List<String> customerInfo = new ArrayList<String>();
			
			List<String> warrantyInfo = new ArrayList<String>();
			
			List<String> relationshipInfo = new ArrayList<String>();
			

			listDataChild.put(listDataHeader.get(0), registrarionInfo);
			listDataChild.put(listDataHeader.get(1), customerInfo);
			listDataChild.put(listDataHeader.get(2), warrantyInfo);
			listDataChild.put(listDataHeader.get(3), relationshipInfo);
		} else {
			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();

			// Each title is resolved by LocalizationHelper.getLocaleString from a locale key
			// resource and a default label resource, both read from the main activity's resources.
			listDataHeader.add(LocalizationHelper.getInstance().getLocaleString(
					RegistrationSpecs.getInstance().getMainActivityInstance()
							.getResources()
							.getString(R.string.reg_section_locale_label_registration),
					RegistrationSpecs
							.getInstance()
							.getMainActivityInstance()
							.getResources()
							.getString(R.string.reg_section_label_registration)));

			// Same condition as in goToParentFragments: for a logged-in customer with the hide
			// feature, the list has only Registration and warranty, so warranty sits at group 1.
			if (AccessControlManager
					.getInstance()
					.isFeatureIncluded(
							RegistrationSpecs.getInstance()
									.getActivityInstance(),
							"REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")
					&& RegistrationActionHandler.getInstance()
							.isCustomerLoggedIn()) {

				listDataHeader.add(LocalizationHelper
						.getInstance()
						.getLocaleString(
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.REGISTRATION_LABEL_WARANTY),
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.reg_section_label_warranty)));
			} else {
				listDataHeader.add(LocalizationHelper
						.getInstance()
						.getLocaleString(
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.REGISTRATION_LABEL_CUSTOMER),
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.reg_section_label_customer)));
				listDataHeader.add(LocalizationHelper
						.getInstance()
						.getLocaleString(
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.REGISTRATION_LABEL_WARANTY),
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.reg_section_label_warranty)));
			}

			// Rows are added in the order goToChildFragments expects: product, registration,
			// additional, the optional purchase location contact, comments, attachments.
			List<String> registrarionInfo = new ArrayList<String>();
			registrarionInfo
					.add(LocalizationHelper
							.getInstance()
							.getLocaleString(
									RegistrationSpecs
											.getInstance()
											.getMainActivityInstance()
											.getResources()
											.getString(
													R.string.reg_section_locale_label_product_information),
									RegistrationSpecs
											.getInstance()
											.getMainActivityInstance()
											.getResources()
											.getString(
													R.string.reg_section_label_product_information)));
			registrarionInfo
					.add(LocalizationHelper
							.getInstance()
							.getLocaleString(
									RegistrationSpecs
											.getInstance()
											.getMainActivityInstance()
											.getResources()
											.getString(
													R.string.reg_section_locale_label_registration_information),
									RegistrationSpecs
											.getInstance()
											.getMainActivityInstance()
											.getResources()
											.getString(
													R.string.reg_section_label_registration_information)));
			registrarionInfo
					.add(LocalizationHelper
							.getInstance()
							.getLocaleString(
									RegistrationSpecs
											.getInstance()
											.getMainActivityInstance()
											.getResources()
											.getString(
													R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION),
									RegistrationSpecs
											.getInstance()
											.getMainActivityInstance()
											.getResources()
											.getString(
													R.string.reg_section_label_additional_information)));
			if (AccessControlManager
					.getInstance()
					.isFeatureIncluded(
							RegistrationSpecs.getInstance()
									.getActivityInstance(),
							"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				registrarionInfo
				.add(LocalizationHelper
						.getInstance()
						.getLocaleString(
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT),
								RegistrationSpecs
										.getInstance()
										.getMainActivityInstance()
										.getResources()
										.getString(
												R.string.reg_section_label_purchase_location_contact)));
			}
			registrarionInfo
			.add(LocalizationHelper
					.getInstance()
					.getLocaleString(
							RegistrationSpecs
									.getInstance()
									.getMainActivityInstance()
									.getResources()
									.getString(
											R.string.REGISTRATION_LABEL_COMMENTS),
							RegistrationSpecs
									.getInstance()
									.getMainActivityInstance()
									.getResources()
									.getString(
											R.string.reg_section_label_comments)));
			registrarionInfo
			.add(LocalizationHelper
					.getInstance()
					.getLocaleString(
							RegistrationSpecs
									.getInstance()
									.getMainActivityInstance()
									.getResources()
									.getString(
											R.string.REGISTRATION_LABEL_ATTACHMENTS),
							RegistrationSpecs
									.getInstance()
									.getMainActivityInstance()
									.getResources()
									.getString(
											R.string.reg_section_label_Attachments)));
			
			List<String> customerInfo = new ArrayList<String>();
			List<String> warrantyInfo = new ArrayList<String>();

			// The customer and warranty groups get empty lists, so a tap on either only triggers
			// the navigation in goToParentFragments.
			listDataChild.put(listDataHeader.get(0), registrarionInfo);

			if (AccessControlManager
					.getInstance()
					.isFeatureIncluded(
							RegistrationSpecs.getInstance()
									.getActivityInstance(),
							"REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")
					&& RegistrationActionHandler.getInstance()
							.isCustomerLoggedIn()) {

				listDataChild.put(listDataHeader.get(1), warrantyInfo);
			} else {

				listDataChild.put(listDataHeader.get(1), customerInfo);
				listDataChild.put(listDataHeader.get(2), warrantyInfo);
			}

		}
	}
	
	/**
	 * Closes the activity on the hardware back key while this fragment's root view has focus.
	 */
	public void addBackKeyListener(View view)
	{
		// The root view must be focusable in touch mode and hold focus; otherwise its
		// OnKeyListener would not receive key events.
		view.setFocusableInTouchMode(true);
		view.requestFocus(); 
		view.setOnKeyListener( new View.OnKeyListener()
	    { 
	        @Override 
	        public boolean onKey( View v, int keyCode, KeyEvent event )
	        { 
	            // Acts only on ACTION_UP, so one press calls finish once; returning true consumes
	            // the up event.
	            if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP )
	            { 
	                getActivity().finish();
	                return true; 
	            } 
	            return false; 
	        } 
	    });		
	}

}
