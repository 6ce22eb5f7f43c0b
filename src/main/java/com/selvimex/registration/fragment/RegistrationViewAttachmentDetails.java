/*
 * Displays the attachments page of a product registration being viewed, inside a paged section
 * header that links to the other registration pages. onCreateView wires everything in a fixed
 * order: setting up the action bar fills dropDownItems, views are located, the section header is
 * inflated with its spinner, then the shared ProductRegistrationDetails record is read and its
 * attachments are fetched. A DownloadAttachment task pulls each attachment on a worker thread into
 * mMapImages, keyed by file name. When it finishes, it hands the map to AttachmentsView, whose
 * layout is added to llmainLayout. Navigation targets and the page count change with
 * IS_RELATED_VIEW_MODE and with the REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN
 * feature, which adds a separate purchase-location page.
 */
package com.selvimex.registration.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentsView;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One instance is created per visit: both the spinner and the arrows navigate by building new
 * fragments rather than reusing this one.
 */
public class RegistrationViewAttachmentDetails extends Fragment implements RegConstants {

	private LinearLayout imagesLayout;
	/**
	 * Reassigned by setUpSectionHeader after initializeViews, so these end up pointing at the
	 * arrows inside the inflated section header, which are the ones given click handlers and
	 * branding.
	 */
	private TextView leftArrow, rightArrow;
	/**
	 * Dropdown inside the section header that lists dropDownItems; choosing an entry navigates to
	 * that page.
	 */
	private ActionBarSpinner tv_spinner;
	TextView txt_reg_section_page_indicator;
	private BitmapManager bitmapManager;
	private ImageView imgPreview;
	/**
	 * The shared record from ProductRegistrationDetails, read in onCreateView; when it is null no
	 * attachments are fetched and the delete, edit and copy menu items do nothing.
	 */
	private ProductRegistration productRegistration;
	private HorizontalScrollView hscrollView;
	private TextView attachmentDetailsHeaderTxt;
	private TextView circle_Indicator1, circle_Indicator2, circle_Indicator3,
			circle_Indicator4, circle_Indicator5;
	/**
	 * Spinner positions for the six-entry list used when the separate purchase-location screen is
	 * enabled; with the five-entry list, positions 3 and 4 mean Comments and Attachments, which
	 * goToChildFragments resolves by checking the feature again.
	 */
	final int CHILD_POSITION_PRODUCTINFORMATION = 0;
	final int CHILD_POSITION_REGISTRATIONINFORMATION = 1;
	final int CHILD_POSITION_ADDITIONALINFORMATION = 2;
	final int CHILD_POSITION_PURCHASE_LOC_CONTACT = 3;
	final int CHILD_POSITION_COMMENTS = 4;
	final int CHILD_POSITION_ATTACHMENTS = 5;
	/**
	 * Spinner labels set by setUpActionBarData; their order must match the case numbers in
	 * goToChildFragments or goToRelatedChildFragments.
	 */
	String[] dropDownItems;
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();
	/**
	 * Serialized with Gson into the registration_form argument of the fragments opened from the
	 * first spinner positions.
	 */
	ProductRegistration registrationFormObj = new ProductRegistration();
	/**
	 * Backing list for the spinner adapter, copied from dropDownItems.
	 */
	ArrayList<String> filteredData = new ArrayList<String>();
	private LinearLayout mainLayout;
	LinearLayout llmainLayout;
	private LinearLayout ll_header_reg_view_attachment_details;
	private boolean showInwebView = true;
	/**
	 * Downloaded attachment bytes keyed by file name, filled on the worker thread in
	 * doInBackground and read in onPostExecute on the UI thread, which AsyncTask runs after the
	 * background work; two attachments with the same file name keep only the later one.
	 */
	private Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.registration_view_attachments, container, false);
		// Needed so onOptionsItemSelected receives the delete, edit and copy items.
		setHasOptionsMenu(true);
		// Must run before setUpSectionHeader because it fills dropDownItems, which
		// addingRegistrationChildSpinner copies into the spinner.
		setUpActionBar();
		// Must precede setUpSectionHeader, which attaches its header to
		// ll_header_reg_view_attachment_details found here.
		initializeViews(rootView);
		setUpSectionHeader();
		// Read after the header is built but before displayAttachmentDetails, which needs it.
		productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
		displayAttachmentDetails();
		// Branding and labels come last because they style and label attachmentDetailsHeaderTxt
		// and the arrows created by setUpSectionHeader.
		initBrandPropertiesObject();
		applyBranding();
		displayLocaleLabels(rootView);
		return rootView;
	}

	/**
	 * setUpActionBarData method to set up data in ActionBar
	 * 
	 */
	private void setUpActionBarData() {
		// Writes into static views of whichever host activity is active; the related view uses
		// RegistrationRelatedActivity and offers a four-entry list without Additional Information.
		if (RegistrationConstants.IS_RELATED_VIEW_MODE) {

			// The record id comes from the regViewBundle extra of the launching intent, relatedId
			// here and productNumber in the other branch, so that extra must be present.
			RegistrationRelatedActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("relatedId"));
			RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			// The back arrow replaces this page with a new RegistrationViewFragment in the
			// registration container.
			RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegistrationViewFragment regViewFragment = new RegistrationViewFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
											getFragmentManager().beginTransaction(),regViewFragment);
				}
			});

			RegistrationRelatedActivity.layout_spinner.setVisibility(android.view.View.VISIBLE);
			RegistrationRelatedActivity.text_actionbar_title.setText(R.string.title_activity_registration);
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(android.view.View.VISIBLE);

			// Tapping the title opens the action-bar dropdown by simulating a click on it.
			RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
				}
			});
			// Four entries, which matches the "4 of 4" page label set in setUpSectionHeader.
			dropDownItems = new String[] {"PRODUCT Information",
					"Registration Information", "Comments","Attachments"};
		} else {

			RegistrationViewActivity.layout_spinner.setVisibility(android.view.View.VISIBLE);
			RegistrationViewActivity.text_actionbar_title.setVisibility(android.view.View.VISIBLE);
			RegistrationViewActivity.text_actionbar_Record_id.setVisibility(android.view.View.VISIBLE);

			RegistrationViewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
			RegistrationViewActivity.text_actionbar_Record_id.setText(getActivity().getIntent().getBundleExtra("regViewBundle").getString("productNumber"));
			RegistrationViewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegistrationViewFragment regViewFragment = new RegistrationViewFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
											getFragmentManager().beginTransaction(),regViewFragment);
				}
			});

			RegistrationViewActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegistrationViewActivity.spinnerDropdownActionbar.performClick();
				}
			});

			// With the feature the list has six labels, inserting Purchase Location Contact at
			// position 3; without it there are five. These counts match the page label and the
			// number passed to openInEditMode.
			AccessControlManager acm = AccessControlManager.getInstance();
			if(acm.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				dropDownItems = new String[] { "PRODUCT Information",
						"Registration Information",  "Additional Information",
						"Purchase Location Contact","Comments","Attachments"};	
			}
			else{
				dropDownItems = new String[] { "PRODUCT Information",
						"Registration Information",  "Additional Information","Comments",
						"Attachments"};
			}
		}
	}

	private void addingRegistrationChildSpinner() {
		// Clearing first keeps repeated calls from duplicating entries.
		filteredData.clear();
		for (int j = 0; j < dropDownItems.length; j++) {
			filteredData.add(dropDownItems[j]);
		}
		// Tapping the section title opens the section spinner, the same way the action-bar title
		// opens its dropdown.
		attachmentDetailsHeaderTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_spinner.performClick();
			}
		});

		RegistrationActionBarChildSpinnerAdapter springAdapter = new RegistrationActionBarChildSpinnerAdapter (
				getActivity(), filteredData);
		tv_spinner.setAdapter(springAdapter);
		// Uses the listener variant that fires even when the current item is chosen again, so
		// picking Attachments loads a fresh copy of this page.
		tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(RegistrationConstants.IS_RELATED_VIEW_MODE)
					goToRelatedChildFragments(position);
				else
					goToChildFragments(position);
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void goToRelatedChildFragments(int position) {
		Bundle relatedArgs = null;
		// The related view lists only product, registration, comments and attachments
		switch (position) {
		// Each case builds a fresh Bundle holding registrationFormObj as JSON under
		// registration_form, sets it as the fragment's arguments and also passes it to
		// navigateToFragment.
		case 0:
			RegistrationProductDetailsFragment productDetails = new RegistrationProductDetailsFragment();
			relatedArgs = new Bundle();
			relatedArgs.putString("registration_form", new Gson().toJson(registrationFormObj));
			productDetails.setArguments(relatedArgs);
			NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
									getFragmentManager().beginTransaction(),productDetails,relatedArgs);
			break;
		case 1:
			RegistrationDetailsFragment registrationDetails = new RegistrationDetailsFragment();
			relatedArgs = new Bundle();
			relatedArgs.putString("registration_form", new Gson().toJson(registrationFormObj));
			registrationDetails.setArguments(relatedArgs);
			NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
									getFragmentManager().beginTransaction(),registrationDetails,relatedArgs);
			break;
		case 2:
			RegistrationViewCommentsDetailsFragment commentDetails = new RegistrationViewCommentsDetailsFragment();
			relatedArgs = new Bundle();
			relatedArgs.putString("registration_form", new Gson().toJson(registrationFormObj));
			commentDetails.setArguments(relatedArgs);
			NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
									getFragmentManager().beginTransaction(),commentDetails,relatedArgs);
			break;
		case 3:
			// Position 3 opens a new instance of this same class.
			RegistrationViewAttachmentDetails attachmentDetails = new RegistrationViewAttachmentDetails();
			relatedArgs = new Bundle();
			relatedArgs.putString("registration_form", new Gson().toJson(registrationFormObj));
			attachmentDetails.setArguments(relatedArgs);
			NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
									getFragmentManager().beginTransaction(),attachmentDetails,relatedArgs);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a spinner position to a page. Positions 0 to 2 mean the same in both lists and pass
	 * registration_form. Positions 3 and 4 depend on the feature: without it, the five-entry list
	 * puts Comments at 3, so case 3 takes its else branch and opens comments, and Attachments sits
	 * at 4. Position 5 exists only in the six-entry list, so without the feature it does nothing.
	 */
	@SuppressWarnings({ "deprecation", "deprecation" })
	private void goToChildFragments(int position) {
		Bundle bundle = null;
		switch (position) {
		case CHILD_POSITION_PRODUCTINFORMATION:
			RegistrationProductDetailsFragment regProductDetptFragment = new RegistrationProductDetailsFragment();
			bundle = new Bundle();
			bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
			regProductDetptFragment.setArguments(bundle);
			NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(),  getFragmentManager(),
									getFragmentManager().beginTransaction(),regProductDetptFragment,bundle);
			break;
		case CHILD_POSITION_REGISTRATIONINFORMATION:
			RegistrationDetailsFragment regDetptFragment = new RegistrationDetailsFragment();
			bundle = new Bundle();
			bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
			regDetptFragment.setArguments(bundle);
			NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
									getFragmentManager().beginTransaction(),regDetptFragment,bundle);
			break;
		case CHILD_POSITION_ADDITIONALINFORMATION:
			RegistrationViewAdditionalInfoFragment regViewAdditionalFrag = new RegistrationViewAdditionalInfoFragment();
			bundle = new Bundle();
			bundle.putString("registration_form", new Gson().toJson(registrationFormObj));
			regViewAdditionalFrag.setArguments(bundle);
			NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
									getFragmentManager().beginTransaction(),regViewAdditionalFrag,bundle);
			break;
		case CHILD_POSITION_PURCHASE_LOC_CONTACT:
			// Pages from position 3 onward are opened without arguments.
			AccessControlManager acm = AccessControlManager.getInstance();
			if(acm.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				RegViewPurchaseLocationContactFragment regViewPurchaseLocContact = 
						new RegViewPurchaseLocationContactFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
										getFragmentManager().beginTransaction(),regViewPurchaseLocContact);	
			}else{
				RegistrationViewCommentsDetailsFragment commentFragment = new RegistrationViewCommentsDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
										getFragmentManager().beginTransaction(),commentFragment);
			}
			break;
		case CHILD_POSITION_COMMENTS:
			AccessControlManager acm1= AccessControlManager.getInstance();
			if(acm1.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				RegistrationViewCommentsDetailsFragment commentFragment = new RegistrationViewCommentsDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
										getFragmentManager().beginTransaction(),commentFragment);
			}else{
				RegistrationViewAttachmentDetails attachmentsFragment = new RegistrationViewAttachmentDetails();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
										getFragmentManager().beginTransaction(),attachmentsFragment);	
			}

			break;
		case CHILD_POSITION_ATTACHMENTS:
			AccessControlManager acm2= AccessControlManager.getInstance();
			if(acm2.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				RegistrationViewAttachmentDetails attachmentsFragment = new RegistrationViewAttachmentDetails();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
										getFragmentManager().beginTransaction(),attachmentsFragment);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each of the three handled items returns true even when there is no registration or id,
		// consuming the click without action; any other item returns false.
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.register_delete) {
			if (productRegistration != null	&& productRegistration.getId() != null) {
				String regID = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().confirmDelete(regID);
			}
			return true;
		} else if (item.getItemId() == R.id.register_edit) {
			if (productRegistration != null && productRegistration.getId() != null) {
				// The global edit flag is set before the editor opens.
				RegistrationConstants.IS_IN_EDIT_MODE = true;
				String prodID = String.valueOf(productRegistration.getId());
				AccessControlManager acm = AccessControlManager.getInstance();
				// The second argument is 6 with the separate purchase-location screen and 5
				// without it, the same split used for the page list.
				if(acm.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
					RegistrationActionHandler.getInstance().openInEditMode(prodID, 6);
				}
				else{
					RegistrationActionHandler.getInstance().openInEditMode(prodID, 5);
				}

			}
			return true;

		} else if (item.getItemId() == R.id.register_copy) {
			if (productRegistration != null && productRegistration.getId() != null) {
				String pRegistrationID = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(pRegistrationID);
			}
			return true;
		} else {
			return false;
		}
	}

	private void displayAttachmentDetails(){
		// Fetches only when a registration exists with at least one attachment; a missing or empty
		// list leaves the page empty. Without a connection, an info dialog with the network
		// message is shown instead of downloading.
		if(productRegistration!=null){
			if(productRegistration.getAttachments()!=null){
				if(productRegistration.getAttachments().size()>0){
					if(ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())){
						downloadAttachments();
					}else{
						CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "", "Info", RegistrationSpecs.getInstance().activityInstance.getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
					}
				}
			}
		}
	}

	/**
	 * initializeViews method to initialize views
	 * 
	 * @param rootView
	 *            View
	 */
	private void initializeViews(View rootView) {
		// These arrows are replaced by the section-header arrows in setUpSectionHeader.
		leftArrow = (TextView) rootView.findViewById(R.id.registration_image_arrow_prev);
		rightArrow = (TextView) rootView.findViewById(R.id.registration_image_arrow_next);
		// Used later by downloadAttachment on the worker thread.
		bitmapManager = new BitmapManager(getActivity());
		// Container that receives the attachments layout built in displayAttachments.
		llmainLayout = (LinearLayout) rootView.findViewById(R.id.llmainlayout);
		
		ll_header_reg_view_attachment_details = (LinearLayout)rootView.findViewById(R.id.ll_header_reg_view_attachment_details);
	}

	private void downloadAttachments() {
		DownloadAttachment downloadAttachments = new DownloadAttachment();
		// Runs on MizeAsyncTask.THREAD_POOL instead of AsyncTask's default serial executor.
		downloadAttachments.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
	}

	/**
	 * Called on the worker thread once per attachment. Any exception is printed and swallowed, so
	 * a failed download leaves that file out of mMapImages while the loop goes on to the next one.
	 * A null result is skipped as well.
	 */
	public void downloadAttachment(String url, String fileName) {
		FileAttachment fileAttachment;
		try {
			fileAttachment = bitmapManager.downloadBitmap(url, fileName);
			if (fileAttachment != null)
				mMapImages.put(fileAttachment.getFileName(),
						fileAttachment.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void displayAttachments() {
		try {
			// AttachmentsView gets an iterator over the downloaded entries together with the
			// registration's attachment list.
			Iterator<Map.Entry<String, byte[]>> iter = mMapImages.entrySet()
					.iterator();
			AttachmentsView attachmentsView = new AttachmentsView();
			RelativeLayout tempLayout = attachmentsView
					.getAttachmentsLayout((AppCompatActivity) getActivity(),
							iter, this.productRegistration.getAttachments());
			// The built layout is added only when at least one download succeeded, so if all of
			// them fail the page stays empty.
			if (mMapImages.size() > 0) {
				llmainLayout.addView(tempLayout);
			}
		} catch (Exception e) {
			// Exceptions while building the layout are printed and ignored.
			e.printStackTrace();
		}
	}
	
	private void initBrandPropertiesObject() {
		// Looks up branding by class name; when none is registered, a default object is used so
		// that applyBranding always has a non-null object.
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");	
		if(mzRegistrationBrandProps==null){
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();	
		}
	}

	  /**
	   * Each property is applied only when set and non-empty; unset values keep the layout's
	   * defaults. Colors go through Color.parseColor, which accepts forms such as #RRGGBB and
	   * throws IllegalArgumentException on others. Sizes go through Float.parseFloat and are read
	   * by TextView.setTextSize as scaled pixels, so "18" gives 18sp.
	   */
	  public void applyBranding(){
			if(mzRegistrationBrandProps !=null){
				if(mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals(""))
				{
					RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
					
				}
				// One color and one size are shared by both arrows, while their icons are set
				// separately.
				if(mzRegistrationBrandProps.getArrowFontImgColor() !=null && !mzRegistrationBrandProps.getArrowFontImgColor().equals(""))
				{
					leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
					rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
				}
				if(mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")){
					leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
					rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
				}
				if(mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals(""))
				{
					RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
					
				}
				if(mzRegistrationBrandProps.getInformationHeaderTextColor()!=null && !mzRegistrationBrandProps.getInformationHeaderTextColor().equals("") )
				{
					attachmentDetailsHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getInformationHeaderTextColor().toString()));
				}
				if(mzRegistrationBrandProps.getInformationHeaderTextSize() != null && !mzRegistrationBrandProps.getInformationHeaderTextSize().equals("")){
					attachmentDetailsHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getInformationHeaderTextSize()));
				}
			}
		}
	  
	  /**
	   * Runs after setUpSectionHeader because it writes into attachmentDetailsHeaderTxt from the
	   * section header; the label resources are read from the main activity instance rather than
	   * from this fragment.
	   */
	  public void displayLocaleLabels(View rootView) {
			TextView reference = (TextView) rootView.findViewById(R.id.reference);
			attachmentDetailsHeaderTxt.setText(LocalizationHelper.getInstance().
					getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS), 
					RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_Attachments)));
		}

	private void setUpActionBar() {
			setUpActionBarData();
			// setSpinnerVisibility is called on RegistrationViewActivity in both view modes.
			RegistrationViewActivity.getInstance().setSpinnerVisibility();
	}
	
	/**
	 * setUpSectionHeader method to set up the section header of the registration view
	 */
	private void setUpSectionHeader(){
		// Icon font applied to the two arrows and the five indicator dots below.
		Typeface icons = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		// Inflated without a parent and attached to ll_header_reg_view_attachment_details at the
		// end, so initializeViews must already have found that layout.
		View sectionview = RegistrationSpecs.getInstance().getActivityInstance().getLayoutInflater().inflate(
				R.layout.registration_section_layout, null);
		leftArrow = (TextView) sectionview.findViewById(R.id.txt_reg_section_leftarrow);
		rightArrow = (TextView) sectionview.findViewById(R.id.txt_reg_section_rightarrow);
		/** Left Arrow OnClick*/
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left arrow goes back to the comments page, passing the registration id as
				// productNumber when a record is loaded.
				Bundle bundle = new Bundle();
				if (ProductRegistrationDetails.getInstance().getProductRegistration()!= null) {
					bundle.putString("productNumber",	ProductRegistrationDetails.getInstance().getProductRegistration().getId().toString());
				}
				RegistrationViewCommentsDetailsFragment commentsFragment = new RegistrationViewCommentsDetailsFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
										getFragmentManager().beginTransaction(),commentsFragment, bundle);
			}
		});
		/** Right Arrow OnClick*/
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right arrow wraps to the warranty page in related mode, or when the feature
				// hides the customer section and a customer is logged in; otherwise it opens
				// customer details.
				if(RegistrationConstants.IS_RELATED_VIEW_MODE){
					RegistrationWarrantyDetailFragment regTnCFragment = new RegistrationWarrantyDetailFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
											getFragmentManager().beginTransaction(),regTnCFragment);
				}else if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()){
					RegistrationWarrantyDetailFragment regTnCFragment = new RegistrationWarrantyDetailFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
											getFragmentManager().beginTransaction(),regTnCFragment);
				}
				else{
					RegistrationCustomerDetailsFragment regCustomerFragment = new RegistrationCustomerDetailsFragment();					
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(),
											getFragmentManager().beginTransaction(),regCustomerFragment);
				}
			}
		});
		// To set circle indicator
		circle_Indicator1 = (TextView) sectionview.findViewById(R.id.tv_cc_home_section_name_dot_1);
		circle_Indicator2 = (TextView) sectionview.findViewById(R.id.tv_cc_home_section_name_dot_2);
		circle_Indicator3 = (TextView) sectionview.findViewById(R.id.tv_cc_home_section_name_dot_3);
		circle_Indicator4 = (TextView) sectionview.findViewById(R.id.tv_cc_home_section_name_dot_4);
		circle_Indicator5 = (TextView) sectionview.findViewById(R.id.tv_cc_home_section_name_dot_5);
		attachmentDetailsHeaderTxt = (TextView) sectionview.findViewById(R.id.txt_reg_section_header);
		txt_reg_section_page_indicator = (TextView) sectionview.findViewById(R.id.txt_reg_section_page_indicator);
		tv_spinner = (ActionBarSpinner) sectionview.findViewById(R.id.spinner_reg_section_dropdown);

		leftArrow.setTypeface(icons);
		rightArrow.setTypeface(icons);
		circle_Indicator1.setTypeface(icons);
		circle_Indicator2.setTypeface(icons);
		circle_Indicator3.setTypeface(icons);
		circle_Indicator4.setTypeface(icons);
		circle_Indicator5.setTypeface(icons);
		// Needs tv_spinner and attachmentDetailsHeaderTxt, which are found just above.
		addingRegistrationChildSpinner();
		// The page label matches the list length: 4 of 4 in related mode, 6 of 6 with the separate
		// purchase-location screen, and 5 of 5 otherwise.
		if(RegistrationConstants.IS_RELATED_VIEW_MODE)
			txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_4_OF_4);
		else{
			AccessControlManager acm2 = AccessControlManager.getInstance();
			if(acm2.isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(),"REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
				txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_6_OF_6);
				
			}else{
				txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_5_OF_5);
			}
		}

		ll_header_reg_view_attachment_details.addView(sectionview);

	}	
	
	/**
	 * Shows a progress dialog, downloads every attachment in list order on a worker thread, then
	 * dismisses the dialog and renders the results on the UI thread.
	 */
	private class DownloadAttachment extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable, so the user waits until
			// onPostExecute dismisses it; it is attached to the main activity instance.
			progress = ProgressDialog.show(RegistrationSpecs.getInstance().getMainActivityInstance(), null, null, true, false);
			progress.setContentView(R.layout.progress);
			TextView txt = (TextView) progress.findViewById(R.id.txtLoading);
			progress.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			System.out.println("Map Images ::::" + mMapImages.size());
			// Runs even when nothing was downloaded, in which case displayAttachments adds
			// nothing.
			displayAttachments();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The list is read from productRegistration on each step; an exception outside
				// downloadAttachment ends the loop early, but onPostExecute still runs.
				for (int i = 0; i < productRegistration.getAttachments().size(); i++) {
					downloadAttachment(productRegistration.getAttachments().get(i).getUrl(), productRegistration.getAttachments().get(i).getName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

}
