package com.selvimex.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.fragment.app.Fragment;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportCopyActivity;
import com.selvimex.support.activity.SupportKOGlobalSearchResultDisplayActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.common.SupportSummaryDomain;

import java.util.ArrayList;

public class SupportNewComplaintInfoFragment extends Fragment {

    Spinner causeSpinner;
    Spinner complaintSpinner;
    Spinner reasonForRepairSpinner;
    EditText complaintDescEditTxt;
    ArrayList<CatalogEntryCaches> reasonForRepairCatalogEntryCacheses;
    private SupportSummaryDomain sectionHeader;
    private SupportSummaryDomain actionBarInfo;
    /**
     * Starts false. It only chooses which title the localized-label branches show.
     */
    private boolean isAAGCO_Client = false;
    /**
     * mComplaintNames and mComplaintCodes are indexed by complaintSpinner position. mCauseNames
     * and mCauseCodes are indexed by causeSpinner position. Each pair must stay aligned with its
     * spinner's entries.
     */
    private String[] mComplaintNames;
    private String[] mCauseNames;
    private String[] mCauseCodes;
    private String[] mComplaintCodes;
    private ServiceEntity serviceEntity;
    /**
     * These selections are passed unchanged to saveSmartpanelSelectedTypeDescriptions with the
     * description text.
     */
    private String selected_complaint;
    private String selected_reason;
    private String selected_cause;

    /**
     * setActionbar Title and Navigation
     */
    private void setUpActionBar() {
        // When this feature is on, the title comes from the section header objects, and the back
        // arrow returns to the summary fragment by name. Otherwise the title comes from localized
        // labels, and a new SupportNewSummeryFragment is pushed.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                "SPRT_USE_SECTION_HEADER_OBJECT_TO_NAVIGATE")) {
            String title = "";
            // actionBarInfo is used only when it has at least one summary item. Otherwise
            // sectionHeader supplies the title, so sectionHeader must be non-null in that case.
            if (actionBarInfo != null && actionBarInfo.getSummeryItems() != null &&
                    actionBarInfo.getSummeryItems().size() > 0) {
                title = LocalizationHelper.getInstance().getLocaleString(actionBarInfo.getLocaleCodeForTitle(),
                        actionBarInfo.getTitle());
            } else {
                title = LocalizationHelper.getInstance().getLocaleString(sectionHeader.getLocaleCodeForTitle(),
                        sectionHeader.getTitle());
            }
            // In copy mode, the same controls are configured on SupportCopyActivity's static views
            // instead of SupportNewActivity's. Each branch replaces any click listener set earlier
            // on those views.
            if (SupportConstants.IS_IN_COPY_MODE) {
                SupportCopyActivity.setActionBarTitle(title);
                SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The false flag is passed through to goToFragment together with the
                        // "summery" fragment name.
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });
                SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the title opens the action bar spinner's dropdown, as if the
                        // spinner itself had been tapped.
                        SupportCopyActivity.actionBarSpinner.performClick();
                    }
                });

            } else {

                SupportNewActivity.setActionBarTitle(title);
                SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
                SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
                SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportActionHandler.getInstance().goToFragment("summery", false);
                    }
                });

                SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportNewActivity.actionBarSpinner.performClick();
                    }
                });
                SupportNewActivity.knowledgeObject.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        // The current description and the selected complaint, reason and cause are
                        // stored in SmartpanelHandler before the results screen starts, so the
                        // handler holds them when that screen opens.
                        String description = complaintDescEditTxt.getText().toString();
                        if (description != null) {
                            SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(
                                    SupportSpecs.getInstance().getActivityInstance(),
                                    selected_complaint, selected_reason, selected_cause, description);

                        }

                        final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
                        Bundle b = new Bundle();
                        // The SMARTPANEL_SLIDING preference is saved as true on every knowledge
                        // object tap, before the intent is launched.
                        CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);
                        String complaintName = "";
                        String causeStr = "";
                        // Spinner returns -1 (INVALID_POSITION) when nothing is selected, so
                        // positions below 0 are skipped and complaintName stays "". The name array
                        // must have an entry for every spinner position, or this index throws.
                        if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0
                                && mComplaintNames != null) {
                            complaintName = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                        }
                        if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0) {
                            if (reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null) {
                                reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();
                            }
                        }
                        if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[causeSpinner.getSelectedItemPosition()] != null) {
                            causeStr = mCauseNames[causeSpinner.getSelectedItemPosition()];
                        }

                        b.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintName);
                        // Takes the first product of the first service request. serviceEntity must
                        // hold at least one request with at least one product, or this click
                        // throws.
                        b.putString("LABEL_TYPE_SUB_CATGORY_VALUE", serviceEntity.getServiceRequests().get(0)
                                .getProduct().get(0).getSubCategoryCode());
                        b.putString("LABEL_TYPE_CAUSE_VALUE", causeStr);


                        // The results screen is always opened as a global knowledge object search,
                        // with the smart panel result flag off.
                        b.putString("type_of_search", "global_search");

                        b.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
                        b.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
                        String type_Description = SmartpanelHandler.getInstance().getSearchedText();
                        // Use the text typed in complaintDescEditTxt only when the sliding result
                        // screen is on and the wizard is off. In every other combination, use the
                        // text last searched through SmartpanelHandler.
                        b.putString("LABEL_SEARCH_TEXT_VALUE",
                                AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                                        "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") &&
                                        !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD") ?
                                        complaintDescEditTxt.getText().toString() : type_Description);
                        intent.putExtras(b);
                        SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                        // overridePendingTransition must follow startActivity to apply to that
                        // launch. The slide animation is used only when the sliding result screen
                        // feature is on.
                        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {

                            SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        }
                    }
                });
            }
        } else if (SupportConstants.IS_IN_COPY_MODE) {
            // From here on, the title comes from localized labels instead of the section header
            // objects.
            SupportCopyActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportCopyActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            // When isAAGCO_Client is set, the incident label is shown if localization has a
            // display value for it, with SUPPORT_REQUEST as the fallback. Otherwise
            // SUPPORT_SERVICE is always shown.
            if (isAAGCO_Client) {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)) != null) {
                    SupportCopyActivity.setActionBarTitle(LocalizationHelper.getInstance().
                            getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)));
                } else {
                    SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUEST));
                }
            } else {
                SupportCopyActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));
            }
            SupportCopyActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh summary fragment is built on each tap and placed in the container
                    // given by SupportSpecs. getActivity() must be attached when the arrow is
                    // pressed.
                    Fragment fragment = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(),
                            fragment);
                }
            });
            SupportCopyActivity.knowledgeObject.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String description = complaintDescEditTxt.getText().toString();
                            if (description != null) {
                                SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(
                                        SupportSpecs.getInstance().getActivityInstance(),
                                        selected_complaint, selected_reason, selected_cause, description);

                            }

                            final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
                            Bundle b = new Bundle();
                            CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);
                            String complaintName = "";
                            String causeStr = "";
                            String strMainArea = "";
                            String strSubArea = "";
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0
                                    && mComplaintNames != null) {
                                complaintName = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                            }
                            if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0) {
                                if (reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null) {
                                    reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();
                                }
                            }
                            if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[causeSpinner.getSelectedItemPosition()] != null) {
                                causeStr = mCauseNames[causeSpinner.getSelectedItemPosition()];
                            }
                            // Codes are read only for positions above 0, so the first entry never
                            // sends "mainArea_strings". For example, complaint position 2 sends
                            // mComplaintNames[2] as the label and mComplaintCodes[2] as the main
                            // area. Position 0 sends only the name.
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 &&
                                    mComplaintCodes != null && mComplaintCodes.length >= complaintSpinner.getSelectedItemPosition()) {
                                strMainArea = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
                                // A null or empty code leaves the bundle key unset, and the main
                                // area string held in SmartpanelHandler is not touched.
                                if (strMainArea != null && !strMainArea.isEmpty()) {
                                    b.putString("mainArea_strings", strMainArea);
                                    SmartpanelHandler.getInstance().setMainAreaString(strMainArea);
                                }
                            }

                            if (causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 &&
                                    mCauseCodes != null && mCauseCodes.length >= causeSpinner.getSelectedItemPosition()) {
                                strSubArea = mCauseCodes[causeSpinner.getSelectedItemPosition()];
                                if (strSubArea != null && !strSubArea.isEmpty()) {
                                    b.putString("subArea_strings", strSubArea);
                                    SmartpanelHandler.getInstance().setSubAreaString(strSubArea);
                                }
                            }
                            // The global model id is sent only when knowledge fetch by global
                            // model id is enabled and the entity's global id is not empty. The
                            // value passed is the product source of the first product.
                            if (Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance()) &&
                                    !SupportActionHandler.getInstance().isGlobalIdEmpty(serviceEntity)) {
                                b.putString("globalModelID_strings", serviceEntity.getServiceRequests().get(0)
                                        .getProduct().get(0).getProductSource());
                            }
                            b.putString("type_of_search", "global_search");

                            b.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
                            b.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintName);
                            b.putString("LABEL_TYPE_CAUSE_VALUE", causeStr);
                            b.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
                            String type_Description = SmartpanelHandler.getInstance().getSearchedText();
                            b.putString("LABEL_SEARCH_TEXT_VALUE",
                                    AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") &&
                                            !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD") ?
                                            complaintDescEditTxt.getText().toString() : type_Description);
                            intent.putExtras(b);
                            SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {

                                SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        }
                    });

            SupportCopyActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SupportCopyActivity.actionBarSpinner.performClick();
                }
            });
        } else {
            SupportNewActivity.actionBarSpinnerLayout.setVisibility(View.VISIBLE);
            SupportNewActivity.backArrowIcon.setText(R.string.SUPPORT_ICON_LEFT_ARROW);
            if (isAAGCO_Client) {
                if (LocalizationHelper.getInstance().getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)) != null) {
                    SupportNewActivity.setActionBarTitle(LocalizationHelper.getInstance().
                            getLabelDisplayValue(getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INCIDENT)));
                } else {
                    SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_REQUEST));
                }
            } else {
                SupportNewActivity.setActionBarTitle(getString(R.string.SUPPORT_SERVICE));
            }
            SupportNewActivity.backArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new SupportNewSummeryFragment();
                    SupportActionHandler.getInstance().navigateToFragment(SupportSpecs.getInstance().getContainer_ID(), getActivity().getSupportFragmentManager(),
                            getActivity().getSupportFragmentManager().beginTransaction(),
                            fragment);
                }
            });

            SupportNewActivity.knowledgeObject.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String description = complaintDescEditTxt.getText().toString();
                            if (description != null) {
                                SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(
                                        SupportSpecs.getInstance().getActivityInstance(),
                                        selected_complaint, selected_reason, selected_cause, description);

                            }

                            final Intent intent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
                            Bundle b = new Bundle();
                            CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);
                            String complaintName = "";
                            String causeStr = "";
                            String strMainArea = "";
                            String strSubArea = "";
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() >= 0
                                    && mComplaintNames != null) {
                                complaintName = mComplaintNames[complaintSpinner.getSelectedItemPosition()];
                            }
                            if (reasonForRepairCatalogEntryCacheses != null && reasonForRepairSpinner != null && reasonForRepairSpinner.getSelectedItemPosition() >= 0) {
                                if (reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()) != null) {
                                    reasonForRepairCatalogEntryCacheses.get(reasonForRepairSpinner.getSelectedItemPosition()).getEntryName();
                                }
                            }
                            if (mCauseNames != null && causeSpinner != null && causeSpinner.getSelectedItemPosition() >= 0 && mCauseNames[causeSpinner.getSelectedItemPosition()] != null) {
                                causeStr = mCauseNames[causeSpinner.getSelectedItemPosition()];
                            }
                            if (complaintSpinner != null && complaintSpinner.getSelectedItemPosition() > 0 &&
                                    mComplaintCodes != null && mComplaintCodes.length >= complaintSpinner.getSelectedItemPosition()) {
                                strMainArea = mComplaintCodes[complaintSpinner.getSelectedItemPosition()];
                                if (strMainArea != null && !strMainArea.isEmpty()) {
                                    b.putString("mainArea_strings", strMainArea);
                                    SmartpanelHandler.getInstance().setMainAreaString(strMainArea);
                                }
                            }

                            if (causeSpinner != null && causeSpinner.getSelectedItemPosition() > 0 &&
                                    mCauseCodes != null && mCauseCodes.length >= causeSpinner.getSelectedItemPosition()) {
                                strSubArea = mCauseCodes[causeSpinner.getSelectedItemPosition()];
                                if (strSubArea != null && !strSubArea.isEmpty()) {
                                    b.putString("subArea_strings", strSubArea);
                                    SmartpanelHandler.getInstance().setSubAreaString(strSubArea);
                                }
                            }
                            if (Utils.getInstance().isFetchKnowledgeByGlobalModelId(SupportSpecs.getInstance().getActivityInstance()) &&
                                    !SupportActionHandler.getInstance().isGlobalIdEmpty(serviceEntity)) {
                                b.putString("globalModelID_strings", serviceEntity.getServiceRequests().get(0)
                                        .getProduct().get(0).getProductSource());
                            }
                            b.putString("LABEL_TYPE_COMPLAINT_VALUE", complaintName);

                            // Only this non-copy, localized-title branch sends the sub category
                            // code together with the area codes. The copy-mode branch sends the
                            // area codes but no sub category.
                            b.putString("LABEL_TYPE_SUB_CATGORY_VALUE", serviceEntity.getServiceRequests().get(0)
                                    .getProduct().get(0).getSubCategoryCode());
                            b.putString("LABEL_TYPE_CAUSE_VALUE", causeStr);
                            b.putString("type_of_search", "global_search");
                            b.putBoolean("SUPPORT_SMART_PANEL_RESULT", false);
                            b.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);

                            String type_Description = SmartpanelHandler.getInstance().getSearchedText();
                            b.putString("LABEL_SEARCH_TEXT_VALUE",
                                    AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN") &&
                                            !AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMART_PANEL_WIZARD") ?
                                            complaintDescEditTxt.getText().toString() : type_Description);
                            intent.putExtras(b);
                            SupportSpecs.getInstance().getActivityInstance().startActivity(intent);
                            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN")) {

                                SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            }
                        }
                    });
            SupportNewActivity.text_actionbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SupportNewActivity.actionBarSpinner.performClick();
                }
            });
        }
    }


}
