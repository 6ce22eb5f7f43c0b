package com.selvimex.pdi.agco;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.Extension;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.web.GetInspectionTypeAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AGCO variant of the new inspection form. It adds the web-service serial lookup and the two-part
 * inspection search.
 */
public class AgcoNewInspectionFormFragment extends NewInspectionFormFragment {

    private EditText tvSerialNumberValue = null;

    private Button btnRelatedInspection;
    /**
     * Filled in by checkForRelatedInspection when still null.
     */
    public InspectionForm inspectionForm;
    /**
     * JSON of related inspections from the last successful search, null after a failed one.
     */
    public String homeListsString;
    /**
     * Catalog code resolved to a location name for extension 03 of the first equipment.
     */
    public String manfLocCode;

    // Opens the product serial lookup; the result comes back with request code 1004
    private void getProductSerialNumber(int requestCodeForProductSerialLookup) {
        SearchRequest searchRequest = new SearchRequest();
        List<SearchRequestAttribute> attributesList = new ArrayList<>();
        //Agco for web service
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            // Only the serial comes from the user. The other attributes are sent with fixed
            // values, and "" and null are kept distinct as given. Without FEATURE_AGCO_CLIENT the
            // attribute list stays empty.
            SearchRequestAttribute attribute = new SearchRequestAttribute();
            attribute.setName("serialNumber");
            attribute.setValue(((EditText) tvSerialNumberValue).getText().toString());
            attributesList.add(attribute);


            SearchRequestAttribute attribute_Request0 = new SearchRequestAttribute();
            attribute_Request0.setName("regionCode");
            attribute_Request0.setValue("");
            attributesList.add(attribute_Request0);

            SearchRequestAttribute attribute_Request1 = new SearchRequestAttribute();
            attribute_Request1.setName("contractCode");
            attribute_Request1.setValue("");
            attributesList.add(attribute_Request1);

            SearchRequestAttribute attribute_Request2 = new SearchRequestAttribute();
            attribute_Request2.setName("dealerCode");
            attribute_Request2.setValue(null);
            attributesList.add(attribute_Request2);

            SearchRequestAttribute attribute_Request3 = new SearchRequestAttribute();
            attribute_Request3.setName("warrantyProductCode");
            attribute_Request3.setValue(null);
            attributesList.add(attribute_Request3);

            SearchRequestAttribute attribute_Request4 = new SearchRequestAttribute();
            attribute_Request4.setName("warrantyModelCode");
            attribute_Request4.setValue(null);
            attributesList.add(attribute_Request4);

            SearchRequestAttribute attribute_Request5 = new SearchRequestAttribute();
            attribute_Request5.setName("customerName");
            attribute_Request5.setValue(null);
            attributesList.add(attribute_Request5);

            SearchRequestAttribute attribute_Request6 = new SearchRequestAttribute();
            attribute_Request6.setName("customerCity");
            attribute_Request6.setValue(null);
            attributesList.add(attribute_Request6);

            SearchRequestAttribute attribute_Request7 = new SearchRequestAttribute();
            attribute_Request7.setName("customerState");
            attribute_Request7.setValue(null);
            attributesList.add(attribute_Request7);

            SearchRequestAttribute attribute_Request8 = new SearchRequestAttribute();
            attribute_Request8.setName("requestorTypeX0020");
            attribute_Request8.setValue("PDI");
            attributesList.add(attribute_Request8);

            SearchRequestAttribute attribute_Request9 = new SearchRequestAttribute();
            attribute_Request9.setName("supportLocation");
            attribute_Request9.setValue("");
            attributesList.add(attribute_Request9);
        }


        searchRequest.setAttributes(attributesList);
        //Agco ForWebService
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            searchRequest.setEntityName("ProductSerialWebServiceLookup");
        } else {
            if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().activityInstance, "SUPPORT_PRODUCT_SERIAL_LOOKUP_ENTITY_NAME", null, null))
                searchRequest.setEntityName("ProductSerialLookup");
            else
                searchRequest.setEntityName("ProductSerialLookup");
        }

        Intent mIntent = new Intent(InspectionSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
        Bundle mExtras = new Bundle();
        //Added for Agco count should be maximum 50
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_RESTRICT_SERIAL_LOOKUP_TOTAL_COUNT")) {
            // Sent as the string "50", not as an int extra.
            mExtras.putString("totalCountRestricted", "50");
        }
        //Agco Markup ForChanged Search Attributes
        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            mExtras.putString("changed_serial_search_attribute", "serialNumber");
        }
        mExtras.putString("type_of_search", "lookup_search");
        // The request travels to the lookup activity as a Gson JSON string.
        mExtras.putString("search_request", (new Gson()).toJson(searchRequest));
        mExtras.putString("dbName", "support.db");
        mExtras.putString("json_name", CommonUtilities.getInstance().getJsonFromLoaddedAssets(InspectionSpecs.getInstance().getActivityInstance(), "support_lookup_search_product_serial.json"));
        // sb name
        if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION")) {
            mExtras.putString("sb_name", getResources().getString(R.string.adv_insp));
            mExtras.putString("sb_img_font", getResources().getString(R.string.sb_adv_inspection));
        } else {
            mExtras.putString("sb_name", getResources().getString(R.string.PDI));
            mExtras.putString("sb_img_font", getResources().getString(R.string.PDI_ICON));
        }
        mIntent.putExtras(mExtras);
        startActivityForResult(mIntent, 1004);
    }

    //Agco specific
    public void setSerialSelectionUpdateForWebServiceLookup(HomeList selectedItem) {

        // Only serialNumber and warrantyModelCode are read from the chosen row; a later duplicate
        // overwrites an earlier one. attribArr and every attribute name must be non-null, since a
        // switch on a null String throws.
        Attributes[] attribArr = selectedItem.getAttributes();

        // Starts as "" so a row without a serial clears the field; a missing model stays null.
        String serialNumber = "";
        String productModel = null;

        for (int i = 0; i < attribArr.length; i++) {
            String key = attribArr[i].getName();
            String value = attribArr[i].getValue();

            switch (key) {
                case "contractCodeDescription":

                    break;
                case "serialNumber":
                    serialNumber = value;
                    break;
                case "warrantyModelCode":
                    productModel = value;
                    break;
            }
        }
        ((EditText) tvSerialNumberValue).setText(serialNumber);

        //Agco Markup web Service
        getAgcoModel(((EditText) tvSerialNumberValue).getText().toString(), productModel);
    }

    //Added for two Part Inspection
    private void checkForOtherInspectionType(InspectionForm inspectionForm) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // Replies without meta or status are ignored and leave both the cache and the
                // button as they were.
                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        // Keeps the related inspections as JSON in homeListsString for later use.
                        homeListsString = new Gson().toJson(result.getItems());
                        if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                            btnRelatedInspection.setVisibility(View.VISIBLE);
                            btnRelatedInspection.setText("Related Inspection (" + result.getMeta().getTotalRecords() + ")");
                        }
                    } else {
                        // A failed search clears the cached list. The button is hidden only while
                        // the fragment's form has no id, so a saved form keeps its current button
                        // state.
                        homeListsString = null;
                        if (AgcoNewInspectionFormFragment.this.inspectionForm != null && AgcoNewInspectionFormFragment.this.inspectionForm.getId() == null)
                            btnRelatedInspection.setVisibility(View.GONE);
                    }
                }
            }
        };

        // Only the first equipment is searched on. With no equipment no request is sent and the
        // button is not touched.
        if (inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 &&
                inspectionForm.getInspectionEquipments().get(0) != null) {
            InspectionFormEquipment inspectionEquipment = inspectionForm.getInspectionEquipments().get(0);
            String formCategory = null;
            String request = null;

            try {
                // Used as the entityName of the search request.
                formCategory = ApplicationContext.formCategory;
                JSONObject jsonRequest = new JSONObject();
                JSONArray jsonAttributes = new JSONArray();
                JSONObject jsonAttrib = new JSONObject();
                jsonAttrib.put("name", "equipment_equipmentModel");
                jsonAttrib.put("value", inspectionEquipment.getEquipmentModel());
                jsonAttrib.put("type", "STRING");
                jsonAttrib.put("condition", "EQ");
                jsonAttrib.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib);

                JSONObject jsonAttrib2 = new JSONObject();
                jsonAttrib2.put("name", "equipment_equipmentSerial");
                jsonAttrib2.put("value", inspectionEquipment.getEquipmentSerial());
                jsonAttrib2.put("type", "STRING");
                jsonAttrib2.put("condition", "EQ");
                jsonAttrib2.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib2);

                String manufact = null;
                if (inspectionEquipment.getExtension() != null && inspectionEquipment.getExtension().getExtn03Value() != null) {
                    manufact = inspectionEquipment.getExtension().getExtn03Value();
                }
                List<CatalogItem> catalogItemList = null;
                String manfLocName = null;

                // Resolve the manufacturing location name from its code
                if (manufact != null && !manufact.trim().equals("")) {
                    // Only the first catalog item's entries are scanned, and the first entry with
                    // an equal code wins. With no match the name stays null and is sent as "".
                    catalogItemList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "ManufactLocation");
                    if (catalogItemList != null && catalogItemList.size() > 0) {
                        int sizeCache = catalogItemList.get(0).getCatalogEntryCaches().size();
                        for (int i = 0; i < sizeCache; i++) {
                            if (catalogItemList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(manufact)) {
                                manfLocName = catalogItemList.get(0).getCatalogEntryCaches().get(i).getEntryName();
                                break;
                            }
                        }
                    }
                }
                JSONObject jsonAttrib3 = new JSONObject();
                jsonAttrib3.put("name", "equipment_MFGLocationName");
                if (manfLocName != null) {
                    jsonAttrib3.put("value", manfLocName);
                } else {
                    jsonAttrib3.put("value", "");
                }
                jsonAttrib3.put("type", "STRING");
                jsonAttrib3.put("condition", "EQ");
                jsonAttrib3.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib3);


                // With org.json, putting a null value drops the key, so an unsaved form sends this
                // attribute without a value. The same holds for a null model or serial above.
                JSONObject jsonAttrib4 = new JSONObject();
                jsonAttrib4.put("name", "master_Id");
                jsonAttrib4.put("value", inspectionForm.getId());
                jsonAttrib4.put("type", "");
                jsonAttrib4.put("condition", "EQN");
                jsonAttrib4.put("criteriaCondition", "and");
                jsonAttributes.put(jsonAttrib4);


                jsonRequest.put("entityName", formCategory);

                jsonRequest.put("pageIndex", 1);
                jsonRequest.put("pageSize", 0);
                jsonRequest.put("attributes", jsonAttributes);
                request = jsonRequest.toString();


            } catch (Exception e) {
                e.printStackTrace();
            }


            String searchRequestJson = MainActivity.getMainActivityInstance().getSupportedJson(request);
            // When offline nothing is sent and the listener never runs.
            if (MainActivity.getMainActivityInstance().connectedToInternet()) {
                Bundle taskParams = new Bundle();
                taskParams.putString("JSON_STRING", searchRequestJson);
                GetInspectionTypeAsyncTaskPost getInspectionTypeAsyncTaskPost = new GetInspectionTypeAsyncTaskPost(MainActivity.getInstance(),
                        taskParams, asyncTaskListener);
                // Runs on the shared pool; the listener receives the reply and updates the button.
                getInspectionTypeAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }


        }

    }

    //Adding for two part Inspection
    public String addOtherInspectionToList(String response) {
        // Parses the response as a HomeList array. If no listed inspection has a type different
        // from the form's, it appends one synthetic entry for the paired type. CUSTOMER_DELIVERY
        // pairs with ARRIVAL_CONDITION and the reverse. For example, a form of type
        // CUSTOMER_DELIVERY and one listed CUSTOMER_DELIVERY entry give two entries, the second
        // with master_InspectionType ARRIVAL_CONDITION. Any exception returns the input unchanged.
        String responseModified = response;
        try {
            HomeList[] inspectStatusList = new Gson().fromJson(response, HomeList[].class);
            List<HomeList> homeListArrayList = new ArrayList<>();
            // A null or empty response leaves the list empty, so no type can differ and the
            // synthetic entry is still appended.
            if (inspectStatusList != null && inspectStatusList.length > 0) {
                for (int i = 0; i < inspectStatusList.length; i++) {
                    homeListArrayList.add(inspectStatusList[i]);
                }
            }
            boolean isInspectionTypeDifferent = false;

            for (int i = 0; i < homeListArrayList.size(); i++) {
                // An entry without master_InspectionType keeps "", which counts as different from
                // any non-empty form type.
                String inspectionType = "";
                Attributes[] inspectAttriTemps = homeListArrayList.get(i).getAttributes();
                for (int j = 0; j < inspectAttriTemps.length; j++) {
                    String item = inspectAttriTemps[j].getName();
                    String value = inspectAttriTemps[j].getValue();
                    switch (item) {
                        case "master_InspectionType":
                            inspectionType = value;
                            break;
                    }
                }

                // The form's inspection type must be non-null here; otherwise the catch returns
                // the response untouched.
                if (!inspectionForm.getInspectionType().equalsIgnoreCase(inspectionType)) {
                    isInspectionTypeDifferent = true;
                    break;
                }
            }

            // All listed inspections share the form's type: add an entry for the other type
            if (!isInspectionTypeDifferent) {
                ArrayList<CatalogEntryCaches> cacheEntries = new ArrayList<CatalogEntryCaches>();
                List<CatalogItem> catalogItemList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");
                if (catalogItemList != null && catalogItemList.size() != 0) {
                    cacheEntries.addAll(catalogItemList.get(0).getCatalogEntryCaches());
                }

                HomeList createHome = new HomeList();
                Attributes[] attributes = new Attributes[2];
                Attributes attri = new Attributes();
                Attributes attri2 = new Attributes();
                attri.setName("master_InspectionType");
                attri2.setName("master_InspectionTypeName");

                // For a form type that is neither of the paired types, the appended entry carries
                // both attribute names with no values.
                for (int i = 0; i < cacheEntries.size(); i++) {
                    if (inspectionForm.getInspectionType() != null && inspectionForm.getInspectionType().trim().equalsIgnoreCase("CUSTOMER_DELIVERY") && cacheEntries.get(i).getEntryCode().equals("ARRIVAL_CONDITION")) {
                        attri.setValue("ARRIVAL_CONDITION");
                        attri2.setValue(cacheEntries.get(i).getEntryName());
                        break;
                    } else if (inspectionForm.getInspectionType() != null && inspectionForm.getInspectionType().trim().equalsIgnoreCase("ARRIVAL_CONDITION") && cacheEntries.get(i).getEntryCode().equals("CUSTOMER_DELIVERY")) {
                        attri.setValue("CUSTOMER_DELIVERY");
                        attri2.setValue(cacheEntries.get(i).getEntryName());
                        break;
                    }
                }

                attributes[0] = attri;
                attributes[1] = attri2;
                createHome.setAttributes(attributes);
                homeListArrayList.add(createHome);

            }

            Gson gson = new Gson();
            responseModified = gson.toJson(homeListArrayList);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseModified;
    }

    /**
     * A non-null domain needs at least one element with at least one equipment. Otherwise the
     * catch runs and the two-part check is skipped.
     */
    public void checkForRelatedInspection(ModelDomain[] domain) {
        try {
            if (domain != null) {

                // A new form is built from the serial field alone; model and location stay unset.
                if (inspectionForm == null) {
                    inspectionForm = new InspectionForm();
                    List<InspectionFormEquipment> listEquip = new ArrayList<InspectionFormEquipment>();
                    InspectionFormEquipment formEquipment = new InspectionFormEquipment();
                    formEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                    listEquip.add(formEquipment);
                    inspectionForm.setInspectionEquipments(listEquip);
                } else {
                    if (inspectionForm.getInspectionEquipments() == null) {
                        inspectionForm.setInspectionEquipments(new ArrayList<InspectionFormEquipment>());
                    }


                    // An empty list gets a fresh equipment so index 0 can be filled below.
                    if (inspectionForm.getInspectionEquipments().isEmpty() || inspectionForm.getInspectionEquipments().get(0) == null) {
                        inspectionForm.getInspectionEquipments().add(new InspectionFormEquipment());
                    }
                    // An existing form takes serial and model from the first equipment of
                    // domain[0], overwriting what it had.
                    inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(domain[0].getInspectionEquipments()[0].getEquipmentSerial());


                    inspectionForm.getInspectionEquipments().get(0).setEquipmentModel(domain[0].getInspectionEquipments()[0].getEquipmentModel());


                    if (inspectionForm.getInspectionEquipments().get(0).getExtension() == null) {
                        inspectionForm.getInspectionEquipments().get(0).setExtension(new Extension());
                    }

                    // checkForOtherInspectionType reads this extension value back as the
                    // manufacturing location for its search.
                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Code("mfgLocationCode");
                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Value(CatalogUtils.getInstance().getNameFromCatalog(InspectionSpecs.getActivityInstance(), "ManufactLocation", manfLocCode));
                }

            } else {

                // Without domain data, the form and its first equipment must already exist; the
                // model is cleared to "" and the serial taken from the field.
                inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                inspectionForm.getInspectionEquipments().get(0).setEquipmentModel("");
            }

            // Reached only when nothing above threw, and only with SHOW_TWO_PART_INSPECTION.
            if (AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getInstance().getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                checkForOtherInspectionType(inspectionForm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
