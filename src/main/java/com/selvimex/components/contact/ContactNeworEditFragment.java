/*
 * Shows a form for creating or editing a business entity contact, fills it from a JSON contact
 * passed in the fragment arguments, and sends the edited contact to a save service. onCreateView
 * wires the screen in a fixed order: views are bound, the arguments are parsed into
 * businessEntityContact, the three catalog spinners are filled and preselected from it, feature
 * flags set field visibility, setData copies contact values into the fields, and the email lock is
 * applied. On save, assignValueToObj turns the fields back into a BusinessEntityContact, which
 * BEContactTask sends to serviceUrl; the response Meta is shown in a dialog and the returned
 * contact replaces the held one. Each changed email also starts a lookup on "/user/byEmail" that
 * sets the user-exists label to Yes or No.
 */
package com.selvimex.components.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.businessentitycontact.BEContactTask;
import com.selvimex.businessentitycontact.BEContactTaskListener;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.businessentity.BusinessEntityContact;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.Meta;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

/**
 * Form fragment whose context, typeface and shared response field all come from the
 * ContactNeworEditActivity singleton.
 */
public class ContactNeworEditFragment extends Fragment {
	
	LinearLayout ll_contactType;
	TextView contactTypeTxt,contactTypeSpinnerIcon,contactTypeValidation;
	Spinner contactTypeSpinner;
	TextView firstNameTxt,lastNameTxt,departmentTxt,phoneTxt,emailTxt,prefContactMethodTxt,txt_certificate_info_field,txt_user_exist_field,txt_user_exist_value;
	TextView firstNameValidation,lastNameValidation,mobileTxt,faxTxt;

	EditText firstNameEditTxt,lastNameEditTxt,phoneEditTxt,phoneExtEditText,emailEditTxt,et_certificate_info_value;
	EditText mobileEditTxt,faxEditTxt,mobileExtEditText,faxExtEditText;
	TextView departmentSpinnerIcon,prefContactMethodSpinnerIcon,emailSearchIcon,emailValidation;
	TextView firstName_et_close_btn,lastName_et_close_btn,phone_et_close_btn,email_et_close_btn,mobile_et_close_btn,fax_et_close_btn;
	LinearLayout ll_department,ll_prefContactMethod,ll_certificationInfo,ll_user_exist,ll_mobile,ll_fax;
    Spinner departmentSpinner,prefContactMethodSpinner;
    Button btnSave;
	/**
	 * Catalog entries behind the three spinners. Each list is the exact list handed to its
	 * adapter, so a spinner position indexes straight into it when reading the chosen entry code.
	 */
	private ArrayList<CatalogEntryCaches> contactTypeCatalogEntryCacheses,deptTypeCatalogEntryCacheses,prefContMethodCatalogEntryCacheses;
	LinearLayout phoneLayout;
	/**
	 * The contact being edited. It starts empty, is replaced by the one in the arguments, and
	 * after a save by the one the server returns.
	 */
	BusinessEntityContact businessEntityContact;
    private BusinessEntity businessEntity;
    /**
     * typeCode and code are copied into the BusinessEntity on every save, and become "" when the
     * arguments lack them. serviceUrl is the save endpoint; it stays "/beContact/save" unless the
     * arguments carry a "service_url" next to a contact.
     */
    String typeCode=null,code=null,serviceUrl="";
	private UserSessionInfo userSessionInfo;
	/**
	 * Built when the fragment object is constructed, so ContactNeworEditActivity.getInstance()
	 * must already return a live activity at that point.
	 */
	InputMethodManager imm =(InputMethodManager) ContactNeworEditActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
	/**
	 * isEmailNonEditable is read from the "IS_EMAIL_EDITABLE" argument; when it is true,
	 * checkForEditMode locks an email that is already stored. isRemoveCertificateInfo hides the
	 * certification block.
	 */
	boolean isEmailNonEditable =false ,isRemoveCertificateInfo=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.contact_new_or_edit_fragment, container, false);			
		initializeView(view);
		// Position 0 counts as no selection everywhere in this class, so picking any later entry
		// clears a contact-type error that a save shown earlier.
		contactTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
				
				if(position>0&&contactTypeValidation.getVisibility()==View.VISIBLE){
					contactTypeValidation.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});
		
		// Fetched but not read anywhere else in this class.
		userSessionInfo= CommonUtilities.getInstance().getUserSessionInfo(ContactNeworEditActivity.getInstance());
		
		/**
		 * Creating Instances
		 */
		businessEntityContact=new BusinessEntityContact();
		 businessEntity = new BusinessEntity();
		 serviceUrl="/beContact/save";
		
		/**
		 * Fetching values from Bundle
		 */
		Bundle bundle=getArguments();
		// Without arguments, the fragment keeps an empty new contact, the default save URL and
		// null typeCode and code; assignValueToObj later turns those nulls into "".
		if(bundle!=null){
			
			// serviceUrl and the two flags are read only when a contact JSON is present, so a
			// new-contact call keeps the defaults even if it passes those keys.
			if(bundle.getString("contact")!=null){
			// Gson returns null for an empty JSON string, so businessEntityContact can be null
			// past this point; every later reader checks for null first.
			businessEntityContact=new Gson().fromJson(bundle.getString("contact"), BusinessEntityContact.class);
			if(businessEntityContact!=null&&businessEntityContact.getBusinessEntity()!=null){
				businessEntity = businessEntityContact.getBusinessEntity();
			}
			serviceUrl=bundle.getString("service_url")!=null?bundle.getString("service_url"):"/beContact/save";
				isEmailNonEditable = bundle.getBoolean("IS_EMAIL_EDITABLE");
			isRemoveCertificateInfo = bundle.getBoolean("HIDE_CERTIFICATE");

			}
			// Read whether or not a contact was passed, and used by assignValueToObj to identify
			// the owning business entity.
			typeCode=bundle.getString("typeCode")!=null?bundle.getString("typeCode"):"";
			code=bundle.getString("code")!=null?bundle.getString("code"):"";
		}
		
		/**
		 * Setting Catalogs values for all spinners
		 */
		processSpinnerCatalogCacheValues();
		// The icon next to each spinner opens that spinner's dropdown by forwarding the click.
		contactTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contactTypeSpinner.performClick();
				
			}
		});
		
		
		departmentSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				departmentSpinner.performClick();
				
			}
		});
		
		prefContactMethodSpinnerIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				prefContactMethodSpinner.performClick();
				
			}
		});
	
        /**
         * if Email field is exist then we need to call User exist check by
         * Email
         */
        new EditTextWatcher(ContactNeworEditActivity.getInstance(),
                emailEditTxt, new EditTextChangeListener() {
            String dummyEmail = "";

            @Override
            public void OnEditTextChanged(String enteredEmail) {
                if (!dummyEmail.equals(enteredEmail)) {
                    verifyEnteredEmailId(enteredEmail);
                }
                dummyEmail = enteredEmail;

            }
        }, 2500, false);

        /**
		 * Set Field Visibilities
		 */
		displayFieldsBasedOnFeaturesandConditions();
		/**
		 * Set values to the Fields
		 */
		setData();
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveBusinessContactInfo();
				
			}
		});

		// Locks the email field at once when the incoming contact already has one; it runs again
		// after each successful save.
		checkForEditMode();


		/**
		 * Setting Localization for the fields
		 */
		displayLocaleLabel(view);
		return view;
	}

	/**
	 * Loads and preselects the department, preferred-contact-method and contact-type spinners from
	 * local catalogs. The order does not matter because each one uses its own list and spinner.
	 */
	private void processSpinnerCatalogCacheValues() {
		setDepartmentSpinnerValues();
		setPrefContactMethodSpinnerValues();
		setContactTypeSpinnerValues();

	}

	/**
	 * Only ever turns the mobile and fax rows on, or hides the certification row; in every other
	 * case the layout's own visibility stands.
	 */
	private void displayFieldsBasedOnFeaturesandConditions() {
		if(isRemoveCertificateInfo){
			ll_certificationInfo.setVisibility(View.GONE);
		}

		/**
		 * If MOBILE field enabled, it has to be displayed
		 */
		if(AccessControlManager.getInstance().isFeatureIncluded(ContactNeworEditActivity.getInstance(), "BE_CONTACT_ENABLE_MOBILE_FIELD")){
			ll_mobile.setVisibility(View.VISIBLE);
		}
		/**
		 * If fax field enabled, it has to be displayed
		 */
		if(AccessControlManager.getInstance().isFeatureIncluded(ContactNeworEditActivity.getInstance(), "BE_CONTACT_ENABLE_FAX_FIELD")){
			ll_fax.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onPause() {
		super.onPause();


	}

	@Override
	public void onResume() {
		super.onResume();

	}
    /**
     * Fills departmentSpinner from the "BusinessEntityDepartmentType" catalog, selects the catalog
     * default, then overrides it with the contact's department when one matches.
     */
    private void setDepartmentSpinnerValues(){

		try {
			deptTypeCatalogEntryCacheses=new ArrayList<CatalogEntryCaches>();
			List<CatalogItem> catalogItems= CatalogUtils.getInstance().
					getCatalogsFromDB("BusinessEntityDepartmentType",ContactNeworEditActivity.getInstance());
			// Only the first CatalogItem returned is used; with none, the list holds just what
			// addEmptyValues supplies.
			if(catalogItems!=null&&catalogItems.size()!=0){
                deptTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // The result replaces the list reference, so the field and the adapter share the list
            // that holds the empty entries.
            deptTypeCatalogEntryCacheses=CatalogUtils.getInstance().addEmptyValues(deptTypeCatalogEntryCacheses);

            CatalogAdapter catalogAdapter= new CatalogAdapter(ContactNeworEditActivity.getInstance(),deptTypeCatalogEntryCacheses);

            departmentSpinner.setAdapter(catalogAdapter);
            departmentSpinner.setSelection(CatalogUtils.getInstance().
                    getDefaultCatalogPosition(deptTypeCatalogEntryCacheses));
			// The match is case-insensitive on entry code and starts at index 1, so position 0 is
			// never chosen by code. Example: a department "sales" selects the entry coded "SALES"
			// at index 3; with no match the default selection stays.
			if(businessEntityContact!=null&&businessEntityContact.getEntityContact()!=null&&businessEntityContact.getEntityContact().getDepartment()!=null&&deptTypeCatalogEntryCacheses!=null&&deptTypeCatalogEntryCacheses.size()>0){
				for(int i=1;i<deptTypeCatalogEntryCacheses.size();i++){
					if(deptTypeCatalogEntryCacheses.get(i)!=null&&deptTypeCatalogEntryCacheses.get(i).getEntryCode()!=null&&businessEntityContact.getEntityContact().getDepartment().equalsIgnoreCase(deptTypeCatalogEntryCacheses.get(i).getEntryCode())){
						departmentSpinner.setSelection(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

    /**
     * Same load-and-preselect steps as the department spinner, using the "PreferredContactMethod"
     * catalog and the contact's preferred contact method.
     */
    private void setPrefContactMethodSpinnerValues(){

		try {
			prefContMethodCatalogEntryCacheses=new ArrayList<CatalogEntryCaches>();
			List<CatalogItem> catalogItems= CatalogUtils.getInstance().getCatalogsFromDB("PreferredContactMethod",ContactNeworEditActivity.getInstance());
            if(catalogItems!=null&&catalogItems.size()!=0){
                prefContMethodCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            prefContMethodCatalogEntryCacheses=CatalogUtils.getInstance().addEmptyValues(prefContMethodCatalogEntryCacheses);

            CatalogAdapter catalogAdapter= new CatalogAdapter(ContactNeworEditActivity.getInstance(),prefContMethodCatalogEntryCacheses);

            prefContactMethodSpinner.setAdapter(catalogAdapter);
            prefContactMethodSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(prefContMethodCatalogEntryCacheses));
			// Checked only when the contact has a method; a later match overrides the default
			// position set just above.
			if(businessEntityContact!=null&&businessEntityContact.getEntityContact()!=null&&businessEntityContact.getEntityContact().getPreferredContactMethod()!=null&&prefContMethodCatalogEntryCacheses!=null&&prefContMethodCatalogEntryCacheses.size()>0){
				for(int i=1;i<prefContMethodCatalogEntryCacheses.size();i++){
					if(prefContMethodCatalogEntryCacheses.get(i)!=null&&prefContMethodCatalogEntryCacheses.get(i).getEntryCode()!=null&&businessEntityContact.getEntityContact().getPreferredContactMethod().equalsIgnoreCase(prefContMethodCatalogEntryCacheses.get(i).getEntryCode())){
						prefContactMethodSpinner.setSelection(i);
						break;
					}
				}
			}

			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same steps for the "BusinessEntityContactType" catalog. This spinner is the one a save
	 * depends on, because a save is dropped while it is at position 0.
	 */
	private void setContactTypeSpinnerValues(){

		try {
			contactTypeCatalogEntryCacheses=new ArrayList<CatalogEntryCaches>();
			List<CatalogItem> catalogItems= CatalogUtils.getInstance().getCatalogsFromDB("BusinessEntityContactType",ContactNeworEditActivity.getInstance());
            if(catalogItems!=null&&catalogItems.size()!=0){
                contactTypeCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            contactTypeCatalogEntryCacheses=CatalogUtils.getInstance().addEmptyValues(contactTypeCatalogEntryCacheses);

            CatalogAdapter catalogAdapter= new CatalogAdapter(ContactNeworEditActivity.getInstance(),contactTypeCatalogEntryCacheses);
            contactTypeSpinner.setAdapter(catalogAdapter);
            contactTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(contactTypeCatalogEntryCacheses));
			// An edited contact whose type is missing from the catalog keeps the default position,
			// which may be 0 and then blocks saving until a type is chosen.
			if(businessEntityContact!=null&&businessEntityContact.getEntityContact()!=null&&businessEntityContact.getEntityContact().getContactType()!=null&&contactTypeCatalogEntryCacheses!=null&&contactTypeCatalogEntryCacheses.size()>0){
				for(int i=1;i<contactTypeCatalogEntryCacheses.size();i++){
					if(contactTypeCatalogEntryCacheses.get(i)!=null&&contactTypeCatalogEntryCacheses.get(i).getEntryCode()!=null&&businessEntityContact.getEntityContact().getContactType().equalsIgnoreCase(contactTypeCatalogEntryCacheses.get(i).getEntryCode())){
						contactTypeSpinner.setSelection(i);
						break;
					}
				}
			}
	

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Serializes the form into the bundle that BEContactTask reads: the contact JSON under
	 * "contact" and the endpoint under "service_url".
	 */
	public void saveBusinessContactInfo(){
    	try {
	    	Bundle bundle=new Bundle();
    		// assignValueToObj runs before the contact-type check below, so with no type it is
    		// what shows the contact-type error text, and its in-place edits to an existing
    		// contact take effect even though nothing is sent.
    		bundle.putString("contact",new Gson().toJson(assignValueToObj()));
    		bundle.putString("service_url",serviceUrl);
    		BEContactTaskListener beContactTaskListener = new BEContactTaskListener() {
				

				@Override
				public void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse mizeResponse) {

					// The Meta is round-tripped through JSON because handleResponseAppMessage
					// takes a JSON string. A null response or Meta shows no dialog.
					if (mizeResponse != null && mizeResponse.getMeta() != null) {
						// Convert POJO to JSON
						Gson gson2 = new Gson();
						String jsonAppMessages = gson2.toJson(mizeResponse.getMeta());
						handleResponseAppMessage(jsonAppMessages);
					}

				}

				@Override
				public void getBEContactAfterRetrieved(BusinessEntityContact beContact) {
					// Keeps the server's copy, for example with a newly assigned id, so the next
					// save goes down the edit path of assignValueToObj, and the activity can read
					// it through responseBusinessEntityContact.
					businessEntityContact=beContact;
					ContactNeworEditActivity.getInstance().responseBusinessEntityContact = beContact;

					// Reapplies the email lock, so a newly saved contact that has an email becomes
					// non-editable when isEmailNonEditable is set.
					checkForEditMode();

				}

			};
			/**
			 * Obtain Instance of BEContactTask Class
			 */

			if(contactTypeSpinner.getSelectedItemPosition()<=0)	{
			return;
			}
			BEContactTask beContactTask = new BEContactTask(beContactTaskListener);

			beContactTask.retrieveBEContactDetails(ContactNeworEditActivity.getInstance(), bundle);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Binds every view from contact_new_or_edit_fragment and gives the icon TextViews the
	 * activity's typeface. It must run before any other method here, because all of them read
	 * these fields.
	 */
	private void initializeView(View view) {
		
		ll_contactType=(LinearLayout)view.findViewById(R.id.ll_contactType);
		contactTypeTxt=(TextView)view.findViewById(R.id.contactTypeTxt);
		contactTypeSpinner=(Spinner)view.findViewById(R.id.contactTypeSpinner);
		contactTypeSpinnerIcon=(TextView)view.findViewById(R.id.contactTypeSpinnerIcon);
		contactTypeSpinnerIcon.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		contactTypeValidation=(TextView)view.findViewById(R.id.contactTypeValidation);
		
		firstNameTxt=(TextView)view.findViewById(R.id.firstNameTxt);
		firstNameEditTxt=(EditText)view.findViewById(R.id.firstNameEditTxt);
		firstName_et_close_btn=(TextView)view.findViewById(R.id.firstName_et_close_btn);
		firstName_et_close_btn.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		firstNameValidation=(TextView)view.findViewById(R.id.firstNameValidation);
		
		lastNameTxt=(TextView)view.findViewById(R.id.lastNameTxt);
		lastNameEditTxt=(EditText)view.findViewById(R.id.lastNameEditTxt);
		lastName_et_close_btn=(TextView)view.findViewById(R.id.lastName_et_close_btn);
		lastName_et_close_btn.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		lastNameValidation=(TextView)view.findViewById(R.id.lastNameValidation);
		
		ll_department=(LinearLayout)view.findViewById(R.id.ll_department);
		departmentTxt=(TextView)view.findViewById(R.id.departmentTxt);
        departmentSpinner = (Spinner) view.findViewById(R.id.departmentSpinner);
        departmentSpinnerIcon=(TextView)view.findViewById(R.id.departmentSpinnerIcon);
		departmentSpinnerIcon.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		phoneTxt=(TextView)view.findViewById(R.id.phoneTxt);
		phoneLayout=(LinearLayout)view.findViewById(R.id.phoneLayout);
		phoneExtEditText=(EditText)view.findViewById(R.id.phoneExtEditText);
		phoneEditTxt=(EditText)view.findViewById(R.id.phoneEditTxt);
		phone_et_close_btn=(TextView)view.findViewById(R.id.phone_et_close_btn);
		phone_et_close_btn.setTypeface(ContactNeworEditActivity.getInstance().typeFace);

		emailTxt=(TextView)view.findViewById(R.id.emailTxt);
		emailEditTxt=(EditText)view.findViewById(R.id.emailEditTxt);

		email_et_close_btn=(TextView)view.findViewById(R.id.email_et_close_btn);
		mobile_et_close_btn=(TextView)view.findViewById(R.id.mobile_et_close_btn);
		fax_et_close_btn=(TextView)view.findViewById(R.id.fax_et_close_btn);

		email_et_close_btn.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		mobile_et_close_btn.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		fax_et_close_btn.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		
		emailSearchIcon=(TextView)view.findViewById(R.id.emailSearchIcon);
		emailSearchIcon.setTypeface(ContactNeworEditActivity.getInstance().typeFace);
		emailValidation=(TextView)view.findViewById(R.id.emailValidation);
		
		ll_prefContactMethod=(LinearLayout)view.findViewById(R.id.ll_prefContactMethod);
		prefContactMethodTxt=(TextView)view.findViewById(R.id.prefContactMethodTxt);
        prefContactMethodSpinner = (Spinner) view.findViewById(R.id.prefContactMethodSpinner);
        prefContactMethodSpinnerIcon=(TextView)view.findViewById(R.id.prefContactMethodSpinnerIcon);
		prefContactMethodSpinnerIcon.setTypeface(ContactNeworEditActivity.getInstance().typeFace);

		/**
		 * Initializing User Exist view, certification info view
		 */
		ll_certificationInfo=(LinearLayout)view.findViewById(R.id.ll_certificationInfo);
		txt_certificate_info_field=(TextView)view.findViewById(R.id.txt_certificate_info_field);
		et_certificate_info_value=(EditText)view.findViewById(R.id.et_certificate_info_value);


		/**
		 * Mobile and Fax fields
		 */
		mobileExtEditText=(EditText)view.findViewById(R.id.mobileExtEditText);
		// Mobile and fax values are read and written even when their rows are hidden, so a saved
		// contact can keep values that cannot be seen.
		mobileEditTxt=(EditText)view.findViewById(R.id.mobileEditTxt);

		faxExtEditText=(EditText)view.findViewById(R.id.faxExtEditText);

		faxEditTxt=(EditText)view.findViewById(R.id.faxEditTxt);

        ll_user_exist=(LinearLayout)view.findViewById(R.id.ll_user_exist);
        ll_mobile=(LinearLayout)view.findViewById(R.id.ll_mobile);
        ll_fax=(LinearLayout)view.findViewById(R.id.ll_fax);
		txt_user_exist_field=(TextView)view.findViewById(R.id.txt_user_exist_field);


		mobileTxt=(TextView)view.findViewById(R.id.mobileTxt);
		faxTxt=(TextView)view.findViewById(R.id.faxTxt);
		txt_user_exist_value=(TextView)view.findViewById(R.id.txt_user_exist_value);
		
		
		/**
		 * SaveButton
		 */
		btnSave=(Button)view.findViewById(R.id.btnSave);
		
		/** Click cross listener to clear edittext **/
		EditTextClearWatcher.getInstance().clearEditTextWithButton(firstNameEditTxt, firstName_et_close_btn, ContactNeworEditActivity.getInstance().typeFace);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(lastNameEditTxt, lastName_et_close_btn, ContactNeworEditActivity.getInstance().typeFace);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(phoneExtEditText, phone_et_close_btn, ContactNeworEditActivity.getInstance().typeFace);
		EditTextClearWatcher.getInstance().clearEditTextWithButton(emailEditTxt, email_et_close_btn, ContactNeworEditActivity.getInstance().typeFace);

	}

	/**
	 * Copies the held contact into the fields, using "" for each null value so no field shows
	 * "null". Nothing changes when there is no EntityContact.
	 */
	public void setData() {
		try {
			if (businessEntityContact != null && businessEntityContact.getEntityContact() != null) {
				EntityContact entityContact = businessEntityContact.getEntityContact();
				emailEditTxt.setText(entityContact.getEmail() != null ? entityContact.getEmail() : "");
				firstNameEditTxt.setText(entityContact.getFirstName() != null ? entityContact.getFirstName() : "");
				lastNameEditTxt.setText(entityContact.getLastName() != null ? entityContact.getLastName() : "");
				phoneEditTxt
						.setText(entityContact.getPhone() != null ? entityContact.getPhone() : "");
				phoneExtEditText
						.setText(entityContact.getPhoneExt() != null ? entityContact.getPhoneExt() : "");
				// The user-exists label starts as Yes for a contact whose EntityContact has an id,
				// and No otherwise. An email lookup later overwrites it.
				if(entityContact.getId()!=null){
					txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.PF_LABEL_YES,R.string.PF_YES));

				}else{
					txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_No,R.string.No));
				}

				// Certification info lives on BusinessEntityContact itself, not on EntityContact
				// like the other fields.
				et_certificate_info_value.setText(businessEntityContact.getCertificationInfo()!=null?businessEntityContact.getCertificationInfo():"");

				mobileEditTxt.setText(entityContact.getAlternatePhone()!=null?entityContact.getAlternatePhone():"");
				mobileExtEditText.setText(entityContact.getAlternatePhoneExt()!=null?entityContact.getAlternatePhoneExt():"");

				faxEditTxt.setText(entityContact.getFax()!=null?entityContact.getFax():"");
				faxExtEditText.setText(entityContact.getFaxExt()!=null?entityContact.getFaxExt():"");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the contact to send. In edit mode (held contact has an id) it changes the held object
	 * in place, so fields the form does not show survive; otherwise it starts from new objects. On
	 * an exception it prints the trace and returns the object as filled so far.
	 */
	private BusinessEntityContact assignValueToObj() {
		BusinessEntityContact businessEntityContact= null;
		try {
			BusinessEntity businessEntity = new BusinessEntity();
			 businessEntityContact= new BusinessEntityContact();
			EntityContact entityContact= new EntityContact();
			// A contact with no id counts as new even if it came in through the arguments, so only
			// form values and the argument codes are sent for it.
			if (this.businessEntityContact != null && this.businessEntityContact.getId() != null) {
				businessEntityContact = this.businessEntityContact;
				if (this.businessEntityContact.getBusinessEntity() != null) {
					businessEntity = this.businessEntityContact.getBusinessEntity();
				}
				businessEntityContact.setId(this.businessEntityContact.getId());
				// Reuses the existing EntityContact so its own id and any unshown fields go back
				// to the server unchanged.
				if (businessEntityContact.getEntityContact() != null) {
					entityContact = businessEntityContact.getEntityContact();
				} else {
					businessEntityContact.setEntityContact(entityContact);
				}
				if (this.businessEntityContact.getEntityContact() != null &&
						this.businessEntityContact.getEntityContact().getId() != null) {
					businessEntityContact.getEntityContact().setId(this.businessEntityContact.getEntityContact().getId());

				}

			}
			//setting ContactType value to Object
			if(contactTypeSpinner.getSelectedItemPosition()>0) {
				if (contactTypeCatalogEntryCacheses != null && contactTypeCatalogEntryCacheses.size() > 0 && contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()) != null && contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode() != null) {
					entityContact.setContactType(contactTypeCatalogEntryCacheses.get(contactTypeSpinner.getSelectedItemPosition()).getEntryCode());
				}
			}else{
				// Only shows the message; the object is still built and returned, and the caller
				// is what drops the save.
				contactTypeValidation.setVisibility(View.VISIBLE);
				contactTypeValidation.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Mesg_Valid_Contact_type_Message,R.string.Valid_Contact_type_Message));
			}
			//setting Department value to Object
			if(departmentSpinner.getSelectedItemPosition()>0) {
				if (deptTypeCatalogEntryCacheses != null && deptTypeCatalogEntryCacheses.size() > 0 && deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()) != null && deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()).getEntryCode() != null) {
					entityContact.setDepartment(deptTypeCatalogEntryCacheses.get(departmentSpinner.getSelectedItemPosition()).getEntryCode());
				}
			}
			//setting PreferredContactMethod value to Object
			if(prefContactMethodSpinner.getSelectedItemPosition()>0) {
				if (prefContMethodCatalogEntryCacheses != null && prefContMethodCatalogEntryCacheses.size() > 0 && prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()) != null && prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()).getEntryCode() != null) {
					entityContact.setPreferredContactMethod(prefContMethodCatalogEntryCacheses.get(prefContactMethodSpinner.getSelectedItemPosition()).getEntryCode());
				}
			}
            //setting Email value to Object
			if (emailEditTxt.getText() != null) {
                entityContact.setEmail(emailEditTxt.getText().toString());
            }

			//setting First Name value to Object
			if (firstNameEditTxt.getText() != null) {
                entityContact.setFirstName(firstNameEditTxt.getText().toString());
            }
			//setting Last Name value to Object
			if (lastNameEditTxt.getText() != null) {
                entityContact.setLastName(lastNameEditTxt.getText().toString());
            }
			//setting Phone value to Object
			if (phoneEditTxt.getText() != null) {
                entityContact.setPhone(phoneEditTxt.getText().toString());
            }
			if (phoneExtEditText.getText() != null) {
                entityContact.setPhoneExt(phoneExtEditText.getText().toString());
            }
			/**
			 * Alternative Phone and its value to object
			 */


			entityContact.setAlternatePhone(mobileEditTxt!=null&&mobileEditTxt.getText() != null ?mobileEditTxt.getText().toString():"");
			entityContact.setAlternatePhoneExt(mobileExtEditText!=null&&mobileExtEditText.getText() != null ?mobileExtEditText.getText().toString():"");

			/**
			 * Fax text Field and its value to object
			 */


			entityContact.setFax(faxEditTxt!=null&&faxEditTxt.getText() != null ?faxEditTxt.getText().toString():"");
			entityContact.setFaxExt(faxExtEditText!=null&&faxExtEditText.getText() != null ?faxExtEditText.getText().toString():"");


			// The entity codes always come from the arguments, replacing any on the business
			// entity the contact came with.
			businessEntity.setTypeCode(typeCode!=null?typeCode:"");
			businessEntity.setCode(code!=null?code:"");

			businessEntityContact.setBusinessEntity(businessEntity);
			businessEntityContact.setEntityContact(entityContact);
			// Certification info is sent even when its row is hidden by isRemoveCertificateInfo.
			businessEntityContact.setCertificationInfo(et_certificate_info_value.getText()!=null?et_certificate_info_value.getText().toString():"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return businessEntityContact;
	}

	/**
	 * Locks only a stored email; a new contact with no email stays editable until a save returns
	 * one.
	 */
	private void checkForEditMode() {
		if(isEmailNonEditable){

			if (businessEntityContact!=null && businessEntityContact.getEntityContact()!=null
					&& businessEntityContact.getEntityContact().getEmail()!=null){
				// Clearing focusability as well as enabled state keeps the keyboard from opening
				// on the locked field.
				emailEditTxt.setFocusable(false);
				emailEditTxt.setEnabled(false);

			}

		}
	}

	/**
	 * Each label uses getLocaleString with a locale key and a fallback resource. The view
	 * parameter is not read.
	 */
	private void displayLocaleLabel(View view) {
		contactTypeTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Contact_Type,R.string.Contact_Type));
		firstNameTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_First_Name,R.string.First_Name));
		lastNameTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Last_Name,R.string.Last_Name));
		departmentTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Department,R.string.Department));
		phoneTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Phone,R.string.Phone));
		emailTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Email,R.string.Email));
		prefContactMethodTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Preferred_Contact_Method,R.string.Preferred_Contact_Method));

		/**
		 * Certification info and User Exist labels
		 */


		txt_certificate_info_field.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Certification_Info,R.string.Certification_Info));

		txt_user_exist_field.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_User_Exists,R.string.User_Exists));
		btnSave.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.LOCALE_LABEL_SAVE,R.string.STRING_SAVE));


		/**
		 * set locale labels of mobile and fax field
		 */
		mobileTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Mobile,R.string.mobile));
		faxTxt.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_Fax,R.string.fax));
	}

	/**
	 * Shows the save result: server messages when present, else a saved-success dialog for status
	 * "SUCCESS".
	 */
	private void handleResponseAppMessage(String jsonAppMessage) {
		/*
		Deserialize JSON value and show its app messages or the save status.
		 */
		try {
			Gson gson = new Gson();
			Meta meta = gson.fromJson(jsonAppMessage, Meta.class);
			String message ="";
			// Joins every short description with a trailing newline, so messages "A" and "B" give
			// "A\nB\n".
			for (int i=0;i<meta.getAppMessages().size();i++){
				message = message+meta.getAppMessages().get(i).getShortDesc()+"\n";

			}
			// Any message wins over the status, so a response that carries messages shows them
			// even when its status is "SUCCESS".
			if (meta!=null && meta.getAppMessages().size()>0){
				CommonUtilities.getInstance().showDialog(ContactNeworEditActivity.getInstance(), null,ContactNeworEditActivity.getInstance().getString(R.string.MSG_INFO),message,ContactNeworEditActivity.getInstance().getString(R.string.MSG_OK));
			}else {

				// A status other than SUCCESS with no messages shows no dialog.
				if (meta.getStatus().equalsIgnoreCase("SUCCESS")) {

					// The localized success text is used when getMessageDisplayValue finds one for
					// the key; otherwise the plain MSG_SAVED_SUCCESS resource is shown.
					if (LocalizationHelper.getInstance().getMessageDisplayValue(ContactNeworEditActivity.getInstance().getResources().getString(R.string.LOCALE_MSG_SAVED_SUCCESS)) != null) {

						CommonUtilities.getInstance().showDialog(ContactNeworEditActivity.getInstance(), LocalizationHelper.getInstance().getMessageDisplayValue(ContactNeworEditActivity.getInstance().getResources().getString(R.string.LOCALE_MSG_SAVED_SUCCESS)),
								LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(), R.string.LOCALE_LABEL_INFO, R.string.MSG_INFO),
								LocalizationHelper.getInstance().getMessageDisplayValue(ContactNeworEditActivity.getInstance().getResources().getString(R.string.LOCALE_MSG_SAVED_SUCCESS)),
								LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(), R.string.LOCALE_LABEL_OK, R.string.MSG_OK));
					} else {
						CommonUtilities.getInstance().showDialog(ContactNeworEditActivity.getInstance(), ContactNeworEditActivity.getInstance().getResources().getString(R.string.MSG_SAVED_SUCCESS),
								LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(), R.string.LOCALE_LABEL_INFO, R.string.MSG_INFO),
								ContactNeworEditActivity.getInstance().getResources().getString(R.string.MSG_SAVED_SUCCESS),
								LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(), R.string.LOCALE_LABEL_OK, R.string.MSG_OK));
					}
				}
			}


		}catch (JsonSyntaxException ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Checks whether a user exists for the entered email id.
	 */


	public void verifyEnteredEmailId(String email_id) {
        imm.hideSoftInputFromWindow(
                emailEditTxt.getWindowToken(), 0);

        // Empty text leaves the label blank, which tells "not checked" apart from No.
        if (email_id == null || email_id.isEmpty()) {
            txt_user_exist_value.setText("");
        } else {
            try {
                BEContactTaskListener listener = new BEContactTaskListener() {

                    @Override
                    public void onBusinessEntityContactRetrieveTaskCompleted(
                            MizeResponse mizeResponse) {


                        // Yes only for a response whose status is "SUCCESS", compared without
                        // regard to case; a null response, null Meta, null status or any other
                        // status shows No.
                        if (mizeResponse != null
                                && mizeResponse.getMeta() != null
                                && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.PF_LABEL_YES,R.string.PF_YES));


                        } else {
							txt_user_exist_value.setText(LocalizationHelper.getInstance().getLocaleString(ContactNeworEditActivity.getInstance(),R.string.Locale_Label_No,R.string.No));

                        }

                    }

                    // This lookup only sets the label, so a returned contact is ignored and the
                    // held contact stays as it was.
                    @Override
                    public void getBEContactAfterRetrieved(
                            BusinessEntityContact beContact) {

                    }
                };

                Bundle bundle = new Bundle();
                bundle.putString("email", email_id);

                // Reuses BEContactTask with another endpoint; the "is_mail_check" flag tells the
                // task that this is the email lookup rather than a contact save.
                bundle.putString("service_url", "/user/byEmail");
                bundle.putBoolean("is_mail_check",true);

                BEContactTask beContactTask = new BEContactTask(listener);

                // Each distinct email starts its own request. Replies are not matched to the text,
                // so the one that arrives last sets the label.
                beContactTask.retrieveBEContactDetails(ContactNeworEditActivity.getInstance(), bundle);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

}
