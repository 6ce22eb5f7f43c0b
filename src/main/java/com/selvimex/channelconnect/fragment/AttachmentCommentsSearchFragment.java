/*
 * Lets the user pick an entity type, enter, look up or scan a record number, check it with the
 * server, and then either open the entity activity screen or load that record's attachments and
 * comments. Two chained cross-reference requests fill the entity-type spinner. The chosen item
 * fills a shared model that drives the lookup screen, the number check and the attachment fetch. A
 * successful check stores global attributes and a status on the hosting activity singleton.
 * Attachment loading downloads the files and then switches the activity to the add-attachment
 * fragment or the result fragment.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.XrefCatalogAdapter;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.AttachmentAndCommentsEntityModel;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.channelconnect.asynctaskpost.AttachmentAndCommentsTask;
import com.selvimex.channelconnect.asynctaskpost.AttachmentAndCommentsTaskListener;
import com.selvimex.channelconnect.asynctaskpost.CheckProductNumber;
import com.selvimex.channelconnect.asynctaskpost.CheckProductNumberTaskListener;
import com.selvimex.channelconnect.asynctaskpost.GlobalAttachmentDownloadAsyncTaskPost;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.attachmentandcomments.GlobalAttributes;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.entityactivity.fragments.EASearchResultFragment;
import com.selvimex.entityxref.EntityXrefAsynchTask;
import com.selvimex.entityxref.EntityXrefListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.web.MizeAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both task-listener interfaces so that CheckProductNumber and
 * AttachmentAndCommentsTask report back here. The started and progress callbacks are empty, and
 * only the completed callbacks move the flow on. Views and resources are reached through
 * GlobalAttachmentsCommentsActivity.getInstance() rather than getActivity(), so that singleton
 * must be alive while this fragment runs.
 */
public class AttachmentCommentsSearchFragment extends Fragment
		implements CheckProductNumberTaskListener, AttachmentAndCommentsTaskListener {

	EditText edt_product_reg_number;
	TextView txt_product_reg_number_Search_img;
	TextView txt_product_reg_number_scanner;
	Button button_search;
	private TextView text_clear_serial;
	TextView txt_entity_type_img, txt_entity_type;
	Spinner spinner_entity_type;
	String[] str_array_entity_type;
	LinearLayout ll_entity_type_spinner;
	/**
	 * Downloaded attachment bytes, keyed by file name with "%20" turned into spaces. A second file
	 * with the same name replaces the first. Being a HashMap, its iteration order is not download
	 * order.
	 */
	public Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();
	TextView productRequestId;
	private BitmapManager bitmapManager;
	private MizeResponse<ProductRegistration> mizeResponse;

	/**
	 * Holds what the spinner selection set up: the API entity name, the lookup JSON asset, the
	 * sidebar name and image, and an optional audit-trail attributes name.
	 * setAttachmentsAndCommentsEntityModel rewrites all five fields together, so nothing from an
	 * earlier type is left behind.
	 */
	AttachmentAndCommentsEntityModel attachmentAndCommentsEntityModel;
	/**
	 * Insertion-ordered, so the list built in onCreateView follows the order of the put calls:
	 * registration, support, claim.
	 */
	public Map<String, String> entityTypeMap = new LinkedHashMap<String, String>();
	public Typeface typeface_images;
	/**
	 * The list the spinner adapter shows. Spinner positions index it directly, and index 0 holds
	 * the empty-name, empty-code placeholder inserted after each fetch. After filtering it points
	 * at the filtered list, and in global activity mode at the activity list.
	 */
	List<EntityXRefResult> entityXRefResultsList;
	/**
	 * Entity types returned by the EntityActivity cross-reference query. They become the spinner
	 * list in global activity mode, or the set of codes removed from the attachment types
	 * otherwise.
	 */
	List<EntityXRefResult> entityActivityXRefResultsList;
	List<EntityXRefResult> entityXRefResultsListFiltered;

	/**
	 * gets the file extension
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getFileExtension(String fileName) {
		// Returns the text after the last dot. For example, "scan.photo.JPG" gives "JPG" with its
		// case kept. "README" and ".hidden" give "", the latter because its last dot is at index
		// 0, and "file." gives "" because the substring starts at the end.
		String ext = "";
		if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
			ext = fileName.substring(fileName.lastIndexOf(".") + 1);

		return ext;
	}

	/**
	 * Inflates the layout, wires every control, starts the spinner fetch and returns the view. The
	 * spinner has no adapter until the cross-reference callbacks run.
	 */
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		final View view = inflator.inflate(R.layout.attachment_comments_search, container, false);
		// The icon font is applied to the search, clear, scanner and entity-type TextViews, so
		// their text renders as glyphs from ccmize.ttf.
		typeface_images = Typeface.createFromAsset(GlobalAttachmentsCommentsActivity.getInstance().getAssets(),
				"fonts/ccmize.ttf");

		// When IS_FROM_SO is true and both entityCode and entityType are present, the arguments
		// are forwarded straight to EASearchResultFragment. The rest of this method still runs and
		// builds the view.
		if (getArguments() != null && getArguments().getBoolean("IS_FROM_SO")
				&& getArguments().getString("entityCode") != null && getArguments().getString("entityType") != null) {
			GlobalAttachmentsCommentsActivity.getInstance().moveToFragment(new EASearchResultFragment(),
					getArguments());
		}
		
		attachmentAndCommentsEntityModel = new AttachmentAndCommentsEntityModel();
		// One BitmapManager per view creation, used later for downloads and file copies.
		bitmapManager=new BitmapManager(this.getActivity());

		edt_product_reg_number = (EditText) view.findViewById(R.id.edt_product_reg_number);
		txt_product_reg_number_Search_img = (TextView) view.findViewById(R.id.txt_product_reg_number_Search);
		txt_entity_type_img = (TextView) view.findViewById(R.id.txt_entity_type_img);
		txt_entity_type = (TextView) view.findViewById(R.id.txt_entity_type);

		button_search = (Button) view.findViewById(R.id.button_search);

		CXBranding.getInstance().setButtonColor(GlobalAttachmentsCommentsActivity.getInstance(), button_search);
		spinner_entity_type = (Spinner) view.findViewById(R.id.spinner_entity_type);
		ll_entity_type_spinner = (LinearLayout) view.findViewById(R.id.ll_entity_type_spinner);

		txt_product_reg_number_Search_img.setTypeface(typeface_images);
		text_clear_serial = (TextView) view.findViewById(R.id.ttf_clear_edt_serial);
		text_clear_serial.setTypeface(typeface_images);

		txt_entity_type_img.setTypeface(typeface_images);
		productRequestId = (TextView) view.findViewById(R.id.productRequestId);

		txt_product_reg_number_scanner = (TextView) view.findViewById(R.id.txt_product_reg_number_scanner);
		txt_product_reg_number_scanner.setTypeface(typeface_images);
		// Title choice: "Activity" in global activity mode, which needs both the
		// ENABLE_GLOBAL_ACTIVITY feature and the IS_FROM_GLOBAL_ACTIVITY argument; otherwise the
		// localized attachments label, or else the English fallback.
		if(AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "ENABLE_GLOBAL_ACTIVITY") && getArguments()!=null && getArguments().getBoolean("IS_FROM_GLOBAL_ACTIVITY")){
			GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText("Activity");
			
		}else if (LocalizationHelper.getInstance().getLabelDisplayValue(
				GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_ATTACHMENTS_COMMENTS)) != null) {
			GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title
					.setText(LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
							.getInstance().getResources().getString(R.string.LABEL_ATTACHMENTS_COMMENTS)));
		} else {
			GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText("Attachments & Comments");
		}

		// The back arrow is shown as a cross icon and finishes the whole hosting activity, not
		// just this fragment.
		GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img
				.setText(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.icon_cross));
		GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GlobalAttachmentsCommentsActivity.getInstance().finish();
			}
		});

		// Builds "Choose" plus the display name of each of the three types whose feature is both
		// included and allowed. For example, with only SB_WARRANTY granted the list becomes
		// ["Choose", "Warranty Claim"].
		List<String> entitytypeList = new ArrayList<String>();
		entitytypeList.add("Choose");

		entityTypeMap.put("ProductRegistration", "Product Registration");
		entityTypeMap.put("ProductSupport", "Product Support");
		entityTypeMap.put("Claim", "Warranty Claim");

		String key = null;
		String value = null;
		for (Entry<String, String> entry : entityTypeMap.entrySet()) {
			key = entry.getKey();
			value = entry.getValue();

			if (key.equalsIgnoreCase("ProductRegistration") && AccessControlManager.getInstance()
					.isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "SB_REGISTRATION")
					&& AccessControlManager.getInstance().isAccessAllowed(GlobalAttachmentsCommentsActivity.getInstance(),
							"SB_REGISTRATION", null, null)) {
				entitytypeList.add(value);
			} else if (key.equalsIgnoreCase("ProductSupport") && AccessControlManager.getInstance()
					.isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "SB_SUPPORT")
					&& AccessControlManager.getInstance().isAccessAllowed(GlobalAttachmentsCommentsActivity.getInstance(),
							"SB_SUPPORT", null, null)) {
				entitytypeList.add(value);
			} else if (key.equalsIgnoreCase("Claim") && AccessControlManager.getInstance()
					.isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "SB_WARRANTY")
					&& AccessControlManager.getInstance().isAccessAllowed(GlobalAttachmentsCommentsActivity.getInstance(),
							"SB_WARRANTY", null, null)) {
				entitytypeList.add(value);
			}

		}

		// Starts the chained cross-reference requests that fill the spinner;
		// getEntityActivityTypeSpinnerValues sets their order.
		getEntityActivityTypeSpinnerValues();

		// The search icon opens the lookup screen for the selected type. getProductNumbers
		// launches nothing until a known type has filled the model.
		txt_product_reg_number_Search_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getProductNumbers();
			}
		});

		// Checks the typed number with the server for the selected entity type. The answer comes
		// back in onCheckProductNumberTaskCompleted.
		button_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				checkProductNumber(edt_product_reg_number.getText().toString(),
						attachmentAndCommentsEntityModel.getEntityTypeName());
			}
		});

		// Tapping anywhere on the spinner row opens the spinner's drop-down.
		ll_entity_type_spinner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				spinner_entity_type.performClick();
			}
		});

		// Each selection rewrites the model and the number label. The label is first reset to the
		// product ID text, then replaced per type. Position 0 is the placeholder, whose "" code
		// matches no case and reaches default, which clears the model so that search and lookup
		// are refused.
		spinner_entity_type.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int spinnerPosition, long arg3) {
				if (LocalizationHelper.getInstance().getLabelDisplayValue(
						GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_PRODUCT_ID)) != null) {
					productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
							GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_PRODUCT_ID)));
				}
				else{
					productRequestId.setText("Product ID");
				}
				String entitytype = null;
				if (entityXRefResultsList != null && entityXRefResultsList.size() > 0
						&& entityXRefResultsList.size() >= spinnerPosition
						&& entityXRefResultsList.get(spinnerPosition) != null) {
					entitytype = entityXRefResultsList.get(spinnerPosition).getCode();
				}
				if (entitytype != null) {
					// Codes are matched case-sensitively. The API name can differ from the spinner
					// code: "Return" sends "PartsReturn", "ReturnRequest" sends "SupportRequest",
					// "Order" sends "PurchaseOrder" and "customer" sends "CustomerBusinessEntity".
					switch (entitytype) {
					case "Return":
						setAttachmentsAndCommentsEntityModel("PartsReturn", "lookup_search_parts_order.json",
								"Parts Return", getResources().getString(R.string.sb_parts_order), null);
						// Every case uses the same pattern: the localized label replaces the text
						// when LocalizationHelper returns one, otherwise an English fallback is
						// shown.
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_PARTS_RETURN)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources()
											.getString(R.string.LABEL_PARTS_RETURN)));
						}
						else{
							productRequestId.setText("Return #");
						}
						
						
						break;
					case "PartsSupport":
						setAttachmentsAndCommentsEntityModel("PartsSupport",
								"lookup_search_product_support.json", "Parts Support",
								getResources().getString(R.string.sb_support), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources()
											.getString(R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT)));
						}
						else{
							productRequestId.setText("Request #");
						}
						
						break;
					case "ReturnRequest":
						setAttachmentsAndCommentsEntityModel("SupportRequest",
								"lookup_search_product_support.json", "Return Request",
								getResources().getString(R.string.sb_parts_order), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(
								GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LOCAL_LABEL_RETURN_REQUEST)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LOCAL_LABEL_RETURN_REQUEST)));
						}
						else{
							productRequestId.setText("Return Request");
						}
						
						break;
					case "InspectionForm":
						setAttachmentsAndCommentsEntityModel("InspectionForm",
								"lookup_search_inspection.json", "Inspection",
								getResources().getString(R.string.sb_inspection), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(
								GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.Label_Inspection)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.Label_Inspection)));
						}
						else{
							productRequestId.setText("Inspection #");
						}
						break;
					case "PDI":
						setAttachmentsAndCommentsEntityModel("PDI", "lookup_search_pdi.json", "PDI",
								getResources().getString(R.string.sb_inspection), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(
								GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_PDI)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_PDI)));
						}
						else{
							productRequestId.setText("PDI #");
						}
						break;
					case "ProductRegistration":
						// Only registration, support and claim pass an audit-trail attributes
						// name; every other case passes null.
						setAttachmentsAndCommentsEntityModel("ProductRegistration",
								"lookup_search_product_reg_numbers.json", "Registration",
								getResources().getString(R.string.sb_registration), "ProductRegistration_AuditTrail");
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_PRODUCT_REGISTRATION_ID)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_PRODUCT_REGISTRATION_ID)));
						}
						else{
							productRequestId.setText("Product Registration ID");
						}
						
						break;
					case "ProductSupport":
						setAttachmentsAndCommentsEntityModel("ProductSupport",
								"lookup_search_product_support.json", "Support",
								getResources().getString(R.string.sb_support), "ProductSupport_AuditTrail");
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_SUPPORT_REQUEST_ID)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_SUPPORT_REQUEST_ID)));
						}
						else{
							productRequestId.setText("Support Request ID");
						}
						
						break;
					case "Claim":
						setAttachmentsAndCommentsEntityModel("Claim", "lookup_search_product_support.json",
								"Warranty Claim", getResources().getString(R.string.sb_warranty), "WarrantyClaim_AuditTrail");
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_WARRANTY_CLAIM_ID)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_WARRANTY_CLAIM_ID)));
						}
						else{
							productRequestId.setText("Warranty Claim ID");
						}
						
						break;
					case "CampaignDefinition":
						setAttachmentsAndCommentsEntityModel("CampaignDefinition", "lookup_search_campaign.json",
								"Campaign Job", getResources().getString(R.string.sb_campaign), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_COMPAIGN_JOB)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_COMPAIGN_JOB)));
						}
						else{
							productRequestId.setText("Job #");
						}
						
						break;
					case "CampaignRequest":
						setAttachmentsAndCommentsEntityModel("CampaignRequest", "lookup_search_campaign.json",
								"Campaign Request", getResources().getString(R.string.sb_campaign), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_COMPAIGN_REQUEST)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_COMPAIGN_REQUEST)));
						}
						else{
							productRequestId.setText("Campaign Request #");
						}
						
						break;	
					case "SupplierClaim":
						setAttachmentsAndCommentsEntityModel("SupplierClaim",
								"lookup_search_product_support.json", "Supplier Claims",
								getResources().getString(R.string.sb_warranty), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_CLAIM)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_CLAIM)));
						}
						else{
							productRequestId.setText("Claim #");
						}
						
						break;
					case "ServiceQuote":
						setAttachmentsAndCommentsEntityModel("ServiceQuote",
								"lookup_search_service_quote.json", "Service Quote",
								getResources().getString(R.string.sb_service_quote), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_SERVICE_QUOTE)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_SERVICE_QUOTE)));
						}
						else{
							productRequestId.setText("Quote #");
						}
						
						break;
					case "ServicePlan":
						setAttachmentsAndCommentsEntityModel("ServicePlan", "lookup_search_service_plan.json",
								"Service Plan", getResources().getString(R.string.sb_plans), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_SERVICE_PLAN)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_SERVICE_PLAN)));
						}
						else{
							productRequestId.setText("Plan #");
						}
						
						break;
					case "ServiceOrder":
						setAttachmentsAndCommentsEntityModel("ServiceOrder",
								"lookup_search_product_support.json", "Service Order",
								getResources().getString(R.string.sb_service_order), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_SERVICE_ORDER)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_SERVICE_ORDER)));
						}
						else{
							productRequestId.setText("SO #");
						}
						
						break;
					case "Order":
						setAttachmentsAndCommentsEntityModel("PurchaseOrder",
								"lookup_search_parts_order.json", "Parts Order",
								getResources().getString(R.string.sb_parts_order), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LABEL_PARTS_ORDER)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_PARTS_ORDER)));
						}
						else{
							productRequestId.setText("Order #");
						}
						
						break;
					case "Trade-InRequest":
						setAttachmentsAndCommentsEntityModel("Trade-InRequest",
								"lookup_search_trade_in_request.json", "Trade-In Request",
								getResources().getString(R.string.sb_support), null);
						// Trade-in is the one type whose label has no localized lookup.
						productRequestId.setText("Request #");
						break;
					// The lowercase "customer" code is turned back into "customer" for
					// EASearchResultFragment later, matched through the sidebar name "Customer".
					case "customer":
						setAttachmentsAndCommentsEntityModel("CustomerBusinessEntity",
								"lookup_search_customer_no_info.json", "Customer",
								getResources().getString(R.string.sb_customer360), null);
						if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity
								.getInstance().getResources().getString(R.string.LOCALE_LABEL_CUST_REF)) != null) {
							productRequestId.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
									GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CUST_REF)));
						}
						else{
							productRequestId.setText("Customer #");
						}
						
						break;
					default: // unknown entity type clears the model
						setAttachmentsAndCommentsEntityModel(null, null, null, null,null);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Empties the field; the TextWatcher then hides this icon again.
		text_clear_serial.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_product_reg_number.setText("");
			}
		});

		edt_product_reg_number.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows only while the field has text.
				if (s.length() > 0) {
					text_clear_serial.setVisibility(View.VISIBLE);

				} else {
					text_clear_serial.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Opens the scanner under request code 1006. onActivityResult writes the scanned text into
		// the field.
		txt_product_reg_number_scanner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GlobalAttachmentsCommentsActivity.getInstance(), CameraTestActivity.class);
				startActivityForResult(intent, 1006);

			}
		});
		// Applied after all views are bound, overriding layout text only where a translation
		// exists.
		displayLocalLabels();

		// Declares a menu so that onPrepareOptionsMenu is called, where the menu is cleared.
		setHasOptionsMenu(true);

		return view;
	}

	/**
	 * The second request in the chain, fetching the entity types allowed for attachments and
	 * comments. It is only called from the activity-type callback, so the activity list is already
	 * stored when this callback filters against it.
	 */
	private void getEntityTypeSpinnerValues() {
		EntityXrefListener entityXrefListener = new EntityXrefListener() {

			@Override
			public void onEntityXrefCompleted(List<EntityXRefResult> entityXRefResults) {

				entityXRefResultsList = entityXRefResults;

				if (entityXRefResultsList != null) {
					EntityXRefResult entityXRefResultDefault = new EntityXRefResult();
					entityXRefResultDefault.setName("");
					entityXRefResultDefault.setCode("");
					// The placeholder lines spinner position 0 up with "nothing chosen", and the
					// filter loops skip it by starting at index 1.
					entityXRefResultsList.add(0, entityXRefResultDefault);
				}

				setAdapterForEntitySpinnerAttachmentComments();

			}

			@Override
			public void onEntityXrefCompleted(MizeResponse mizeResponse) {

			}
		};

		EntityXRef entityXRef = null;
		String url = null;
		String JSON_STRING = null;

		// Request parameters are the criteria as Gson JSON under "entityXRef" and, when the
		// RETRIEVE_XREF property exists, the service URL under "service_url".
		Bundle params = new Bundle();
		entityXRef = getPostDataForEntityTypeXref();
		if (entityXRef != null) {
			JSON_STRING = new Gson().toJson(entityXRef);
			params.putString("entityXRef", JSON_STRING);

			Properties properties = new Properties();
			// try-with-resources closes the properties stream. An IOException is only logged, and
			// the request is still sent without a service_url.
			try (InputStream inputStream = ServiceManager.getInstance()
					.loadPropertiesFile(GlobalAttachmentsCommentsActivity.getInstance(), "android_utils_services")) {
				properties.load(inputStream);
				if (properties.get("RETRIEVE_XREF") != null) {
					url = properties.get("RETRIEVE_XREF").toString();
					params.putString("service_url", url);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			EntityXrefAsynchTask task = new EntityXrefAsynchTask(entityXrefListener);
			task.processEntityXrefRequest(GlobalAttachmentsCommentsActivity.getInstance(), params);
		}
	}

	/**
	 * The first request in the chain, fetching the EntityActivity types. In global activity mode
	 * its list becomes the spinner content directly; otherwise its callback starts the
	 * attachment-type request, so both lists exist before filtering.
	 */
	private void getEntityActivityTypeSpinnerValues() {
		EntityXrefListener entityXrefListener = new EntityXrefListener() {

			@Override
			public void onEntityXrefCompleted(List<EntityXRefResult> entityXRefResults) {

				entityActivityXRefResultsList = entityXRefResults;

				if (entityActivityXRefResultsList != null) {
					EntityXRefResult entityXRefResultDefault = new EntityXRefResult();
					entityXRefResultDefault.setName("");
					entityXRefResultDefault.setCode("");
					entityActivityXRefResultsList.add(0, entityXRefResultDefault);
				}
				if (getArguments() != null && getArguments().getBoolean("IS_FROM_GLOBAL_ACTIVITY")) {
					setAdapterForEntitySpinnerActivity();
				} else {
					getEntityTypeSpinnerValues();
				}

			}

			@Override
			public void onEntityXrefCompleted(MizeResponse mizeResponse) {

			}
		};

		EntityXRef entityXRef = null;
		String url = null;
		String JSON_STRING = null;

		Bundle params = new Bundle();
		entityXRef = getPostDataForEntityActivityTypeXref();
		if (entityXRef != null) {
			JSON_STRING = new Gson().toJson(entityXRef);
			params.putString("entityXRef", JSON_STRING);

			Properties properties = new Properties();
			try (InputStream inputStream = ServiceManager.getInstance()
					.loadPropertiesFile(GlobalAttachmentsCommentsActivity.getInstance(), "android_utils_services")) {
				properties.load(inputStream);
				if (properties.get("RETRIEVE_XREF") != null) {
					url = properties.get("RETRIEVE_XREF").toString();
					params.putString("service_url", url);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			EntityXrefAsynchTask task = new EntityXrefAsynchTask(entityXrefListener);
			task.processEntityXrefRequest(GlobalAttachmentsCommentsActivity.getInstance(), params);
		}
	}

	/**
	 * Removes from the attachment types every code that also appears among the activity types,
	 * compared case-insensitively with both placeholders skipped. It then re-adds one placeholder
	 * and binds the adapter. Example: attachment [placeholder, Claim, PDI, Order] and activity
	 * [placeholder, order] give [placeholder, Claim, PDI]. If either list is null or empty, the
	 * unfiltered list is bound.
	 */
	private void setAdapterForEntitySpinnerAttachmentComments() {
		// Recreated on each call, so a repeated callback does not stack duplicates.
		entityXRefResultsListFiltered = new ArrayList<EntityXRefResult>();
		boolean found = false;
		if (entityXRefResultsList != null && entityXRefResultsList.size() > 0 && entityActivityXRefResultsList != null
				&& entityActivityXRefResultsList.size() > 0) {
			// keep only the entity types that are not already activity types
			for (int i = 1; i < entityXRefResultsList.size(); i++) {
				// Reset for each outer item; the inner loop stops at the first match.
				found = false;

				for (int j = 1; j < entityActivityXRefResultsList.size(); j++) {
					if (entityXRefResultsList.get(i) != null && entityXRefResultsList.get(i).getCode() != null
							&& entityActivityXRefResultsList.get(j) != null
							&& entityActivityXRefResultsList.get(j).getCode() != null
							&& entityXRefResultsList.get(i).getCode()
									.equalsIgnoreCase(entityActivityXRefResultsList.get(j).getCode())) {
						found = true;
						break;
					}
				}
				if (!found)
					entityXRefResultsListFiltered.add(entityXRefResultsList.get(i));
			}

			if (entityXRefResultsListFiltered != null) {
				EntityXRefResult entityXRefResultDefault = new EntityXRefResult();
				entityXRefResultDefault.setName("");
				entityXRefResultDefault.setCode("");
				entityXRefResultsListFiltered.add(0, entityXRefResultDefault);
				// From here on, spinner positions refer to the filtered list, which onItemSelected
				// and onAttachmentAndCommentsTaskCompleted both index.
				entityXRefResultsList = entityXRefResultsListFiltered;
			}
		}

		XrefCatalogAdapter spinnerCountAdapter = new XrefCatalogAdapter(GlobalAttachmentsCommentsActivity.getInstance(),
				entityXRefResultsList);
		spinner_entity_type.setAdapter(spinnerCountAdapter);

	}

	/**
	 * Criteria for the activity-type query: EntityType catalog entries filtered by
	 * EntityXRefCriteriaType = EntityActivity, with allCatalog off.
	 */
	public EntityXRef getPostDataForEntityActivityTypeXref() {

		EntityXRef entityXRef = new EntityXRef();
		entityXRef.setAllCatalog(false);
		entityXRef.setType("EntityType");
		List<EntityXRefCriteria> entityXRefCriterias = new ArrayList<EntityXRefCriteria>();
		;
		EntityXRefCriteria entityXRefCriteria = new EntityXRefCriteria();
		entityXRefCriteria.setType("EntityXRefCriteriaType");
		entityXRefCriteria.setValue("EntityActivity");

		entityXRefCriterias.add(entityXRefCriteria);
		entityXRef.setCriteriaList(entityXRefCriterias);

		return entityXRef;
	}

	private void setAdapterForEntitySpinner() {
		XrefCatalogAdapter spinnerCountAdapter = new XrefCatalogAdapter(GlobalAttachmentsCommentsActivity.getInstance(),
				entityXRefResultsList);
		spinner_entity_type.setAdapter(spinnerCountAdapter);

	}

	private void setAdapterForEntitySpinnerActivity() {
		// Makes the activity list the spinner list, so later lookups by spinner position read
		// activity codes.
		entityXRefResultsList = entityActivityXRefResultsList;
		XrefCatalogAdapter spinnerCountAdapter = new XrefCatalogAdapter(GlobalAttachmentsCommentsActivity.getInstance(),
				entityXRefResultsList);
		spinner_entity_type.setAdapter(spinnerCountAdapter);

	}

	/**
	 * Criteria for the attachment-type query: Roles with the literal "{USERGROUPS}" value plus
	 * EntityXRefCriteriaType = AttachComment, with allCatalog off.
	 */
	public EntityXRef getPostDataForEntityTypeXref() {

		EntityXRef entityXRef = new EntityXRef();
		entityXRef.setAllCatalog(false);
		entityXRef.setType("EntityType");
		List<EntityXRefCriteria> entityXRefCriterias = new ArrayList<EntityXRefCriteria>();
		;
		EntityXRefCriteria entityXRefCriteria = new EntityXRefCriteria();
		entityXRefCriteria.setType("Roles");
		entityXRefCriteria.setValue("{USERGROUPS}");

		entityXRefCriterias.add(entityXRefCriteria);

		EntityXRefCriteria entityXRefCriteriaWO = new EntityXRefCriteria();
		entityXRefCriteriaWO.setType("EntityXRefCriteriaType");
		entityXRefCriteriaWO.setValue("AttachComment");

		entityXRefCriterias.add(entityXRefCriteriaWO);

		entityXRef.setCriteriaList(entityXRefCriterias);

		return entityXRef;
	}

	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clears the menu each time it is prepared, so no option items show while this fragment is
		// displayed.
		menu.clear();
	}

	/* labels */
	public void displayLocalLabels() {

		// Only the entity-type label and the search button text are localized here; without a
		// translation the layout text stays.
		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_ENTITY_TYPE)) != null) {
			txt_entity_type.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_ENTITY_TYPE)));
		}

		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_SEARCH)) != null) {
			button_search.setText(LocalizationHelper.getInstance().getLabelDisplayValue(
					GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_SEARCH)));
		}

	}

	/**
	 * @param entityTypeName
	 *            - entity type name send to the API
	 * @param jsonEntityTypeName
	 *            - entity json file type
	 */
	public void setAttachmentsAndCommentsEntityModel(String entityTypeName, String jsonEntityTypeName,
			String selectedSBName, String selectedSBImage,String selectedAttributesName) {
		// Passing all nulls clears the model completely, which the default selection case relies
		// on.
		attachmentAndCommentsEntityModel.setAttributesEntityName(selectedAttributesName);
		attachmentAndCommentsEntityModel.setEntityTypeName(entityTypeName);
		attachmentAndCommentsEntityModel.setJsonEntityTypeName(jsonEntityTypeName);
		attachmentAndCommentsEntityModel.setSelectedSBImage(selectedSBImage);
		attachmentAndCommentsEntityModel.setSelectedSBName(selectedSBName);
	}

	/**
	 * Sends the number to CheckProductNumber only when the value is non-empty, the model has an
	 * entity name, entityName is non-null and a real spinner item (position above 0) is selected.
	 * Otherwise an Info dialog reports validation errors and nothing is sent. The model's entity
	 * name goes out as displayReference.
	 */
	public void checkProductNumber(String value, String entityName) {

		if (value != null && !value.equalsIgnoreCase("") && attachmentAndCommentsEntityModel.getEntityTypeName() != null
				&& entityName != null  && spinner_entity_type.getSelectedItemPosition()>0 ) {
			CheckProductNumber checkProductNumber = new CheckProductNumber();

			Bundle params = new Bundle();

			params.putString("value", value);
			params.putString("entityName", entityName);
			params.putString("displayReference", attachmentAndCommentsEntityModel.getEntityTypeName());

			checkProductNumber.checkProductNumber(GlobalAttachmentsCommentsActivity.getInstance(), params, this);
		} else {
			CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), null, "Info",
					"There are validation errors. Please review and make changes.", "Ok");
		}
	}

	/**
	 * Builds a CONTAINS search on the field text for the model's entity and opens
	 * LookupSearchResultDisplayActivity under request code 1234. The Intent is always built, but
	 * it is started only when all four model fields are set, so with no type selected the tap does
	 * nothing.
	 */
	protected void getProductNumbers() {
		SearchRequest searchRequest = new SearchRequest();
		List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
		SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();

		searchRequestAttribute.setName("search_text");
		searchRequestAttribute.setValue(edt_product_reg_number.getText().toString());
		searchRequestAttribute.setCondition("CONTAINS");
		attributes.add(searchRequestAttribute);

		searchRequest.setAttributes(attributes);
		searchRequest.setEntityName(attachmentAndCommentsEntityModel.getEntityTypeName());

		Intent intent = new Intent(GlobalAttachmentsCommentsActivity.getInstance(),
				LookupSearchResultDisplayActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("type_of_search", "lookup_search");
		bundle.putString("dbName", "ProductNumber.db");

		bundle.putString("search_request", new Gson().toJson(searchRequest));

		// json_name carries what getJsonFromLoaddedAssets returns for the model's lookup file
		// name.
		bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(GlobalAttachmentsCommentsActivity.getInstance(),
				attachmentAndCommentsEntityModel.getJsonEntityTypeName()));
		bundle.putString("sb_img_font", attachmentAndCommentsEntityModel.getSelectedSBImage());
		bundle.putString("sb_name", attachmentAndCommentsEntityModel.getSelectedSBName());
		intent.putExtras(bundle);

		if (attachmentAndCommentsEntityModel.getEntityTypeName() != null
				&& attachmentAndCommentsEntityModel.getJsonEntityTypeName() != null
				&& attachmentAndCommentsEntityModel.getSelectedSBName() != null
				&& attachmentAndCommentsEntityModel.getSelectedSBImage() != null) {
			startActivityForResult(intent, 1234);
		}
	}

	/**
	 * Handles two results. Code 1234 from the lookup screen parses item_selected as a HomeList and
	 * fills the field through setSerialSelectionUpdate. Code 1006 from the scanner writes
	 * barcodeString on success, or toasts the failure text on cancel; the scanner branch ignores a
	 * null Intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {

			HomeList itemSelected = null;
			String itemSelectedString = data.getStringExtra("item_selected");

			itemSelected = new Gson().fromJson(itemSelectedString, HomeList.class);

			setSerialSelectionUpdate(itemSelected);
		}

		if (requestCode == 1006 && null != data) {
			if (resultCode == Activity.RESULT_OK) {
				String set = data.getStringExtra("barcodeString");
				edt_product_reg_number.setText(set);

			} else if (resultCode == Activity.RESULT_CANCELED) {
				String set = data.getStringExtra("failure");
				Toast.makeText(SupportSpecs.getInstance().getActivityInstance(), set, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Requests attachments and comments for the id and the model's entity name. An empty id or an
	 * unselected type sends nothing. The answer arrives in onAttachmentAndCommentsTaskCompleted.
	 */
	public void getAttachmentAndComments(String id) {
		if (id != null && !id.equalsIgnoreCase("") && attachmentAndCommentsEntityModel.getEntityTypeName() != null) {

			AttachmentAndCommentsTask attachmentAndCommentsTask = new AttachmentAndCommentsTask(
					AttachmentCommentsSearchFragment.this);

			Bundle params = new Bundle();

			params.putString("id", id);
			params.putString("entityName", attachmentAndCommentsEntityModel.getEntityTypeName());
			attachmentAndCommentsTask.getAttachmentAndComments(GlobalAttachmentsCommentsActivity.getInstance(), params);
		}
	}

	/**
	 * Set by setSerialSelectionUpdate from the last lookup pick. masterCode equals the text the
	 * field showed after that pick, so the navigation bundle can tell whether the field still
	 * holds it.
	 */
	private String masterId = null;
	private String masterCode = null;

	/**
	 * Reads id and code from the picked item's attributes. Any of the four code keys sets code,
	 * and a later one in the array replaces an earlier one. Example: master_Id "42" and
	 * master_Number "PR-7" give masterId "42", masterCode "PR-7" and field "PR-7". With only
	 * master_Id "42", both the field and masterCode become "42".
	 */
	public void setSerialSelectionUpdate(HomeList itemSelected) {

		String id = "";
		String key_name, key_value;
		String code="";

		Attributes[] attribute = itemSelected.getAttributes();

		for (int i = 0; i < attribute.length; i++) {

			key_name = attribute[i].getName();
			key_value = attribute[i].getValue();

			switch (key_name) {
			case "master_Id":
				id = key_value;
				break;

			case "master_EntityCode":
				code = key_value;
				break;	
				
			case "master_Number":
				code = key_value;
				break;
				
			case "master_Code":
				code = key_value;
				break;
				
			case "master_InspectionCode":
				code = key_value;
				break;
				
			default:
				break;
			}

		}
		masterId = id;
		masterCode = code.equalsIgnoreCase("") ? id : code;
		edt_product_reg_number.setText(code);
		if(code.equalsIgnoreCase("")){
			edt_product_reg_number.setText(id);	
		}
		

	}//setSerialSelectionUpdate

	@Override
	public void onPause() {
		// Hides the soft keyboard whenever the fragment pauses, such as when the lookup or scanner
		// screen opens.
		super.onPause();
		CommonUtilities.getInstance();
		CommonUtilities.hideSoftKeyboard(GlobalAttachmentsCommentsActivity.getInstance());
	}

	@Override
	public void onCheckProductNumberTaskStarted() {

	}

	@Override
	public void onCheckProductNumberTaskProgress(int progress) {

	}

	/**
	 * On a SUCCESS status the items are round-tripped through Gson into GlobalAttributes[]. The
	 * whole array is stored on the activity, and only the first record's attributes are scanned
	 * for a status name. A null or non-SUCCESS response goes to handleServiceFailure.
	 */
	@Override
	public void onCheckProductNumberTaskCompleted(MizeResponse mizeResponse) {
		if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
				&& mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
			if (mizeResponse.getItems() != null) {
				String master_ = new Gson().toJson(mizeResponse.getItems());
				String key_name, key_value;
				if (master_ != null) {
					GlobalAttributes[] globalAttribute = new Gson().fromJson(master_, GlobalAttributes[].class);
					GlobalAttachmentsCommentsActivity.getInstance().setGlobalAttributes(globalAttribute);

					if (globalAttribute != null && globalAttribute.length > 0) {
						Attributes[] attribute = globalAttribute[0].getAttributes();

						for (int i = 0; i < attribute.length; i++) {

							key_name = attribute[i].getName();
							key_value = attribute[i].getValue();

							// Each matching status key with a non-null value overwrites
							// statusCode, so the last one in attribute order wins. If none match,
							// statusCode keeps whatever the activity held before.
							switch (key_name) {

							case "master_StatusCodeName":
								if (key_value != null)
									GlobalAttachmentsCommentsActivity.getInstance().statusCode = key_value;
								break;
							case "master_EntityStatusName":
								if (key_value != null)
									GlobalAttachmentsCommentsActivity.getInstance().statusCode = key_value;
								break;
							case "master_InspectionStatusName":
								if (key_value != null)
									GlobalAttachmentsCommentsActivity.getInstance().statusCode = key_value;
							case "master_StatusName":
								if (key_value != null)
									GlobalAttachmentsCommentsActivity.getInstance().statusCode = key_value;
								break;
							case "master_Status":
								if (key_value != null)
									GlobalAttachmentsCommentsActivity.getInstance().statusCode = key_value;
								break;
							case "master_EntityStatus":
								if (key_value != null)
									GlobalAttachmentsCommentsActivity.getInstance().statusCode = key_value;
								break;
							default:
								break;
							}

						}
					}

				}
			}
			
			
			// After a successful check, global activity mode hands the selection to
			// EASearchResultFragment. Otherwise attachments and comments are fetched. The entityId
			// is masterId, sent only while the field still shows the number picked on the lookup
			// screen; a number that is typed or scanned sends no entityId.
			if(AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(), "ENABLE_GLOBAL_ACTIVITY") && getArguments()!=null && getArguments().getBoolean("IS_FROM_GLOBAL_ACTIVITY")){
				Bundle bundle = new Bundle();
				// The spinner's "customer" code was mapped to the API name CustomerBusinessEntity.
				// The activity screen gets "customer" again, recognized through the sidebar name
				// "Customer".
				if(attachmentAndCommentsEntityModel!= null &&  attachmentAndCommentsEntityModel.getSelectedSBName()!= null && 
						attachmentAndCommentsEntityModel.getSelectedSBName().equalsIgnoreCase("Customer")){
				bundle.putString("entityType", "customer");	
			}else{
				bundle.putString("entityType", attachmentAndCommentsEntityModel.getEntityTypeName());
			}
				bundle.putString("entityId",
						edt_product_reg_number.getText().toString().equals(masterCode) ? masterId : null);
				// The field text as shown, whether it was picked, typed or scanned.
				bundle.putString("entityCode", edt_product_reg_number.getText().toString());
				// The status set from this response above, or an earlier value if this response
				// had no status key.
				bundle.putString("entityStatus", GlobalAttachmentsCommentsActivity.getInstance().statusCode);
				GlobalAttachmentsCommentsActivity.getInstance().moveToFragment(new EASearchResultFragment(), bundle);	
			}else{
				// Outside global activity mode, the field text itself is the id for the attachment
				// request.
				getAttachmentAndComments(edt_product_reg_number.getText().toString());

			}

			

		} else {
			// failure
			handleServiceFailure(mizeResponse != null ? mizeResponse.getMeta() : null);
		}
	}

	@Override
	public void onAttachmentAndCommentsTaskStarted() {

	}

	@Override
	public void onAttachmentAndCommentsTaskProgress(int progress) {

	}

	/**
	 * On SUCCESS the first item becomes the activity's GlobalAttachmentAndCommentsDomain, a
	 * missing entity name is filled in, and the downloads start. Any other response goes to
	 * handleServiceFailure.
	 */
	@Override
	public void onAttachmentAndCommentsTaskCompleted(MizeResponse mizeResponse) {
		if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
				&& mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

			JSONArray jsonarray;
			JSONObject jsonobject;
			try {
				// Items are turned into a JSON array and only the first object is used as the
				// domain. A JSONException, for example from an empty array, is only logged, and
				// nothing is downloaded.
				jsonarray = new JSONArray(new Gson().toJson(mizeResponse.getItems()));
				jsonobject = jsonarray.getJSONObject(0);
				String resultData = jsonobject.toString();
				GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain = new Gson().fromJson(resultData,
						GlobalAttachmentAndCommentsDomain.class);

				GlobalAttachmentsCommentsActivity.getInstance()
						.setGlobalAttachmentAndCommentsDomain(globalAttachmentAndCommentsDomain);
				
				// When the server omits the entity name, the selected spinner item's code is
				// looked up in entity_names_mapping. A code with no property sets the name to
				// null, and the placeholder's empty code skips the lookup.
				if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain()!=null && 
						GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName()==null){
					
					Properties properties = new Properties();
					InputStream inputStream = ServiceManager.getInstance().loadPropertiesFile(GlobalAttachmentsCommentsActivity.getInstance(), "entity_names_mapping");
					properties = ServiceManager.getInstance().getServiceProperties(inputStream);
					if(properties!=null && entityXRefResultsList!=null && entityXRefResultsList.size()>0 && entityXRefResultsList.size()>=spinner_entity_type.getSelectedItemPosition()
							&& entityXRefResultsList.get(spinner_entity_type.getSelectedItemPosition())!=null){
						
						String code= entityXRefResultsList.get(spinner_entity_type.getSelectedItemPosition()).getCode();
						if(code!=null && !code.isEmpty()){
							
							GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().setEntityName(properties.getProperty(code));
						}
						
					}
				}
				

				// Runs whether or not the name mapping found a value.
				downloadAttachments();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// failure
			handleServiceFailure(mizeResponse != null ? mizeResponse.getMeta() : null);
		}
	}

	/**
	 * downloaded the attachments
	 */
	private void downloadAttachments() {
		// Completion ignores the response and switches the screen either way.
		AsyncTaskListener listener = new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {

			}

			@Override
			public void OnTaskInProgress(int progress) {

			}

			@Override
			public void OnTaskCompleted(MizeResponse response) {

				// Share mode with a pending file path goes to GlobalAddAttachmentsFragment;
				// otherwise the attachment and comment list is shown.
				if (GlobalAttachmentsCommentsActivity.getInstance().isFromShare && GlobalAttachmentsCommentsActivity
						.getInstance().shareFilePath != null) {
					GlobalAttachmentsCommentsActivity.getInstance().moveToFragment(new GlobalAddAttachmentsFragment());
				} else {
					GlobalAttachmentsCommentsActivity.getInstance()
					.moveToFragment(new AttachmentAndCommentsResultFragment());
				}

			}
		};

		// The post task receives the activity, a null second argument and the listener, and runs
		// on MizeAsyncTask.THREAD_POOL.
		GlobalAttachmentDownloadAsyncTaskPost downloadAsyncTaskPost = new GlobalAttachmentDownloadAsyncTaskPost(GlobalAttachmentsCommentsActivity.getInstance(), null, listener);
		downloadAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

	}// downloadAttachments

	/**
	 * Downloads every attachment that has both a URL and a name into mMapImages, behind a
	 * non-cancelable progress dialog. onPostExecute then saves the files and navigates with the
	 * same share-mode rule as downloadAttachments.
	 */
	private class DownloadAttachment extends AsyncTask<Void, Void, Void> {

		ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(GlobalAttachmentsCommentsActivity.getInstance());
			progress.setMessage("Loading Please wait...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// Any exception in the loop ends it, so later attachments are skipped; those
				// already stored stay in mMapImages.
				for (int i = 0; i < GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain()
						.getAttachments().size(); i++) {
					if (GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain()
							.getAttachments().get(i).getUrl() != null
							&& GlobalAttachmentsCommentsActivity.getInstance()
									.getGlobalAttachmentAndCommentsDomain().getAttachments().get(i).getName() != null) {
						downloadAttachment(GlobalAttachmentsCommentsActivity.getInstance()
								.getGlobalAttachmentAndCommentsDomain().getAttachments().get(i).getUrl(),
								GlobalAttachmentsCommentsActivity.getInstance()
										.getGlobalAttachmentAndCommentsDomain().getAttachments().get(i).getName());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismissed before saving, so the file writes run on the main thread after the dialog
			// is gone.
			progress.dismiss();
			saveAttachments();
			if (GlobalAttachmentsCommentsActivity.getInstance().isFromShare && GlobalAttachmentsCommentsActivity
					.getInstance().shareFilePath != null) {
				GlobalAttachmentsCommentsActivity.getInstance().moveToFragment(new GlobalAddAttachmentsFragment());
			} else {
				GlobalAttachmentsCommentsActivity.getInstance()
						.moveToFragment(new AttachmentAndCommentsResultFragment());
			}
		}

	}

	/**
	 * downloaded the attachments for the given URL
	 * 
	 * @param baseURL
	 * @param imgName
	 */
	@SuppressWarnings("unchecked")
	public void downloadAttachment(String baseURL, String imgName) {
		// Fetches through BitmapManager.downloadBitmap. A null result or any exception leaves
		// mMapImages unchanged, and the exception is only logged. Example: "my%20photo.png" is
		// stored as "my photo.png".
		try {
			FileAttachment fileAttachment = null;
			fileAttachment = bitmapManager.downloadBitmap(baseURL, imgName);

			if(fileAttachment!= null){
				mMapImages.put(fileAttachment.getFileName().replaceAll("%20", " "), fileAttachment.getInputStream());
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * downloaded the attachments to local storage
	 */
	public void saveAttachments() {

		try {

			int index = 0;
			// Copies each entry to a file named by its key through copyInputStreamToFile. Only the
			// first entry in the map's iteration order also goes through saveBitmap. An exception
			// stops the remaining copies.
			for (Entry<String, byte[]> entry : mMapImages.entrySet()) {
				bitmapManager.copyInputStreamToFile(GlobalAttachmentsCommentsActivity.getInstance(), entry.getValue(), entry.getKey());
				// for view use the 1st image
				if (index == 0) {
					saveBitmap(entry.getValue(), entry.getKey());
				}
				System.out.println("##entryValue:" + entry.getValue() + "," + entry.getKey());
				index += 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * scales the given image bytes to a bitmap
	 * 
	 * @param data1
	 */
	public void saveBitmap(final byte[] data1, final String imgName) {

		// converted to bitmap
		if (data1.length > 0) {
			// Only png, jpg, jpeg and gif names, in any case, are decoded: "scan.JPEG" is decoded,
			// "notes.pdf" is not. An empty array does nothing.
			String ext = getFileExtension(imgName);
			if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
					|| ext.equalsIgnoreCase("gif")) {
				// Decoded at 240 by 240 through bytesToBitMap, then rescaled to exactly 200 by 200
				// with filtering, without keeping the aspect ratio.
				Bitmap bmp = BitmapManager.bytesToBitMap(data1, 240, 240);
				bmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
			}

		}
	}

	private void handleServiceFailure(ResponseMeta responseMeta) {

		// Joins the short description of every app message, each followed by a newline, into one
		// Info dialog. For example, "Not found" and "Retry" give "Not found\nRetry\n". With no
		// meta or no messages, nothing is shown.
		if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
			String message = "";
			for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
				message += responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
			}
			CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), null, "Info", message, "Ok");

		}
	}

}
