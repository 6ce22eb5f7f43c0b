package com.selvimex.pdi.agco;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.inspection.Extension;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.domain.inspection.InspectionFormEquipmentAttribute;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.agco.domain.ModelDomain;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.web.GetInspectionTypeAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AGCO variant of the inspection info screen. It adds a lookup for the paired inspection type
 * on the same equipment and shows the result on btnRelatedInspection.
 */
public class AgcoInspectionInfoFragment extends InspectionInfoFragment {

    public EditText tvSerialNumberValue;
    public Button btnRelatedInspection;
    public String homeListsString;
    private String manufactureLocationCode = "";
    private InspectionForm inspectionForm;


    /**
     * Looks up other inspections for the same equipment. It does nothing unless the form's first
     * equipment entry is present. The reply arrives on the listener, and the button is touched
     * only there.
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
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            // Keeps the raw items as JSON so addOtherInspectionToList can parse
                            // them into HomeList entries later.
                            homeListsString = new Gson().toJson(mizeResponse.getItems());
                            AccessControlManager accessControlManager = AccessControlManager.getInstance();
                            // The return value is discarded. It is called just before
                            // InspectionSpecs.getActivityInstance() is read.
                            InspectionSpecs.getInstance();
                            if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                                btnRelatedInspection.setVisibility(View.VISIBLE);
                                // The count is the server's total, not the number of items
                                // returned. With pageSize 0 these can differ.
                                btnRelatedInspection.setText("Related Inspection (" + mizeResponse.getMeta().getTotalRecords() + ")");
                            }
                        } else {
                            // On a non-success reply the cached list is dropped. The button is
                            // then labelled with the paired type's catalog name: CUSTOMER_DELIVERY
                            // pairs with ARRIVAL_CONDITION and the reverse. The first match
                            // returns. Any other type leaves the label as it was.
                            homeListsString = null;
                            InspectionForm selectedInspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
                            if (selectedInspectionForm.getInspectionType() != null) {
                                List<CatalogItem> inspectionTypeList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

                                if (inspectionTypeList != null && inspectionTypeList.size() > 0) {
                                    int size = inspectionTypeList.get(0).getCatalogEntryCaches().size();
                                    for (int i = 0; i < size; i++) {
                                        // The form's type is trimmed and matched
                                        // case-insensitively, but catalog entry codes must match
                                        // exactly.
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
                // The search targets whatever entity ApplicationContext.formCategory holds at call
                // time.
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

                // Extension slot 03's value is used as the code to find in the ManufactLocation
                // catalog. Slot 03 is the only source for it.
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
                        // Stops at the first entry whose code matches exactly. The code is
                        // compared untrimmed.
                        for (int i = 0; i < size; i++) {
                            if (mfgLocationTypeList.get(0).getCatalogEntryCaches().get(i).getEntryCode().equals(mfgLocationCode)) {
                                mfgName = mfgLocationTypeList.get(0).getCatalogEntryCaches().get(i).getEntryName();
                                break;
                            }
                        }

                    }
                }

                JSONObject mfgLocationNameJSONObject = new JSONObject();
                mfgLocationNameJSONObject.put("name", "equipment_MFGLocationName");
                if (mfgName != null) {
                    mfgLocationNameJSONObject.put("value", mfgName);
                } else {
                    // The attribute is always sent. With no catalog match it carries "" under EQ,
                    // which still filters the search.
                    mfgLocationNameJSONObject.put("value", "");
                }
                mfgLocationNameJSONObject.put("type", "STRING");
                mfgLocationNameJSONObject.put("condition", "EQ");
                mfgLocationNameJSONObject.put("criteriaCondition", "and");
                attributes.put(mfgLocationNameJSONObject);


                JSONObject masterIDJSONObject = new JSONObject();
                masterIDJSONObject.put("name", "master_Id");
                // This is the parameter's id, since the parameter shadows the inspectionForm
                // field.
                masterIDJSONObject.put("value", inspectionForm.getId());
                masterIDJSONObject.put("type", "");
                masterIDJSONObject.put("condition", "EQN");
                masterIDJSONObject.put("criteriaCondition", "and");
                attributes.put(masterIDJSONObject);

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
            // When offline no request is made, the listener never runs and the button keeps its
            // previous state.
            if (connected) {
                Bundle b = new Bundle();
                b.putString("JSON_STRING", supported);
                new GetInspectionTypeAsyncTaskPost(MainActivity.getInstance(), b, inspectionTypeListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        }


    }

    // When every listed inspection has the current type, appends an entry for the paired inspection type
    public String addOtherInspectionToList(String homeListsString) {

        // Parses the JSON list of HomeList items. A null or empty input gives an empty list.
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

                // The list counts as covering the current type only if every item has it. An item
                // without a master_InspectionType attribute compares as "" and so ends the scan,
                // and no entry is appended.
                if (!inspectionForm.getInspectionType().equalsIgnoreCase(inspectionType)) {
                    exists = true;
                    break;
                }
            }

            // An empty or null list appends a synthetic entry, because no item ever sets exists.
            // If the catalog has no paired code, both attribute values are left unset.
            if (!exists) {

                ArrayList<CatalogEntryCaches> singleCatalogEntries = new ArrayList<>();


                List<CatalogItem> inspectionTypeList = MainActivity.getMainActivityInstance().fields.datasource.getCatalogs(MainActivity.getInstance(), "InspectionType");

                if (inspectionTypeList != null && inspectionTypeList.size() != 0) {
                    singleCatalogEntries.addAll(inspectionTypeList.get(0).getCatalogEntryCaches());
                }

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

            // This assigns the parameter, which shadows the field of the same name, so the
            // homeListsString field is not changed here.
            homeListsString = new Gson().toJson(homeListArrayList);

            return homeListsString;


        } catch (Exception e) {
            // Any exception returns the input string unchanged. That includes a null
            // inspectionForm field, a null inspection type or a null attribute array.
            e.printStackTrace();
        }
        return homeListsString;
    }


    /**
     * Brings the form's first equipment in line with the selected model before the
     * related-inspection lookup. The lookup runs only when SHOW_TWO_PART_INSPECTION is enabled.
     */
    public void checkForRelatedInspection(ModelDomain[] modelDomains) {
        try {
            if (modelDomains != null) {
                // With no form yet, a minimal one is built. It holds only the serial typed in the
                // field, with no model, id or extension.
                if (inspectionForm == null) {
                    inspectionForm = new InspectionForm();
                    List<InspectionFormEquipment> inspectionEquipments = new ArrayList<>();
                    InspectionFormEquipment inspectionFormEquipment = new InspectionFormEquipment();
                    inspectionFormEquipment.setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                    inspectionEquipments.add(inspectionFormEquipment);
                    inspectionForm.setInspectionEquipments(inspectionEquipments);
                } else {
                    if (inspectionForm.getInspectionEquipments() == null) {
                        inspectionForm.setInspectionEquipments(new ArrayList<InspectionFormEquipment>());
                    }

                    if (inspectionForm.getInspectionEquipments().get(0) == null) {
                        inspectionForm.getInspectionEquipments().add(new InspectionFormEquipment());
                    }

                    // Only the first equipment of the first model domain is used. An empty array
                    // throws, and the catch stops the lookup.
                    inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(modelDomains[0].getInspectionEquipments()[0].getEquipmentSerial());

                    inspectionForm.getInspectionEquipments().get(0).setEquipmentModel(modelDomains[0].getInspectionEquipments()[0].getEquipmentModel());

                    // Only the first attribute with code mfgLocationCode is updated. A form
                    // without one gets no attribute added.
                    for (int i = 0; i < inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().size(); i++) {
                        if (inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().get(i).getAttributeCode().equals("mfgLocationCode")) {
                            inspectionForm.getInspectionEquipments().get(0).getEquipmentAttributes().get(i).setAttributeValue(manufactureLocationCode);
                            break;
                        }
                    }

                    if (inspectionForm.getInspectionEquipments().get(0).getExtension() == null) {
                        inspectionForm.getInspectionEquipments().get(0).setExtension(new Extension());
                    }

                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Code("mfgLocationCode");
                    // Slot 03 receives the catalog name for manufactureLocationCode, not the code
                    // itself.
                    inspectionForm.getInspectionEquipments().get(0).getExtension().setExtn03Value(CatalogUtils.getInstance().getNameFromCatalog(InspectionSpecs.getActivityInstance(), "ManufactLocation", manufactureLocationCode));
                }
            } else {
                // A null modelDomains keeps the existing form, takes the typed serial and clears
                // the model. This path needs inspectionForm to be set already, or the catch ends
                // the call.
                inspectionForm.getInspectionEquipments().get(0).setEquipmentSerial(tvSerialNumberValue.getText().toString().trim());
                inspectionForm.getInspectionEquipments().get(0).setEquipmentModel("");
            }

            AccessControlManager accessControlManager = AccessControlManager.getInstance();
            // The return value is discarded, the same as in the listener.
            InspectionSpecs.getInstance();
            if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "SHOW_TWO_PART_INSPECTION")) {
                checkForOtherInspectionType(inspectionForm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
