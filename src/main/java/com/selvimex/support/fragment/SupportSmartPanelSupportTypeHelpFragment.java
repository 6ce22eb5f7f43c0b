/*
 * Android fragment that lets the user pick a complaint, a reason for repair and a cause from
 * catalog-backed dropdowns and type a description, then either search knowledge objects or skip
 * straight to creating a new case. onCreateView reads earlier choices from the SmartpanelHandler
 * singleton, finds the views, fills each spinner from its catalog and wires the buttons.
 * setFieldValues writes the current spinner names, positions and description back to
 * SmartpanelHandler on pause and before each navigation, and onResume reads them back into the
 * spinners. The action bar controls are static fields of SupportSmartPanelActivity, so that
 * activity must have set them before this fragment is shown.
 */
package com.selvimex.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportKOGlobalSearchResultDisplayActivity;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.activity.SupportSmartPanelActivity;
import com.selvimex.support.common.SmartpanelHandler;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.Collections;
import java.util.List;

/**
 * The fragment keeps no state across recreation of its own; everything that must survive is pushed
 * to SmartpanelHandler, and the hosting activity is reached through SupportSpecs rather than
 * getActivity() in most places.
 */
public class SupportSmartPanelSupportTypeHelpFragment extends Fragment {

    private Spinner maintenanceSpinner,causeSpinner,reasonSpinner;
    private TextView leftArrowIcon,rightArrowIcon,maintenanceSpinnerIcon,
            reasonSpinnerIcon,causeSpinnerIcon,btnHelpNext,descValidation,
    btnSkip,causeTxt,reasonTxt,maintenanceTxt,supporttype_heading;
    private EditText descEditTxt;
    /**
     * selected_serviece_type comes from the SUPPORT_TYPE argument and only feeds the heading built
     * in initializeViews.
     */
    private String searchkeyword = null,selected_serviece_type;

    private String[] smartpanelSupportedType;
    Bundle extras_knowledgeobject;
    /**
     * These hold display names, not catalog codes; they start from SmartpanelHandler, are
     * refreshed by setFieldValues and are saved together with the description.
     */
    String selected_complaint, selected_reason, selected_cause, searched_description;

    /**
     * Each codes/names pair is filled in parallel with the same index, and index 0 is an empty
     * string in both so the blank first spinner row maps to an empty code; catalog entry i sits at
     * index i+1. For example, two catalog entries give arrays of length 3, and spinner position 2
     * yields the second entry's code.
     */
    private String[] mComplaintEntryCodes,mComplaintEntryNames;
    private String[] mReasonEntryCodes,mReasonEntryNames;
    private String[] mCauseEntryCodes,mCauseEntryNames;

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        View smartPanelSupportTypeView = inflater.inflate(
                R.layout.support_smartpanel_supporttypehelp, container, false);

        // Read before initializeViews, because that method builds the heading from this value.
        if (getArguments() != null)
            selected_serviece_type = getArguments().getString("SUPPORT_TYPE");

        // Captured once when the view is created; the skip listener below writes codes into this
        // same object later.
        ServiceEntity serviceEntityRequest = SupportProductDetails.getInstance().getServiceEntity();
        selected_complaint = SmartpanelHandler.getInstance().getSelectedComplaint();
        selected_reason = SmartpanelHandler.getInstance().getSelectedReason();
        selected_cause = SmartpanelHandler.getInstance().getSelectedCause();
        searched_description = SmartpanelHandler.getInstance().getSearchedText();

        // Views must be found first, because each spinner loader below calls setAdapter on a
        // spinner field and would fail on a null one.
        initializeViews(smartPanelSupportTypeView);
        setUpActionBar();

        // Each loader builds its arrays and sets its adapter; any exception is printed and
        // swallowed, so a failed catalog read can leave a spinner with no adapter.
        _getMaintenanceSpinerData();

        _getReasonSpinerData();

        _getCauseSpinerData();

        /* Back Arrow */
        leftArrowIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back replaces this fragment with the support-type fragment in the
                // container whose id SupportSpecs provides.
                SupportSmartPanelSupportTypeFragment smartpanelSupporttypefragment = new SupportSmartPanelSupportTypeFragment();
                SupportActionHandler.getInstance().navigateToFragment(
                        SupportSpecs.getInstance().getContainer_ID(),
                        getActivity().getSupportFragmentManager(),
                        getActivity().getSupportFragmentManager().beginTransaction(),
                        smartpanelSupporttypefragment);
            }
        });

        btnHelpNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _gotoSearchResultpage();
            }
        });

        btnSkip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Skip path: record the description and selections, copy the selected codes onto
                // the service request, then open SupportNewActivity and finish the activity held
                // by SupportSpecs.
                searchkeyword = descEditTxt.getText().toString();
                extras_knowledgeobject = new Bundle();
                SupportSmartPanelKObjectSearchResultsFragment fragment = new SupportSmartPanelKObjectSearchResultsFragment();

                extras_knowledgeobject.putString("search_text", searchkeyword);
                fragment.setArguments(extras_knowledgeobject);
                descValidation.setVisibility(View.GONE);
                searched_description = searchkeyword;
                // Must run before the save call so the selected_* names match what the spinners
                // show now rather than the values read at creation.
                setFieldValues();
                SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(SupportSpecs.getInstance().getActivityInstance(),
                        selected_complaint,selected_reason, selected_cause, searched_description);

                // Only the first service request gets the codes; with a null entity or an empty
                // request list nothing is set. A spinner left on its blank row, or one without an
                // adapter, gives an empty code through codeAt.
                if (serviceEntityRequest != null && serviceEntityRequest.getServiceRequests().size() > 0) {
                    serviceEntityRequest.getServiceRequests().get(0).setComplaintCode(codeAt(mComplaintEntryCodes, maintenanceSpinner.getSelectedItemPosition()));
                    serviceEntityRequest.getServiceRequests().get(0).setReasonRepairCode(codeAt(mReasonEntryCodes, reasonSpinner.getSelectedItemPosition()));
                    serviceEntityRequest.getServiceRequests().get(0).setCauseCode(codeAt(mCauseEntryCodes, causeSpinner.getSelectedItemPosition()));
                }

                Intent supportNewCaseIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportNewActivity.class);
                SupportSpecs.getInstance().getActivityInstance().startActivity(supportNewCaseIntent);
                SupportSpecs.getInstance().getActivityInstance().finish();
            }
        });

        // The icons beside each spinner open that spinner's dropdown by simulating a click on it.
        maintenanceSpinnerIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                maintenanceSpinner.performClick();
            }
        });

        reasonSpinnerIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                reasonSpinner.performClick();
            }
        });

        causeSpinnerIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                causeSpinner.performClick();
            }
        });

        // displayLocaleLabels may set btnHelpNext to the NEXT label; the next line then overwrites
        // it with the APPLY label, so the order of these two calls decides the button text.
        displayLocaleLabels(smartPanelSupportTypeView);
        btnHelpNext.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_APPLY)));


        return smartPanelSupportTypeView;
    }

    /**
     * Returns the code at a spinner position, or an empty string when the array is null or the
     * position is negative (a spinner with no selection reports -1) or past the end. With codes
     * {"", "A1", "B2"}, position 1 gives "A1" and position 3 gives "".
     */
    private static String codeAt(String[] codes, int position) {
        return (codes != null && position >= 0 && position < codes.length) ? codes[position] : "";
    }

    /**
     * Fetches the Cause data from Catalog Table
     */
    private void _getCauseSpinerData() {
        // Only the first CatalogItem returned for "Cause" is used; a null or empty result leaves
        // the cache null, which is then replaced by an empty list.
        List<CatalogEntryCaches> catalogEntryCache = null;

        try {
            List<CatalogItem> apliedCatalog = LocalizationHelper.getInstance().datasource.getCatalogs(SupportSpecs.getInstance().getActivityInstance(),
                    "Cause");
            if (apliedCatalog != null && apliedCatalog.size() != 0) {
                CatalogItem item = apliedCatalog.get(0);
                catalogEntryCache = item.getCatalogEntryCaches();
            }
            if (catalogEntryCache == null)
                catalogEntryCache = Collections.emptyList();
            // The extra slot is the leading blank row, so an empty catalog still yields
            // one-element arrays holding only "".
            mCauseEntryCodes = new String[catalogEntryCache.size()+1];
            mCauseEntryNames = new String[catalogEntryCache.size()+1];

            mCauseEntryCodes[0] ="";
            mCauseEntryNames[0] ="";
            for(int i =0;i<catalogEntryCache.size();i++) {
                mCauseEntryCodes[i+1] = catalogEntryCache.get(i).getEntryCode();
                mCauseEntryNames[i+1] = catalogEntryCache.get(i).getEntryName();
            }
            setAdapterForCauseType();
        }catch (Exception e){
            // If the catalog lookup throws before the arrays are assigned, they keep their earlier
            // value (null on first creation) and codeAt then returns "" for this spinner.
            e.printStackTrace();
        }

    }

    /**
     * Add data to spinner Cause
     */
    private void setAdapterForCauseType() {
        try {
            // Guarantees the adapter gets at least one blank row when the names array is missing
            // or empty.
            if (mCauseEntryNames == null || mCauseEntryNames.length == 0) {
                mCauseEntryNames = new String[1];
                mCauseEntryNames[0] = "";
            }
            // getActivity() is the adapter's context, so this needs the fragment to be attached,
            // which holds during onCreateView.
            ArrayAdapter<String> adapterProductSupportCategory = new ArrayAdapter<String>(
                    getActivity(),
                    R.layout.support_custom_spinner,
                    mCauseEntryNames);
            causeSpinner.setAdapter(adapterProductSupportCategory);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the Reason data from Catalog Table
     */
    private void _getReasonSpinerData() {
        // Same scheme as the cause loader, reading the "ReasonForRepair" catalog into the reason
        // arrays and spinner.
        List<CatalogEntryCaches> catalogEntryCache = null;

        try {
            List<CatalogItem> apliedCatalog = LocalizationHelper.getInstance().datasource.getCatalogs(SupportSpecs.getInstance().getActivityInstance(),
                    "ReasonForRepair");
            if (apliedCatalog != null && apliedCatalog.size() != 0) {
                CatalogItem item = apliedCatalog.get(0);
                catalogEntryCache = item.getCatalogEntryCaches();
            }
            if (catalogEntryCache == null)
                catalogEntryCache = Collections.emptyList();
            // One slot larger than the catalog for the blank first row, matching the codeAt
            // position mapping.
            mReasonEntryCodes = new String[catalogEntryCache.size()+1];
            mReasonEntryNames = new String[catalogEntryCache.size()+1];

            mReasonEntryCodes[0] ="";
            mReasonEntryNames[0] ="";
            for(int i =0;i<catalogEntryCache.size();i++) {
                mReasonEntryCodes[i+1] = catalogEntryCache.get(i).getEntryCode();
                mReasonEntryNames[i+1] = catalogEntryCache.get(i).getEntryName();
            }
            setAdapterForReasonType();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Add data to spinner Reason
     */
    private void setAdapterForReasonType() {
        try {
            // Same one-blank-row guarantee as the cause adapter.
            if (mReasonEntryNames == null || mReasonEntryNames.length == 0) {
                mReasonEntryNames = new String[1];
                mReasonEntryNames[0] = "";
            }
            ArrayAdapter<String> adapterProductSupportCategory = new ArrayAdapter<String>(
                    getActivity(),
                    R.layout.support_custom_spinner,
                    mReasonEntryNames);
            reasonSpinner.setAdapter(adapterProductSupportCategory);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Fetches the Complaint data from Catalog Table
     */
    private void _getMaintenanceSpinerData() {
        // Same scheme again for the "Complaint" catalog; its entries fill maintenanceSpinner and
        // the complaint arrays.
        List<CatalogEntryCaches> catalogEntryCache = null;

        try {
            List<CatalogItem> apliedCatalog = LocalizationHelper.getInstance().datasource.getCatalogs(SupportSpecs.getInstance().getActivityInstance(),
                    "Complaint");
            if (apliedCatalog != null && apliedCatalog.size() != 0) {
                CatalogItem item = apliedCatalog.get(0);
                catalogEntryCache = item.getCatalogEntryCaches();
            }
            if (catalogEntryCache == null)
                catalogEntryCache = Collections.emptyList();
            // Blank row at index 0, catalog entries shifted up by one.
            mComplaintEntryCodes = new String[catalogEntryCache.size()+1];
            mComplaintEntryNames = new String[catalogEntryCache.size()+1];

            mComplaintEntryCodes[0] ="";
            mComplaintEntryNames[0] ="";
            for(int i =0;i<catalogEntryCache.size();i++) {
                mComplaintEntryCodes[i+1] = catalogEntryCache.get(i).getEntryCode();
                mComplaintEntryNames[i+1] = catalogEntryCache.get(i).getEntryName();
            }
            setAdapterForMaintenanceType();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Add data to spinner Complaint
     */
    private void setAdapterForMaintenanceType() {
        try {
            // Same one-blank-row guarantee as the other two adapters.
            if (mComplaintEntryNames == null || mComplaintEntryNames.length == 0) {
                mComplaintEntryNames = new String[1];
                mComplaintEntryNames[0] = "";
            }
            ArrayAdapter<String> adapterProductSupportCategory = new ArrayAdapter<String>(
                    getActivity(),
                    R.layout.support_custom_spinner,
                    mComplaintEntryNames);
            maintenanceSpinner.setAdapter(adapterProductSupportCategory);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void initializeViews(View smartPanelSupportTypeView) {

        leftArrowIcon = (TextView) smartPanelSupportTypeView
                .findViewById(R.id.leftArrowIcon);
        // The shared typeface from SupportSpecs is applied to the arrow and spinner icon views,
        // each set right after its view is found.
        leftArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);
        rightArrowIcon = (TextView) smartPanelSupportTypeView
                .findViewById(R.id.rightArrowIcon);
        rightArrowIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        maintenanceSpinner = (Spinner) smartPanelSupportTypeView
                .findViewById(R.id.maintenanceSpinner);

        reasonSpinner = (Spinner) smartPanelSupportTypeView
                .findViewById(R.id.reasonSpinner);

        causeSpinner = (Spinner) smartPanelSupportTypeView
                .findViewById(R.id.causeSpinner);

        maintenanceSpinnerIcon = (TextView) smartPanelSupportTypeView
                .findViewById(R.id.maintenanceSpinnerIcon);
        maintenanceSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        reasonSpinnerIcon = (TextView) smartPanelSupportTypeView
                .findViewById(R.id.reasonSpinnerIcon);
        reasonSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        causeSpinnerIcon = (TextView) smartPanelSupportTypeView
                .findViewById(R.id.causeSpinnerIcon);
        causeSpinnerIcon.setTypeface(SupportSpecs.getInstance().typeFace);

        btnHelpNext = (TextView) smartPanelSupportTypeView.findViewById(R.id.btnHelpNext);

        btnSkip = (TextView) smartPanelSupportTypeView.findViewById(R.id.btnSkip);

        descEditTxt = (EditText) smartPanelSupportTypeView.findViewById(R.id.descEditTxt);
        TextView desc_et_close_btn = (TextView) smartPanelSupportTypeView.findViewById(R.id.desc_et_close_btn);
        // Links the close button to the description field so it can clear the text, using the
        // shared typeface for the button.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(descEditTxt, desc_et_close_btn, SupportSpecs.getInstance().typeFace);

        descValidation = (TextView) smartPanelSupportTypeView.findViewById(R.id.descValidation);

        supporttype_heading = (TextView) smartPanelSupportTypeView.findViewById(R.id.supporttype_heading);

        // The heading is built only when a support type was passed in; otherwise the layout's own
        // text stays. It reads first word, space, type, space, heading text.
        if (selected_serviece_type != null) {

            String heading = getResources().getString(R.string.SMARTPANEL_TYPE_HELP_HEADING_FIRSTWORD)
                    + " " + selected_serviece_type + " "
                    + getResources().getString(R.string.SMARTPANEL_TYPE_HELP_HEADING);
            supporttype_heading.setText(heading);

        }

    }

    @Override
    public void onResume () {
        super.onResume();
        // Re-applied every time the fragment resumes, not only when its view is created.
        SupportSmartPanelActivity.backArrowIcon_smartpanel.
                setText(R.string.SUPPORT_ICON_CLOSE);

        // Positions and description are restored from SmartpanelHandler unless the activity's
        // static finished flag is set; this relies on the adapters set in onCreateView.
        if (!SupportSmartPanelActivity.isActivityFinished) {
            maintenanceSpinner.setSelection(SmartpanelHandler.getInstance().getSelectedcomplaintPosition());
            reasonSpinner.setSelection(SmartpanelHandler.getInstance().getSelectedreasonPosition());
            causeSpinner.setSelection(SmartpanelHandler.getInstance().getSelectedcausePosition());
            descEditTxt.setText(SmartpanelHandler.getInstance().getDescription());
        }
    }

    private void setUpActionBar() {
        // The shared back arrow finishes the activity held by SupportSpecs instead of popping
        // fragments.
        SupportSmartPanelActivity.backArrowIcon_smartpanel
                .setText(R.string.SUPPORT_ICON_CLOSE);
        SupportSmartPanelActivity.backArrowIcon_smartpanel
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SupportSpecs.getInstance().getActivityInstance().finish();
                    }
                });

        // The activity's apply control is hidden here, but its click listener still runs the same
        // search as btnHelpNext.
        SupportSmartPanelActivity.apply.setVisibility(View.GONE);
        SupportSmartPanelActivity.apply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                _gotoSearchResultpage();
            }
        });
    }

    private void _gotoSearchResultpage() {

        // Builds the search extras from the current description; an empty description is not
        // rejected, and the validation message is hidden in every case.
        searchkeyword = descEditTxt.getText().toString();
        extras_knowledgeobject = new Bundle();
        SupportSmartPanelKObjectSearchResultsFragment fragment = new SupportSmartPanelKObjectSearchResultsFragment();

        extras_knowledgeobject.putString("search_text", searchkeyword);
        descValidation.setVisibility(View.GONE);
        searched_description = searchkeyword;
        setFieldValues();

        // The extras mark this as a global knowledge-object search started from the smart panel,
        // with the description as both the search text and the label value.
        extras_knowledgeobject.putString("type_of_search", "global_search");
        extras_knowledgeobject.putBoolean("KNOWLEDGEOBJECT_SEARCH", true);
        extras_knowledgeobject.putString("LABEL_SEARCH_TEXT_VALUE", searchkeyword);
        extras_knowledgeobject.putBoolean("SUPPORT_SMART_PANEL_RESULT", true);
        // Stored in preferences under SMARTPANEL_SLIDING before the result screen is started.
        CommonUtilities.getInstance().savePreference(SupportSpecs.getInstance().getActivityInstance(), "SMARTPANEL_SLIDING", true);

        // Selections are saved after setFieldValues so the stored names match the spinners at the
        // moment of searching.
        SmartpanelHandler.getInstance().saveSmartpanelSelectedTypeDescriptions(SupportSpecs.getInstance().getActivityInstance(),
                selected_complaint,selected_reason, selected_cause, searched_description);

        Intent supportSearchActivityIntent = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportKOGlobalSearchResultDisplayActivity.class);
        supportSearchActivityIntent.putExtras(extras_knowledgeobject);
        startActivity(supportSearchActivityIntent);

        // With the sliding result-screen feature, the activity stays open and the new screen
        // slides in from the right; without it, the activity is finished once the result screen is
        // started.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SMARTPANEL_SLIDING_RESULTSCREEN"))
            SupportSpecs.getInstance().getActivityInstance().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        else
            SupportSpecs.getInstance().getActivityInstance().finish();

    }

    private void setFieldValues() {
        // Each spinner is recorded only when it has a selected item, so a spinner without an
        // adapter keeps its earlier name and position in SmartpanelHandler.
        if (maintenanceSpinner.getSelectedItem() != null && maintenanceSpinner.getSelectedItemPosition()>=0) {
            selected_complaint = maintenanceSpinner.getSelectedItem().toString();
            SmartpanelHandler.getInstance().setSelectedcomplaintPosition(maintenanceSpinner.getSelectedItemPosition());
        }
        if (reasonSpinner.getSelectedItem() != null && reasonSpinner.getSelectedItemPosition()>=0) {
            selected_reason = reasonSpinner.getSelectedItem().toString();
            SmartpanelHandler.getInstance().setSelectedreasonPosition(reasonSpinner.getSelectedItemPosition());
        }
        if (causeSpinner.getSelectedItem() != null && causeSpinner.getSelectedItemPosition()>=0) {
            selected_cause = causeSpinner.getSelectedItem().toString();
            SmartpanelHandler.getInstance().setSelectedcausePosition(causeSpinner.getSelectedItemPosition());
        }

        // The description is always stored, even when empty, and onResume writes it back into the
        // field.
        SmartpanelHandler.getInstance().setDescription(descEditTxt.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persisting here lets onResume restore the same choices when the user returns to this
        // fragment.
        setFieldValues();
    }

    /**
     * Each label is looked up by the text of its string resource, and it replaces the layout's
     * text only when LocalizationHelper returns a non-null value; otherwise the layout default
     * stays.
     */
    public void displayLocaleLabels(View view) {
        /*Locale labels Intializations*/
        TextView productSupportTypeHeader = (TextView) view.findViewById(R.id.productSupportTypeHeader);
        // These label fields are assigned here rather than in initializeViews, so they are null
        // until this method has run.
        maintenanceTxt = (TextView) view.findViewById(R.id.maintenanceTxt);
        reasonTxt = (TextView) view.findViewById(R.id.reasonTxt);
        causeTxt = (TextView) view.findViewById(R.id.causeTxt);
        TextView discriptionTxt = (TextView) view.findViewById(R.id.discriptionTxt);

        // The lookup is done twice per label, once for the null check and once to set the text;
        // all labels below follow the same pattern.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_GET_STARTED)) != null)
            productSupportTypeHeader.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_GET_STARTED)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_MAINTENANCE_ISSUE)) != null)
            maintenanceTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_MAINTENANCE_ISSUE)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_REASON)) != null)
            reasonTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_REASON)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_CAUSE)) != null)
            causeTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_CAUSE)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_DESCRIPTION)) != null)
            discriptionTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_DESCRIPTION)));

        // The description field gets a localized hint rather than text, so a restored description
        // in onResume is not overwritten.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_ENTER_DESCRIPTION)) != null)
            descEditTxt.setHint(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_ENTER_DESCRIPTION)));

        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_SKIP)) != null)
            btnSkip.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_SKIP)));

        // This NEXT label is later replaced by the APPLY label set in onCreateView right after
        // this method returns.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_NEXT)) != null)
            btnHelpNext.setText(LocalizationHelper.getInstance().getLabelDisplayValue(SupportSpecs.getInstance().getActivityInstance().getResources().getString(R.string.SUPPORT_LABEL_NEXT)));
    }

}
