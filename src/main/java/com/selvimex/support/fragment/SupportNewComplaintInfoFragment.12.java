package com.selvimex.support.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportXrefHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

/**
 * Fragment that handles the complaint section of a support request: spinner
 * population, displayed values, validation messages, severity handling and
 * offline client messages.
 */
public class SupportNewComplaintInfoFragment extends Fragment {
    ArrayList<CatalogEntryCaches> extn_ext06code_CatalogEntryCacheses = null;
    boolean isNonEditableCatalog = false;
    int nonEditableColorCode;
    TextView tv_ComplaintCodeValue, tv_reasonForRepairSpinnerValue, complaintValidation, compliantdescValidation, causeValidation, reasonforrepairValidation, complaint_priorityValidation, subAreaValidation, tv_comp_requestTypeValidation;
    ArrayList<CatalogEntryCaches> severityEntryCaches = null;
    Spinner complaintSpinner, severitySpinner, reasonForRepairSpinner, incidentTypeSpinner, sprt_new_extn_ext06code_spinner;
    ArrayList<CatalogEntryCaches> requestCatalogEntryCacheses;
    int nonEditableColorCodeforIncidentSpinner;
    boolean isNonEditable_extn_ext06code_spinner = false;

    int nonEditableColorCodeforextn_ext06code_spinner;

    boolean isNonEditableCatalogforIncidentSpinner = false;

    private ServiceEntity serviceEntity;

    /**
     * Loads the "SupportRequestCategory" catalog into the incident type spinner and selects the
     * catalog's default position.
     */
    private void prepareSpinnerValuesforEntityCategoryWithCatalogEntryCaches() {
        try {


            requestCatalogEntryCacheses = new ArrayList<>();
            List<CatalogItem> catalogItems;
            if (CatalogUtils.getInstance() != null) {
                catalogItems = new CatalogUtils().getCatalogsFromDB(
                        "SupportRequestCategory",
                        SupportSpecs.getInstance().getActivityInstance());
            } else {
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
                        "SupportRequestCategory",
                        SupportSpecs.getInstance().getActivityInstance());
            }


            // Only the first catalog item's entries are used. A null or empty result leaves the
            // list empty before the empty value is added.
            if (catalogItems != null && !(catalogItems.size() == 0)) {
                requestCatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // For showing empty value in catalog spinner
            requestCatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(requestCatalogEntryCacheses);
            if (incidentTypeSpinner != null) {

                // Closed, Resolved, Resolved-WDF and Pending (ignoring case) get the adapter built
                // with the non-editable flag and colour. Every other status, including null, gets
                // the default adapter.
                if (serviceEntity != null && serviceEntity.getEntityStatus() != null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") ||
                        serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")
                        || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF")
                        || serviceEntity.getEntityStatus().equalsIgnoreCase("Pending"))) {
                    CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                            requestCatalogEntryCacheses, isNonEditableCatalogforIncidentSpinner, nonEditableColorCodeforIncidentSpinner);
                    incidentTypeSpinner.setAdapter(catalogAdapter);
                } else {
                    CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),
                            requestCatalogEntryCacheses);
                    incidentTypeSpinner.setAdapter(catalogAdapter);
                }
            }


            // To set the default value of incident type
            incidentTypeSpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(requestCatalogEntryCacheses));

        } catch (Exception e) {
            // Any failure is only printed, so the spinner may be left without an adapter or
            // selection.
            e.printStackTrace();
        }
    }

    /**
     * Loads the "GeographicRegion" catalog into this spinner. It always uses the adapter with the
     * non-editable flag and colour, regardless of entity status.
     */
    private void prepareSpinnerValuesforExtn_ext06codeWithCatalogEntryCaches() {
        try {


            extn_ext06code_CatalogEntryCacheses = new ArrayList<>();
            List<CatalogItem> catalogItems;
            if (CatalogUtils.getInstance() != null) {
                catalogItems = new CatalogUtils().getCatalogsFromDB(
                        "GeographicRegion",
                        SupportSpecs.getInstance().getActivityInstance());
            } else {
                catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
                        "GeographicRegion",
                        SupportSpecs.getInstance().getActivityInstance());
            }


            if (catalogItems != null && !(catalogItems.size() == 0)) {
                extn_ext06code_CatalogEntryCacheses.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // For showing empty value in catalog spinner
            extn_ext06code_CatalogEntryCacheses = CatalogUtils.getInstance().addEmptyValues(extn_ext06code_CatalogEntryCacheses);
            if (sprt_new_extn_ext06code_spinner != null) {
                CatalogAdapter catalogAdapter = new CatalogAdapter(SupportSpecs.getInstance().getActivityInstance(),

                        extn_ext06code_CatalogEntryCacheses, isNonEditable_extn_ext06code_spinner, nonEditableColorCodeforextn_ext06code_spinner);
                sprt_new_extn_ext06code_spinner.setAdapter(catalogAdapter);
            }


            // To set the default value of the geographic region
            sprt_new_extn_ext06code_spinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(extn_ext06code_CatalogEntryCacheses));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Shows the "Symptom" catalog name for the first request's complaint code in place of the
     * spinner. Tapping the text opens the spinner only in Draft or Additional Info Required
     * status.
     */
    private void displayComplaintCodeValueOrCodefromCatalogEntryCache() {
        String complaintCodeValue = serviceEntity.getServiceRequests().get(0).getComplaintCode();
        String complaintVal = CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "Symptom", serviceEntity.getServiceRequests().get(0).getComplaintCode());

        tv_ComplaintCodeValue.setText(complaintVal);
        tv_ComplaintCodeValue.setVisibility(View.VISIBLE);
        complaintSpinner.setVisibility(View.GONE);
        if (serviceEntity!=null && serviceEntity.getEntityStatus()!=null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") ||
                serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
            tv_ComplaintCodeValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    complaintSpinner.performClick();

                }
            });
        }

    }

    /**
     * Shows the "Reason" catalog name in place of the spinner and loads complaint values using the
     * Symptom xref criteria.
     */
    private void displayReasonForRepairValueOrCodefromCatalogEntryCache() {
        String reasonForRepairValue = serviceEntity.getServiceRequests().get(0).getReasonRepairCode();
        String subCauseVal = CatalogUtils.getInstance().getNameFromCatalog(SupportSpecs.getInstance().getActivityInstance(), "Reason", serviceEntity.getServiceRequests().get(0).getReasonRepairCode());

        tv_reasonForRepairSpinnerValue.setText(subCauseVal);
        tv_reasonForRepairSpinnerValue.setVisibility(View.VISIBLE);
        reasonForRepairSpinner.setVisibility(View.GONE);
        getComplaintCatalogValues(SupportXrefHandler.getInstance().getCriteriaForXrefCatalogs("Symptom"));
        if (serviceEntity!=null && serviceEntity.getEntityStatus()!=null && (serviceEntity.getEntityStatus().equalsIgnoreCase("Draft") ||
                serviceEntity.getEntityStatus().equalsIgnoreCase("Additional Info Required"))) {
        tv_reasonForRepairSpinnerValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonForRepairSpinner.performClick();
                // Unlike the complaint code, a tap here also swaps the text view for the spinner,
                // so the spinner stays visible afterwards.
                tv_reasonForRepairSpinnerValue.setVisibility(View.GONE);
                reasonForRepairSpinner.setVisibility(View.VISIBLE);
            }
        });}

    }

    /**
     * Hides all seven validation messages of this section.
     */
    private void refreshValidationMessages() {

        complaintValidation.setVisibility(View.GONE);
        compliantdescValidation.setVisibility(View.GONE);

        reasonforrepairValidation.setVisibility(View.GONE);
        causeValidation.setVisibility(View.GONE);
        complaint_priorityValidation.setVisibility(View.GONE);
        tv_comp_requestTypeValidation.setVisibility(View.GONE);
        subAreaValidation.setVisibility(View.GONE);


    }

    private void setSeveritySpinnerValues() {
        try {
            severityEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItems;
            catalogItems = CatalogUtils.getInstance().getCatalogsFromDB(
                    "Severity",
                    SupportSpecs.getInstance().getActivityInstance());
            if (catalogItems != null && !(catalogItems.size() == 0)) {
                severityEntryCaches.addAll(catalogItems.get(0).getCatalogEntryCaches());
            }
            // For showing empty value in catalog spinner
            severityEntryCaches = CatalogUtils.getInstance()
                    .addEmptyValues(severityEntryCaches);
            CatalogAdapter catalogAdapter =null;
            // Severity becomes non-editable for Closed, Resolved and Resolved-WDF only. Unlike the
            // incident type spinner, Pending keeps the editable adapter.
            if (serviceEntity.getEntityStatus().equalsIgnoreCase("Closed") || serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved")|| serviceEntity.getEntityStatus().equalsIgnoreCase("Resolved-WDF"))
            {catalogAdapter = new CatalogAdapter(
                    SupportSpecs.getInstance().getActivityInstance(),
                    severityEntryCaches, isNonEditableCatalog, nonEditableColorCode);
            }else{
                 catalogAdapter = new CatalogAdapter(
                        SupportSpecs.getInstance().getActivityInstance(),
                        severityEntryCaches);
            }
            severitySpinner.setAdapter(catalogAdapter);

            // The default position is set first, so it stays selected when no entry matches the
            // request reference below.
            severitySpinner.setSelection(CatalogUtils.getInstance().getDefaultCatalogPosition(severityEntryCaches));

            if(serviceEntity!=null && serviceEntity.getServiceRequests()!=null && serviceEntity.getServiceRequests().size()>0){
                ServiceEntityRequest serviceEntityRequest=serviceEntity.getServiceRequests().get(0);
                if(serviceEntityRequest!=null && serviceEntityRequest.getRqstReference()!=null && severityEntryCaches!=null && severityEntryCaches.size()>0){
                    // Index 0 is never compared. The first entry whose code matches the request
                    // reference (ignoring case) overrides the default selection and ends the
                    // method. With no match, the default position stays.
                    for(int i=1;i<severityEntryCaches.size();i++){
                        if (severityEntryCaches.get(i) != null && severityEntryCaches.get(i).getEntryCode() != null && serviceEntityRequest.getRqstReference().equalsIgnoreCase(severityEntryCaches.get(i).getEntryCode())) {
                            severitySpinner.setSelection(i);
                            return;

                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("CC#" + String.valueOf(SupportNewProductInfoFragment.class), " Exception in setSeveritySpinnerValues " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when client meta exists, the user's business entity has a non-empty
     * region, and that region appears in a non-empty allowRegions list. Any exception also yields
     * false.
     */
    public boolean isSeverityAllowed(){
        try{
            boolean isSpReleased=false;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        if (CommonUtilities.getInstance().getClientMeta()!=null){
            String allowRegions = getAllowRegions(CommonUtilities.getInstance().getClientMeta());
            if (userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getBeAttribute() != null && userSessionInfo.getBusinessEntity().getBeAttribute().getRegion()!= null && !userSessionInfo.getBusinessEntity().getBeAttribute().getRegion().isEmpty() && allowRegions!=null && !allowRegions.isEmpty()) {
            isSpReleased=isRegionAllowedForSeverity(userSessionInfo.getBusinessEntity().getBeAttribute().getRegion(),
                    allowRegions);
            if (isSpReleased)
            return true;}
        }

        return false;}catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the first active "SEVERITY_DLRCHK" entry counts (code matched case-insensitively,
     * IsActive "Y" in any case). Later entries are never read, even when this one has no
     * "allowRegions" attribute.
     */
    private String getAllowRegions(ClientMeta[] clientMeta) {
        String allowRegions = null;
        if (clientMeta != null && clientMeta.length > 0) {
            for (int i = 0; i < clientMeta.length; i++) {
                if (clientMeta[i] != null && clientMeta[i].getCode() != null && clientMeta[i].getCode().equalsIgnoreCase("SEVERITY_DLRCHK") &&
                        clientMeta[i].getIsActive() != null && clientMeta[i].getIsActive().equalsIgnoreCase("Y")) {
                    List<ClientMetaAttribute> clientMetaAttributes = clientMeta[i].getAttributes();
                    if (clientMetaAttributes != null && clientMetaAttributes.size() > 0) {
                        for (int j = 0; j < clientMetaAttributes.size(); j++) {
                            // The first "allowRegions" attribute decides the result. If its value
                            // is null, the method returns null and no later attribute is checked.
                            if (clientMetaAttributes.get(j) != null && clientMetaAttributes.get(j).getCode() != null && clientMetaAttributes.get(j).getCode().equalsIgnoreCase("allowRegions")) {
                                if (clientMetaAttributes.get(j).getValue() != null) {
                                    allowRegions = clientMetaAttributes.get(j).getValue();
                                    return allowRegions;
                                } else {
                                    return allowRegions;
                                }
                            }

                        }
                    }
                    return allowRegions;
                }
            }
        }
        return allowRegions;
    }

    /**
     * The list is split on commas with no trimming and compared case-insensitively. For example,
     * "NA,EU" allows "eu", but "NA, EU" does not allow "EU" because that entry is " EU".
     */
    private boolean isRegionAllowedForSeverity(String dealerRegion, String allowRegions) {
        boolean isAllowed=false;
        if (dealerRegion!=null && !dealerRegion.isEmpty() && allowRegions!=null && !allowRegions.isEmpty()){
            String[] allowedregions = allowRegions.split(",");
            if (allowedregions!=null && allowedregions.length>0){
                for(String allowedregion:allowedregions){
                    if (allowedregion!=null && allowedregion.equalsIgnoreCase(dealerRegion)){
                        return true;
                    }
                }
            }
        }
        return isAllowed;
    }
    /**
     * True only when the first product of the first service request has a non-empty serial number.
     */
    private boolean isSerialAdded() {
        String serialNo = serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber();
                    if (serviceEntity != null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().get(0) != null && serviceEntity.getServiceRequests().get(0).getProduct() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0) != null
                    && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber() != null && serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber() != null && !serviceEntity.getServiceRequests().get(0).getProduct().get(0).getSerialNumber().isEmpty()) {
                return true;
            }
        return false;
    }

    /**
     * A message is shown only when its key is both in the validation list and in the description
     * map; otherwise that view is hidden. If either collection is null, every view keeps its
     * current state.
     */
    private void showOfflineClientMsgs(){
        List<String> stringList = SupportActionHandler.getInstance().getOfflineClientValidationsList(serviceEntity);
        Map<String, String> offlineErrorDescriptionMap = SupportActionHandler.getInstance().offlineClientMap;
        if(stringList != null && offlineErrorDescriptionMap != null){

            if(stringList.contains("serviceRequests_0_complaintCode") && offlineErrorDescriptionMap.containsKey("serviceRequests_0_complaintCode")){

                complaintValidation.setVisibility(View.VISIBLE);
                complaintValidation.setText(offlineErrorDescriptionMap.get("serviceRequests_0_complaintCode"));

            }else{
                complaintValidation.setVisibility(View.GONE);
            }

            if(stringList.contains("SR061") && offlineErrorDescriptionMap.containsKey("SR061")){

                compliantdescValidation.setVisibility(View.VISIBLE);
                compliantdescValidation.setText(offlineErrorDescriptionMap.get("SR061"));

            }else{
                compliantdescValidation.setVisibility(View.GONE);
            }


            if(stringList.contains("serviceRequests_0_requestType") && offlineErrorDescriptionMap.containsKey("serviceRequests_0_requestType")){

                tv_comp_requestTypeValidation.setVisibility(View.VISIBLE);
                tv_comp_requestTypeValidation.setText(offlineErrorDescriptionMap.get("serviceRequests_0_requestType"));

            }else{
                tv_comp_requestTypeValidation.setVisibility(View.GONE);
            }

            // SR074 is shown only for the feature activation request type. If SR074 is listed but
            // the type differs, the sub-area message keeps whatever visibility it already had.
            if(stringList.contains("SR074") && offlineErrorDescriptionMap.containsKey("SR074")){

                if(SupportActionHandler.getInstance().isFeatureActivationRequestType(serviceEntity)){
                    subAreaValidation.setVisibility(View.VISIBLE);
                    subAreaValidation.setText(offlineErrorDescriptionMap.get("SR074"));
                }

            }else{
                subAreaValidation.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Hides only the complaint, description and sub-area messages. The request-type message keeps
     * its current visibility.
     */
    private void resetOfflineClientMsgs(){
        complaintValidation.setVisibility(View.GONE);
        compliantdescValidation.setVisibility(View.GONE);
        subAreaValidation.setVisibility(View.GONE);

    }

}
