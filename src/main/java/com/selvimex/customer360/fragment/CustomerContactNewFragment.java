/*
 * Shows a form for adding a contact to a business entity, fills three dropdowns from locally
 * cached catalogs, checks the typed email against a lookup service, and posts the finished contact
 * to a save service. onCreateView loads the icon font, binds the views, fills the spinners, wires
 * the listeners and finally applies localized labels, in that order, because each step uses what
 * the one before set up. Saving copies the form and the fragment arguments TYPE_CODE and CODE into
 * a BusinessEntityContact, sends it to BEContactTask as JSON, and shows the returned meta messages
 * in a dialog. Everything reaches the host through the static
 * Customer360ViewActivity.getInstance().
 */
package com.selvimex.customer360.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.businessentitycontact.BEContactTask;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.Meta;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

/**
 * Form fragment whose views are all bound in initializeViews; most fields stay null until
 * onCreateView runs.
 */
public class CustomerContactNewFragment extends Fragment {
	Spinner contactTypeSpinner, departmentSpinner, prefContactMethodSpinner;
	TextView contactTypeSpinnerIcon, emailSearchIcon, departmentSpinnerIcon, prefContactMethodSpinnerIcon, firstNameValidation, lastNameValidation, emailValidation, contactTypeValidation;
	EditText emailEditTxt, firstNameEditTxt, lastNameEditTxt, phoneEditTxt, phoneExtEditText, locationNoEditTxt;

	TextView contactTypeTxt, emailTxt, requestorFirstNameTxt, requestorLastNameTxt, departmentTxt, phoneTxt;
	private LinearLayout ll_user_exist, ll_certificationInfo;
	EditText et_certificate_info_value;
	TextView txt_busines_entity_value, txt_be_type_value, txt_user_exist_value;

	private UserSessionInfo userSessionInfo;

	Button btnSave;
	public Typeface typeFace;
	private String ORGANIZATION_TYPE = "company";
	/**
	 * Each list is the exact list handed to its spinner's CatalogAdapter, so a spinner position
	 * indexes straight into it when saving.
	 */
	private ArrayList<CatalogEntryCaches> deptTypeCatalogEntryCacheses, contactTypeCatalogEntryCacheses, prefContMethodCatalogEntryCacheses;
	Spinner locationTypeSpinner;
	
	/**
	 * Runs when the fragment object is constructed, so Customer360ViewActivity.getInstance() must
	 * already return a live activity by then.
	 */
	InputMethodManager imm = (InputMethodManager) Customer360ViewActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_customer_contact_new, container, false);
		// Must be loaded before initializeViews, which applies typeFace to the icon views and
		// close buttons; swapping the two lines would hand them a null typeface.
		typeFace = Typeface.createFromAsset(Customer360ViewActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
		initializeViews(rootView);
		// The back arrow is a static view owned by the activity, so this listener replaces any
		// earlier one and sends the user to a new Customer360ViewFragment in the
		// content_frame_cust360_info container.
		Customer360ViewActivity.text_back_arrow_img.setText(Customer360ViewActivity.getInstance().getResources().getString(R.string.back_arrow_font));
		Customer360ViewActivity.text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Customer360ViewFragment oBreAlertDetailFragment = new Customer360ViewFragment();
				NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, getFragmentManager(), getFragmentManager().beginTransaction(), oBreAlertDetailFragment);
			}
		});
		
		// Session info is read here but nothing else in this class uses it.
		userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(Customer360ViewActivity.getInstance());
		// The spinners are filled only after initializeViews has bound them; calling these earlier
		// would fail on a null spinner inside their own try blocks and leave the dropdowns empty.
		setDepartmentSpinnerValues();
		setPrefContactMethodSpinnerValues();
		setContactTypeSpinnerValues();
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveBusinessContactInfo();

			}
		});

		// The icon next to each spinner opens that spinner's dropdown, as if the spinner itself
		// had been tapped.
		contactTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				contactTypeSpinner.performClick();
			}
		});

		departmentSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				departmentSpinner.performClick();
			}
		});

		prefContactMethodSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				prefContactMethodSpinner.performClick();
			}
		});

		// Check whether a user exists for the entered email once it changes
		new EditTextWatcher(Customer360ViewActivity.getInstance(), emailEditTxt, new EditTextChangeListener() {
			String dummyEmail = "";

			@Override public void OnEditTextChanged(String s) {
				if (!dummyEmail.equals(s)){
					verifyEnteredEmailId(s);
				}
				dummyEmail = s;
			}
		}, 2500, false);

		// Runs last, once every label and field view exists; any label with no localized value
		// keeps its layout text.
		displayLocaleLabels(rootView);

		return rootView;
	}

	/**
	 * Builds the request straight from the current field contents with no checks of its own: empty
	 * text boxes are sent as empty strings and unselected spinners leave their fields unset.
	 */
	private void saveBusinessContactInfo() {
		String certificateInfo = "";
		if (et_certificate_info_value.getText() != null) {
			certificateInfo = et_certificate_info_value.getText().toString();
		}
		BusinessEntityContact beContact = new BusinessEntityContact();
		BusinessEntity businessEntityDO = new BusinessEntity();
		EntityContact entityContact = new EntityContact();

		// Position 0 counts as "nothing chosen" and is skipped; for any other position, for
		// example 2, the entry code at index 2 of the backing list becomes the contact type.
		if (contactTypeSpinner.getSelectedItemPosition() > 0) {
			if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0 && contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()) != null && contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode() != null) {
				entityContact.setContactType(contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode());
			}
		}
		if (departmentSpinner.getSelectedItemPosition() > 0) {
			if (deptTypeCatalogEntryCacheses != null && deptTypeCatalogEntryCacheses.size() > 0 && deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()) != null && deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()).getEntryCode() != null) {
				entityContact.setDepartment(deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()).getEntryCode());
			}
		}

		if (prefContactMethodSpinner.getSelectedItemPosition() > 0) {
			if (prefContMethodCatalogEntryCacheses != null && prefContMethodCatalogEntryCacheses.size() > 0 && prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()) != null && prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()).getEntryCode() != null) {
				entityContact.setPreferredContactMethod(prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()).getEntryCode());
			}
		}
		
		if (emailEditTxt.getText() != null) {
			entityContact.setEmail(emailEditTxt.getText().toString());
		}
		if (firstNameEditTxt.getText() != null) {
			entityContact.setFirstName(firstNameEditTxt.getText().toString());
		}
		if (lastNameEditTxt.getText() != null) {
			entityContact.setLastName(lastNameEditTxt.getText().toString());
		}
		if (phoneEditTxt.getText() != null) {
			entityContact.setPhone(phoneEditTxt.getText().toString());
		}
		if (phoneExtEditText.getText() != null) {
			entityContact.setPhoneExt(phoneExtEditText.getText().toString());
		}
		
		
		// With no arguments the business entity goes out with neither type code nor code; with
		// arguments, a missing TYPE_CODE or CODE becomes an empty string.
		if(getArguments() != null){
			businessEntityDO.setTypeCode(getArguments().getString("TYPE_CODE") != null ? getArguments().getString("TYPE_CODE") : "");
			String entityId = getArguments().getString("CODE") != null ? getArguments().getString("CODE") : "";
			businessEntityDO.setCode(entityId);
		}
		
		beContact.setBusinessEntity(businessEntityDO);
		beContact.setEntityContact(entityContact);
		beContact.setCertificationInfo(certificateInfo);
		Bundle args = new Bundle();
		
		// The whole contact travels to the task as one JSON string under the key "contact", next
		// to the service URL added below.
		args.putString("contact", new Gson().toJson(beContact));

		BEContactTaskListener beContactTaskListener = new BEContactTaskListener() {
			@Override
			public void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse response) {
				try {
					if (response != null && response.getMeta() != null) {
						Gson gson = new Gson();
						if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
							if(response.getItems() != null){
								gson.toJson(response.getItems());
							}
							// Both the success and the failure branch pass the meta on as JSON,
							// and handleResponseAppMessage decides which dialog, if any, appears.
							handleResponseAppMessage(gson.toJson(response.getMeta()));
						} else {
							handleResponseAppMessage(gson.toJson(response.getMeta()));
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void getBEContactAfterRetrieved(BusinessEntityContact beContactData) {
			}
		};

		// The endpoint is looked up under the key BUSSINESS_CONTACT_SAVE in
		// customer360_services.properties, and BEContactTask reads it from the "service_url"
		// entry.
		String url = CommonUtilities.getInstance().getServiceProperties(Customer360ViewActivity.getInstance(), "customer360_services.properties").getProperty("BUSSINESS_CONTACT_SAVE");
		args.putString("service_url", url);

		new BEContactTask(beContactTaskListener).retrieveBEContactDetails(Customer360ViewActivity.getInstance(), args);
	}

	/**
	 * Each label is replaced only when LocalizationHelper returns a non-null value for its key;
	 * otherwise the text from the layout stays.
	 */
	public void displayLocaleLabels(View rootView) {

		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_CONTACT_TYPE)) != null){
			contactTypeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_CONTACT_TYPE)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_EMAIl)) != null){
			emailTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_EMAIl)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_FIRST_NAME)) != null){
			requestorFirstNameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_FIRST_NAME)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_LAST_NAME)) != null){
			requestorLastNameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_LAST_NAME)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_PHONE)) != null){
			phoneTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_PHONE)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)) != null){
			emailEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER_OR_LOOKUP)));

		}
		// One localized "enter" hint is shared by the first name, last name and phone fields.
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)) != null){
			
			firstNameEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
			lastNameEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
			phoneEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER)));
		}
		if(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_BTN_SAVE))!= null){
			btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.LOCAL_LABEL_BTN_SAVE)));

		}
	}
	
	
	/**
	 * Turns the meta JSON back into a Meta and joins every app message's short description, each
	 * followed by a newline, so messages "A" and "B" give "A\nB\n".
	 */
	private void handleResponseAppMessage(String responseMessage) {
		try{
			Meta metaMessage = new Gson().fromJson(responseMessage, Meta.class);

			String msg = "";
			
			for (int index = 0; index < metaMessage.getAppMessages().size(); index++) {
				msg = msg + metaMessage.getAppMessages().get(index).getShortDesc() + "\n";
			}

			// App messages take priority: if any exist they are shown in an info dialog, whatever
			// the status; the fixed "Saved Successfully" dialog appears only when there are none
			// and the status is SUCCESS, and otherwise no dialog appears.
			if(metaMessage != null && metaMessage.getAppMessages().size() > 0){
				CommonUtilities.getInstance().showDialog(Customer360ViewActivity.getInstance(), null, Customer360ViewActivity.getInstance().getString(R.string.MSG_INFO), msg, Customer360ViewActivity.getInstance().getString(R.string.MSG_OK));
			}else if(metaMessage.getStatus().equalsIgnoreCase("SUCCESS")){
				CommonUtilities.getInstance().showDialog(Customer360ViewActivity.getInstance(), "Saved Successfully", "Info", "Saved Successfully", "Ok");
			}
		}catch(JsonSyntaxException jc){
			jc.printStackTrace();
		}
	}
	
	
	
	/**
	 * Called from the email watcher: the keyboard is hidden first, then a non-empty address is
	 * sent to the user-by-email service and the answer is shown as a localized Yes or No.
	 */
	public void verifyEnteredEmailId(String emailAddress) {

		imm.hideSoftInputFromWindow(emailEditTxt.getWindowToken(), 0);
		if (emailAddress != null && !emailAddress.isEmpty()) {

			try {

				BEContactTaskListener beContactTaskListener = new BEContactTaskListener() {
					@Override public void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse response) {
						try {
							// Only a response whose meta status is SUCCESS counts as an existing
							// user; a null response or any other status shows No.
							if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
								// getLocaleString takes a localized key and, by the look of its
								// arguments, a local string resource to fall back on.
								txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(Customer360ViewActivity.getInstance(), R.string.LOCALE_YES, R.string.YES));
							} else{
								txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(Customer360ViewActivity.getInstance(), R.string.LOCALE_NO, R.string.NO));
							}
						} catch (Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void getBEContactAfterRetrieved(BusinessEntityContact beContactData) {
					}
				};

				Bundle args = new Bundle();
				args.putString("email", emailAddress);
				// Sent with the email so that BEContactTask can tell this lookup apart from a
				// save; the URL comes from the USER_BY_EMAIL property.
				args.putBoolean("is_mail_check", true);
				String url = CommonUtilities.getInstance().getServiceProperties(Customer360ViewActivity.getInstance(), "customer360_services.properties").getProperty("USER_BY_EMAIL");
				args.putString("service_url", url);
				new BEContactTask(beContactTaskListener).retrieveBEContactDetails(Customer360ViewActivity.getInstance(), args);
			} catch (Exception e){
				e.printStackTrace();
			}
		} else {
			// Clearing the field also clears any earlier Yes/No result, without calling the
			// service.
			txt_user_exist_value.setText("");
		}
	}
	
	/**
	 * Reads the first catalog item named "BusinessEntityContactType", copies its entries, and
	 * replaces the field with the list returned by addEmptyValues, so the adapter and the save
	 * code share that one list.
	 */
	private void setContactTypeSpinnerValues() {
		try {
			contactTypeCatalogEntryCacheses = new ArrayList<>();
			List<CatalogItem> catalogs = LocalizationHelper.getInstance().datasource.getCatalogs(Customer360ViewActivity.getInstance(), "BusinessEntityContactType");
			if (catalogs != null && catalogs.size() != 0) {
				contactTypeCatalogEntryCacheses.addAll(catalogs.get(0).getCatalogEntryCaches());
			}
			contactTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(contactTypeCatalogEntryCacheses);
			CatalogAdapter catalogAdapter = new CatalogAdapter(Customer360ViewActivity.getInstance(), contactTypeCatalogEntryCacheses);
			contactTypeSpinner.setAdapter(catalogAdapter);
			// The initial selection is whatever position getDefaultCatalogPosition picks; if the
			// catalog is missing, the spinner shows only what addEmptyValues added.
			contactTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(contactTypeCatalogEntryCacheses));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as for contact type, using the "PreferredContactMethod" catalog for the preferred
	 * contact method spinner.
	 */
	private void setPrefContactMethodSpinnerValues() {
		try {
			prefContMethodCatalogEntryCacheses = new ArrayList<>();
			List<CatalogItem> catalogs = LocalizationHelper.getInstance().datasource.getCatalogs(Customer360ViewActivity.getInstance(), "PreferredContactMethod");
			if (catalogs != null && catalogs.size() != 0) {
				prefContMethodCatalogEntryCacheses.addAll(catalogs.get(0).getCatalogEntryCaches());
			}
			prefContMethodCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(prefContMethodCatalogEntryCacheses);
			CatalogAdapter catalogAdapter = new CatalogAdapter(Customer360ViewActivity.getInstance(), prefContMethodCatalogEntryCacheses);
			prefContactMethodSpinner.setAdapter(catalogAdapter);
			prefContactMethodSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(prefContMethodCatalogEntryCacheses));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same steps again with the "BusinessEntityDepartmentType" catalog for the department spinner.
	 */
	private void setDepartmentSpinnerValues() {
		try {
			deptTypeCatalogEntryCacheses = new ArrayList<>();
			List<CatalogItem> catalogs = LocalizationHelper.getInstance().datasource.getCatalogs(Customer360ViewActivity.getInstance(), "BusinessEntityDepartmentType");
			if (catalogs != null && catalogs.size() != 0) {
				deptTypeCatalogEntryCacheses.addAll(catalogs.get(0).getCatalogEntryCaches());
			}
			deptTypeCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(deptTypeCatalogEntryCacheses);
			CatalogAdapter catalogAdapter = new CatalogAdapter(Customer360ViewActivity.getInstance(),deptTypeCatalogEntryCacheses);
			departmentSpinner.setAdapter(catalogAdapter);
			departmentSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(deptTypeCatalogEntryCacheses));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view this fragment uses and must run after typeFace is set, since the spinner
	 * icons and clear buttons are styled with it.
	 */
	public void initializeViews(View rootView) {
		btnSave = (Button)rootView.findViewById(R.id.btnSave);

		contactTypeSpinnerIcon = (TextView)rootView.findViewById(R.id.contactTypeSpinnerIcon);
		contactTypeSpinnerIcon.setTypeface(typeFace);
		emailSearchIcon = (TextView)rootView.findViewById(R.id.emailSearchIcon);
		emailSearchIcon.setTypeface(typeFace);
		departmentSpinnerIcon = (TextView)rootView.findViewById(R.id.departmentSpinnerIcon);
		departmentSpinnerIcon.setTypeface(typeFace);
		contactTypeSpinner = (Spinner)rootView.findViewById(R.id.contactTypeSpinner);
		departmentSpinner = (Spinner)rootView.findViewById(R.id.departmentSpinner);
		emailEditTxt = (EditText)rootView.findViewById(R.id.emailEditTxt);
		firstNameEditTxt = (EditText)rootView.findViewById(R.id.firstNameEditTxt);
		lastNameEditTxt = (EditText)rootView.findViewById(R.id.lastNameEditTxt);
		phoneEditTxt = (EditText)rootView.findViewById(R.id.phoneEditTxt);
		phoneExtEditText = (EditText)rootView.findViewById(R.id.phoneExtEditText);

		prefContactMethodSpinner = (Spinner)rootView.findViewById(R.id.prefContactMethodSpinner);
		prefContactMethodSpinnerIcon = (TextView)rootView.findViewById(R.id.prefContactMethodSpinnerIcon);
		prefContactMethodSpinnerIcon.setTypeface(typeFace);
		contactTypeTxt = (TextView)rootView.findViewById(R.id.contactTypeTxt);
		emailTxt = (TextView)rootView.findViewById(R.id.emailTxt);
		requestorFirstNameTxt = (TextView)rootView.findViewById(R.id.requestorFirstNameTxt);
		requestorLastNameTxt = (TextView)rootView.findViewById(R.id.requestorLastNameTxt);
		departmentTxt = (TextView)rootView.findViewById(R.id.departmentTxt);
		phoneTxt = (TextView)rootView.findViewById(R.id.phoneTxt);

		firstNameValidation = (TextView)rootView.findViewById(R.id.firstNameValidation);
		lastNameValidation = (TextView)rootView.findViewById(R.id.lastNameValidation);
		emailValidation = (TextView)rootView.findViewById(R.id.emailValidation);
		

		// These close icons are kept only as locals, handed to EditTextClearWatcher so each one
		// clears its own text box; the phone extension field gets no clear button.
		TextView emailCloseIcon = (TextView)rootView.findViewById(R.id.email_et_close_btn);
		TextView firstNameCloseIcon = (TextView)rootView.findViewById(R.id.firstName_et_close_btn);
		TextView lastNameCloseIcon = (TextView)rootView.findViewById(R.id.lastName_et_close_btn);
		TextView phoneCloseIcon = (TextView)rootView.findViewById(R.id.phone_et_close_btn);

		EditTextClearWatcher.getInstance().clearEditTextWithButton(emailEditTxt, emailCloseIcon, typeFace);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(firstNameEditTxt, firstNameCloseIcon, typeFace);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(lastNameEditTxt, lastNameCloseIcon, typeFace);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(phoneEditTxt, phoneCloseIcon, typeFace);


		ll_user_exist = (LinearLayout)rootView.findViewById(R.id.ll_user_exist);
		ll_certificationInfo = (LinearLayout)rootView.findViewById(R.id.ll_certificationInfo);
		txt_be_type_value = (TextView)rootView.findViewById(R.id.txt_be_type_value);
		txt_busines_entity_value = (TextView)rootView.findViewById(R.id.txt_busines_entity_value);
		txt_user_exist_value = (TextView)rootView.findViewById(R.id.txt_user_exist_value);
		contactTypeValidation = (TextView)rootView.findViewById(R.id.contactTypeValidation);
		et_certificate_info_value = (EditText)rootView.findViewById(R.id.et_certificate_info_value);

		// The save button's color comes from the app branding rather than from the layout.
		CXBranding.getInstance().setButtonColor(Customer360ViewActivity.getInstance(), btnSave);
	}
}
