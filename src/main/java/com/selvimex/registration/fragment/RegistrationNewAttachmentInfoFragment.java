/*
 * Runs the attachments page of a multi-page product registration form. The user adds files or
 * photos to the shared ProductRegistration, each one is uploaded, and each appears as a tile in a
 * horizontal strip. onCreateView wires the views, the section header, the section spinner,
 * branding and labels, then starts a background task that downloads the existing attachments and
 * hands each to addBitMap on the UI thread. New picks come back through onActivityResult,
 * sometimes after a trip through the image editor under EDITIMAGE, and then go through
 * uploadAttachment, whose listener appends an EntityAttachment and adds a tile. The attachments
 * list is bound in onResume and written back to the registration on every add and every delete,
 * while static mode flags in RegistrationConstants decide page count, dropdown items and where the
 * arrows lead.
 */
package com.selvimex.registration.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.branding.MZRegistrationBrandProperties;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.product.ProductAttachment;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationRelatedActivity;
import com.selvimex.registration.adapter.RegistrationActionBarChildSpinnerAdapter;
import com.selvimex.registration.common.ActionBarSpinner;
import com.selvimex.registration.common.RegConstants;
import com.selvimex.registration.common.RegistrationActionHandler;
import com.selvimex.registration.common.RegistrationBrandingHelper;
import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.web.MizeAsyncTask;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Most methods depend on state that onCreateView sets up: the bound views, the created
 * bitmapManager, and productRegistration taken from the ProductRegistrationDetails singleton.
 * Callbacks that arrive before onCreateView has run would find these fields null.
 */
public class RegistrationNewAttachmentInfoFragment extends Fragment  implements RegConstants
{
	private static final String ENTITY_ATTACHMENT_TYPE = "ProductRegistration";
	private TextView leftArrow, rightArrow;
	TextView tv_cc_home_section_name;
	private TextView txt_reg_section_page_indicator;
	private TextView ProdInfoHeaderTxt;

	private LinearLayout ll_section_header;
	private LinearLayout ll_section_mainlayout;
	private ActionBarSpinner tv_spinner;
	private TextView circle_Indicator1;
	private TextView circle_Indicator2;
	private TextView circle_Indicator3;
	private TextView circle_Indicator4;
	private TextView circle_Indicator5;
	private Typeface typeFace;
	/**
	 * File Uri of the camera output file that goToPickPhoto chose for the single-attachment path.
	 * onActivityResult falls back to its path when a chooser result carries no data Intent.
	 */
	private Uri mPhotoURL;
	private TextView tv_attachments;
	private LinearLayout mainLayout;
	/**
	 * Created in code rather than inflated, and placed inside hscrollView by prePopulateData. Each
	 * child is one attachment tile, so its child count is the number the 25-attachment limit is
	 * checked against.
	 */
	private LinearLayout imagesLayout;
	/**
	 * Created in prePopulateData and used for downloading, uploading, rotating images, converting
	 * files to bytes and copying bytes to local files.
	 */
	public BitmapManager bitmapManager;
	/**
	 * Shows the real name of the tile tapped last. On load it shows the first stored attachment's
	 * name, and it is cleared when the attachment it names is deleted.
	 */
	private TextView attachmentName;
	private TextView uploadIcon;
	public static HashMap<Integer, HashMap<String, String>> fileNamesMap = new HashMap<Integer, HashMap<String, String>>();
	/**
	 * Working list of the registration's attachments. onResume either reuses the registration's
	 * own list, when that list is non-empty, or starts a new empty one. Uploads append to it,
	 * deletes remove from it, and each change is pushed back with setAttachments.
	 */
	List<EntityAttachment> attachments;

	LinearLayout ll_btnAttachment;

	private HorizontalScrollView hscrollView;

	public static int attachmentFileIndex = 0;

	Button btnFindAttachment;

	/**
	 * Positions in the six-item dropdown used when the purchase-location feature is on. With the
	 * five-item list, positions 3 and 4 mean Comments and Attachments instead, and
	 * goToChildFragments re-maps them through the same feature check.
	 */
	final int CHILD_POSITION_PRODUCT_INFORMATION =0,
			CHILD_POSITION_REGISTRATION_INFORMATION=1,
			CHILD_POSITION_ADDITIONAL_INFORMATION=2,
			CHILD_POSITION_PURCHASE_LOCATION_CONTACT=3,
			CHILD_POSITION_COMMENTS=4,
			CHILD_POSITION_ATTACHMENTS=5;

	ProductRegistration productRegistration;

	/**
	 * Returns the text after the last dot. It returns "" when there is no dot, when the dot is the
	 * first character, or when the dot is the last character. For example, "a.b.png" gives "png",
	 * ".png" gives "" because i is 0, and "file." gives "".
	 */
	public static String getFileExtension(String file) {
		String ext = "";
		int i = file.lastIndexOf(".");

		if (i > 0 &&  i < file.length() - 1) {
			ext = file.substring(i+1);
		}
		return ext;
	}

	/**
	 * Filled by setUpActionBar according to the mode and feature flags.
	 * settingSectionHeaderSpinner copies it, so setUpActionBar has to run first.
	 */
	String[] dropDownItems;

	public HashMap<String, String> attachmentsMap = new HashMap<String, String>();

	/**
	 * Default instance that initBrandPropertiesObject replaces with the brand manager's properties
	 * whenever those exist.
	 */
	public MZRegistrationBrandProperties mzRegistrationBrandProps = new MZRegistrationBrandProperties();

	ProductRegistration registrationFormObj = new ProductRegistration();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.registration_new_attachments_info, container, false);
		// The shared registration object that every read and write in this fragment goes through.
		// Other form pages get it from the same singleton.
		productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
		// Has to come before setUpSectionHeader, because it fills dropDownItems, which the section
		// spinner needs.
		setUpActionBar();		
		// Views are bound before the header, data, branding and label steps below, all of which
		// dereference them.
		intializeviews(rootView);
		setUpSectionHeader(rootView);
		setHasOptionsMenu(true);
		// Creates bitmapManager and puts imagesLayout into the scroll view. setRegistrationData's
		// download path needs both, so this runs before it.
		prePopulateData();
		rearrangeDataBasedOnFlags(rootView);
		// Registers the attachments text view so that server-side validation messages keyed
		// "attachments" can be shown on it.
		intialcheckForFieldLevelErrors();
		btnSaveForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveRegistrationForm();
			}
		});
		btnFindAttachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getAttachments();
			}
		});
		uploadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getAttachments();
			}
		});
		// Loads the branding properties before applyBranding reads them.
		initBrandPropertiesObject();
		applyBranding(rootView);
		// Starts the background download of stored attachments when the registration has any.
		setRegistrationData();
		displayLocaleLabels(rootView);
		// The status-based read-only rules are skipped in related-edit new mode.
		if (!RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
			checkForEditMode(rootView);
		}
		return rootView;
	}



	/**
	 * Runs on the MizeAsyncTask.THREAD_POOL executor instead of AsyncTask's default serial
	 * executor.
	 */
	private void downloadAttachments() {
		new DownloadAttachment().executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);
	}

	/**
	 * Runs on the background thread of DownloadAttachment. It downloads the file through
	 * bitmapManager, then posts the tile creation to the UI thread, because addBitMap builds
	 * views. The attachment URL is passed as the tile's generated name, which makes the tile tag
	 * equal to the URL that the delete handler matches against. A null download adds no tile.
	 * Exceptions are printed and swallowed, so the caller's loop moves on to the next attachment.
	 */
	public void downloadAttachment(final EntityAttachment attachment) {
		try {
			final FileAttachment fileAttachment = bitmapManager.downloadBitmap(attachment.getUrl(), attachment.getName());
			if (fileAttachment != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String extension = FileUtils.getExtension(attachment.getUrl());
						if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")) {
							addBitMap(fileAttachment.getInputStream(), fileAttachment.getFileName(), attachment.getUrl(), attachment.getName());
						} else {
							addBitMap(fileAttachment.getInputStream(), fileAttachment.getFileName(), attachment.getUrl(), attachment.getName());
						}
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private Bitmap bitmap;

	/**
	 * Sets up the host activity's action bar and picks the dropdown list for one of three cases:
	 * the related modes with four items, copy mode, and the new/edit mode. In copy and new/edit
	 * mode the list has six items when the purchase-location feature is on and five otherwise.
	 * Every back arrow opens the summary fragment.
	 */
	private void setUpActionBar() {
		if(RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				|| RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {

			dropDownItems = new String[] { "PRODUCT Information", "Registration Information", "Comments", "Attachments" };


			// The spinner views are shown and the up-spinner layout hidden only for related new
			// forms and related-edit new mode, not for related-edit edit mode.
			if(RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM || RegistrationConstants.IS_RELATED_EDIT_NEW_MODE){
				RegistrationRelatedActivity.layout_spinner.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.text_down_spinner_img.setVisibility(View.VISIBLE);
				RegistrationRelatedActivity.layout_up_spinner.setVisibility(View.GONE);
			}
			RegistrationRelatedActivity.text_up_spinner_img.setVisibility(View.VISIBLE);
			RegistrationRelatedActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
			RegistrationRelatedActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
			RegistrationRelatedActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// This branch opens the summary without popping the back stack, unlike the
					// copy and new branches below.
					NewRegistrationSummeryFragment fragment = new NewRegistrationSummeryFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
				}
			});

			// Tapping the title opens the activity's action-bar spinner dropdown.
			RegistrationRelatedActivity.titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegistrationRelatedActivity.spinnerDropdownActionbar.performClick();
				}
			});

		}
		else {
			if (RegistrationConstants.IS_IN_COPY_MODE) {
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")){
					dropDownItems = new String[] { "PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location contact", "Comments", "Attachments" };
				}
				else
				{
					dropDownItems = new String[] { "PRODUCT Information", "Registration Information", "Additional Information", "Comments", "Attachments" };
				}
				RegistrationCopyActivity.getInstance().setSpinnerVisibility();
				RegistrationCopyActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
				RegistrationCopyActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
				RegistrationCopyActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						NewRegistrationSummeryFragment fragment = new NewRegistrationSummeryFragment();
						// Popping with a null name and POP_BACK_STACK_INCLUSIVE clears every
						// back-stack entry before the summary is shown, so the form pages are not
						// left beneath it.
						getFragmentManager().popBackStack(null,getFragmentManager().POP_BACK_STACK_INCLUSIVE);
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
					}
				});
			}
			else 
			{
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
					dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Purchase Location contact", "Comments", "Attachments"};
				}
				else
				{
					dropDownItems = new String[]{"PRODUCT Information", "Registration Information", "Additional Information", "Comments", "Attachments"};
				}
				RegistrationNewActivity.getInstance().setSpinnerVisibility();
				RegistrationNewActivity.text_back_arrow_img.setText(R.string.icon_left_arrow);
				RegistrationNewActivity.displayLocaleLabels(getResources().getString(R.string.REGISTRATION_LABEL_REGISTTRATION));
				RegistrationNewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						NewRegistrationSummeryFragment fragment = new NewRegistrationSummeryFragment();
						getFragmentManager().popBackStack(null,getFragmentManager().POP_BACK_STACK_INCLUSIVE);
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
					}
				});
			}
		}
	}
	private Button btnSaveForm;

	/**
	 * Binds the widgets and creates the tile container. The icon font from assets is applied to
	 * the upload icon so that its text renders as a glyph.
	 */
	private void intializeviews(View rootView) {
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		tv_attachments = (TextView) rootView.findViewById(R.id.tv_attachments);
		btnFindAttachment = (Button) rootView.findViewById(R.id.button_find_attachment_new_registration);
		btnSaveForm = (Button)rootView.findViewById(R.id.saveRecord);
		uploadIcon = (TextView) rootView.findViewById(R.id.registrationUploadImage);
		uploadIcon.setTypeface(typeFace);
		mainLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
		ll_btnAttachment = (LinearLayout) rootView.findViewById(R.id.ll_btnAttachment);
		hscrollView = (HorizontalScrollView) rootView.findViewById(R.id.hrScrollView);
		// A LinearLayout defaults to horizontal orientation, so tiles line up in a single row
		// inside the horizontal scroll view.
		imagesLayout = new LinearLayout(getActivity());
		imagesLayout.setLayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imagesLayout.setHorizontalScrollBarEnabled(true);
		attachmentName = (TextView) rootView.findViewById(R.id.regAttachmentName);
	}

	/**
	 * Inflates the shared section-header layout into ll_section_mainlayout. The arrows, page
	 * indicator and title come from that inflated header, while the five indicator dots are looked
	 * up in rootView. The indicator reads 4 of 4 in related modes, 6 of 6 with the
	 * purchase-location feature, and 5 of 5 otherwise.
	 */
	private void setUpSectionHeader(View rootView) {
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
		ll_section_mainlayout = (LinearLayout) rootView.findViewById(R.id.ll_section_mainlayout);
		LayoutInflater layoutInflater = (LayoutInflater) RegistrationSpecs.getInstance().getActivityInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = layoutInflater.inflate(R.layout.registration_section_layout, null);
		ll_section_mainlayout.addView(convertView);
		ll_section_header = (LinearLayout) convertView.findViewById(R.id.ll_section_header);
		leftArrow = (TextView) convertView.findViewById(R.id.txt_reg_section_leftarrow);
		rightArrow = (TextView) convertView.findViewById(R.id.txt_reg_section_rightarrow);
		leftArrow.setTypeface(typeFace);
		rightArrow.setTypeface(typeFace);
		circle_Indicator1= (TextView) rootView.findViewById(R.id.tv_cc_home_section_name_dot_1);
		circle_Indicator1.setTypeface(typeFace);
		circle_Indicator2= (TextView) rootView.findViewById(R.id.tv_cc_home_section_name_dot_2);
		circle_Indicator2.setTypeface(typeFace);
		circle_Indicator3= (TextView) rootView.findViewById(R.id.tv_cc_home_section_name_dot_3);
		circle_Indicator3.setTypeface(typeFace);
		circle_Indicator4= (TextView) rootView.findViewById(R.id.tv_cc_home_section_name_dot_4);
		circle_Indicator4.setTypeface(typeFace);
		circle_Indicator5= (TextView) rootView.findViewById(R.id.tv_cc_home_section_name_dot_5);
		circle_Indicator5.setTypeface(typeFace);
		txt_reg_section_page_indicator = (TextView) convertView.findViewById(R.id.txt_reg_section_page_indicator);
		ProdInfoHeaderTxt = (TextView) convertView.findViewById(R.id.txt_reg_section_header);

		if(RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
				|| RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM){

			txt_reg_section_page_indicator.setText(R.string.REGISTRATION_PAGE_LABEL_NO_4_OF_4);

		} else {
			if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
				txt_reg_section_page_indicator.setText(R.string.REGISTRATION_INNER_PAGE_LABEL_NO_6_OF_6);
			}
			else {
				txt_reg_section_page_indicator.setText(R.string.REG_PAGE_NO_5_OF_5);
			}
		 }

		 if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
				|| RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
				|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
			 // displayLocaleLabels, which runs later in onCreateView, replaces this header text
			 // with the attachments label.
			 ProdInfoHeaderTxt.setText(R.string.REGISTRATION_PAGE_LABEL_NO_4_OF_4);
		 }

		// The left arrow goes back to the comments page, whatever the mode.
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRegistrationData();
				RegistrationCommentFragment regCommentInfoFragment = new RegistrationCommentFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regCommentInfoFragment);
			}
		});
		// The right arrow leads to warranty home in related modes. Otherwise it leads to warranty
		// home when the hide-customer-section feature is on and a customer is logged in, and to
		// customer info in every other case.
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
					|| RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
					|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
					saveRegistrationData();
					RegistrationNewWarrantyHomeFragment regWarrantyFragment = new RegistrationNewWarrantyHomeFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regWarrantyFragment);
				} else {

					saveRegistrationData();
					if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR")
							&& RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
						RegistrationNewWarrantyHomeFragment regWarrantyFragment = new RegistrationNewWarrantyHomeFragment();
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regWarrantyFragment);
					} else {
						RegistrationNewCustomerInfoFragment regCustomerInfoFragment = new RegistrationNewCustomerInfoFragment();
						NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regCustomerInfoFragment);
					}
				}
			}
		});
		settingSectionHeaderSpinner(convertView);
	}

	ArrayList<String> filteredData = new ArrayList<String>();

	/**
	 * Builds the section dropdown from dropDownItems. Tapping the header title opens it, and a
	 * selected position is routed through the related or the normal mapping depending on the mode
	 * flags.
	 */
	private void settingSectionHeaderSpinner(View convertView) {
		// Cleared first, so a repeated call does not append the items a second time.
		filteredData.clear();
		for(int i=0; i<dropDownItems.length; i++) {
			filteredData.add(dropDownItems[i]);
		}
		tv_spinner = (ActionBarSpinner)convertView.findViewById(R.id.spinner_reg_section_dropdown);

		ProdInfoHeaderTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_spinner.performClick();
			}
		});
		RegistrationActionBarChildSpinnerAdapter mainNavigationAdapter = new RegistrationActionBarChildSpinnerAdapter (getActivity(), filteredData);
		tv_spinner.setAdapter(mainNavigationAdapter);
		tv_spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
				if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE
						|| RegistrationConstants.IS_RELATED_EDIT_NEW_MODE
						|| RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
					goToRelatedChildFragments(i);
				}
				else {
					goToChildFragments(i);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	/**
	 * Adding imagesLayout here works only once per view, because a view can have a single parent.
	 * intializeviews creates a fresh imagesLayout each time the view is built.
	 */
	private void prePopulateData() {
		bitmapManager = new BitmapManager(RegistrationSpecs.getInstance().getActivityInstance());

		hscrollView.addView(imagesLayout);

		if(RegistrationConstants.IS_IN_COPY_MODE){
			RegistrationCopyActivity.getInstance().setActionBarSpinnerVisibility();
		} else {
			RegistrationNewActivity.getInstance().setActionBarSpinnerVisibility();
		}
	}

	/**
	 * The save button is visible only when the REGISTRATION_SAVE access check passes.
	 * checkForEditMode may hide it again later.
	 */
	private void rearrangeDataBasedOnFlags(View rootView) {
		if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_SAVE", null, null)) {
			btnSaveForm.setVisibility(View.VISIBLE);
		} else {
			btnSaveForm.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the picker only while fewer than 25 tiles are shown. At 25 or more it shows a dialog
	 * that states the limit instead.
	 */
	private void getAttachments()
    {
        LinearLayout placeholder = imagesLayout;
        if (placeholder != null) {
            int noOfAttachments = placeholder.getChildCount();
            if (noOfAttachments < 25) {
                goToPickPhoto();
            } else {
                CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO),  RegistrationSpecs.getInstance().activityInstance.getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG) + " 25 "+ RegistrationSpecs.getInstance().activityInstance.getResources().getString(R.string.ATTACHMENTS), RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
            }
        }
    }

	private HashMap<String, TextView> validationFieldsTextView = new HashMap<String, TextView>();
	private void intialcheckForFieldLevelErrors() {
		validationFieldsTextView.put("attachments", tv_attachments);
		RegistrationActionHandler.getInstance().setServerValidationFieldsTextView(validationFieldsTextView);
	}

	/**
	 * Saves the current container as the sub-container so that onActivityResult can restore it
	 * with setContainerID when the result arrives.
	 */
	private void goToPickPhoto() {
		RegistrationSpecs.getInstance().setSubContainerID((AppCompatActivity) getActivity(), RegistrationSpecs.getInstance().getContainerID());

		// With FEATURE_MULTIPLE_ATTACHMENTS, results come back under REQUEST_ATTACHMENT; otherwise
		// they come back under CAMERA_REQUEST with the camera writing to the file of outputFileUri.
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_MULTIPLE_ATTACHMENTS")){
			startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(RegistrationSpecs.getInstance().getActivityInstance()), REQUEST_ATTACHMENT);
		} else {

			Intent pickPhoto = new Intent();
			pickPhoto.setType("image/*");
			pickPhoto.setAction(Intent.ACTION_PICK);

			Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
			gallery.setType("*/*");
			Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A random name such as "img_" followed by 12 lowercase letters and ".jpeg". It is
			// kept in imageFileName so onActivityResult can rebuild the same File through
			// createImageFile.
			imageFileName = "img_" + getRandomString(12) + ".jpeg";
			Uri outputFileUri = Uri.fromFile(createImageFile(imageFileName));
			mPhotoURL = outputFileUri;
			// From Android 7 no file Uri may leave the app, so the camera gets the same file
			// through the app's provider.
			takePicture.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", createImageFile(imageFileName)) : outputFileUri);
			String title = "Select or take a new File";

			Intent chooserIntent = Intent.createChooser(pickPhoto, title);
			// The chooser opens on image picking and adds the camera and an any-type content
			// picker as extra initial options.
			chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePicture, gallery});
			startActivityForResult(chooserIntent, CAMERA_REQUEST);
		}
	}

	// Related forms show only product, registration, comments and attachments
	private void goToRelatedChildFragments(int selectedFragment) {
		// Positions 0 to 3 follow the four-item related list. Cases 2 and 3 use literal numbers
		// because the named constants follow the six-item layout. Position 3 opens a new instance
		// of this same fragment.
		switch (selectedFragment) {
			case CHILD_POSITION_PRODUCT_INFORMATION:
				RegistrationNewProductInfoFragment newProductFragment = new RegistrationNewProductInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), newProductFragment);
				break;
			case CHILD_POSITION_REGISTRATION_INFORMATION:
				RegistrationNewRegistrationInfoFragment regFragment = new RegistrationNewRegistrationInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regFragment);
				break;
			case 2:
				RegistrationCommentFragment commentsFragment = new RegistrationCommentFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), commentsFragment);
				break;
			case 3:
				RegistrationNewAttachmentInfoFragment attachmentsFragment = new RegistrationNewAttachmentInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), attachmentsFragment);
				break;
			default:
				break;
		}
	}

	/**
	 * Maps a position in the five- or six-item list to a page. For example, with the feature off
	 * the list is five items, so picking "Comments" at index 3 lands in the purchase-location case
	 * and its else branch opens RegistrationCommentFragment. Index 5 exists only in the six-item
	 * list, so that case checks the feature again.
	 */
	private void goToChildFragments(int value)
	{
		switch (value) 
		{
			case CHILD_POSITION_PRODUCT_INFORMATION:
				RegistrationNewProductInfoFragment newProductFragment = new RegistrationNewProductInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), newProductFragment);
				break;
			case CHILD_POSITION_REGISTRATION_INFORMATION:
				RegistrationNewRegistrationInfoFragment regFragment = new RegistrationNewRegistrationInfoFragment();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), regFragment);
				break;
			case CHILD_POSITION_ADDITIONAL_INFORMATION:
				RegistrationNewAdditionalInformation additionalFragment = new RegistrationNewAdditionalInformation();
				NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), additionalFragment);
				break;
			case CHILD_POSITION_PURCHASE_LOCATION_CONTACT:
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
					RegNewPurchaseLocationContactFragment purchaseLocationcontactFragment = new RegNewPurchaseLocationContactFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), purchaseLocationcontactFragment);
				} else {
					RegistrationCommentFragment commentFragment = new RegistrationCommentFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), commentFragment);
				}
				break;
			case CHILD_POSITION_COMMENTS :
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
					RegistrationCommentFragment commentsFragment = new RegistrationCommentFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), commentsFragment);
				} else {
					RegistrationNewAttachmentInfoFragment attachmentsFragment = new RegistrationNewAttachmentInfoFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), attachmentsFragment);
				}
				break;
			case CHILD_POSITION_ATTACHMENTS:
				if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_PURCHASE_LOCATION_CONTACT_IN_SEPERATE_SCREEN")) {
					RegistrationNewAttachmentInfoFragment attachmentsFragment = new RegistrationNewAttachmentInfoFragment();
					NavigationHandler.getInstance().navigateToFragment(RegistrationSpecs.getInstance().getContainerID(), getFragmentManager(), getFragmentManager().beginTransaction(), attachmentsFragment);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Request codes that route results in onActivityResult: the multi-attachment chooser, the
	 * single-path chooser/camera, and the image editor.
	 */
	private static final int REQUEST_ATTACHMENT = 1001;
	private static final int CAMERA_REQUEST = 0;
	private static final int EDITIMAGE = 1099;

	/**
	 * Handles the three kinds of result. isEdit, set by FEATURE_IMAGE_ANNOTATION, sends images to
	 * the editor first, and the edited file returns later under EDITIMAGE. Any other file is
	 * fetched or read and then uploaded. Exceptions end in an upload-failure toast, and
	 * OutOfMemoryError is only printed.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) 
	{
		try {
			final boolean isEdit = AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_IMAGE_ANNOTATION");

			if(requestCode == CAMERA_REQUEST)
			{
				final AppCompatActivity activity = RegistrationSpecs.getInstance().getActivityInstance();
				if (resultCode ==  Activity.RESULT_OK) 
				{
					// Restores the container that goToPickPhoto saved. This happens on both OK and
					// non-OK camera results.
					RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getSubActivityInstance(), RegistrationSpecs.getInstance().getSubContainer());
					boolean fromCamera = true;
					// Rebuilds the camera's output File from imageFileName. This depends on the
					// same fragment instance still holding the name set in goToPickPhoto.
					File destination = createImageFile(imageFileName);
					Uri selectedImage = data != null ? data.getData() : null;

					// The capture counts as a camera shot when the result has no data URI, or when
					// the URI is the file Uri of the camera's output file. Any other URI means the user
					// picked an existing item from the chooser.
					if (selectedImage != null && !selectedImage.equals(Uri.fromFile(destination))) {
						fromCamera = false;
					}

					if (fromCamera) {
						if (isEdit) {
							// The editor reads the camera file and writes to a new file created by
							// FileUtils.createImageFile. Its output path comes back under the
							// "extra_output" key.
							startEditImageActivity(Uri.fromFile(destination).toString(), Uri.fromFile(FileUtils.createImageFile(RegistrationSpecs.getInstance().getActivityInstance())).toString(), EDITIMAGE);
						} else {
							final String path = FileUtils.getPath(getActivity(), Uri.fromFile(destination));
							getImageAndUpload(path);
						}
					} else {
						// Uses the path of the returned URI when a data Intent exists, and
						// otherwise the camera file path saved in mPhotoURL.
						String imagePath = data != null ? FileUtils.getPath(RegistrationSpecs.getInstance().getActivityInstance(), data.getData()) : (mPhotoURL != null ? mPhotoURL.getPath() : null);

						if (imagePath != null) {
							// Paths without an image suffix are uploaded as raw file bytes. For
							// example, with "doc.pdf" the extension is "pdf" and ".pdf" sits at
							// index 3, so the upload name is "doc". When the suffix is not found,
							// the index is -1 and the whole name is kept.
							if (!imagePath.endsWith(".jpeg") && !imagePath.endsWith("jpg") && !imagePath.endsWith(".png") && !imagePath.endsWith(".gif") && !imagePath.endsWith(".bmp")) {
								File file = FileUtils.getFile(RegistrationSpecs.getInstance().getActivityInstance(), data.getData());
								String uploadName = FileUtils.getFileName(imagePath);
								String uploadExtension = FileUtils.getExtension(imagePath);
								int extensionIndex = uploadName.lastIndexOf("." + uploadExtension);
								uploadAttachment(bitmapManager.convertFileToBytes(file), extensionIndex > 0 ? uploadName.substring(0, extensionIndex) : uploadName, uploadExtension);
							} else if (isEdit) {
								File f = FileUtils.getFile(RegistrationSpecs.getInstance().getActivityInstance(), data.getData());
								String inputFilePath = f == null ? data.getData().toString() : Uri.fromFile(f).toString();
								startEditImageActivity(inputFilePath, Uri.fromFile(FileUtils.createImageFile(RegistrationSpecs.getInstance().getActivityInstance())).toString(), EDITIMAGE);
							} else {
								getImageAndUpload(imagePath);
							}
						}
					}
				} else {
					RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getSubActivityInstance(), RegistrationSpecs.getInstance().getSubContainer());
				}
			}else if(requestCode == REQUEST_ATTACHMENT) {
				final AppCompatActivity activity = RegistrationSpecs.getInstance().getActivityInstance();
				if (resultCode == Activity.RESULT_OK) {
					RegistrationSpecs.getInstance().setContainerID(RegistrationSpecs.getInstance().getSubActivityInstance(), RegistrationSpecs.getInstance().getSubContainer());
					if ((data != null && data.getData() != null) || (data != null && data.getClipData() != null)) {
						// Multi-select result. countAttachment and isLimitReached are reset so
						// that they count only the items in this result.
						if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
							countAttachment = 0;
							isLimitReached = false;
							for (int i = 0; i < data.getClipData().getItemCount(); i++) {
								String fileExtension = FileUtils.getFileExtension(activity, data.getClipData().getItemAt(0).getUri());
								// The extension is always read from item 0. It matters only when
								// exactly one item was picked: that item then goes to the editor
								// if it is an image and isEdit holds, and in every other case each
								// item is fetched and uploaded.
								if (data.getClipData().getItemCount() == 1 && fileExtension!=null && isEdit && (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")|| fileExtension.equalsIgnoreCase("bmp"))) {
									File f = FileUtils.getFile(activity, data.getClipData().getItemAt(0).getUri());
									String inputFilePath = f == null ? data.getClipData().getItemAt(0).getUri().toString() : Uri.fromFile(f).toString();
									startEditImageActivity(inputFilePath, Uri.fromFile(FileUtils.createImageFile(RegistrationSpecs.getInstance().getActivityInstance())).toString(), EDITIMAGE);
								} else {
									AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
										@Override
										public void onAttachmentFetchingStarted() {

										}

										@Override
										public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
											countAttachment++;
											// Counts completed fetches on top of the tiles already
											// shown. For example, with 23 tiles the third
											// completed fetch makes 23 + 3 = 26, which exceeds 25,
											// so the dialog shows instead of an upload.
											if ((imagesLayout != null) && (imagesLayout.getChildCount() + countAttachment <= 25)) {
												// Only files whose reported size is below 50 are
												// uploaded. A larger file shows the size warning and
												// sets isLimitReached.
												if (attachmentDetails.getFileSize() < 50) {
													uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
												} else {
													Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
													isLimitReached = true;
												}

											} else {
												CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), RegistrationSpecs.getInstance().activityInstance.getResources().getString(R.string.REGISTRATION_MAX_ATTACH_LIMIT), RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));
											}
										}
									});
								}
								// Stops the loop once a completed fetch has set isLimitReached.
								// Whether that happens before later items are started depends on
								// when fetchAttachment calls back.
								if (isLimitReached) {
									break;
								}
							}
						} else if (data.getData() != null) {
							try {
								String fileExtension = FileUtils.getFileExtension(activity, data.getData());
								if (isEdit && fileExtension != null && (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") ||fileExtension.equalsIgnoreCase("gif") || fileExtension.equalsIgnoreCase("bmp"))) {
									File f = FileUtils.getFile(activity, data.getData());
									String inputFilePath = f == null ? data.getData().toString() : Uri.fromFile(f).toString();
									startEditImageActivity(inputFilePath, Uri.fromFile(FileUtils.createImageFile(RegistrationSpecs.getInstance().getActivityInstance())).toString(), EDITIMAGE);
								} else {
									AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), data, new AttachmentListener() {
										@Override
										public void onAttachmentFetchingStarted() {

										}

										@Override
										public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
											if (attachmentDetails.getFileSize() < 50) {
												uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
											} else {
												Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
											}
										}
									});

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					else{
						// With an OK result but no data URI or clip data, the item is the photo
						// that AttachmentManager's make-photo URI points to.
						String fileExtension = FileUtils.getFileExtension(activity, AttachmentManager.getInstance().getMakePhotoUri());
						if (isEdit &&  fileExtension != null && (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif") ||fileExtension.equalsIgnoreCase("bmp"))) {
							startEditImageActivity(AttachmentManager.getInstance().getMakePhotoUri().toString(), Uri.fromFile(FileUtils.createImageFile(RegistrationSpecs.getInstance().getActivityInstance())).toString(), EDITIMAGE);
						} else {
							AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {
								@Override
								public void onAttachmentFetchingStarted() {

								}

								@Override
								public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
									if (attachmentDetails.getFileSize() < 50) {
										uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
									} else {
										Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());

									}

								}
							});
						}
					}
				}
			}
			// Reads the editor's output path from the same "extra_output" key that
			// startEditImageActivity set. The fetched file then goes through the usual size check
			// and upload.
			if(requestCode == EDITIMAGE && data != null && data.getStringExtra("extra_output")!=null){
				AttachmentManager.getInstance().fetchAttachment(RegistrationSpecs.getInstance().getActivityInstance(), Uri.parse(data.getStringExtra("extra_output")), new AttachmentListener() {
					@Override
					public void onAttachmentFetchingStarted() {

					}

					@Override
					public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
						if(attachmentDetails.getFileSize() < 50){
							uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
						} else {
							Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
						}
					}
				});
			}
		}catch (Exception e){
			System.out.println("exception in adding photo: " + e.getMessage());
			Toast.makeText(RegistrationSpecs.getInstance().getActivityInstance(), R.string.REGISTRATION_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty input path shows a toast and opens nothing. The input path is sent both as
	 * "file_path" and as "intent_uri", and the output path as "extra_output".
	 */
	private void startEditImageActivity(String inputPath, String outputPath, int requestCode){
		if(TextUtils.isEmpty(inputPath)){
			Toast.makeText(RegistrationSpecs.getInstance().getActivityInstance(), R.string.no_choose, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), EditImageActivity.class);
		intent.putExtra("file_path", inputPath);
		intent.putExtra("extra_output", outputPath);
		intent.putExtra("intent_uri", inputPath);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Decodes a sampled bitmap near 300x300, rotates it with bitmapManager.getRotatedImg, and
	 * compresses it to JPEG at quality 100 before uploading. When the file name ends with its
	 * extension, the extension is stripped, so "photo.png" with "png" becomes "photo". The bitmap
	 * is cleared after uploadAttachment returns.
	 */
	public void getImageAndUpload(final String imagePath){
		bitmap = BitmapManager.decodeSampledBitmap(imagePath, 300, 300);
		bitmap = bitmapManager.getRotatedImg(imagePath,	bitmap);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		String fileName = FileUtils.getFileName(imagePath);
		String fileExtension = FileUtils.getExtension(imagePath);
		if(fileName.endsWith(fileExtension)){
			fileName = fileName.substring(0, fileName.lastIndexOf("."+fileExtension));
		}
		uploadAttachment(byteArray, fileName, fileExtension);
		bitmapManager.clearBitmap(bitmap);
	}

	/**
	 * Builds one tile and appends it to imagesLayout. The tile holds a preview or type icon, an
	 * optional delete icon, and a play overlay for video. The tag is generatedFileName; both
	 * opening the file and deleting the attachment use it. fileRealName is what the name label
	 * shows when the tile is tapped. Exceptions are printed, and no tile is added in that case.
	 */
	public void addBitMap(final byte[] imageByteArray, final String fileName, final String generatedFileName, final String fileRealName) {
		final String tag;
		try {
			Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/ccmize.ttf");


			DisplayMetrics metrics = new DisplayMetrics();
			RegistrationSpecs.getInstance().getActivityInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// The preview is a square of one fifth of the screen width, replacing the initial
			// 200x200 params. For example, 1080 px gives a 216 px square.
			int width = metrics.widthPixels / 5;
			final FrameLayout tempLayout = new FrameLayout(RegistrationSpecs.getInstance().getActivityInstance());
			FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			tempLayout.setLayoutParams(ll);

			final ImageView temp = new ImageView(RegistrationSpecs.getInstance().getActivityInstance());
			ll = new FrameLayout.LayoutParams(200, 200);
			ll.setMargins(20, 20, 20, 20);
			temp.setLayoutParams(ll);
			temp.getLayoutParams().width = width;
			temp.getLayoutParams().height = width;
			temp.requestLayout(); // must call after any changes

			FrameLayout playLayout = new FrameLayout(RegistrationSpecs.getInstance().getActivityInstance());
			FrameLayout.LayoutParams playLayParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			playLayParam.gravity = Gravity.CENTER;
			playLayout.setLayoutParams(playLayParam);
			TextView playFont = new TextView(RegistrationSpecs.getInstance().getActivityInstance());
			playFont.setText(RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.PLAY_IMAGE));
			playFont.setTypeface(iconFont);
			playFont.setTextSize(30);
			playFont.setPadding(10, 10, 10, 10);
			playFont.setGravity(Gravity.CENTER);
			playFont.setTextColor(Color.WHITE);
			playFont.setAlpha(0.8f);
			FrameLayout.LayoutParams playTextlayparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			playTextlayparams.gravity = Gravity.CENTER;
			playFont.setLayoutParams(playTextlayparams);
			playLayout.addView(playFont);
			playLayout.setVisibility(View.GONE);
			String extension = getFileExtension(generatedFileName);
			tag = generatedFileName;

			// Image types are decoded from the bytes and scaled to a 200x200 bitmap. Other
			// extensions get a type icon, and any extension not listed falls to the default image.
			if(extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif")){
				Bitmap scaledBitmap = BitmapManager.bytesToBitMap(imageByteArray, 240, 240);
				scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, 200, 200, true);

				temp.setImageBitmap(scaledBitmap);
				temp.setImageBitmap(scaledBitmap);
			}else {
				if(extension.equalsIgnoreCase("txt")){
					temp.setImageResource(R.drawable.registration_txt2);
				}
				else if(extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("doc") ){
					temp.setImageResource(R.drawable.registration_dox2);
				}
				else if(extension.equalsIgnoreCase("pdf")){
					temp.setImageResource(R.drawable.registration_pdf2);
				}else if(extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xls")){
					temp.setImageResource(R.drawable.registration_xls2);
				}
				else if(extension.equalsIgnoreCase("css")){
					temp.setImageResource(R.drawable.registration_css2);
				}
				else if(extension.equalsIgnoreCase("xml")){
					temp.setImageResource(R.drawable.registration_xml2);
				}
				else if(extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("vob")|| extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("FLV")|| extension.equalsIgnoreCase("3gp")|| extension.equalsIgnoreCase("avi")|| extension.equalsIgnoreCase("3g2")){
					// The video thumbnail is read from the app files directory at
					// generatedFileName. uploadAttachment copies the bytes there under the same
					// encoded name before it calls this method.
					temp.setImageBitmap(ThumbnailUtils.createVideoThumbnail(RegistrationSpecs.getInstance().getActivityInstance().getFilesDir().getPath().toString()+"/"+generatedFileName,MediaStore.Video.Thumbnails.MICRO_KIND));
					playLayout.setVisibility(View.VISIBLE);
				}
				else if(extension.equalsIgnoreCase("mov")){
					temp.setBackgroundColor(Color.rgb(132, 112, 255));
					playLayout.setVisibility(View.VISIBLE);
				} else if(extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("pptm")){
					temp.setImageResource(R.drawable.registration_ppt);
				}
				else {
					temp.setImageResource(R.drawable.default_img);
					// This tag marks the tile as unsupported. The click handler checks it and
					// shows a message instead of opening the file.
					temp.setTag(R.drawable.default_img);
				}
			}
			temp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the file named by the tile's tag, either in a web view or through
					// ViewProjector. In both cases the tapped file's name is then shown in the
					// label.
					if (showInWebView) {
						ViewProjector.getInstance().showInWebView(fileName, tag, RegistrationSpecs.getInstance().activityInstance);
					} else {
						if(temp.getTag()!=null && (int)temp.getTag() == R.drawable.default_img) {
							Toast.makeText(RegistrationSpecs.getInstance().getActivityInstance(), LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getActivityInstance(), R.string.LOCALE_MSG_UNSUPPORTED_FILE, R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();
						} else {
							String encodedFileName = CommonUtilities.getInstance().getEncodedFileName(tag);
							ViewProjector.getInstance().openFile(tag, RegistrationSpecs.getInstance().getActivityInstance());
						}

					}
					attachmentName.setText(fileRealName);
					attachmentName.setVisibility(View.VISIBLE);
				}
			});

			FrameLayout frameLayout = new FrameLayout(getActivity());
			FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			relParams.gravity = Gravity.RIGHT;

			frameLayout.setLayoutParams(relParams);

			TextView attachmentDeleteIcon = new TextView(RegistrationSpecs.getInstance().getActivityInstance());
			attachmentDeleteIcon.setText(RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_CLOSE_IMAGE));
			attachmentDeleteIcon.setTypeface(iconFont);
			attachmentDeleteIcon.setTextSize(20);
			attachmentDeleteIcon.setTextColor(Color.RED);

			FrameLayout.LayoutParams attachmentDeleteIconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			attachmentDeleteIconParams.gravity = Gravity.TOP | Gravity.RIGHT;
			attachmentDeleteIcon.setLayoutParams(attachmentDeleteIconParams);
			attachmentDeleteIcon.setGravity(Gravity.END);
			attachmentDeleteIcon.setGravity(Gravity.RIGHT);
			// The delete icon carries the same tag as the tile, and the delete handler compares it
			// with each attachment's URL.
			attachmentDeleteIcon.setTag(tag);

			// The delete icon is attached when the status code is non-null and is neither
			// "Registered" nor "Pending", or when it is "Registered" and the user is the
			// responsible dealer. With a null registration or a null status, the tile has
			// no delete icon.
			if(productRegistration!=null && productRegistration.getStatusCode()!=null) {
				UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance());
				if(productRegistration.getStatusCode().equalsIgnoreCase("Registered")) {
					// For example, on a Registered item a dealer whose business-entity code equals
					// the serial's responsible code sees the icon, while a user of type "company"
					// never does.
					if (userSessionInfo != null && userSessionInfo.getTypeCode() != null && !userSessionInfo.getTypeCode().equalsIgnoreCase("company")) {
						if (userSessionInfo.getTypeCode().equalsIgnoreCase("dealer")) {
							if (productRegistration != null && productRegistration.getProductSerial() != null && productRegistration.getProductSerial().getResponsibleBECode() != null && userSessionInfo!=null && userSessionInfo.getBusinessEntity()!=null && userSessionInfo.getBusinessEntity().getCode()!=null) {
								if (userSessionInfo.getBusinessEntity().getCode().equalsIgnoreCase(productRegistration.getProductSerial().getResponsibleBECode())) {
									frameLayout.addView(attachmentDeleteIcon);
								}
							}
						}
					}
				}
				else if(!productRegistration.getStatusCode().equalsIgnoreCase("Pending")){
					frameLayout.addView(attachmentDeleteIcon);
				}
			}
			// The listener is set even when the icon was not added to the frame. In that case it
			// cannot be tapped.
			attachmentDeleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String attachmentView = v.getTag().toString();
					final AlertDialog alertDialog = new AlertDialog.Builder(RegistrationSpecs.getInstance().getActivityInstance()).create();
					final String yesLabel = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_YES);
					final String cancelLabel = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CANCEL);
					alertDialog.setCancelable(false);
					alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CONFIRM_DEL_MSG));
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, yesLabel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									alertDialog.dismiss();
									// Removes the first attachment whose URL equals the tag and
									// clears the name label if it showed that attachment. The list
									// is then pushed back to the registration and the tile is
									// removed.
									if(attachments!=null && attachments.size()>0) {
										for (int i = 0; i < attachments.size(); i++) {
											if (attachmentView.equals(attachments.get(i).getUrl())) {
												if(attachmentName.getText()!=null && attachmentName.getText().toString().trim().equalsIgnoreCase(attachments.get(i).getName())){
													attachmentName.setText("");
													attachmentName.setVisibility(View.GONE);
												}
												attachments.remove(i);
												break;
											}
										}
									}
									productRegistration.setAttachments(attachments);
									deleteImage(tempLayout);
								}
							});
					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelLabel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									alertDialog.dismiss();

								}
							});
					alertDialog.show();
				}
			});
			tempLayout.addView(temp);
			tempLayout.addView(frameLayout);
			tempLayout.addView(playLayout);
			imagesLayout.addView(tempLayout);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the tile from the strip and clears the name label text. The label's visibility is
	 * left unchanged here.
	 */
	private void deleteImage(FrameLayout frameLayout) {
		LinearLayout placeholderll = imagesLayout;

		if (placeholderll != null) {
			placeholderll.removeView(frameLayout);
			attachmentName.setText("");
		}
	}

	/**
	 * Uploads the bytes through bitmapManager. On a SUCCESS meta with at least one item, the first
	 * item is parsed as an MZUploadFile and becomes an EntityAttachment of type "Registration"
	 * whose URL is the generated name and whose name is fileName plus "." plus extension, for
	 * example "photo" and "jpg" give "photo.jpg". It is added to the list, saved locally under the
	 * encoded name and shown as a tile. A null result does nothing.
	 */
	public void uploadAttachment(final byte[] imageByteArray, final String fileName, final String fileExtension) {
		BitmapUploadListener listener = new BitmapUploadListener() {

			@Override
			public void OnBitmapUploadTaskCompleted(MizeResponse result) {
				try {
					Gson gson = new Gson();
					if (result != null) {

						if (result.getItems() != null) {
							// Items are serialized with Gson and re-read as a JSONArray, which
							// gives generic access to the first element whatever its runtime type.
							String res = gson.toJson(result.getItems());
							JSONArray itemarray = new JSONArray(res);

							if (result.getMeta() != null && "SUCCESS".equalsIgnoreCase(result.getMeta().getStatus()) && itemarray.length() > 0) {
								String root = itemarray.getJSONObject(0).toString();
								MZUploadFile uploadFile = new Gson().fromJson(root, MZUploadFile.class);
								ProductAttachment attachment = new ProductAttachment();
								EntityAttachment entityAttachment = new EntityAttachment();
								entityAttachment.setType("Registration");
								entityAttachment.setUrl(uploadFile.getGeneratedFileName());
								entityAttachment.setName(fileName+"."+fileExtension);

								String encodedFileName = CommonUtilities.getInstance().getEncodedFileName(uploadFile.getGeneratedFileName());
								System.out.println("attach...uploadGenFile filename === " + encodedFileName);

								attachments.add(entityAttachment);
								productRegistration.setAttachments(attachments);

								// The bytes are written to a local file under the encoded name,
								// which addBitMap then uses as the tile tag and as the
								// video-thumbnail path.
								bitmapManager.copyInputStreamToFile(RegistrationSpecs.getInstance().getActivityInstance(), imageByteArray, encodedFileName);
								addBitMap(imageByteArray, uploadFile.getFileName(), encodedFileName,entityAttachment.getName());
								// Image and txt uploads are also written under the raw generated
								// name.
								if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif") || fileExtension.equalsIgnoreCase("txt")) {
									bitmapManager.copyInputStreamToFile(RegistrationSpecs.getInstance().getActivityInstance(), imageByteArray, uploadFile.getGeneratedFileName());
								}
							} else if (result.getMeta() != null && result.getMeta().getAppMessages() != null && result.getMeta().getAppMessages().size() > 0) {
								// App messages from the server go to a dialog. Any other
								// non-success result gets a generic failure toast.
								handleServiceFailure(result.getMeta());
							} else {
								Toast.makeText(RegistrationSpecs.getInstance().getActivityInstance(), R.string.REGISTRATION_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(RegistrationSpecs.getInstance().getActivityInstance(), R.string.REGISTRATION_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onBitmapUploadTaskStarted() {
			}
		};

		bitmapManager.uploadBitmap(RegistrationSpecs.getInstance().getActivityInstance(), imageByteArray, fileName, fileExtension, listener);
	}


	/**
	 * Joins each app message's short description with a trailing newline and shows the text in an
	 * "Info" dialog. For example, messages "A" and "B" give "A\nB\n". Null or empty messages show
	 * nothing.
	 */
	private void handleServiceFailure(ResponseMeta metaResults) {
		String messageString = "";
		if (metaResults != null && metaResults.getAppMessages() != null && metaResults.getAppMessages().size() > 0) {

			for (int i = 0; i < metaResults.getAppMessages().size(); i++) {
				messageString = messageString + metaResults.getAppMessages().get(i).getShortDesc() + "\n";
			}
			String errorMsg = messageString;

			CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, "Info", errorMsg, "Ok");
		}
	}

	String imageFileName;

	/**
	 * Builds a string of length characters, each chosen from the 26 lowercase letters. The range
	 * passed to nextInt matches the alphabet's length, and a length of 0 returns "".
	 */
	public String getRandomString(int length) {
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		String chars = "abcdefghijklmnopqrstuvwxyz";
		for (int i = 0; i < length; ++i)
			sb.append(chars.charAt(r.nextInt(26)));
		return sb.toString();
	}

	/**
	 * The file sits in the external storage root. The same name always gives the same File, and
	 * onActivityResult relies on this to find the camera output.
	 */
	private File createImageFile(String fileName) {
		// Create an image file name
		return new File(Environment.getExternalStorageDirectory(), fileName);
	}
	@Override
	public void onPause() {
		super.onPause();
		saveRegistrationData();
	}

	/**
	 * Routes the options-menu actions. The status actions run and return true only when
	 * productRegistration is non-null, and otherwise fall through to false. Copy returns true even
	 * when there is no id to open.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.registration_save) {
			saveRegistrationForm();
			return true;
		}
		else if (item.getItemId() == R.id.register_submit) {
			submitRegistrationForm();
			return true;
		}else  if (item.getItemId() == R.id.register_stolen) {

			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToStolen(productRegistration);
				return true;
			}
		}else if (item.getItemId() == R.id.register_replace) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToReplace(productRegistration);
				return true;
			}
		}else if (item.getItemId() == R.id.register_transfer) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToTransfer(productRegistration);
				return true;
			}
		}else if (item.getItemId() == R.id.register_reopen) {
			if (productRegistration != null) {
				RegistrationActionHandler.getInstance().changeStatusToReOpen(productRegistration);
				return true;
			}
		}

		else if (item.getItemId() == R.id.register_copy) {
			if(productRegistration!=null && productRegistration.getId()!=null){
				String productSerialId = String.valueOf(productRegistration.getId());
				RegistrationActionHandler.getInstance().openInCopyMode(productSerialId);
			}
			return true;
		}
		return false;
	}

	/**
	 * Shows the first attachment's name, when it has one, and starts the download of every
	 * attachment. With no attachments the label is hidden. A null registration throws and the
	 * exception is printed.
	 */
	private void setRegistrationData() {
		try {

			if(productRegistration.getAttachments()!=null && productRegistration.getAttachments().size()>0){
				if(productRegistration.getAttachments().get(0).getName()!=null) {
					attachmentName.setText(productRegistration.getAttachments().get(0).getName());
					attachmentName.setVisibility(View.VISIBLE);
				}
				downloadAttachments();
			} else {
				attachmentName.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Saves or submits by handing the shared registration object to RegistrationActionHandler.
	 */
	private void saveRegistrationForm() {
		saveRegistrationData();
		RegistrationActionHandler.getInstance().saveData(productRegistration);
	}

	private void submitRegistrationForm() {
		saveRegistrationData();
		RegistrationActionHandler.getInstance().submitData(productRegistration);
	}

	private void saveRegistrationData() 
	{
	}

	/**
	 * Shows a progress dialog on the main activity, downloads the attachments one after another
	 * off the UI thread, and dismisses the dialog afterwards. Each downloaded file is added as a
	 * tile through runOnUiThread inside downloadAttachment.
	 */
	private class DownloadAttachment extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;
		@Override
		protected void onPreExecute() {
			// Title and message are null, the progress is indeterminate and the dialog cannot be
			// cancelled. Its content is then replaced with the progress layout.
			progress = ProgressDialog.show(RegistrationSpecs.getInstance().getMainActivityInstance(), null, null, true, false);
			progress.setContentView(R.layout.progress);
			progress.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// An exception thrown outside downloadAttachment, such as from a null attachments
				// list, ends the whole loop. Such exceptions are printed here.
				for(int i = 0;i<productRegistration.getAttachments().size();i++) {
					downloadAttachment(productRegistration.getAttachments().get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	private void initBrandPropertiesObject() {
		// Looks up the branding by the class's fully qualified name. A null result falls back to a
		// default instance, so applyBranding always receives an object.
		mzRegistrationBrandProps = (MZRegistrationBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZRegistrationBrandProperties");
		if (mzRegistrationBrandProps == null) {
			mzRegistrationBrandProps = new MZRegistrationBrandProperties();
		}
	}

	/**
	 * Applies status rules only outside copy mode and only in edit or new-form mode. Registered
	 * items go through the dealer checks. Pending, Stolen and Deleted items lose the
	 * add-attachment row and the save button, and other statuses change nothing.
	 */
	private void checkForEditMode(View rootView) {
		if (!RegistrationConstants.IS_IN_COPY_MODE) {
			if (RegistrationConstants.IS_IN_EDIT_MODE || RegistrationConstants.IS_IT_NEW_FORM) {

				ProductRegistration prodReg = ProductRegistrationDetails.getInstance().getProductRegistration();
				if (prodReg != null && prodReg.getStatusCode() != null) {
					if (prodReg.getStatusCode().equalsIgnoreCase("Registered")) {
						handleFieldsInRegisteredMode(rootView);
					} else if (prodReg.getStatusCode().equalsIgnoreCase("Pending") || prodReg.getStatusCode().equalsIgnoreCase("Stolen") || prodReg.getStatusCode().equalsIgnoreCase("Deleted")) {
						handleFieldsInPendingMode(rootView);
					}
				}
			}
		}
	}

	private void handleFieldsInPendingMode(View rootView) {
		setAttachmentsButtonDisabled(rootView);
		btnSaveForm.setVisibility(View.GONE);
	}

	/**
	 * Switches the heading to the plain attachments label and hides the add-attachment row. Tiles
	 * already shown stay visible.
	 */
	private void setAttachmentsButtonDisabled(View rootView) {
		TextView txt_edit_attachments = (TextView) rootView.findViewById(R.id.registration_txt_edit_attachments);
		txt_edit_attachments.setText(R.string.attachments);
		ll_btnAttachment.setVisibility(View.GONE);
	}

	/**
	 * Without REGISTRATION_EDIT_REGISTERED access, adding attachments is disabled. With that
	 * access, it is disabled only for a non-company dealer, identified by the user's type or the
	 * business entity's type, whose business-entity code differs from the serial's responsible
	 * code. For example, a dealer with code D1 on a serial owned by D2 loses the row, while
	 * company users and non-dealers keep it.
	 */
	private void handleFieldsInRegisteredMode(View rootView) {
       if(AccessControlManager.getInstance().isAccessAllowed(RegistrationSpecs.getInstance().getActivityInstance(), "REGISTRATION_EDIT_REGISTERED", null, null)) {
		   UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance());
		   if ((userSessionInfo == null || userSessionInfo.getTypeCode() == null || (!userSessionInfo.getTypeCode().equalsIgnoreCase("company"))) && (userSessionInfo == null || userSessionInfo.getBusinessEntity() == null || userSessionInfo.getBusinessEntity().getTypeCode() == null || (!userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("company")))){
			   if (userSessionInfo != null && userSessionInfo.getTypeCode()!= null && userSessionInfo.getTypeCode().equalsIgnoreCase("dealer") || userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode()!= null && userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("dealer")){
				   if (productRegistration != null && productRegistration.getProductSerial() != null && productRegistration.getProductSerial().getResponsibleBECode() != null && userSessionInfo!=null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode()!= null) {
					   if (!userSessionInfo.getBusinessEntity().getCode().equalsIgnoreCase(productRegistration.getProductSerial().getResponsibleBECode())) {
						   setAttachmentsButtonDisabled(rootView);
					   }
				   }
			   }
		   }
	   }else{
		   setAttachmentsButtonDisabled(rootView);
	   }
	}

	private boolean showInWebView = false;

	/**
	 * Each brand value is applied only when it is non-null and non-empty. Colours are parsed with
	 * Color.parseColor and sizes with Float.parseFloat, and either one throws on a malformed
	 * string. The first four dots take the normal dot colour and the fifth takes the highlight
	 * colour. The CXBranding button colours at the end are applied whether or not props exist.
	 */
	public void applyBranding(View rootView) {

		if (mzRegistrationBrandProps != null) {

			if (mzRegistrationBrandProps.getLeftArrowFontImg() != null && !mzRegistrationBrandProps.getLeftArrowFontImg().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(leftArrow, mzRegistrationBrandProps.getLeftArrowFontImg());
			}
			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
				leftArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				leftArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}

			if (mzRegistrationBrandProps.getRightArrowFontImg() != null && !mzRegistrationBrandProps.getRightArrowFontImg().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(rightArrow, mzRegistrationBrandProps.getRightArrowFontImg());
			}
			if (mzRegistrationBrandProps.getArrowFontImgColor() != null && !mzRegistrationBrandProps.getArrowFontImgColor().equals("")) {
				rightArrow.setTextColor(Color.parseColor(mzRegistrationBrandProps.getArrowFontImgColor()));
			}
			if (mzRegistrationBrandProps.getArrowFontImgSize() != null && !mzRegistrationBrandProps.getArrowFontImgSize().equals("")) {
				rightArrow.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getArrowFontImgSize()));
			}

			if(mzRegistrationBrandProps.getProductInformationHeaderTextColor()!=null && !mzRegistrationBrandProps.getProductInformationHeaderTextColor().equals("")){
				ProdInfoHeaderTxt.setTextColor(Color.parseColor(mzRegistrationBrandProps.getProductInformationHeaderTextColor()));
			}
			if(mzRegistrationBrandProps.getNewInformationHeaderTextSize()!=null &&!mzRegistrationBrandProps.getNewInformationHeaderTextSize().equals("")){
				ProdInfoHeaderTxt.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInformationHeaderTextSize()));
			}

			TextView txt_mandatory_fields = (TextView)rootView.findViewById(R.id.registration_txt_mandatory_field);
			if(mzRegistrationBrandProps.getMandatoryFieldTextColor()!=null && !mzRegistrationBrandProps.getMandatoryFieldTextColor().equals("")){
				txt_mandatory_fields.setTextColor(Color.parseColor(mzRegistrationBrandProps.getMandatoryFieldTextColor()));
			}
			if(mzRegistrationBrandProps.getMandatoryFieldTextSize()!=null &&!mzRegistrationBrandProps.getMandatoryFieldTextSize().equals("")){
				txt_mandatory_fields.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getMandatoryFieldTextSize()));
			}

			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator1, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator1.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator1.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}

			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator2, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator2.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator2.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}

			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator3, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator3.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator3.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}

			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator4, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColor() != null && !mzRegistrationBrandProps.getDotsFontImageColor().equals("")) {
				circle_Indicator4.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColor()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator4.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}

			if (mzRegistrationBrandProps.getDotsFontImage() != null && !mzRegistrationBrandProps.getDotsFontImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(circle_Indicator5, mzRegistrationBrandProps.getDotsFontImage());
			}
			if (mzRegistrationBrandProps.getDotsFontImageColorHighlite() != null && !mzRegistrationBrandProps.getDotsFontImageColorHighlite().equals("")) {
				circle_Indicator5.setTextColor(Color.parseColor(mzRegistrationBrandProps.getDotsFontImageColorHighlite()));
			}
			if (mzRegistrationBrandProps.getDotsFontImageSize() != null && !mzRegistrationBrandProps.getDotsFontImageSize().equals("")) {
				circle_Indicator5.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getDotsFontImageSize()));
			}

			if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
				btnSaveForm.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
			}
			if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
				btnSaveForm.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
			}

			TextView txt_edit_attachments = (TextView)rootView.findViewById(R.id.registration_txt_edit_attachments);
			if(mzRegistrationBrandProps.getNewInfoLabelTextColor()!=null && !mzRegistrationBrandProps.getNewInfoLabelTextColor().equals("")){
				txt_edit_attachments.setTextColor(Color.parseColor(mzRegistrationBrandProps.getNewInfoLabelTextColor()));
			}
			if(mzRegistrationBrandProps.getNewInfoLabelTextSize()!=null &&!mzRegistrationBrandProps.getNewInfoLabelTextSize().equals("")){
				txt_edit_attachments.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getNewInfoLabelTextSize()));
			}

			TextView text_attachmentType = (TextView)rootView.findViewById(R.id.text_new_registration_attachment_types_hint);

			if(mzRegistrationBrandProps.getCommentsHintTextColor()!=null && !mzRegistrationBrandProps.getCommentsHintTextColor().equals("")){
				text_attachmentType.setTextColor(Color.parseColor(mzRegistrationBrandProps.getCommentsHintTextColor()));
			}
			if(mzRegistrationBrandProps.getCommentsHintTextSize()!=null &&!mzRegistrationBrandProps.getCommentsHintTextSize().equals("")){
				text_attachmentType.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getCommentsHintTextSize()));
			}

			if (mzRegistrationBrandProps.getRegButtonTextColor() != null && !mzRegistrationBrandProps.getRegButtonTextColor().equals("")) {
				btnFindAttachment.setTextColor(Color.parseColor(mzRegistrationBrandProps.getRegButtonTextColor()));
			}
			if (mzRegistrationBrandProps.getRegButtonTextSize() != null && !mzRegistrationBrandProps.getRegButtonTextSize().equals("")) {
				btnFindAttachment.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getRegButtonTextSize()));
			}

			if (mzRegistrationBrandProps.getAttachmentTextImage() != null && !mzRegistrationBrandProps.getAttachmentTextImage().equals("")) {
				RegistrationBrandingHelper.changeBrandIcon(uploadIcon, mzRegistrationBrandProps.getAttachmentTextImage());
			}
			if (mzRegistrationBrandProps.getAttachmentTextImageColor() != null && !mzRegistrationBrandProps.getAttachmentTextImageColor().equals("")) {
				uploadIcon.setTextColor(Color.parseColor(mzRegistrationBrandProps.getAttachmentTextImageColor()));
			}
			if (mzRegistrationBrandProps.getAttachmentTextImageSize() != null && !mzRegistrationBrandProps.getAttachmentTextImageSize().equals("")) {
				uploadIcon.setTextSize(Float.parseFloat(mzRegistrationBrandProps.getAttachmentTextImageSize()));
			}
		}

		CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btnSaveForm);
		CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), ll_btnAttachment, uploadIcon, null);
		CXBranding.getInstance().setButtonColor(RegistrationSpecs.getInstance().getActivityInstance(), btnFindAttachment);
	}

	/**
	 * Replaces the save and required-field labels only when a localized display value exists. The
	 * header is always set from getLocaleString, which takes the attachments section label as its
	 * fallback.
	 */
	public void displayLocaleLabels(View rootview) {
		TextView txt_add_comments_label = (TextView)rootview.findViewById(R.id.registration_txt_addcomments_lablel);
		TextView txt_mandatory_label =	(TextView)rootview.findViewById(R.id.registration_txt_mandatory_field);
		TextView txt_edit_attachments = (TextView)rootview.findViewById(R.id.registration_txt_edit_attachments);

		if ( LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)) != null ) {
			btnSaveForm.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_SAVE)));
		}

		ProdInfoHeaderTxt.setText(
				LocalizationHelper.getInstance().getLocaleString(RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_ATTACHMENTS),
						RegistrationSpecs.getInstance().getMainActivityInstance().getResources().getString(R.string.reg_section_label_Attachments)));

		if ( LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)) != null ) {
			txt_mandatory_label.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.REGISTRATION_LABEL_REQUIRED)));
		}

	}
	/**
	 * Marks this fragment as the current one, rebinds the working attachments list, and shows any
	 * pending server-side validation messages. When the registration already has attachments, the
	 * same list object is used, so later adds and removes change the registration's list directly.
	 */
	@Override
	public void onResume() {
		super.onResume();
		NavigationHandler.getInstance().setCurrentFragment(this);
		attachmentsMap = new HashMap<String, String>();
		if(productRegistration.getAttachments()!=null && productRegistration.getAttachments().size()>0) {
			attachments = productRegistration.getAttachments();
		} else {
			attachments = new ArrayList<EntityAttachment>();
		}
		RegistrationActionHandler.getInstance().displayServerSideValidations();
	}

	/**
	 * Shared by the fetch callbacks of one multi-select result. onActivityResult resets both
	 * before its loop.
	 */
	boolean isLimitReached = false;
	int countAttachment = 0;
	private Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();
}
