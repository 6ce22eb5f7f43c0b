package com.selvimex.pdi.agco;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.State;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.Extension;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.UserSessionInfo;

/**
 * Inspection-info screen that saves the form, starts the product serial lookup and applies the
 * serial picked from that lookup.
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

    public EditText tvContactValue;
    public EditText tvEmailValue;
    public TextView tvComments;
    public Spinner dealerCodeSpinner;
    public TextView tvModelNumberValue;
    public EditText tvSerialNumberValue;
    public EditText tvEngineSerialNumberValue;
    public EditText tvPDIInspectorValue;
    public TextView tvDateOfManufacturingValue;
    public TextView tvManufacturingLocationValue;
    public EditText tvMachineUsageValue;
    public Spinner unitOfMeasureSpinner;
    /**
     * Output pattern for getDate; it is static and must be assigned before getDate is first
     * called.
     */
    private static SimpleDateFormat outputFormat;
    public static TextView tvInspectionDateValue;
    private String[] childBusinessEntityCodes;
    private String[] childBusinessEntityTypesCodes;
    private String[] uomCodes;
    private boolean isBackPressed;
    private InspectionForm inspectionForm;

    public Spinner formNameSpinner;
    protected  boolean isButtonSubmit = false ;
    private String mMachineTypeCode = null;
    List <EntityAttachment> attachments;
    private String formStatus = "";
    EditText opportunityIdValue;



    //the following methods are for Agco's Inspection Form
    private void saveAgcoInfo(int buttonCode) {

        // The inherited status is saved unchanged unless this is a submit with button code 1,
        // which forces "Pending".
        String inspectionStatusmain = inspectionStatus;
        String formCode = "";
        String versionNumber = "";

        if(isButtonSubmit == true && buttonCode == 1){
            inspectionStatusmain = "Pending";
        }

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
        String mProductType = "";
        // The brand must be read here, before the equipment list is replaced further down. It
        // stays an empty string when there is no first equipment or it has no brand.
        if (inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null) {
            if(((InspectionFormEquipment)inspectionForm.getInspectionEquipments().get(0)).getEquipmentBrand() != null)
                mProductType= ((InspectionFormEquipment)inspectionForm.getInspectionEquipments().get(0)).getEquipmentBrand();
        }


        // The date is stored exactly as the field shows it, with no parsing or reformatting.
        String InspectionDate = tvInspectionDateValue.getText().toString();


        // set the order of values
        inspectionForm.setInspectionType(inspectionForm.getInspectionType());
        // The category is always "PDI", whatever the inspection type.
        inspectionForm.setFormCategory("PDI");

        inspectionForm.setInspectionStatus(inspectionStatusmain);
        inspectionForm.setId(inspectionForm.getId());
        inspectionForm.setInspectionDate(InspectionDate);

        // An empty inspector name is stored when the field view is absent.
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

        // The code and type arrays are indexed by the dealer spinner position, so both must stay
        // in the same order as the spinner entries.
        if(childBusinessEntityCodes != null && childBusinessEntityCodes.length >= dealerCodeSpinner.getSelectedItemPosition() && inspectionForm.getRequestor() != null)
            inspectionForm.getRequestor().setCode(childBusinessEntityCodes[dealerCodeSpinner.getSelectedItemPosition()]);

        if(childBusinessEntityTypesCodes != null &&  childBusinessEntityTypesCodes.length >= dealerCodeSpinner.getSelectedItemPosition() && inspectionForm.getRequestor() != null)
            inspectionForm.getRequestor().setTypeCode(childBusinessEntityTypesCodes[dealerCodeSpinner.getSelectedItemPosition()]);

        EntityContact entityContact = new EntityContact();

        // Only non-empty text is copied, and it is trimmed. Text made only of spaces passes the
        // length check and becomes an empty string.
        if (tvEmailValue.getText().toString().length() > 0) {
            entityContact.setEmail(tvEmailValue.getText().toString().trim());

        }
        if (tvContactValue.getText().toString().length() > 0) {
            entityContact.setContactName(tvContactValue.getText().toString().trim());
        }

        inspectionFormRequestor.setRequestorContact(entityContact);

        // The requestor address is copied field by field into a new object. Null source fields are
        // left unset and the address type is blank.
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

            // A Country is always attached. It stays empty when the source address has no country.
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
            // Only the first phone's value is kept. Any further phones and other phone fields are
            // dropped.
            if(inspectionForm.getRequestor().getRequestorAddress().getAddressPhones() !=null && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().size() > 0 && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0) != null && inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0).getPhoneValue() != null){
                List<EntityAddressPhone> entityAddressPhones = new ArrayList<>();
                EntityAddressPhone entityAddressPhone = new EntityAddressPhone();
                entityAddressPhone.setPhoneValue(inspectionForm.getRequestor().getRequestorAddress().getAddressPhones().get(0).getPhoneValue());
                entityAddressPhones.add(entityAddressPhone);
                entityAddress.setAddressPhones(entityAddressPhones);
            }

            inspectionFormRequestor.setRequestorAddress(entityAddress);
        }

        // The new contact replaces the existing one. A field left empty in the form therefore
        // clears the stored email or name.
        if (inspectionForm.getRequestor() != null) {
            inspectionForm.getRequestor().setRequestorContact(entityContact);
        }

        // The equipment list is rebuilt with one entry. Extra equipment is dropped, and only brand
        // and registration status carry over from the old first entry.
        List<InspectionFormEquipment> inspectionFormEquipments = new ArrayList<>();

        InspectionFormEquipment inspectionFormEquipment = new InspectionFormEquipment();
        inspectionFormEquipment.setEquipmentBrand(mProductType);
        if(mMachineTypeCode != null)
            inspectionFormEquipment.setEquipmentCategory(mMachineTypeCode);
        inspectionFormEquipment.setEquipmentModel(tvModelNumberValue.getText().toString());
        inspectionFormEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString());
        if(inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null && inspectionForm.getInspectionEquipments().get(0).getEquipmentRegistrationStatus() != null)
            inspectionFormEquipment.setEquipmentRegistrationStatus(inspectionForm.getInspectionEquipments().get(0).getEquipmentRegistrationStatus());

        Extension e = new Extension();
        e.setExtn01Value(tvEngineSerialNumberValue.getText().toString());
        // Only SmartCheck inspections store the opportunity id in extension 5 and replace
        // attachments. A null or empty attachment list keeps the previous attachments.
        if(inspectionForm != null && inspectionForm.getInspectionType() != null){
            if(inspectionForm.getInspectionType().equalsIgnoreCase("SmartCheck")){
                if(opportunityIdValue.getText() != null)
                    e.setExtn05Value(opportunityIdValue.getText().toString());
                if(attachments != null && attachments.size() > 0)
                    inspectionForm.setAttachments(attachments);
            }
        }

        inspectionFormEquipment.setExtension(e);

        // uomCodes is indexed by the unit spinner position and must match its entry order.
        inspectionFormEquipment.setUom(uomCodes[unitOfMeasureSpinner.getSelectedItemPosition()]);
        inspectionFormEquipment.setUsage(tvMachineUsageValue.getText().toString());

        // Extension codes 2 to 4 label what the matching values mean. Extension 2 gets a code here
        // but no value.
        e.setExtn02Code("warrantyModelCode");
        e.setExtn03Code("mfgLocationCode");
        e.setExtn04Code("dateOfMFG");
        e.setExtn04Value((tvDateOfManufacturingValue.getText() != null) ? tvDateOfManufacturingValue.getText().toString(): "");

        // The field shows the location's display text, so it is mapped back to its code through
        // the "ManufactLocation" catalog before saving.
        e.setExtn03Value(CatalogUtils.getInstance().getCodeFromCatalog(InspectionSpecs.getInstance().getActivityInstance(), "ManufactLocation", tvManufacturingLocationValue.getText().toString()));
        inspectionFormEquipment.setExtension(e);

        inspectionFormEquipments.add(inspectionFormEquipment);
        inspectionForm.setInspectionEquipments(inspectionFormEquipments);

        // Comments are replaced by a single "External" comment, which is added even when the text
        // is empty.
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

        // A transient locale takes precedence over the session locale. Values are copied into the
        // form's existing locale object, which must not be null.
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
        // After a back press the form is only handed to MainActivity, with no post or local save.
        if(!isBackPressed){
            // && binds tighter than ||, so this reads: online AND ((cellular notice required AND
            // cellular allowed) OR wifi). Online on wifi posts; online on cellular without
            // permission saves locally.
            if(MainActivity.getMainActivityInstance().connectedToInternet() && (NetworkDetector.isCellularNetworkNotificationRequired() && MainActivity.isDownloadOKWithCellular || NetworkDetector.isWifi)){
                // buttonCode is passed through so the post task can tell which button started the
                // save.
                new SaveFormDefinitionAsyncTaskPost(MainActivity.getInstance(), new Gson().toJson(inspectionForm), buttonCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }else{
                // This is the offline or disallowed-network path. The form is stored locally and a
                // success toast is shown, using the localized message when one exists and the
                // bundled string otherwise.
                saveFormData(inspectionForm);
                if(LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)) != null)
                    Toast.makeText(MainActivity.getInstance(), LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.save_success), Toast.LENGTH_LONG).show();
            }
        }else{
            MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
        }
    }

    @Override
    public void saveFormData(InspectionForm currentInspection){
        // Only delegates to the base class and keeps its local save behaviour.
        super.saveFormData(currentInspection);
    }

    /**
     * Reformats an "MM-dd-yyyy" string with outputFormat. Returns null when parsing fails. Parsing
     * is lenient by default, so a month of 13 rolls into January of the next year.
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
     * Builds a serial search request and opens the lookup results screen for it. The result comes
     * back to onActivityResult under request code 1004.
     */
    private void getProductSerialNumber(int position) {

        List<SearchRequestAttribute> searchRequestAttributes =  new ArrayList<>();
        SearchRequest searchRequest = new SearchRequest();

        boolean isProductSerailWebServiceLookupFeatureEnabled = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT");
        // With this feature, eleven attributes are sent: the typed serial, requestor type "PDI",
        // and the rest blank or null. Without it the attribute list is empty.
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
        // The same feature flag also selects the web-service lookup entity. Any other case uses
        // the local serial lookup.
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

        boolean isRestrictSerialLookupTotalCountFeatureEnabled = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT");
        if(isRestrictSerialLookupTotalCountFeatureEnabled){

            // Caps the result total at 50. The value is passed as a string.
            intentExtras.putString("totalCountRestricted","50");
        }



        boolean isAcordSerialSearchAttributeEnabled = AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(),"FEATURE_AGCO_CLIENT");
        if(isAcordSerialSearchAttributeEnabled){

            // Tells the lookup screen which attribute holds the serial to search on.
            intentExtras.putString("changed_serial_search_attribute","serialNumber");
        }


        intentExtras.putString("type_of_search", "lookup_search");
        intentExtras.putString("search_request", new Gson().toJson(searchRequest));
        // Results come from the local "support.db" and are laid out by the bundled search JSON
        // asset.
        intentExtras.putString("dbName", "support.db");
        intentExtras.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getInstance().getActivityInstance(), "support_lookup_search_product_serial.json"));
        intentExtras.putString("sb_img_font", getResources().getString(R.string.PDI_ICON));
        // populate the title based on Selected Navigation drawer entry
        if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")){
            // The advanced inspection entry also swaps the icon, replacing the one set above.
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
     * Applies the row chosen in the serial lookup. Only "serialNumber" and "warrantyModelCode" are
     * read. For a repeated name the last value wins, and a null name makes the String switch
     * throw.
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
        // When the row has no serialNumber, the field is cleared to an empty string.
        tvSerialNumberValue.setText(mSerialNumber);
        // The trimmed serial is written to the first equipment, while getModel receives the
        // untrimmed text. A missing model code is passed on as null.
        if(inspectionForm != null && inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null)
            inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
        getModel(tvSerialNumberValue.getText().toString(),mModelCode);
    }
}
