/*
 * Runs the inspection information screen: it inflates the header form, fills it from the
 * InspectionForm that MainActivity shares, and looks up model, manufacturing location and
 * manufacturing date from a typed, scanned or picked serial. It then writes the edited values back
 * into that form, and either posts it to the server or saves it on the device. Results of
 * background requests come back three ways: through a BroadcastReceiver that is registered in
 * onResume and removed in onPause, through listener callbacks, and through onActivityResult
 * request codes. The inspectionForm field and MainActivity's form, status and validation response
 * are the state shared by all these paths. The status and the user's TYPECODE preference decide
 * which menu actions show and whether the fields stay editable. A missing-serial report dialog, an
 * attachment thumbnail strip and a dealer picker complete the screen.
 */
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
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import androidx.appcompat.app.ActionBar;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.NetworkDetector;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.fragment.RelatedInspectionListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import android.text.Html;
import com.selvimex.pdi.agco.web.AgcoAsyncProcessTask;
import android.graphics.Paint;
import android.view.KeyEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.pdi.agco.web.GetModelAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;
import android.os.Environment;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityExtension;
import java.io.File;
import android.app.Activity;
import android.widget.Toast;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.bitmapmanager.BitmapUploadListener;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.support.ServiceEntityRequestProduct;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.DatePicker;
import androidx.fragment.app.DialogFragment;
import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.pdi.agco.web.ReportMissingSerialAsyncTaskPost;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;
import android.content.SharedPreferences;
import com.selvimex.common.ApplicationContext;
import com.selvimex.domain.form.CriteriaList;
import com.selvimex.domain.form.EntityXRefRequest;
import com.selvimex.domain.form.EntityXRefResultList;
import com.selvimex.domain.form.Locale;
import com.selvimex.domain.form.ResultList;
import com.selvimex.pdi.web.GetFormTypeAsyncTaskPost;
import models.UserSessionInfo;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuInflater;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.pdi.web.CategoriesAsyncTaskPost;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.State;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.inspection.Extension;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import java.text.ParseException;
import java.util.Date;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.inspection.InspectionFormEquipmentAttribute;
import com.selvimex.pdi.web.GetInspectionTypeAsyncTaskPost;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import com.selvimex.businessentity.ChildBEListener;
import com.selvimex.businessentity.RetrieveChildBusinessEntity;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.businessentity.BusinessEntity;
import android.text.TextUtils;
import com.selvimex.androidutils.catalogs.CustomBaseAdapter;
import com.selvimex.common.GetBusinessEntityAsyncPost;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.businessentity.BusinessEntityAddress;
import com.selvimex.domain.common.AccessDetails;
import com.selvimex.domain.product.ProductAttachment;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import org.json.JSONException;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.common.InspDownloadImageHelper;
import com.selvimex.pdi.web.InspDownloadAttachmentsAsyncTaskPost;
import java.io.ByteArrayOutputStream;

// Inspection information screen for AGCO inspection forms.
public class AgcoInspectionInfoFragment extends InspectionInfoFragment
{
	/**
	 * Root view inflated in onCreateView. init, the error-label lookups, clearAllErrorLabels and
	 * the report-dialog callback all call findViewById on it, so none of them can run before
	 * inflation. It is public, and other code in this class passes it to setDisableFields after a
	 * submit.
	 */
	public View v;
	public static boolean flag_ocr=false;

	/**
	 * The machine-type, form-name and inspection-type spinners are filled with the form's stored
	 * values and then disabled, so the user only sees them. dealerCodeSpinner is the one the user
	 * can change. Its selected position indexes the parallel dealer arrays that
	 * handleChildBusinessEntity builds.
	 */
	public Spinner machineTypeSpinner;
	public Spinner dealerCodeSpinner;
	public Spinner formNameSpinner;
	public Spinner inspectionTypeSpinner;

	/**
	 * Menu item references are captured in onCreateOptionsMenu and stay null until the options
	 * menu has been created. showOrHideSubmitButton and showOrHideMenu wrap their work in
	 * try/catch, so a call made before the menu exists only logs the failure. loadScreen checks
	 * mSubmitMenu for null itself.
	 */
	private MenuItem mSaveMenu;
	private MenuItem mSubmitMenu;
	private MenuItem mApproveMenu;
	private MenuItem mRejectMenu;
	private MenuItem mNeedInfoMenu;
	private MenuItem item_print_blank_pdf;
	private MenuItem item_print_pdf;
	public MenuItem mCompletedMenu;
	/**
	 * Opportunity id input, shown only for SmartCheck inspections. setInfo fills it from the first
	 * equipment's extension slot 05. When the form is SmartCheck, the save routine writes it back
	 * into slot 05 of the rebuilt equipment extension.
	 */
	EditText opportunityIdValue;
	public EditText tvPDIInspectorValue;

	TextView attachmentName;
	/**
	 * Working list of thumbnail-strip attachments. onResume takes the form's list when it is
	 * non-empty and otherwise starts an empty list. A successful upload appends to it, and the
	 * delete confirmation removes from it. The save routine copies it back to the form only for
	 * SmartCheck forms and only when it is non-empty.
	 */
	List<EntityAttachment> attachments;
	/**
	 * Serial number input. Losing focus, the keyboard action and a text watcher each run getModel.
	 * The watcher and the focus path first compare the text with the first equipment's stored
	 * serial. The save routine reads this field into the first equipment of the rebuilt list.
	 */
	public EditText tvSerialNumberValue;
	/**
	 * Bound in showAddAttachmentDialog to the report dialog's file-name label, so it stays null
	 * until that dialog has been opened once. The three-argument uploadAttachment writes into it,
	 * and the dialog's submit treats an empty label as a missing file.
	 */
	private TextView tvImageName;
	public EditText tvContactValue, tvEmailValue, tvMachineUsageValue,
			tvEngineSerialNumberValue;
	public TextView tvPhoneNumberValue;
	private TextView uploadIcon;

	/**
	 * Tapping this link opens the missing-serial report dialog. Its visibility is also state that
	 * other methods read: showServicetag offers the service-tag row only while this link is GONE.
	 */
	public TextView tvErrorSerialReportPending;
	public TextView tvErrorSerialReportSubmitted;
	public TextView tvErrorSerialReportSubmittedIcon;

	ImageView contactSearchIcon;
	ImageView inspectedBySearchIcon;
	/**
	 * Path of the cropped image. The crop branch of onActivityResult fills it from mCropImagedUri
	 * and passes it to the process task together with resultUrl.
	 */
	private String imageFilePath = null;
	/**
	 * Parallel arrays behind the inspection-type spinner: position i of the codes belongs to
	 * position i of the names. When the list comes from the server or the full catalog, position 0
	 * is an empty placeholder. getModel reads the code at the spinner's selected position, so
	 * these arrays must describe the adapter currently set.
	 */
	private String[] mTypeCatalogEntryCodes;
	private String[] mTypeCatalogEntryNames;
	/**
	 * Parallel brand arrays for the report dialog's brand spinner, with an empty header at index
	 * 0. The dialog's submit stores rms_brandCodes at the selected position as the first
	 * equipment's brand. The header therefore yields an empty brand, which isClientSideValidation
	 * rejects.
	 */
	private String[] rms_brandCodes;
	private String[] rms_brandNames;

	/**
	 * Output file name for the image process task started after a crop. The crop branch deletes
	 * any earlier file of this name from app storage before it starts a new run.
	 */
	private String resultUrl = "result.txt";
	/**
	 * Last parsed model lookup response. updateData fills it and passes it to
	 * checkForRelatedInspection, which copies its first equipment's serial and model into the
	 * form.
	 */
	private ModelDomain[] modelDomain = null;
	/**
	 * Manufacturing location code from the latest model lookup. The receiver resets it to empty
	 * before each successful update, so a code from an earlier serial cannot carry over.
	 * checkForRelatedInspection then writes it into the equipment's mfgLocationCode attribute and
	 * into extension slot 03.
	 */
	private String manufactureLocationCode = "";
	public AlertDialog device_block_alertDialog = null;
	private boolean isSave = false;
	/**
	 * Set by handleSubmitButton and cleared once a save result has been handled, whether it
	 * succeeded or failed. The result handler uses it to tell a submit from a plain save, and the
	 * save routine uses it with button code 1 to send Pending.
	 */
	protected boolean isButtonSubmit = false;
	/**
	 * Machine categories parsed from the MACHINE_TYPES preference. getMachineTypeAdapter searches
	 * it for the category of the first equipment.
	 */
	private CategoryItem[] pdiList = null;
	/**
	 * Category code of the first equipment, found by getMachineTypeAdapter. getModel sends it as
	 * equipmentCategory, and the save routine puts it into the rebuilt equipment only when it is
	 * non-null. It stays null until a machine-type adapter has been built.
	 */
	private String mMachineTypeCode = null;
	/**
	 * Parallel unit-of-measure arrays. Built from the UOM_Odometer catalog, they start with an
	 * empty entry at index 0. Without a catalog they hold one entry: the form's own UOM as both
	 * code and name. The save routine reads uomCodes at the spinner's selected position.
	 */
	private String[] uomCodes = null;
	private String[] uomNames = null;
	/**
	 * Handles local attachment files: it uploads bytes, copies downloaded or uploaded bytes into
	 * app files, and loads cached bitmaps for the thumbnail strip.
	 */
	public BitmapManager bitmapManager;
	public AppCompatActivity _activity;
	/**
	 * True while the fragment is paused. The save routine then only hands the edited form to
	 * MainActivity and neither posts nor stores it. onResume clears the flag, so menu saves post
	 * again.
	 */
	private boolean isBackPressed = false;
	/**
	 * Status to fall back on when a submit does not go through. The save routine takes it from
	 * MainActivity's current status, and a successful result overwrites it with the returned
	 * status.
	 */
	private String formStatus = "";
	/**
	 * Form being edited. onCreateView takes it from MainActivity, and most methods read and change
	 * it in place. Several success paths replace it: the save result, the missing-serial report
	 * result, and checkForRelatedInspection when no form exists yet.
	 */
	private InspectionForm inspectionForm;

	public boolean isSerial = false;
	Button inspectionTypeSpinnerArrow;

	/**
	 * Dealer arrays indexed by dealerCodeSpinner position. With several dealers, index 0 is an
	 * empty placeholder and dealer i sits at i+1. With exactly one dealer there is no placeholder
	 * and index 0 is that dealer. The save routine and getDealerDetails both index them by the
	 * spinner position.
	 */
	private String[] childBusinessEntityCodes;
	private String[] childBusinessEntityCodesWithNames;
	private String[] childBusinessEntityTypesCodes;
	private Spinner rmsBrandSpinner ;

	public TextView tvOpportunityIdTxt;

	public TextView tvBrandConnectStatusValue;

	public TextView productSerialScan;
	public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "support_lookup_search_product_serial.json";
	/**
	 * Static so that the static DatePickerFragment can write the picked date into it. It refers to
	 * the view bound by the most recent init of any instance of this class.
	 */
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
	/**
	 * JSON list of related inspections from the last successful related-inspection query. While it
	 * is non-null, the related button opens the list screen. When the query fails it is set to
	 * null, and the button then builds a new form of the paired type instead.
	 */
	public String homeListsString = null;


	private LinearLayout ll_find_attachment;
	private LinearLayout ll_opportunity_hint;
	private LinearLayout ll_opportunity_id;
	private LinearLayout ll_service_tag;
	/**
	 * Result of the report dialog's file upload. The dialog's submit does nothing further unless
	 * this holds a generated file name. Every failure path of the three-argument upload resets it
	 * to null.
	 */
	public MZUploadFile uploadFile = null;
	private String tempSerialNumber = null;
	private TextView tvCaseNumber;
	/**
	 * Horizontal strip of attachment thumbnails created in init. Its child count is the number of
	 * attachments on screen, which getAttachments and the picker callback compare against the
	 * limit of 25.
	 */
	private LinearLayout imagesLayout;
	private HorizontalScrollView hscrollView;
	/**
	 * Chooses which request code getContactInfo starts the lookup with: 31016 for the inspected-by
	 * search, 1013 for the contact search. The inspected-by result branch resets it whether the
	 * lookup returns OK or is cancelled.
	 */
	boolean isInspectedByLookup = false;
	private Uri imageFileUri;
	/**
	 * File Uri that the crop intent writes to. perform_crop sets it, and the crop-finished branch
	 * of onActivityResult reads its path.
	 */
	private Uri mCropImagedUri;

	private String LABEL_LOOKUP_EMAIL_MODEL_JSON = "support_lookup_search_email.json";
	private Button addServiceTag;
	private LinearLayout ll_smart_check_attachments;
	Dialog dialog;

	/**
	 * Locale date format set in onCreateView. It is static because the static getDate uses it, so
	 * getDate and the date picker need a view to have been created first.
	 */
	private static SimpleDateFormat outputFormat;
	Button btnSmartCheckFindAttachment;
	private String loginUser;
	/**
	 * No-internet dialog. Keeping a reference lets loadScreen show at most one of them and dismiss
	 * it when connectivity returns.
	 */
	public AlertDialog alertDialog;
	Typeface typeFace;

	/**
	 * State for a multi-file pick. countAttachment counts finished fetches so the total can be
	 * checked against the 25-attachment limit. isLimitReached is set when a file is too large,
	 * which stops the loop over the picked items.
	 */
	int countAttachment = 0;
	boolean isLimitReached = false;
	/**
	 * Not assigned anywhere in this class, so the thumbnail click handler in addBitMap always
	 * takes its non-web-view branch.
	 */
	private boolean showInWebView = false;

	public AgcoInspectionInfoFragment()
	{
		super();
	}

	/**
	 * One receiver serves four broadcast actions that registerBR subscribes to. Each branch reads
	 * the success flag and payload under the extra keys that belong to its action, so a new action
	 * needs its own branch with matching keys.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Model lookup result. The missing-serial indicators are updated from the payload
			// first, whether the lookup succeeded or not. Success then fills model, location and
			// date through updateData. Failure blanks those three labels, keeps the typed serial
			// with an empty model on the form through checkForRelatedInspection(null), and shows a
			// blocked-device or first-message dialog.
			if (intent.getAction().equals("com.selvimex.pdi.get_model_others_return_intent"))
			{
				boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_model_others_success_value", false);
				String jsonObjString = intent.getStringExtra("com.selvimex.pdi.get_model_others_return_object");
				enableDisableOFMissingSerialErrorMsg(jsonObjString);
				if (success)
				{
					manufactureLocationCode = "";
					updateData(jsonObjString);
				}
				else
				{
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
				// This action carries its payload in a static field of the save task instead of in
				// the intent. The field is read and cleared at once, so a later broadcast cannot
				// deliver the same response a second time.
				String jsonObjString = SaveFormDefinitionAsyncTaskPost.mResponse;
				SaveFormDefinitionAsyncTaskPost.mResponse = null;
				handleSaveFormDefinitionResult(success, jsonObjString);
			}
			else if (intent.getAction().equals("com.selvimex.pdi.get_network_connectivity_return_intent"))
			{
				// A connectivity change reruns loadScreen, which either resumes online work or
				// shows the offline dialog.
				loadScreen();
			}
			else if (intent.getAction().equals("com.selvimex.pdi.get_categories_return_intent"))
			{
				boolean success = intent.getBooleanExtra("com.selvimex.pdi.get_categories_success_value", false);
				String jsonObjString = intent.getStringExtra("com.selvimex.pdi.get_categories_return_object");
				if (success)
				{
					// The categories are cached under MACHINE_TYPES before anything else, because
					// getMachineTypeAdapter rereads that preference instead of using the pdiList
					// parsed on the next line.
					MainActivity.getMainActivityInstance().savePreference("MACHINE_TYPES", jsonObjString);

					pdiList = new Gson().fromJson(jsonObjString, CategoryItem[].class);

					ArrayAdapter adapter = getMachineTypeAdapter();
					machineTypeSpinner.setAdapter(adapter);
					machineTypeSpinner.setEnabled(false);
					// setInfo runs only after the machine-type adapter is set, which also fills
					// mMachineTypeCode before later lookups and saves read it.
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
				// Dealers lose editing on Pending forms. Every user loses it on Approved,
				// Rejected, Deleted, Submitted and InReview forms. Disabling walks mainLayout
				// recursively through enableDisableView. Other statuses, such as Draft, leave the
				// views as they are and do not re-enable anything. Posted with sendEmptyMessage,
				// the handler runs on a later pass of the main loop, after onCreateView has
				// returned.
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

	/**
	 * Maps the text "R.id." plus a server field key to that field's error TextView.
	 * getErrorLabelView refills it on every lookup with a key, so the entries always point at
	 * views of the current root view.
	 */
	Map<String, TextView> errorLabelMap = new HashMap<>();


	/**
	 * Handles the save and submit response. On success it parses meta and items, publishes the
	 * first returned form and its status to MainActivity, and stores that form locally. A submit
	 * whose returned status still equals the earlier status counts as failed, and the earlier
	 * status is restored. Otherwise a submit shows a toast, deletes the local copy and locks
	 * fields, while a plain save shows the success alert. On failure it restores the status in the
	 * cached copies and shows the app messages.
	 */
	public void handleSaveFormDefinitionResult(boolean success, String jsonObjString)
	{
		try
		{
			if (success)
			{
				// Both parses read the same payload, which must carry meta and items keys. A
				// missing key or bad JSON throws into the catch at the end, which only logs it, so
				// the screen stays unchanged.
				final Meta data = new Gson().fromJson(new JSONObject(jsonObjString).get("meta").toString(), Meta.class);
				final InspectionForm[] items = new Gson().fromJson(new JSONObject(jsonObjString).get("items").toString(), InspectionForm[].class);

				MainActivity.getMainActivityInstance().setFormStatus(items[0].getInspectionStatus());
				int count = 0;
				if (items != null && items.length > 0)
				{
					if (items[0].getInspectionEquipments() != null)
						count = items[0].getInspectionEquipments().size();
				}
				// The server may leave out the status display name or send the literal text
				// "null". In that case the localized label for the status code is used, and the
				// raw code when no label exists. Example: status Pending with no label gives the
				// name "Pending".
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
				// formStatus takes the returned status here. The failed-submit branch below writes
				// it back onto the form, and by that branch's condition it equals the status held
				// before the submit.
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
				// Worked case: a Draft form is submitted, so inspectionStatus is still Draft. If
				// the server returns Draft, the statuses match while isButtonSubmit is set, so the
				// submit-failed dialog shows and nothing moves on. If the server returns Pending,
				// they differ, and inspectionStatus becomes Pending on the else path.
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
				// Refreshes the title and menu items for the new status and republishes meta.
				// Field errors from this response are then redrawn through retrieveAppMessages.
				MainActivity.getMainActivityInstance().setFormStatus(inspectionStatus);
				displayActionBarTitle(inspectionStatus);
				showOrHideSubmitButton();
				MainActivity.getMainActivityInstance().setMetaData(data);
				retrieveAppMessages();
				if (isButtonSubmit)
				{
					isButtonSubmit = false;
					displayActionBarTitle(inspectionStatus);

					// Resets the edited flag in ExpandableListFragment, sets
					// NewInspectionFormFragment.isNewFormCreated and records the status in
					// FormDefinitionFragment.master_status. These are static fields, so other
					// screens that read them see the change.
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
					// After a submit, Submitted, Pending and InReview forms become read-only and
					// show their inspection reference number.
					if(inspectionStatus != null) {
						if (inspectionStatus.equals("Submitted") || inspectionStatus.equals("Pending") || inspectionStatus.equals("InReview")) {
							setDisableFields(v);
							showPdiNumber();
						}
					}
				}
				else
				{
					// A plain save keeps the form editable. It hides the new, inspect and save
					// actions through MainActivity's fields and then shows the success alert.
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
				// On failure the whole payload is parsed as Meta, with no items wrapper around it.
				// The form's status goes back to formStatus, the status the save routine took from
				// MainActivity before saving. Every cached form list whose first form has the same
				// id is rewritten and saved with that status.
				final Meta data = new Gson().fromJson(new JSONObject(jsonObjString).toString(), Meta.class);

				isButtonSubmit = false;
				inspectionForm.setInspectionStatus(formStatus);
				MainActivity.getMainActivityInstance().setFormStatus(formStatus);
				ArrayList<InspectionForm[]> forms = MainActivity.getMainActivityInstance().getForms();
				if (forms != null && forms.size() > 0)
				{
					for (int i = 0; i < forms.size(); i++)
					{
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

				// Merges the failure messages into the validation response and chooses which
				// dialog, if any, to show.
				showAppMsgError(data, jsonObjString);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each app message is added to the validation map under its field key turned into text, so a
	 * null key is stored as "null". After the field errors are redrawn, one dialog is chosen. A
	 * SAVE_NOT_ALLOWED message takes priority. Otherwise the first message is shown when its type
	 * is Validation or Application, and any other type is passed with the raw payload to
	 * handleDeviceBlock.
	 */
	protected void showAppMsgError(Meta data, String jsonObjString)
	{
		ValidateResponse vr = MainActivity.getMainActivityInstance().getValidationResponse();
		Map<String, String> errors = vr.getAppErrorMessages();
		for (int i = 0; i < data.getAppMessages().size(); i++)
		{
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
	 * Drops INVALID_MODEL messages from the stored validation response and redraws the field
	 * errors. Messages with a null code are dropped as well, because the filter needs a non-null
	 * code. The remaining messages are put back into the error map under their field keys, so
	 * their labels are drawn again.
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

	/**
	 * The status text from getHeaderStatus goes on to showHeader. showHeader takes the current
	 * form's own status when the form has one, so the argument counts only when there is no form
	 * or its status is null.
	 */
	public void displayActionBarTitle(String status)
	{
		String appName = MainActivity.getInstance().getResources().getString(R.string.app_name);
		status = getHeaderStatus(status);
		showHeader(appName, status);
	}

	/**
	 * Maps a status code to the text shown in the header. A catalog display value wins. Without
	 * one, Pending becomes "Submitted" and InReview becomes "Submitted-InReview", and any other
	 * code is returned unchanged. Example: "Draft" with no catalog entry returns "Draft"; null
	 * returns null.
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
	 * The form's own status replaces the argument and is mapped as in getHeaderStatus. The title
	 * is set on the host inspection activity only when the form has a non-empty inspection code.
	 * It reads the code, a space, then the status text. Example: code "A12" with Pending and no
	 * catalog value gives "A12 Submitted".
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


	/**
	 * The same status mapping as getHeaderStatus, except that the InReview comparison ignores
	 * surrounding spaces. Example: " InReview " with no catalog value gives "Submitted-InReview".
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
	 * Sets Save, Submit and the two PDF items from the user type and the status. Dealers on Draft,
	 * NeedInfo or "Need Info" get both actions. With the new-permissions feature on, Save depends
	 * on PDI_ACTION_SAVE, and Submit shows because its check is that same feature test. Dealers on
	 * Pending, InReview or Submitted keep only the filled PDF. Other users get both actions on
	 * Draft or NeedInfo and only Save on Pending. Exceptions, such as menu items still null, are
	 * only logged.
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

			// Offline, Submit and both PDF items are hidden whatever the status. The else in this
			// nested check belongs to the inner test, so with the new-permissions feature on, Save
			// follows PDI_ACTION_SAVE. With the feature off, the Save choice made from the status
			// stays.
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

	/**
	 * Called on connectivity broadcasts. Online, it dismisses a pending no-internet dialog,
	 * refreshes the menu, shows the scanner icon and reruns the model lookup for whatever serial
	 * is typed. Offline, it hides Submit and the PDF items once the menu exists and shows the
	 * no-internet dialog.
	 */
	public void loadScreen() {

		if (MainActivity.getMainActivityInstance().connectedToInternet()) {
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
				if (mSubmitMenu != null) {
					mSubmitMenu.setVisible(false);
					item_print_pdf.setVisible(false);
					item_print_blank_pdf.setVisible(false);
				}

			}
			// The dialog is skipped on the download screen, and the null check stops repeated
			// offline broadcasts from stacking dialogs. Its OK button restores standard navigation
			// and moves to the landing fragment. The reference is cleared only when connectivity
			// comes back.
			if (!MainActivity.getMainActivityInstance().getScreenName().equalsIgnoreCase("download_screen") && alertDialog == null) {
				alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
				String ok = getResources().getString(R.string.ok);
				alertDialog.setTitle("Info");
				alertDialog.setCancelable(false);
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
	 * Parses the payload as a bare Meta. Malformed JSON is logged and treated as no meta. When the
	 * first message has text, the code DEVICE_BLOCKED opens the blocked-device dialog, and any
	 * other code shows that text in a plain dialog. A payload with no messages shows nothing.
	 */
	public void handleDeviceBlock(String result) {
		Meta meta = null;
		try {
			Gson jsonGson = new Gson();
			meta = jsonGson.fromJson(result, Meta.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0 && meta.getAppMessages().get(0).getShortDesc() != null) {
			if (meta.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
				showTryAgainDialog(MainActivity.getInstance(), meta);
			} else {
				MizeUtil.showDialog(MainActivity.getInstance(), meta.getAppMessages().get(0).getShortDesc());
			}
		}
	}

	/**
	 * Each text uses its localized label when one exists and the resource string otherwise. The
	 * body is the localized blocked-device message, a newline, and then the server's first
	 * message. Nothing is shown unless the activity, meta and a first message with text are all
	 * present.
	 */
	public void showTryAgainDialog(AppCompatActivity appCompatActivity, Meta meta) {
		if (appCompatActivity != null && meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0 && meta.getAppMessages().get(0).getShortDesc() != null) {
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
			String finalMsg = deactivateMsg + "\n" + meta.getAppMessages().get(0).getShortDesc();

			CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), finalMsg, deactivate, finalMsg, deactivateOK);
		}
	}



	/**
	 * Builds the screen. Views are inflated and bound by init, labels are localized, and the state
	 * of the shared form is then applied. The order matters: setMandatoryFields appends its
	 * asterisk to the already localized text, and every visibility rule below needs the fields
	 * that init binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		_activity = MainActivity.getInstance();
		v = inflater.inflate(R.layout.agco_new_inspection, container, false);
		System.out.println("jack....onCreateView");

		addServiceTag = (Button) v.findViewById(R.id.btn_serviceTag);
		ll_service_tag = (LinearLayout) v.findViewById(R.id.ll_service_tag);

		init();

		displayLocalizationLabels(v);
		// outputFormat is assigned here, so the date picker and getDate work only after a view has
		// been created.
		outputFormat = DateFormatManager.getDateFormatForLocale(MainActivity.getInstance());

		// A serial picked from the serial list pre-fills the serial number field
		if (AgcoNewInspectionFormFragment.mSelectedSerialIndex >= 0) {
			if (AgcoSerialNumberFragment.mSerialList != null) {
				// Attribute index 1 of the chosen serial list row is read as the serial. The
				// selection index is reset to -1 afterwards, so coming back to this screen does
				// not apply the same pick twice.
				if (AgcoSerialNumberFragment.mSerialList.get(AgcoNewInspectionFormFragment.mSelectedSerialIndex).
						getAttributes()[1].getValue() != null) {
					tvSerialNumberValue.setText(AgcoSerialNumberFragment.mSerialList.get(AgcoNewInspectionFormFragment.mSelectedSerialIndex).
							getAttributes()[1].getValue());
					getModel(tvSerialNumberValue.getText().toString(), null);
				}
			}
			AgcoNewInspectionFormFragment.mSelectedSerialIndex = -1;
		}

		setMandatoryFields(v);


		// Scanning a service tag opens the barcode camera under request code 1206. That result
		// goes to addOrCheckServiceTag with the first equipment's serial and model.
		addServiceTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent cameraActivityIntent = new Intent(getActivity(), CameraTestActivity.class);
				startActivityForResult(cameraActivityIntent, 1206);

			}
		});
		inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
		if (inspectionForm != null) {
			inspectionStatus = inspectionForm.getInspectionStatus();
			// Form-level extension slot 04 tracks the missing-serial report. "N" shows the pending
			// link and leaves the serial editable. "Y" shows the submitted layout, locks the
			// serial, shows the slot 07 case number when present, and stores the first equipment's
			// serial in MainActivity.tempSerialNumber for later comparison.
			if (inspectionForm.getExtension() != null && inspectionForm.getExtension().getExtn04Value() != null) {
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
						if (inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial() != null) {
							MainActivity.getMainActivityInstance().tempSerialNumber = inspectionForm.getInspectionEquipments().
									get(0).getEquipmentSerial().trim();
						}

					}

				}
			} else {
				// With no report flag, a stored model means the serial has already been resolved,
				// so neither indicator shows. Without a model, the pending link shows only when
				// online, and nothing shows offline.
				if (inspectionForm.getInspectionEquipments() != null &&
						inspectionForm.getInspectionEquipments().size() > 0 &&
						inspectionForm.getInspectionEquipments().get(0).getEquipmentModel() != null &&
						inspectionForm.getInspectionEquipments().get(0).getEquipmentModel().trim().length() > 0) {

					tvErrorSerialReportPending.setVisibility(View.GONE);
					layoutErrSerialReportSubmitted.setVisibility(View.GONE);
				} else {
					if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
						tvErrorSerialReportPending.setVisibility(View.VISIBLE);
						layoutErrSerialReportSubmitted.setVisibility(View.GONE);
					} else {
						tvErrorSerialReportPending.setVisibility(View.GONE);
					}

				}
			}
		}



		// Submitted, Pending and InReview forms are read-only, so their header fields are disabled
		// before the menu and error state are applied.
		if (inspectionStatus != null && (inspectionStatus.equals("Submitted") || inspectionStatus.equals("Pending")
				|| inspectionStatus.equals("InReview")) ) {
			setDisableFields(v);
		}

		showOrHideSaveButton();
		retrieveAppMessages();
		controlsHandler.sendEmptyMessage(0);

		// A related-inspection query needs a stored non-blank serial and the two-part inspection
		// feature. Without a serial the related button is hidden.
		if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null &&
				inspectionForm.getInspectionEquipments().size() > 0 &&
				inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial() != null &&
				inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial().trim().length() > 0) {
			if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),
					"SHOW_TWO_PART_INSPECTION")) {
				checkForOtherInspectionType(inspectionForm);
			}
		} else {
			btnRelatedInspection.setVisibility(View.GONE);
		}

		// With a related list loaded, the button adds the paired type to that list if it is
		// missing and opens the list screen. Otherwise it clones the current form as a new form of
		// the paired type and opens the new-form screen with IS_FROM_OTHER_INSPECTION set.
		btnRelatedInspection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Gson gson = new Gson();

				// display list screen
				if (homeListsString != null) {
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
					String inspectionFormJsonString = gson.toJson(inspectionForm);

					// The Gson round trip produces a separate object graph, so the changes below
					// do not touch the form that MainActivity holds.
					InspectionForm formClone = gson.fromJson(inspectionFormJsonString, InspectionForm.class);

					// CUSTOMER_DELIVERY and ARRIVAL_CONDITION are swapped, ignoring case and
					// surrounding spaces. Any other type is kept as it is.
					if (formClone.getInspectionType() != null && formClone.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY")) {
						formClone.setInspectionType("ARRIVAL_CONDITION");
					} else if (formClone.getInspectionType() != null && formClone.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION")) {
						formClone.setInspectionType("CUSTOMER_DELIVERY");
					}
					// Resetting the status to Draft and clearing the id, inspection code and form
					// code makes the clone a new, unsaved form. Missing form instance or
					// definition objects are created first so that the form code can be cleared.
					formClone.setInspectionStatus("Draft");
					formClone.setId(null);
					formClone.setInspectionCode(null);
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

		// Tapping the pending missing-serial link opens the report dialog.
		tvErrorSerialReportPending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showAddAttachmentDialog();

			}
		});

		// This runs after the visibility choices above and overrides them, so the button's
		// visibility follows only the two-part inspection feature until the related-inspection
		// callback changes it again.
		if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),
				"SHOW_TWO_PART_INSPECTION")) {
			btnRelatedInspection.setVisibility(View.VISIBLE);
		} else {
			btnRelatedInspection.setVisibility(View.GONE);
		}


		// Starts loading the dealer list. Online it arrives later through a listener; offline it
		// shows only the form's requestor code.
		getDealerCodes();

		// Every selection loads that dealer's details, including selections made from code by
		// setSelection while the adapter is being filled.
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

		// The serial scan icon shows only when online and the ENABLE_SCAN_FEATURE feature is on.
		if (ConnectionManager.getInstance().isInternetAvailable(getActivity()) &&
				AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_SCAN_FEATURE"))
			productSerialScan.setVisibility(View.VISIBLE);
		else
			productSerialScan.setVisibility(View.GONE);

		showServicetag();

		// SmartCheck forms show the opportunity id and its hint. Their attachment section appears
		// only when online, because picking and uploading need the server.
		if (inspectionForm != null && inspectionForm.getInspectionType() != null &&
				inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck")) {
			ll_opportunity_id.setVisibility(View.VISIBLE);
			ll_opportunity_hint.setVisibility(View.VISIBLE);
			if(ConnectionManager.getInstance().isInternetAvailable(getActivity()))
				ll_smart_check_attachments.setVisibility(View.VISIBLE);
			else
				ll_smart_check_attachments.setVisibility(View.GONE);
		} else {
			ll_opportunity_id.setVisibility(View.GONE);
			ll_opportunity_hint.setVisibility(View.GONE);
			ll_smart_check_attachments.setVisibility(View.GONE);
		}

		// Both the find button and the upload icon lead to getAttachments, which checks the
		// 25-attachment limit before opening the picker.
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

		// Downloads the form's PDI attachments. Its callback copies them into local files and
		// draws the thumbnail strip.
		downloadAttachments();

		return v;
	}

	/**
	 * Sets enabled on the view and, if it is a ViewGroup, on every descendant, depth first.
	 */
	private void enableDisableView(View view, boolean enabled)
	{
		view.setEnabled(enabled);

		if (view instanceof ViewGroup)
		{
			ViewGroup innerGroup = (ViewGroup) view;
			for (int idx = 0; idx < innerGroup.getChildCount(); idx++)
			{
				enableDisableView(innerGroup.getChildAt(idx), enabled);
			}
		}
	}

	/**
	 * Each label gets its localized text plus a colon only when LocalizationHelper returns a
	 * value. Otherwise the layout's text stays. Example: a Model label value "Model" sets the
	 * field title to "Model:". This has to run before setMandatoryFields, which builds on the text
	 * set here.
	 */
	public void displayLocalizationLabels(View view)
	{
		TextView tv22 = (TextView)view.findViewById(R.id.tvDealerCode);
		String str22 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspLocation));
		if (str22 != null)
		{
			tv22.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_InspLocation))
					+ ":");
		}

		TextView tv26 = (TextView)view.findViewById(R.id.tvDealerAddress);
		String str26 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Dealer_Name));
		if (str26 != null)
		{
			tv26.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Dealer_Name))
					+ ":");
		}

		TextView tv27 = (TextView)view.findViewById(R.id.tvPhoneNumber);
		String str27 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Phone));
		if (str27 != null)
		{
			tv27.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Phone))
					+ ":");
		}

		String str23 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspectionDate));
		if (str23 != null)
		{
			addServiceTag.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG)));
		}

		TextView tv2 = (TextView)view.findViewById(R.id.tvRegion);
		String str2 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Region));
		if (str2 != null)
			tv2.setText(LocalizationHelper.getLabelDisplayValue(getResources()
					.getString(R.string.Label_Region)) + ":");

		TextView tv3 = (TextView)view.findViewById(R.id.tvPdiNumber);
		String str3 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_PDI_Number));
		if (str3 != null)
		{
			tv3.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_PDI_Number))
					+ ":");
		}

		TextView tv4 = (TextView)view.findViewById(R.id.tvInspectionType);
		String str4 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_FormType));
		if (str4 != null)
		{
			tv4.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_FormType))
					+ ":");
		}

		TextView tv5 = (TextView)view.findViewById(R.id.tvMachineType);
		String str5 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Category));
		if (str5 != null)
		{
			tv5.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Category))
					+ ":");
		}

		TextView tv6 = (TextView)view.findViewById(R.id.tvInspectionDate);
		String str6 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspectionDate));
		if (str6 != null)
		{
			tv6.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_InspectionDate))
					+ ":");
		}

		TextView tv7 = (TextView)view.findViewById(R.id.tvFormName);
		String str7 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Form_Name));
		if (str7 != null)
		{
			tv7.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Form_Name))
					+ ":");
		}

		TextView tv12 = (TextView)view.findViewById(R.id.tvSerialNumber);
		String str12 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_ProductSerial));
		if (str12 != null)
		{
			tv12.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_ProductSerial))
					+ ":");
		}

		TextView tv13 = (TextView)view.findViewById(R.id.tvModelNumber);
		String str13 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Model));
		if (str13 != null)
		{
			tv13.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Model))
					+ ":");
		}

		TextView tv14 = (TextView)view.findViewById(R.id.tvEngineSerialNumber);
		String str14 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Engine_Serial_Number));
		if (str14 != null)
		{
			tv14.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Engine_Serial_Number))
					+ ":");
		}

		TextView tv16 = (TextView)view.findViewById(R.id.tvManufacturingLocation);
		String str16 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Manufacture_Location));
		if (str16 != null)
		{
			tv16.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Manufacture_Location))
					+ ":");
		}

		TextView tv17 = (TextView)view.findViewById(R.id.tvDateOfManufacturing);
		String str17 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Date_of_Manufacture));
		if (str17 != null)
		{
			tv17.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Date_of_Manufacture))
					+ ":");
		}

		TextView tv18 = (TextView)view.findViewById(R.id.tvUnitOfMeasure);
		String str18 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Unit_of_Measure));
		if (str18 != null)
		{
			tv18.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Unit_of_Measure))
					+ ":");
		}

		TextView tv19 = (TextView)view.findViewById(R.id.dealerCodeSpinnerTxt);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.Label_InspLocation)) != null)
			tv19.setText(LocalizationHelper.getLabelDisplayValue(getResources()
					.getString(R.string.Label_InspLocation)) + ":");

		TextView tv20 = (TextView)view.findViewById(R.id.tvMachineUsage);
		String str20 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Machine_Usage));
		if (str20 != null)
		{
			tv20.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Machine_Usage))
					+ ":");
		}

		TextView tv21 = (TextView)view.findViewById(R.id.tvContact);
		String str21 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_DealerContact));
		if (str21 != null)
		{
			tv21.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_DealerContact))
					+ ":");
		}

		TextView tv23 = (TextView)view.findViewById(R.id.tvEmail);
		String str28 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_DealerMail));
		if (str28 != null)
		{
			tv23.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_DealerMail))
					+ ":");
		}

		TextView tv24 = (TextView)view.findViewById(R.id.tvPDIInspector);
		String str24 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_InspectedBy));
		if (str24 != null)
		{
			tv24.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_InspectedBy))
					+ ":");
		}

		TextView tv25 = (TextView)view.findViewById(R.id.textComments);
		String str25 = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_External_Comments));
		if (str25 != null)
		{
			tv25.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_External_Comments))
					+ ":");
		}

		TextView tv3_ = (TextView)view.findViewById(R.id.tvVersionNumber);
		String str3_ = LocalizationHelper.getLabelDisplayValue(getResources()
				.getString(R.string.Label_Version));
		if (str3_ != null)
		{
			tv3_.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.Label_Version))
					+ ":");
		}

		TextView tvOpportunity_id = (TextView)view.findViewById(R.id.tvOpportunityIdTxt);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_code_opportunity_Id)) != null)
			tvOpportunity_id.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_code_opportunity_Id)) + ":");

		TextView opportunityIdHint = (TextView)view.findViewById(R.id.opportunityIdHint);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_smart_check_inspid)) != null)
			opportunityIdHint.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_smart_check_inspid)));

		Button btnSmartCheckUpload = (Button)view.findViewById(R.id.btnSmartCheckFindAttachment);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_code_smart_check_upload)) != null)
			btnSmartCheckUpload.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_code_smart_check_upload)));
		
		TextView tvBrandConnectStatus = (TextView)view.findViewById(R.id.tvBrandConnectStatus);
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(
				R.string.label_code_brand_connect_status)) != null)
			tvBrandConnectStatus.setText(LocalizationHelper
					.getLabelDisplayValue(getResources().getString(
							R.string.label_code_brand_connect_status))+":");
	}

	public void setMandatoryFields(View view)
	{
		TextView tvInspDate = (TextView)view.findViewById(R.id.tvInspectionDate);

		TextView tvInspType = (TextView)view.findViewById(R.id.tvInspectionType);
		// The asterisk is appended as HTML to the current plain text, so any spans already on the
		// title are lost. Calling the method twice adds a second asterisk.
		tvInspType.setText(Html.fromHtml(tvInspType.getText().toString()
				+ "<font color='#EE0000'>*</font>"));

		TextView tvMachineType = (TextView)view.findViewById(R.id.tvMachineType);
		tvMachineType.setText(Html.fromHtml(tvMachineType.getText().toString()
				+ "<font color='#EE0000'>*</font>"));

		TextView tvFormName = (TextView)view.findViewById(R.id.tvFormName);
		tvFormName.setText(Html
				.fromHtml(tvFormName.getText().toString() + "<font color='#EE0000'>*</font>"));

		inspectionTypeSpinnerArrow = (Button)view
				.findViewById(R.id.inspectionTypeSpinnerArrow);
		inspectionTypeSpinnerArrow.setVisibility(View.GONE);

		final Button machineTypeSpinnerArrow = (Button)view
				.findViewById(R.id.machineTypeSpinnerArrow);
		machineTypeSpinnerArrow.setVisibility(View.GONE);

		final Button formNameSpinnerArrow = (Button)view
				.findViewById(R.id.formNameSpinnerArrow);
		formNameSpinnerArrow.setVisibility(View.GONE);

	}

	/**
	 * Disables the editable header fields, the scan icon and the lookup icons, and hides the two
	 * spinner arrows. Everything is reached through fields bound in init.
	 */
	public void setDisableFields(View view)
	{
		tvInspectionDateValue.setEnabled(false);
		tvEngineSerialNumberValue.setEnabled(false);
		unitOfMeasureSpinner.setEnabled(false);
		dealerCodeSpinner.setEnabled(false);
		tvMachineUsageValue.setEnabled(false);
		tvContactValue.setEnabled(false);
		tvEmailValue.setEnabled(false);
		tvComments.setEnabled(false);
		tvSerialNumberValue.setEnabled(false);
		imgScanBarcode.setEnabled(false);
		unitOfMeasureSpinnerArrow.setEnabled(false);
		dealerCodeSpinnerArrow.setEnabled(false);
		tvPDIInspectorValue.setEnabled(false);
		unitOfMeasureSpinnerArrow.setVisibility(View.GONE);
		dealerCodeSpinnerArrow.setVisibility(View.GONE);
		contactSearchIcon.setEnabled(false);
		inspectedBySearchIcon.setEnabled(false);
	}

	/**
	 * Result hook of the image process task. It copies the task's static Serialvalue into the
	 * serial field, finding the field through the activity rather than through this fragment's
	 * root view.
	 */
	@Override
	public void updateResults(String requestType)
	{
		((EditText) MainActivity.getInstance().findViewById(R.id.tvSerialNumberValue))
				.setText(AgcoAsyncProcessTask.Serialvalue);
	}

    /**
     * Binds the view fields from v, builds the thumbnail strip, and wires the serial field's
     * lookup triggers, the scan icons and the two contact lookups. It reads v, so it must run
     * after inflation.
     */
    public void init() {

        typeFace = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        layoutPdiNumber = (LinearLayout) v.findViewById(R.id.layoutPdiNumber);
        tvPdiNumberValue = (TextView) v.findViewById(R.id.tvPdiNumberValue);

        tvDealerCodeValue = (TextView) v.findViewById(R.id.tvDealerCodeValue);
        tvDealerAddressValue = (TextView) v.findViewById(R.id.tvDealerAddressValue);
        tvPhoneNumberValue = (TextView) v.findViewById(R.id.tvPhoneNumberValue);
        tvRegionValue = (TextView) v.findViewById(R.id.tvRegionValue);
        tvInspectionDateValue = (TextView) v.findViewById(R.id.tvInspectionDateValue);
        tvModelNumberValue = (TextView) v.findViewById(R.id.tvModelNumberValue);
        tvManufacturingLocationValue = (TextView) v.findViewById(R.id.tvManufacturingLocationValue);
        tvDateOfManufacturingValue = (TextView) v.findViewById(R.id.tvDateOfManufacturingValue);

        tvErrorSerialReportPending = (TextView) v.findViewById(R.id.tvErrorReportPending);
        tvErrorSerialReportPending.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        tvErrorSerialReportSubmitted = (TextView) v.findViewById(R.id.tvErrorReportSubmitted);

        tvErrorSerialReportSubmittedIcon = (TextView) v.findViewById(R.id.tvErrorReportSubmittedIcon);
        tvErrorSerialReportSubmittedIcon.setTypeface(typeFace);
        layoutErrSerialReportSubmitted = (LinearLayout) v.findViewById(R.id.layoutErrorReportSubmitted);

        layoutVersionNo = (LinearLayout) v.findViewById(R.id.layoutVersionNo);

        layoutVersionNo.setVisibility(View.VISIBLE);

        tvVersionNumberValue = (TextView) v.findViewById(R.id.tvVersionNumberValue);

        inspectionTypeSpinner = (Spinner) v.findViewById(R.id.inspectionTypeSpinner);
        machineTypeSpinner = (Spinner) v.findViewById(R.id.machineTypeSpinner);
        formNameSpinner = (Spinner) v.findViewById(R.id.formNameSpinner);
        unitOfMeasureSpinner = (Spinner) v.findViewById(R.id.unitOfMeasureSpinner);
        dealerCodeSpinner = (Spinner) v.findViewById(R.id.dealerCodeSpinner);
        unitOfMeasureSpinnerArrow = (Button) v.findViewById(R.id.unitOfMeasureSpinnerArrow);
        dealerCodeSpinnerArrow = (Button) v.findViewById(R.id.dealerCodeSpinnerArrow);
        unitOfMeasureSpinnerArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unitOfMeasureSpinner.performClick();
            }
        });
        tvSerialNumberValue = (EditText) v.findViewById(R.id.tvSerialNumberValue);
        productSerialScan = (TextView) v.findViewById(R.id.inspProductSerialScan);
        productSerialScan.setTypeface(typeFace);

        tvEngineSerialNumberValue = (EditText) v.findViewById(R.id.tvEngineSerialNumberValue);
        tvMachineUsageValue = (EditText) v.findViewById(R.id.tvMachineUsageValue);
        tvContactValue = (EditText) v.findViewById(R.id.tvContactValue);

        tvEmailValue = (EditText) v.findViewById(R.id.tvEmailValue);
        tvPDIInspectorValue = (EditText) v.findViewById(R.id.tvPDIInspectorValue);
        tvComments = (TextView) v.findViewById(R.id.tvComments);
        btnRelatedInspection = (Button) v.findViewById(R.id.btnRelatedInspection);
        contactSearchIcon = (ImageView) v.findViewById(R.id.contactSearchIcon);
        inspectedBySearchIcon = (ImageView) v.findViewById(R.id.inspectedBySearchIcon);
        tvCaseNumber = (TextView) v.findViewById(R.id.tvCaseNumber);
        tvOpportunityIdTxt = (TextView) v.findViewById(R.id.tvOpportunityIdTxt);
        opportunityIdValue = (EditText) v.findViewById(R.id.opportunityIdValue);
        ll_find_attachment = (LinearLayout) v.findViewById(R.id.ll_smart_check_find_attachment);
        ll_smart_check_attachments = (LinearLayout) v.findViewById(R.id.ll_smart_check_attachments);
        ll_opportunity_id = (LinearLayout) v.findViewById(R.id.ll_opportunity_id);
        ll_opportunity_hint = (LinearLayout) v.findViewById(R.id.ll_opportunity_hint);
        tvBrandConnectStatusValue = (TextView) v.findViewById(R.id.tvBrandConnectStatusValue);

        hscrollView = (HorizontalScrollView) v.findViewById(R.id.hrScrollView);
        // A HorizontalScrollView holds a single direct child, so every thumbnail goes into this
        // one LinearLayout, which is added once here.
        imagesLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imagesLayout.setLayoutParams(layoutParams);
        imagesLayout.setHorizontalScrollBarEnabled(true);
        hscrollView.addView(imagesLayout);

        bitmapManager = new BitmapManager(getActivity());
        uploadIcon = (TextView) v.findViewById(R.id.uploadIcon);
        attachmentName = (TextView) v.findViewById(R.id.inspSmartCheckAttachmentName);
        btnSmartCheckFindAttachment = (Button) v.findViewById(R.id.btnSmartCheckFindAttachment);
        uploadIcon.setTypeface(typeFace);

        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial_No)) != null) {
            tvErrorSerialReportPending.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial_No)));
        }

        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Reported_Missing_Serial)) != null) {
            tvErrorSerialReportSubmitted.setText(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Reported_Missing_Serial)));
        }
        // Sets isSerial when online and then opens the barcode camera under request code 1006.
        // That result fills the serial field and runs getModel with the serial part of the scanned
        // value.
        productSerialScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent;
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    Bundle bBundle = new Bundle();
                    if (tvSerialNumberValue.getText().toString() != null) {
                        bBundle.putString("SERIAL", tvSerialNumberValue.getText().toString());
                    } else {
                        bBundle.putString("SERIAL", "");
                    }
                    isSerial = true;

                }

                intent = new Intent(getActivity(), CameraTestActivity.class);
                startActivityForResult(intent, 1006);
            }


        });


        // Runs both when focus is gained and when it is lost. A lookup is sent only for non-empty
        // text that differs, after trimming, from the first equipment's stored serial, so tabbing
        // through an unchanged serial sends nothing. Offline nothing happens.
        tvSerialNumberValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    String serialNo = ((TextView) view).getText().toString();
                    if (tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString().length() != 0) {
                        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
                        if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial() != null) {
                            // Only look the model up again when the serial has changed
                            if (!inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial().trim().equals(serialNo.trim())) {
                                getModel(serialNo, null);
                            }
                        } else {
                            getModel(serialNo, null);
                        }
                    }
                }
            }
        });

        // The keyboard action always runs a lookup for non-empty text, without comparing it to the
        // stored serial. It reports the action as handled only when online, so offline the default
        // editor behaviour goes on.
        tvSerialNumberValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    String serialNo = v.getText().toString();
                    if (tvSerialNumberValue.getText().toString().length() != 0) {
                        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
                        getModel(serialNo, null);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        // Watcher callback. Non-empty text that differs from the stored serial runs getModel when
        // online. Clearing the field hides the service-tag row instead.
        new EditTextWatcher(MainActivity.getInstance(), tvSerialNumberValue, new EditTextChangeListener() {
            @Override
            public void OnEditTextChanged(String inputValue) {

                if (inputValue.length() != 0) {
                    if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                        MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
                        if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial() != null) {
                            if (!inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial().trim().equals(inputValue.trim())) {
                                getModel(inputValue, null);
                            }
                        } else {
                            getModel(inputValue, null);
                        }
                    }
                } else {
                    ll_service_tag.setVisibility(View.GONE);
                }
            }
        }, 1500, true);

        // The scan and lookup icons need the server, so offline they become INVISIBLE rather than
        // GONE, which keeps the row layout in place.
        imgScanBarcode = (ImageView) v.findViewById(R.id.imgScanBarcode);
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            imgScanBarcode.setVisibility(View.VISIBLE);
            contactSearchIcon.setVisibility(View.VISIBLE);
            inspectedBySearchIcon.setVisibility(View.VISIBLE);
        } else {
            imgScanBarcode.setVisibility(View.INVISIBLE);
            contactSearchIcon.setVisibility(View.INVISIBLE);
            inspectedBySearchIcon.setVisibility(View.INVISIBLE);
        }


        imgScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                    Bundle bBundle = new Bundle();
                    if (tvSerialNumberValue.getText().toString() != null) {
                        bBundle.putString("SERIAL", tvSerialNumberValue.getText().toString());
                    } else {
                        bBundle.putString("SERIAL", "");
                    }
                    isSerial = true;

                    getProductSerialNumber(1);
                }
            }

        });

        // The contact search uses the contact field's text. Its result returns under request code
        // 1013 to setContactInfo.
        contactSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tvContactValue.getText() != null) {
                    getContactInfo(tvContactValue.getText().toString());
                }
            }
        });

        // Sets isInspectedByLookup so that getContactInfo starts the lookup under request code
        // 31016. That result goes to setInspectedByInfo.
        inspectedBySearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tvContactValue.getText() != null) {
                    isInspectedByLookup = true;
                    getContactInfo(tvPDIInspectorValue.getText().toString());
                }
            }
        });

    }
    /**
     * Builds a BusinessEntityContact lookup: search_text CONTAINS the given text, limited to the
     * user's CODE and TYPECODE preferences, with an empty contact type. The request goes as JSON
     * to the lookup screen against the local insp_lookup.db, using the email lookup layout.
     * Exceptions are only logged.
     */
    private void getContactInfo(String stringForSearch) {
        SearchRequest searchRequest = new SearchRequest();
        try {
            List<SearchRequestAttribute> reqAttrList = new ArrayList<>();

            SearchRequestAttribute attrBN = new SearchRequestAttribute();
            attrBN.setName("search_text");
            attrBN.setValue(stringForSearch);
            attrBN.setCondition("CONTAINS");
            reqAttrList.add(attrBN);

            SearchRequestAttribute attrMC = new SearchRequestAttribute();
            attrMC.setName("master_Code");
            String code = MainActivity.getMainActivityInstance().getPreference("CODE");
            attrMC.setValue(code);
            attrMC.setCondition("IN");
            reqAttrList.add(attrMC);

            SearchRequestAttribute attrTypeCode = new SearchRequestAttribute();
            attrTypeCode.setName("master_TypeCode");
            code = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
            attrTypeCode.setValue(code);
            attrTypeCode.setCondition("IN");
            reqAttrList.add(attrTypeCode);

            SearchRequestAttribute attrCntType = new SearchRequestAttribute();
            attrCntType.setName("cnt_ContactType");
            attrCntType.setValue("");
            attrCntType.setCondition("IN");
            reqAttrList.add(attrCntType);

            searchRequest.setAttributes(reqAttrList);
            searchRequest.setEntityName("BusinessEntityContact");


            InspectionSpecs specs = InspectionSpecs.getInstance();
            AppCompatActivity activity = InspectionSpecs.getActivityInstance();
            Intent intent = new Intent(activity, LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "insp_lookup.db");
            Gson pGson = new Gson();
            String jsonStringPayload = pGson.toJson(searchRequest);
            bundle.putString("search_request", jsonStringPayload);
            CommonUtilities commonUtilities = CommonUtilities.getInstance();
            specs = InspectionSpecs.getInstance();
            activity = InspectionSpecs.getActivityInstance();
            String jsonName = commonUtilities.getJsonFromLoaddedAssets(activity, LABEL_LOOKUP_EMAIL_MODEL_JSON);
            bundle.putString("json_name", jsonName);
            specs = InspectionSpecs.getInstance();
            // The lookup screen's title and icon follow the navigation source: advanced inspection
            // or PDI.
            if (specs.selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
                bundle.putString("sb_name", getResources().getString(R.string.adv_insp));
                bundle.putString("sb_img_font", getResources().getString(R.string.sb_adv_inspection));

            } else {
                bundle.putString("sb_name", getResources().getString(R.string.PDI));
                bundle.putString("sb_img_font", getResources().getString(R.string.PDI_ICON));
            }
            intent.putExtras(bundle);

            if (isInspectedByLookup) {
                startActivityForResult(intent, 31016);
            } else {
                startActivityForResult(intent, 1013);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the model lookup request: the inspection type from the spinner and one equipment with
     * the serial, the previous model when known, a fixed brand, the category, empty owner
     * placeholders and extension code names. The task posts it, and the reply arrives as the
     * get_model_others broadcast. Example: serial "X1", no previous model and type SmartCheck send
     * equipmentSerial "X1" and equipmentModel "".
     */
    private void getModel(String currentValue, String previousValue) {
        String inspectionType = "";
        // getSelectedItemPosition returns -1 when nothing is selected, which leaves the type
        // empty. Any other position indexes mTypeCatalogEntryCodes, so that array must belong to
        // the adapter currently set.
        int cType = inspectionTypeSpinner.getSelectedItemPosition();
        if (cType >= 0)
            inspectionType = mTypeCatalogEntryCodes[cType];
        JsonObject mainObject = new JsonObject();
        mainObject.addProperty("inspectionType", inspectionType);

        JsonArray jsonArray = new JsonArray();

        JsonObject obj = new JsonObject();
        // An empty argument falls back to the field's text. Example: getModel("", null) with "AB1"
        // typed sends "AB1".
        if (currentValue != null && !currentValue.isEmpty()) {
            obj.addProperty("equipmentSerial", currentValue);
        } else {
            obj.addProperty("equipmentSerial", tvSerialNumberValue.getText().toString());
        }
        if (previousValue != null) {
            obj.addProperty("equipmentModel", previousValue);
        } else {
            obj.addProperty("equipmentModel", "");
        }
        obj.addProperty("equipmentBrand", "AGCO");
        obj.addProperty("equipmentName", "");
        obj.addProperty("equipmentCategory", mMachineTypeCode);
        obj.addProperty("engineSerial", "");
        obj.addProperty("usage", "");
        obj.addProperty("uom", "");

        // The extension names the slots the reply fills: 02 warranty model, 03 manufacturing
        // location, 04 manufacturing date. Slot 03 is sent with a fixed value, and updateData
        // reads the reply's slot 03 back as the location code.
        JsonObject extnObj = new JsonObject();
        extnObj.addProperty("extn02Code", "warrantyModelCode");
        extnObj.addProperty("extn03Code", "mfgLocationCode");
        extnObj.addProperty("extn04Code", "dateOfMFG");
        extnObj.addProperty("extn03Value", "BVS");
        obj.add("extension", extnObj);

        JsonObject owneobject = new JsonObject();
        owneobject.addProperty("code", "");
        owneobject.addProperty("typeCode", "");
        owneobject.addProperty("name", "");

        JsonObject ownerAdressObject = new JsonObject();
        ownerAdressObject.addProperty("type", "");
        ownerAdressObject.addProperty("address1", "");
        ownerAdressObject.addProperty("address2", "");
        ownerAdressObject.addProperty("address3", "");
        ownerAdressObject.addProperty("city", "");
        ownerAdressObject.addProperty("zip", "");

        JsonObject ownerState = new JsonObject();
        ownerState.addProperty("name", "");
        ownerState.addProperty("code", "");

        JsonObject ownerCountry = new JsonObject();
        ownerCountry.addProperty("code", "");
        ownerCountry.addProperty("name", "");
        ownerCountry.addProperty("code3", "");

        ownerAdressObject.add("state", ownerState);
        ownerAdressObject.add("country", ownerCountry);

        owneobject.add("ownerAddress", ownerAdressObject);

        obj.add("equipmentOwner", owneobject);

        jsonArray.add(obj);


        mainObject.add("inspectionEquipments", jsonArray);

        System.out.println("main object" + mainObject);

        GetModelAsyncTaskPost getModelTask = new GetModelAsyncTaskPost(MainActivity.getInstance(), mainObject.toString());
        getModelTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[0]);


    }

    /**
     * Parses items into ModelDomain and fills serial, model, location name and manufacturing date
     * from the first equipment, treating the literal text "null" as missing. It then syncs the
     * form through checkForRelatedInspection, records the registration status and shows the
     * reply's messages. A parse error or empty array stops processing at that point, and the catch
     * only logs it.
     */
    private void updateData(String result) {
        try {
            modelDomain = new Gson().fromJson(new JSONObject(result).get("items").toString(), ModelDomain[].class);

            // A returned serial replaces the typed one, which can change the field's text and fire
            // the serial watcher. The watcher skips the lookup when the text matches the stored
            // serial.
            if (modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial() != null &&
                    !modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial().equals("null")) {
                tvSerialNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentSerial());
            }

            System.out.println("result: "+ modelDomain[0].getMfgLocationName());
            if (modelDomain[0].getInspectionEquipments()[0].getEquipmentModel() != null &&
                    !modelDomain[0].getInspectionEquipments()[0].getEquipmentModel().equals("null")) {
                tvModelNumberValue.setText(modelDomain[0].getInspectionEquipments()[0].getEquipmentModel());
            } else {
                tvModelNumberValue.setText("");

            }

            showServicetag();
            String man_date=null;
            // Location code and date come from extension slots 03 and 04 of the first returned
            // equipment. Either one may be absent, which leaves the code empty and the date null.
            if (modelDomain!=null&&modelDomain.length != 0 && modelDomain[0]!=null && modelDomain[0].getInspectionEquipments() != null &&
                    modelDomain[0].getInspectionEquipments().length != 0 && modelDomain[0].getInspectionEquipments()[0].getExtension() != null) {

                if(modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value() != null)
                    manufactureLocationCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();
                if(modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Value() != null)
                    man_date =  modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn04Value();
            }

            // Scans the ManufactLocation catalog for the code. Each non-matching entry clears the
            // label and a match sets it and ends the loop, so the result is the matched name or
            // empty. Example: entries A then B with code B: A clears the label, then B sets B's
            // name.
            if( manufactureLocationCode != null && !manufactureLocationCode.equals("")) {
                List<CatalogItem> manuLocList = null;
                manuLocList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
                if (manuLocList != null && manuLocList.size() > 0) {
                    int sizeLoc = manuLocList.get(0).getCatalogEntryCaches().size();
                    for (int i = 0; i < sizeLoc; i++) {
                        if (manuLocList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(manufactureLocationCode)) {
                            tvManufacturingLocationValue.setText(manuLocList.get(0).getCatalogEntryCaches().get(i).getEntryName());
                            break;
                        }
                        else{
                            tvManufacturingLocationValue.setText("");
                        }
                    }
                }
            }else{
                tvManufacturingLocationValue.setText("");
            }

            if(man_date!=null) {
                tvDateOfManufacturingValue.setText(man_date);
            }else{
                tvDateOfManufacturingValue.setText("");
            }

            checkForRelatedInspection(modelDomain);

            // The registration status from the reply is shown and written onto the form's first
            // equipment, so the next save carries it into the rebuilt equipment.
            if (modelDomain != null && modelDomain.length > 0 && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length > 0) {
                setBrandConnectStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
                if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null) {
                    inspectionForm.getInspectionEquipments().get(0).setEquipmentRegistrationStatus(modelDomain[0].getInspectionEquipments()[0].getEquipmentRegistrationStatus());
                }
            }

            // Messages are shown after the fields are filled, so a dialog that clears the serial
            // acts on the updated screen.
            showDialog(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads meta messages from a model lookup reply. An unassociated service-tag message or a
     * brand governance message each get their own dialog whose button clears the serial, and
     * processing stops there. Otherwise every short description is joined, one per line, into one
     * info dialog. No messages show nothing.
     */
    public void showDialog(String result){
        try {
            Meta meta = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);
            if (meta != null) {
                if ( meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                    String unAssociatedServiceTagMsg = Utils.getInstance().getUnAssociatedServiceTagMsg(meta.getAppMessages());
                    if (unAssociatedServiceTagMsg != null) {
                        Utils.getInstance().showSTNotAssociatedDialog((AppCompatActivity) getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvSerialNumberValue.setText("");
                            }
                        });
                        return;
                    }
                    String brandGovernceMsg = Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages());

                    if (brandGovernceMsg != null) {
                        Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), Utils.getInstance().getBrandGovernceMsg(meta.getAppMessages()), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tvSerialNumberValue.setText("");
                            }
                        });
                        return;
                    }

                    String messages = "";
                    for (int i = 0; i < meta.getAppMessages().size(); i++) {
                        messages = messages + meta.getAppMessages().get(i).getShortDesc() + "\n";
                    }
                    CommonUtilities.getInstance().showDialog(InspectionSpecs.getInstance().getActivityInstance(), null, InspectionSpecs.getInstance().getActivityInstance().getString(R.string.info), messages, InspectionSpecs.getInstance().getActivityInstance().getString(R.string.ok));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Updates the missing-serial indicators from a model lookup reply. Only an
     * INVALID_PRODUCT_SERIAL message starts the report logic, and it returns once handled.
     * Messages with other codes that come before it hide both indicators and the loop moves on. A
     * reply with no messages clears the form's report flag and hides both indicators. A null reply
     * changes nothing.
     */
    public void enableDisableOFMissingSerialErrorMsg(String result) {
        if (result != null) {
            try {
                Meta meta = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);
                if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                    for (int i = 0; i < meta.getAppMessages().size(); i++) {
                        // With a report flag on the form, the submitted layout shows only while
                        // the field still holds the reported serial, compared trimmed and ignoring
                        // case with MainActivity.tempSerialNumber. Example: reported "ab12 " and
                        // typed "AB12" match, so the flag becomes Y. Typing "AB13" shows the
                        // pending link and sets the flag to N.
                        if (meta.getAppMessages().get(i).getCode() != null && meta.getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_PRODUCT_SERIAL")) {
                            if (inspectionForm != null && inspectionForm.getExtension()!= null
                                    && inspectionForm.getExtension().getExtn04Value() != null)
                            {
                                // For a flag of N, the case number text is built from the
                                // case-number label when it is localized, and from the fallback
                                // resource label otherwise. For a flag of Y the raw slot 07 code
                                // is used as the prefix.
                                if(inspectionForm.getExtension().getExtn04Value().trim().equals("N")) {
                                    String serialNumber = tvSerialNumberValue.getText() != null ? tvSerialNumberValue.getText().toString() : "";
                                    if (MainActivity.getMainActivityInstance().tempSerialNumber != null && MainActivity.getMainActivityInstance().tempSerialNumber.trim().equalsIgnoreCase(serialNumber.trim())) {
                                        tvErrorSerialReportPending.setVisibility(View.GONE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.VISIBLE);
                                        tvSerialNumberValue.setEnabled(false);
                                        if(inspectionForm.getExtension() != null && inspectionForm.getExtension().getExtn07Value() != null) {
                                            tvCaseNumber.setVisibility(View.VISIBLE);
                                            tvCaseNumber.setText(inspectionForm.getExtension().getExtn07Code() + ": " + inspectionForm.getExtension().getExtn07Value());
                                            String caseLabelCode = LocalizationHelper.getLabelDisplayValue(getString(R.string.label_code_case_number));
                                            if( caseLabelCode != null ) {
                                                String updated_label = getString(R.string.label_code_case_number) + " : " + inspectionForm.getExtension().getExtn07Value();
                                                tvCaseNumber.setText(LocalizationHelper.getLabelDisplayValue(updated_label));
                                            }
                                            else
                                                tvCaseNumber.setText(getString(R.string.label_case_number) + " : " + inspectionForm.getExtension().getExtn07Value());
                                        }
                                        setExtensionVal("Y");
                                    } else {
                                        tvErrorSerialReportPending.setVisibility(View.VISIBLE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                                        tvCaseNumber.setVisibility(View.GONE);
                                        tvSerialNumberValue.setEnabled(true);
                                        setExtensionVal("N");
                                    }
                                }else if(inspectionForm.getExtension().getExtn04Value().trim().equals("Y")) {
                                    String serialNumber = tvSerialNumberValue.getText() != null ? tvSerialNumberValue.getText().toString() : "";
                                    MainActivity.getMainActivityInstance().getInspectionForm();
                                    if (MainActivity.getMainActivityInstance().tempSerialNumber != null && MainActivity.getMainActivityInstance().tempSerialNumber.trim().equalsIgnoreCase(serialNumber.trim())) {
                                        tvErrorSerialReportPending.setVisibility(View.GONE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.VISIBLE);
                                        tvSerialNumberValue.setEnabled(false);
                                        if (inspectionForm.getExtension()!=null && inspectionForm.getExtension().getExtn07Code() != null && inspectionForm.getExtension().getExtn07Value() != null){
                                            tvCaseNumber.setVisibility(View.VISIBLE);
                                            tvCaseNumber.setText(inspectionForm.getExtension().getExtn07Code() + ": " + inspectionForm.getExtension().getExtn07Value());
                                        }
                                        setExtensionVal("Y");
                                    } else {
                                        tvErrorSerialReportPending.setVisibility(View.VISIBLE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                                        tvCaseNumber.setVisibility(View.GONE);
                                        tvSerialNumberValue.setEnabled(true);
                                        setExtensionVal("N");
                                    }
                                }
                                return;
                            }
                            else
                            {
                                // With no report flag, an invalid serial always shows the pending
                                // link and sets the flag to N, so the report can be made.
                                setExtensionVal("N");
                                tvErrorSerialReportPending.setVisibility(View.VISIBLE);
                                layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                                return;
                            }
                        } else {
                            // A message with a different code hides both indicators; the loop then
                            // goes on to the next message.
                            tvErrorSerialReportPending.setVisibility(View.GONE);
                            layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                        }
                    }
                }
                else
                {
                    setExtensionVal(null);
                    tvErrorSerialReportPending.setVisibility(View.GONE);
                    layoutErrSerialReportSubmitted.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Online, the service-tag row shows when the pending link is hidden and either the first
     * equipment has a model or the model label's text is present. Offline it is always hidden.
     * Submitted and Pending forms also hide the row and the serial scan icon, whatever the
     * connectivity.
     */
    private void showServicetag() {
        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())){
            if(inspectionForm!=null&&inspectionForm.getInspectionEquipments()!=null&&
                    !inspectionForm.getInspectionEquipments().isEmpty()&&inspectionForm.getInspectionEquipments().get(0)!=null
                    &&inspectionForm.getInspectionEquipments().get(0).getEquipmentModel()!=null
                    &&tvErrorSerialReportPending.getVisibility()==View.GONE) {

                ll_service_tag.setVisibility(View.VISIBLE);

            } else if (tvModelNumberValue!=null&&tvErrorSerialReportPending.getVisibility()==View.GONE
                    &&tvModelNumberValue.getText()!=null) {

                ll_service_tag.setVisibility(View.VISIBLE);

            }else {
                ll_service_tag.setVisibility(View.GONE);
            }

        }else{
            ll_service_tag.setVisibility(View.GONE);
        }
        if(inspectionStatus!=null&&!inspectionStatus.isEmpty()){

            if((inspectionStatus.equalsIgnoreCase("Submitted"))||
                    (inspectionStatus.equalsIgnoreCase("Pending")))
            {

                ll_service_tag.setVisibility(View.GONE);
                productSerialScan.setVisibility(View.GONE);

            }

        }
    }
    /**
     * Writes the missing-serial flag into the form-level extension, creating the extension when it
     * is absent. Null clears the flag. Without a form nothing happens.
     */
    public void setExtensionVal(String value)
    {
        if(inspectionForm != null) {
            EntityExtension extension = null;
            if(inspectionForm.getExtension() != null)
                extension = inspectionForm.getExtension();
            else
                extension = new EntityExtension();

            extension.setExtn04Value(value);
            inspectionForm.setExtension(extension);
        }
    }

    /**
     * Uri of the single capture file. Every capture reuses the same image.jpg path in the public
     * pictures folder.
     */
    private static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Returns the File for saving a captured image
     */
    public static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AppImages");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // When the directory cannot be created, null is returned and no file exists for the
            // capture.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        File mediaFile =
                new File(mediaStorageDir.getPath() + File.separator + "image.jpg");
        return mediaFile;
    }


    /**
     * Sorts results by request code: 0 capture, 2 crop, 1004 serial lookup, 1006 serial scan, 1206
     * service-tag scan, 10001 report-dialog file, 1013 contact, 31016 inspected-by, 10 attachment
     * picker, 1099 edited image. Codes 0 and 2 sit in a separate chain before the others and run
     * without checking resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        // camera capture finished: crop the captured image
        if(requestCode == 0){
            imageFileUri = getOutputMediaFileUri();
            perform_crop(imageFileUri);
        }
        // crop finished: process the cropped image
        else  if (requestCode == 2) {
            // mCropImagedUri was set by perform_crop. The previous result file is removed before
            // the process task writes a new one, and the task's outcome reaches updateResults.
            imageFilePath = mCropImagedUri.getPath();
            try { MainActivity.getInstance().deleteFile(resultUrl);
            } catch (Exception e) { e.printStackTrace(); }
            new AgcoAsyncProcessTask(this,"Edit").execute(imageFilePath,resultUrl);
        }
        // model / serial lookup
        if (requestCode == 1004) {
            // On OK the picked row is parsed as a HomeList. It is applied only when the client
            // feature flag checked here is on, through
            // setSerialSelectionUpdateForWebServiceLookup.
            if (resultCode == Activity.RESULT_OK) {
                String selectedData = imageReturnedIntent.getStringExtra("item_selected");
                Gson gson = new Gson();
                HomeList selectedObject = gson.fromJson(selectedData, HomeList.class);
                if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),
                        "FEATURE_AGCO_CLIENT"))
                    setSerialSelectionUpdateForWebServiceLookup(selectedObject);
            }
            // A cancelled lookup reruns getModel for whatever serial is typed, so a value entered
            // by hand still gets resolved.
            if(resultCode == Activity.RESULT_CANCELED) {
                if (tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString().trim().length() > 0) {
                    getModel(tvSerialNumberValue.getText().toString(), null);
                }
            }
        // serial number barcode scan
        } else if (requestCode == 1006) {
            if(imageReturnedIntent != null) {
                if (resultCode == Activity.RESULT_OK) {
                    final String barcodeString = imageReturnedIntent.getStringExtra("barcodeString");
                    // A value recognised as a service tag is not written into the field. Its
                    // serial part from getSplittedServiceTag is still stored on the first
                    // equipment and looked up.
                    if(!Utils.getInstance().isServiceTag(barcodeString))
                        tvSerialNumberValue.setText(barcodeString);

                    String splittedSerial = Utils.getInstance().getSplittedServiceTag(barcodeString);
                    if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0) {
                        if (inspectionForm.getInspectionEquipments().get(0) != null) {
                            inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(splittedSerial.trim());
                        }
                    }
                    getModel(splittedSerial, null);
                }  else if(resultCode == Activity.RESULT_CANCELED) {
                    // On a cancelled scan the scanner's failure reason is shown as a toast. A null
                    // result intent is ignored.
                    String failureReason = imageReturnedIntent.getStringExtra("failure");
                    Toast.makeText(InspectionSpecs.getInstance().getActivityInstance(), failureReason, Toast.LENGTH_SHORT).show();
                }
            }
        // service tag barcode scan
        } else if(requestCode == 1206  ){
            // A non-null scanned service tag is checked or added against the first equipment's
            // serial and model.
            if(imageReturnedIntent != null) {
                if (resultCode == Activity.RESULT_OK) {
                    final String barcodeString = imageReturnedIntent.getStringExtra("barcodeString");
                    if(barcodeString!=null)
                        addOrCheckServiceTag(barcodeString);
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    String failureReason = imageReturnedIntent.getStringExtra("failure");
                    Toast.makeText(getActivity(), failureReason, Toast.LENGTH_SHORT).show();
                }
            }
        // file attachment
        } else if (requestCode == 10001) {
            // This is the report dialog's file. With no result intent, the file is read from the
            // photo Uri that AttachmentManager prepared for the camera. Sizes below 50 go to the
            // three-argument upload, which fills uploadFile and the dialog label, not the
            // thumbnail strip. Larger files get the size warning.
            if (resultCode == Activity.RESULT_OK) {
                if (imageReturnedIntent != null) {
                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(),
                            imageReturnedIntent, new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {
                        }
                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                            if(attachmentDetails.getFileSize() < 50)
                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                            else
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                        }
                    });
                } else {
                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(),
                            AttachmentManager.getInstance().getMakePhotoUri(), new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {
                        }
                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachDetails) {
                            if(attachDetails.getFileSize() < 50)
                                uploadAttachment(attachDetails.getBytes(), attachDetails.getFileName(), attachDetails.getFileExtension());
                            else
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachDetails.getFileSize());
                        }
                    });
                }
            }
        // contact lookup
        } else if(requestCode == 1013) {
            // The picked contact row fills the contact name and email through setContactInfo.
            if (resultCode == Activity.RESULT_OK) {
                String selectedData = imageReturnedIntent.getStringExtra("item_selected");
                Gson gson = new Gson();
                HomeList selectedObject = gson.fromJson(selectedData, HomeList.class);
                setContactInfo(selectedObject);
            }
        // PDI inspector lookup
        } else if(requestCode == 31016) {
            // The picked row fills the inspected-by field. isInspectedByLookup is reset on both OK
            // and cancel so the next contact search uses request code 1013 again.
            if (resultCode == Activity.RESULT_OK) {
                String selectedData = imageReturnedIntent.getStringExtra("item_selected");
                Gson gson = new Gson();
                HomeList selectedObject = gson.fromJson(selectedData, HomeList.class);
                setInspectedByInfo(selectedObject);
                isInspectedByLookup = false;
            }
            if(resultCode == Activity.RESULT_CANCELED) {
                isInspectedByLookup = false;
            }
        // picked files, photo or video
        } else if( requestCode == 10) {
            // Attachment picker result. A picked image may first go to the image editor when
            // FEATURE_IMAGE_ANNOTATION is on. Everything else is fetched, checked for size and
            // uploaded into the thumbnail strip.
            if(resultCode == Activity.RESULT_OK){
                boolean isImageAnnotation = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_IMAGE_ANNOTATION");
                if((imageReturnedIntent != null && imageReturnedIntent.getData() != null) || (imageReturnedIntent != null && imageReturnedIntent.getClipData() != null)) {
                    // Multi-select: each item is fetched and uploaded unless exactly one image was
                    // picked with annotation on, in which case it goes to the editor under request
                    // code 1099.
                    if (imageReturnedIntent.getClipData() != null && imageReturnedIntent.getClipData().getItemCount() > 0) {
                        countAttachment = 0;
                        isLimitReached = false;
                        for (int i = 0;  i<imageReturnedIntent.getClipData().getItemCount();i++) {
                            String fileExtn = null;
                            fileExtn = FileUtils.getFileExtension(getActivity(), imageReturnedIntent.getClipData().getItemAt(0).getUri());
                            // The extension is read from item 0 on every pass, but this branch
                            // needs an item count of one, so item 0 is the only item.
                            if(imageReturnedIntent.getClipData().getItemCount()==1 && fileExtn != null && isImageAnnotation && (fileExtn.equalsIgnoreCase("png") || fileExtn.equalsIgnoreCase("jpg") ||
                                    fileExtn.equalsIgnoreCase("jpeg") || fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("bmp"))){
                                File hasFile = FileUtils.getFile(getActivity(), imageReturnedIntent.getClipData().getItemAt(0).getUri());
                                String originalUri = hasFile == null ? imageReturnedIntent.getClipData().getItemAt(0).getUri().toString() : Uri.fromFile(hasFile).toString();
                                String destinationUri = Uri.fromFile(FileUtils.createImageFile(getActivity())).toString();
                                startEditImageActivity(originalUri, destinationUri, 1099);
                            } else {
                                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(),
                                        imageReturnedIntent.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
                                    @Override
                                    public void onAttachmentFetchingStarted() {
                                    }
                                    @Override
                                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                        // countAttachment counts finished fetches, and the strip's
                                        // child count plus that count must stay at 25 or below.
                                        // Example, before any upload finishes: 23 thumbnails and 3
                                        // picked files give 24 and 25, which upload, then 26,
                                        // which shows the limit dialog.
                                        countAttachment++;
                                        if (imagesLayout != null && imagesLayout.getChildCount() + countAttachment <= 25) {
                                            if (attachmentDetails.getFileSize() < 50) {
                                                if (ConnectionManager.getInstance().isInternetAvailable(getActivity()))
                                                    uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(),
                                                            attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                                isLimitReached = true;
                                            }
                                        } else {
                                            CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.REGISTRATION_INFO), getActivity().getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG)+"25"+getActivity().getResources().getString(R.string.ATTACHMENTS), getActivity().getString(R.string.REGISTRATION_OK));
                                        }
                                    }
                                });
                            }
                            // isLimitReached is set only by an oversize file in the fetch
                            // callback, and is checked here after each item is handed off.
                            if (isLimitReached) break;
                        }
                    } else {
                        // Single pick: an image with annotation on goes to the editor, and
                        // anything else is fetched from the intent, checked for size and uploaded.
                        // Errors are logged.
                        if(imageReturnedIntent != null  && imageReturnedIntent.getData() != null) {
                            try {
                                String fileExtn = FileUtils.getFileExtension(getActivity(), imageReturnedIntent.getData());
                                if(isImageAnnotation && fileExtn != null && (fileExtn.equalsIgnoreCase("png") || fileExtn.equalsIgnoreCase("jpg") ||
                                        fileExtn.equalsIgnoreCase("jpeg") || fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("bmp"))){
                                    File hasFile = FileUtils.getFile(getActivity(), imageReturnedIntent.getData());
                                    String originalUri = hasFile == null ? imageReturnedIntent.getData().toString() : Uri.fromFile(hasFile).toString();
                                    String destinationUri = Uri.fromFile(FileUtils.createImageFile(getActivity())).toString();
                                    startEditImageActivity(originalUri, destinationUri, 1099);
                                } else {
                                    AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), imageReturnedIntent, new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {
                                        }
                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            if (attachmentDetails.getFileSize() < 50)
                                                uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(),
                                                        attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                                            else
                                                Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                                        }
                                    });
                                }
                            } catch(Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else {
                    // With no data in the result, the camera output is used. An existing image
                    // goes to the editor when annotation is on and straight to upload otherwise,
                    // and an existing video is uploaded directly. If starting the editor throws,
                    // the photo is uploaded without editing.
                    if (AttachmentManager.getInstance().getImageFile() != null && AttachmentManager.getInstance().getImageFile().exists()) {
                        try {
                            if(isImageAnnotation) {
                                startEditImageActivity(AttachmentManager.getInstance().getMakePhotoUri().toString(),Uri.fromFile(FileUtils.createImageFile(getActivity())).toString(), 1099);
                            } else {
                                fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                            }
                        } catch(Exception ex) {
                            fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                        }
                    } else if(AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()){
                        fetchAttachment(Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));
                    }
                }
            }
        // edited image returned
        } else if( requestCode == 1099) {
            // The editor returns its output path as extra_output. That file is fetched and
            // uploaded under the same size rule.
            if(imageReturnedIntent != null && imageReturnedIntent.getStringExtra("extra_output") != null) {
                AttachmentManager.getInstance().fetchAttachment((AppCompatActivity) getActivity(), Uri.parse(imageReturnedIntent.getStringExtra("extra_output")), new AttachmentListener() {
                    @Override
                    public void onAttachmentFetchingStarted() {
                    }
                    @Override
                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                        if (attachmentDetails.getFileSize() < 50)
                            uploadAttachment(attachmentDetails.getBytes(), attachmentDetails.getFileName(),
                                    attachmentDetails.getFileExtension(), attachmentDetails.getAccessDetails());
                        else
                            Utils.getInstance().showAttachmentSizeWarning((AppCompatActivity) getActivity(), attachmentDetails.getFileSize());
                    }
                });
            }
        }
    }

    /**
     * Sends the scanned tag together with the first equipment's serial and model, so the form
     * needs at least one equipment. Empty tags and a missing form are ignored.
     */
    private void addOrCheckServiceTag(String servicetag) {
        if(servicetag!=null && !servicetag.isEmpty() && inspectionForm!=null){
            ServiceEntityRequestProduct serviceEntityRequestProduct = new ServiceEntityRequestProduct();
            serviceEntityRequestProduct.setSerialNumber(inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial());
            serviceEntityRequestProduct.setModel(inspectionForm.getInspectionEquipments().get(0).getEquipmentModel());
            Utils.getInstance().addOrCheckServiceTag((AppCompatActivity) getActivity(), serviceEntityRequestProduct, servicetag);
        }
    }


    /**
     * Joins cnt_FirstName and cnt_LastName with a space and trims, so a missing last name leaves
     * only the first name. Example: "First" and "" give "First". The result goes to both the field
     * and the form. A null attribute name throws into the catch before anything is set.
     */
    private  void setInspectedByInfo(HomeList selectedObject){
        try {
            String firstName = "", lastName = "";
            Attributes[] attributes = selectedObject.getAttributes();
            for (int j = 0; j < attributes.length; j++) {
                String attrName = attributes[j].getName();
                String attrValue = attributes[j].getValue();
                switch (attrName) {
                    case "cnt_FirstName": firstName = attrValue; break;
                    case "cnt_LastName": lastName = attrValue; break;
                }
            }
            tvPDIInspectorValue.setText((firstName + " " + lastName).trim());
            if(inspectionForm!=null) {
                inspectionForm.setInspectedBy((firstName + " " + lastName).trim());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


 /**
  * Copies cnt_Email and the joined name into the fields, then into the requestor contact when one
  * exists. With no form loaded, the fields are set and the next line throws into the catch.
  */
 private  void setContactInfo(HomeList selectedObject) {
     try {
         String firstName = "";
         String lastName = "";
         String email = "";

         Attributes[] attributes = selectedObject.getAttributes();

         for (int j = 0; j < attributes.length; j++) {
             String attrName = attributes[j].getName();
             String attrValue = attributes[j].getValue();
             switch (attrName) {
                 case "cnt_Email":
                     email = attrValue;
                     break;
                 case "cnt_FirstName":
                     firstName = attrValue;
                     break;
                 case "cnt_LastName":
                     lastName = attrValue;
                     break;
             }
         }

         tvEmailValue.setText(email);
         tvContactValue.setText((firstName + " " + lastName).trim());
         if(inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorContact()!=null)
             inspectionForm.getRequestor().getRequestorContact().setContactName((firstName + " " + lastName).trim());
         if(inspectionForm.getRequestor()!=null && inspectionForm.getRequestor().getRequestorContact()!=null)
             inspectionForm.getRequestor().getRequestorContact().setEmail((email));
     } catch (Exception ex) {
         ex.printStackTrace();
     }
 }

    /**
     * Uploads the report dialog's file. The serialNumber argument receives the picked file name at
     * the call sites here. On SUCCESS the first returned item becomes uploadFile, and the label
     * shows that name with the generated file's extension. Example: "plate" with generated
     * "x9.jpg" shows "plate.jpg". Other outcomes clear uploadFile and the label.
     */
    public void uploadAttachment(byte[] file , String serialNumber, String extension) {
        BitmapUploadListener bitmapUploadListener = new BitmapUploadListener() {
            @Override
            public void OnBitmapUploadTaskCompleted(MizeResponse response) {
                try {
                    Gson gson = new Gson();
                    if(response != null) {
                        if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    // The items are serialized and parsed back as a JSON array, so
                                    // only the first returned object is used.
                                    String uploadResponse = gson.toJson(response.getItems());
                                    JSONArray jsonArray = new JSONArray(uploadResponse);
                                    String jsonString = jsonArray.getJSONObject(0).toString();
                                    uploadFile = new Gson().fromJson(jsonString, MZUploadFile.class);
                                    String generatedFileName = FilenameUtils.getExtension(uploadFile.getGeneratedFileName());
                                    tvImageName.setText(serialNumber+"."+generatedFileName);
                                }
                            } else  {
                                // A non-SUCCESS status is passed to InspectionActionHandler for
                                // its failure handling. A missing status shows the upload failure
                                // toast instead.
                                tvImageName.setText("");
                                uploadFile = null;
                                InspectionActionHandler.getInstance().handleFailureData(response.getMeta());
                            }
                        } else {
                            tvImageName.setText("");
                            uploadFile = null;
                            Toast.makeText(InspectionSpecs.getInstance().getActivityInstance(), R.string.FILE_UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception jse) {
                    tvImageName.setText("");
                    uploadFile = null;
                    jse.printStackTrace();
                }
            }
            @Override
            public void onBitmapUploadTaskStarted() { }
        };

        new BitmapManager(_activity).uploadBitmap(_activity, file, serialNumber, extension, bitmapUploadListener);
    }

    /**
     * Date picker opened from the inspection date label. It starts on today and writes the chosen
     * date into the static tvInspectionDateValue.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(MainActivity.getInstance(), this, year, month, day);
        }

        /**
         * DatePicker months count from zero, so one is added. Month and day are padded to two
         * digits in the form MM-dd-yyyy, which getDate turns into the locale format. Example:
         * month 0, day 5 gives the prefix "01-05-" before the year.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            DecimalFormat mFormat= new DecimalFormat("00");
            mFormat.format(Double.valueOf(year));
            String newDateString=(mFormat.format(Double.valueOf(Integer.toString(month+1)))) + "-" + mFormat.format(Double.valueOf(Integer.toString(day))) + "-" + Integer.toString(year);
            String newDate = getDate(newDateString);
            tvInspectionDateValue.setText(newDate);
        }
    }
    /**
     * Posts the whole form, serialized and passed through getEncodedJson, under
     * INSPECTION_FORM_OBJ. A null form sends nothing. The listener below handles the reply.
     */
    public void doReportMissingSerialCall(InspectionForm inspectionFrm){

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // On SUCCESS the first returned form replaces both this fragment's form and
                // MainActivity's, and a confirmation dialog is shown. On failure, only an
                // INVALID_DLR_MAIL message is shown.
                if(response != null && response.getMeta() != null && response.getMeta().getStatus() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        try {

                            if (response.getItems() != null ) {
                                // The returned items are serialized and parsed back as forms, so
                                // the replacement form comes from the server's reply and not from
                                // the object that was sent.
                                InspectionForm[] items = gson.fromJson(gson.toJson(response.getItems()), InspectionForm[].class);
                                if (items != null && items.length > 0) {
                                    inspectionForm = items[0];
                                    MainActivity.getMainActivityInstance().setInspectionForm(items[0]);
                                }

                                String messageToDispaly = null;
                                if (((LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent)) != null))) {
                                    messageToDispaly = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
                                } else {
                                    messageToDispaly = "Missing Serial Report Mail sent successfully";
                                }
                                CommonUtilities.getInstance().showDialog(InspectionSpecs.getInstance().getActivityInstance(), false, messageToDispaly, InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.info), messageToDispaly, InspectionSpecs.getInstance().getActivityInstance().getResources().getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closes the report dialog held in the dialog field,
                                        // switches to the submitted layout, shows the case number
                                        // from slot 07, clears the serial error and reloads the
                                        // fragment so the new form is shown.
                                        dialog.dismiss();
                                        tvErrorSerialReportPending.setVisibility(View.GONE);
                                        layoutErrSerialReportSubmitted.setVisibility(View.VISIBLE);
                                        tvSerialNumberValue.setEnabled(false);
                                        if(inspectionForm.getExtension() != null && inspectionForm.getExtension().getExtn07Code() != null && inspectionForm.getExtension().getExtn07Value() != null){
                                            tvCaseNumber.setVisibility(View.VISIBLE);
                                            tvCaseNumber.setText(inspectionForm.getExtension().getExtn07Code()+": "+inspectionForm.getExtension().getExtn07Value());
                                        }
                                        TextView textView = (TextView)v.findViewById(R.id.tvErrorSerialNumber);
                                        clearView(textView);
                                        NavigationHandler.getInstance().refreshFragment(getFragmentManager(), getFragmentManager().beginTransaction());
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only the first INVALID_DLR_MAIL message is shown. Other failure messages
                        // produce no dialog.
                        if(response.getMeta() != null && response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0){
                            String errorMessage = "";
                            for(int i = 0; i < response.getMeta().getAppMessages().size(); i++){
                                if(response.getMeta().getAppMessages().get(i).getCode() != null && response.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("INVALID_DLR_MAIL")){
                                    errorMessage = errorMessage + response.getMeta().getAppMessages().get(i).getShortDesc();
                                    break;
                                }
                            }
                            if(!errorMessage.isEmpty()) {
                                CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info), errorMessage, getActivity().getString(R.string.ok));
                            }
                        }
                    }
                }
            }
        };

        // The async post runs on the shared thread pool. Errors while building the request are
        // only logged.
        try{
            if(inspectionFrm != null){

                Gson gson = new Gson();
                String inspectionJson = gson.toJson(inspectionFrm);
                String encodedJson = CommonUtilities.getInstance().getEncodedJson(inspectionJson);
                Bundle bundle = new Bundle();
                bundle.putString("INSPECTION_FORM_OBJ",encodedJson);

                ReportMissingSerialAsyncTaskPost reportMissingSerialAsyncTaskPost = new ReportMissingSerialAsyncTaskPost(_activity,bundle,asyncTaskListener);
                reportMissingSerialAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works on the imageFileUri field; the argument is not used. With that field null nothing
     * starts and false is returned. Otherwise it starts the system crop action and keeps the
     * output Uri in mCropImagedUri for request code 2. If the intent cannot start, the toast is
     * shown and false is returned.
     */
    @Override
    public boolean perform_crop(Uri _imageFileUri) {

        // take care of exceptions
        try {
            if(imageFileUri != null) {
                // call the standard crop action intent (the user device may not support it)
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                // indicate image type and Uri
                cropIntent.setDataAndType(imageFileUri, "image/*");
                // set crop properties
                cropIntent.putExtra("crop", "true");
                // indicate aspect of desired crop
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                // indicate output X and Y
                cropIntent.putExtra("scale", true);
                // The crop asks for a square selection scaled to 200 by 100 output pixels, written
                // to a file and not returned as data.
                cropIntent.putExtra("outputX", 200);
                cropIntent.putExtra("outputY", 100);
                // retrieve data on return
                cropIntent.putExtra("return-data", false);

                // The output file is created up front. A failure to create it is logged, and the
                // crop still starts with that Uri.
                File temp_img = createNewFile("CROP_");

                try {

                    temp_img.createNewFile();

                } catch (IOException e) {

                    Log.e("io", e.getMessage());
                    e.printStackTrace();

                }

                mCropImagedUri = Uri.fromFile(temp_img);
                cropIntent.putExtra("output", mCropImagedUri);
                // start the activity
                startActivityForResult(cropIntent, 2);
                return true;
            }

        }
        catch (Exception anfe) {
            anfe.printStackTrace();
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(MainActivity.getInstance(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            return false;
        }

        return false;
    }

    /**
     * The file is named prefix + current milliseconds + ".jpg" under the mypics folder on external
     * storage. A null or empty prefix becomes IMG_. Example: CROP_ gives CROP_<millis>.jpg. The
     * file itself is not created unless one by that name already existed, in which case it is
     * deleted and recreated empty.
     */
    private File createNewFile(String prefix){
        if(prefix==null || "".equalsIgnoreCase(prefix)){
            prefix="IMG_";
        }

        File newfile;

        File directory = new File(Environment.getExternalStorageDirectory() + "/mypics/");
        if (!directory.exists()) {
            if (directory.mkdir()) {
                //directory is created;
                Log.d(MainActivity.getInstance().getClass().getName(), directory.getAbsolutePath() + " directory created");
            }
        }

        newfile = new File(directory, prefix + System.currentTimeMillis() + ".jpg");

        if (newfile.exists()) {
            newfile.delete();
            try {
                newfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return newfile;
    }

    /**
     * Copies the form into the view: dealer code and a two-colour dealer block, phone, region,
     * inspection date, equipment values, contact, inspected-by, opportunity id, spinners, latest
     * comment, version, brand status and reference number. It reads the first equipment without a
     * size check, so the form needs at least one equipment.
     */
    public void setInfo() {

        if (this.inspectionForm != null) {

            if (this.inspectionForm.getRequestor() != null)
                this.tvDealerCodeValue.setText(this.inspectionForm.getRequestor().getCode());

            // The dealer block is built as spans: the requestor name in red, then the address in
            // black.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            String tempName = null;
            if (this.inspectionForm != null && this.inspectionForm.getRequestor() != null) {
                tempName = this.inspectionForm.getRequestor().getName();
                if(tempName == null || tempName.trim().equals("null"))
                    tempName = "";
                // A name that is null or the literal text "null" becomes empty. The newline always
                // separates it from the address below.
                tempName += "\n";
                SpannableString tmpTxt = new SpannableString(tempName);
                tmpTxt.setSpan(new ForegroundColorSpan(Color.RED), 0, tempName.length(), 0);
                sb.append(tmpTxt);
            }


            // Address lines are joined with newlines: address1, address2, city. Then ", state" is
            // added, the zip is appended directly, then a newline and the country. Example: A1,
            // city C, state S, zip Z gives "A1\nC, SZ".
            String tempAdd = null;

            if ((this.inspectionForm != null) && (this.inspectionForm.getRequestor() != null) && (this.inspectionForm.getRequestor().getRequestorAddress() != null)) {
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getAddress1() != null)) {
                    tempAdd = this.inspectionForm.getRequestor().getRequestorAddress().getAddress1();
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getAddress2() != null)) {
                    tempAdd = (tempAdd == null ? "" : tempAdd + "\n") +  this.inspectionForm.getRequestor().getRequestorAddress().getAddress2();
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getCity() != null)) {
                    tempAdd = (tempAdd == null ? "" : tempAdd + "\n") + this.inspectionForm.getRequestor().getRequestorAddress().getCity() ;
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getState() != null) && (this.inspectionForm.getRequestor().getRequestorAddress().getState().getName() != null) && (!this.inspectionForm.getRequestor().getRequestorAddress().getState().getName().isEmpty())) {
                    tempAdd += ", " + this.inspectionForm.getRequestor().getRequestorAddress().getState().getName();
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getZip() != null)) {
                    tempAdd += this.inspectionForm.getRequestor().getRequestorAddress().getZip() + "";
                }
                if ((this.inspectionForm.getRequestor().getRequestorAddress().getCountry() != null) && (this.inspectionForm.getRequestor().getRequestorAddress().getCountry().getName() != null)) {
                    tempAdd += "\n"+this.inspectionForm.getRequestor().getRequestorAddress().getCountry().getName();
                }

                // Only the first phone of the requestor address is shown.
                if (this.inspectionForm.getRequestor().getRequestorAddress().getAddressPhones() != null && this.inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().size() >0) {
                    this.tvPhoneNumberValue.setText(this.inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0).getPhoneValue());
                }

                // The region code of the requestor's business entity is shown by its name from the
                // Region catalog. No entity or no region clears the label.
                if ((this.inspectionForm.getRequestor().getBusinessEntity() != null) && (this.inspectionForm.getRequestor().getBusinessEntity().getBeAttribute().getRegion() != null)) {
                    List<CatalogItem> catlogItems = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "Region");
                    if (catlogItems != null) {
                        int itemSize = catlogItems.get(0).getCatalogEntryCaches().size();
                        for (int i = 0; i < itemSize; i++) {
                            if(catlogItems.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(this.inspectionForm.getRequestor().getBusinessEntity().getBeAttribute().getRegion())){
                                this.tvRegionValue.setText(catlogItems.get(0).getCatalogEntryCaches().get(i).getEntryName());
                                break;
                            }
                        }
                    }
                }else{
                    this.tvRegionValue.setText("");
                }

            }

            // The block is written only when a requestor exists. A null or "null" address adds
            // nothing after the name.
            if(tempAdd != null || tempName != null){
                if(tempAdd == null || tempAdd.equals("null"))
                    tempAdd = "";
                SpannableString tmpTxt = new SpannableString(tempAdd);
                tmpTxt.setSpan(new ForegroundColorSpan(Color.BLACK), 0, tempAdd.length(), 0);
                sb.append(tmpTxt);
                this.tvDealerAddressValue.setText(sb, TextView.BufferType.SPANNABLE);
            }



            // The date text is shown as stored. Tapping it opens DatePickerFragment, which writes
            // the chosen date back in locale format.
            this.tvInspectionDateValue.setText(this.inspectionForm.getInspectionDate());
            this.tvInspectionDateValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getFragmentManager(), "timePicker");
                }
            });


            this.tvModelNumberValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getEquipmentModel());

            // Manufacturing location is shown by name, looked up in the ManufactLocation catalog
            // from extension slot 03 of the first equipment.
            if (this.inspectionForm != null && this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn03Value() != null ) {
                this.tvManufacturingLocationValue.setText(CatalogUtils.getInstance().getNameFromCatalog(InspectionSpecs.getActivityInstance(), "ManufactLocation", this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn03Value()));
            }
            this.tvSerialNumberValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial());
            if (this.inspectionForm.getInspectionEquipments().get(0) != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value() != null) {
                this.tvEngineSerialNumberValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn01Value());
            }

            this.tvMachineUsageValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getUsage());
            if ((this.inspectionForm.getRequestor() != null) && (this.inspectionForm.getRequestor().getRequestorContact() != null) && (this.inspectionForm.getRequestor().getRequestorContact().getContactName() != null)) {
                this.tvContactValue.setText(this.inspectionForm.getRequestor().getRequestorContact().getContactName());
            }
            if ((this.inspectionForm.getRequestor() != null) && (this.inspectionForm.getRequestor().getRequestorContact() != null) && (this.inspectionForm.getRequestor().getRequestorContact().getEmail() != null)) {
                this.tvEmailValue.setText(this.inspectionForm.getRequestor().getRequestorContact().getEmail());
            }

            if (this.inspectionForm.getInspectedBy() != null) {
                this.tvPDIInspectorValue.setText(this.inspectionForm.getInspectedBy());
            }


            if(this.inspectionForm != null && this.inspectionForm.getInspectionType() != null && this.inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck") && this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().size() > 0 &&
                    this.inspectionForm.getInspectionEquipments().get(0) != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn05Value() != null){
                this.opportunityIdValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn05Value());
            }

            if(this.inspectionForm != null && this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().get(0).getExtension() != null  && this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn04Value() != null){
                this.tvDateOfManufacturingValue.setText(this.inspectionForm.getInspectionEquipments().get(0).getExtension().getExtn04Value());
            }


            getFormTypeBasedonFormCategory();

            // Offline, the machine-type adapter is built here. Online, the categories broadcast
            // built it before calling setInfo.
            if (!NetworkDetector.isOnline || !MainActivity.getMainActivityInstance().connectedToInternet()) {
                ArrayAdapter<String> machineTypeSpinnerAdap = this.getMachineTypeAdapter();
                this.machineTypeSpinner.setAdapter(machineTypeSpinnerAdap);
                this.machineTypeSpinner.setEnabled(false);
            }

            // Form name and unit of measure get fresh adapters on every call. Only the form-name
            // spinner is disabled.
            ArrayAdapter<String> formNameSpinnerAdap = this.getFormNameAdapter();
            this.formNameSpinner.setAdapter(formNameSpinnerAdap);
            this.formNameSpinner.setEnabled(false);

            ArrayAdapter<String> uomSpinnerAdap = this.getUOMAdapter();
            this.unitOfMeasureSpinner.setAdapter(uomSpinnerAdap);

            // Selects the entry whose code equals the stored UOM. SmartCheck forms with a stored
            // UOM have the spinner locked. With no stored UOM, SmartCheck forms are set to Engine
            // Hours when the catalog contains it.
            if(uomSpinnerAdap != null && uomSpinnerAdap.getCount() > 0){
               if(this.inspectionForm.getInspectionEquipments().get(0).getUom() != null && !this.inspectionForm.getInspectionEquipments().get(0).getUom().isEmpty()){
                   for(int i=0;i< uomSpinnerAdap.getCount();i++){
                       if(this.inspectionForm.getInspectionEquipments().get(0).getUom().equals(this.uomCodes[i])){
                           this.unitOfMeasureSpinner.setSelection(i);
                           if(isSmartCheck(this.inspectionForm)){
                               this.unitOfMeasureSpinner.setEnabled(false);
                               this.unitOfMeasureSpinner.setClickable(false);
                               this.unitOfMeasureSpinnerArrow.setClickable(false);
                           }
                       }
                   }
               }else{
                   if(isSmartCheck(this.inspectionForm)){
                       handleUOMSpinnerForSmartCheck();
                   }
               }
            }

            // Only the last comment is shown, which is where the save routine puts its single
            // External comment.
            if(this.inspectionForm.getComments() != null && this.inspectionForm.getComments().size() > 0 && this.inspectionForm.getComments().get(this.inspectionForm.getComments().size() - 1).getComments() != null){
                this.tvComments.setText(this.inspectionForm.getComments().get(this.inspectionForm.getComments().size() - 1).getComments());
            }

            // The form definition's version number fills the version label when present.
            if(this.inspectionForm.getFormInstance() != null && this.inspectionForm.getFormInstance().getFormDefinition() != null && this.inspectionForm.getFormInstance().getFormDefinition().getVersionNumber() != null){
                this.tvVersionNumberValue.setText(this.inspectionForm.getFormInstance().getFormDefinition().getVersionNumber());
            }

            if(this.inspectionForm.getInspectionEquipments() != null && this.inspectionForm.getInspectionEquipments().size() > 0 &&  this.inspectionForm.getInspectionEquipments().get(0) != null){
                setBrandConnectStatus(this.inspectionForm.getInspectionEquipments().get(0).getEquipmentRegistrationStatus());
            }

            showPdiNumber();
        }
    }

	/**
	 * Show pdi number.
	 */
	private void showPdiNumber(){
	
		// Only Pending or Submitted forms show the reference. Without a reference the row is
		// hidden. Other statuses leave the row's visibility as it was.
		if(inspectionForm.getInspectionStatus()!=null && (inspectionForm.getInspectionStatus().equalsIgnoreCase("Pending")|| inspectionForm.getInspectionStatus().equalsIgnoreCase("Submitted"))){
			if(MizeUtil.isNotNull(inspectionForm.getInspectionReference())){
				tvPdiNumberValue.setText(inspectionForm.getInspectionReference());
				layoutPdiNumber.setVisibility(View.VISIBLE);
			}else{
				layoutPdiNumber.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Retrieve app messages.
	 */
	private void retrieveAppMessages() {
		// When MainActivity has no validation response, appMesagesMap keeps its previous value,
		// and displayValidationMessages does nothing with null.
		ValidateResponse validateresponse=null;
		if(MainActivity.getMainActivityInstance().getValidationResponse()!=null){
			validateresponse=MainActivity.getMainActivityInstance().getValidationResponse();
			appMesagesMap =validateresponse.getAppErrorMessages();
		}
		displayValidationMessages(validateresponse);
	}

	/**
	 * Display validation messages.
	 *
	 * @param validationResponse the validation response
	 */
	private void displayValidationMessages(ValidateResponse validationResponse) {
		// Clears all labels first, then shows the mapped text for each message whose field is
		// inspectionTab. Messages for other tabs are skipped. Example: field key inspectedBy with
		// the text "Required" shows "Required" under the inspected-by field. A key with a label
		// but no text hides that label.
		if(validationResponse!=null){
			TextView errorLabel;
			String key = "";
			String errorMessage = "";
			clearAllErrorLabels();
			// The null check on the message list sits in the loop condition, so a missing list
			// simply ends the loop.
			for(int index=0;validationResponse.getAppMessages()!=null && index<validationResponse.getAppMessages().size();index++){
				if(isInspectionTab(validationResponse,index)){
					key = validationResponse.getAppMessages().get(index).getFieldKey();
					errorLabel = getErrorLabelView(key);
					errorMessage = appMesagesMap.get(key);
					if(errorLabel!=null && errorMessage!=null){
						errorLabel.setText(errorMessage);
						errorLabel.setVisibility(View.VISIBLE);
					}else if(errorLabel!=null){
						errorLabel.setText("");
						errorLabel.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Checks if is inspection tab.
	 *
	 * @param validationResponse the validation response
	 * @param index the index
	 * @return true, if is inspection tab
	 */
	private boolean isInspectionTab(ValidateResponse validationResponse,
			int index) {
		// The field name is compared to inspectionTab ignoring case. A null field means the
		// message belongs to no tab on this screen.
		if(validationResponse.getAppMessages().get(index).getField()!=null){
			return validationResponse.getAppMessages().get(index).getField().equalsIgnoreCase("inspectionTab");
		}else{
			return false;
		}
		
	}

	/**
	 * Gets the error label view.
	 *
	 * @param htmlFieldId the html field id
	 * @return the error label view
	 */
	private TextView getErrorLabelView(String htmlFieldId){

		// The map is refilled on each call from the current root view. A null key skips the refill
		// and looks up "R.id.null". An unknown key returns null, and the caller then skips that
		// message.
		if(htmlFieldId!=null){
			errorLabelMap.put("R.id.inspectionType", (TextView)v.findViewById(R.id.tvErrorInspectionType));

			errorLabelMap.put("R.id.inspectionDate", (TextView)v.findViewById(R.id.tvErrorInspectionDate));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentCategory", (TextView)v.findViewById(R.id.tvErrorMachineType));

			errorLabelMap.put("R.id.formInstance_formDefinition_formCode", (TextView)v.findViewById(R.id.tvErrorFormName));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentSerial", (TextView)v.findViewById(R.id.tvErrorSerialNumber));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentModel", (TextView)v.findViewById(R.id.tvErrorModelNumber));

			errorLabelMap.put("R.id.inspectionEquipments_0_engineSerial", (TextView)v.findViewById(R.id.tvErrorEngineSerialNumber));

			errorLabelMap.put("R.id.inspectionEquipments_0_usageUOM1", (TextView)v.findViewById(R.id.tvErrorUnitOfMeasure));

			errorLabelMap.put("R.id.inspectionEquipments_0_usageValue1", (TextView)v.findViewById(R.id.tvErrorMachineUsage));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentAttributes_1_attributeValue", (TextView)v.findViewById(R.id.tvErrorManufactureLocation));

			errorLabelMap.put("R.id.inspectionEquipments_0_equipmentAttributes_2_attributeValue", (TextView)v.findViewById(R.id.tvErrorManufactureDate));

			errorLabelMap.put("R.id.requestor_requestorContact_contactName", (TextView)v.findViewById(R.id.tvErrorContact));

			errorLabelMap.put("R.id.requestor_requestorContact_email", (TextView)v.findViewById(R.id.tvErrorEmail));

			errorLabelMap.put("R.id.inspectedBy", (TextView)v.findViewById(R.id.tvErrorPDIInspectorValue));

		}
		// Keys are stored with the "R.id." prefix, so the server's field key is matched with that
		// prefix added.
		return errorLabelMap.get("R.id."+htmlFieldId);
	}

	/**
	 * Clear all error labels.
	 */
	public void clearAllErrorLabels(){

		// Clears the same fourteen labels that getErrorLabelView maps, so a label added to one
		// list also needs adding to the other.
		TextView errorLabel = (TextView)v.findViewById(R.id.tvErrorInspectionType);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorInspectionDate);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorMachineType);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorFormName);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorSerialNumber);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorModelNumber);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorEngineSerialNumber);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorUnitOfMeasure);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorMachineUsage);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorManufactureLocation);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorManufactureDate);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorContact);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorEmail);
		clearView(errorLabel);

		errorLabel = (TextView)v.findViewById(R.id.tvErrorPDIInspectorValue);
		clearView(errorLabel);

	}

	/**
	 * Clear view.
	 * 
	 * @param errorLabel the label to clear and hide
	 */
	public void clearView(TextView errorLabel){
		// Empties and hides the label. A null label throws.
		errorLabel.setText("");
		errorLabel.setVisibility(View.GONE);
	}

	/**
	 * Returns the ArrayAdapter for inspection type
	 * 
	 * @return {@link ArrayAdapter}
	 */
	private ArrayAdapter<String> getInspectionTypeAdapter(){
		// One-entry adapter holding the catalog name of the form's type. A null type, or a type
		// with no catalog match, gives an empty entry.
		CatalogItem[] itemList;
		String[] inspectionTypeList = new String[1];
		if(inspectionForm.getInspectionType()!=null){

			List<CatalogItem> inspectionTypeCatalog =  MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

			if(inspectionTypeCatalog!=null && inspectionTypeCatalog.size()>0){
				itemList = new CatalogItem[inspectionTypeCatalog.size()];
				itemList[0] = inspectionTypeCatalog.get(0);
				for(int index=0;index<itemList[0].getCatalogEntryCaches().size();index++){
					if(itemList[0].getCatalogEntryCaches().get(index).getEntryCode().equals(inspectionForm.getInspectionType())){
						inspectionTypeList[0] = itemList[0].getCatalogEntryCaches().get(index).getEntryName();
						break;
					}
				}
			}
		}else{
			inspectionTypeList[0] = "";
		}
		if(inspectionTypeList[0] == null) {
			inspectionTypeList[0] = "";
		}

		ArrayAdapter<String> typeList = new ArrayAdapter<String>(MainActivity.getInstance(),R.layout.simple_spinner_item_small, inspectionTypeList);

		return typeList;
	}
	/**
	 * Returns the InspectionType catalog name whose entry code equals formCode, or empty when
	 * there is none or the code is null. It also scans the cached form types for the category,
	 * keeping the last matching name in formNameUsingCode.
	 */
	private String getFormNameUsingCode(String formCode){
		String formNameUsingCode = "";
		String formList = MainActivity.getMainActivityInstance().getFormTypes(ApplicationContext.formCategory);
		if(formList != null) {
			Gson gson = new Gson();
			ResultList[] formListJson = gson.fromJson(formList, ResultList[].class);
			if(formListJson != null) {
				for(int index=0;index<formListJson.length;index++) {
					if(formListJson[index].getCode().equalsIgnoreCase(formCode)) {
						formNameUsingCode = formListJson[index].getName();
					}
				}
			}
		}
		// Same catalog lookup as getInspectionTypeAdapter, but keyed by the given code instead of
		// the form's type.
		String[] inspectionTypeList = new String[1];
		if(formCode != null){

			List<CatalogItem> inspectionTypeCatalog =  MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

			if(inspectionTypeCatalog!=null && inspectionTypeCatalog.size()>0){
				CatalogItem itemList[] = new CatalogItem[inspectionTypeCatalog.size()];
				itemList[0] = inspectionTypeCatalog.get(0);
				for(int index=0;index<itemList[0].getCatalogEntryCaches().size();index++){
					if(itemList[0].getCatalogEntryCaches().get(index).getEntryCode().equals(formCode)){
						inspectionTypeList[0] = itemList[0].getCatalogEntryCaches().get(index).getEntryName();
						break;
					}
				}
			}
		}else{
			inspectionTypeList[0] = "";
		}
		if(inspectionTypeList[0] == null) {
			inspectionTypeList[0] = "";
		}

		return inspectionTypeList[0];
	}

	/**
	 * Fills the inspection-type spinner. Online it posts a FormType cross-reference request;
	 * offline it builds the list from the form's own type. In every branch the form's type ends up
	 * selected and the spinner disabled.
	 */
	private void getFormTypeBasedonFormCategory(){
		try {
			if(NetworkDetector.isOnline && MainActivity.getMainActivityInstance().connectedToInternet()) {
				EntityXRefRequest formTypeXRefRequest = new EntityXRefRequest();
				formTypeXRefRequest.setType("FormType");
				formTypeXRefRequest.setIsActive("Y");
				SharedPreferences sharedPref = MainActivity.getInstance().getSharedPreferences("USER_PREF",Context.MODE_PRIVATE);
				String languageCode = sharedPref.getString("LANG_CODE", "");
				String countryCode = sharedPref.getString("COUNTRY_CODE", "");

				Locale locale = new Locale();
				locale.setLanguageCode(languageCode);
				locale.setCountryCode(countryCode);
				formTypeXRefRequest.setLocale(locale);
				CriteriaList[] criteriaListArray = null;
				UserSessionInfo sessionInfo =  CommonUtilities.getInstance().getUserSessionInfo(MainActivity.getInstance());
				// The criteria array holds three entries when the session's business entity has a
				// region and two otherwise, matching whether the Region criterion is added below.
				if(sessionInfo != null && sessionInfo.getBusinessEntity() != null && sessionInfo.getBusinessEntity().getBeAttribute() != null && sessionInfo.getBusinessEntity().getBeAttribute().getRegion() != null && !sessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
					criteriaListArray = new CriteriaList[3];
				}else{
					criteriaListArray = new CriteriaList[2];
				}

				CriteriaList formCategoryList = new CriteriaList();
				formCategoryList.setType("FormCategory");
				if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")){
					formCategoryList.setValue("AdvancedInspection");
				}
				else{
					formCategoryList.setValue("PDI");
				}

				criteriaListArray[0] = formCategoryList;


				CriteriaList organizationTypeCodeList = new CriteriaList();
				organizationTypeCodeList.setType("UserOrganizationType");
				if(MainActivity.getMainActivityInstance().getPreference("TYPECODE")!= null){
					organizationTypeCodeList.setValue(MainActivity.getMainActivityInstance().getPreference("TYPECODE"));
				}

				criteriaListArray[1] = organizationTypeCodeList;
				if(sessionInfo != null && sessionInfo.getBusinessEntity() != null && sessionInfo.getBusinessEntity().getBeAttribute() != null && sessionInfo.getBusinessEntity().getBeAttribute().getRegion() != null && !sessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty()){
					CriteriaList region = new CriteriaList();
					region.setType("Region");
					region.setValue(sessionInfo.getBusinessEntity().getBeAttribute().getRegion());
					criteriaListArray[2] = region;
				}
				// The other criteria are FormCategory, AdvancedInspection or PDI depending on the
				// navigation source, and UserOrganizationType from TYPECODE. The locale comes from
				// the LANG_CODE and COUNTRY_CODE values in USER_PREF.
				formTypeXRefRequest.setCriteriaList(criteriaListArray);
				Gson gson = new Gson();
				String formTypeXRefRequestJson = gson.toJson(formTypeXRefRequest);
				// The request is posted only when a live connection is confirmed. Otherwise the
				// spinner keeps whatever adapter it had.
				if(ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())){
					GetFormTypeAsyncTaskPost mTask = new GetFormTypeAsyncTaskPost(MainActivity.getInstance(),formTypeXRefRequestJson) {
						@Override
						public void onPostExecute(String result) {
							// The result list becomes names and codes behind an empty first entry.
							// Example: results SmartCheck and TypeB give codes "", "SmartCheck",
							// "TypeB", and a SmartCheck form selects position 1.
							String mReturnString = this.mReturnString;
							if(checkForSuccess()) {
								try {
									progress.dismiss();
									JSONObject object = new JSONObject(mReturnString);
									Gson gson = new Gson();
									EntityXRefResultList[] formTypeXRefResults = gson.fromJson(object.get("items").toString(), EntityXRefResultList[].class);
									String formTypesJson = gson.toJson(formTypeXRefResults[0].getResultList());
									if(formTypesJson != null && formTypesJson.length() > 0) {
										int typeCount = formTypeXRefResults[0].getResultList().length;
										mTypeCatalogEntryNames = new String[typeCount+1];
										mTypeCatalogEntryCodes = new String[typeCount+1];
										mTypeCatalogEntryNames[0] = "";
										mTypeCatalogEntryCodes[0] = "";
										for(int i=0;i<typeCount;i++) {
											mTypeCatalogEntryNames[i+1] = formTypeXRefResults[0].getResultList()[i].getName();
											mTypeCatalogEntryCodes[i+1] = formTypeXRefResults[0].getResultList()[i].getCode();
										}
										setAdapterForInspectionTypeSpinner();
										if(inspectionForm != null && inspectionForm.getInspectionType() != null && mTypeCatalogEntryCodes != null && mTypeCatalogEntryCodes.length > 0) {
											for(int j=0;j<mTypeCatalogEntryCodes.length;j++){
												if(mTypeCatalogEntryCodes[j] != null && mTypeCatalogEntryCodes[j].equals(inspectionForm.getInspectionType())){
													inspectionTypeSpinner.setSelection(j);
													break;
												}
											}
										}

										inspectionTypeSpinner.setEnabled(false);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								// A failed request is treated as a possible device block, and its
								// payload is passed to handleDeviceBlock.
								handleDeviceBlock(mReturnString);
							}
						}
					};
					mTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
				}
			}else {
				// Offline the spinner is disabled at once, and the list comes only from local
				// data.
				if(inspectionForm != null && inspectionForm.getInspectionType()!=null){
					inspectionTypeSpinner.setEnabled(false);
					// SmartCheck offline uses a fixed two-entry list, so position 1 is always
					// SmartCheck.
					if(inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck")) {
						mTypeCatalogEntryCodes = new String[2];
						mTypeCatalogEntryNames = new String[2];
						mTypeCatalogEntryNames[0] = "";
						mTypeCatalogEntryCodes[0] = "";
						mTypeCatalogEntryNames[1] = "Smart Check";
						mTypeCatalogEntryCodes[1] = "SmartCheck";
						setAdapterForInspectionTypeSpinner();
						inspectionTypeSpinner.setSelection(1);
					}else {
						// From the InspectionType catalog: an empty entry at 0, then every catalog
						// entry. The form's type is matched ignoring case. With no entries, or no
						// catalog at all, a one-entry list of the raw type is used and selected.
						List<CatalogItem> inspectionTypeCatalog =  MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

						if(inspectionTypeCatalog!=null && inspectionTypeCatalog.size()>0){
							CatalogItem itemList[] = new CatalogItem[inspectionTypeCatalog.size()];
							itemList[0] = inspectionTypeCatalog.get(0);
							if(itemList[0].getCatalogEntryCaches() != null) {
								int catalogEntryCount = itemList[0].getCatalogEntryCaches().size()+1;
								mTypeCatalogEntryCodes = new String[catalogEntryCount];
								mTypeCatalogEntryNames = new String[catalogEntryCount];
								mTypeCatalogEntryNames[0] = "";
								mTypeCatalogEntryCodes[0] = "";
								for(int index=0;index<itemList[0].getCatalogEntryCaches().size();index++){
									if(itemList[0].getCatalogEntryCaches().get(index) != null){
										if(itemList[0].getCatalogEntryCaches().get(0).getEntryCode() != null){
											mTypeCatalogEntryCodes[index+1] = itemList[0].getCatalogEntryCaches().get(index).getEntryCode();
										}
										if(itemList[0].getCatalogEntryCaches().get(0).getEntryName() != null){
											mTypeCatalogEntryNames[index+1] = itemList[0].getCatalogEntryCaches().get(index).getEntryName();
										}
									}
								}
								setAdapterForInspectionTypeSpinner();
								for(int j=0;j<mTypeCatalogEntryCodes.length;j++){
									if(mTypeCatalogEntryCodes[j].equalsIgnoreCase(inspectionForm.getInspectionType())) {
										inspectionTypeSpinner.setSelection(j);
										break;
									}
								}
							}else {
								mTypeCatalogEntryCodes = new String[1];
								mTypeCatalogEntryNames = new String[1];
								mTypeCatalogEntryCodes[0] = inspectionForm.getInspectionType();
								mTypeCatalogEntryNames[0] = inspectionForm.getInspectionType();
								setAdapterForInspectionTypeSpinner();
								inspectionTypeSpinner.setSelection(0);
							}
						}else {
							mTypeCatalogEntryCodes = new String[1];
							mTypeCatalogEntryNames = new String[1];
							mTypeCatalogEntryCodes[0] = inspectionForm.getInspectionType();
							mTypeCatalogEntryNames[0] = inspectionForm.getInspectionType();
							setAdapterForInspectionTypeSpinner();
							inspectionTypeSpinner.setSelection(0);
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The same small spinner layout is used for the closed view and the dropdown rows. Null names
	 * leave the adapter as it was.
	 */
	private void setAdapterForInspectionTypeSpinner() {
		if(mTypeCatalogEntryNames != null){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.getInstance(),R.layout.simple_spinner_item_small, mTypeCatalogEntryNames);
			adapter.setDropDownViewResource(R.layout.simple_spinner_item_small);
			inspectionTypeSpinner.setAdapter(adapter);
		}
	}

	/**
	 * Returns ArrayAdapter for Machine Type
	 * 
	 * @return {@link ArrayAdapter}
	 */
	private ArrayAdapter<String> getMachineTypeAdapter(){
		//get the list of machine types stored in the preferences
		String[] machineType = new String[1];
		// Returns a one-entry adapter with the display name of the category that matches the first
		// equipment's category, ignoring case. It also records that category in mMachineTypeCode.
		// Categories with an empty name but a description show the category code instead. With no
		// match the entry is empty and mMachineTypeCode keeps its previous value.
		String pdiListJson = MainActivity.getMainActivityInstance().getPreference("MACHINE_TYPES");
		Gson gson = new Gson();
		pdiList = gson.fromJson(pdiListJson,CategoryItem[].class);
		if(pdiList != null){
			for(int index=0;index<pdiList.length;index++){
				if(pdiList[index].getIntls()[0]!=null && pdiList[index].getIntls()[0].getName()!=null && !pdiList[index].getIntls()[0].getName().equals(""))
				{
					//select the machineType whose categoryCode matches the inspection form's first equipment
					if(inspectionForm!=null && inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size()>0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory().equalsIgnoreCase(pdiList[index].getCategoryCode())){
						machineType[0]=pdiList[index].getIntls()[0].getName();
						mMachineTypeCode=pdiList[index].getCategoryCode();
					}
				}
				else if(pdiList[index].getIntls()[0]!=null && pdiList[index].getIntls()[0].getDescription()!=null && !pdiList[index].getIntls()[0].getDescription().equals("")){
					//select the machineType whose categoryCode matches the inspection form's first equipment
					if(inspectionForm!=null && inspectionForm.getInspectionEquipments()!=null && inspectionForm.getInspectionEquipments().size()>0 && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory()!=null && inspectionForm.getInspectionEquipments().get(0).getEquipmentCategory().equalsIgnoreCase(pdiList[index].getCategoryCode())){
						machineType[0]=pdiList[index].getCategoryCode();
						mMachineTypeCode=pdiList[index].getCategoryCode();
					}
				}
			}
		}

		if(machineType[0] == null) {
			machineType[0] = "";
		}

		ArrayAdapter<String> AllPDIMachineTypeList = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, machineType);

		return AllPDIMachineTypeList;
	}

	private ArrayAdapter<String> getFormNameAdapter() {
		String[] formNames = new String[1];
		// LOCALE_ID must hold an integer string. The form name for that locale is used, with
		// locale 1 as the fallback when no name matches.
		int localeId = Integer.parseInt(
				MainActivity.getMainActivityInstance().getPreference("LOCALE_ID"));
		for (int i = 0; i < inspectionForm.getFormInstance().getFormDefinition().getIntls().size(); i++) {
			if (inspectionForm.getFormInstance().getFormDefinition().getIntls() != null && inspectionForm.getFormInstance().getFormDefinition().getIntls().size() > 0 && inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i).getLocale() != null && inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i).getLocale().getId().equals(Integer.toString(localeId))) {
				formNames[0] = inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i).getName();
				break;
			}
		}
		// If no form name matches the selected locale, fall back to locale id 1
		if (formNames[0] == null) {
			// If neither locale matches, the single entry stays null.
			for (int i = 0; i < inspectionForm.getFormInstance().getFormDefinition().getIntls().size(); i++) {
				if (inspectionForm.getFormInstance().getFormDefinition().getIntls() != null && inspectionForm.getFormInstance().getFormDefinition().getIntls().size() > 0 && inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i).getLocale() != null && inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i).getLocale().getId().equals(Integer.toString(1))) {
					formNames[0] = inspectionForm.getFormInstance().getFormDefinition().getIntls().get(i).getName();
					break;
				}
			}
		}
		return new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small, formNames);
	}

	private ArrayAdapter<String> getUOMAdapter() {
		// Unit-of-measure adapter. It also rebuilds uomCodes and uomNames, which the save routine
		// and handleUOMSpinnerForSmartCheck read.
		List catListX = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "UOM_Odometer");

		// From the UOM_Odometer catalog: an empty entry at 0, then code and name pairs. Example:
		// entries HRS Hours and KM Km give codes "", "HRS", "KM". With no catalog, the single
		// entry is the form's own UOM, used as both code and name.
		if (catListX != null && catListX.size() > 0) {
			int entryCaches = ((CatalogItem) catListX.get(0)).getCatalogEntryCaches().size();
			uomCodes = new String[entryCaches + 1];
			uomNames = new String[entryCaches + 1];
			uomCodes[0] = "";
			uomNames[0] = "";
			for (int i = 0; i < entryCaches; i++) {
				uomCodes[i + 1] = ((CatalogItem) catListX.get(0)).getCatalogEntryCaches().get(i).getEntryCode();
				uomNames[i + 1] = ((CatalogItem) catListX.get(0)).getCatalogEntryCaches().get(i).getEntryName();
			}
		} else {
			uomCodes = new String[1];
			uomNames = new String[1];
			uomCodes[0] = inspectionForm.getInspectionEquipments().get(0).getUom();
			uomNames[0] = inspectionForm.getInspectionEquipments().get(0).getUom();
		}
		ArrayAdapter<String> uomAdapter = new ArrayAdapter<String>(MainActivity.getInstance(), R.layout.simple_spinner_item_small,
				uomNames);
		return uomAdapter;
	}

	/**
	 * Registers the receiver before sending requests whose broadcasts it must catch, and clears
	 * isBackPressed so menu saves post again. It seeds attachments, then either fetches categories
	 * online, with setInfo following from the broadcast, or calls setInfo directly offline.
	 */
	public void onResume() {
		super.onResume();
		registerBR();
		isBackPressed = false;
		System.out.println("jack....onResume");
		NavigationHandler.getInstance().setCurrentFragment(this);
		MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
		displayActionBarTitle(MainActivity.getMainActivityInstance().getFormStatus());

		// When a serial is already present, the keyboard is hidden on return so it does not cover
		// the filled form.
		if (tvSerialNumberValue != null && tvSerialNumberValue.getText() != null && tvSerialNumberValue.getText().toString() != null && !tvSerialNumberValue.getText().toString().isEmpty()) {
			MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);

		}
		// The strip's working list starts from the form's attachments. Without any, it is a new
		// empty list.
		if (inspectionForm != null && inspectionForm.getAttachments() != null && inspectionForm.getAttachments().size() > 0){
			attachments = inspectionForm.getAttachments();
		}else{
			attachments = new ArrayList<>();
		}
		if (MainActivity.getMainActivityInstance().connectedToInternet()) {
			getAgcoCategories();
		} else {
			setInfo();
		}
	}

	private void getAgcoCategories(){
		// Online, the categories come back as the get_categories broadcast. Offline, the cached
		// MACHINE_TYPES list builds the disabled adapter and setInfo runs at once.
		if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
			Bundle params = new Bundle();
			params.putString("pageIndex", "0");
			CategoriesAsyncTaskPost task = new CategoriesAsyncTaskPost(MainActivity.getInstance(), params);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		} else {
			MainActivity.getMainActivityInstance().getPreference("MACHINE_TYPES");
			ArrayAdapter<String> machineTypeAdapter = getMachineTypeAdapter();
			machineTypeSpinner.setAdapter(machineTypeAdapter);
			machineTypeSpinner.setEnabled(false);
			setInfo();
		}
	}

	/**
	 * Only Draft, Pending and InReview forms get an options menu. A null or other status removes
	 * it, so onCreateOptionsMenu is not called and the menu item fields stay null.
	 */
	public void showOrHideSaveButton() {
		super.showOrHideSaveButton();
		if (inspectionStatus == null || !(inspectionStatus.equals("Draft") || inspectionStatus.equals("Pending") || inspectionStatus.equals("InReview"))) {
			setHasOptionsMenu(false);
		} else {
				setHasOptionsMenu(true);
		}
	}
	/**
	 * The same receiver is registered once per action. unregisterBR removes it with a single call,
	 * because unregisterReceiver removes all filters of a receiver.
	 */
	public void registerBR() {
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_categories_return_intent"));
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.save_form_definition_return_intent"));
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_model_others_return_intent"));
		MainActivity.getInstance().registerReceiver(receiver, new IntentFilter("com.selvimex.pdi.get_network_connectivity_return_intent"));
	}

	/**
	 * Unregistering a receiver that is not registered throws; the exception is caught and logged.
	 */
	public void unregisterBR() {
		try {
			MainActivity.getInstance().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Takes over a stored scanned barcode as the serial number and clears it
	// from the preferences.
	public void checkBarcode() {
		// When isScanned is false the field is cleared first. A stored barcode wins; otherwise the
		// first equipment's serial is restored. Both the MIZE_PREF_1 value and MainActivity's
		// barcode preference are cleared, so a barcode is used only once.
		if(isScanned==false){
			tvSerialNumberValue.setText("");
		}
		SharedPreferences sharedPrefs = MainActivity.getInstance().getSharedPreferences(
				"MIZE_PREF_1", 0);
		String barcodeStr = sharedPrefs.getString("barcode", "");

		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("barcode", null);
		editor.commit();
		MainActivity.getMainActivityInstance().savePreference("barcode", null);
		if (barcodeStr != null && barcodeStr.length() > 0) {
			tvSerialNumberValue.setText(barcodeStr);
		}else if(isScanned==false && inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial() != null){
			tvSerialNumberValue.setText(inspectionForm.getInspectionEquipments().get(0).getEquipmentSerial());
		}
	}
	/**
	 * Unregisters both this class's and the parent's receivers and hides the keyboards.
	 */
	public void onPause() {
		super.onPause();
		unregisterBR();
		super.unregisterBR();

		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvSerialNumberValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEngineSerialNumberValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvMachineUsageValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvContactValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvEmailValue);
		MainActivity.getMainActivityInstance().hideSoftKeyboard(R.id.tvComments);
		// isBackPressed is set before the save call, so pausing only hands the edited form to
		// MainActivity and posts nothing.
		isBackPressed = true;
		saveAgcoInfo(0);
	}

	/**
	 * Inflates the shared save menu and keeps the item references that other methods toggle. It
	 * hides actions this screen does not offer, then applies the print feature and connectivity.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MainActivity.getInstance().getMenuInflater().inflate(R.menu.inspection_save_menu, menu);
		mSaveMenu = menu.findItem(R.id.saveItem);
		mSubmitMenu = menu.findItem(R.id.submit);
		MenuItem mInspectMenu = menu.findItem(R.id.inspectItem);
		MenuItem mCopyMenu = menu.findItem(R.id.copy);
		MenuItem mDelete = menu.findItem(R.id.delete);
		item_print_pdf = menu.findItem(R.id.printPdf);
		item_print_blank_pdf = menu.findItem(R.id.printBlankPdf);
		MenuItem createQuoteListItem = menu.findItem(R.id.createQuote);

		mInspectMenu.setVisible(false);
		mCopyMenu.setVisible(false);
		mDelete.setVisible(false);
		createQuoteListItem.setVisible(false);

		mCompletedMenu = menu.findItem(R.id.completed);

		mApproveMenu = menu.findItem(R.id.approve);
		mApproveMenu.setVisible(false);
		mRejectMenu = menu.findItem(R.id.reject);
		mRejectMenu.setVisible(false);
		mNeedInfoMenu = menu.findItem(R.id.needInfo);
		mNeedInfoMenu.setVisible(false);

		// Both PDF items follow FEATURE_PRINT_PDF here; the status rules below may hide them
		// again.
		if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_PRINT_PDF")) {
			item_print_pdf.setVisible(true);
			item_print_blank_pdf.setVisible(true);
		} else {
			item_print_pdf.setVisible(false);
			item_print_blank_pdf.setVisible(false);
		}

		// Offline, or on cellular when a notice is needed and cellular downloads are not allowed,
		// Submit and both PDF items are hidden.
		if (!MainActivity.getMainActivityInstance().connectedToInternet() || (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
			mSubmitMenu.setVisible(false);
			item_print_pdf.setVisible(false);
			item_print_blank_pdf.setVisible(false);
		}

		displayLocaleLabels();

		// loginUser is set only by showOrHideSubmitButton or showOrHideMenu, so the status rules
		// run here only after one of those has run before.
		if (loginUser != null && inspectionStatus != null) {
			showOrHideMenu();
		}

		setReadyToSyncStatus(mCompletedMenu);
		
		// Pending always ends with Save and Submit hidden, whatever the rules above set.
		if(inspectionStatus != null){
			if (inspectionStatus.equalsIgnoreCase("Pending")){
				mSaveMenu.setVisible(false);
				mSubmitMenu.setVisible(false);
			}
		}
	}
	/**
	 * Always hides the completed item; the argument is not used.
	 */
	public void setReadyToSyncStatus(MenuItem item ){
		mCompletedMenu.setVisible(false);
	}


	/**
	 * Same rules as showOrHideSubmitButton with some differences. The dealer check accepts only
	 * Draft and NeedInfo. Other dealer statuses hide only the blank PDF among the print items. For
	 * non-dealers the PDF items are left as they are.
	 */
	protected void showOrHideMenu() {
		try{
			loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
			if (loginUser.equals("dealer")) {
				// With the new-permissions feature on, Save follows PDI_ACTION_SAVE. Submit shows
				// because its inner check repeats that same feature test.
				if (inspectionStatus.equals("Draft") || inspectionStatus.equals("NeedInfo")) {
					if (!AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
						// Without the new permissions feature the dealer may save and submit
						mSaveMenu.setVisible(true);
						mSubmitMenu.setVisible(true);
					} else {
						if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
							mSaveMenu.setVisible(true);
						} else {
							mSaveMenu.setVisible(false);
						}
						if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
							mSubmitMenu.setVisible(true);
						} else {
							mSubmitMenu.setVisible(false);
						}
					}
				}else {
					mSaveMenu.setVisible(false);
					mSubmitMenu.setVisible(false);
					item_print_blank_pdf.setVisible(false);
				}

			} else {
				if (inspectionStatus.equals("Draft") || inspectionStatus.equals("NeedInfo")) {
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

			// Offline hides Submit and both PDF items. Save is recomputed only when the
			// new-permissions feature is on.
			if (!MainActivity.getMainActivityInstance().connectedToInternet()) {
				mSubmitMenu.setVisible(false);
				item_print_pdf.setVisible(false);
				item_print_blank_pdf.setVisible(false);
				if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
					if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
						mSaveMenu.setVisible(true);
					} else {
						mSaveMenu.setVisible(false);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Menu titles use localized labels when they exist; otherwise the titles from the menu
	 * resource stay.
	 */
	protected void displayLocaleLabels() {
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)) != null) {
			mSaveMenu.setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
		}
		if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit)) != null) {
			mSubmitMenu.setTitle(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Submit)));
		}
	}

	/**
	 * Save posts with button code 0, and Submit goes through handleSubmitButton. The print items
	 * need a saved form id. The parent's handler runs first, and its return value is ignored.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		if (item.getItemId() == R.id.saveItem) {
			FloatingMenuHelper.closeNavigationDrawer();
			this.saveAgcoInfo(0);
			return true;
		} else if(item.getItemId() == R.id.submit){
			this.handleSubmitButton();
			return true;
		} else if (item.getItemId() == R.id.printPdf) {
			if (inspectionForm.getId() != null) {
				Bundle params = new Bundle();
				params.putString("formId", String.valueOf(inspectionForm.getId()));
				params.putString("serviceUrl","/inspectionForm/generatePdf");
				InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) this.getActivity(), params,false);
			}
			return true;
		} else if (item.getItemId() == R.id.printBlankPdf) {
			// The blank-PDF request is the same generatePdf call with printBlankPdf set.
			if (inspectionForm.getId() != null) {
				Bundle params = new Bundle();
				params.putString("formId", String.valueOf(inspectionForm.getId()));
				params.putString("serviceUrl","/inspectionForm/generatePdf");
				params.putBoolean("printBlankPdf", true);
				InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) this.getActivity(), params,false);
			}
			return true;
		} 
		return false;
	}

	/**
	 * isButtonSubmit must be set before changeStatus, so that the save sends Pending and the
	 * result handler treats the reply as a submit.
	 */
	public void handleSubmitButton(){
		this.isButtonSubmit = true;
		changeStatus("Pending");
	}

	/**
	 * Marks the form with the new status and saves with button code 1.
	 */
	protected void changeStatus(String status) {
		if (inspectionForm != null) {
			inspectionForm.setInspectionStatus(status);
		}
		saveAgcoInfo(1);
	}



    //the following methods are for Agco's Inspection Form
    private void saveAgcoInfo(int buttonCode) {

        // Copies the view into inspectionForm and saves it. Button code 1 with isButtonSubmit
        // sends Pending; otherwise the current inspectionStatus is sent. The equipment list is
        // replaced by one equipment built from the fields, the comments by a single External
        // comment, and the locale is taken from the session. Paused saves only hand the form to
        // MainActivity; others post or save locally.
        String inspectionStatusmain = inspectionStatus;
        String formCode = "";
        String versionNumber = "";

        // Example: handleSubmitButton sets isButtonSubmit and calls with 1, so Pending is sent. A
        // later call with 0 from onPause sends inspectionStatus until the result clears the flag.
        if(isButtonSubmit == true && buttonCode == 1){
            inspectionStatusmain = "Pending";
        }

        // Form code and version are both taken from the form's own definition. The spinner
        // position does not change them.
        int position = formNameSpinner.getSelectedItemPosition();
        if (inspectionForm != null) {
            if (position == 0 || inspectionForm.getFormInstance().getFormDefinition().getFormCode().equals("")) {
                formCode = inspectionForm.getFormInstance().getFormDefinition().getFormCode();
                versionNumber = inspectionForm.getFormInstance().getFormDefinition().getVersionNumber();
            } else {
                formCode = inspectionForm.getFormInstance().getFormDefinition().getFormCode();
                versionNumber = inspectionForm.getFormInstance().getFormDefinition().getVersionNumber();
            }
        }
        // The brand is carried over from the first equipment, because the list is rebuilt below.
        String mProductType = "";
        if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null) {
            if(inspectionForm.getInspectionEquipments().get(0).getEquipmentBrand() != null)
                mProductType= inspectionForm.getInspectionEquipments().get(0).getEquipmentBrand();
        }


        String InspectionDate = tvInspectionDateValue.getText().toString();


        // set the order of values
        inspectionForm.setInspectionType(inspectionForm.getInspectionType());
        // The form category is always saved as PDI, and the date is taken from the label text in
        // locale format.
        inspectionForm.setFormCategory("PDI");

        inspectionForm.setInspectionStatus(inspectionStatusmain);
        inspectionForm.setId(inspectionForm.getId());
        inspectionForm.setInspectionDate(InspectionDate);

        // An empty inspected-by field is saved as an empty string.
        if (tvPDIInspectorValue != null && tvPDIInspectorValue.getText().toString() != null)
            inspectionForm.setInspectedBy(tvPDIInspectorValue.getText().toString());
        else
            inspectionForm.setInspectedBy("");

        FormInstance formInstance = new FormInstance();
        FormDefinition formDefinition = new FormDefinition();
        formDefinition.setFormCode(formCode);
        Form form = new Form();
        form.setId(inspectionForm.getFormInstance().getFormDefinition().getForm().getId());
        form.setSectionGroups(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups());
        formDefinition.setForm(form);
        formDefinition.setVersionNumber(versionNumber);
        formInstance.setFormDefinition(formDefinition);
        inspectionForm.setFormInstance(inspectionForm.getFormInstance());

        InspectionFormRequestor inspectionFormRequestor = new InspectionFormRequestor();

        // The dealer at the spinner's position is written into the requestor's code and type code.
        // The position indexes the arrays built by handleChildBusinessEntity.
        if(childBusinessEntityCodes != null && childBusinessEntityCodes.length >= dealerCodeSpinner.getSelectedItemPosition() && inspectionForm.getRequestor() != null)
            inspectionForm.getRequestor().setCode(childBusinessEntityCodes[dealerCodeSpinner.getSelectedItemPosition()]);

        if(childBusinessEntityTypesCodes != null &&  childBusinessEntityTypesCodes.length >= dealerCodeSpinner.getSelectedItemPosition() && inspectionForm.getRequestor() != null)
            inspectionForm.getRequestor().setTypeCode(childBusinessEntityTypesCodes[dealerCodeSpinner.getSelectedItemPosition()]);

        // The contact built from the fields replaces the requestor contact. An empty field leaves
        // that contact value unset.
        EntityContact entityContact = new EntityContact();

        if (tvEmailValue.getText().toString().length() > 0) {
            entityContact.setEmail(tvEmailValue.getText().toString().trim());

        }
        if (tvContactValue.getText().toString().length() > 0) {
            entityContact.setContactName(tvContactValue.getText().toString().trim());
        }

        inspectionFormRequestor.setRequestorContact(entityContact);

        // Copies the requestor address into a new EntityAddress, including country, state and the
        // first phone.
        EntityAddress entityAddress = new EntityAddress();
        entityAddress.setType("");
        if(inspectionForm != null && inspectionForm.getRequestor() != null && inspectionForm.getRequestor().getRequestorAddress() != null){
            if(inspectionForm.getRequestor().getRequestorAddress().getAddress1() != null)
                entityAddress.setAddress1(inspectionForm.getRequestor().getRequestorAddress().getAddress1());
            if(inspectionForm.getRequestor().getRequestorAddress().getAddress2() != null)
                entityAddress.setAddress2(inspectionForm.getRequestor().getRequestorAddress().getAddress2());
            if(inspectionForm.getRequestor().getRequestorAddress().getZip() != null)
                entityAddress.setZip(inspectionForm.getRequestor().getRequestorAddress().getZip());
            if(inspectionForm.getRequestor().getRequestorAddress().getCity() != null)
                entityAddress.setCity(inspectionForm.getRequestor().getRequestorAddress().getCity());

            Country country = new Country();
            if(inspectionForm.getRequestor().getRequestorAddress().getCountry() != null)
                country.setCode(inspectionForm.getRequestor().getRequestorAddress().getCountry().getCode());
            if(inspectionForm.getRequestor().getRequestorAddress().getCountry() != null)
                country.setName(inspectionForm.getRequestor().getRequestorAddress().getCountry().getName());
            if(inspectionForm.getRequestor().getRequestorAddress().getCountry() != null)
                country.setCode3(inspectionForm.getRequestor().getRequestorAddress().getCountry().getCode3());

            entityAddress.setCountry(country);

            if(inspectionForm.getRequestor().getRequestorAddress().getState() != null ){
                State state = new State();
                state.setName(inspectionForm.getRequestor().getRequestorAddress().getState().getName());
                state.setCode(inspectionForm.getRequestor().getRequestorAddress().getState().getCode());
                entityAddress.setState(state);
            }
            if(inspectionForm.getRequestor().getRequestorAddress().getAddressPhones() !=null && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().size() > 0 && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0) != null && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0).getPhoneValue() != null){
                List<EntityAddressPhone> entityAddressPhones = new ArrayList<>();
                EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
                entityAddressPhone.setPhoneValue(inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0).getPhoneValue());
                entityAddressPhones.add(entityAddressPhone);
                entityAddress.setAddressPhones(entityAddressPhones);
            }

            inspectionFormRequestor.setRequestorAddress(entityAddress);
        }

        if (inspectionForm.getRequestor() != null) {
            inspectionForm.getRequestor().setRequestorContact(entityContact);
        }

        // The rebuilt list holds one equipment, so only the values set below survive on the first
        // equipment after this call.
        List<InspectionFormEquipment> inspectionFormEquipments = new ArrayList<>();

        InspectionFormEquipment inspectionFormEquipment = new InspectionFormEquipment();
        inspectionFormEquipment.setEquipmentBrand(mProductType);
        if(mMachineTypeCode != null)
            inspectionFormEquipment.setEquipmentCategory(mMachineTypeCode);
        inspectionFormEquipment.setEquipmentModel(tvModelNumberValue.getText().toString());
        inspectionFormEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString());
        if(inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null && inspectionForm.getInspectionEquipments().get(0).getEquipmentRegistrationStatus() != null)
            inspectionFormEquipment.setEquipmentRegistrationStatus(inspectionForm.getInspectionEquipments().get(0).getEquipmentRegistrationStatus());

        // Equipment extension slot 01 holds the engine serial. For SmartCheck forms, slot 05 holds
        // the opportunity id, and the working attachment list is copied to the form when it is
        // non-empty.
        Extension e = new Extension();
        e.setExtn01Value(tvEngineSerialNumberValue.getText().toString());
        if(inspectionForm != null && inspectionForm.getInspectionType() != null){
            if(inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck")){
                if(opportunityIdValue.getText() != null)
                    e.setExtn05Value(opportunityIdValue.getText().toString());
                if(attachments != null && attachments.size() > 0)
                    inspectionForm.setAttachments(attachments);
            }
        }

        inspectionFormEquipment.setExtension(e);

        // With catalog arrays, the code at the spinner's position is used, and position 0 gives
        // "". Without arrays, the stored UOM is kept.
        if (uomCodes != null)
            inspectionFormEquipment.setUom(uomCodes[unitOfMeasureSpinner.getSelectedItemPosition()]);
        else if (inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null)
            inspectionFormEquipment.setUom(inspectionForm.getInspectionEquipments().get(0).getUom());
        inspectionFormEquipment.setUsage(tvMachineUsageValue.getText().toString());

        // Equipment slot 04 takes the manufacturing date text. Slot 03 takes the location code
        // found by a reverse catalog lookup of the location label's name.
        e.setExtn02Code("warrantyModelCode");
        e.setExtn03Code("mfgLocationCode");
        e.setExtn04Code("dateOfMFG");
        e.setExtn04Value((tvDateOfManufacturingValue.getText() != null) ? tvDateOfManufacturingValue.getText().toString(): "");

        e.setExtn03Value(CatalogUtils.getInstance().getCodeFromCatalog(InspectionSpecs.getInstance().getActivityInstance(), "ManufactLocation", tvManufacturingLocationValue.getText().toString()));
        inspectionFormEquipment.setExtension(e);

        inspectionFormEquipments.add(inspectionFormEquipment);
        inspectionForm.setInspectionEquipments(inspectionFormEquipments);

        // A single External comment replaces all earlier comments; setInfo shows the last one.
        List<EntityComment> comments = new ArrayList<>();
        EntityComment entityComment = new EntityComment();
        entityComment.setCommentType("External");
        entityComment.setComments(tvComments.getText().toString());
        comments.add(entityComment);

        inspectionForm.setComments(comments);

        new Gson().toJson(inspectionForm);

        // should be taken from Main Activity
        formStatus = MainActivity.getMainActivityInstance().getFormStatus();
        // Setting Locale data into inspectionform

        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getInstance().activityInstance);

        // The form must already carry a locale object. The session's transient locale, when set,
        // takes precedence over its regular locale.
        if (userSessionInfo.getTransientLocale() != null) {

            inspectionForm.getLocale().setId(userSessionInfo.getTransientLocale().getId());
            inspectionForm.getLocale().setLanguageCode(userSessionInfo.getTransientLocale().getLanguageCode());
            inspectionForm.getLocale().setCountryCode(userSessionInfo.getTransientLocale().getCountryCode());
            inspectionForm.getLocale().setName(userSessionInfo.getTransientLocale().getName());
        } else{

            inspectionForm.getLocale().setId(userSessionInfo.getLocale().getId());
            inspectionForm.getLocale().setLanguageCode(userSessionInfo.getLocale().getLanguageCode());
            inspectionForm.getLocale().setCountryCode(userSessionInfo.getLocale().getCountryCode());
            inspectionForm.getLocale().setName(userSessionInfo.getLocale().getName());
        }
        if(!isBackPressed){
            // This reads: online AND ((no cellular notice required OR cellular allowed) OR wifi).
            // Online on wifi posts; online on cellular without permission saves locally.
            if(MainActivity.getMainActivityInstance().connectedToInternet() && (!NetworkDetector.isCellularNetworkNotificationRequired() || MainActivity.isDownloadOKWithCellular || NetworkDetector.isWifi)){
                // The post's reply comes back as the save_form_definition broadcast and goes to
                // handleSaveFormDefinitionResult.
                new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), new Gson().toJson(inspectionForm), buttonCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }else{
                // Stored only on the device, with a saved toast. Nothing reaches the server on
                // this path.
                saveFormData(inspectionForm);
                if(LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)) != null)
                    Toast.makeText(MainActivity.getInstance(), LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.save_success), Toast.LENGTH_LONG).show();
            }
        }else{
            // While paused, the edited form is only handed to MainActivity, so the next screen
            // sees the latest values.
            MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
        }
    }

    /**
     * Delegates to the parent's local storage of the form.
     */
    @Override
    public void saveFormData(InspectionForm currentInspection){
        super.saveFormData(currentInspection);
    }

    /**
     * Parses MM-dd-yyyy and formats the result with outputFormat. An unparsable string is logged
     * and returns null. Example: "01-05-" plus a year comes back in the device's date format.
     */
    public static String getDate(String dateString){

        SimpleDateFormat  sdf = new SimpleDateFormat("MM-dd-yyyy");
        String dateStr = null;
        Date date1;
        try {
            date1 = sdf.parse(dateString);
            dateStr = outputFormat.format(date1);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return  dateStr;
    }



    /**
     * Opens the serial lookup screen on support.db. The position argument is not used. The chosen
     * row returns under request code 1004.
     */
    private void getProductSerialNumber(int position) {

        List<SearchRequestAttribute> searchRequestAttributes =  new ArrayList<>();
        SearchRequest searchRequest = new SearchRequest();

        // With the client feature flag, the request carries the typed serialNumber, fixed empty or
        // null filters and requestorTypeX0020 PDI, and targets ProductSerialWebServiceLookup.
        // Without it, there are no attributes and the entity is ProductSerialLookup either way.
        boolean isProductSerailWebServiceLookupFeatureEnabled = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT");
        if(isProductSerailWebServiceLookupFeatureEnabled){

            SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setName("serialNumber");
            searchRequestAttribute.setValue(tvSerialNumberValue.getText().toString());
            searchRequestAttributes.add(searchRequestAttribute);

            SearchRequestAttribute searchRequestAttribute1 = new SearchRequestAttribute();
            searchRequestAttribute1.setName("regionCode");
            searchRequestAttribute1.setValue("");
            searchRequestAttributes.add(searchRequestAttribute1);

            SearchRequestAttribute searchRequestAttribute2 = new SearchRequestAttribute();
            searchRequestAttribute2.setName("contractCode");
            searchRequestAttribute2.setValue("");
            searchRequestAttributes.add(searchRequestAttribute2);

            SearchRequestAttribute searchRequestAttribute3 = new SearchRequestAttribute();
            searchRequestAttribute3.setName("dealerCode");
            searchRequestAttribute3.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute3);

            SearchRequestAttribute searchRequestAttribute4 = new SearchRequestAttribute();
            searchRequestAttribute4.setName("warrantyProductCode");
            searchRequestAttribute4.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute4);

            SearchRequestAttribute searchRequestAttribute5 = new SearchRequestAttribute();
            searchRequestAttribute5.setName("warrantyModelCode");
            searchRequestAttribute5.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute5);

            SearchRequestAttribute searchRequestAttribute6 = new SearchRequestAttribute();
            searchRequestAttribute6.setName("customerName");
            searchRequestAttribute6.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute6);

            SearchRequestAttribute searchRequestAttribute7 = new SearchRequestAttribute();
            searchRequestAttribute7.setName("customerCity");
            searchRequestAttribute7.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute7);

            SearchRequestAttribute searchRequestAttribute8 = new SearchRequestAttribute();
            searchRequestAttribute8.setName("customerState");
            searchRequestAttribute8.setValue(null);
            searchRequestAttributes.add(searchRequestAttribute8);

            SearchRequestAttribute searchRequestAttribute9 = new SearchRequestAttribute();
            searchRequestAttribute9.setName("requestorTypeX0020");
            searchRequestAttribute9.setValue("PDI");
            searchRequestAttributes.add(searchRequestAttribute9);


            SearchRequestAttribute searchRequestAttribute10 = new SearchRequestAttribute();
            searchRequestAttribute10.setName("supportLocation");
            searchRequestAttribute10.setValue("");
            searchRequestAttributes.add(searchRequestAttribute10);

        }

        searchRequest.setAttributes(searchRequestAttributes);

        boolean isProductSerailWebServiceLookupFeatureEnabled1 = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT");
        if(isProductSerailWebServiceLookupFeatureEnabled1){
            searchRequest.setEntityName("ProductSerialWebServiceLookup");
        }
        else{
            boolean isEntityNameEnabled = AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().activityInstance, "SUPPORT_PRODUCT_SERIAL_LOOKUP_ENTITY_NAME", null, null);

            if (isEntityNameEnabled)
                searchRequest.setEntityName("ProductSerialLookup");
            else
                searchRequest.setEntityName("ProductSerialLookup");
        }
        Intent intent = new Intent(InspectionSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle intentExtras = new Bundle();

        // FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT limits the lookup's total count to 50.
        boolean isRestrictSerialLookupTotalCountFeatureEnabled = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT");
        if(isRestrictSerialLookupTotalCountFeatureEnabled){

            intentExtras.putString("totalCountRestricted","50");
        }



        boolean isAcordSerialSearchAttributeEnabled = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT");
        if(isAcordSerialSearchAttributeEnabled){

            intentExtras.putString("changed_serial_search_attribute","serialNumber");
        }


        intentExtras.putString("type_of_search", "lookup_search");
        intentExtras.putString("search_request", new Gson().toJson(searchRequest));
        intentExtras.putString("dbName", "support.db");
        intentExtras.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getInstance().getActivityInstance(), "support_lookup_search_product_serial.json"));
        // The later puts replace this icon with one chosen by navigation source.
        intentExtras.putString("sb_img_font", getResources().getString(R.string.PDI_ICON));
        // populate the title based on Selected Navigation drawer entry
        if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")){
            intentExtras.putString("sb_name", getResources().getString(R.string.adv_insp));
            intentExtras.putString("sb_img_font", getResources().getString(R.string.sb_adv_inspection));
        }
        else{
            intentExtras.putString("sb_name", getResources().getString(R.string.PDI));
            intentExtras.putString("sb_img_font", getResources().getString(R.string.PDI_ICON));
        }
        intent.putExtras(intentExtras);
        startActivityForResult(intent, 1004);
    }

    /**
     * Reads serialNumber and warrantyModelCode from the chosen row and ignores other attribute
     * names. It writes the serial into the field and the first equipment, then reruns getModel
     * with the model code as the previous model.
     */
    public void setSerialSelectionUpdateForWebServiceLookup(HomeList homeList){
        Attributes[] attributes = homeList.getAttributes();
        String mModelCode = null, mSerialNumber = "";
        for(int i = 0; i < attributes.length; i++ ){
            String attriName = attributes[i].getName();
            String attriVal = attributes[i].getValue ();
            switch (attriName){
                case "contractCodeDescription" : break;
                case "serialNumber" : mSerialNumber = attriVal; break;
                case "warrantyModelCode" : mModelCode = attriVal; break;
            }
        }
        tvSerialNumberValue.setText(mSerialNumber);
        if(inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null)
            inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
        getModel(tvSerialNumberValue.getText().toString(),mModelCode);
    }


    /**
     * Queries inspections of the form category matching the first equipment's model, serial and
     * manufacturing location name, with the current id as master_Id under condition EQN. Nothing
     * is sent offline.
     */
    private void checkForOtherInspectionType(InspectionForm inspectionForm) {

        if (inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 &&
                inspectionForm.getInspectionEquipments().get(0) != null) {
            InspectionFormEquipment inspectionFormEquipment = inspectionForm.getInspectionEquipments().get(0);
            String jsonString = null;
            AsyncTaskListener inspectionTypeListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // On SUCCESS the list is kept as JSON and the button reads "Related Inspection
                    // (n)", where n is the total record count.
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            homeListsString = new Gson().toJson(mizeResponse.getItems());
                            AccessControlManager accessControlManager = AccessControlManager.getInstance();
                            InspectionSpecs.getInstance();
                            if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                                btnRelatedInspection.setVisibility(View.VISIBLE);
                                btnRelatedInspection.setText("Related Inspection (" + mizeResponse.getMeta().getTotalRecords() + ")");
                            }
                        } else {
                            // Otherwise the list is cleared and the button is labelled with the
                            // paired type's catalog name: CUSTOMER_DELIVERY pairs with
                            // ARRIVAL_CONDITION and the other way round.
                            homeListsString = null;
                            InspectionForm selectedInspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
                            if (selectedInspectionForm.getInspectionType() != null) {
                                List<CatalogItem> inspectionTypeList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

                                if (inspectionTypeList != null && inspectionTypeList.size() > 0) {
                                    int size = inspectionTypeList.get(0).getCatalogEntryCaches().size();
                                    for (int i = 0; i < size; i++) {
                                        if (selectedInspectionForm.getInspectionType() != null && selectedInspectionForm.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY") &&
                                                inspectionTypeList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals("ARRIVAL_CONDITION")) {
                                            btnRelatedInspection.setText("Related Inspection" + " - " + inspectionTypeList.get(0).getCatalogEntryCaches().get(i).getEntryName());
                                            return;
                                        } else if (selectedInspectionForm.getInspectionType() != null && selectedInspectionForm.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION") &&
                                                inspectionTypeList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals("CUSTOMER_DELIVERY")) {
                                            btnRelatedInspection.setText("Related Inspection" + " - " + inspectionTypeList.get(0).getCatalogEntryCaches().get(i).getEntryName());
                                            return;
                                        }
                                    }

                                }
                            }


                        }
                    }
                }
            };

            try {
                // The entity name is ApplicationContext.formCategory, so the query searches the
                // same category as the current form.
                String entityName = ApplicationContext.formCategory;

                JSONObject body = new JSONObject();

                JSONArray attributes = new JSONArray();

                JSONObject equipModJsonObject = new JSONObject();
                equipModJsonObject.put("name", "equipment_equipmentModel");
                equipModJsonObject.put("value", inspectionFormEquipment.getEquipmentModel());
                equipModJsonObject.put("type", "STRING");
                equipModJsonObject.put("condition", "EQ");
                equipModJsonObject.put("criteriaCondition", "and");
                attributes.put(equipModJsonObject);

                JSONObject equipmentSerialJsonObject = new JSONObject();
                equipmentSerialJsonObject.put("name", "equipment_equipmentSerial");
                equipmentSerialJsonObject.put("value", inspectionFormEquipment.getEquipmentSerial());
                equipmentSerialJsonObject.put("type", "STRING");
                equipmentSerialJsonObject.put("condition", "EQ");
                equipmentSerialJsonObject.put("criteriaCondition", "and");
                attributes.put(equipmentSerialJsonObject);

                String mfgLocationCode = null;

                if (inspectionFormEquipment.getExtension() != null) {
                    if (inspectionFormEquipment.getExtension().getExtn03Value() != null) {
                        mfgLocationCode = inspectionFormEquipment.getExtension().getExtn03Value();
                    }

                }

                String mfgName = null;

                // Resolve the manufacturing location name from its code
                if (mfgLocationCode != null && !mfgLocationCode.trim().equals("")) {
                    List<CatalogItem> mfgLocationTypeList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");

                    if (mfgLocationTypeList != null && mfgLocationTypeList.size() > 0) {
                        int size = mfgLocationTypeList.get(0).getCatalogEntryCaches().size();
                        for (int i = 0; i < size; i++) {
                            if (mfgLocationTypeList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(mfgLocationCode)) {
                                mfgName = mfgLocationTypeList.get(0).getCatalogEntryCaches().get(i).getEntryName();
                                break;
                            }
                        }

                    }
                }

                // A location with no catalog name is sent as an empty name, so the attribute list
                // always has four entries.
                JSONObject mfgLocationNameJSONObject = new JSONObject();
                mfgLocationNameJSONObject.put("name", "equipment_MFGLocationName");
                if (mfgName != null) {
                    mfgLocationNameJSONObject.put("value", mfgName);
                } else {
                    mfgLocationNameJSONObject.put("value", "");
                }
                mfgLocationNameJSONObject.put("type", "STRING");
                mfgLocationNameJSONObject.put("condition", "EQ");
                mfgLocationNameJSONObject.put("criteriaCondition", "and");
                attributes.put(mfgLocationNameJSONObject);


                JSONObject masterIDJSONObject = new JSONObject();
                masterIDJSONObject.put("name", "master_Id");
                masterIDJSONObject.put("value", inspectionForm.getId());
                masterIDJSONObject.put("type", "");
                masterIDJSONObject.put("condition", "EQN");
                masterIDJSONObject.put("criteriaCondition", "and");
                attributes.put(masterIDJSONObject);

                // The body is paged with pageIndex 1 and pageSize 0, and passes through
                // getSupportedJson before it goes into the bundle.
                body.put("entityName", entityName);
                body.put("pageIndex", 1);
                body.put("pageSize", 0);
                body.put("attributes", attributes);
                jsonString = body.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String supported = MainActivity.getMainActivityInstance().getSupportedJson(jsonString);
            boolean connected = MainActivity.getMainActivityInstance().connectedToInternet();
            if (connected) {
                Bundle b = new Bundle();
                b.putString("JSON_STRING", supported);
                new GetInspectionTypeAsyncTaskPost(MainActivity.getInstance(), b, inspectionTypeListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        }


    }

    // When every listed inspection has the current type, appends an entry for the paired inspection type
    public String addOtherInspectionToList(String homeListsString) {

        // A parse error returns the input string unchanged.
        try {
            Gson gson = new Gson();
            HomeList[] homeLists = gson.fromJson(homeListsString, HomeList[].class);

            List<HomeList> homeListArrayList = new ArrayList<HomeList>();

            if (homeLists != null && homeLists.length > 0) {
                for (int i = 0; i < homeLists.length; i++) {
                    homeListArrayList.add(homeLists[i]);
                }
            }

            boolean exists = false;

            for (int i = 0; i < homeListArrayList.size(); i++) {

                Attributes[] attrs = homeListArrayList.get(i).getAttributes();
                String inspectionType = "";
                for (int j = 0; j < attrs.length; j++) {
                    String name = attrs[j].getName();
                    String value = attrs[j].getValue();
                    switch (name) {
                        case "master_InspectionType":
                            inspectionType = value;
                            break;
                        case "master_InspectionTypeName":
                            break;
                    }
                }

                // Example: a CUSTOMER_DELIVERY form with a list holding only CUSTOMER_DELIVERY
                // rows finds no other type, so an ARRIVAL_CONDITION row named from the catalog is
                // appended. A list that already contains another type is only serialized again.
                if (!inspectionForm.getInspectionType().equalsIgnoreCase(inspectionType)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {

                ArrayList<CatalogEntryCaches> singleCatalogEntries = new ArrayList<>();


                List<CatalogItem> inspectionTypeList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

                if (inspectionTypeList != null && inspectionTypeList.size() != 0) {
                    singleCatalogEntries.addAll(inspectionTypeList.get(0).getCatalogEntryCaches());
                }

                // The added row carries only the type code and type name attributes. When no
                // catalog entry pairs with the form's type, both values stay null.
                HomeList homeList = new HomeList();
                Attributes[] attributesList = new Attributes[2];
                Attributes inspectionTypeAttrs = new Attributes();
                Attributes inspectionTypeNameAttrs = new Attributes();
                inspectionTypeAttrs.setName("master_InspectionType");
                inspectionTypeNameAttrs.setName("master_InspectionTypeName");
                int size = singleCatalogEntries.size();
                for (int i = 0; i < size; i++) {
                    if (inspectionForm.getInspectionType() != null &&
                            inspectionForm.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY") &&
                            singleCatalogEntries.get(i).getEntryCode().equals("ARRIVAL_CONDITION")) {

                        inspectionTypeAttrs.setValue("ARRIVAL_CONDITION");
                        inspectionTypeNameAttrs.setValue(singleCatalogEntries.get(i).getEntryName());
                        break;
                    } else if (inspectionForm.getInspectionType() != null &&
                            inspectionForm.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION") &&
                            singleCatalogEntries.get(i).getEntryCode().equals("CUSTOMER_DELIVERY")) {

                        inspectionTypeAttrs.setValue("CUSTOMER_DELIVERY");
                        inspectionTypeNameAttrs.setValue(singleCatalogEntries.get(i).getEntryName());
                        break;
                    }

                }

                attributesList[0] = inspectionTypeAttrs;
                attributesList[1] = inspectionTypeNameAttrs;
                homeList.setAttributes(attributesList);

                homeListArrayList.add(homeList);
            }

            homeListsString = new Gson().toJson(homeListArrayList);

            return homeListsString;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return homeListsString;
    }


    /**
     * Brings the first equipment in line with the lookup result, then reruns the
     * related-inspection query when that feature is on. With a result but no form, a minimal form
     * holding only the typed serial is created.
     */
    public void checkForRelatedInspection(ModelDomain[] modelDomains) {
        try {
            if (modelDomains != null) {
                if (inspectionForm == null) {
                    inspectionForm = new InspectionForm();
                    List<InspectionFormEquipment> inspectionEquipments = new ArrayList<>();
                    InspectionFormEquipment inspectionFormEquipment = new InspectionFormEquipment();
                    inspectionFormEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                    inspectionEquipments.add(inspectionFormEquipment);
                    inspectionForm.setInspectionEquipments(inspectionEquipments);
                } else {
                    // A missing equipment list or first equipment is created, so the serial, model
                    // and location can always be set.
                    if (inspectionForm.getInspectionEquipments() == null) {
                        inspectionForm.setInspectionEquipments(new ArrayList<InspectionFormEquipment>());
                    }

                    if (inspectionForm.getInspectionEquipments().isEmpty() || inspectionForm.getInspectionEquipments().get(0) == null) {
                        inspectionForm.getInspectionEquipments().add(new InspectionFormEquipment());
                    }

                    // The returned serial and model replace the stored ones. Then the
                    // mfgLocationCode attribute, if present, and extension slot 03 take
                    // manufactureLocationCode.
                    inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(modelDomains[0].getInspectionEquipments()[0].getEquipmentSerial());

                    inspectionForm.getInspectionEquipments().get(0).setEquipmentModel(modelDomains[0].getInspectionEquipments()[0].getEquipmentModel());

                    for (int i = 0; inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes() != null && i < inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().size(); i++) {
                        if (inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeCode().equals("mfgLocationCode")) {
                            inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().get(i).setAttributeValue(manufactureLocationCode);
                            break;
                        }
                    }

                    if (inspectionForm.getInspectionEquipments().get(0).getExtension() == null) {
                        inspectionForm.getInspectionEquipments().get(0).setExtension(new Extension());
                    }

                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Code("mfgLocationCode");
                    // Slot 03 receives the manufacture location code itself.
                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Value(manufactureLocationCode);
                }
            } else {
                // With no result, the typed serial stays and the model is cleared, so a failed
                // lookup does not leave the earlier serial's model in place.
                inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                inspectionForm.getInspectionEquipments().get(0).setEquipmentModel("");
            }

            AccessControlManager accessControlManager = AccessControlManager.getInstance();
            InspectionSpecs.getInstance();
            if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                checkForOtherInspectionType(inspectionForm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the missing-serial report dialog: a file picker, an optional email for dealers, a
     * brand spinner filled from the BUNDLE_KEY_BRANDS preference, and a model field. Submit marks
     * each missing input, and sends only after a successful upload that also passes
     * isClientSideValidation.
     */
    public void showAddAttachmentDialog() {

        dialog = new Dialog(MainActivity.getInstance());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.add_attachment_layout);

        typeFace = Typeface.createFromAsset(MainActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        TextView dialogCloseIcon = (TextView) dialog.findViewById(R.id.dialogCloseIcon);
        dialogCloseIcon.setTypeface(typeFace);

        TextView emailTxt, modelTxt, brandTxt, executeServicesLabel;
        final EditText emailEditTxt, modelEditTxt;
        Button btnFindAttachmentButton, btnSaveButton, closeButton;
        final LinearLayout emailLayout;

        btnFindAttachmentButton = (Button) dialog.findViewById(R.id.btnFindAttachment);
        btnSaveButton = (Button) dialog.findViewById(R.id.btnSubmit);
        closeButton = (Button) dialog.findViewById(R.id.btnClose);

        // tvImageName is bound to this dialog, so the three-argument upload writes into the most
        // recently opened dialog.
        tvImageName = (TextView) dialog.findViewById(R.id.tvImageName);

        emailLayout = (LinearLayout) dialog.findViewById(R.id.ll_email);
        emailTxt = (TextView) dialog.findViewById(R.id.emailTxt);
        emailEditTxt = (EditText) dialog.findViewById(R.id.emailEditTxt);
        brandTxt = (TextView) dialog.findViewById(R.id.brandTxt);
        rmsBrandSpinner = (Spinner) dialog.findViewById(R.id.brandSpinner);
        final TextView brandSpinnerArrow = (TextView) dialog.findViewById(R.id.brandSpinnerIcon);
        modelTxt = (TextView) dialog.findViewById(R.id.modelTxt);
        final TextView model_et_close_btn, email_et_close_btn;
        model_et_close_btn = (TextView) dialog.findViewById(R.id.model_et_close_btn);
        email_et_close_btn = (TextView) dialog.findViewById(R.id.email_et_close_btn);
        modelEditTxt = (EditText) dialog.findViewById(R.id.modelEditTxt);

        brandSpinnerArrow.setTypeface(typeFace);

        final TextView emailValidation, brandValidation, uploadImgValidation, txtInfoValue;
        emailValidation = (TextView) dialog.findViewById(R.id.emailValidation);
        brandValidation = (TextView) dialog.findViewById(R.id.brandValidation);
        uploadImgValidation = (TextView) dialog.findViewById(R.id.imageValidation);
        txtInfoValue = (TextView) dialog.findViewById(R.id.txtSearchHint);
        executeServicesLabel = (TextView) dialog.findViewById(R.id.insp_edit_attachments);

        String message = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Report_Missing_Serial));
        if( message != null) {
            txtInfoValue.setText(message);
        }
        String executeLabel = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Please_Take_Picture));
        if( executeLabel != null) {
            executeServicesLabel.setText(executeLabel);
        }
        String label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Browse));
        if( label != null) {
            btnFindAttachmentButton.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit));
        if( label != null) {
            btnSaveButton.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Close));
        if( label != null) {
            closeButton.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_DealerMail));
        if( label != null) {
            emailTxt.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.locale_label_brand));
        if( label != null) {
            brandTxt.setText(label);
        }
        label = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.PF_LABEL_MODEL));
        if( label != null) {
            modelTxt.setText(label);
        }

        // Brands come from the cached BUNDLE_KEY_BRANDS preference. Without it, the brand spinner
        // gets no adapter.
        if (CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS") != null) {
            updateBrandListFromServiceCall(CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_BRANDS"));
        }

        String editHint = com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER));

        if (editHint != null) {
            emailEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
            modelEditTxt.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
        }

        brandValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.MSG_CODE_VALID_BRND_REQUIRED), getString(R.string.MSG_VALID_BRND_REQ)));

        emailValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.valid_email_code), getString(R.string.valid_email)));
        uploadImgValidation.setText(com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.Msg_Val_Upload_File), getString(R.string.plz_upload_file)));

        // The picked file returns under request code 10001 and goes to the three-argument upload.
        btnFindAttachmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10001: request code of the image picker result
                startActivityForResult(AttachmentManager.getInstance().getImageAttachment(
                        _activity, false), 10001);
            }
        });
        // A dealer whose email is already known has it prefilled and the email row hidden. A
        // dealer without one sees the row. Other users never see it.
        if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
            if (tvEmailValue.getText() != null && !tvEmailValue.getText().toString().isEmpty()) {
                emailEditTxt.setText(tvEmailValue.getText());
                emailLayout.setVisibility(View.GONE);
            } else {
                emailLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emailLayout.setVisibility(View.GONE);
        }

        btnSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                    if (emailEditTxt.getText() != null && emailEditTxt.getText().toString().isEmpty()) {
                        emailValidation.setVisibility(View.VISIBLE);
                    } else {
                        emailValidation.setVisibility(View.GONE);
                    }
                }
                // Position 0 is the empty header, so only a position above 0 is a real brand.
                if (rmsBrandSpinner.getSelectedItemPosition() > 0) {
                    brandValidation.setVisibility(View.GONE);
                } else {
                    brandValidation.setVisibility(View.VISIBLE);
                }

                if (tvImageName != null && tvImageName.getText() != null && tvImageName.getText().toString().isEmpty()) {
                    uploadImgValidation.setVisibility(View.VISIBLE);
                } else {
                    uploadImgValidation.setVisibility(View.GONE);
                }

                // The markers above are visual only. What gates the send is the upload result
                // here, together with isClientSideValidation below.
                if (inspectionForm != null && uploadFile != null && uploadFile.getGeneratedFileName() != null) {

                    EntityExtension extension;
                    if (inspectionForm.getExtension() != null) {
                        extension = inspectionForm.getExtension();
                    } else {
                        extension = new EntityExtension();
                    }
                    // Sets the form-level report flag to Y and stores the uploaded file's
                    // generated name in slot 05 and its original name in slot 06.
                    extension.setExtn04Value("Y");
                    extension.setExtn05Value(uploadFile.getGeneratedFileName().trim());
                    extension.setExtn06Value(uploadFile.getFileName().trim());

                    if (inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0
                            && inspectionForm.getInspectionEquipments().get(0) != null) {
                        // A typed model replaces the first equipment's model and the model label.
                        if (modelEditTxt.getText() != null && !modelEditTxt.getText().toString().isEmpty()) {
                            inspectionForm.getInspectionEquipments().get(0).setEquipmentModel(modelEditTxt.getText().toString());
                            tvModelNumberValue.setText(modelEditTxt.getText().toString());
                        }

                        // The brand at the spinner's position is stored. Position 0 stores the
                        // empty header code, which isClientSideValidation then rejects.
                        if (rmsBrandSpinner != null && rms_brandCodes != null) {
                            inspectionForm.getInspectionEquipments().get(0).setEquipmentBrand(rms_brandCodes[rmsBrandSpinner.getSelectedItemPosition()]);
                        }
                    }


                    // A dealer's typed email also updates the email field and the requestor
                    // contact, so the dealer email check below can pass.
                    if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                        if (emailEditTxt.getText() != null && !emailEditTxt.getText().toString().isEmpty()) {
                            tvEmailValue.setText(emailEditTxt.getText().toString());
                            if(inspectionForm.getRequestor()!= null && inspectionForm.getRequestor().getRequestorContact() != null) {
                                inspectionForm.getRequestor().getRequestorContact().setEmail(emailEditTxt.getText().toString());
                            }
                        }
                    }

                    inspectionForm.setExtension(extension);
                    if(isClientSideValidation(inspectionForm)) {
                        doReportMissingSerialCall(inspectionForm);
                    }
                }
            }
        });
        dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // A transparent window background lets only the layout's own drawing show around the
        // dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Returns true only when the form has a brand on the first equipment and a generated file
     * name in extension 05, and, for a dealer, a requestor email. Every other path returns false.
     */
    private boolean isClientSideValidation(InspectionForm form) {
        if(form != null && form.getInspectionEquipments() != null && form.getInspectionEquipments().size() > 0 && form.getInspectionEquipments().get(0) != null
                && form.getInspectionEquipments().get(0).getEquipmentBrand() != null
                && !form.getInspectionEquipments().get(0).getEquipmentBrand().isEmpty()
                && form.getExtension() != null && form.getExtension().getExtn05Value() != null
                && !form.getExtension().getExtn05Value().isEmpty()) {

            if (Utils.getInstance().isDealer((AppCompatActivity) getActivity())) {
                return form.getRequestor() != null && form.getRequestor().getRequestorContact() != null
                        && form.getRequestor().getRequestorContact().getEmail() != null
                        && !form.getRequestor().getRequestorContact().getEmail().isEmpty();
            }
            return true;
        }
        return false;
    }
    /**
     * Online, it requests the child entities of the session's company by code and type code and
     * fills the dealer spinner from the reply. Offline, it shows only the form's requestor code.
     * Without a session or company, nothing is loaded.
     */
    private void getDealerCodes() {
        try {
            ChildBEListener serviceCallListener = new ChildBEListener() {
                @Override
                public void onChildBETaskCompleted(MizeResponse mizeResponse) {
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            String businessEntityString = gson.toJson(mizeResponse.getItems());
                            if (businessEntityString != null) {
                                BusinessEntity[] childBusinessEntity = gson.fromJson(businessEntityString, BusinessEntity[].class);
                                handleChildBusinessEntity(childBusinessEntity);
                            }
                        }else {
                            handleFailureData(mizeResponse.getMeta());
                        }
                    }
                }

                @Override
                public void onChildBETaskStarted() {

                }
            };

            UserSessionInfo userSessionInfoObject = CommonUtilities.getInstance().getUserSessionInfo( getActivity() );
            if( userSessionInfoObject != null ) {
                com.selvimex.domain.businessentity.BusinessEntity masterBEObj = userSessionInfoObject.getCompany();
                if( masterBEObj != null && masterBEObj.getTypeCode() != null && masterBEObj.getCode() != null) {
                    Bundle bundleObj = new Bundle();
                    bundleObj.putString("code", masterBEObj.getCode());
                    bundleObj.putString("typeCode", masterBEObj.getTypeCode());
                    if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                        new RetrieveChildBusinessEntity(serviceCallListener).getChildBusinessEntity(getActivity(), bundleObj);
                    } else {
                        if(inspectionForm != null && inspectionForm.getRequestor() != null && inspectionForm.getRequestor().getCode() != null) {
                            String[] expanderTitles = new String[1];
                            expanderTitles[0] = inspectionForm.getRequestor().getCode();

                            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, expanderTitles);
                            dealerCodeSpinner.setAdapter(stringArrayAdapter);
                            dealerCodeSpinner.setSelection(0);
                        }
                    }
                }
            }
        } catch (Exception ex ) {
            ex.printStackTrace();
        }

    }
    /**
     * Joins every message's short description, one per line, into one info dialog. No messages
     * show nothing.
     */
    public void handleFailureData(ResponseMeta responseLoginBase) {
        try {
            if (responseLoginBase != null) {
                if (responseLoginBase.getAppMessages() != null && responseLoginBase.getAppMessages().size() > 0) {
                    String message = "";
                    for (int errorCount = 0; errorCount < responseLoginBase.getAppMessages().size(); errorCount++) {
                        message += responseLoginBase.getAppMessages().get(errorCount).getShortDesc() + "\n";
                    }
                    CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info), message, getActivity().getString(R.string.ok));
                }
            }
        } catch (com.google.gson.JsonSyntaxException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception genericException) {
            genericException.printStackTrace();
        }
    }
    /**
     * Builds each dealer's display text as code, a space and the name, then the city in brackets.
     * Example: code D1, name N, city C gives "D1 N[ C ]". Zero entities change nothing.
     */
    private void handleChildBusinessEntity(com.selvimex.domain.businessentity.BusinessEntity[] childBusinessEntity) {
        if (childBusinessEntity != null ) {
            // With several dealers the arrays get an empty header at 0, and
            // setAdapterForChildBusinessEntity selects the form's dealer.
            if( childBusinessEntity.length > 1 ) {
                childBusinessEntityCodes = new String[childBusinessEntity.length + 1];
                childBusinessEntityTypesCodes = new String[childBusinessEntity.length + 1];
                childBusinessEntityCodesWithNames = new String[childBusinessEntity.length + 1];
                childBusinessEntityCodes[0] = "";
                childBusinessEntityTypesCodes[0] = "";
                String entityName;
                childBusinessEntityCodesWithNames[0] = "";
                for( int count = 0; count < childBusinessEntity.length; count++ ) {
                    entityName = childBusinessEntity[count].getCode();
                    if(childBusinessEntity[count].getIntl() != null && childBusinessEntity[count].getIntl().size() > 0 && childBusinessEntity[count].getIntl().get(0) != null && childBusinessEntity[count].getIntl().get(0).getName() != null && !childBusinessEntity[count].getIntl().get(0).getName().isEmpty()) {
                        entityName = entityName + " " + childBusinessEntity[count].getIntl().get(0).getName();
                    }
                    if(childBusinessEntity[count].getAddresses() != null && childBusinessEntity[count].getAddresses().size() > 0 && childBusinessEntity[count].getAddresses().get(0) != null && childBusinessEntity[count].getAddresses().get(0).getEntityAddress() != null && childBusinessEntity[count].getAddresses().get(0).getEntityAddress().getCity() != null && !childBusinessEntity[count].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
                        entityName = entityName + "[ "+ childBusinessEntity[count].getAddresses().get(0).getEntityAddress().getCity() +" ]";
                    }
                    childBusinessEntityCodesWithNames[count + 1] = entityName;
                    childBusinessEntityCodes[count + 1] = childBusinessEntity[count].getCode();
                    childBusinessEntityTypesCodes[count + 1] = childBusinessEntity[count].getTypeCode();
                }
                setAdapterForChildBusinessEntity();
            } else if( childBusinessEntity.length == 1) {
                // Exactly one dealer: no header. It is selected, its details are loaded, and the
                // spinner is locked with its arrow hidden.
                childBusinessEntityCodes = new String[childBusinessEntity.length];
                childBusinessEntityTypesCodes = new String[childBusinessEntity.length];
                childBusinessEntityCodesWithNames = new String[childBusinessEntity.length];
                String entityName = childBusinessEntity[0].getCode();
                if(childBusinessEntity[0].getIntl() != null && childBusinessEntity[0].getIntl().size() > 0 && childBusinessEntity[0].getIntl().get(0) != null && childBusinessEntity[0].getIntl().get(0).getName() != null && !childBusinessEntity[0].getIntl().get(0).getName().isEmpty()) {
                    entityName = entityName + " " + childBusinessEntity[0].getIntl().get(0).getName();
                }
                if(childBusinessEntity[0].getAddresses() != null && childBusinessEntity[0].getAddresses().size() > 0 && childBusinessEntity[0].getAddresses().get(0) != null && childBusinessEntity[0].getAddresses().get(0).getEntityAddress() != null && childBusinessEntity[0].getAddresses().get(0).getEntityAddress().getCity() != null && !childBusinessEntity[0].getAddresses().get(0).getEntityAddress().getCity().isEmpty()) {
                    entityName = entityName + "[ "+ childBusinessEntity[0].getAddresses().get(0).getEntityAddress().getCity() +" ]";
                }
                childBusinessEntityCodesWithNames[0] = entityName;
                childBusinessEntityCodes[0] = childBusinessEntity[0].getCode();
                childBusinessEntityTypesCodes[0] = childBusinessEntity[0].getTypeCode();

                ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, childBusinessEntityCodesWithNames);
                dealerCodeSpinner.setAdapter(stringArrayAdapter);
                dealerCodeSpinner.setSelection(0);
                getDealerDetails();
                dealerCodeSpinner.setEnabled(false);
                dealerCodeSpinner.setEnabled(false);
                dealerCodeSpinnerArrow.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Selects the row whose code equals the requestor code, ignoring case. No match leaves the
     * first row selected. A form without a requestor throws into the catch after the adapter has
     * been set.
     */
    private void setAdapterForChildBusinessEntity() {
        try {
            if( childBusinessEntityCodes == null || childBusinessEntityCodes.length == 0) {
                childBusinessEntityCodes = new String[1];
                childBusinessEntityTypesCodes[0] = "";
            }
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_layout, childBusinessEntityCodesWithNames);
            dealerCodeSpinner.setAdapter(stringArrayAdapter);
            String code = inspectionForm.getRequestor().getCode();
            if(code != null && childBusinessEntityCodes != null && childBusinessEntityCodes.length > 0) {
                for (int i = 0; i < childBusinessEntityCodes.length; i++) {
                    if (code.equalsIgnoreCase(childBusinessEntityCodes[i])) {
                        dealerCodeSpinner.setSelection(i);
                        break;
                    }
                }
            }
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    } //phone number of the dealer

    /**
     * Method to get the dealer details of the spinner item selected
     */
    private void getDealerDetails() {
        try{
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    Gson gson = new Gson();
                    if (response != null && response.getItems() != null) {
                        String strResponse = gson.toJson(response.getItems());
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            handleDealerDetailsSuccess(strResponse);
                        } else {
                            handleFailureData(response.getMeta());
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int progressValue) {

                }
            };
            // The type code and code are read at the spinner's position. The empty header row
            // gives empty strings, which still pass the null check.
            String typeCode = null;
            String code = null;
            if (dealerCodeSpinner.getSelectedItem() != null && dealerCodeSpinner.getSelectedItem() != "") {
                if(childBusinessEntityTypesCodes != null) {
                    typeCode = childBusinessEntityTypesCodes[dealerCodeSpinner.getSelectedItemPosition()];
                }
                if(childBusinessEntityCodes != null) {
                    code = childBusinessEntityCodes[dealerCodeSpinner.getSelectedItemPosition()];
                }
            }
            // With both codes known and a connection, the entity is fetched, and the success
            // handler redraws the dealer block.
            if(typeCode != null && code != null) {
                Bundle params = new Bundle();
                params.putString("CODE", code);
                params.putString("TYPE_CODE", typeCode);
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    (new GetBusinessEntityAsyncPost((AppCompatActivity) getActivity(), params, listener))
                            .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Method to handle the dealer details retrieved from back end
     * @param strResponse -> String
     */
    private void handleDealerDetailsSuccess(String strResponse){
        Gson gson = new Gson();
        if( strResponse != null) {
            BusinessEntity[] businessEntityInfo = gson.fromJson(strResponse, BusinessEntity[].class);
            if(businessEntityInfo != null && businessEntityInfo.length > 0) {
                BusinessEntity businessEntity = businessEntityInfo[0];
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // Needs a requestor and a first localized name. The name goes into the requestor
                // and becomes the red first line.
                if (businessEntity != null && inspectionForm != null && inspectionForm.getRequestor() != null
                        && businessEntity.getIntl() != null && businessEntity.getIntl().size() > 0
                        && businessEntity.getIntl().get(0).getName() != null) {
                    inspectionForm.getRequestor().setName(businessEntity.getIntl().get(0).getName());
                    String businessName = businessEntity.getIntl().get(0).getName()+"\n";
                    SpannableString str1= new SpannableString(businessName);
                    str1.setSpan(new ForegroundColorSpan(Color.RED),0,businessName.length(), 0);
                    ssb.append(str1);
                    List<BusinessEntityAddress> businessEntityAddressInfo = businessEntity.getAddresses();
                    EntityAddress businessAddress = null;
                    String address1 = "";
                    String address2 = "";
                    String address3 = "";
                    String city = "";
                    String zip = "";
                    String state = "";
                    String country = "";
                    String phone = null;
                    if (businessEntityAddressInfo != null && businessEntity.getAddresses().size() > 0 && businessEntity.getAddresses().get(0) != null &&
                            businessEntity.getAddresses().get(0).getEntityAddress() != null) {
                        businessAddress = businessEntity.getAddresses().get(0).getEntityAddress();
                        if(inspectionForm.getRequestor().getRequestorAddress() == null ) {
                            inspectionForm.getRequestor().setRequestorAddress(new EntityAddress());
                        }
                        // The first address replaces the requestor address, so the empty one
                        // created just above gives way to it. A missing state or country is
                        // replaced by an empty object on the stored address.
                        inspectionForm.getRequestor().setRequestorAddress(businessAddress);
                        if (businessAddress.getAddress1() != null)
                            address1 = businessAddress.getAddress1()+"\n";
                        else
                            address1 = "";
                        if (businessAddress.getAddress2() != null)
                            address2 = businessAddress.getAddress2()+"\n";
                        else
                            address2 = "";
                        if (businessAddress.getAddress3() != null)
                            address3 = businessAddress.getAddress3()+"\n";
                        else
                            address3 = "";
                        // Lines are address1, address2, address3, then "city ," when a state name
                        // exists or "city " when it does not, then the state, the zip with a
                        // newline and the country with a newline. Example: city C, state S, zip Z
                        // gives "C ,S Z\n".
                        if (businessAddress.getCity() != null) {
                            if (businessAddress.getState() != null && businessAddress.getState().getName() != null && !businessAddress.getState().getName().isEmpty())
                                city = businessAddress.getCity() + " ,";
                            else
                                city = businessAddress.getCity() + " ";
                        } else
                            city = "";
                        if (businessAddress.getZip() != null)
                            zip = businessAddress.getZip()+"\n";
                        else
                            zip = "";

                        if(businessAddress.getState() != null) {
                            if(businessAddress.getState().getName() != null)
                                state = businessAddress.getState().getName() + " ";
                            else
                                state = "";
                        } else {
                            State stateInfo = new State();
                            inspectionForm.getRequestor().getRequestorAddress().setState(stateInfo);
                            state = "";
                        }
                        if(businessAddress.getCountry() != null) {
                            if(businessAddress.getCountry().getName() != null)
                                country = businessAddress.getCountry().getName()+"\n";
                            else
                                country = "";
                        } else {
                            Country countryInfo = new Country();
                            inspectionForm.getRequestor().getRequestorAddress().setCountry(countryInfo);
                            country = "";
                        }
                        //Only the first phone number of the dealer is shown
                        if(businessAddress.getAddressPhones() != null && businessAddress.getAddressPhones().size() > 0 &&
                                businessAddress.getAddressPhones().get(0) != null && businessAddress.getAddressPhones().get(0).getPhoneType() != null &&
                                businessAddress.getAddressPhones().get(0).getPhoneValue() != null) {
                            phone = businessAddress.getAddressPhones().get(0).getPhoneValue();
                            tvPhoneNumberValue.setText(phone);
                        }

                    }
                    // The phone shows only when the first phone has both a type and a value.
                    String billingAddress = address1+address2+address3+city+state+zip+country;
                    SpannableString str= new SpannableString(billingAddress);
                    str.setSpan(new ForegroundColorSpan(Color.BLACK),0,billingAddress.length(), 0);
                    ssb.append(str);
                    tvDealerAddressValue.setText(ssb, TextView.BufferType.SPANNABLE);
                }
            }
        }
    }

    /**
     * Method to update the brand adapter's data
     * @param rms_brands_info
     */
    private void updateBrandListFromServiceCall(String rms_brands_info){
        try{
            Gson gson = new Gson();
            // Parses the cached brand JSON. A null result throws into the catch and leaves the
            // spinner without a new adapter.
            BrandItem[] rms_brands = gson.fromJson(rms_brands_info, BrandItem[].class);

            // Index 0 is an empty header and brand i goes to i+1; missing names or codes stay
            // null. Example: brands B1 "One" and B2 "Two" give names "", "One", "Two" and codes
            // "", "B1", "B2".
            rms_brandNames = new String[rms_brands.length + 1];//plus one for header
            rms_brandCodes = new String[rms_brands.length + 1];//plus one for header
            rms_brandNames[0] = "";
            rms_brandCodes[0] = "";

            for (int iLoop = 0; iLoop < rms_brands.length; iLoop++) {
                if (rms_brands[iLoop] != null) {
                    if (rms_brands[iLoop].getIntls() != null && rms_brands[iLoop].getIntls().length > 0) {
                        if (rms_brands[iLoop].getIntls()[0].getName() != null) {
                            rms_brandNames[iLoop + 1] = rms_brands[iLoop].getIntls()[0].getName();
                        } 
                    }
                    if (rms_brands[iLoop].getCode() != null) {
                        rms_brandCodes[iLoop + 1] = rms_brands[iLoop].getCode();
                    }
                }
            }
            setAdapterForRMSBrandSpinner();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    protected void setAdapterForRMSBrandSpinner() {
        try {

            // Null or empty arrays are replaced by a single empty entry, so the adapter always has
            // at least one row.
            if (rms_brandNames == null || rms_brandNames.length == 0) {
                rms_brandNames = new String[1];
                rms_brandNames[0] = "";
            }

            if (rms_brandCodes == null || rms_brandCodes.length == 0) {
                rms_brandCodes = new String[1];
                rms_brandCodes[0] = "";
            }
            CustomBaseAdapter rmsBrandAdapter = new CustomBaseAdapter((AppCompatActivity)getActivity(), rms_brandNames, false, 0);
            rmsBrandSpinner.setAdapter(rmsBrandAdapter);
        }catch (Exception e){
        }
    }

    /**
     * UI - Method to get attachments
     */
    private void getAttachments(){
        // Every connectivity branch ends in goToPickPhoto. The only thing that stops the picker is
        // a strip already holding 25 or more thumbnails, which shows the limit dialog instead.
        if(imagesLayout != null) {
            if (imagesLayout.getChildCount() < 25) {
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    if (ConnectionManager.getInstance().isWifiEnabled(getActivity())) {
                        goToPickPhoto();
                    } else {
                        if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "DISABLE_CELLULAR_NETWORK_MSG_FOR_ATTACHMENTS")) {
                            goToPickPhoto();
                        } else {
                            if(CommonUtilities.getInstance().isCellularModeON(getActivity())) {
                                goToPickPhoto();
                            } else {
                                goToPickPhoto();
                            }
                        }
                    }
                }else{
                    goToPickPhoto();
                }
            }else{
                CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info),
                        getString(R.string.MAX_ATTACH_LIMIT_MSG)+" 25"+" "+getString(R.string.ATTACHMENTS), getString(R.string.ok));
            }
        }
    }

    /**
     * The chooser's result returns under request code 10.
     */
    private void goToPickPhoto(){
        Intent chooserIntent = AttachmentManager.getInstance().getAttachmentChooserIntent(this.getActivity());
        startActivityForResult(chooserIntent, 10);
    }


    /**
     * Opens the image editor for the given file
     * @param filePath
     */
    private void startEditImageActivity(String filePath, String savePath, int resultCode) {
        // An empty path shows the no-choice toast and starts nothing. The third argument is used
        // as the request code, 1099 at every call here.
        if (TextUtils.isEmpty(filePath)) {
            Toast.makeText(getActivity(), R.string.no_choose, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(getActivity(), EditImageActivity.class);
        intent.putExtra("file_path", filePath);
        intent.putExtra("extra_output", savePath);
        intent.putExtra("intent_uri", filePath);
        startActivityForResult(intent, resultCode);
    }

    /**
     * Uploads an attachment for the strip. Offline nothing happens. On SUCCESS it records a PDI
     * attachment, caches its bytes and adds a thumbnail. The folderName argument receives the file
     * extension at the call sites here.
     */
    public void uploadAttachment(final byte[] imageData, String imageName, String folderName, final List<AccessDetails> accessList){
        System.out.println("attach...filename === "+imageName);
        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            final BitmapUploadListener listener = new BitmapUploadListener() {
                @Override
                public void onBitmapUploadTaskStarted() {
                }

                @Override
                public void OnBitmapUploadTaskCompleted(MizeResponse response) {
                    try {
                        Gson gson = new Gson();
                        if (response != null) {
                            if(response.getMeta() != null && response.getMeta().getStatus() != null) {
                                if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    if(response.getItems() != null) {
                                        String strResponse = gson.toJson(response.getItems());
                                        JSONObject jsonPObject = new JSONArray(strResponse).getJSONObject(0);
                                        MZUploadFile item = new Gson().fromJson(jsonPObject.toString(), MZUploadFile.class);

                                        // The attachment's url is the generated name, and its
                                        // shown name is the original name with the generated
                                        // extension. Example: "photo" with generated "g7.png" is
                                        // named "photo.png".
                                        ProductAttachment attachment = new ProductAttachment();
                                        EntityAttachment eAttachment = new EntityAttachment();
                                        eAttachment.setType("PDI");
                                        eAttachment.setUrl(item.getGeneratedFileName());
                                        String fileExtension = FilenameUtils.getExtension(item.getGeneratedFileName());
                                        String generatedFileName = imageName+"."+fileExtension;
                                        eAttachment.setName(generatedFileName);
                                        System.out.println("attach...uploaded filename === "+imageName);
                                        // The working list is updated and set back on the form, so
                                        // the next save includes the new attachment.
                                        attachments.add(eAttachment);
                                        if(inspectionForm != null) {
                                            inspectionForm.setAttachments(attachments);
                                        }

                                        // The bytes are cached under the encoded generated name,
                                        // which is the name the thumbnail's click handler opens.
                                        String uploadGenFile = CommonUtilities.getInstance().getEncodedFileName(item.getGeneratedFileName());
                                        System.out.println("attach...uploadGenFile filename === "+uploadGenFile);
                                        bitmapManager.copyInputStreamToFile((AppCompatActivity)getActivity(), imageData, uploadGenFile);
                                        //Add bitmap to layout
                                        addBitMap(imageData, eAttachment.getName(), item.getGeneratedFileName(), null);
                                    }
                                } else {
                                    handleFailureData(response.getMeta());
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.UPLOAD_FAILURE_MSG, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            bitmapManager.uploadBitmap((AppCompatActivity)getActivity(), imageData, imageName, folderName, listener);
        }
    }




	/**
	 * Adds one thumbnail to the strip: a frame holding the preview, a delete icon and a play
	 * overlay. The preview is a square one fifth of the screen width; 1080 pixels give 216. Null
	 * bytes count as "corrupt" and fall to the default image.
	 */
	public void addBitMap(byte[] imgBytes, String attName, String imgUrl,Long attId)
	{
		try
		{
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int imgWidthHalf = width/5;

			FrameLayout layout = new FrameLayout(getActivity());
			LayoutParams lp = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(lp);

			ImageView imageView = new ImageView(getActivity());
			LayoutParams imageViewParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			imageViewParams.setMargins(20, 20, 0, 20);
			imageView.setLayoutParams(imageViewParams);
			imageView.getLayoutParams().width = imgWidthHalf;
			imageView.getLayoutParams().height = imgWidthHalf;
			imageView.requestLayout();

			FrameLayout frameLayouttemp = new FrameLayout(getActivity());
			LayoutParams frameLayoutempParams = new LayoutParams(
					200,
					200);
			frameLayoutempParams.gravity = Gravity.CENTER;
			frameLayouttemp.setLayoutParams(frameLayoutempParams);

			TextView textViewtemp = new TextView(getActivity());
			textViewtemp.setText(getActivity().getString(R.string.PLAY_IMAGE));
			textViewtemp.setTypeface(typeFace);
			textViewtemp.setTextSize(30);
			textViewtemp.setPadding(10, 10, 10, 10);
			textViewtemp.setGravity(Gravity.CENTER);
			textViewtemp.setTextColor(Color.WHITE);
			textViewtemp.setAlpha(0.8f);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			textViewtemp.setLayoutParams(params);
			frameLayouttemp.addView(textViewtemp);
			frameLayouttemp.setVisibility(View.GONE);


			// The type comes from the url's extension. Example: "g7.pdf" shows the PDF icon.
			// Unknown extensions, including "corrupt", get the default image, tagged so that a tap
			// can tell it apart.
			final String fileExtn = imgBytes == null ? "corrupt" : getFileExtension(imgUrl);
			if (fileExtn.equalsIgnoreCase("png") || fileExtn.equalsIgnoreCase("jpg") || fileExtn.equalsIgnoreCase("jpeg") ||
					fileExtn.equalsIgnoreCase("gif") || fileExtn.equalsIgnoreCase("bmp")) {

				// Image bytes are decoded with a 240 by 240 bound and scaled to a 200 by 200
				// thumbnail.
				Bitmap image = BitmapManager.bytesToBitMap(imgBytes, 240, 240);
				Bitmap thumbnail = Bitmap.createScaledBitmap(image, 200, 200, true);
				imageView.setImageBitmap(thumbnail);

				imageView.setImageBitmap(thumbnail);


			} else if (fileExtn.equalsIgnoreCase("txt") || fileExtn.equalsIgnoreCase("log")) {

				imageView.setImageResource(R.drawable.registration_txt2);


			} else if (fileExtn.equalsIgnoreCase("docx") || fileExtn.equalsIgnoreCase("doc")) {

				imageView.setImageResource(R.drawable.registration_dox2);


			} else if (fileExtn.equalsIgnoreCase("pdf")) {

				imageView.setImageResource(R.drawable.registration_pdf2);

			} else if (fileExtn.equalsIgnoreCase("xlsx") || fileExtn.equalsIgnoreCase("xls")) {

				imageView.setImageResource(R.drawable.registration_xls2);

			} else if (fileExtn.equalsIgnoreCase("css")) {

				imageView.setImageResource(R.drawable.registration_css2);

			} else if (fileExtn.equalsIgnoreCase("xml")) {

				imageView.setImageResource(R.drawable.registration_xml2);

			} else if (fileExtn.equalsIgnoreCase("mp4") || fileExtn.equalsIgnoreCase("vob") || fileExtn.equalsIgnoreCase("mkv") || fileExtn.equalsIgnoreCase("FLV") || fileExtn.equalsIgnoreCase("3gp") || fileExtn.equalsIgnoreCase("avi") || fileExtn.equalsIgnoreCase("3g2")) {
				// Video thumbnails are read from the app's files folder under the url name. Video
				// tiles, and mov tiles with their flat colour, also show the play overlay.
				imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(getActivity().getFilesDir().getPath().toString() + "/" + imgUrl, MediaStore.Images.Thumbnails.MICRO_KIND));
				frameLayouttemp.setVisibility(View.VISIBLE);
			} else if (fileExtn.equalsIgnoreCase("mov")) {
				imageView.setBackgroundColor(Color.rgb(132, 112, 255));
				frameLayouttemp.setVisibility(View.VISIBLE);

			} else if (fileExtn.equalsIgnoreCase("ppt") || fileExtn.equalsIgnoreCase("pptx") || fileExtn.equalsIgnoreCase("pptm")) {
				imageView.setImageResource(R.drawable.registration_ppt);
			} else {
				imageView.setImageResource(R.drawable.default_img);
				imageView.setTag(R.drawable.default_img);
			}

			// Every tap ends by showing the tapped file's name under the strip.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// open in webview

					if(showInWebView) {
						if (fileExtn.equalsIgnoreCase("mp4") || fileExtn.equalsIgnoreCase("vob") || fileExtn.equalsIgnoreCase("mkv") ||
								fileExtn.equalsIgnoreCase("FLV") || fileExtn.equalsIgnoreCase("3gp") || fileExtn.equalsIgnoreCase("avi")
								|| fileExtn.equalsIgnoreCase("mov") || fileExtn.equalsIgnoreCase("3g2")) {
							if (imageView.getTag() != null && ((Integer)imageView.getTag()).intValue() == R.drawable.default_img) {
								if(fileExtn.equalsIgnoreCase("corrupt")){
									Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.MSG_CORRUPTED_FILE), Toast.LENGTH_SHORT).show();
								}
								else{
									Toast.makeText(getActivity(), com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(((AppCompatActivity) getActivity()),R.string.LOCALE_MSG_UNSUPPORTED_FILE,R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();

								}
							} else {
								String fName = CommonUtilities.getInstance().getEncodedFileName(imgUrl);
								ViewProjector.getInstance().openFile(fName, (AppCompatActivity) getActivity());
							}
						} else {
							ViewProjector.getInstance().showInWebView(attName, imgUrl, (AppCompatActivity) getActivity());
						}
					}
					else{
						// A default-image tile shows the corrupted-file toast for null bytes and
						// the unsupported-file toast for other types. Any other tile opens the
						// cached file by its encoded name.
						if (v.getTag() != null && ((Integer)v.getTag()).intValue() == R.drawable.default_img) {
							if(fileExtn.equalsIgnoreCase("corrupt")){
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.MSG_CORRUPTED_FILE), Toast.LENGTH_SHORT).show();
							}
							else{
								Toast.makeText(getActivity(), com.selvimex.androidutils.localization.LocalizationHelper.getInstance().getLocaleString(((AppCompatActivity) getActivity()),R.string.LOCALE_MSG_UNSUPPORTED_FILE,R.string.MSG_UNSUPPORTED_FILE), Toast.LENGTH_SHORT).show();

							}

						} else {
							String fName = CommonUtilities.getInstance().getEncodedFileName(imgUrl);
							ViewProjector.getInstance().openFile(fName, (AppCompatActivity) getActivity());
						}
					}
					attachmentName.setText(attName);
					attachmentName.setVisibility(View.VISIBLE);
				}
			});


			FrameLayout frameLayout = new FrameLayout(getActivity());
			LayoutParams frameLayoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			frameLayoutParams.gravity = Gravity.RIGHT;
			frameLayout.setLayoutParams(frameLayoutParams);


			TextView textView = new TextView(getActivity());
			textView.setText(getActivity().getString(R.string.CLOSE_IMAGE));
			textView.setTypeface(typeFace);
			textView.setTextSize(20);
			textView.setTextColor(Color.RED);
			textView.setGravity(Gravity.RIGHT);
			FrameLayout.LayoutParams txtParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
			textView.setLayoutParams(txtParams);
			textView.setTag(imgUrl);

			frameLayout.addView(textView);

			// Pending forms hide the delete icon, so their attachments cannot be removed here.
			if(inspectionForm!=null && inspectionForm.getInspectionStatus()!=null && inspectionForm.getInspectionStatus().equalsIgnoreCase("Pending")){
				frameLayout.setVisibility(View.GONE);
			}
			else{
				frameLayout.setVisibility(View.VISIBLE);
			}
			// The delete icon carries the url as its tag. After confirmation, the first attachment
			// with that url is removed from the working list and the tile is removed from the
			// strip.
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String tempUrl = v.getTag().toString();
					final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
					String yesBtnStr = getActivity().getResources().getString(R.string.yes);
					String noStr = getActivity().getResources().getString(R.string.cancel);

					alertDialog.setCancelable(false);
					alertDialog.setMessage(getActivity().getResources().getString(R.string.CONFIRM_DEL_MSG));
					alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, yesBtnStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									alertDialog.dismiss();

									// If the shown name belongs to the removed attachment, the
									// name label is cleared and hidden too.
									if(attachments!=null && attachments.size()>0){
										for(int i=0; i<attachments.size();i++){
											if(tempUrl.equals(attachments.get(i).getUrl())){
												if(attachmentName.getText()!=null && attachmentName.getText().toString().trim().equalsIgnoreCase(attachments.get(i).getName())){
													attachmentName.setText("");
													attachmentName.setVisibility(View.GONE);
												}
												attachments.remove(i);
												break;
											}
										}
									}
									deleteImage(layout);
								}
							});
					alertDialog.setButton(
							android.app.AlertDialog.BUTTON_NEGATIVE, noStr,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									alertDialog.dismiss();
								}
							});
					alertDialog.show();
				}
			});


			layout.addView(imageView);
			layout.addView(frameLayout);
			layout.addView(frameLayouttemp);
			imagesLayout.addView(layout);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Asks before picking over mobile data; Yes opens the picker. The filePath argument is not
	 * used.
	 */
	private void showCellularNetworkDialog(final String filePath) {
		final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();

		alertDialog.setTitle(getActivity().getResources().getString(R.string.str_mobile_data_alert_title));
		alertDialog.setMessage(getActivity().getResources().getString(R.string.str_mobile_data_alert));
		alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goToPickPhoto();
					}
				});
		alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});


			alertDialog.show();
	}

	/**
	 * Text after the last dot. No dot, or a dot only at index 0, gives "". Example: "a.b.jpg"
	 * gives "jpg" and ".hidden" gives "". A null url throws.
	 */
	public static String getFileExtension(String url){
		if (url.lastIndexOf(".") == -1 || url.lastIndexOf(".") == 0) {
			return "";
		} else {
			return url.substring(url.lastIndexOf(".") + 1);
		}
	}

	/**
	 * Fetches a camera or video file and uploads it when its size is below 50; larger files get
	 * the size warning.
	 */
	private void fetchAttachment(Uri fileToUpload){
		AttachmentManager.getInstance().fetchAttachment(((AppCompatActivity) getActivity()),fileToUpload, new AttachmentListener() {
			@Override
			public void onAttachmentFetchingStarted() {

			}

			@Override
			public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
				if(attachmentDetails.getFileSize()< 50.0F){
					uploadAttachment(attachmentDetails.getBytes(),attachmentDetails.getFileName(),attachmentDetails.getFileExtension(),attachmentDetails.getAccessDetails());
				}else {
					Utils.getInstance().showAttachmentSizeWarning(((AppCompatActivity) getActivity()),attachmentDetails.getFileSize());
				}
			}
		});

	}

	/**
	 * Removes a tile from the strip; the working list is handled by the caller.
	 */
	private void deleteImage(FrameLayout frameLayout) {
		if(imagesLayout!=null) {
			imagesLayout.removeView(frameLayout);
		}

	}

	/**
	 * Resets the helper's image map before the download, so copyAttachments sees only this form's
	 * files. The listener copies whatever the map holds, whatever the download's outcome.
	 */
	private void downloadAttachments() {

		Bundle data = new Bundle();
		data.putString("typeOfAttachment", "PDI");
		InspDownloadImageHelper.getInstance().setmMapImages(new HashMap<>());
		AsyncTaskListener listener = new AsyncTaskListener() {
			@Override
			public void OnTaskCompleted(MizeResponse output) {
				copyAttachments();
			}

			@Override
			public void OnTaskInProgress(int values) {
			}

			@Override
			public void OnTaskStarted() {
			}
		};
		InspDownloadAttachmentsAsyncTaskPost saveEntityAsyncTaskPost = new InspDownloadAttachmentsAsyncTaskPost(((AppCompatActivity) getActivity()), data, listener);
		saveEntityAsyncTaskPost.execute(new Void[0]);
	}

	/**
	 * Writes each downloaded byte array to a file named by its key, then draws the strip with
	 * setData. Any exception is swallowed silently.
	 */
	public void copyAttachments(){
		try{
			Map<String, byte[]> attachments = InspDownloadImageHelper.getInstance().getmMapImages();
			if(attachments!=null){
				for (Map.Entry<String, byte[]> entry : attachments.entrySet()) {
					if(entry!=null && entry.getKey()!=null && entry.getValue()!=null) {
						bitmapManager.copyInputStreamToFile((AppCompatActivity)getActivity(),entry.getValue(), entry.getKey());
					}
				}

			}
			setData();
		}catch(Exception e){}

	}

	/**
	 * For each PDI attachment, images are loaded from the local cache and re-encoded as JPEG at
	 * quality 100 for the thumbnail. Non-image types get a tile showing their type icon.
	 */
	private void setData(){

		try {
			if ( inspectionForm!=null && inspectionForm.getAttachments() != null &&
					inspectionForm.getAttachments().size() > 0) {
				for (int i = 0; i < inspectionForm.getAttachments().size(); i++) {
					// Only attachments of type PDI are drawn. A null type throws into the catch
					// and stops the loop.
					if( inspectionForm.getAttachments().get(i).getType().equalsIgnoreCase("PDI")){
						String extn = FileUtils.getExtension(inspectionForm.getAttachments().get(i).getUrl());
						boolean imgType = false;
						// The name shown under the strip is that of the first list entry, set only
						// when that entry is PDI.
						if (i == 0) {
							attachmentName.setText(inspectionForm.getAttachments().get(0).getName());
							attachmentName.setVisibility(View.VISIBLE);
						}

						if (extn.equalsIgnoreCase("png") || extn.equalsIgnoreCase("jpg") || extn.equalsIgnoreCase("jpeg") ||
								extn.equalsIgnoreCase("gif") || extn.equalsIgnoreCase("bmp"))
						{
							imgType = true;
						}


						// An image missing from the cache still gets a tile when it has a name,
						// url and id. Null bytes make it the default tile.
						if (imgType) {
							Bitmap bm = bitmapManager.getAttachment((AppCompatActivity) getActivity(), inspectionForm.getAttachments().get(i).getUrl());
							if (bm!=null) {
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								addBitMap(stream.toByteArray(),
										inspectionForm.getAttachments().get(i).getName(),
										inspectionForm.getAttachments().get(i).getUrl(),
										inspectionForm.getAttachments().get(i).getId());
							}else if(bm==null && inspectionForm.getAttachments().get(i).getName()!=null && inspectionForm.getAttachments().get(i).getUrl()!=null &&
									inspectionForm.getAttachments().get(i).getId()!=null){
								addBitMap(null,
										inspectionForm.getAttachments().get(i).getName(),
										inspectionForm.getAttachments().get(i).getUrl(),
										inspectionForm.getAttachments().get(i).getId());
							}
						}
						else {
							// Non-images get a 10-byte placeholder, so addBitMap does not treat
							// them as corrupt and picks an icon from the url's extension.
							byte[] b = new byte[10];

								addBitMap(b,
										inspectionForm.getAttachments().get(i).getName(),
										inspectionForm.getAttachments().get(i).getUrl(),
										inspectionForm.getAttachments().get(i).getId());

						}

					}
				}
			}else{
				attachmentName.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void handleUOMSpinnerForSmartCheck() {
		// Name matching ignores case and stops at the first match. With the catalog arrays, index
		// 0 is the empty entry, so a match is at 1 or higher.
		int engineHoursIndex = -1;
		for(int i = 0; i < uomNames.length; i++) {
			if(uomNames[i].equalsIgnoreCase("Engine Hours")) {
				engineHoursIndex = i;
				break;
			}
		}
		// leave the spinner untouched when there is no engine hours unit
		if (engineHoursIndex == -1) {
			return;
		}
		// The spinner and its arrow are locked, so SmartCheck forms keep Engine Hours.
		unitOfMeasureSpinner.setSelection(engineHoursIndex);
		unitOfMeasureSpinner.setEnabled(false);
		unitOfMeasureSpinner.setClickable(false);
		unitOfMeasureSpinnerArrow.setClickable(false);
	}

	/**
	 * True only for a non-null form whose type equals SmartCheck, ignoring case.
	 */
	private boolean isSmartCheck(InspectionForm inspection) {
		return inspection != null &&
				inspection.getInspectionType() != null &&
				inspection.getInspectionType().equalsIgnoreCase("SmartCheck");
	}

	/**
	 * Shows the BrandConnectStatus catalog name for the code and tints the label from
	 * BrandConnectStatusColor. An empty code hides the label. A code with no catalog name leaves
	 * the label as it was.
	 */
	private void setBrandConnectStatus(String statusCode) {
		try {
			if (statusCode != null && !statusCode.isEmpty()) {
				String brandConnectStatusValue = CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(), "BrandConnectStatus", statusCode);
				if (brandConnectStatusValue != null) {
					tvBrandConnectStatusValue.setVisibility(View.VISIBLE);
					tvBrandConnectStatusValue.setText(brandConnectStatusValue);
					// The colour lookup uses the same status code in a second catalog.
					changeBGColor( CatalogUtils.getInstance().getNameFromCatalog(MainActivity.getInstance(), "BrandConnectStatusColor", statusCode));
				}
			} else {
				tvBrandConnectStatusValue.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The catalog stores colours without "#". Example: "FF0000" becomes "#FF0000". Only caller is
	 * setBrandConnectStatus, whose catch logs an invalid code or a background that is not a
	 * GradientDrawable.
	 */
	private void changeBGColor(String colorHexCode) {
		if(colorHexCode != null && !colorHexCode.isEmpty()) {
			int color = Color.parseColor("#" + colorHexCode);
			GradientDrawable drawable = (GradientDrawable) tvBrandConnectStatusValue.getBackground();
			drawable.setColor(color);
		}
	}



	/**
	 * Empty overrides: this screen does nothing for these two parent hooks.
	 */
	public void updateUI() {

	}

	@Override
	public void getCountries() {

	}
}
