/*
 * Renders one contact field of a dynamic form and keeps the host activity's domain JSON string in
 * step with it. The constructor reads the field's contact from that JSON under the mapModalKey
 * attribute, and the requester or provider entity under the contactEntityType attribute. getView
 * then inflates the layout, loads the lookup definition, wires the icons and fills the name, email
 * and phone rows. Search, add and edit each register this view as the activity's curContactView
 * and start another activity with request code 234, 2349 or 9234. onActivityResult, when passed
 * those results, writes the returned values back into domObjJSonString and asks an MZActivity to
 * refresh its UI.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.businessentitycontact.BEContactTask;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.common.LookupDefn;
import com.selvimex.common.LookupParam;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.MZStyleUtils;
import com.selvimex.common.MapModelKeyObj;
import com.selvimex.common.UIException;
import com.selvimex.components.contact.ContactNeworEditActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntityProvider;
import com.selvimex.domain.serviceentity.ServiceEntityRequester;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.uimodel.MZMetaAttrs;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Renders the Contact field type with lookup search and add, edit and clear
 * actions.
 * 
 */
public class MZContactView extends MZDynamicView {

	TextView lableText;
	TextView mzcontact_lookup_ttf_clear_icon;
	EditText contactLookupEditText;
	MZDomainUtils domUtils;
	View inflatedView;
	Typeface typeface;
	LayoutInflater mzInfalter;
	MZMetaField fieldObj;
	AppCompatActivity mzContext;
	String lookupName;
	TextView mzcontact_edit_icon;
	TextView mzcontact_add_icon;
	TextView mzcontact_clear_icon;
	TextView icon_email;
	TextView icon_phone;
	TextView iscompulsoryText;
	ArrayList<MZMetaAttrs> attrArr;
	/**
	 * Text between the first '[' and ']' of the mapModalKey; for "items[2].contacts[5]" this is
	 * "2".
	 */
	String index;
	/**
	 * Text between the last '[' and ']' of the same key; for "items[2].contacts[5]" this is "5".
	 */
	String repeatedIndex;
	String entityContactStr;
	LinearLayout contactLookUpValueLayout;
	/**
	 * Contact shown by the view; it is replaced by the contact returned from the add or edit
	 * screen.
	 */
	EntityContact entityContact;

	/**
	 * At most one of these two is set, chosen by the contactEntityType attribute being "provider"
	 * or "requester".
	 */
	ServiceEntityProvider serviceEntityProvider;
	ServiceEntityRequester serviceEntityRequester;
	String serviceEntityType = null;
	/**
	 * Code and type code copied from whichever service entity was found; both are passed to the
	 * contact screen for add and edit, and stay null when neither entity was read.
	 */
	String codeStr;
	String typeCodeStr;
	/**
	 * When the FEATURE_TRIMBLE_CLIENT feature is on, the contact screen is told to make email
	 * editable, and the edit path also hides the certificate.
	 */
	boolean isTRIMBLE_Client = false;

	/**
	 * Bundle key and action values read by ContactNeworEditActivity; ACTION carries ADD or EDIT.
	 */
	public static final String BUNDLE_KEY_CONTACT = "contact";
	public static final String ADD = "add";
	public static final String EDIT = "edit";
	public static final String REMOVE = "remove";
	public static final String ACTION = "action";

	/**
	 * Constructor for MZContactView. Assigns the context, typeface, index and
	 * attributes of the field and reads the contact and the service entity
	 * from the domain JSON.
	 * 
	 * 
	 * @param cxt
	 *            Activity context
	 * @param f
	 *            MetaData of the Field
	 * @param du
	 *            Domain utilities
	 */
	public MZContactView(AppCompatActivity cxt, MZMetaField f, MZDomainUtils du) {
		super();
		mzContext = cxt;
		mzInfalter = (LayoutInflater) mzContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fieldObj = f;
		domUtils = du;
		// The font supplies the glyphs shown on the icon text views and the required marker.
		typeface = Typeface.createFromAsset(mzContext.getAssets(),
				"fonts/ccmize.ttf");
		attrArr = f.getAttrs();
		// getIndex and getRepeatedIndex read attrArr through getValueForKey, so attrArr must be
		// assigned before these two calls.
		index = getIndex();
		repeatedIndex = getRepeatedIndex();
		isTRIMBLE_Client = AccessControlManager.getInstance().isFeatureIncluded(mzContext, "FEATURE_TRIMBLE_CLIENT");

		// The context must be an MZBaseDyActivity, because the domain JSON string is read from
		// that class; any other activity makes this cast throw.
		JSONObject contactEntityJsonObj = MZDomainUtils.getJSONObjValueForKey(
				MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr),
				((MZBaseDyActivity) this.mzContext).domObjJSonString);

		// With no contact JSON at the key, entityContact stays null here and setValueFromDomain
		// later replaces it with an empty contact.
		if (contactEntityJsonObj != null) {
			this.entityContactStr = contactEntityJsonObj.toString();
			entityContact = new Gson().fromJson(this.entityContactStr, EntityContact.class);
		}

		serviceEntityType = MZDomainUtils.getValueFrmAttrs("contactEntityType", attrArr);

		// The same variable is reused for the service entity, looked up by the entity type name as
		// the JSON key.
		contactEntityJsonObj = MZDomainUtils.getJSONObjValueForKey(serviceEntityType,
				((MZBaseDyActivity) this.mzContext).domObjJSonString);

		if (contactEntityJsonObj != null) {
			// Both tests ignore case; if the type matches neither word, no entity is parsed and
			// codeStr and typeCodeStr stay null.
			if (serviceEntityType.equalsIgnoreCase("provider")) {
				this.serviceEntityProvider = new Gson().fromJson(contactEntityJsonObj.toString(),
						ServiceEntityProvider.class);
				codeStr = this.serviceEntityProvider.getCode();
				typeCodeStr  = this.serviceEntityProvider.getTypeCode();
			}
			if (serviceEntityType.equalsIgnoreCase("requester")) {
				this.serviceEntityRequester = new Gson().fromJson(contactEntityJsonObj.toString(),
						ServiceEntityRequester.class);
				codeStr = this.serviceEntityRequester.getCode();
				typeCodeStr  = this.serviceEntityRequester.getTypeCode();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selvimex.dywidgets.MZDynamicView#getView(int)
	 */
	@Override
	public View getView(int position) throws UIException {
		// Every call inflates a fresh layout and rebinds all view fields, so listeners and
		// visibility are set up again each time.
		inflatedView = mzInfalter.inflate(R.layout.mzcontact_view_layout, null);
		this.lableText = (TextView) inflatedView.findViewById(R.id.mzcontact_lable_text);
		this.mzcontact_error_icon = (TextView) inflatedView.findViewById(R.id.mzcontact_error_icon);
		mzcontact_error_icon.setTypeface(typeface);
		this.mzcontact_error_msg = (TextView) inflatedView.findViewById(R.id.mzcontact_error_msg);
		this.iscompulsoryText = (TextView) inflatedView
				.findViewById(R.id.iscompulsoryText);

		this.contactLookupEditText = (EditText) inflatedView
				.findViewById(R.id.mzcontact_edit_text);
		
		this.mzcontact_email_value_text = (TextView) inflatedView.findViewById(R.id.mzcontact_email_value_text);
		this.mzcontact_phone_value_text = (TextView) inflatedView.findViewById(R.id.mzcontact_phone_value_text);
		this.mzcontact_view_fname = (TextView) inflatedView.findViewById(R.id.mzcontact_view_fname);
		this.mzcontact_view_lname = (TextView) inflatedView.findViewById(R.id.mzcontact_view_lname);
		
		
		this.contactLookUpValueLayout = (LinearLayout)  inflatedView.findViewById(R.id.contactLookUpValueLayout);
		this.mzcontact_email_layout = (LinearLayout)  inflatedView.findViewById(R.id.mzcontact_email_layout);
		this.mzcontact_phone_layout = (LinearLayout)  inflatedView.findViewById(R.id.mzcontact_phone_layout);
		
		// The required marker is shown only when the "required" attribute equals "Y" in any case;
		// a missing attribute hides it.
		if (MZDomainUtils.getValueFrmAttrs("required", attrArr) != null
				&& MZDomainUtils.getValueFrmAttrs("required", attrArr)
				.equalsIgnoreCase("Y")) {
			iscompulsoryText.setVisibility(View.VISIBLE);
		} else {
			iscompulsoryText.setVisibility(View.GONE);
		}
		iscompulsoryText.setTypeface(typeface);
		lookupName = MZDomainUtils.getValueFrmAttrs("lookupName",
				fieldObj.getAttrs());
		if (lookupName != null) {
			OfflineDataHelper od = new OfflineDataHelper();

			// Lookup definitions are stored in the offline database as one JSON map under the
			// activity's SB_NAME with "_LOOKUP_DEFN" appended; for SB_NAME "ORDERS" the key is
			// "ORDERS_LOOKUP_DEFN".
			String lookupDefnsStr = od.getEntityFromDB(
					mzContext,
					((((MZBaseDyActivity) mzContext).SB_NAME != null) ? ((MZBaseDyActivity) mzContext).SB_NAME
							+ "_LOOKUP_DEFN"
							: ""));

			// Gson returns null for a null or empty string, so a missing database entry reaches
			// the null check below and aborts the view with a UIException.
			HashMap<String, LookupDefn> retObjLookupHashMap = new Gson().fromJson(
					lookupDefnsStr,
					new TypeToken<HashMap<String, LookupDefn>>() {
					}.getType());
			if (retObjLookupHashMap == null) {
				throw new UIException("LookupDefnMap cannot be null");
			}

			// A lookup name absent from the map leaves lookupDefnObj null; search then sends an
			// empty entity name, and clear and lookup results change nothing.
			LookupDefn lObj = retObjLookupHashMap.get(lookupName);
			lookupDefnObj = lObj;
		}

		if (fieldObj.getLabel().getIntl() != null) {

			String labelString = MZDomainUtils.getDispValue(fieldObj
					.getLabel().getIntl(), 0);
			this.lableText.setText(labelString);

		}

		mzcontact_lookup_ttf_clear_icon = (TextView) inflatedView
				.findViewById(R.id.mzcontact_lookup_ttf_clear_icon);
		mzcontact_lookup_ttf_search_icon = (TextView) inflatedView
				.findViewById(R.id.mzcontact_lookup_ttf_search_icon);
		mzcontact_lookup_ttf_clear_icon.setTypeface(typeface);
		mzcontact_lookup_ttf_search_icon.setTypeface(typeface);

		// This clears only the typed search text; the stored contact in the domain JSON is
		// untouched.
		mzcontact_lookup_ttf_clear_icon
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						contactLookupEditText.setText("");

					}
				});
		// Search hides the keyboard, restarts paging at page 1 and opens the lookup screen with
		// the current text.
		mzcontact_lookup_ttf_search_icon
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.e(" TODO ", "Lookup using icon "
								+ contactLookupEditText.getText().toString()
										.trim());
						InputMethodManager imm = (InputMethodManager) mzContext
								.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(contactLookupEditText
								.getWindowToken(), 0);
						mPdiPageIndex = 1;
						prevVisibleItem = 0;
						mSearchType = "Serial";
						getLookupValues(mPdiPageIndex, lookupDefnObj);
					}
				});

		contactLookupEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;

						// Only the IME search action is consumed; any other action returns false
						// so the default editor handling still runs.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {

							Log.e(" TODO ", "Lookup using ime "
									+ contactLookupEditText.getText()
											.toString().trim());
							InputMethodManager imm = (InputMethodManager) mzContext
									.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(contactLookupEditText
									.getWindowToken(), 0);
							mPdiPageIndex = 1;
							prevVisibleItem = 0;
							mSearchType = "Serial";
							getLookupValues(mPdiPageIndex, lookupDefnObj);

							handled = true;
						}
						return handled;
					}
				});

		contactLookupEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The inner clear icon tracks the text: visible while there is any text, gone when
				// it is empty.
				if (s.length() > 0) {
					mzcontact_lookup_ttf_clear_icon
							.setVisibility(View.VISIBLE);
				} else {
					mzcontact_lookup_ttf_clear_icon.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mzcontact_edit_icon = (TextView) inflatedView
				.findViewById(R.id.mzcontact_edit_icon);
		mzcontact_add_icon = (TextView) inflatedView
				.findViewById(R.id.mzcontact_add_icon);
		mzcontact_clear_icon = (TextView) inflatedView
				.findViewById(R.id.mzcontact_clear_icon);
		
		icon_email = (TextView) inflatedView
				.findViewById(R.id.icon_email);
		icon_phone = (TextView) inflatedView
				.findViewById(R.id.icon_phone);

		mzcontact_edit_icon.setTypeface(typeface);
		mzcontact_add_icon.setTypeface(typeface);
		mzcontact_clear_icon.setTypeface(typeface);
		icon_email.setTypeface(typeface);
		icon_phone.setTypeface(typeface);
		
		mzcontact_add_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				launchAddContactActivity();

			}
		});

		mzcontact_edit_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				launchEditContact();

			}
		});

		mzcontact_clear_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearContactDetails();

			}
		});



		// Styles are applied before setValueFromDomain fills the rows, and the mode checks after
		// it set the final visibility.
		MZStyleUtils.loadContactStytle(
				this.iscompulsoryText,
				this.lableText,
				this.contactLookupEditText,
				this.mzcontact_lookup_ttf_search_icon,
				this.mzcontact_email_value_text,
				this.mzcontact_phone_value_text,
				this.icon_phone,
				this.icon_email,				
				typeface);
		setValueFromDomain();
		// Mode 3 is read-only: hide all editing controls
		if (MZBaseDyActivity.MODE == MZBaseDyActivity.VIEW_MODE_CONSTATNT) {
			mzcontact_clear_icon.setVisibility(View.GONE);
			mzcontact_edit_icon.setVisibility(View.GONE);
			mzcontact_add_icon.setVisibility(View.GONE);
			contactLookupEditText.setEnabled(false);
			mzcontact_lookup_ttf_clear_icon.setVisibility(View.GONE);
			mzcontact_lookup_ttf_search_icon.setVisibility(View.GONE);

		} else if (MZBaseDyActivity.MODE == MZBaseDyActivity.EDIT_MODE_CONSTATNT
				|| MZBaseDyActivity.MODE == MZBaseDyActivity.NEW_MODE_CONSTATNT) {
			// Edit and clear are offered only when a contact with a non-empty first name exists;
			// add is always offered in edit and new modes.
			if (entityContact != null && entityContact.getFirstName() != null
					&& !entityContact.getFirstName().isEmpty()) {
				mzcontact_clear_icon.setVisibility(View.VISIBLE);
				mzcontact_edit_icon.setVisibility(View.VISIBLE);
			} else {
				mzcontact_clear_icon.setVisibility(View.GONE);
				mzcontact_edit_icon.setVisibility(View.GONE);
			}
			mzcontact_add_icon.setVisibility(View.VISIBLE);
			contactLookupEditText.setEnabled(true);
			// INVISIBLE keeps the icon's space in the layout; the text watcher switches it between
			// VISIBLE and GONE as the user types.
			mzcontact_lookup_ttf_clear_icon.setVisibility(View.INVISIBLE);
			mzcontact_lookup_ttf_search_icon.setVisibility(View.VISIBLE);

		}
		// This check runs last, so a denied CONTACT_EDIT_AVAILABLE overrides the mode settings
		// above and hides add, edit and clear in every mode.
		if (!AccessControlManager.getInstance().isAccessAllowed(mzContext,
				"CONTACT_EDIT_AVAILABLE", null, null)) {
			mzcontact_clear_icon.setVisibility(View.GONE);
			mzcontact_edit_icon.setVisibility(View.GONE);
			mzcontact_add_icon.setVisibility(View.GONE);
		}
		return inflatedView;
	}

	/**
	 * Clears the values of the lookup's map model keys in the domain JSON of
	 * the activity. Triggered by the contact clear icon.
	 */
	private void clearContactDetails ( ) {
		
		// Without a lookup definition or its key mappings, clearing does nothing at all.
		if (lookupDefnObj != null && lookupDefnObj.getMapModelKeys() != null) {
			for (final MapModelKeyObj mapobj : lookupDefnObj.getMapModelKeys()) {
				mapobj.getModelKey();
				// Each model key is written as an empty string against the activity's template
				// JSON; a JSON error on one key is printed and the loop goes on with the next.
				try {
					
					((MZBaseDyActivity) mzContext).domObjJSonString = domUtils
								.setValueAndRetUpdateJSON(mapobj.getModelKey(),
										"", new JSONObject(
												((MZBaseDyActivity) mzContext).domObjJSonString),
										((MZBaseDyActivity) mzContext).templateJSONObject)
								.toString();
	
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			}
			// The displayed rows are only refreshed through updateUI, which runs only when the
			// activity is an MZActivity.
			if (mzContext instanceof MZActivity) {
				((MZActivity) mzContext).updateUI();
			}
			inflatedView.getRootView().invalidate();
		}

	}


	/**
	 * Builds the entity contact to retrieve, asks the server for its full details, and opens the
	 * edit screen only when the task calls back with them.
	 */
	private void launchEditContact ( ) {
		if (mzContext instanceof MZBaseDyActivity) {
			((MZBaseDyActivity) mzContext).curContactView = this;
		}
		
		BusinessEntityContact businessEntityContact =  new BusinessEntityContact();
		
		// The requester is used when both entities exist; with neither, an empty
		// BusinessEntityContact is sent.
		if (this.serviceEntityRequester != null) {
			businessEntityContact.setEntityContact(this.serviceEntityRequester.getContact());
			BusinessEntity businessEntity = null;
			if (serviceEntityRequester.getBusinessEntity() != null){
				businessEntity =  this.serviceEntityRequester.getBusinessEntity();
			} else {
				// A business entity is created when the service entity has none, so the code and
				// type code below always have an object to go on.
				businessEntity =  new BusinessEntity();
			}
			if (serviceEntityRequester.getTypeCode() != null) {
				businessEntity.setTypeCode(serviceEntityRequester.getTypeCode());
			}
			if (serviceEntityRequester.getCode() != null) {
				businessEntity.setCode(serviceEntityRequester.getCode());
			}
			businessEntityContact.setBusinessEntity(businessEntity);
		} else if ( this.serviceEntityProvider != null) {
			businessEntityContact.setEntityContact(this.serviceEntityProvider.getContact());
			BusinessEntity businessEntity = null;
			if (serviceEntityProvider.getBusinessEntity() != null){
				businessEntity =  this.serviceEntityProvider.getBusinessEntity();
			} else {
				businessEntity =  new BusinessEntity();
			}
			if (serviceEntityProvider.getTypeCode() != null) {
				businessEntity.setTypeCode(serviceEntityProvider.getTypeCode());
			}
			if (serviceEntityProvider.getCode() != null) {
				businessEntity.setCode(serviceEntityProvider.getCode());
			}
			businessEntityContact.setBusinessEntity(businessEntity);
			
		}
		
		// Retrieve the full contact details first, then open the edit screen
		BEContactTaskListener listener = new BEContactTaskListener() {
			@Override
			public void onBusinessEntityContactRetrieveTaskCompleted(
					MizeResponse response) {
			}

			@Override
			public void getBEContactAfterRetrieved(BusinessEntityContact BEContact) {
				Bundle mBundle = new Bundle();
				mBundle.putString( MZContactView.ACTION, MZContactView.EDIT);
				mBundle.putString(
						MZContactView.BUNDLE_KEY_CONTACT,
						new Gson().toJson(BEContact));
				mBundle.putString( "typeCode", typeCodeStr);
				mBundle.putString( "code", codeStr);
				
				if (isTRIMBLE_Client) {
					mBundle.putBoolean("IS_EMAIL_EDITABLE", true);
					mBundle.putBoolean("HIDE_CERTIFICATE", true);
				}
				Intent mIntent = new Intent( mzContext, ContactNeworEditActivity.class);
				mIntent.putExtras(mBundle);
				mzContext.startActivityForResult( mIntent, 9234);
			}
		};
		
		
		// The retrieval request carries the contact as JSON and the service path the task calls.
		Bundle mBundle = new Bundle();
		mBundle.putString( "contact",
				new Gson().toJson(businessEntityContact));
		mBundle.putString("service_url",
				"/beContactDetails/retrieve");
		BEContactTask retrieveTask = new BEContactTask(listener);
		retrieveTask.retrieveBEContactDetails(mzContext, mBundle);
	}
	
	/**
	 * Opens the contact screen in add mode with only the entity codes and no contact; its result
	 * comes back with request code 2349.
	 */
	private void launchAddContactActivity ( ) {
		
		if (mzContext instanceof MZBaseDyActivity) {
			((MZBaseDyActivity) mzContext).curContactView = this;
		}
		
		Bundle mBundle = new Bundle();
		mBundle.putString( "typeCode", this.typeCodeStr);
		mBundle.putString( "code", this.codeStr);
		mBundle.putString(MZContactView.ACTION, MZContactView.ADD);
		if (isTRIMBLE_Client) {
			mBundle.putBoolean("IS_EMAIL_EDITABLE", true);
		}
		Intent mIntent = new Intent( mzContext, ContactNeworEditActivity.class);
		mIntent.putExtras(mBundle);
		mzContext.startActivityForResult( mIntent, 2349);
	}
	
	/**
	 * Shows "name1: name2" in one TextView, name1 in the title colour and size of componentStyle
	 * and name2 in its value colour and size; for "First Name" and a first name the text reads
	 * "First Name: " followed by that name.
	 */
	private void applyStyleToNameStr ( TextView textView, String name1, String name2) {
		SpannableString spRed = new SpannableString(name1);
		spRed.setSpan(
				new ForegroundColorSpan(Color
						.parseColor(MZBaseDyActivity.componentStyle.getTitle()
								.getTextColor())), 0, name1.length(), 0);
		// The style font size is a string parsed as whole sp, so "14" becomes 14sp converted to
		// pixels; a non-numeric size throws NumberFormatException.
		spRed
				.setSpan(
						new AbsoluteSizeSpan(
								convertSpToPixels(
										Integer
												.parseInt(MZBaseDyActivity.componentStyle
														.getTitle().getFontSize()),
										mzContext)), 0, name1.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		/* name2 is displayed in the value style */
		SpannableString spWhite = new SpannableString(name2);
		spWhite.setSpan(
				new ForegroundColorSpan(Color
						.parseColor(MZBaseDyActivity.componentStyle
								.getValue().getTextColor())), 0, name2
						.length(), 0);
		spWhite
				.setSpan(
						new AbsoluteSizeSpan(
								convertSpToPixels(
										Integer
												.parseInt(MZBaseDyActivity.componentStyle
														.getValue()
														.getFontSize()),
										mzContext)), 0, name2.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		/* Combine label and value in the TextView */
		textView.setText(TextUtils.concat(spRed, ": ", spWhite));
	}
	
	/**
	 * Converts sp to pixels using the display metrics, which include the user's font scaling; 14sp
	 * at a scale of 2.0 gives 28.0, and the cast truncates any fraction.
	 */
	public static int convertSpToPixels(float sp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				metrics);
	}

	private void setValueFromDomain() {
		// An empty contact keeps the checks below free of null tests on entityContact and leaves
		// every row as the layout defines it.
		if ( entityContact == null ) {
			entityContact = new EntityContact();
		}
		if (  entityContact != null ) {
			
			// Each row is made visible only for a non-blank value; nothing here hides a row, so an
			// already hidden row stays hidden.
			if  (this.entityContact.getFirstName() != null && this.entityContact.getFirstName().trim().length() > 0  ) {
				mzcontact_view_fname.setVisibility(View.VISIBLE);
				applyStyleToNameStr(mzcontact_view_fname, "First Name", this.entityContact.getFirstName());
			} 
			if  (this.entityContact.getLastName() != null && this.entityContact.getLastName().trim().length() > 0  ) {
				mzcontact_view_lname.setVisibility(View.VISIBLE);
				applyStyleToNameStr(mzcontact_view_lname, "Last Name", 
						this.entityContact.getLastName());
			} 
			if  (this.entityContact.getEmail() != null && this.entityContact.getEmail().trim().length() > 0  ) {
				mzcontact_email_layout.setVisibility(View.VISIBLE);
				mzcontact_email_value_text.setText(this.entityContact.getEmail());
			} 
			
			if ( this.entityContact.getPhone() != null ) {
				String phone = this.entityContact.getPhone();
				// The extension is appended after an "X"; phone "5550100" with extension "12"
				// gives "5550100X12".
				if ( this.entityContact.getPhoneExt() != null ) {
					StringBuffer mBuffer = new StringBuffer(phone).append("X").append(this.entityContact.getPhoneExt());
					phone = mBuffer.toString();
				}
				// Removing the literal text "null" guards against a null part that was turned into
				// text; a phone of "" with extension "" becomes "X".
				phone = phone.replaceAll("null","");
				// More than one character is needed, so a lone "X" from an empty phone and
				// extension is not shown.
				if (phone.trim().length() > 1  ) {
					mzcontact_phone_value_text.setText(phone);
					mzcontact_phone_layout.setVisibility(View.VISIBLE);
				}	
			}
			
			// Setting the name also fires the text watcher, which updates the inner clear icon for
			// the new text.
			contactLookupEditText.setText(this.entityContact.getContactName());
			
		} 
	}

	/**
	 * Returns the text between the last '[' and ']' of the mapModalKey, or "0" when either bracket
	 * is missing or the key is absent.
	 */
	private String getRepeatedIndex() {

		String mValue = getValueForKey("mapModalKey");

		if (mValue != null) {
			int mStartIndex = mValue.lastIndexOf('[');
			int mEndIndex = mValue.lastIndexOf(']');
			if (mStartIndex == -1 || mEndIndex == -1) {
				return "0";
			} else {
				Log.e("MZCATVIEW", "RepeatedIndex is : "
						+ mValue.substring(mStartIndex + 1, mEndIndex));
				return mValue.substring(mStartIndex + 1, mEndIndex);

			}

		} else {
			return "0";
		}

	}

	/**
	 * Returns the text between the first '[' and ']' of the mapModalKey
	 * attribute, or "0" if there is none.
	 * 
	 * 
	 * 
	 * @return the index
	 */
	private String getIndex() {
		// getValueForKey falls back to the field's own map modal key when the attribute list has
		// no mapModalKey entry.
		String mValue = getValueForKey("mapModalKey");

		if (mValue != null) {
			int mStartIndex = mValue.indexOf('[');
			int mEndIndex = mValue.indexOf(']');
			if (mStartIndex == -1 || mEndIndex == -1) {
				return "0";
			} else {
				Log.e("MZCATVIEW", "Index is : "
						+ mValue.substring(mStartIndex + 1, mEndIndex));
				return mValue.substring(mStartIndex + 1, mEndIndex);

			}

		} else {
			return "0";
		}
	}

	/**
	 * Returns the trimmed value of the attribute with the requested name, or
	 * the field's MapModalKey if no such attribute exists.
	 * 
	 * 
	 * @param key
	 *            Attribute name to get
	 * @return Attribute value if it exists, otherwise the field's MapModalKey
	 */
	public String getValueForKey(String key) {
		// The first attribute whose name matches ignoring case wins, and its value is returned
		// trimmed.
		if (attrArr != null && attrArr.size() > 0) {
			for (int i = 0; i < attrArr.size(); i++) {
				if (attrArr.get(i).getName().equalsIgnoreCase(key)) {

					return attrArr.get(i).getValue().trim();
				}
			}
		}
		return fieldObj.getMapModalKey();

	}

	/**
	 * Paging state for the lookup search; the search triggers reset it before each new search.
	 */
	protected int mPdiPageIndex = 1;
	private int prevVisibleItem = 0;
	private String mSearchType = "";

	TextView mzcontact_error_icon;
	TextView mzcontact_lookup_ttf_search_icon;
	TextView mzcontact_view_fname;
	TextView mzcontact_view_lname;
	LinearLayout mzcontact_email_layout;
	LinearLayout mzcontact_phone_layout;
	TextView mzcontact_email_value_text;
	TextView mzcontact_phone_value_text;
	TextView mzcontact_error_msg;
	/**
	 * Asset used for the result columns when the lookup definition has no display keys.
	 */
	public final String LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON = "lookup_search_product_serial.json";
	/**
	 * Set in getView from the offline lookup definitions and used by search, clear and the lookup
	 * result handler.
	 */
	LookupDefn lookupDefnObj;

	/**
	 * Builds the search request from the lookup definition and starts the
	 * lookup search activity.
	 * 
	 * 
	 * @param pageIndex
	 *            Page Index
	 * @param pLookupDefn
	 *            Lookup definition to search with
	 */
	private void getLookupValues(int pageIndex, LookupDefn pLookupDefn) {
		// Registering this view lets the host activity route the lookup result back to it.
		if (mzContext instanceof MZBaseDyActivity) {
			((MZBaseDyActivity)mzContext).curContactView = this;
		}
		SearchRequest mSearchRequestObj = new SearchRequest();
		SearchRequestAttribute mAttrObjs = new SearchRequestAttribute();
		List<SearchRequestAttribute> mAttrs = new ArrayList<>();
		if (pLookupDefn != null && pLookupDefn.getLookUpParams() != null) {
			for (LookupParam mParam : pLookupDefn.getLookUpParams()) {

				SearchRequestAttribute dParam = new SearchRequestAttribute();
				dParam.setName(mParam.getParamName());
				dParam.setCondition(mParam.getParamCondition());
				// A parameter's value comes from its model object: NONE with SEARCHTEXT uses the
				// typed text, NONE with NONE sends "", usersession reads the key from the
				// serialized session, and self reads the domain value.
				if (mParam.getModelObject() != null
						&& mParam.getModelObject().equalsIgnoreCase("NONE")) {
					if ((mParam.getModelKey() != null) && (mParam.getModelKey()
							.equalsIgnoreCase("SEARCHTEXT"))) {
						dParam.setValue(contactLookupEditText.getText()
								.toString());
					} else if ((mParam.getModelKey() != null)
							&& (mParam.getModelKey().equalsIgnoreCase("NONE"))) {
						dParam.setValue("");
					}
				} 
				else if (mParam.getModelObject() != null
							&& mParam.getModelObject().equalsIgnoreCase("usersession"))  {
					String userSessionJSONStr = new Gson().toJson(CommonUtilities.getInstance().getUserSessionInfo(this.mzContext) );
					dParam.setValue(MZDomainUtils.getValueForKey(mParam.getModelKey(),userSessionJSONStr ));
				}				
				else if (mParam.getModelObject() != null
						&& mParam.getModelObject().equalsIgnoreCase("self")) {
					dParam.setValue(domUtils.getValue(mParam.getModelKey()));

				}

				// Parameters whose model object is null or of another kind are still added, with a
				// name and condition but no value.
				mAttrs.add(dParam);
			}
			mSearchRequestObj.setEntityName(pLookupDefn.getEntityName());
		} else {
			mSearchRequestObj.setEntityName("");
		}

		mSearchRequestObj.setAttributes(mAttrs);
		
		
		((MZBaseDyActivity) mzContext).selLookupDefnObj = pLookupDefn;
		Intent mIntent = new Intent(mzContext,
				LookupSearchResultDisplayActivity.class);

		Bundle mBundle = new Bundle();
		mBundle.putString("type_of_search", "lookup_search");
		mBundle.putString("search_request",
				new Gson().toJson(mSearchRequestObj));
		mBundle.putString("dbName", "registration.db");
		mBundle.putString("sb_name", "sb_name");
		// Display keys from the definition decide the result columns; without them the columns
		// come from the asset JSON.
		String jsonStr = (pLookupDefn != null && pLookupDefn
				.getDisplayKeys() != null) ? new Gson().toJson(pLookupDefn
				.getDisplayKeys()) : CommonUtilities.getInstance()
				.getJsonFromLoaddedAssets(mzContext,
						LABEL_LOOKUP_SEARCH_PRODUCT_SERIAL_JSON);
		mBundle.putString("json_name", jsonStr);

		mIntent.putExtras(mBundle);

		mzContext.startActivityForResult(mIntent, 234);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A selected row arrives as HomeList JSON; each key mapping whose attrKey equals a
		// selected attribute name, ignoring case, writes that attribute's value at the mapping's
		// model key.
		if (requestCode == 234) {

			if (resultCode == AppCompatActivity.RESULT_OK) {
				Attributes[] selAttrs = new Gson().fromJson(
						data.getStringExtra("item_selected"),
						HomeList.class).getAttributes();

				if (lookupDefnObj != null && lookupDefnObj.getMapModelKeys() != null) {
					for (final MapModelKeyObj mapobj : lookupDefnObj
							.getMapModelKeys()) {
						// When several selected attributes match one mapping, each is written in
						// turn, so the last match is the stored value.
						for (Attributes attr : selAttrs) {
							if (mapobj.getAttrKey().equalsIgnoreCase(
									attr.getName())) {

								mapobj.getModelKey();
								try {
									((MZBaseDyActivity) mzContext).domObjJSonString = domUtils
											.setValueAndRetUpdateJSON(
													mapobj.getModelKey(),
													attr.getValue(),
													new JSONObject(
															((MZBaseDyActivity) mzContext).domObjJSonString),
															((MZBaseDyActivity) mzContext).templateJSONObject)
											.toString();

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
					if (mzContext instanceof MZActivity) {
						((MZActivity) mzContext).updateUI();
					}
					this.inflatedView.getRootView().invalidate();
				}

			}

			// A cancelled lookup clears the inherited isDirty flag.
			if (resultCode == AppCompatActivity.RESULT_CANCELED) {
				isDirty = false;
			}
		}
		
		// The add screen returns the contact under the key "business_entity_conact"; that spelling
		// must match what it puts in the result.
		if (requestCode ==  2349){
			if ( resultCode == AppCompatActivity.RESULT_OK
					 && data != null
						&& data.getStringExtra("business_entity_conact") != null) {
			 
				BusinessEntityContact retObj = new Gson().fromJson(data
						.getStringExtra("business_entity_conact"),
						BusinessEntityContact.class);
				if (retObj != null ) {
					
					EntityContact lcontact = retObj.getEntityContact();
					if (lcontact != null ) {
						// A returned contact without an entity contact keeps the current one,
						// which is then written back unchanged.
						this.entityContact = lcontact;
					}
					// The whole contact is serialized and stored under the mapModalKey attribute,
					// replacing the contact object in the domain JSON.
					try {
						((MZBaseDyActivity) mzContext).domObjJSonString = domUtils
								.setValueAndRetUpdateJSON(
										MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr),
										
										new JSONObject(new Gson().toJson(this.entityContact)),
										new JSONObject(
												((MZBaseDyActivity) mzContext).domObjJSonString))
								.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (mzContext instanceof MZActivity) {
						((MZActivity) mzContext).updateUI();
					}
				}
			}

		}
		
		// The edit result is handled the same way as the add result: the returned contact replaces
		// the current one and is written under mapModalKey.
		if (requestCode ==  9234){
			if ( resultCode == AppCompatActivity.RESULT_OK
					 && data != null
						&& data.getStringExtra("business_entity_conact") != null) {
			 
				BusinessEntityContact retObj = new Gson().fromJson(data
						.getStringExtra("business_entity_conact"),
						BusinessEntityContact.class);
				if (retObj != null ) {
					
					EntityContact lcontact = retObj.getEntityContact();
					if (lcontact != null ) {
						this.entityContact = lcontact;
					}
					try {
						((MZBaseDyActivity) mzContext).domObjJSonString = domUtils
								.setValueAndRetUpdateJSON(
										MZDomainUtils.getValueFrmAttrs("mapModalKey", attrArr),
										
										new JSONObject(new Gson().toJson(this.entityContact)),
										new JSONObject(
												((MZBaseDyActivity) mzContext).domObjJSonString))
								.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (mzContext instanceof MZActivity) {
						((MZActivity) mzContext).updateUI();
					}
				}
			}

		}
		
	}

}
