package com.selvimex.pdi.agco;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.fragment.RelatedInspectionListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.text.SimpleDateFormat;

public class AgcoInspectionInfoFragment extends InspectionInfoFragment {
	private MenuItem mSaveMenu;
	private MenuItem mSubmitMenu;
	private MenuItem item_print_blank_pdf;
	private MenuItem item_print_pdf;
	public View v;
	private TextView uploadIcon;

	public AlertDialog alertDialog = null;
	private static SimpleDateFormat outputFormat = null;

	public Spinner dealerCodeSpinner;
	public Button dealerCodeSpinnerArrow;
	public EditText tvSerialNumberValue;
	public TextView tvErrorSerialReportPending;

	public ImageView imgScanBarcode ;


	private InspectionForm inspectionForm;
	private TextView tvCaseNumber;

	public LinearLayout layoutErrSerialReportSubmitted;
	public TextView productSerialScan;
	public AppCompatActivity _activity;
	private Button addServiceTag;
	private LinearLayout ll_service_tag;
	public String homeListsString;
	public Button btnRelatedInspection;

	Button btnSmartCheckFindAttachment;
	private LinearLayout ll_opportunity_id;
	private LinearLayout ll_opportunity_hint;
	private LinearLayout ll_smart_check_attachments;


	private String loginUser;
	private String tempSerialNumber;
	public Handler controlsHandler;


	/**
	 * A catalog display value always wins. Only when there is none is a raw status remapped:
	 * "pending" in any case becomes "Submitted", and "InReview" (trimmed, any case) becomes
	 * "Submitted-InReview". Null and all other values are returned unchanged. The "pending" match
	 * does not trim, so " pending" is not remapped.
	 */
	private String getStatus(String statuss) {
		String status = statuss;
		if (status != null && LocalizationHelper.getCatalogDisplayValue(status) != null) {
			status = LocalizationHelper.getCatalogDisplayValue(status);
		} else if (status != null && LocalizationHelper.getCatalogDisplayValue(status) == null) {
			if (status.toLowerCase().equals("pending"))
				status = "Submitted";
			else if (status.trim().equalsIgnoreCase("InReview"))
				status = "Submitted-InReview";
		}
		return status;

	}


	/**
	 * Menu visibility depends on whether the logged-in user is a dealer, and then on the
	 * inspection status. The whole body is wrapped in one catch. If loginUser, inspectionStatus or
	 * a menu item is null, the method stops partway: earlier visibility changes stay applied and
	 * later ones are never made.
	 */
	public void showOrHideSubmitButton() {
		try {
			loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");

			if (loginUser.equals("dealer")) {
				if (inspectionStatus.equals("Draft") || inspectionStatus.equals("NeedInfo") || inspectionStatus.equals("Need Info")) {
					if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
						if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(),"PDI_ACTION_SAVE",null,null))
							mSaveMenu.setVisible(true);
						else
							mSaveMenu.setVisible(false);
						// This condition is the same one that guards the enclosing block, so in
						// this branch submit is always made visible.
						if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW"))
							mSubmitMenu.setVisible(true);
						else
							mSubmitMenu.setVisible(false);
					}
					else {
						mSaveMenu.setVisible(true);
						mSubmitMenu.setVisible(true);
					}
					item_print_pdf.setVisible(true);
					item_print_blank_pdf.setVisible(true);
				}
				else if (inspectionStatus.equals("Pending") || inspectionStatus.equals("InReview") || inspectionStatus.equals("Submitted")) {
					mSaveMenu.setVisible(false);
					mSubmitMenu.setVisible(false);
					item_print_blank_pdf.setVisible(false);
					item_print_pdf.setVisible(true);
				} else {
					mSaveMenu.setVisible(false);
					mSubmitMenu.setVisible(false);
					item_print_blank_pdf.setVisible(false);
					item_print_pdf.setVisible(false);
				}
			}
			else {
				if (inspectionStatus.equals("Draft") || inspectionStatus.equals("NeedInfo") || inspectionStatus.equals("Need Info")) {
					mSaveMenu.setVisible(true);
					mSubmitMenu.setVisible(true);
				} else if (inspectionStatus.equals("Pending")) {
					mSaveMenu.setVisible(true);
					mSubmitMenu.setVisible(false);
				} else {
					mSaveMenu.setVisible(false);
					mSubmitMenu.setVisible(false);
				}
			}

			// The offline rules run last, so they override every status rule above: submit and
			// both print items are hidden. Save is changed only when the new-permissions feature
			// is on; otherwise save keeps whatever the status rules set.
			if (!MainActivity.getMainActivityInstance().connectedToInternet()) {
				mSubmitMenu.setVisible(false);
				item_print_pdf.setVisible(false);
				item_print_blank_pdf.setVisible(false);
				if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW"))
					if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(),"PDI_ACTION_SAVE",null,null))
						mSaveMenu.setVisible(true);
					else
						mSaveMenu.setVisible(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadScreen() {

		if (MainActivity.getMainActivityInstance().connectedToInternet()) {
			// Going online dismisses any no-internet dialog and clears the field, so a later
			// offline call can build a fresh one.
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog = null;
			}

			showOrHideSubmitButton();

			imgScanBarcode.setVisibility(View.VISIBLE);
			getModel(tvSerialNumberValue.getText().toString(), null);

		} else {
			if (!MainActivity.getMainActivityInstance().connectedToInternet() ||
					(NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
				// Only mSubmitMenu is null-checked; the two print items are assumed to exist
				// whenever it does.
				if (mSubmitMenu != null) {
					mSubmitMenu.setVisible(false);
					item_print_pdf.setVisible(false);
					item_print_blank_pdf.setVisible(false);
				}

			}
			// The alertDialog == null test keeps the no-internet dialog from stacking on repeated
			// calls. It is never shown on the download screen. The OK handler dismisses the dialog
			// but does not clear the field, so later offline calls show nothing until the online
			// path resets it.
			if (!MainActivity.getMainActivityInstance().getScreenName().equalsIgnoreCase("download_screen") && alertDialog == null) {
				alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
				String ok = getResources().getString(R.string.ok);
				alertDialog.setTitle("Info");
				// Not cancelable, so OK is the only way out, and OK navigates to the landing
				// fragment.
				alertDialog.setCancelable(false);
				// The localized label is preferred; the bundled string is used only when that
				// label is null or empty.
				if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)) != null &&
						!LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)).equals("")) {
					alertDialog.setMessage(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)));
				} else {
					alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.internetconnection_info));
				}
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
						ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
								imgScanBarcode.setVisibility(View.VISIBLE);
								MainActivity.getInstance().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
								AgcoLandingFragment agcoLandingFragment = new AgcoLandingFragment();
								MainActivity.getMainActivityInstance().navigateToTabFragment(agcoLandingFragment);
							}
						});
				alertDialog.show();
			}
		}
	}

	/**
	 * A JSON parse failure is swallowed and leaves meta null, so nothing is shown. Only the first
	 * app message is used, and it must have a short description. Its code is compared
	 * case-insensitively with DEVICE_BLOCKED and must be non-null.
	 */
	public void handleDeviceBlock(String result) {
		Meta meta = null;
		try {
			Gson jsonGson = new Gson();
			meta = jsonGson.fromJson(result, Meta.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0 && ((AppMessage) meta.getAppMessages().get(0)).getShortDesc() != null) {
			if (((AppMessage) meta.getAppMessages().get(0)).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
				showTryAgainDialog(MainActivity.getInstance(), meta);
			} else {
				MizeUtil.showDialog(MainActivity.getInstance(), ((AppMessage) meta.getAppMessages().get(0)).getShortDesc());
			}
		}
	}

	/**
	 * Each label uses its localized value when that value is non-null, otherwise the bundled
	 * resource; unlike loadScreen, an empty localized value is accepted. The message is the body
	 * plus a newline plus the first short description, e.g. "<body>\nBlocked by admin". The passed
	 * activity supplies only resources; the alert is shown on MainActivity.getInstance().
	 */
	public void showTryAgainDialog(AppCompatActivity appCompatActivity, Meta meta) {
		if (appCompatActivity != null && meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0 && ((AppMessage) meta.getAppMessages().get(0)).getShortDesc() != null) {
			String defaultDeactivate = appCompatActivity.getResources().getString(R.string.deactivation_title);
			String deactivate = "";
			if (LocalizationHelper.getLabelDisplayValue(appCompatActivity.getResources().getString(R.string.Label_Device_Blocked_Title)) != null) {
				deactivate = LocalizationHelper.getLabelDisplayValue(appCompatActivity.getResources().getString(R.string.Label_Device_Blocked_Title));
			} else {
				deactivate = defaultDeactivate;
			}

			String defaultDeactivateMsg = appCompatActivity.getResources().getString(R.string.deactivation_msg);
			String deactivateMsg = "";
			if (LocalizationHelper.getLabelDisplayValue(appCompatActivity.getResources().getString(R.string.Label_Device_Blocked_Msg)) != null) {
				deactivateMsg = LocalizationHelper.getLabelDisplayValue(appCompatActivity.getResources().getString(R.string.Label_Device_Blocked_Msg));
			} else {
				deactivateMsg = defaultDeactivateMsg;
			}

			String defaultDeactivateOK = appCompatActivity.getResources().getString(R.string.Label_OK);
			String deactivateOK = "";
			if (LocalizationHelper.getLabelDisplayValue(appCompatActivity.getResources().getString(R.string.Label_OK)) != null) {
				deactivateOK = LocalizationHelper.getLabelDisplayValue(appCompatActivity.getResources().getString(R.string.Label_OK));
			} else {
				deactivateOK = defaultDeactivateOK;
			}
			String finalMsg = deactivateMsg + "\n" + ((AppMessage) meta.getAppMessages().get(0)).getShortDesc();

			CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), finalMsg, deactivate, finalMsg, deactivateOK);
		}
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view returned by the superclass is discarded; this fragment returns its own inflated
		// layout.
		super.onCreateView(inflater, container, savedInstanceState);
		_activity = MainActivity.getInstance();
		v = inflater.inflate(R.layout.agco_new_inspection, container, false);
		System.out.println("jack....onCreateView");

		addServiceTag = (Button) v.findViewById(R.id.btn_serviceTag);
		ll_service_tag = (LinearLayout) v.findViewById(R.id.ll_service_tag);

		init();

		displayLocalizationLabels(v);
		outputFormat = DateFormatManager.getDateFormatForLocale(MainActivity.getInstance());

		// A serial picked from the serial list pre-fills the serial number field
		if (AgcoNewInspectionFormFragment.mSelectedSerialIndex >= 0) {
			if (AgcoSerialNumberFragment.mSerialList != null) {
				// mSelectedSerialIndex must be a valid index into mSerialList, and the entry must
				// have at least two attributes, or this line throws.
				if (AgcoSerialNumberFragment.mSerialList.get(AgcoNewInspectionFormFragment.mSelectedSerialIndex).
						getAttributes()[1].getValue() != null) {
					tvSerialNumberValue.setText(AgcoSerialNumberFragment.mSerialList.get(AgcoNewInspectionFormFragment.mSelectedSerialIndex).
							getAttributes()[1].getValue());
					getModel(tvSerialNumberValue.getText().toString(), null);
				}
			}
			// The index is reset even when the list is null, so the pre-fill runs at most once per
			// selection.
			AgcoNewInspectionFormFragment.mSelectedSerialIndex = -1;
		}

		setMandatoryFields(v);


		addServiceTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent cameraActivityIntent = new Intent(getActivity(), CameraTestActivity.class);
				startActivityForResult(cameraActivityIntent, 1206);

			}
		});
		inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
		if (inspectionForm != null) {
			// When there is no form, the inherited inspectionStatus is left as it was.
			inspectionStatus = inspectionForm.getInspectionStatus();
			if (inspectionForm.getExtension() != null && inspectionForm.getExtension().getExtn04Value() != null) {
				// "Y" locks the serial field and shows the submitted layout; "N" unlocks it and
				// shows the pending hint. Any other value leaves visibility untouched.
				if (inspectionForm.getExtension().getExtn04Value().trim().equals("N")) {

					tvErrorSerialReportPending.setVisibility(View.VISIBLE);
					layoutErrSerialReportSubmitted.setVisibility(View.GONE);
					tvCaseNumber.setVisibility(View.GONE);

					tvSerialNumberValue.setEnabled(true);


				} else if (inspectionForm.getExtension().getExtn04Value().trim().equals("Y")) {

					tvErrorSerialReportPending.setVisibility(View.GONE);
					layoutErrSerialReportSubmitted.setVisibility(View.VISIBLE);
					tvSerialNumberValue.setEnabled(false);

					if (inspectionForm.getExtension() != null) {
						if (inspectionForm.getExtension().getExtn07Code() != null &&
								inspectionForm.getExtension().getExtn07Value() != null) {
							tvCaseNumber.setVisibility(View.VISIBLE);
							tvCaseNumber.setText(inspectionForm.getExtension().getExtn07Code() + ": " +
									inspectionForm.getExtension().getExtn07Value());
						}
					}


					if (inspectionForm.getInspectionEquipments() != null &&
							inspectionForm.getInspectionEquipments().size() > 0) {
						if (((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial() != null) {
							// The trimmed serial is stored on MainActivity, not in this fragment's
							// tempSerialNumber field.
							MainActivity.getMainActivityInstance().tempSerialNumber = ((InspectionFormEquipment) inspectionForm.getInspectionEquipments().
									get(0)).getEquipmentSerial().trim();
						}

					}

				}
			} else {
				if (inspectionForm.getInspectionEquipments() != null &&
						inspectionForm.getInspectionEquipments().size() > 0 &&
						((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentModel() != null &&
						((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentModel().trim().length() > 0) {

					tvErrorSerialReportPending.setVisibility(View.GONE);
					layoutErrSerialReportSubmitted.setVisibility(View.GONE);
				} else {
					// The pending hint is shown only when there is no equipment model and the
					// device is online.
					if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
						tvErrorSerialReportPending.setVisibility(View.VISIBLE);
						layoutErrSerialReportSubmitted.setVisibility(View.GONE);
					} else {
						tvErrorSerialReportPending.setVisibility(View.GONE);
					}

				}
			}
		}



		// A null status skips disabling, so the fields stay editable.
		if (inspectionStatus != null && (inspectionStatus.equals("Submitted") || inspectionStatus.equals("Pending")
				|| inspectionStatus.equals("InReview")) ) {
			setDisableFields(v);
		}

		showOrHideSaveButton();
		retrieveAppMessages();
		controlsHandler.sendEmptyMessage(0);

		if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null &&
				inspectionForm.getInspectionEquipments().size() > 0 &&
				((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial() != null &&
				((InspectionFormEquipment) inspectionForm.getInspectionEquipments().get(0)).getEquipmentSerial().trim().length() > 0) {
			if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),
					"SHOW_TWO_PART_INSPECTION")) {
				checkForOtherInspectionType(inspectionForm);
			}
		} else {
			// The flag check further down sets this button's final visibility; the serial test
			// here affects only whether the other inspection type is looked up.
			btnRelatedInspection.setVisibility(View.GONE);
		}

		btnRelatedInspection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Gson gson = new Gson();

				// display list screen
				if (homeListsString != null) {
					// The result is stored back into the field, so each click extends the string
					// produced by the previous click.
					homeListsString = addOtherInspectionToList(homeListsString);
					RelatedInspectionListFragment fragment = new RelatedInspectionListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("JSON_STRING", homeListsString);
					NewInspectionDataHandler.getInstance().setRelatedInspBundle(bundle);
					MainActivity.getMainActivityInstance().navigateToTabFragment(fragment);

				} else {
					InspectionForm inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
					if (inspectionForm == null) {
						inspectionForm = new InspectionForm();
					}
					// A JSON round trip gives a separate copy, so the edits below never touch the
					// form held by MainActivity.
					String inspectionFormJsonString = gson.toJson(inspectionForm);

					InspectionForm formClone = gson.fromJson(inspectionFormJsonString, InspectionForm.class);

					// The two types swap with each other; any other type is kept as is.
					if (formClone.getInspectionType() != null && formClone.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY")) {
						formClone.setInspectionType("ARRIVAL_CONDITION");
					} else if (formClone.getInspectionType() != null && formClone.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION")) {
						formClone.setInspectionType("CUSTOMER_DELIVERY");
					}
					formClone.setInspectionStatus("Draft");
					// Clearing id, inspection code and form code makes the copy save as a new
					// draft rather than overwrite the source.
					formClone.setId(null);
					formClone.setInspectionCode(null);
					// The form instance and its definition are created if missing, so setFormCode
					// cannot hit null.
					if (formClone.getFormInstance() == null) {
						formClone.setFormInstance(new FormInstance());
					}
					if (formClone.getFormInstance().getFormDefinition() == null) {
						formClone.getFormInstance().setFormDefinition(new FormDefinition());
					}
					formClone.getFormInstance().getFormDefinition().setFormCode(null);

					inspectionFormJsonString = gson.toJson(formClone);

					NewInspectionFormFragment fragment = MainActivity.getMainActivityInstance().getNewInspectionFormFragment();

					Bundle bundle = new Bundle();
					bundle.putBoolean("IS_FROM_OTHER_INSPECTION", true);
					bundle.putString("JSON_STRING", inspectionFormJsonString);
					NewInspectionDataHandler.getInstance().setBundle(bundle);
					MainActivity.getMainActivityInstance().navigateToTabFragment(fragment);
				}
			}
		});

		tvErrorSerialReportPending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showAddAttachmentDialog();

			}
		});

		if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),
				"SHOW_TWO_PART_INSPECTION")) {
			btnRelatedInspection.setVisibility(View.VISIBLE);
		} else {
			btnRelatedInspection.setVisibility(View.GONE);
		}


		getDealerCodes();

		dealerCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getDealerDetails();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		dealerCodeSpinnerArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dealerCodeSpinner.performClick();
			}
		});

		// The scan control needs both a connection and the ENABLE_SCAN_FEATURE flag.
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity()) &&
				AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_SCAN_FEATURE"))
			productSerialScan.setVisibility(View.VISIBLE);
		else
			productSerialScan.setVisibility(View.GONE);

		showServicetag();

		if (inspectionForm != null && inspectionForm.getInspectionType() != null &&
				inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck")) {
			ll_opportunity_id.setVisibility(View.VISIBLE);
			ll_opportunity_hint.setVisibility(View.VISIBLE);
			// SmartCheck attachments are offered only while online.
			if(ConnectionManager.getInstance().isInternetAvailable(getActivity()))
				ll_smart_check_attachments.setVisibility(View.VISIBLE);
			else
				ll_smart_check_attachments.setVisibility(View.GONE);
		} else {
			ll_opportunity_id.setVisibility(View.GONE);
			ll_opportunity_hint.setVisibility(View.GONE);
			ll_smart_check_attachments.setVisibility(View.GONE);
		}

		btnSmartCheckFindAttachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getAttachments();
			}
		});

		uploadIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAttachments();
			}
		});

		downloadAttachments();

		return v;
	}





}
