package com.selvimex.support.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZSupportBrandProperties;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.domain.xref.EntityXRefCriteria;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportCustomBaseAdapter;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportNewComplaintInfoFragment extends Fragment {

    Spinner causeSpinner;
    Button btnSubmit, btnSave;
    /**
     * Parallel to mCauseNames: the same index gives the code and the name of one cause, and index
     * 0 is the empty row.
     */
    private String[] mCauseCodes;
    private String[] mCauseNames;
    EditText complaintDescEditTxt, reasonForRepairDescEditTxt, causeDescEditTxt;
    private ServiceEntity serviceEntity;
    private String selected_cause;
    private boolean isTRIMBLE_Client = false;

    /**
     * Holds the reason catalog with the blank entry at index 0, in the same order as the reason
     * spinner rows.
     */
    EntityXRef reasonEntityXRefs;
    int nonEditableColorCode;

    TextView leftArrowIcon;
    TextView rightArrowIcon;
    boolean isNonEditableCatalogForReasonForRepair = false;
    public MZSupportBrandProperties mzSupportBrandProps = new MZSupportBrandProperties();
    boolean isNonEditableCatalog = false;
    TextView complaintInfoHeader,tv_cc_home_section_name,complaintTxt,complaintDescTxt,reasonForRepairTxt,causeTxt,causeDescTxt,reasonForRepairDescTxt;

    TextView complaintTypeSpinnerIcon, reasonForRepairSpinnerIcon, causeSpinnerIcon;

    Spinner reasonForRepairSpinner;



    /**
     * Requests the "Reason" catalog limited by the given criteria rather than the whole catalog.
     * The spinner is filled asynchronously in OnTaskCompleted.
     */
    public void getReasonForRepairCatalogValues(List<EntityXRefCriteria> EntityXRefCriteriaList) {

        EntityXRef entityXRef = new EntityXRef();
        entityXRef.setType("Reason");
        entityXRef.setAllCatalog(false);
        entityXRef.setCriteriaList(EntityXRefCriteriaList);
        entityXRef.setResultList(new ArrayList<EntityXRefResult>());

        Gson gson = new Gson();
        Bundle navigationReqBundle = new Bundle();
        String json = gson.toJson(entityXRef);
        navigationReqBundle.putString("entityXRef", json);

        AsyncTaskListener listener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // Only a response whose status is SUCCESS, in any letter case, changes the reason
                // spinner. Any other response leaves it as it was.
                if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (result.getItems() != null) {
                            // Items are serialised back to JSON and read again so the first item
                            // can be turned into an EntityXRef. Any later items are ignored.
                            String itemsJsonStr = new Gson().toJson(result.getItems());
                            if (itemsJsonStr != null) {
                                JSONArray itemsArray = null;
                                try {
                                    itemsArray = new JSONArray(itemsJsonStr);
                                    if (itemsArray.length() > 0) {
                                        JSONObject itemObj = itemsArray.getJSONObject(0);
                                        if (itemObj != null) {
                                            EntityXRef entityXRef = new Gson().fromJson(itemObj.toString(), EntityXRef.class);
                                            setReasonForRepairXrefCatalogs(entityXRef);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                }

            }

        };


        // Only the TRIMBLE client sends its own service URL. For other clients the bundle carries
        // no "service_url".
        if (isTRIMBLE_Client) {
            navigationReqBundle.putString("service_url", SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_ENTITY_XREF_DATA_XREF"));
        }

        SupportEntityXRefAsyncTaskPost supportEntityXRefAsyncTaskPost = new SupportEntityXRefAsyncTaskPost(SupportSpecs.getInstance().getActivityInstance(), navigationReqBundle, listener, false, true);
        // The task runs on the shared thread pool, so it may run alongside other tasks. The
        // listener receives the response when it completes.
        supportEntityXRefAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);

    }


    /**
     * Rebuilds the reason spinner from the catalog and preselects the reason code of the first
     * service request, if one is present.
     */
    private void setReasonForRepairXrefCatalogs(EntityXRef entityXRef) {
        try {
               String itemsArr[] =null;
                EntityXRef entityXRefs = new EntityXRef();

                EntityXRefResult entityXRefData = new EntityXRefResult();
                entityXRefData.setCode("");
                entityXRefData.setName("");

                ArrayList<EntityXRefResult> ref_results = new ArrayList<>();
                // Index 0 is an empty placeholder so the spinner opens with no choice made. Each
                // spinner position i then matches entry i of ref_results.
                ref_results.add(entityXRefData);

                if (entityXRef != null && entityXRef.getResultList() != null) {
                    ref_results.addAll(entityXRef.getResultList());
                    // This stays null when the response has no result list. reasonEntityXRefs
                    // still gets the single blank entry.
                    itemsArr = new String[ref_results.size()];
                    for (int i = 0; i < ref_results.size(); i++) {
                        itemsArr[i] = ref_results.get(i).getName();
                    }
                }

                reasonEntityXRefs = new EntityXRef();
                entityXRefs.setResultList(ref_results);
                // reasonEntityXRefs keeps the list with the blank entry first, so its indices line
                // up with spinner positions. The matching loop below relies on this.
                reasonEntityXRefs = entityXRefs;

                SupportCustomBaseAdapter supportCustomBaseAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), itemsArr,isNonEditableCatalogForReasonForRepair,nonEditableColorCode);
                reasonForRepairSpinner.setAdapter(supportCustomBaseAdapter);


                if (serviceEntity!=null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    boolean match_fnd = false;
                    if (serviceEntityRequest != null) {
                        if (reasonEntityXRefs != null && reasonEntityXRefs.getResultList().size() > 0) {
                            // Starts at 1 so the blank placeholder is never matched against the
                            // stored reason code.
                            for (int i = 1; i < reasonEntityXRefs.getResultList().size(); i++) {
                                if (serviceEntityRequest.getReasonRepairCode() != null && serviceEntityRequest.getReasonRepairCode().equalsIgnoreCase(reasonEntityXRefs.getResultList().get(i).getCode())) {
                                    reasonForRepairSpinner.setSelection(i);
                                    match_fnd = true;
                                    break;
                                }
                            }
                        }

                        // Only for the TRIMBLE client: a stored reason code that is not in the
                        // returned catalog is shown by a separate lookup, so it is not left
                        // unselected.
                        if (isTRIMBLE_Client && !match_fnd && serviceEntityRequest.getReasonRepairCode() != null) {
                            displayReasonForRepairValueOrCodefromCatalogEntryCache();
                        }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the cause spinner with an empty first row and preselects the cause code of the
     * first service request. It then passes the trimmed complaint text to updateSupportCount.
     */
    private void setCauseCatalogValues(EntityXRef entityXRef) {
        try {

            // When entityXRef is null, both arrays keep whatever they held before, and the spinner
            // is rebuilt from those values.
            if (entityXRef != null) {

                // If there is a list of cause codes in the data xref response.
                if (entityXRef != null && entityXRef.getResultList() != null) {
                    // There is one extra slot for the empty first row. With 3 results both arrays
                    // have length 4, and result k sits at index k+1.
                    mCauseCodes = new String[entityXRef.getResultList().size() + 1];
                    mCauseNames = new String[entityXRef.getResultList().size() + 1];
                    int counter = 0;
                    // Spinner first field should be always empty.
                    mCauseCodes[counter] = "";
                    mCauseNames[counter] = "";

                    for (int index = 0; index < entityXRef.getResultList().size(); index++) {
                        // mCauseCodes and mCauseNames are filled in the same order. Position i in
                        // the spinner gives both the shown name and the code behind it.
                        mCauseCodes[counter + 1] = entityXRef.getResultList().get(index).getCode();
                        mCauseNames[counter + 1] = entityXRef.getResultList().get(index).getName();
                        counter++;
                    }
                } else {
                    // The result list is missing, so the spinner gets only the empty row and
                    // nothing below can match.
                    mCauseCodes = new String[1];
                    mCauseNames = new String[1];
                    mCauseCodes[0] = "";
                    mCauseNames[0] = "";
                }
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(SupportSpecs.getInstance().getActivityInstance(), R.layout.custom_spinner_layout, mCauseNames);

            SupportCustomBaseAdapter supportCustomBaseAdapter = new SupportCustomBaseAdapter(SupportSpecs.getInstance().getActivityInstance(), mCauseNames,isNonEditableCatalog,nonEditableColorCode);
            causeSpinner.setAdapter(supportCustomBaseAdapter);

            AccessControlManager accessControlManager = AccessControlManager.getInstance();

            // With this feature on, the matched cause name is also kept in selected_cause.
            // Otherwise only the spinner position changes.
            if (accessControlManager.isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD")) {
                if (serviceEntity!=null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null) {
                        if (mCauseNames != null && mCauseNames.length > 0) {
                            // Starts at 1 to skip the empty row. Matching is by code,
                            // case-insensitive, and the first match wins.
                            for (int i = 1; i < mCauseNames.length; i++) {
                                if (serviceEntityRequest.getCauseCode() != null && serviceEntityRequest.getCauseCode().equalsIgnoreCase(mCauseCodes[i])) {
                                    causeSpinner.setSelection(i);
                                    selected_cause = mCauseNames[i];
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                if (serviceEntity!=null && serviceEntity.getServiceRequests() != null && serviceEntity.getServiceRequests().size() > 0) {
                    ServiceEntityRequest serviceEntityRequest = serviceEntity.getServiceRequests().get(0);
                    if (serviceEntityRequest != null) {
                        if (mCauseCodes != null && mCauseCodes.length > 0) {
                            for (int i = 1; i < mCauseCodes.length; i++) {
                                if (serviceEntityRequest.getCauseCode() != null && serviceEntityRequest.getCauseCode().equalsIgnoreCase(mCauseCodes[i])) {
                                    causeSpinner.setSelection(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Appending the Editable to an empty string turns it into a String. A null Editable
            // gives "".
            String enteredcomplaintDesc = "";
            if (complaintDescEditTxt.getText() != null) {
                enteredcomplaintDesc = enteredcomplaintDesc + complaintDescEditTxt.getText();
            }
            updateSupportCount(enteredcomplaintDesc.trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initBrandPropertiesObject(){
        mzSupportBrandProps = (MZSupportBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZSupportBrandProperties");
        // Falls back to an empty properties object so applyBranding can call getters without null
        // checks on mzSupportBrandProps itself.
        if (mzSupportBrandProps == null) {
            mzSupportBrandProps = new MZSupportBrandProperties();
        }
    }

    /**
     * Each branded value is applied only when it is non-null and non-empty, so missing values keep
     * the layout defaults. Color.parseColor and Float.parseFloat throw on malformed text, and
     * nothing here catches that.
     */
    private void applyBranding(View rootView){

        if (mzSupportBrandProps.getLeftArrowFontImg() != null && !mzSupportBrandProps.getLeftArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(leftArrowIcon, mzSupportBrandProps.getLeftArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        // The same arrow colour and size are used for both the left and the right arrow.
        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
            leftArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
        }

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            leftArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
        }

        if (mzSupportBrandProps.getRightArrowFontImg() != null && !mzSupportBrandProps.getRightArrowFontImg().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(rightArrowIcon, mzSupportBrandProps.getRightArrowFontImg(), SupportSpecs.getInstance().getActivityInstance());
        }

        if (mzSupportBrandProps.getArrowFontImgColor() != null && !mzSupportBrandProps.getArrowFontImgColor().equals("")) {
            rightArrowIcon.setTextColor(Color.parseColor(mzSupportBrandProps.getArrowFontImgColor()));
        }

        if (mzSupportBrandProps.getArrowFontImgSize() != null && !mzSupportBrandProps.getArrowFontImgSize().equals("")) {
            rightArrowIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getArrowFontImgSize()));
        }


        if (mzSupportBrandProps.getInformationHeaderTextColor() != null && !mzSupportBrandProps.getInformationHeaderTextColor().equals("")) {
            complaintInfoHeader.setTextColor(Color.parseColor(mzSupportBrandProps.getInformationHeaderTextColor()));
        }

        if (mzSupportBrandProps.getInformationHeaderTextSize() != null && !mzSupportBrandProps.getInformationHeaderTextSize().equals("")) {
            complaintInfoHeader.setTextSize(Float.parseFloat(mzSupportBrandProps.getInformationHeaderTextSize()));
        }

        // rootView must be the inflated layout that contains mandatoryFieldTxt.
        TextView mandatoryFieldTxt = rootView.findViewById(R.id.mandatoryFieldTxt);
        if (mzSupportBrandProps.getMandatoryFieldTextColor() != null && !mzSupportBrandProps.getMandatoryFieldTextColor().equals("")) {
            mandatoryFieldTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getMandatoryFieldTextColor()));
        }

        if (mzSupportBrandProps.getMandatoryFieldTextSize() != null && !mzSupportBrandProps.getMandatoryFieldTextSize().equals("")) {
            mandatoryFieldTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getMandatoryFieldTextSize()));
        }

        if (mzSupportBrandProps.getSectionNumberTextColor() != null && !mzSupportBrandProps.getSectionNumberTextColor().equals("")) {
            tv_cc_home_section_name.setTextColor(Color.parseColor(mzSupportBrandProps.getSectionNumberTextColor()));
        }

        if (mzSupportBrandProps.getSectionNumberTextSize() != null && !mzSupportBrandProps.getSectionNumberTextSize().equals("")) {
            tv_cc_home_section_name.setTextSize(Float.parseFloat(mzSupportBrandProps.getSectionNumberTextSize()));
        }

        // One label colour is applied to all six label TextViews.
        if (mzSupportBrandProps.getNewInfoLabelTextColor() != null && !mzSupportBrandProps.getNewInfoLabelTextColor().equals("")) {
            complaintTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            complaintDescTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            reasonForRepairTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            reasonForRepairDescTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            causeTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));
            causeDescTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelTextColor()));

        }

        if (mzSupportBrandProps.getNewInfoLabelTextSize() != null && !mzSupportBrandProps.getNewInfoLabelTextSize().equals("")) {
            complaintTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            complaintDescTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            reasonForRepairTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            reasonForRepairDescTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            causeTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
            causeDescTxt.setTextSize(Float.parseFloat(mzSupportBrandProps.getNewInfoLabelTextSize()));
        }

        if (mzSupportBrandProps.getNewInfoLabelValueTextColor() != null && !mzSupportBrandProps.getNewInfoLabelValueTextColor().equals("")) {
            complaintDescEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            reasonForRepairDescEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
            causeDescEditTxt.setTextColor(Color.parseColor(mzSupportBrandProps.getNewInfoLabelValueTextColor()));
        }

        if (mzSupportBrandProps.getDropdownFontImgName() != null && !mzSupportBrandProps.getDropdownFontImgName().equals("")) {
            BrandingHelper.getInstance().changeBrandIcon(complaintTypeSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(reasonForRepairSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
            BrandingHelper.getInstance().changeBrandIcon(causeSpinnerIcon, mzSupportBrandProps.getDropdownFontImgName(), SupportSpecs.getInstance().getActivityInstance());
        }

        // The branded value only decides whether the colour is set. The colour itself comes from
        // R.color.spinner_dropdown_color.
        if (mzSupportBrandProps.getFontImgColor() != null && !mzSupportBrandProps.getFontImgColor().equals("")) {
            complaintTypeSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            reasonForRepairSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));
            causeSpinnerIcon.setTextColor(getResources().getColor(R.color.spinner_dropdown_color));

        }

        if (mzSupportBrandProps.getFontImgSize() != null && !mzSupportBrandProps.getFontImgSize().equals("")) {
            complaintTypeSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            reasonForRepairSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
            causeSpinnerIcon.setTextSize(Float.parseFloat(mzSupportBrandProps.getFontImgSize()));
        }

        // The branded text colour and size are applied to btnSave only.
        if (mzSupportBrandProps.getButtonTextColor() != null && !mzSupportBrandProps.getButtonTextColor().equals("")) {
            btnSave.setTextColor(Color.parseColor(mzSupportBrandProps.getButtonTextColor()));
        }
        if (mzSupportBrandProps.getButtonTextSize() != null && !mzSupportBrandProps.getButtonTextSize().equals("")) {
            btnSave.setTextSize(Float.parseFloat(mzSupportBrandProps.getButtonTextSize()));
        }

        // Button colours are set every time, whatever the branding properties hold, and they cover
        // both buttons.
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSave);
        CXBranding.getInstance().setButtonColor(SupportSpecs.getInstance().getActivityInstance(), btnSubmit);

    }

}
