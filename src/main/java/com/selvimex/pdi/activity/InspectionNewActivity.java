/*
 * Drives the screen for creating or editing one inspection form that lives on MainActivity and is
 * shared with the fragments it shows. onCreate builds a custom action bar. It then either replaces
 * the form with a draft filled from the user session or completes the form being edited, wires a
 * section spinner and opens the summary fragment. Two background lookups may write into the form's
 * first equipment entry: one sets its owner, and one, by the serial passed in the intent, replaces
 * the entry, with equipmentLoaded keeping the first from writing over the second. Menu actions
 * follow privileges for the source, the form's status and whether it has an id.
 */
package com.selvimex.pdi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.businessentity.BusinessEntityListener;
import com.selvimex.businessentity.RetrieveBusinessEntity;
import com.selvimex.common.ActionBarSpinner;
import com.selvimex.common.InspConstants;
import com.selvimex.common.InspSummaryDomain;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.domain.inspection.InspectionFormEquipmentOwner;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import com.selvimex.pdi.R;
import com.selvimex.pdi.adapter.InspActionBarParentSpinnerAdapter;
import com.selvimex.pdi.fragment.InspNewAttachmentsFragment;
import com.selvimex.pdi.fragment.InspSummeryFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class InspectionNewActivity extends AppCompatActivity {
    /**
     * Business-entity type code and code of the logged-in user, copied in onCreate with any
     * missing value turned into an empty string; processDefaultCustomerBEReferenceBasedOnlogin
     * sends both to the lookup.
     */
    private String sessionInfoBETypeCode = "";
    private String sessionInfoBECode = "";
    /**
     * Static handle behind getInstance. It is set in onCreate and cleared in onDestroy only if it
     * still points at the instance being destroyed, so a newer instance is not lost when an older
     * one goes away.
     */
    static  InspectionNewActivity activityInstance;
    public ActionBarSpinner actionBarSpinner ;
    public TextView actionBarSpinnerIcon ;
    public TextView text_actionbar_title;
    public TextView backArrowIcon ;
    public TextView text_support_cross_Image;
    public LinearLayout actionBarTitleLayout ;
    public LinearLayout actionBarSpinnerLayout ;
    public TextView text_Record_id;
    /**
     * Section entries for the action bar spinner, taken from InspectionActionHandler in onCreate;
     * the position selected in the spinner indexes into this list to pick a section code.
     */
    ArrayList<InspSummaryDomain> groupItemsList;
    public InspNewAttachmentsFragment inspNewAttachmentsFragment;
    private UserSessionInfo userSessionInfo;
    /**
     * Set once the serial lookup has put its result into the form's first equipment slot; the
     * business-entity callback checks it so it does not set an owner on that loaded entry.
     */
    private boolean equipmentLoaded = false;
    /**
     * Menu captured in onCreateOptionsMenu; handleInspectMenuItem finds the inspect item here and
     * does nothing while this is still null.
     */
    Menu menu;
    public LinearLayout commonHeader;
    public TextView leftArrowIcon;
    public TextView rightArrowIcon;
    public TextView headerTitle;
    public TextView pageNoTXt;

    /**
     * Returns the most recently created instance, or null once that instance is destroyed.
     */
    public static InspectionNewActivity getInstance() {
        return activityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published first, so getInstance already returns this activity while the steps below run.
        activityInstance = this;
        // The theme is applied before setContentView so the inflated layout picks it up.
        CXBranding.getInstance().setAppTheme(this,R.style.BlueActionBarTheme2);

        setContentView(R.layout.activity_inspection_new);
        // Registers the fragment container that moveToSummeryFragment later reads back from
        // InspectionSpecs.
        InspectionSpecs.getInstance().setContainer_ID(this,R.id.content_frame_insp_new);
        userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getActivityInstance());
        // Each code falls back to an empty string when the session, its business entity or the
        // value is missing, so neither field is null afterwards.
        sessionInfoBETypeCode =  userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getTypeCode() != null ? userSessionInfo.getBusinessEntity().getTypeCode() : "";
        sessionInfoBECode =  userSessionInfo != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null ? userSessionInfo.getBusinessEntity().getCode() : "";
        // Must come before setAdapterForActionBarSpinner, which uses actionBarSpinner and the two
        // layouts bound in setUpActionBar; otherwise those fields would still be null.
        setUpActionBar();
        initHeaderViews();
        // Prepares the shared form before the summary fragment is shown at the end, so the
        // fragment finds a requestor and at least one equipment entry.
        setValuesBasedOnMode();
        groupItemsList = InspectionActionHandler.getInstance().getGroupList();
        setAdapterForActionBarSpinner();
        // A serial under "Product Serial" in the "prod_info_bundle" extra starts a lookup of that
        // equipment; without one, the first equipment entry stays as prepared above.
        if(InspectionSpecs.getActivityInstance()!=null && InspectionSpecs.getActivityInstance().getIntent().getExtras() != null  && InspectionSpecs.getActivityInstance().getIntent().getExtras().getBundle("prod_info_bundle") != null
                && InspectionSpecs.getActivityInstance().getIntent().getExtras().getBundle("prod_info_bundle").getString("Product Serial") != null)
        {
            String inspectionEquipmentId = InspectionSpecs.getActivityInstance().getIntent().getExtras().getBundle("prod_info_bundle").getString("Product Serial");
            getInspectionEquipments(inspectionEquipmentId);
        }
        // Runs without waiting for either background lookup, so the summary fragment can appear
        // before their results are written into the form.
        moveToSummeryFragment();
    }

    /**
     * Binds the common header views in the activity layout; the two arrow views take the typeface
     * kept by InspectionSpecs.
     */
    private void initHeaderViews() {
        leftArrowIcon = (TextView) findViewById(R.id.leftArrowIcon);
        leftArrowIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        rightArrowIcon = (TextView) findViewById(R.id.rightArrowIcon);
        rightArrowIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        headerTitle = (TextView) findViewById(R.id.headerTitle);
        pageNoTXt = (TextView) findViewById(R.id.pageNoTXt);
        commonHeader = (LinearLayout) findViewById(R.id.commonHeader);
    }
    /**
     * Fills a newly created form with draft defaults. Any exception is printed and swallowed,
     * which leaves the defaults after the failing step unset.
     */
    private void setDefaultValues() {
        try{
            InspectionForm inspectionForm =  MainActivity.getMainActivityInstance().getInspectionForm();
            // Must run first: it guarantees the requestor and the single equipment entry with an
            // owner that the steps below write to.
            initInspectionFormOBJ(inspectionForm);
            if(inspectionForm != null) {
                inspectionForm.setInspectionStatus(getString(R.string.draft));
                // Category follows the selected source: SB_FORMS gives "PDI", SB_INSPECTION gives
                // "InspectionForm", and any other source leaves the category as it was.
                if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
                    inspectionForm.setFormCategory("PDI");
                } else if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION")) {
                    inspectionForm.setFormCategory("InspectionForm");
                }
                inspectionForm.setInspectedBy(CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getActivityInstance()).getName());
                InspectionFormRequestor requestor = inspectionForm.getRequestor();
                UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(InspectionSpecs.getActivityInstance());
                if(userSessionInfo != null && userSessionInfo.getBusinessEntity() != null ) {

                    if (userSessionInfo.getBusinessEntity().getTypeCode() != null)
                        requestor.setTypeCode(userSessionInfo.getBusinessEntity().getTypeCode());

                    // Users whose group name is "company" get only the type code. For others the
                    // requestor's code and name are copied as well, the name coming from the
                    // entity's own name when non-empty, else from its first localized entry.
                    if(!CommonUtilities.getInstance().getGroupName(InspectionSpecs.getActivityInstance()).equalsIgnoreCase("company")) {
                        if (userSessionInfo.getBusinessEntity().getCode() != null)
                            requestor.setCode(userSessionInfo.getBusinessEntity().getCode());

                        if (userSessionInfo.getBusinessEntity().getName() != null && !userSessionInfo.getBusinessEntity().getName().isEmpty()) {
                            requestor.setName(userSessionInfo.getBusinessEntity().getName());
                        } else if (userSessionInfo.getBusinessEntity().getIntl() != null && userSessionInfo.getBusinessEntity().getIntl().size() > 0 && userSessionInfo.getBusinessEntity().getIntl().get(0).getName() != null) {
                            requestor.setName(userSessionInfo.getBusinessEntity().getIntl().get(0).getName());
                        }
                    }
                }

                // The owner's code is reset to an empty string. Its type code becomes the catalog
                // default for the catalog_customer_type property, but only when entity properties
                // exist and define it.
                if (inspectionForm.getInspectionEquipments() != null && inspectionForm.getInspectionEquipments().size() > 0 && inspectionForm.getInspectionEquipments().get(0) != null && inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner() != null) {
                    inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setCode("");
                    if(InspectionSpecs.getInstance().entityProperties != null && InspectionSpecs.getInstance().entityProperties.getProperty("catalog_customer_type") != null) {
                        inspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setTypeCode(InspectionActionHandler.getInstance().getCatalogDefaultValue(InspectionSpecs.getInstance().entityProperties.getProperty("catalog_customer_type")));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces MainActivity's form with a new one; setDefaultValues then completes it through
     * initInspectionFormOBJ.
     */
    private void createNewInspectionForm(){
        InspectionForm inspectionForm = new InspectionForm();
        MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
    }

    /**
     * Completes a form in place. It adds a requestor when there is none and, when the equipment
     * list is null or empty, one equipment entry with an empty owner. Only in that second case is
     * the business-entity lookup started, so a form that already has equipment keeps its owner.
     * Null input is ignored.
     */
    public void initInspectionFormOBJ(InspectionForm inspectionForm) {
        if(inspectionForm != null) {
            if(inspectionForm.getRequestor() == null)
                inspectionForm.setRequestor(new InspectionFormRequestor());

            if(inspectionForm.getInspectionEquipments() == null || inspectionForm.getInspectionEquipments().size() ==0 ) {
                List<InspectionFormEquipment> inspectionFormEquipments = new ArrayList<>();
                InspectionFormEquipment inspectionFormEquipment = new InspectionFormEquipment();
                inspectionFormEquipment.setEquipmentOwner(new InspectionFormEquipmentOwner());
                inspectionFormEquipments.add(inspectionFormEquipment);
                inspectionForm.setInspectionEquipments(inspectionFormEquipments);
                processDefaultCustomerBEReferenceBasedOnlogin();
            }
        }
    }
    /**
     * Starts an asynchronous lookup of the logged-in user's business entity and makes it the owner
     * of the current form's first equipment entry. The start and response callbacks do nothing,
     * and setup errors are printed and swallowed.
     */
    private void processDefaultCustomerBEReferenceBasedOnlogin() {
        try {
            BusinessEntityListener beListener = new BusinessEntityListener() {
                @Override
                public void onBusinessEntityTaskStarted() {

                }

                @Override
                public void onBusinessEntityTaskCompleted(MizeResponse response) {

                }

                @Override
                public void onBusinessEntityTaskCompleted(BusinessEntity businessEntity) {
                    // Reads whichever form is current on MainActivity when the lookup finishes,
                    // not the form passed to initInspectionFormOBJ, and writes to its first
                    // equipment's owner, unless equipment loaded by serial has already replaced it.
                    if (equipmentLoaded)
                        return;
                    MainActivity.getMainActivityInstance().getInspectionForm().getInspectionEquipments().get(0).getEquipmentOwner().setBusinessEntity(businessEntity);
                }
            };

            // Both codes were set in onCreate, where missing values became empty strings, so this
            // check passes whenever onCreate has run.
            if(sessionInfoBETypeCode != null && sessionInfoBECode != null) {
                Bundle bundle = new Bundle();
                bundle.putString("code", sessionInfoBECode);
                bundle.putString("typeCode", sessionInfoBETypeCode);
                RetrieveBusinessEntity retrieveBusinessEntity = new RetrieveBusinessEntity(beListener);
                retrieveBusinessEntity.getBusinessEntity(InspectionSpecs.getActivityInstance(), bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * In edit mode the form already on MainActivity is kept and only its missing parts are added.
     * Otherwise it is replaced by a new form and given draft defaults, which also starts the
     * business-entity lookup.
     */
    public void setValuesBasedOnMode(){
        if(InspConstants.IS_IT_IN_EDIT_MODE){
            initInspectionFormOBJ(MainActivity.getMainActivityInstance().getInspectionForm());
        }else{
            createNewInspectionForm();
            setDefaultValues();
        }
    }
    /**
     * Fills the action bar spinner with the section list and navigates by the chosen entry's code.
     * The listener is registered so it also fires when the selected entry is chosen again, so
     * reselecting a section still navigates.
     */
    private void setAdapterForActionBarSpinner() {
        InspActionBarParentSpinnerAdapter activitySpinnerAdapter= new InspActionBarParentSpinnerAdapter(InspectionSpecs.getActivityInstance(), groupItemsList);
        actionBarSpinner.setAdapter(activitySpinnerAdapter);
        actionBarSpinner.setOnItemSelectedEvenIfUnchangedListener(
                new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                // Ignores the selection when the list is null or empty, or when the entry or its
                // code is null.
                if(groupItemsList != null && groupItemsList.size() > 0 && groupItemsList.get(position) != null && groupItemsList.get(position).getCode() != null)
                InspectionActionHandler.getInstance().goToFragment(groupItemsList.get(position).getCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Tapping the title area or the spinner area opens the spinner's dropdown, so the whole
        // custom bar acts as the section picker.
        actionBarTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBarSpinner.performClick();
            }
        });

        actionBarSpinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBarSpinner.performClick();
            }
        });
    }

    /**
     * Shows a new summary fragment in the container registered in onCreate; NavigationHandler
     * receives both the fragment manager and a freshly begun transaction.
     */
    public void moveToSummeryFragment(){
        InspSummeryFragment inspSummeryFragment = new InspSummeryFragment();
        NavigationHandler.getInstance().navigateToFragment(InspectionSpecs.getInstance().getContainer_ID(),getSupportFragmentManager(),getSupportFragmentManager().beginTransaction(),inspSummeryFragment);
    }
    /**
     * Replaces the default action bar content with a custom layout and keeps its views in public
     * fields for later updates such as setActionBarTitle. Branding colours are applied once the
     * view is attached.
     */
    private void setUpActionBar() {

        ActionBar actionBar = getSupportActionBar();
        // Home, title and up elements are turned off so only the custom view set below is
        // displayed.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.insepection_new_custom_actionbar, null);

        actionBarSpinner =  (ActionBarSpinner) v.findViewById(R.id.actionBarSpinner);

        actionBarSpinnerIcon = (TextView)v.findViewById(R.id.insp_sub_modules_dropdown_img);
        actionBarSpinnerIcon.setTypeface(InspectionSpecs.getInstance().typeFace);
        text_actionbar_title = (TextView)v.findViewById(R.id.insp_text_actionbar_title);
        actionBarTitleLayout = (LinearLayout)v.findViewById(R.id.insp_layout_Record_id_title);
        actionBarSpinnerLayout = (LinearLayout)v.findViewById(R.id.inspActionBarSpinnerLayout);
        backArrowIcon = (TextView) v.findViewById(R.id.text_insp_cross_Image);
        backArrowIcon.setTypeface(InspectionSpecs.getInstance().typeFace);

        actionBarSpinner =  (ActionBarSpinner) v.findViewById(R.id.actionBarSpinner);
        text_Record_id = (TextView)v.findViewById(R.id.insp_text_Record_id);

        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        CXBranding.getInstance().setActionBarBackArrowColor(this,actionBarSpinnerIcon);
        CXBranding.getInstance().setActionBarTitleColor(this,text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this,backArrowIcon);
        CXBranding.getInstance().setActionBarTitleColor(this,text_Record_id);
        CXBranding.getInstance().setActionBarColor(this, v);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from being added twice when the menu is created again.
        menu.clear();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.inspection_save_menu,menu);
        // Stored before the privilege checks, because they call handleInspectMenuItem, which reads
        // this field to find the inspect item.
        this.menu = menu;
        displayLocaleLabelsForOptionsMenu(menu);
        // SB_FORMS uses the PDI privilege keys; every other source, not only SB_INSPECTION, uses
        // the inspection keys.
        if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
            checkPrivilegesForPDI(menu);
        } else {
            checkPrivilegesForInspection(menu);
        }
        MenuItem downloadIV = menu.findItem(R.id.download);
        MenuItem printPdfIV = menu.findItem(R.id.printPdf);
        MenuItem printBlankPdfIV = menu.findItem(R.id.printBlankPdf);
        MenuItem quotationIV = menu.findItem(R.id.createQuote);

        InspectionForm inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        // The export actions need a saved form, one with a non-null id. Download stays hidden in
        // every case, both print items follow the FEATURE_PRINT_PDF feature, and a quote is
        // offered only for a saved SB_INSPECTION form in edit mode.
        if(inspectionForm != null && inspectionForm.getId() != null) {
            if(AccessControlManager.getInstance().isFeatureIncluded(InspectionSpecs.getActivityInstance(), "FEATURE_PRINT_PDF")) {
                downloadIV.setVisible(false);
                printPdfIV.setVisible(true);
                printBlankPdfIV.setVisible(true);
            } else {
                downloadIV.setVisible(false);
                printPdfIV.setVisible(false);
                printBlankPdfIV.setVisible(false);
            }
            if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") && InspConstants.IS_IT_IN_EDIT_MODE) {
                quotationIV.setVisible(true);
            } else {
                quotationIV.setVisible(false);
            }
        } else {
            downloadIV.setVisible(false);
            printPdfIV.setVisible(false);
            printBlankPdfIV.setVisible(false);
            quotationIV.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Retitles eight action items through LocalizationHelper, passing a locale label resource and
     * a string resource for each. The inspect, download, print and quote items keep their inflated
     * titles.
     */
    private void displayLocaleLabelsForOptionsMenu(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.saveItem);
        MenuItem submitItem = menu.findItem(R.id.submit);
        MenuItem copyItem = menu.findItem(R.id.copy);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem approveItem = menu.findItem(R.id.approve);
        MenuItem needInfoItem = menu.findItem(R.id.needInfo);
        MenuItem rejectItem = menu.findItem(R.id.reject);
        MenuItem completedItem = menu.findItem(R.id.completed);

        saveItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.Label_Save, R.string.Save));
        submitItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.Label_Submit, R.string.submit));
        copyItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.LOCALE_LABEL_COPY, R.string.copy));
        deleteItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.LOCALE_LABEL_DELETE, R.string.delete));
        approveItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.Label_Approve, R.string.approved));
        needInfoItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.LOCALE_LABEL_NEED_INFO, R.string.needinfo));
        rejectItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.Label_Reject, R.string.reject));
        completedItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.Label_Completed, R.string.completed));
    }

    /**
     * Sets visibility for the inspection source. Approve, need-info, reject and completed are
     * always hidden. Save depends only on the INSP_SAVE privilege for the current status, while
     * submit, copy and delete also need a saved form id. When the form or its status is null,
     * those four keep their inflated visibility and handleInspectMenuItem is not called.
     */
    private void checkPrivilegesForInspection(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.saveItem);
        MenuItem submitItem = menu.findItem(R.id.submit);
        MenuItem copyItem = menu.findItem(R.id.copy);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem approveItem = menu.findItem(R.id.approve);
        MenuItem needInfoItem = menu.findItem(R.id.needInfo);
        MenuItem rejectItem = menu.findItem(R.id.reject);
        MenuItem completedItem = menu.findItem(R.id.completed);

        approveItem.setVisible(false);
        needInfoItem.setVisible(false);
        rejectItem.setVisible(false);
        completedItem.setVisible(false);

        InspectionForm inspectionForm =  MainActivity.getMainActivityInstance().getInspectionForm();
        if(inspectionForm != null && inspectionForm.getInspectionStatus() != null) {
            /* Save Privilege */
            if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "INSP_SAVE", "INSP_SAVE_STATUS", inspectionForm.getInspectionStatus()))
                saveItem.setVisible(true);
            else
                saveItem.setVisible(false);

            /* Submit Privilege */
            if(inspectionForm.getId() != null) { // Do not show submit menu if form id is not available
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "INSP_SUBMIT", "INSP_SUBMIT_STATUS", inspectionForm.getInspectionStatus()))
                    submitItem.setVisible(true);
                else
                    submitItem.setVisible(false);
            } else { // Do not show submit menu if form id is not available
                submitItem.setVisible(false);
            }

            // Reached only when a status exists; it finds the inspect item through the stored menu
            // field, not the menu parameter.
            handleInspectMenuItem();

            /* Copy Privilege */
            if(inspectionForm.getId() != null) { // Do not show copy menu if form id is not available
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "INSP_COPY", "INSP_COPY_STATUS", inspectionForm.getInspectionStatus()))
                    copyItem.setVisible(true);
                else
                    copyItem.setVisible(false);
            } else { // Do not show copy menu if form id is not available
                copyItem.setVisible(false);
            }

            /* Delete Privilege */
            if(inspectionForm.getId() != null) { // Do not show delete menu if form id is not available
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "INSP_DELETE", "INSP_DELETE_STATUS", inspectionForm.getInspectionStatus()))
                    deleteItem.setVisible(true);
                else
                    deleteItem.setVisible(false);
            } else { // Do not show delete menu if form id is not available
                deleteItem.setVisible(false);
            }
        }
    }

    /**
     * Applies the same rules as checkPrivilegesForInspection for the SB_FORMS source, using the
     * PDI_ privilege and status keys.
     */
    private void checkPrivilegesForPDI(Menu menu) {
        MenuItem saveItem = menu.findItem(R.id.saveItem);
        MenuItem submitItem = menu.findItem(R.id.submit);
        MenuItem copyItem = menu.findItem(R.id.copy);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem approveItem = menu.findItem(R.id.approve);
        MenuItem needInfoItem = menu.findItem(R.id.needInfo);
        MenuItem rejectItem = menu.findItem(R.id.reject);
        MenuItem completedItem = menu.findItem(R.id.completed);

        approveItem.setVisible(false);
        needInfoItem.setVisible(false);
        rejectItem.setVisible(false);
        completedItem.setVisible(false);

        InspectionForm inspectionForm =  MainActivity.getMainActivityInstance().getInspectionForm();
        if(inspectionForm != null && inspectionForm.getInspectionStatus() != null) {
            /* Save Privilege */
            if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_SAVE", "PDI_SAVE_STATUS", inspectionForm.getInspectionStatus()))
                saveItem.setVisible(true);
            else
                saveItem.setVisible(false);

            /* Submit Privilege */
            if(inspectionForm.getId() != null) { // Do not show submit menu if form id is not available
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_SUBMIT", "PDI_SUBMIT_STATUS", inspectionForm.getInspectionStatus()))
                    submitItem.setVisible(true);
                else
                    submitItem.setVisible(false);
            } else { // Do not show submit menu if form id is not available
                submitItem.setVisible(false);
            }

            handleInspectMenuItem();

            /* Copy Privilege */
            if(inspectionForm.getId() != null) { // Do not show copy menu if form id is not available
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_COPY", "PDI_COPY_STATUS", inspectionForm.getInspectionStatus()))
                    copyItem.setVisible(true);
                else
                    copyItem.setVisible(false);
            } else { // Do not show copy menu if form id is not available
                copyItem.setVisible(false);
            }

            /* Delete Privilege */
            if(inspectionForm.getId() != null) { // Do not show delete menu if form id is not available
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_DELETE", "PDI_DELETE_STATUS", inspectionForm.getInspectionStatus()))
                    deleteItem.setVisible(true);
                else
                    deleteItem.setVisible(false);
            } else { // Do not show delete menu if form id is not available
                deleteItem.setVisible(false);
            }
        }
    }

    /**
     * Shows the inspect action only when the user may inspect at the current status and the form
     * codes allow it. For a saved form, mainFormCode and tempFormCode must both be non-empty and
     * differ ignoring case: "A" and "B" show it, "A" and "a" hide it. For an unsaved form, a
     * non-empty tempFormCode is enough. Before a menu has been stored, nothing happens.
     */
    public void handleInspectMenuItem() {
        MenuItem inspectIV = null;
        if (menu != null) {
            inspectIV = menu.findItem(R.id.inspectItem);
        }
        InspectionForm inspectionForm =  MainActivity.getMainActivityInstance().getInspectionForm();
        if(inspectIV != null) {
            if (isInspectMenuAccessAllowed()) {
                if (inspectionForm != null && inspectionForm.getId() != null) {
                    if (InspectionActionHandler.getInstance().mainFormCode != null && !InspectionActionHandler.getInstance().mainFormCode.isEmpty() && InspectionActionHandler.getInstance().tempFormCode != null && !InspectionActionHandler.getInstance().tempFormCode.isEmpty()) {
                        if (InspectionActionHandler.getInstance().mainFormCode.equalsIgnoreCase(InspectionActionHandler.getInstance().tempFormCode)) {
                            inspectIV.setVisible(false);
                        } else {
                            inspectIV.setVisible(true);
                        }
                    } else {
                        inspectIV.setVisible(false);
                    }
                } else {
                    if (InspectionActionHandler.getInstance().tempFormCode != null && !InspectionActionHandler.getInstance().tempFormCode.isEmpty()) {
                        inspectIV.setVisible(true);
                    } else {
                        inspectIV.setVisible(false);
                    }
                }
            } else {
                inspectIV.setVisible(false);
            }
        }
    }

    /**
     * Returns true only when a form exists and the inspect privilege is granted for its status.
     * SB_FORMS checks PDI_INSPECT against the PDI_SUBMIT_STATUS key, and any other source checks
     * INSP_INSPECT against INSP_INSPECT_STATUS.
     */
    private boolean isInspectMenuAccessAllowed() {
        if(MainActivity.getMainActivityInstance().getInspectionForm() != null) {
            if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_INSPECT", "PDI_SUBMIT_STATUS", MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus())) {
                    return true;
                }
                return false;
            } else {
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "INSP_INSPECT", "INSP_INSPECT_STATUS", MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus())) {
                    return true;
                }
                return false;
            }
        } else
            return false;
    }

    /**
     * Makes the title views visible and sets the record label. A saved form shows its id, an
     * unsaved one a localized PDI or Inspection label by source, and for any other unsaved source
     * the label keeps its previous text. The title text is set last in every case.
     */
    public void setActionBarTitle(String text)
    {
        actionBarSpinnerIcon.setVisibility(View.VISIBLE);
        text_actionbar_title.setVisibility(View.VISIBLE);
        text_Record_id.setVisibility(View.VISIBLE);

        if((MainActivity.getMainActivityInstance().getInspectionForm() != null) && (MainActivity.getMainActivityInstance().getInspectionForm().getId() != null))
            text_Record_id.setText(MainActivity.getMainActivityInstance().getInspectionForm().getId().toString());
        else if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS"))
            getInstance().text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.Label_PDI, R.string.pdi));
        else if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION"))
            getInstance().text_Record_id.setText(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(),R.string.Label_Inspection, R.string.inspection));

        text_actionbar_title .setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is a shared singleton, so without this the invoice business-entity id would
        // outlive this screen.
        InspectionActionHandler.getInstance().setInvoiceBEId(null);
        if (activityInstance == this)
            activityInstance = null;
    }

    /**
     * Requests the equipment with the given serial in the background. The listener acts only on a
     * response whose meta status is SUCCESS, ignoring case, and whose items are non-null, and it
     * passes those items as JSON text to handleInspectionEquipmentSuccess. Errors while building
     * or starting the request are printed and swallowed.
     */
    private void getInspectionEquipments(String equipmentSerialNumber) {
        AsyncTaskListener asyncListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percentage) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                String obj;
                if(mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if(mizeResponse.getItems() != null) {
                        // Gson turns the items back into JSON text so they can be walked with
                        // org.json below.
                        obj = new Gson().toJson(mizeResponse.getItems());
                        handleInspectionEquipmentSuccess(obj);
                    }
                }
            }
        };

        try {
            // Request body: {"inspectionEquipments":[{"equipmentSerial":"<serial>"}]}
            String inspectionEquipmentsJson = new JSONStringer()
                    .object().key("inspectionEquipments").array()
                    .object().key("equipmentSerial").value(equipmentSerialNumber)
                    .endObject()
                    .endArray().endObject().toString();

            Bundle bundle = new Bundle();
            bundle.putString("INSPECTION_EQUIPMENT_DETAILS", inspectionEquipmentsJson);
            InspectionEquipmentsAysncTask inspectionEquipmentsAysncTask = new InspectionEquipmentsAysncTask(InspectionSpecs.getActivityInstance(), bundle, asyncListener);
            inspectionEquipmentsAysncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array whose first element holds an "inspectionEquipments" array, such as
     * [{"inspectionEquipments":[{...}]}], and uses only its first equipment. That equipment
     * replaces slot 0 of the current form's list and sets equipmentLoaded, but only when the list
     * already has an entry. A missing key raises JSONException, which is printed and swallowed.
     */
    private void handleInspectionEquipmentSuccess(String result) {
        if(result != null)
        {
            try
            {
                JSONArray object = new JSONArray(result);
                if(object.length() > 0)
                {
                    JSONObject jsonObject = object.getJSONObject(0);
                    if(jsonObject != null)
                    {
                        JSONArray values = jsonObject.getJSONArray("inspectionEquipments");

                        if(values.length() > 0)
                        {
                            JSONObject valueObject = values.getJSONObject(0);
                            InspectionFormEquipment inspectionFormEquipments = new Gson().fromJson(valueObject.toString(), InspectionFormEquipment.class);
                            if(inspectionFormEquipments  != null)
                            {
                                if(MainActivity.getMainActivityInstance().getInspectionForm() != null)
                                {
                                    if(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionEquipments() != null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionEquipments().size() > 0) {
                                        // Swaps in the whole entry, including its owner, so any
                                        // owner the business-entity lookup set earlier is
                                        // replaced.
                                        MainActivity.getMainActivityInstance().getInspectionForm().getInspectionEquipments().set(0, inspectionFormEquipments);
                                        equipmentLoaded = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Results for request code 1099 are passed on to the attachments fragment held by the
        // current instance when that field is set; other codes go only to the superclass.
        if (requestCode == 1099) {
            if (getInstance().inspNewAttachmentsFragment != null) {
                getInstance().inspNewAttachmentsFragment.onActivityResult(requestCode, resultCode, returnedIntent);
            }
        }
    }

}
