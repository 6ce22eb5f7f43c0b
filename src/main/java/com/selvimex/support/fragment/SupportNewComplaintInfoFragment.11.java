package com.selvimex.support.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;

import com.welvador.GloabalSearch;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Complaint details form: catalog-backed spinners for return reason, complaint, cause and
 * corrective action, plus a linked-case field filled from a multi-select lookup. Each code and
 * name array lines up with its spinner's rows, so a spinner position indexes both directly.
 */
public class SupportNewComplaintInfoFragment extends Fragment {

    Spinner reasonForReturnSpinner, reasonForRepairSpinner, causeSpinner, complaintSpinner, correctiveActionSpinner;
    EditText linkMTPCaseEditTxt;
    ArrayList<CatalogEntryCaches> complaintCatalogEntryCacheses;

    ArrayList<CatalogEntryCaches> reasonForRepairCatalogEntryCacheses;
    private String[] mComplaintCodes, mCauseCodes, mCorrectiveActionCodes;
    private String[] mComplaintNames, mCauseNames, mCorrectiveActionNames;
    /**
     * Passed to the adapters to color rows that are shown read-only.
     */
    int nonEditableColorCode;
    boolean isNonEditableCatalog = false;
    boolean isNonEditableReasonForReturnSpinner = false;
    /**
     * Asset file read to configure the accessories lookup screen.
     */
    public String LABEL_LOOKUP_ACCESSORIESLOOKUP_JSON = "support_lookup_accessorieslookup.json";

 

    private void setReasonForReturnSpinnerValues() {
        try {
            reasonForReturnEntryCaches = new ArrayList<CatalogEntryCaches>();

            // Only the first catalog returned for "T_RETURN_REASON" is used. A null or empty
            // result leaves only what addEmptyValues adds.
            List<CatalogItem> catalogsFromDB = CatalogUtils.getInstance().getCatalogsFromDB("T_RETURN_REASON", SupportSpecs.getInstance().getActivityInstance());
            if (catalogsFromDB != null && catalogsFromDB.size() != 0) {
                reasonForReturnEntryCaches.addAll(catalogsFromDB.get(0).getCatalogEntryCaches());
            }
            reasonForReturnEntryCaches = CatalogUtils.getInstance().addEmptyValues(reasonForReturnEntryCaches);
           
            // The read-only flag and color code decide whether this spinner is shown as
            // non-editable.
            CatalogAdapter reasonForReturn_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), reasonForReturnEntryCaches,isNonEditableReasonForReturnSpinner, nonEditableColorCode);
            reasonForReturnSpinner.setAdapter(reasonForReturn_CatalogAdapter);
            reasonForReturnSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(reasonForReturnEntryCaches));
           
        } catch (Exception e) {
            Log.d("CC#" + SupportNewProductInfoFragment.class, " Exception in setUOMSpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    private void setComplaintSpinnerValues() {
        try {
            complaintCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
            // Complaint rows come from the first "MAIN_AREA" catalog only.
            List<CatalogItem> catalogsFromDB = CatalogUtils.getInstance().getCatalogsFromDB("MAIN_AREA", SupportSpecs.getInstance().getActivityInstance());
            if (catalogsFromDB != null && catalogsFromDB.size() != 0) {
                complaintCatalogEntryCacheses.addAll(catalogsFromDB.get(0).getCatalogEntryCaches());
            }
            complaintCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(complaintCatalogEntryCacheses);
            // For this client, a status of "Resolved" or "Resolved-WDF", ignoring case, switches
            // the complaint spinner to the read-only adapter. Any other status gets an editable
            // one.
            if (isAAGCO_Client) {
                String serviceEntityStatus = serviceEntity.getEntityStatus();
                if (serviceEntityStatus.equalsIgnoreCase("Resolved") || serviceEntityStatus.equalsIgnoreCase("Resolved-WDF")) {
                    CatalogAdapter complaint_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), complaintCatalogEntryCacheses, isNonEditableCatalog, nonEditableColorCode);
                    complaintSpinner.setAdapter(complaint_CatalogAdapter);
                } else {
                    CatalogAdapter complaint_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), complaintCatalogEntryCacheses);
                    complaintSpinner.setAdapter(complaint_CatalogAdapter);
                }
            } else {
                CatalogAdapter complaint_CatalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), complaintCatalogEntryCacheses);
                complaintSpinner.setAdapter(complaint_CatalogAdapter);
            }
            complaintSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(complaintCatalogEntryCacheses));

            ServiceEntityRequest serviceEntityRequest;
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null && complaintCatalogEntryCacheses != null && complaintCatalogEntryCacheses.size() > 0) {
                    // The scan starts at position 1, so position 0 is never picked by a match.
                    // When no entry code equals the request's complaint code (compared ignoring
                    // case), the default position set above stays.
                    for (int i = 1; i < complaintCatalogEntryCacheses.size(); i++) {
                        if(serviceEntityRequest.getComplaintCode()!=null &&
                        complaintCatalogEntryCacheses.get(i)!=null &&
                        complaintCatalogEntryCacheses.get(i).getEntryCode()!=null &&
                        serviceEntityRequest.getComplaintCode().equalsIgnoreCase(complaintCatalogEntryCacheses.get(i).getEntryCode())) {
                            complaintSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 

    /**
     * These keep the last complaint and cause read, even after the spinner reports no selection.
     */
    private String selected_complaint, selected_cause;

    private void updateSupportCount(String searchString) {
        // With this feature on, the knowledge panel is hidden and no count is fetched at all.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "SPRT_REMOVE_KO_COUNT_IN_ACTION_BAR")) {
            if (SupportConstants.IS_IN_COPY_MODE)
                SupportCopyActivity.layout_knowledgeObject.setVisibility(View.GONE);
            else
                SupportNewActivity.layout_knowledgeObject.setVisibility(View.GONE);
        } else {

            // Offline, the badge shows "0" and no search is attempted.
            if (!ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
                if (SupportConstants.IS_IN_COPY_MODE)
                    SupportCopyActivity.knowle_obj_badge_number.setText("0");
                else
                    SupportNewActivity.knowle_obj_badge_number.setText("0");
            } else {

                // The fields keep their previous value when nothing is selected; only the sent values fall back to ""
                String complaintValueToSend;
                if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0 && mComplaintNames != null)
                    complaintValueToSend = selected_complaint = mComplaintNames[(complaintSpinner.getSelectedItemPosition())];
                else
                    complaintValueToSend = "";

                if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0 && reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null)
                    reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();

                String causeValueToSend;
                if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[(causeSpinner.getSelectedItemPosition())] != null)
                    causeValueToSend = selected_cause = mCauseNames[(causeSpinner.getSelectedItemPosition())];
                else
                    causeValueToSend = "";

                // This tests the selected_ fields, not the values to send, so a complaint or cause
                // read on an earlier call still counts. The panel is hidden and no search runs
                // only when complaint, cause and search text are all blank or whitespace.
                if ((selected_complaint == null || selected_complaint.trim().isEmpty()) && (selected_cause == null || selected_cause.trim().isEmpty()) && (searchString == null || searchString.trim().isEmpty())) {
                    if (SupportConstants.IS_IN_COPY_MODE)
                        SupportCopyActivity.layout_knowledgeObject.setVisibility(View.INVISIBLE);
                    else
                        SupportNewActivity.layout_knowledgeObject.setVisibility(View.INVISIBLE);
                } else {
                    if (SupportConstants.IS_IN_COPY_MODE)
                        SupportCopyActivity.layout_knowledgeObject.setVisibility(View.VISIBLE);
                    else
                        SupportNewActivity.layout_knowledgeObject.setVisibility(View.VISIBLE);

                    GloabalSearch gloabalSearch;
                    Bundle bundle = new Bundle();
                    // This branch reads the first service request without checking that the list
                    // is non-empty.
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    // Each product filter is overwritten only when the first product has that
                    // value. Otherwise the value from an earlier call, or the initial "", is used.
                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null && serviceEntityRequest.getProduct().size() > 0 &&
                    serviceEntityRequest.getProduct().get(0) != null && serviceEntityRequest.getProduct().get(0).getBrandCode() != null) {
                        productfilter_brand = serviceEntityRequest.getProduct().get(0).getBrandCode();
                    }
                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null &&
                    serviceEntityRequest.getProduct().size() > 0 && serviceEntityRequest.getProduct().get(0) != null &&
                    serviceEntityRequest.getProduct().get(0).getCategoryCode() != null) {
                        productfilter_category = serviceEntityRequest.getProduct().get(0).getCategoryCode();
                    }
                    if (serviceEntityRequest != null && serviceEntityRequest.getProduct() != null &&
                    serviceEntityRequest.getProduct().size() > 0 && serviceEntityRequest.getProduct().get(0) != null
                    && serviceEntityRequest.getProduct().get(0).getModel() != null) {
                        productfilter_model = serviceEntityRequest.getProduct().get(0).getModel();
                    }

                   
                    if (isAAGCO_Client) {
                        // The flag is set on each call in both branches and handed to
                        // GloabalSearch, so its value always matches the current client type.
                        bool_string_concat_postdata = true;
                        gloabalSearch = new GloabalSearch(searchString, null, null, bool_string_concat_postdata, productfilter_brand, productfilter_category, productfilter_model);
                        bundle.putString("entityName", "KnowledgePanel");
                        // Reads the first product of the first request and casts it to
                        // ServiceEntityRequestProduct.
                        String token_id =  ((ServiceEntityRequestProduct) serviceEntity.getServiceRequests().get(0).getProduct().get(0)).getSubCategoryCode();
                        bundle.putString("LABEL_TYPE_SUB_CATGORY_VALUE", token_id);
                        // Position 0 is the blank row, so requiring a position above 0 leaves
                        // "mainArea_strings" out when nothing real is chosen.
                        if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 && mComplaintCodes != null && mComplaintCodes.length >= complaintSpinner.getSelectedItemPosition()) {
                            String complaintValue = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
                            if (complaintValue != null && !complaintValue.isEmpty()) {
                                bundle.putString("mainArea_strings", complaintValue);
                            }
                        }
                        // As with the complaint, the blank cause row at position 0 adds no
                        // "subArea_strings" key.
                        if (causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 && mCauseCodes != null && mCauseCodes.length >= causeSpinner.getSelectedItemPosition()) {
                            String subArea = mCauseCodes[causeSpinner.getSelectedItemPosition()];
                            if (subArea != null && !subArea.isEmpty()) {
                                bundle.putString("subArea_strings", subArea);
                            }
                        }
                        boolean isFetchKnowledgeByGlobalModelId = Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance());
                        // The global model id goes into the search only when the
                        // fetch-by-global-model setting is on and the entity has a global id.
                        if (isFetchKnowledgeByGlobalModelId && !SupportActionHandler.getInstance().isGlobalIdEmpty(serviceEntity)) {
                            String productrannum = serviceEntityRequest.getProduct().get(0).getProductSource();
                            bundle.putString("globalModelID_strings", productrannum);
                        }
                    } else {
                        bool_string_concat_postdata = false;
                        gloabalSearch = new GloabalSearch(searchString, null, null);
                        bundle.putString("entityName", "Knowledge");
                  
                    }
                    bundle.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintValueToSend);
                    bundle.putString("LABEL_TYPE_CAUSE_VALUE", causeValueToSend);
                    // The count is always requested from the first page.
                    bundle.putInt("pageIndex", 0);
                    // The badge views belong to whichever activity hosts this fragment, chosen by
                    // copy mode.
                    if (SupportConstants.IS_IN_COPY_MODE) {
                        gloabalSearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), bundle, false, SupportCopyActivity.knowle_obj_badge_progress, SupportCopyActivity.knowle_obj_badge_number);
                    } else {
                        gloabalSearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), bundle, false, SupportNewActivity.knowle_obj_badge_progress, SupportNewActivity.knowle_obj_badge_number);
                    }
                }
            }
        }
    }

 
    /**
     * The request carries type "CorrectiveAction", the given criteria and an empty result list.
     * The spinner is filled asynchronously once the reply arrives.
     */
    public void getCorrectiveActionCatalogValues(List<EntityXRefCriteria> criteriaEntityXRefCriterias) {
        EntityXRef entityXRef = new EntityXRef();
        entityXRef.setType("CorrectiveAction");
        entityXRef.setCriteriaList(criteriaEntityXRefCriterias);
        List<EntityXRefResult> entityXRefResults = new ArrayList<EntityXRefResult>();
        entityXRef.setResultList(entityXRefResults);

        Bundle postBundle = new Bundle();
        String entityXRefJson = new Gson().toJson(entityXRef);
        postBundle.putString("entityXRef", entityXRefJson);
        final AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A response with no meta or status is ignored. A non-success status goes to the
                // shared failure handler.
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (mizeResponse.getItems() != null) {
                            String remoteEntityXRefInfoInJson = new Gson().toJson(mizeResponse.getItems());

                            if (remoteEntityXRefInfoInJson != null) {

                                try {
                                    // The items are re-serialized and only the first object is
                                    // turned into an EntityXRef. Any further items are ignored.
                                    JSONArray jsonArray = new JSONArray(remoteEntityXRefInfoInJson);
                                    if (jsonArray.length() > 0) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        if (jsonObject != null) {
                                            remoteEntityXRefInfoInJson = jsonObject.toString();
                                            EntityXRef entityXRef;
                                            entityXRef = new Gson().fromJson(remoteEntityXRefInfoInJson, EntityXRef.class);
                                            setCorrectiveActionCatalogValues(entityXRef);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {
                        SupportActionHandler.getInstance().handleFailureData(mizeResponse.getMeta());
                    }
                }
            }

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int pageIndex) {
            }
        };
        SupportEntityXRefAsyncTaskPost supportEntityXRefAsyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), postBundle, asyncTaskListener, false, true);
        // executeOnExecutor with the pool lets this post run alongside other tasks instead of
        // waiting in AsyncTask's serial queue.
        supportEntityXRefAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
    }



    /**
     * With a null entityXRef the arrays keep their previous contents, and the adapter is still
     * rebuilt from them.
     */
    private void setCorrectiveActionCatalogValues(EntityXRef entityXRef) {
        try {
            if (entityXRef != null) {
                if (entityXRef != null && entityXRef.getResultList() != null) {
                    // Slot 0 is reserved for a blank row, so the arrays are one longer than the
                    // result list. For example, 3 results give length 4 with codes at 1 to 3, and
                    // spinner position i reads index i in both arrays.
                    mCorrectiveActionCodes = new String[entityXRef.getResultList().size() + 1];
                    mCorrectiveActionNames = new String[entityXRef.getResultList().size() + 1];
                    mCorrectiveActionCodes[0] = "";
                    mCorrectiveActionNames[0] = "";
                    for (int i = 0; i < entityXRef.getResultList().size(); i++) {
                        mCorrectiveActionCodes[i + 1] = entityXRef.getResultList().get(i).getCode();
                        mCorrectiveActionNames[i + 1] = entityXRef.getResultList().get(i).getName();
                    }
                } else {
                    // Without a result list, the spinner holds only the blank row.
                    mCorrectiveActionCodes = new String[1];
                    mCorrectiveActionNames = new String[1];
                    mCorrectiveActionCodes[0] = "";
                    mCorrectiveActionNames[0] = "";
                }

            }
            setAdapterForCorrectiveActionSpinner();
            ServiceEntityRequest serviceEntityRequest;
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null && mCorrectiveActionCodes != null && mCorrectiveActionCodes.length > 0) {
                    // Starting at 1 keeps the blank slot 0 from matching. The first code equal to
                    // the request's corrective action code, ignoring case, wins.
                    for (int i = 1; i < mCorrectiveActionCodes.length; i++) {
                        if (serviceEntityRequest.getCorrectiveActionCode() != null && serviceEntityRequest.getCorrectiveActionCode().equalsIgnoreCase(mCorrectiveActionCodes[i])) {
                            correctiveActionSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAdapterForCorrectiveActionSpinner() {
        try {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, mCorrectiveActionNames);
            SupportCustomBaseAdapter supportCustomBaseAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), mCorrectiveActionNames, isNonEditableCatalog, nonEditableColorCode);
            correctiveActionSpinner.setAdapter(supportCustomBaseAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    boolean bool_string_concat_postdata = false;
    /**
     * Filled by setReasonForReturnSpinnerValues. It stays null until then.
     */
    ArrayList<CatalogEntryCaches> reasonForReturnEntryCaches = null;
    private boolean isAAGCO_Client = false;
    /**
     * These start as "" and then hold the last brand, category and model seen on the first
     * product.
     */
    private String productfilter_brand ="";
    private String productfilter_category="";
    private String productfilter_model="";

    private ServiceEntity serviceEntity;

    private void searchAccessoriesLookup() {
        SearchRequest searchRequest = new SearchRequest();
        try {
            List<SearchRequestAttribute> searchRequestAttributes = new ArrayList<>();
            SearchRequestAttribute serialNumberAttribute = new SearchRequestAttribute();
            serialNumberAttribute.setName("search_text");
            String serial_NoTemp = linkMTPCaseEditTxt.getText().toString();
            // Commas become spaces before the CONTAINS search, so "A,B" is sent as "A B".
            if(serial_NoTemp.contains(",")){
                serial_NoTemp = serial_NoTemp.replaceAll(",", " ");
            }
            serialNumberAttribute.setValue(serial_NoTemp);
            serialNumberAttribute.setCondition("CONTAINS");
            searchRequestAttributes.add(serialNumberAttribute);
            serialNumberAttribute = new SearchRequestAttribute();
            serialNumberAttribute.setName("master_EntityCode");
            serialNumberAttribute.setValue("");
            serialNumberAttribute.setCondition("IN");
            searchRequestAttributes.add(serialNumberAttribute);
          
            searchRequest.setAttributes(searchRequestAttributes);
            searchRequest.setEntityName("SupportRequestLookup");

            // The sub-container id is set to the current container before the lookup screen opens.
            SupportSpecs.getInstance().setSubContainer_ID(SupportSpecs.getInstance().getActivityInstance(),SupportSpecs.getInstance().getContainer_ID());
            Intent nextIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), LookupSearchResultDisplayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type_of_search", "lookup_search");
            bundle.putString("dbName", "support.db");
            String searchRequestInJson = new Gson().toJson(searchRequest);
            bundle.putString("search_request", searchRequestInJson);
            String lookupJsonString = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), LABEL_LOOKUP_ACCESSORIESLOOKUP_JSON);
            bundle.putString("json_name", lookupJsonString);
            bundle.putString("sb_img_font", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_SQUARE_IMAGE));
            bundle.putString("sb_name", SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.support_module_name));
            // Multi-select means the result can carry several items. Each one adds a code to the
            // linked-case text.
            bundle.putBoolean("IS_MULTI_SELECTED_LOOKUP", true);
            nextIntent.putExtras(bundle);
     
            // Request code 1027 must match the check in onActivityResult, or the selection is
            // never applied.
            startActivityForResult(nextIntent, 1027);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1027) {
            if (resultCode == Activity.RESULT_OK) {
                // Each entry is one HomeList serialized as JSON. Null entries are skipped.
                ArrayList<String> homeListItemsInStringArray = data.getStringArrayListExtra("item_selected");
                Gson gson = new Gson();
      
                ArrayList<HomeList> homeLists = new ArrayList<>();
                if(homeListItemsInStringArray !=null) {
                    for (int i = 0; i < homeListItemsInStringArray.size(); i++) {
                        if (homeListItemsInStringArray.get(i) != null) {
                            HomeList homeList = gson.fromJson(homeListItemsInStringArray.get(i), HomeList.class);
                            homeLists.add(homeList);
                        }
                    }
                }
                // A successful result with no items still calls this and clears the field to "".
                setLinkMTPCaseUpdate(homeLists);
            }
        }
    }

    private void setLinkMTPCaseUpdate(ArrayList<HomeList> homeLists) {
        try {

            String labelValue = "";
            if (homeLists != null) {
                for (int i = 0; i < homeLists.size(); i++) {

                    Attributes[] attributes = homeLists.get(i).getAttributes();
                    if (attributes != null) {
                        for (int j = 0; j < attributes.length; j++) {
                            String attributeName = attributes[j].getName();
                            String attributeValue = attributes[j].getValue();

                            // Only master_EntityCode attributes contribute. Other attribute names
                            // are ignored.
                            switch (attributeName) {
                                case "master_EntityCode":
                                    String Linkmtpcase = attributeValue;
                                    // The ", " separator follows every item except the last, so
                                    // codes A, B and C become "A, B, C".
                                    if (i == homeLists.size() - 1) {
                                        labelValue += Linkmtpcase;
                                    } else {
                                        Linkmtpcase +=", ";
                                        labelValue += Linkmtpcase;
                                    }

                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }

            // The field text is replaced, not appended to, so earlier links are dropped unless
            // selected again.
            linkMTPCaseEditTxt.setText(labelValue);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
}
