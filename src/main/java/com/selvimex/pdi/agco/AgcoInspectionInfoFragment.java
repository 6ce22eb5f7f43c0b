package com.selvimex.pdi.agco;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionAgcoNewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.FormDefinitionFragment;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

// Inspection information screen for AGCO inspection forms.
public class AgcoInspectionInfoFragment extends InspectionInfoFragment
{
	public View v;
	public static boolean flag_ocr=false;

	public Spinner machineTypeSpinner;
	public Spinner dealerCodeSpinner;
	public Spinner formNameSpinner;
	public Spinner inspectionTypeSpinner;

	private MenuItem mSaveMenu;
	private MenuItem mSubmitMenu;
	private MenuItem mApproveMenu;
	private MenuItem mRejectMenu;
	private MenuItem mNeedInfoMenu;
	private MenuItem item_print_blank_pdf;
	private MenuItem item_print_pdf;
	public MenuItem mCompletedMenu;
	EditText opportunityIdValue;
	public EditText tvPDIInspectorValue;

	TextView attachmentName;
	List<EntityAttachment> attachments;
	public EditText tvSerialNumberValue;
	private TextView tvImageName;
	public EditText tvContactValue, tvEmailValue, tvMachineUsageValue,
			tvEngineSerialNumberValue;
	public TextView tvPhoneNumberValue;
	private TextView uploadIcon;

	public TextView tvErrorSerialReportPending;
	public TextView tvErrorSerialReportSubmitted;
	public TextView tvErrorSerialReportSubmittedIcon;

	ImageView contactSearchIcon;
	ImageView inspectedBySearchIcon;
	private String imageFilePath = null;
	private String[] mTypeCatalogEntryCodes;
	private String[] mTypeCatalogEntryNames;
	private String[] rms_brandCodes;
	private String[] rms_brandNames;

	private String resultUrl = "result.txt";
	private ModelDomain[] modelDomain = null;
	private String manufactureLocationCode = "";
	public AlertDialog device_block_alertDialog = null;
	private boolean isSave = false;
	protected boolean isButtonSubmit = false;
	private CategoryItem[] pdiList = null;
	private String mMachineTypeCode = null;
	private String[] uomCodes = null;
	private String[] uomNames = null;
	public BitmapManager bitmapManager;
	public AppCompatActivity _activity;
	private boolean isBackPressed = false;
	private String formStatus = "";
	private InspectionForm inspectionForm;

	public boolean isSerial = false;
	Button inspectionTypeSpinnerArrow;

	private String[] childBusinessEntityCodes;
	private String[] childBusinessEntityCodesWithNames;
	private String[] childBusinessEntityTypesCodes;
	private Spinner rmsBrandSpinner ;

	public TextView tvOpportunityIdTxt;

	public TextView tvBrandConnectStatusValue;

	public TextView productSerialScan;
	public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "support_lookup_search_product_serial.json";
	public static TextView tvInspectionDateValue;

	public TextView tvModelNumberValue;
	public TextView tvManufacturingLocationValue;
	public TextView tvDateOfManufacturingValue;
	public Spinner unitOfMeasureSpinner;
	public Button unitOfMeasureSpinnerArrow;
	public TextView tvVersionNumberValue;
	public Button dealerCodeSpinnerArrow;
	public TextView tvDealerCodeValue;
	public TextView tvDealerAddressValue;
	public TextView tvComments;
	public Button btnRelatedInspection;
	public ImageView imgScanBarcode;
	public LinearLayout layoutErrSerialReportSubmitted;
	public LinearLayout layoutVersionNo;
	public LinearLayout layoutPdiNumber;
	public TextView tvPdiNumberValue;
	public TextView tvRegionValue;
	public String homeListsString = null;


	private LinearLayout ll_find_attachment;
	private LinearLayout ll_opportunity_hint;
	private LinearLayout ll_opportunity_id;
	private LinearLayout ll_service_tag;
	public MZUploadFile uploadFile = null;
	private String tempSerialNumber = null;
	private TextView tvCaseNumber;
	private LinearLayout imagesLayout;
	private HorizontalScrollView hscrollView;
	boolean isInspectedByLookup = false;
	private Uri imageFileUri;
	private Uri mCropImagedUri;

	private String LABEL_LOOKUP_EMAIL_MODEL_JSON = "support_lookup_search_email.json";
	private Button addServiceTag;
	private LinearLayout ll_smart_check_attachments;
	Dialog dialog;

	private static SimpleDateFormat outputFormat;
	Button btnSmartCheckFindAttachment;
	private String loginUser;
	public AlertDialog alertDialog;
	Typeface typeFace;

	int countAttachment = 0;
	boolean isLimitReached = false;
	private boolean showInWebView = false;

	public AgcoInspectionInfoFragment()
	{
		super();
	}

	/**
	 * Handles the async results this screen waits on. Each branch matches one action string, and
	 * the payload is read from that action's own extra names.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("com.selvimex.pdi.get_model_others_return_intent"))
			{
				boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_model_others_success_value", false);
				String jsonObjString = intent.getStringExtra("com.selvimex.pdi.get_model_others_return_object");
				// Runs before the success check, so the missing-serial error message follows every
				// model lookup response, whether it succeeded or failed.
				enableDisableOFMissingSerialErrorMsg(jsonObjString);
				if (success)
				{
					// Cleared before updateData so a location code from an earlier lookup is not
					// carried over into the new data.
					manufactureLocationCode = "";
					updateData(jsonObjString);
				}
				else
				{
					// A failed lookup blanks the model-derived fields and re-runs the
					// related-inspection check with no data.
					tvModelNumberValue.setText("");
					tvManufacturingLocationValue.setText("");
					tvDateOfManufacturingValue.setText("");
					checkForRelatedInspection(null);
					handleDeviceBlock(jsonObjString);
				}
			}
			else if (intent.getAction().equals("com.selvimex.pdi.save_form_definition_return_intent"))
			{
				boolean success = intent.getBooleanExtra("com.selvimex.pdi.save_form_definition_success_value", false);
				// The save response is read from a static field on the task rather than from the
				// intent.
				String jsonObjString = SaveFormDefinitionAsyncTaskPost.mResponse;
				// Cleared once read, so a later broadcast without a new response finds null
				// instead of reusing this one.
				SaveFormDefinitionAsyncTaskPost.mResponse = null;
				handleSaveFormDefinitionResult(success, jsonObjString);
			}
			else if (intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent"))
			{
				loadScreen();
			}
			else if (intent.getAction().equals("com.selvimex.pdi.get_categories_return_intent"))
			{
				boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_categories_success_value", false);
				String jsonObjString = intent.getStringExtra("com.selvimex.pdi.get_categories_return_object");
				if (success)
				{
					// The raw category JSON is stored under MACHINE_TYPES before it is parsed.
					MainActivity.getMainActivityInstance().savePreference("MACHINE_TYPES", jsonObjString);

					pdiList = new Gson().fromJson(jsonObjString, CategoryItem[].class);

					ArrayAdapter adapter = getMachineTypeAdapter();
					machineTypeSpinner.setAdapter(adapter);
					// The machine type is filled in from the categories but left disabled for
					// editing.
					machineTypeSpinner.setEnabled(false);
					setInfo();
				}
				else
				{
					handleDeviceBlock(jsonObjString);
				}
			}
			else if (intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent"))
			{
				loadScreen();
			}
		}
	};

	// Disables all input views once the form is read-only for the current user or status.
	public Handler controlsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			try
			{
				// Dealers get a read-only form while it is Pending. Every user gets a read-only
				// form in Approved, Rejected, Deleted, Submitted or InReview. Any exception,
				// including one from a null status, is only logged and leaves the views unchanged.
				if (MainActivity.getMainActivityInstance().getPreference("TYPECODE").equals("dealer")
						&& inspectionStatus.equals("Pending"))
				{
					for (int i = 0; i < mainLayout.getChildCount(); i++)
					{
						View child = mainLayout.getChildAt(i);
						enableDisableView(child, false);
					}
				}
				else if (inspectionStatus.equals("Approved") || inspectionStatus.equals("Rejected")
						|| inspectionStatus.equals("Deleted") || inspectionStatus.equals("Submitted")
						|| inspectionStatus.equals("InReview"))
				{
					for (int i = 0; i < mainLayout.getChildCount(); i++)
					{
						View child = mainLayout.getChildAt(i);
						enableDisableView(child, false);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	Map<String, TextView> errorLabelMap = new HashMap<>();


	/**
	 * Applies the save or submit response. On success the JSON must hold "meta" and "items", and
	 * items[0] is the saved form. On failure the whole body is read as Meta.
	 */
	public void handleSaveFormDefinitionResult(boolean success, String jsonObjString)
	{
		try
		{
			if (success)
			{
				final Meta data = new Gson().fromJson(new JSONObject(jsonObjString).get("meta").toString(), Meta.class);
				final InspectionForm[] items = new Gson().fromJson(new JSONObject(jsonObjString).get("items").toString(), InspectionForm[].class);

				MainActivity.getMainActivityInstance().setFormStatus(items[0].getInspectionStatus());
				int count = 0;
				if (items != null && items.length > 0)
				{
					if (items[0].getInspectionEquipments() != null)
						count = items[0].getInspectionEquipments().size();
				}
				// A missing status name, or the literal text "null", falls back to the localized
				// label for the status code, or to the raw code if there is no label.
				if(items[0].getInspectionStatusName() == null || items[0].getInspectionStatusName().equals("null")) {
					String statusCode = items[0].getInspectionStatus();
					String status = null;
					if (LocalizationHelper.getLabelDisplayValue(statusCode) != null)
						status = LocalizationHelper.getLabelDisplayValue(statusCode);
					else
						status = statusCode;
					MainActivity.getMainActivityInstance().setFormStatusName(status);
				}
				else
				{
					MainActivity.getMainActivityInstance().setFormStatusName(items[0].getInspectionStatusName());
				}
				// Holds the status returned by this save. The failure branches below restore it.
				formStatus = items[0].getInspectionStatus();
				if (items[0] != null)
				{
					MainActivity.getMainActivityInstance().setInspectionForm(items[0]);
					if (MainActivity.getMainActivityInstance().getInspectionForm() != null)
					{
						saveFormData(MainActivity.getMainActivityInstance().getInspectionForm());
					}
				}

				if (items != null && items.length > 0)
				{
					if (items[0].getInspectionStatus() != null)
						items[0].getInspectionStatus();
				}
				inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
				// A submit whose returned status equals the status held before the save is treated
				// as a failed submit. A message dialog is shown and the method returns before the
				// title, metadata or submit state are updated.
				if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals(inspectionStatus) && isButtonSubmit)
				{
					String mesg = getResources().getString(R.string.Msg_Submit_Failed);
					if(LocalizationHelper.getLabelDisplayValue(mesg) != null  && !(LocalizationHelper.getLabelDisplayValue(mesg).equals(""))) {
						mesg = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed));
						MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.submit_failed), mesg);
					}
					else {
						MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.submit_failed));
					}
					inspectionForm.setInspectionStatus(formStatus);
					MainActivity.getMainActivityInstance().setFormStatus(formStatus);
					return;
				}
				else
					inspectionStatus = items[0].getInspectionStatus();
				MainActivity.getMainActivityInstance().setFormStatus(inspectionStatus);
				displayActionBarTitle(inspectionStatus);
				showOrHideSubmitButton();
				MainActivity.getMainActivityInstance().setMetaData(data);
				retrieveAppMessages();
				// A submit clears the edited flag, marks a new form as created, shares the status
				// with the other screens and removes the local copy. A plain save instead hides
				// the new, inspect and save actions and shows the success alert.
				if (isButtonSubmit)
				{
					isButtonSubmit = false;
					displayActionBarTitle(inspectionStatus);

					ExpandableListFragment.isEdited = false;
					NewInspectionFormFragment.isNewFormCreated = true;
					MainActivity.getMainActivityInstance().setFormStatus(inspectionStatus);
					FormDefinitionFragment.master_status = inspectionStatus;

					MainActivity.getMainActivityInstance().setFormStatus(inspectionStatus);
					if(LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)) != null) {
						MizeUtil.showToast(MainActivity.getInstance(),LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)));
					} else {
						MizeUtil.showToast(MainActivity.getInstance(), getResources().getString(R.string.submitted_success));
					}
					// Submitted forms no longer need a local copy
					MainActivity.getMainActivityInstance().deleteFormFromDB(items[0].getId().toString());
					// After a successful submit in any of these statuses, the fields are locked
					// and the PDI number is shown.
					if(inspectionStatus != null) {
						if (inspectionStatus.equals("Submitted") || inspectionStatus.equals("Pending") || inspectionStatus.equals("InReview")) {
							setDisableFields(v);
							showPdiNumber();
						}
					}
				}
				else
				{
					ExpandableListFragment.isEdited = false;
					MainActivity.getMainActivityInstance().setMetaData(data);
					retrieveAppMessages();

					MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
					MainActivity.getMainActivityInstance().fields.mShowInspectAction = false;
					MainActivity.getMainActivityInstance().fields.mShowSave = false;
					showSuccessAlert();
				}
			}
			else
			{
				final Meta data = new Gson().fromJson(new JSONObject(jsonObjString).toString(), Meta.class);

				// On failure the submit attempt ends, and the form's status goes back to the last
				// saved one.
				isButtonSubmit = false;
				inspectionForm.setInspectionStatus(formStatus);
				MainActivity.getMainActivityInstance().setFormStatus(formStatus);
				ArrayList<InspectionForm[]> forms = MainActivity.getMainActivityInstance().getForms();
				if (forms != null && forms.size() > 0)
				{
					for (int i = 0; i < forms.size(); i++)
					{
						// Every stored form whose id matches, compared as text and ignoring case,
						// gets the restored status and is written back to the database.
						if (forms.get(i)[0].getId() != null && inspectionForm.getId() != null)
						{
							if (forms.get(i)[0].getId().toString().equalsIgnoreCase(inspectionForm.getId().toString()))
							{
								forms.get(i)[0].setInspectionStatus(MainActivity.getMainActivityInstance().getFormStatus());
								MainActivity.getMainActivityInstance().saveFormToDB(forms.get(i), true);
							}
						}
					}
				}

				showAppMsgError(data, jsonObjString);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Merges every returned app message into the validation error map, keyed by field key, then
	 * chooses one message to show. SAVE_NOT_ALLOWED takes priority over all others. Otherwise only
	 * the first message counts: Validation and Application types open a dialog, and any other type
	 * goes to handleDeviceBlock.
	 */
	protected void showAppMsgError(Meta data, String jsonObjString)
	{
		ValidateResponse vr = MainActivity.getMainActivityInstance().getValidationResponse();
		Map<String, String> errors = vr.getAppErrorMessages();
		for (int i = 0; i < data.getAppMessages().size(); i++)
		{
			// A null field key becomes the key "null". A later message for the same key overwrites
			// an earlier one.
			errors.put("" + data.getAppMessages().get(i).getFieldKey(), data.getAppMessages().get(i).getShortDesc());
		}
		vr.setAppErrorMessages(errors);
		vr.setAppMessages(data.getAppMessages());
		MainActivity.getMainActivityInstance().setValidationResponse(vr);

		retrieveAppMessages();
		inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();

		if (data != null && data.getAppMessages() != null)
		{
			String mesg = "";

			boolean isSaveNotAllowed = false;
			for (int i = 0; i < data.getAppMessages().size(); i++)
			{
				if (data.getAppMessages().get(i).getCode().equals("SAVE_NOT_ALLOWED"))
				{
					mesg = data.getAppMessages().get(i).getShortDesc().toString();
					isSaveNotAllowed = true;
					break;
				}
			}

			boolean isMsgDisplayed = false;
			if (mesg.equals("") && data.getAppMessages().size() > 0)
			{
				if (data.getAppMessages().get(0).getMessageType().getType() != null && data.getAppMessages().get(0).getMessageType().getType().equals("Validation"))
				{
					mesg = data.getAppMessages().get(0).getShortDesc().toString();
					isMsgDisplayed = true;
				}
				else if (data.getAppMessages().get(0).getMessageType().getType() != null && data.getAppMessages().get(0).getMessageType().getType().equals("Application"))
				{
					MizeUtil.showDialog(MainActivity.getInstance(), data.getAppMessages().get(0).getShortDesc().toString());
				}
				else
				{
					handleDeviceBlock(jsonObjString);
				}
			}

			if (isSaveNotAllowed)
			{
				MizeUtil.showDialog(MainActivity.getInstance(), mesg);
			}
			else if (isMsgDisplayed)
			{
				MizeUtil.showDialog(MainActivity.getInstance(), mesg);
			}
		}
	}

	/**
	 * Rebuilds the message list without INVALID_MODEL messages or messages with no code. Only the
	 * list is filtered, so entries already in the error map are kept.
	 */
	public void modifyAppMessage()
	{
		try
		{
			ValidateResponse vr = MainActivity.getMainActivityInstance().getValidationResponse();
			List<AppMessage> msgList = new ArrayList<AppMessage>();

			if (vr != null)
			{
				Map<String, String> errors = vr.getAppErrorMessages();

				for (int i = 0; i < vr.getAppMessages().size(); i++)
				{
					if (vr.getAppMessages().get(i).getCode() != null && !vr.getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_MODEL"))
					{
						errors.put("" + vr.getAppMessages().get(i).getFieldKey(), vr.getAppMessages().get(i).getShortDesc());
						msgList.add(vr.getAppMessages().get(i));
					}
				}

				vr.setAppErrorMessages(errors);
				vr.setAppMessages(msgList);
				MainActivity.getMainActivityInstance().setValidationResponse(vr);
				retrieveAppMessages();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void displayActionBarTitle(String status)
	{
		String appName = MainActivity.getInstance().getResources().getString(R.string.app_name);
		status = getHeaderStatus(status);
		showHeader(appName, status);
	}

	/**
	 * A localized catalog value is used when one exists. Otherwise Pending is shown as "Submitted"
	 * and InReview as "Submitted-InReview", and a null status is returned unchanged.
	 */
	public String getHeaderStatus(String status)
	{
		String appName = MainActivity.getInstance().getResources().getString(R.string.app_name);
		String inspection = "";
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)) != null)
		{
			inspection = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection));
		}
		if (status != null && LocalizationHelper.getCatalogDisplayValue(status) != null)
		{
			status = LocalizationHelper.getCatalogDisplayValue(status);
		}
		else
		{
			if (status != null && LocalizationHelper.getCatalogDisplayValue(status) == null)
			{
				// Because the comparison ignores case, "PENDING" and "pending" both map to
				// "Submitted".
				if (status.toLowerCase().equalsIgnoreCase("Pending"))
				{
					status = "Submitted";
				}
				if (status.equalsIgnoreCase("InReview"))
				{
					status = "Submitted-InReview";
				}
			}
		}
		return status;
	}

	/**
	 * The status stored on the current form, when present, replaces the status passed in. The
	 * title is set only when the form has a non-empty inspection code. For example, code "1042"
	 * with status "Pending" and no catalog entry gives the title "1042 Submitted".
	 */
	public void showHeader(String tacButton, String status)
	{
		if(MainActivity.getMainActivityInstance().getInspectionForm() != null)
        {
			if(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null)
			{
				status = MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus();
			}
        }

		if (status != null && LocalizationHelper.getCatalogDisplayValue(status) != null)
		{
			status = LocalizationHelper.getCatalogDisplayValue(status);
		}
		else
		{
			if (status != null && LocalizationHelper.getCatalogDisplayValue(status) == null)
			{
				// InReview is trimmed before the comparison, but Pending is not. So " Pending"
				// with a leading space is shown as is.
				if (status.toLowerCase().equals("pending"))
					status = "Submitted";
				else if (status.trim().equalsIgnoreCase("InReview"))
				{
					status = "Submitted-InReview";
				}
			}
		}

		if (MainActivity.getMainActivityInstance().getInspectionForm() != null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() != null && !MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode().isEmpty())
		{
			InspectionAgcoNewActivity.getInstance().setTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() + " " + status);
		}
	}
}
