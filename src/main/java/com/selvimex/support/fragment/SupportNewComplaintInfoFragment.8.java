package com.selvimex.support.fragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefEntity;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen section for choosing the reason for repair and the complaint of a service request. Cause
 * values are then looked up by product category and, for AAGCO, by complaint. Each list is loaded
 * from the server when online and from cached preferences when offline.
 */
public class SupportNewComplaintInfoFragment extends Fragment {


    Spinner reasonForRepairSpinner;
    Spinner complaintSpinner;
    private ServiceEntity serviceEntity;
    ArrayList<CatalogEntryCaches> reasonForRepairCatalogEntryCacheses;
    /**
     * mComplaintCodes and mComplaintNames are parallel arrays indexed by spinner position.
     * Position 0 is always the blank entry.
     */
    private String[] mComplaintCodes;
    private String[] mComplaintNames;
    boolean isNonEditableCatalog = false;
    boolean isNonEditableComplaintSpinner = false;
    int nonEditableColorCode;
    /**
     * When true, the Trimble fallback that shows the existing complaint code is skipped.
     */
    boolean isReasonForRepairSelectionChanged = false;
    private boolean isAAGCO_Client = false;
    private boolean isTRIMBLE_Client = false;
    private String selected_reason;
    private String selected_complaint;
    /**
     * Starts as an empty string so the cause criterion built from it is never null.
     */
    private String selected_complaint_code = "";

    // Fetches the complaint (symptom for Trimble) cross-reference values online, or from the cached codes when offline
    public void getComplaintCatalogValues(List<EntityXRefCriteria> list){
        // Connectivity is checked once per call. The offline path uses the cached codes without
        // retrying the network.
        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            EntityXRef entityXRef = new EntityXRef();
            // Trimble requests Symptom cross-references with all-catalog turned off. Other clients
            // request Complaint with the default setting.
            if(isTRIMBLE_Client){
                entityXRef.setType("Symptom");
                entityXRef.setAllCatalog(false);
            } else {
                entityXRef.setType("Complaint");
            }

            entityXRef.setCriteriaList(list);
            entityXRef.setResultList(new ArrayList<EntityXRefResult>());
            Bundle bundle = new Bundle();
            Gson g = new Gson();
            bundle.putString("entityXRef", g.toJson(entityXRef));
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @SuppressWarnings("unchecked")
                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null) {
                        if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    JSONArray array = null;
                                    Gson gson = new Gson();
                                    // The items are serialised back to JSON so that the first
                                    // element can be read as an EntityXRef. Any further elements
                                    // are ignored.
                                    String itemString = gson.toJson(response.getItems());
                                    if (itemString != null) {
                                        try {
                                            array = new JSONArray(itemString);
                                            if (array.length() > 0) {
                                                // Only the first cross-reference in the response is
                                                // used.
                                                JSONObject jsonObject = array.getJSONObject(0);
                                                if (jsonObject != null) {
                                                    Gson gson1 = new Gson();
                                                    EntityXRef entityXRef = gson1.fromJson(jsonObject.toString(), EntityXRef.class);
                                                    setComplaintCatalogValues(entityXRef);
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
                                // On a non-success status the complaint list becomes just the
                                // blank entry, so any earlier choices disappear from the spinner.
                                mComplaintCodes = new String[]{""};
                                mComplaintNames = new String[]{""};
                                setAdapterForComplaintSpinner();
                                // For trimble, when the lookup fails, we need to display existing complaint code in UI
                                if(isTRIMBLE_Client && !isReasonForRepairSelectionChanged && serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0){
                                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                                    if(serviceEntityRequest != null && serviceEntityRequest.getComplaintCode() != null){
                                        displayComplaintCodeValueOrCodefromCatalogEntryCache();
                                    }
                                }
                            }
                        }
                    }
                }

            };
            if(isAAGCO_Client) {
                SupportEntityXRefAsyncTaskPost asyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle,
                        listener, false, true);
                asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            } else {
                // Only Trimble overrides the service URL, taking it from the
                // SUPPORT_ENTITY_XREF_DATA_XREF property. AAGCO and all other clients post to the
                // task's default endpoint.
                if(isTRIMBLE_Client){
                    bundle.putString("service_url", SupportSpecs.getInstance()
                            .support_service_properties.getProperty(
                                    "SUPPORT_ENTITY_XREF_DATA_XREF"));
                }
                SupportEntityXRefAsyncTaskPost asyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle,
                        listener, false, true);
                asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
            }
        } else {
            handleComplaintCodesForOffline();
        }
    }

    /**
     * Offline counterpart of the complaint lookup, reading the JSON array cached under
     * BUNDLE_KEY_COMPLAINT_CODES. Only the first cached entity's cross-reference list is searched.
     */
    private void handleComplaintCodesForOffline(){
        String preferences = CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_COMPLAINT_CODES");
        if(preferences != null){
            EntityXRefEntity[] entityXRefEntity;
            Gson gson3 = new Gson();
            entityXRefEntity = gson3.fromJson(preferences, EntityXRefEntity[].class);
            if(entityXRefEntity != null && entityXRefEntity.length > 0){
                if(entityXRefEntity[0].getXrefList() != null){
                    // Takes the first cached cross-reference whose ProductCategory criterion
                    // equals the category code of the first product on the first service request.
                    // If nothing matches, the spinner is left untouched rather than cleared.
                    for (EntityXRef entityXRefEntry : entityXRefEntity[0].getXrefList()) {
                        if (entityXRefEntry != null) {
                            if(entityXRefEntry.getCriteriaList() != null && entityXRefEntry.getCriteriaList().size() > 0){
                                for(EntityXRefCriteria criteria : entityXRefEntry.getCriteriaList()){
                                    if(criteria.getType() != null && criteria.getType().equalsIgnoreCase("ProductCategory")){
                                        if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                                            ServiceEntityRequest serviceRequest = serviceEntity.getServiceRequests().get(0);
                                            if (serviceRequest != null && serviceRequest.getProduct() != null && serviceRequest.getProduct().size() > 0 &&
                                                    serviceRequest.getProduct().get(0) != null &&
                                                    ((ServiceEntityRequestProduct)serviceRequest.getProduct().get(0)).getCategoryCode() != null &&
                                                    ((ServiceEntityRequestProduct)serviceRequest.getProduct().get(0)).getCategoryCode().equalsIgnoreCase(criteria.getValue())) {
                                                    setComplaintCatalogValues(entityXRefEntry);
                                                    return;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } else {
            // With no cached codes, the spinner is reduced to the single blank entry.
            mComplaintCodes = new String[]{""};
            mComplaintNames = new String[]{""};
            setAdapterForComplaintSpinner();
        }
    }

    /**
     * Rebuilds the complaint spinner from a cross-reference result. It then reselects the
     * complaint code already stored on the first service request, if present.
     */
    private void setComplaintCatalogValues(EntityXRef entityXRef) {
        try {
            if (entityXRef != null) {
                if (entityXRef != null && entityXRef.getResultList() != null) {
                    // The filter removes entries from this same result list, so the arrays below
                    // are sized from the filtered list.
                    entityXRef = (getFilteredXerfComplaintCatalogVales(entityXRef, SupportActionHandler.getInstance().isFeatureActivationRequestType(serviceEntity)));
                    // Both arrays are one longer than the result list, and slot 0 holds a blank
                    // entry. For example, 3 filtered results give arrays of length 4, with result
                    // i stored at index i + 1. Spinner positions therefore line up with array
                    // indexes.
                    mComplaintCodes = new String[entityXRef.getResultList().size() + 1];
                    mComplaintNames = new String[entityXRef.getResultList().size() + 1];
                    mComplaintCodes[0] = "";
                    mComplaintNames[0] = "";
                    for (int i = 0; i < entityXRef.getResultList().size(); i++) {
                        mComplaintCodes[i + 1] = entityXRef.getResultList().get(i).getCode();
                        mComplaintNames[i + 1] = entityXRef.getResultList().get(i).getName();
                    }
                } else {
                    mComplaintCodes = new String[]{""};
                    mComplaintNames = new String[]{""};
                }
            }
            // The adapter is set before the selection loop so that setSelection(i) refers to the
            // rebuilt list. If entityXRef is null, the arrays keep their earlier contents and are
            // simply re-applied.
            setAdapterForComplaintSpinner();
            boolean iscomplaintCodeFound = false;
            if (serviceEntity != null && serviceEntity.getServiceRequests() != null &&
                    serviceEntity.getServiceRequests().size() > 0) {
                ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                if (serviceEntityRequest != null) {
                    if (mComplaintCodes != null && mComplaintCodes.length > 0) {
                        // Starts at 1 to skip the blank slot, so a stored complaint code never
                        // matches it.
                        for (int i = 1; i < mComplaintCodes.length; i++) {
                            // Under the wizard feature the complaint name is stored alongside the
                            // code.
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD")) {
                                if (serviceEntityRequest.getComplaintCode() != null &&
                                        serviceEntityRequest.getComplaintCode().equalsIgnoreCase(mComplaintCodes[i])) {
                                    selected_complaint_code = mComplaintCodes[i];
                                    selected_complaint = mComplaintNames[i];
                                    complaintSpinner.setSelection(i);
                                    break;
                                }
                             } else {
                                // Only this branch sets the found flag. In the wizard branch above
                                // the flag stays false, so the Trimble fallback below can still
                                // run after a match.
                                if (serviceEntityRequest.getComplaintCode() != null &&
                                        serviceEntityRequest.getComplaintCode().equalsIgnoreCase(mComplaintCodes[i])) {
                                    selected_complaint_code = mComplaintCodes[i];
                                    complaintSpinner.setSelection(i);
                                    iscomplaintCodeFound = true;
                                    break;
                                }
                            }
                        }
                    }
                    // For trimble, when complaint code doesnot present in catalog, we need to display existing complaint code in UI
                    if (isTRIMBLE_Client && !iscomplaintCodeFound && !isReasonForRepairSelectionChanged && serviceEntityRequest.getComplaintCode() != null) {
                        displayComplaintCodeValueOrCodefromCatalogEntryCache();
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Keeps only the codes 023, 024 and 025 for feature activation requests and removes them for all other requests
    private EntityXRef getFilteredXerfComplaintCatalogVales(EntityXRef entityXRef, boolean createFeatureActivation){
        try{
            if(entityXRef != null){
                if(entityXRef.getResultList() != null && entityXRef.getResultList().size() > 0){
                    // Walks the list from the end so that removing an entry does not shift the
                    // entries still to be visited. Entries with a null code are kept in both
                    // modes.
                    for(int i = entityXRef.getResultList().size() - 1; i >= 0; i--){
                        EntityXRefResult entityXRefResult = entityXRef.getResultList().get(i);
                        if(entityXRefResult.getCode() != null){
                            if(entityXRefResult.getCode().equalsIgnoreCase("023") ||
                                    entityXRefResult.getCode().equalsIgnoreCase("024") ||
                                    entityXRefResult.getCode().equalsIgnoreCase("025")){
                                if(!createFeatureActivation){
                                    entityXRef.getResultList().remove(entityXRefResult);
                                }
                            } else {
                                if(createFeatureActivation){
                                    entityXRef.getResultList().remove(entityXRefResult);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityXRef;
    }

    private void setAdapterForComplaintSpinner() {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout,
                    mComplaintNames);
            SupportCustomBaseAdapter adapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), mComplaintNames,
                    isNonEditableComplaintSpinner, nonEditableColorCode);
            // The complaint spinner is only re-populated when isSerialAdded() returns true or
            // there is no connection. Otherwise it keeps whatever adapter it already had.
            if(isSerialAdded() || !ConnectionManager.getInstance().isInternetAvailable(getActivity())){
                complaintSpinner.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the reason-for-repair spinner and preselects the stored reason code of the first
     * service request.
     */
    private void setReasonForRepairSpinnerValues() {
        try {
            reasonForRepairCatalogEntryCacheses = new ArrayList<CatalogEntryCaches>();
            List<CatalogItem> aCatalog = null;
            if(isAAGCO_Client){
                // AAGCO fills the reason spinner from the SUB_AREA catalog, while other clients
                // use ReasonForRepair. Only entries of the first catalog returned are used.
                aCatalog = CatalogUtils.getInstance().getCatalogsFromDB("SUB_AREA", SupportSpecs.getInstance().getActivityInstance());
            } else {
                aCatalog = CatalogUtils.getInstance().getCatalogsFromDB("ReasonForRepair", SupportSpecs.getInstance().getActivityInstance());
            }
            if (aCatalog != null && aCatalog.size() != 0) {
                reasonForRepairCatalogEntryCacheses.addAll(aCatalog.get(0).getCatalogEntryCaches());
            }

            reasonForRepairCatalogEntryCacheses = (ArrayList<CatalogEntryCaches>) CatalogUtils.getInstance().addEmptyValues(reasonForRepairCatalogEntryCacheses);
            CatalogAdapter adapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(), reasonForRepairCatalogEntryCacheses,
                    isNonEditableCatalog, nonEditableColorCode);
            reasonForRepairSpinner.setAdapter(adapter);
            // Only the wizard branch records the matched reason name in selected_reason.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.
                    getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD")) {
                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null && reasonForRepairCatalogEntryCacheses != null && reasonForRepairCatalogEntryCacheses.size() > 0) {
                        // Starts at 1, so position 0 of the list is never matched against the
                        // stored reason code.
                        for (int i = 1; i < reasonForRepairCatalogEntryCacheses.size(); i++) {
                            if (serviceEntityRequest.getReasonRepairCode() != null && serviceEntityRequest
                                    .getReasonRepairCode().equalsIgnoreCase(reasonForRepairCatalogEntryCacheses.get(i).getEntryCode())) {
                                reasonForRepairSpinner.setSelection(i);
                                selected_reason = reasonForRepairCatalogEntryCacheses.get(i).getEntryName();
                                break;
                            }
                        }
                    }
                }
            } else {
                // The catalog default is selected first and is then replaced if the request's
                // reason code matches an entry.
                reasonForRepairSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(reasonForRepairCatalogEntryCacheses));

                if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null && reasonForRepairCatalogEntryCacheses != null &&
                            reasonForRepairCatalogEntryCacheses.size() > 0) {
                        for (int i = 1; i < reasonForRepairCatalogEntryCacheses.size(); i++) {
                            if (serviceEntityRequest.getReasonRepairCode() != null && reasonForRepairCatalogEntryCacheses.get(i) != null &&
                                    reasonForRepairCatalogEntryCacheses.get(i).getEntryCode() != null) {
                                if (serviceEntityRequest.getReasonRepairCode().equalsIgnoreCase(reasonForRepairCatalogEntryCacheses.get(i).getEntryCode())) {
                                    reasonForRepairSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Looks up cause values for the given criteria. When offline it falls back to the codes cached
     * under BUNDLE_KEY_CAUSE_CODES.
     */
    public void getCauseCatalogValues(List<EntityXRefCriteria> list){
        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            EntityXRef entityXRef = new EntityXRef();
            entityXRef.setType("Cause");
            if(isAAGCO_Client) {
                EntityXRefCriteria xRefCriteria = new EntityXRefCriteria();
                xRefCriteria.setType("Complaint");
                // Prefixing with "" turns a null code into the text "null" instead of throwing.
                // Until a complaint is chosen the field is "", so the criterion value is empty.
                xRefCriteria.setValue(("" + selected_complaint_code).trim());
                // This appends to the caller's list. The caller therefore sees the extra Complaint
                // criterion, and reusing the same list adds another one on each call.
                list.add(xRefCriteria);
                entityXRef.setCriteriaList(list);
            } else {
                entityXRef.setCriteriaList(list);
            }
            entityXRef.setResultList(new ArrayList<EntityXRefResult>());
            Bundle bundle = new Bundle();
            Gson g = new Gson();
            bundle.putString("entityXRef", g.toJson(entityXRef));
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @SuppressWarnings("unchecked")
                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null) {
                        if (response.getMeta() != null && response.getMeta().getStatus() != null) {
                            if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (response.getItems() != null) {
                                    JSONArray array = null;
                                    Gson gson = new Gson();
                                    String itemString = gson.toJson(response.getItems());
                                    if (itemString != null) {
                                        try {
                                            array = new JSONArray(itemString);
                                            if (array.length() > 0) {
                                                JSONObject jsonObject = array.getJSONObject(0);
                                                if (jsonObject != null) {
                                                    Gson gson1 = new Gson();
                                                    EntityXRef entityXRef = gson1.fromJson(jsonObject.toString(), EntityXRef.class);
                                                    setCauseCatalogValues(entityXRef);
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
                                // Unlike the complaint lookup, a failed cause lookup is handed to
                                // the shared failure handler and leaves the cause values as they
                                // are.
                                SupportActionHandler.getInstance().handleFailureData(response.getMeta());
                            }
                        }
                    }
                }

            };

            SupportEntityXRefAsyncTaskPost asyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), bundle,
                    listener, false, true);
            asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            handleCauseCodesForOffline();
        }
    }

    /**
     * Needs the complaint arrays and spinner to be populated already, because the current
     * complaint selection is read from them. Any exception here ends the scan with no cause values
     * set.
     */
    private void handleCauseCodesForOffline() {
        try {
            String preferences = CommonUtilities.getInstance().getPreference(getActivity(), "BUNDLE_KEY_CAUSE_CODES");
            if(preferences != null) {
                EntityXRefEntity[] entityXRefEntity;
                Gson gson3 = new Gson();
                entityXRefEntity = gson3.fromJson(preferences, EntityXRefEntity[].class);
                if(entityXRefEntity != null && entityXRefEntity.length > 0){
                    if(entityXRefEntity[0].getXrefList() != null){
                        for (EntityXRef entityXRefEntry : entityXRefEntity[0].getXrefList()) {
                            if (entityXRefEntry != null) {
                                if(entityXRefEntry.getCriteriaList() != null && entityXRefEntry.getCriteriaList().size() > 0){
                                    String categoryCode = null;
                                    String complaintCode = null;
                                    // If a criterion type appears more than once, the later value
                                    // replaces the earlier one.
                                    for (EntityXRefCriteria criteria : entityXRefEntry.getCriteriaList()) {
                                        if (criteria.getType().equalsIgnoreCase("ProductCategory")) {
                                            categoryCode = criteria.getValue();
                                        } else if (criteria.getType().equalsIgnoreCase("Complaint")) {
                                            complaintCode = criteria.getValue();
                                        }
                                    }
                                    if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                                        ServiceEntityRequest serviceRequest = serviceEntity.getServiceRequests().get(0);
                                        // A cached entry is used only when it has both a
                                        // ProductCategory and a Complaint criterion and both
                                        // match. The first such entry wins.
                                        if (serviceRequest != null && serviceRequest.getProduct() != null && serviceRequest.getProduct().size() > 0 &&
                                                serviceRequest.getProduct().get(0) != null &&
                                                ((ServiceEntityRequestProduct)serviceRequest.getProduct().get(0)).getCategoryCode() != null &&
                                                categoryCode != null && complaintCode != null &&
                                                ((ServiceEntityRequestProduct)serviceRequest.getProduct().get(0)).getCategoryCode().equalsIgnoreCase(categoryCode)
                                                && complaintCode.equalsIgnoreCase(mComplaintCodes[complaintSpinner.getSelectedItemPosition()])) {
                                            setCauseCatalogValues(entityXRefEntry);
                                            return;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }




}
