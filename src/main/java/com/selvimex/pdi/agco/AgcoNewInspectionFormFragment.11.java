package com.selvimex.pdi.agco;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.businessentity.ChildBEListener;
import com.selvimex.businessentity.RetrieveChildBusinessEntity;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.Country;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityAddressPhone;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.EntityContact;
import com.selvimex.domain.common.State;
import com.selvimex.domain.form.FormDefinition;
import com.selvimex.domain.form.FormInstance;
import com.selvimex.domain.inspection.Extension;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.domain.inspection.InspectionFormItem;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

    private static TextView inspectionDateText;
    private Spinner inspectionTypeSpinner;
    private Spinner formNameSpinner;
    private String[] mTypeCatalogEntryCodes;
    private InspectionForm tempInspectionForm;
    private InspectionFormItem[] pdiFormList;
    private ModelDomain[] modelDomain;
    private BusinessEntity[] businessEntity;
    boolean isInspectedByLookup;

    private EditText opportunityIdValue;
    List<EntityAttachment> attachments;
    private String LABEL_LOOKUP_EMAIL_MODEL_JSON;
    private boolean isItSmartCheck;
    private String[] uomCodes;
    private String[] mMachineTypeCodesList;

    private EditText tvPDIInspectorValue, tvComments;
    private TextView tvModelNumberValue, tvDateOfManufacturingValue;
    private EditText tvSerialNumberValue, tvContactValue, tvEmailValue, tvMachineUsageValue, tvEngineSerialNumberValue;
    private Spinner uomSpinner;
    private Spinner machineTypeSpinner;

    /**
     * Every check runs before the result is returned, so the mandatory fields dialog appears at
     * most once however many fields fail.
     */
    public boolean isValidForm() {
        boolean isValid = true;
        // Position 0 is the prompt entry, so leaving it selected counts as no inspection type.
        if (inspectionTypeSpinner.getSelectedItemPosition() == 0) {
            isValid = false;
        }

        if (inspectionDateText.getText().toString() == null || inspectionDateText.getText().toString().equals("")) {
            isValid = false;
        }

        // Using "<= 0" also rejects -1, the position a spinner reports when nothing is selected.
        if (machineTypeSpinner.getSelectedItemPosition() <= 0) {
            isValid = false;
        }

        // an empty form name is only accepted when nothing is selected and the item is not blank
        if (formNameSpinner.getSelectedItemPosition() > 0 || formNameSpinner == null || formNameSpinner.getSelectedItem() == null || !formNameSpinner.getSelectedItem().equals("")) {
            // A blank code in the first entry means no selectable form was loaded, so the form is
            // rejected.
            if (pdiFormList != null && pdiFormList[0].getFormCode().equals("")) {
                isValid = false;
            }
        } else {
            isValid = false;
        }

        if (!isValid)
            MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.mandatory_fields));
        return isValid;
    }

    public void assignValueToObj() {
        String inspType = "";
        String equipmentBrand = "";
        String mfgLocationCode = "";

        String formCode = "";
        String versionNum = "";

        int formID = 0;

        int position = inspectionTypeSpinner.getSelectedItemPosition();
        // mTypeCatalogEntryCodes is indexed by spinner position. Position 0 is the prompt, so
        // inspType stays empty for it.
        if (mTypeCatalogEntryCodes != null && mTypeCatalogEntryCodes[position] != null) {

            if (position > 0) {
                inspType = mTypeCatalogEntryCodes[position];
            } else {
                inspType = "";
            }
        }

        formID = formNameSpinner.getSelectedItemPosition();

        EntityContact eContact = new EntityContact();
        if (tvEmailValue.getText().toString().length() > 0) {
            eContact.setEmail(tvEmailValue.getText().toString().trim());
        }
        if (tvContactValue.getText().toString().length() > 0) {
            eContact.setContactName(tvContactValue.getText().toString());
        }

        if (pdiFormList != null) {
            // formID is the spinner position, not an ID. Position 0 is the prompt entry, so
            // position N maps to pdiFormList[N - 1]. The form's last listed version is taken:
            // position 2 with versions ["1","2","3"] gives pdiFormList[1] at version "3".
            if (formID != 0 && !pdiFormList[0].getFormCode().equals("")) {
                formCode = pdiFormList[formID - 1].getFormCode();
                versionNum = pdiFormList[formID - 1].getVersionNumbers().get(pdiFormList[formID - 1].getVersionNumbers().size() - 1);
            } else if (formID == 0 && !formNameSpinner.getSelectedItem().equals("")) {
                formCode = pdiFormList[0].getFormCode();
                versionNum = pdiFormList[0].getVersionNumbers().get(pdiFormList[0].getVersionNumbers().size() - 1);
            } else {
                formCode = pdiFormList[0].getFormCode();
                versionNum = pdiFormList[0].getVersionNumbers().get(0);
            }
        }

        // The manufacturing location comes from the first model's first equipment, extension slot
        // 03. It stays empty if any link in that chain is missing.
        if (modelDomain != null && modelDomain.length != 0 && modelDomain[0] != null && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments().length != 0 && modelDomain[0].getInspectionEquipments()[0] != null && modelDomain[0].getInspectionEquipments()[0].getExtension() != null && modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value() != null) {

            mfgLocationCode = modelDomain[0].getInspectionEquipments()[0].getExtension().getExtn03Value();
        }

        // Brand is taken from the first equipment of the first model, otherwise left empty.
        if (modelDomain != null && modelDomain.length > 0 && modelDomain[0].getInspectionEquipments() != null && modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand() != null) {
            equipmentBrand = modelDomain[0].getInspectionEquipments()[0].getEquipmentBrand();
        }

        InspectionForm insp_form = new InspectionForm();

        String inspDateLabel = inspectionDateText.getText().toString();

        // Category follows the source selected in InspectionSpecs: advanced inspection, otherwise
        // PDI.
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
            insp_form.setFormCategory("AdvancedInspection");
        } else {
            insp_form.setFormCategory("PDI");
        }
        insp_form.setSource("Android");
        insp_form.setErrorSeverity(0);
        insp_form.setInspectionType(inspType);
        insp_form.setInspectionStatus("Draft");
        insp_form.setInspectionDate(inspDateLabel);
        // When the inspector field is absent the form carries an empty inspector name rather than
        // null.
        if (tvPDIInspectorValue != null && tvPDIInspectorValue.getText().toString() != null) {
            insp_form.setInspectedBy(tvPDIInspectorValue.getText().toString());
        } else {
            insp_form.setInspectedBy("");
        }

        FormInstance formInstance = new FormInstance();
        FormDefinition formDefinition = new FormDefinition();
        formDefinition.setFormCode(formCode);
        // a missing or "null" version falls back to the first version
        if (versionNum != null && !versionNum.toLowerCase().equals("null")) {
            formDefinition.setVersionNumber(versionNum);
        } else {
            formDefinition.setVersionNumber("1");
        }
        formInstance.setFormDefinition(formDefinition);
        insp_form.setFormInstance(formInstance);

        InspectionFormRequestor requestor = new InspectionFormRequestor();
        // Requestor code, type code and name are filled only for a TYPECODE preference containing
        // "dealer" in any case, and only once businessEntity has been loaded. Contact and address
        // are attached either way.
        if (MainActivity.getMainActivityInstance().getPreference("TYPECODE").toLowerCase().contains("dealer")) {

            if (businessEntity != null) {
                requestor.setCode(businessEntity[0].getCode());
                requestor.setTypeCode(businessEntity[0].getTypeCode());
                requestor.setName(businessEntity[0].getName());
            }
        }
        requestor.setRequestorContact(eContact);
        EntityAddress add = new EntityAddress();
        add.setType("");
        // Only the first address of the first business entity is copied. Without one, the
        // requestor gets a blank address whose type is an empty string.
        if (businessEntity != null && businessEntity.length != 0 && businessEntity[0].getAddresses() != null && businessEntity[0].getAddresses() != null && businessEntity[0].getAddresses().size() != 0) {
            add.setAddress1(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress1());
            add.setAddress2(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddress2());
            add.setZip(businessEntity[0].getAddresses().get(0).getEntityAddress().getZip());
            add.setCity(businessEntity[0].getAddresses().get(0).getEntityAddress().getCity());

            Country country = new Country();
            if (businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry() != null) {
                country.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode());
                country.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getName());
                country.setCode3(businessEntity[0].getAddresses().get(0).getEntityAddress().getCountry().getCode3());
            }
            add.setCountry(country);

            if (businessEntity[0].getAddresses().get(0).getEntityAddress() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getState() != null) {
                State state = new State();
                state.setName(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getName());
                state.setCode(businessEntity[0].getAddresses().get(0).getEntityAddress().getState().getCode());
                add.setState(state);
            }

            List<EntityAddressPhone> phs = new ArrayList<>();
            // At most the first two phone numbers are carried over; any further entries are
            // dropped.
            if (businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 0) {
                EntityAddressPhone ph = new EntityAddressPhone();
                ph.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneType());
                ph.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(0).getPhoneValue());
                phs.add(ph);
            }
            if (businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones() != null && businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().size() > 1) {
                EntityAddressPhone ph1 = new EntityAddressPhone();
                ph1.setPhoneType(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneType());
                ph1.setPhoneValue(businessEntity[0].getAddresses().get(0).getEntityAddress().getAddressPhones().get(1).getPhoneValue());
                phs.add(ph1);
            }
            add.setAddressPhones(phs);
        }
        requestor.setRequestorAddress(add);
        insp_form.setRequestor(requestor);


        List<InspectionFormEquipment> equipments = new ArrayList<>();
        InspectionFormEquipment equipment = new InspectionFormEquipment();

        equipment.setEquipmentBrand(equipmentBrand);
        // mMachineTypeCodesList is indexed by spinner position, so it must stay aligned entry for
        // entry with the machine type spinner's items.
        if (mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()] != null)
            equipment.setEquipmentCategory(mMachineTypeCodesList[machineTypeSpinner.getSelectedItemPosition()]);
        equipment.setEquipmentModel(tvModelNumberValue.getText().toString());
        equipment.setEquipmentSerial(tvSerialNumberValue.getText().toString());
        Extension extension = new Extension();
        extension.setExtn01Value(tvEngineSerialNumberValue.getText().toString());

        // The opportunity ID and any attachments are sent only for smart check forms.
        if (isItSmartCheck) {

            if (opportunityIdValue.getText() != null) {
                extension.setExtn05Value(opportunityIdValue.getText().toString());
            }
            if (attachments != null && attachments.size() > 0) {
                insp_form.setAttachments(attachments);
            }
        }

        if (uomSpinner.getSelectedItem() != null) {
            // uomCodes is indexed by spinner position and must line up with the unit spinner's
            // entries.
            equipment.setUom(uomCodes[uomSpinner.getSelectedItemPosition()]);
        }
        equipment.setUsage(tvMachineUsageValue.getText().toString());
        // These codes name what the matching extension value slots hold, so slot 03 carries the
        // location and slot 04 the manufacturing date.
        extension.setExtn02Code("warrantyModelCode");
        extension.setExtn03Code("mfgLocationCode");
        extension.setExtn04Code("dateOfMFG");

        extension.setExtn03Value(mfgLocationCode);
        extension.setExtn04Value(tvDateOfManufacturingValue.getText().toString());

        equipment.setExtension(extension);
        equipments.add(equipment);

        insp_form.setInspectionEquipments(equipments);

        //comments field on general information screen.
        List<EntityComment> comments = new ArrayList<>();
        EntityComment newComment = new EntityComment();
        newComment.setCommentType("External");
        newComment.setComments(tvComments.getText().toString());
        comments.add(newComment);
        insp_form.setComments(comments);

        // The built form is only stored here. Callers read tempInspectionForm after calling this
        // method.
        tempInspectionForm = insp_form;
    }


    /**
     * Opens the lookup screen for business entity contacts whose text contains nm. The search is
     * limited to the user's CODE and TYPECODE preferences. Any exception is only logged, and then
     * no lookup opens.
     */
    private void getContactInfo(String nm) {
        SearchRequest req = new SearchRequest();
        try {

            List<SearchRequestAttribute> attrs = new ArrayList<SearchRequestAttribute>();
            SearchRequestAttribute attr = new SearchRequestAttribute();
            attr.setName("search_text");
            attr.setValue(nm);
            attr.setCondition("CONTAINS");
            attrs.add(attr);

            SearchRequestAttribute attr1 = new SearchRequestAttribute();
            attr1.setName("master_Code");
            attr1.setValue(MainActivity.getMainActivityInstance().getPreference("CODE"));
            attr1.setCondition("IN");
            attrs.add(attr1);

            SearchRequestAttribute attr2 = new SearchRequestAttribute();
            attr2.setName("master_TypeCode");
            attr2.setValue(MainActivity.getMainActivityInstance().getPreference("TYPECODE"));
            attr2.setCondition("IN");
            attrs.add(attr2);

            SearchRequestAttribute attr6 = new SearchRequestAttribute();
            attr6.setName("cnt_ContactType");
            attr6.setValue("");
            attr6.setCondition("IN");
            attrs.add(attr6);

            req.setAttributes(attrs);
            req.setEntityName("BusinessEntityContact");


            InspectionSpecs.getInstance();
            AppCompatActivity activityObj = InspectionSpecs.getActivityInstance();
            Intent intent = new Intent(activityObj, LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "insp_lookup.db");
            Gson g = new Gson();
            String isJsonObject = g.toJson(req);
            bundle.putString("search_request", isJsonObject);
            // The lookup screen's layout is read from the asset named by
            // LABEL_LOOKUP_EMAIL_MODEL_JSON.
            bundle.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getActivityInstance(), LABEL_LOOKUP_EMAIL_MODEL_JSON));
            if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
                bundle.putString("sb_name", this.getResources().getString(R.string.adv_insp));
                bundle.putString("sb_img_font", this.getResources().getString(R.string.sb_adv_inspection));
            } else {
                bundle.putString("sb_name", this.getResources().getString(R.string.PDI));
                bundle.putString("sb_img_font", this.getResources().getString(R.string.PDI_ICON));
            }
            intent.putExtras(bundle);

            // The request code tells the result handler which field the picked contact fills:
            // 31016 for the inspector lookup, 1013 otherwise.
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
     * True only when the login ID equals the business entity code, trimmed and ignoring case. For
     * example, " D100" and "d100" match. Any missing part gives false.
     */
    public boolean isDealer() {

        boolean isDealer = false;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());

        if (userSessionInfo != null && userSessionInfo.getLoginId() != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null) {

            if (userSessionInfo.getLoginId().trim().equalsIgnoreCase(userSessionInfo.getBusinessEntity().getCode().trim())) {
                isDealer = true;
            }
        }

        return isDealer;
    }

    /**
     * Asynchronous: results arrive through the listener, not as a return value. The request is
     * made only when the session's company has both a code and a type code.
     */
    private void getDealerCodes() {

        try {
            ChildBEListener childListener = new ChildBEListener() {
                @Override
                public void onChildBETaskStarted() {

                }

                @Override
                public void onChildBETaskCompleted(MizeResponse mizeResponse) {

                    // A response without meta or status is dropped silently, with no dialog.
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            Gson gson = new Gson();
                            // The items are serialized to JSON and read back so Gson can map them
                            // to BusinessEntity objects.
                            String isJsonObject = gson.toJson(mizeResponse
                                    .getItems());
                            if (isJsonObject != null) {

                                BusinessEntity[] childBusinessEntity = gson.fromJson(isJsonObject, BusinessEntity[].class);
                                handleChildBusinessEntity(childBusinessEntity);
                            }

                        } else {
                            handleFailureData(mizeResponse.getMeta());
                        }
                    }
                }
            };

            UserSessionInfo loginInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
            if (loginInfo != null) {
                BusinessEntity businessEntity = loginInfo.getCompany();
                if (businessEntity != null && businessEntity.getTypeCode() != null && businessEntity.getCode() != null) {
                    Bundle extras = new Bundle();
                    extras.putString("code", businessEntity.getCode());
                    extras.putString("typeCode", businessEntity.getTypeCode());

                    RetrieveChildBusinessEntity task = new RetrieveChildBusinessEntity(childListener);
                    task.getChildBusinessEntity(getActivity(), extras);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows each message's short description on its own line; two messages "A" and "B" give
     * "A\nB\n". No dialog appears when there are no messages.
     */
    public void handleFailureData(ResponseMeta responseMeta) {
        try {
            if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
                String message = "";
                for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                    message += responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
                }

                CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.info), message, getActivity().getString(R.string.ok));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
