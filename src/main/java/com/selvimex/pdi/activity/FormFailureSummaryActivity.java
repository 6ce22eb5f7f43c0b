/*
 * Shows a failure summary screen for the inspection form that MainActivity currently holds.
 * onCreate applies the theme and layout, registers the frame with InspectionSpecs, reads the form
 * and the user type, builds a custom action bar and places a FailureSummaryFragment in the frame
 * with the launching intent's extras. A static reference lets other code reach the live instance,
 * and child-activity results are routed either to the attachments view or to the current
 * ExpandableListFragment. Private helpers set menu item visibility from form status, connectivity,
 * role JSON or access-control privileges. showHeader rewrites the header from the inspection code
 * and status.
 */
package com.selvimex.pdi.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.InspConstants;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.form.FormAttachmentsView;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.FailureSummaryFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

/**
 * Most methods reach MainActivity.getMainActivityInstance() without a null check, so this activity
 * relies on that instance existing for its whole lifetime.
 */
public class FormFailureSummaryActivity extends AppCompatActivity {

    /**
     * Both views come from the custom action bar inflated in setUpActionBar and are null until it
     * runs; txtSection is hidden there, so txtSectionGroup is the only visible header line.
     */
    public TextView txtSectionGroup, txtSection;
    public TextView txtCloseIcon;
    /**
     * Public and assigned from outside this class; onActivityResult forwards request codes 0 and
     * 1099 to it, and those results are dropped while it is null.
     */
    public FormAttachmentsView formAttachmentsView;
    /**
     * Taken from MainActivity once in onCreate; setUpActionBar and showHeader read this copy,
     * while the menu helpers fetch the form from MainActivity again on every call.
     */
    public InspectionForm inspectionForm;
    public FrameLayout frameView;
    ActionBar actionBar;
    /**
     * Read by showOrHideMenuItems and handleInspectMenuItem; handleInspectMenuItem leaves the
     * inspect item untouched while this is null.
     */
    Menu menu;
    View customViewActionBar;
    /**
     * User type read from the TYPECODE preference; showOrHideMenuItems compares it
     * case-sensitively with "dealer" to choose between the two sets of status rules.
     */
    protected String loginUser;
    /**
     * Icon font loaded in onCreate before setUpActionBar applies it to the close icon; that call
     * order matters because the field is null until then.
     */
    Typeface typeface;
    /**
     * This holds the most recently created instance, so getInstance() returns null until onCreate
     * has run and again after that instance is destroyed.
     */
    private static FormFailureSummaryActivity activityInstance;
    /**
     * Feature flag read once in onCreate; onResume uses it to decide whether to replace the
     * form-id header with code and status.
     */
    private boolean isAGCOClient = false;

    /**
     * Callers must handle null: the result is null before the first onCreate and after onDestroy
     * clears it.
     */
    public static FormFailureSummaryActivity getInstance() {
        return activityInstance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so that getInstance() already returns this activity when
        // the feature check below passes it as context.
        activityInstance = this;
        // The theme is applied before super.onCreate and setContentView so the window and the
        // inflated layout pick it up.
        setAppTheme();
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        setContentView(R.layout.failure_summary_activity);
        // onResume repeats this registration, so each return to the foreground makes this activity
        // and frame the registered form container again.
        InspectionSpecs.getInstance().setFormContainerID(this, R.id.frameFailureSummary);

        // The form is read before setUpActionBar because the action bar title shows its id; this
        // throws if MainActivity has no live instance.
        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        // Cached once, so a change to the feature set while this screen stays open does not change
        // the header behaviour in onResume.
        isAGCOClient = AccessControlManager.getInstance().isFeatureIncluded(FormFailureSummaryActivity.getInstance(), "FEATURE_AGCO_CLIENT");

        frameView = (FrameLayout) findViewById(R.id.frameFailureSummary);
        CommonUtilities.getInstance().supportOptionsMenu(this);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/" + "ccmize"
                + ".ttf");
        loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
        setUpActionBar();
        // Runs last, after the form and action bar are ready; moveToFragment catches and prints
        // its own exceptions, so onCreate still completes if the fragment cannot be placed.
        moveToFragment();
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    /**
     * Replaces the default title area with a custom layout holding a close icon and two text
     * lines. getSupportActionBar() returns null when the theme has no action bar, and the first
     * call on it would then throw.
     */
    public void setUpActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        customViewActionBar = LayoutInflater.from(this).inflate(R.layout.nested_field_actionbar_layout, null);
        txtCloseIcon = (TextView) customViewActionBar.findViewById(R.id.txtCloseIcon);
        txtCloseIcon.setTypeface(typeface);
        txtSectionGroup = (TextView) customViewActionBar.findViewById(R.id.txtSectionGroup);
        txtSection = (TextView) customViewActionBar.findViewById(R.id.txtSection);
        txtSection.setVisibility(View.GONE);
        actionBar.setCustomView(customViewActionBar);
        // setDisplayOptions with a single flag replaces every display option, so only the custom
        // view is drawn and the home and title flags set above stay off.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        CXBranding.getInstance().setActionBarTitleColor(this, txtSectionGroup);
        CXBranding.getInstance().setActionBarTitleColor(this, txtSection);

        // The colour is set on the custom view itself, which becomes the visible bar background.
        CXBranding.getInstance().setActionBarColor(this, actionBar.getCustomView());
        // Concatenating with an empty string turns the id into text, so a null id shows as "null"
        // instead of throwing; the form itself must be non-null here.
        txtSectionGroup.setText("" + inspectionForm.getId());
        txtCloseIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plays the reverse slide on exit, the same animation onBackPressed uses on both
                // of its paths.
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

            }
        });
    }


    /**
     * Creates a new FailureSummaryFragment and hands it, with the launching intent's extras, to
     * NavigationHandler for the frameFailureSummary container. Any exception is printed and
     * swallowed, leaving the frame empty.
     */
    public void moveToFragment() {
        try {
            FailureSummaryFragment failureSummaryFragment = new FailureSummaryFragment();
            NavigationHandler.getInstance().navigateToFragment(R.id.frameFailureSummary, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), failureSummaryFragment, getIntent().getExtras());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each result by request code: 0 and 1099 go to formAttachmentsView, every other code
     * to the current ExpandableListFragment instance. For example, request code 5 goes to
     * ExpandableListFragment; if the chosen target is null, the result is dropped with no
     * fallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // requests 0 and 1099 belong to the attachments view
            case 0:
            case 1099:
                if (formAttachmentsView != null) {
                    formAttachmentsView.onActivityResult(requestCode, resultCode, data);
                }

                break;
            default:
                if (ExpandableListFragment.getInstance() != null) {
                    ExpandableListFragment.getInstance().onActivityResult(requestCode, resultCode, data);
                }
                break;
        }

    }

    /**
     * On each resume, refreshes the header when the client flag is set, restores the container
     * registration and locks portrait when that feature is included; nothing in this class
     * releases the orientation lock.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (isAGCOClient) {
            showHeader();
        }

        InspectionSpecs.getInstance().setFormContainerID(this, R.id.frameFailureSummary);
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points here, so a newer instance created
        // before this one is destroyed keeps its registration.
        if (activityInstance == this) {
            activityInstance = null;
        }
    }

    /**
     * When the fragment tagged with the FailureSummaryFragment class name is attached and visible,
     * back closes the whole activity. Otherwise the default handling runs, for example popping a
     * fragment shown over the summary, and the activity stays open.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.fragment.FailureSummaryFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.fragment.FailureSummaryFragment").isVisible()) {
            finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }


    /**
     * Hides all thirteen items, then shows save, submit and the print items by user type and form
     * status, and finally hides submit and both prints again while offline or on cellular without
     * cellular download approval. The item lookups come before the try block, so menu must be
     * non-null; a null loginUser or status inside the try is swallowed and leaves the items as
     * last set.
     */
    private void showOrHideMenuItems() {
        MenuItem download = menu.findItem(R.id.download);
        MenuItem printPdf = menu.findItem(R.id.printPdf);
        MenuItem printBlankPdf = menu.findItem(R.id.printBlankPdf);
        MenuItem createQuote = menu.findItem(R.id.createQuote);
        MenuItem save = menu.findItem(R.id.saveItem);
        MenuItem submitItem = menu.findItem(R.id.submit);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem copyItem = menu.findItem(R.id.copy);
        MenuItem approveItem = menu.findItem(R.id.approve);
        MenuItem needInfoItem = menu.findItem(R.id.needInfo);
        MenuItem rejectItem = menu.findItem(R.id.reject);
        MenuItem completedItem = menu.findItem(R.id.completed);
        MenuItem inspectItem = menu.findItem(R.id.inspectItem);

        download.setVisible(false);
        printPdf.setVisible(false);
        printBlankPdf.setVisible(false);
        createQuote.setVisible(false);
        save.setVisible(false);
        submitItem.setVisible(false);
        submitItem.setVisible(false);
        deleteItem.setVisible(false);
        copyItem.setVisible(false);
        approveItem.setVisible(false);
        needInfoItem.setVisible(false);
        rejectItem.setVisible(false);
        completedItem.setVisible(false);
        inspectItem.setVisible(false);
        try {
            // Dealer rules compare statuses case-sensitively: Draft, NeedInfo or "Need Info" show
            // save, submit and both prints, while Pending, Submitted or InReview show only
            // printPdf, and any other status shows none of them.
            if (loginUser.equals("dealer")) {
                if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals("Draft") || MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals("NeedInfo") || MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals("Need Info")) {
                    save.setVisible(true);
                    submitItem.setVisible(true);
                    printPdf.setVisible(true);
                    printBlankPdf.setVisible(true);
                } else if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals("Pending") || MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals("Submitted") || MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals("InReview")) {
                    save.setVisible(false);
                    submitItem.setVisible(false);
                    printBlankPdf.setVisible(false);
                    printPdf.setVisible(true);
                } else {
                    save.setVisible(false);
                    submitItem.setVisible(false);
                    save.setVisible(false);
                    submitItem.setVisible(false);
                    printBlankPdf.setVisible(false);
                    printPdf.setVisible(false);
                }
            } else {
                // Non-dealer rules ignore case; for example, a non-dealer with status "pending"
                // gets save but not submit, while "draft" gets both.
                if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equalsIgnoreCase("Draft") || MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equalsIgnoreCase("NeedInfo") || MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equalsIgnoreCase("Need Info")) {
                    save.setVisible(true);
                    submitItem.setVisible(true);
                } else if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equalsIgnoreCase("Pending")) {
                    save.setVisible(true);
                    submitItem.setVisible(false);
                } else {
                    save.setVisible(false);
                    submitItem.setVisible(false);
                }
            }
            // Applied after both branches so that connectivity can only take items away: with no
            // internet, or on cellular when notification is required and isDownloadOKWithCellular
            // is not true, submit and the prints are hidden.
            if (MainActivity.getMainActivityInstance().connectedToInternet() == false || ((NetworkDetector.isCellularNetworkNotificationRequired() && MainActivity.isDownloadOKWithCellular != true))) {
                submitItem.setVisible(false);
                printPdf.setVisible(false);
                printBlankPdf.setVisible(false);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Sets the titles of eight action items through LocalizationHelper, passing a locale label key
     * and a fallback string resource for each; the context used is whatever InspectionSpecs last
     * registered, not this activity itself.
     */
    private void displayLocaleLabelsForOptionsMenu(Menu menu) {
        MenuItem saveMenuItem = menu.findItem(R.id.saveItem);
        MenuItem submitMenuItem = menu.findItem(R.id.submit);
        MenuItem copyMenuItem = menu.findItem(R.id.copy);
        MenuItem deleteMenuItem = menu.findItem(R.id.delete);
        MenuItem approveMenuItem = menu.findItem(R.id.approve);
        MenuItem needInfoMenuItem = menu.findItem(R.id.needInfo);
        MenuItem rejectMenuItem = menu.findItem(R.id.reject);
        MenuItem completedMenuItem = menu.findItem(R.id.completed);

        saveMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Save, R.string.Save));
        submitMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Submit, R.string.submit));
        copyMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.LOCALE_LABEL_COPY, R.string.copy));
        deleteMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.LOCALE_LABEL_DELETE, R.string.delete));

        approveMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Approve, R.string.approved));
        needInfoMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.LOCALE_LABEL_NEED_INFO, R.string.needinfo));
        rejectMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Reject, R.string.reject));
        completedMenuItem.setTitle(LocalizationHelper.getInstance().getLocaleString(InspectionSpecs.getActivityInstance(), R.string.Label_Completed, R.string.completed));
    }

    /**
     * Decides visibility from the role JSON under the "PDI" section for the form's current status.
     * All twelve looked-up items start hidden. For a saved form, meaning an id above zero, each
     * action needs its role flag and connectivity; need-info, reject, delete, approve and submit
     * also require the form not to be view-only, while copy and create-quote do not. Download and
     * both prints need only connectivity.
     */
    private void enablePDIOptionMenusBasedOnFunctions(Menu menu) {
        final InspectionForm inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        final boolean isConnectedToInternet = ConnectionManager.getInstance().isInternetAvailable(this);
        final String menuOptionsMapJson = Utils.getInstance().getMenuOptionsRolesJson(this);

        // A non-null form and status are required: both are dereferenced here, before the null
        // guard further down.
        final boolean isAdmin = Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "IS_ADMIN", inspectionForm.getInspectionStatus());
        final boolean isViewOnly = determineIsViewOnly(menuOptionsMapJson, inspectionForm.getInspectionStatus(), isAdmin);
        final boolean save = Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "SAVE", inspectionForm.getInspectionStatus());


        final MenuItem saveItem = menu.findItem(R.id.saveItem);
        final MenuItem submitItem = menu.findItem(R.id.submit);
        final MenuItem copyItem = menu.findItem(R.id.copy);
        final MenuItem deleteItem = menu.findItem(R.id.delete);
        final MenuItem approveMenuItem = menu.findItem(R.id.approve);
        final MenuItem needInfoMenuItem = menu.findItem(R.id.needInfo);
        final MenuItem rejectMenuItem = menu.findItem(R.id.reject);
        final MenuItem completedMenuItem = menu.findItem(R.id.completed);
        final MenuItem downloadItem = menu.findItem(R.id.download);
        final MenuItem printPdf = menu.findItem(R.id.printPdf);
        final MenuItem printBlankPdf = menu.findItem(R.id.printBlankPdf);
        final MenuItem createQuote = menu.findItem(R.id.createQuote);

        saveItem.setVisible(false);
        submitItem.setVisible(false);
        copyItem.setVisible(false);
        deleteItem.setVisible(false);
        downloadItem.setVisible(false);
        printPdf.setVisible(false);
        printBlankPdf.setVisible(false);
        createQuote.setVisible(false);

        approveMenuItem.setVisible(false);
        needInfoMenuItem.setVisible(false);
        rejectMenuItem.setVisible(false);
        completedMenuItem.setVisible(false);
        if (inspectionForm != null && inspectionForm.getInspectionStatus() != null) {

            // The inspect item is decided regardless of whether the form has an id.
            handleInspectMenuItem();
            if (inspectionForm.getId() != null && inspectionForm.getId() > 0) { // edit mode
                if (isConnectedToInternet && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "COPY", inspectionForm.getInspectionStatus())) {
                    copyItem.setVisible(true);
                }

                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "NEED_INFO", inspectionForm.getInspectionStatus())) {
                    needInfoMenuItem.setVisible(true);
                }
                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "RJCT", inspectionForm.getInspectionStatus())) {
                    rejectMenuItem.setVisible(true);
                }
                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "DELETE", inspectionForm.getInspectionStatus())) {
                    deleteItem.setVisible(true);
                }

                if (isConnectedToInternet && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "CREATE_QUOTE", inspectionForm.getInspectionStatus())) {
                    createQuote.setVisible(true);
                }
                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "APPR", inspectionForm.getInspectionStatus())) {
                    approveMenuItem.setVisible(true);
                }

                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "SUBMIT", inspectionForm.getInspectionStatus())) {
                    submitItem.setVisible(true);
                }
                if (isConnectedToInternet) {
                    downloadItem.setVisible(true);
                    printPdf.setVisible(true);
                    printBlankPdf.setVisible(true);
                }
            }


            // Save does not depend on edit mode or connectivity. Example: admin, status "pending",
            // SAVE flag off and not view-only, so save is shown through the admin branch.
            if (!isViewOnly && (save || (isAdmin && inspectionForm.getInspectionStatus().equalsIgnoreCase("Pending")))) {
                saveItem.setVisible(true);
            }
            // Completed is the only item here that appears only while offline.
            if (!isConnectedToInternet && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "PDI", "CMPLTD", inspectionForm.getInspectionStatus())) {
                completedMenuItem.setVisible(true);
            }
        }
    }

    /**
     * Shows the inspect item only when access is allowed. For a form with an id, both
     * InspectionActionHandler form codes must be non-empty and differ ignoring case: "A1" with
     * "a1" hides it, "A1" with "B2" shows it. For a form without an id, a non-empty tempFormCode
     * alone shows it. A missing form or a failed access check hides it.
     */
    public void handleInspectMenuItem() {

        InspectionForm inspectionForm;
        MenuItem inspectItemMenu;
        if (menu != null)
            inspectItemMenu = menu.findItem(R.id.inspectItem);
        else
            inspectItemMenu = null;

        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();

        if (inspectItemMenu != null) {
            if (isInspectMenuAccessAllowed()) {
                if (inspectionForm != null && inspectionForm.getId() != null) {
                    if (InspectionActionHandler.getInstance().mainFormCode != null && !InspectionActionHandler.getInstance().mainFormCode.isEmpty() && InspectionActionHandler.getInstance().tempFormCode != null && !InspectionActionHandler.getInstance().tempFormCode.isEmpty()) {
                        if (InspectionActionHandler.getInstance().mainFormCode.equalsIgnoreCase(InspectionActionHandler.getInstance().tempFormCode)) {
                            //It should not show inspect for same forms which are opened in editmode
                            inspectItemMenu.setVisible(false);
                        } else {
                            inspectItemMenu.setVisible(true);
                        }
                    } else {
                        inspectItemMenu.setVisible(false);
                    }
                } else {
                    if (InspectionActionHandler.getInstance().tempFormCode != null && !InspectionActionHandler.getInstance().tempFormCode.isEmpty()) {
                        inspectItemMenu.setVisible(true);
                    } else {
                        inspectItemMenu.setVisible(false);
                    }
                }
            } else {
                inspectItemMenu.setVisible(false);
            }
        }
    }

    /**
     * Picks the privilege pair by InspectionSpecs.selectedSrc: "SB_FORMS" checks PDI_INSPECT
     * against PDI_SUBMIT_STATUS, any other source checks INSP_INSPECT against INSP_INSPECT_STATUS,
     * both for the form's status. Returns false when MainActivity has no form; selectedSrc must be
     * non-null.
     */
    private boolean isInspectMenuAccessAllowed() {
        boolean isInspectMenuAllowed = false;
        if (MainActivity.getMainActivityInstance().getInspectionForm() != null) {

            if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_FORMS")) {
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_INSPECT", "PDI_SUBMIT_STATUS", MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus())) {
                    isInspectMenuAllowed = true;
                } else {
                    isInspectMenuAllowed = false;
                }
            } else {
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_INSPECT", "INSP_INSPECT_STATUS", MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus())) {
                    isInspectMenuAllowed = true;
                } else {
                    isInspectMenuAllowed = false;
                }
            }
        }
        return isInspectMenuAllowed;
    }

    /**
     * True for Approved, Deleted or Rejected; for a user holding the IS_USER flag when the status
     * is neither NeedInfo nor Draft; or for anyone with neither IS_USER nor admin. All comparisons
     * ignore case, and IS_USER is always read from the "Inspection" section. Examples: IS_USER
     * with "Pending" gives true, IS_USER with "draft" gives false, admin without IS_USER on
     * "Pending" gives false.
     */
    private boolean determineIsViewOnly(String menuOptionsMapJson, String inspectionFormStatus, boolean isAdmin) {
        final boolean isUser = Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "IS_USER", inspectionFormStatus);
        return (inspectionFormStatus.equalsIgnoreCase("Approved") || inspectionFormStatus.equalsIgnoreCase("Deleted") || inspectionFormStatus.equalsIgnoreCase("Rejected")
                || (isUser && !inspectionFormStatus.equalsIgnoreCase("NeedInfo") && !inspectionFormStatus.equalsIgnoreCase("Draft")))
                || (!isAdmin && !isUser);
    }

    /**
     * Decides visibility from AccessControlManager privileges, each paired with a status list,
     * instead of role JSON. Approve, need-info, reject and completed are always hidden. Save
     * depends only on the status; submit, copy and delete also need an id, and unlike the
     * role-based method an id of zero still counts as saved.
     */
    private void checkPrivilegesForPDI(Menu menu) {
        MenuItem saveMenuItem = menu.findItem(R.id.saveItem);
        MenuItem submitMenuItem = menu.findItem(R.id.submit);
        MenuItem copyMenuItem = menu.findItem(R.id.copy);
        MenuItem deleteMenuItem = menu.findItem(R.id.delete);
        MenuItem approveMenuItem = menu.findItem(R.id.approve);
        MenuItem needInfoItem = menu.findItem(R.id.needInfo);
        MenuItem rejectMenuItem = menu.findItem(R.id.reject);
        MenuItem completedMenuItem = menu.findItem(R.id.completed);

        approveMenuItem.setVisible(false);
        needInfoItem.setVisible(false);
        rejectMenuItem.setVisible(false);
        completedMenuItem.setVisible(false);

        InspectionForm inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        if (inspectionForm != null && inspectionForm.getInspectionStatus() != null) {

            if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_SAVE", "PDI_SAVE_STATUS", inspectionForm.getInspectionStatus())) {
                saveMenuItem.setVisible(true);
            } else {
                saveMenuItem.setVisible(false);
            }
            if (inspectionForm.getId() != null) { // edit mode
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_SUBMIT", "PDI_SUBMIT_STATUS", inspectionForm.getInspectionStatus())) {
                    submitMenuItem.setVisible(true);
                } else {
                    submitMenuItem.setVisible(false);
                }
            } else {
                submitMenuItem.setVisible(false);
            }

            handleInspectMenuItem();

            if (inspectionForm.getId() != null) { // edit mode
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_COPY", "PDI_COPY_STATUS", inspectionForm.getInspectionStatus())) {
                    copyMenuItem.setVisible(true);
                } else {
                    copyMenuItem.setVisible(false);
                }
            } else {
                copyMenuItem.setVisible(false);
            }
            if (inspectionForm.getId() != null) { // edit mode
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "PDI_DELETE", "PDI_DELETE_STATUS", inspectionForm.getInspectionStatus())) {
                    deleteMenuItem.setVisible(true);
                } else {
                    deleteMenuItem.setVisible(false);
                }
            } else {
                deleteMenuItem.setVisible(false);
            }
        }
    }

    /**
     * Mirrors the PDI method but reads the "Inspection" section of the role JSON. Two rules
     * differ: copy needs only its role flag without connectivity, and create-quote is then
     * overridden by source, edit mode and tenant.
     */
    private void enableInspOptionMenusBasedOnFunctions(Menu menu) {
        final InspectionForm inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        final boolean isConnectedToInternet = ConnectionManager.getInstance().isInternetAvailable(this);
        final String menuOptionsMapJson = Utils.getInstance().getMenuOptionsRolesJson(this);

        final boolean isAdmin = Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "IS_ADMIN", inspectionForm.getInspectionStatus());
        final boolean isViewOnly = determineIsViewOnly(menuOptionsMapJson, inspectionForm.getInspectionStatus(), isAdmin);
        final boolean save = Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "SAVE", inspectionForm.getInspectionStatus());


        final MenuItem saveItem = menu.findItem(R.id.saveItem);
        final MenuItem submitItem = menu.findItem(R.id.submit);
        final MenuItem copyItem = menu.findItem(R.id.copy);
        final MenuItem deleteItem = menu.findItem(R.id.delete);
        final MenuItem approveMenuItem = menu.findItem(R.id.approve);
        final MenuItem needInfoMenuItem = menu.findItem(R.id.needInfo);
        final MenuItem rejectMenuItem = menu.findItem(R.id.reject);
        final MenuItem completedMenuItem = menu.findItem(R.id.completed);
        final MenuItem downloadItem = menu.findItem(R.id.download);
        final MenuItem printPdf = menu.findItem(R.id.printPdf);
        final MenuItem printBlankPdf = menu.findItem(R.id.printBlankPdf);
        final MenuItem createQuote = menu.findItem(R.id.createQuote);

        saveItem.setVisible(false);
        submitItem.setVisible(false);
        copyItem.setVisible(false);
        deleteItem.setVisible(false);
        downloadItem.setVisible(false);
        printPdf.setVisible(false);
        printBlankPdf.setVisible(false);
        createQuote.setVisible(false);

        approveMenuItem.setVisible(false);
        needInfoMenuItem.setVisible(false);
        rejectMenuItem.setVisible(false);
        completedMenuItem.setVisible(false);
        if (inspectionForm != null && inspectionForm.getInspectionStatus() != null) {

            handleInspectMenuItem();
            if (inspectionForm.getId() != null && inspectionForm.getId() > 0) { // edit mode
                if (Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "COPY", inspectionForm.getInspectionStatus())) {
                    copyItem.setVisible(true);
                }

                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "NEED_INFO", inspectionForm.getInspectionStatus())) {
                    needInfoMenuItem.setVisible(true);
                }
                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "RJCT", inspectionForm.getInspectionStatus())) {
                    rejectMenuItem.setVisible(true);
                }
                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "DELETE", inspectionForm.getInspectionStatus())) {
                    deleteItem.setVisible(true);
                }

                if (isConnectedToInternet && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "CREATE_QUOTE", inspectionForm.getInspectionStatus())) {
                    createQuote.setVisible(true);
                }
                // This overrides the CREATE_QUOTE result from just above, ignoring role and
                // connectivity: the item shows only for source "SB_INSPECTION" while InspConstants
                // reports edit mode, and only when the configured tenant code is not the one
                // excluded here; a missing config source or tenant code counts as not excluded.
                if (InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_INSPECTION") && InspConstants.IS_IT_IN_EDIT_MODE) {
                    if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("csmd")) {
                        createQuote.setVisible(false);
                    } else {
                        createQuote.setVisible(true);
                    }
                } else {
                    createQuote.setVisible(false);
                }
                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "APPR", inspectionForm.getInspectionStatus())) {
                    approveMenuItem.setVisible(true);
                }

                if (isConnectedToInternet && !isViewOnly && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "SUBMIT", inspectionForm.getInspectionStatus())) {
                    submitItem.setVisible(true);
                }
                if (isConnectedToInternet) {
                    downloadItem.setVisible(true);
                    printPdf.setVisible(true);
                    printBlankPdf.setVisible(true);
                }
            }


            if (!isViewOnly && (save || (isAdmin && inspectionForm.getInspectionStatus().equalsIgnoreCase("Pending")))) {
                saveItem.setVisible(true);
            }
            if (!isConnectedToInternet && Utils.getInstance().isMenuOptionEnabled(this, menuOptionsMapJson, "Inspection", "CMPLTD", inspectionForm.getInspectionStatus())) {
                completedMenuItem.setVisible(true);
            }
        }
    }

    /**
     * INSP_ counterpart of checkPrivilegesForPDI with one addition: approve is granted through
     * INSP_APPROVE for forms with an id, while need-info, reject and completed stay hidden.
     */
    private void checkPrivilegesForInspection(Menu menu) {
        MenuItem saveMenuItem = menu.findItem(R.id.saveItem);
        MenuItem submitMenuItem = menu.findItem(R.id.submit);
        MenuItem copyMenuItem = menu.findItem(R.id.copy);
        MenuItem deleteMenuItem = menu.findItem(R.id.delete);

        MenuItem approveMenuItem = menu.findItem(R.id.approve);
        MenuItem needInfoItem = menu.findItem(R.id.needInfo);
        MenuItem rejectMenuItem = menu.findItem(R.id.reject);
        MenuItem completedMenuItem = menu.findItem(R.id.completed);

        approveMenuItem.setVisible(false);
        needInfoItem.setVisible(false);
        rejectMenuItem.setVisible(false);
        completedMenuItem.setVisible(false);

        InspectionForm inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        if (inspectionForm != null && inspectionForm.getInspectionStatus() != null) {

            if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_SAVE", "INSP_SAVE_STATUS", inspectionForm.getInspectionStatus())) {
                saveMenuItem.setVisible(true);
            } else {
                saveMenuItem.setVisible(false);
            }
            if (inspectionForm.getId() != null) { // edit mode
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_SUBMIT", "INSP_SUBMIT_STATUS", inspectionForm.getInspectionStatus())) {
                    submitMenuItem.setVisible(true);
                } else {
                    submitMenuItem.setVisible(false);
                }
            } else {
                submitMenuItem.setVisible(false);
            }

            handleInspectMenuItem();

            if (inspectionForm.getId() != null) { // edit mode
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_COPY", "INSP_COPY_STATUS", inspectionForm.getInspectionStatus())) {
                    copyMenuItem.setVisible(true);
                } else {
                    copyMenuItem.setVisible(false);
                }
            } else {
                copyMenuItem.setVisible(false);
            }

            if (inspectionForm.getId() != null) { // edit mode
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_DELETE", "INSP_DELETE_STATUS", inspectionForm.getInspectionStatus())) {
                    deleteMenuItem.setVisible(true);
                } else {
                    deleteMenuItem.setVisible(false);
                }
            } else {
                deleteMenuItem.setVisible(false);
            }

            if (inspectionForm.getId() != null) { // edit mode
                if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getInstance().getActivityInstance(), "INSP_APPROVE", "INSP_APPROVE_STATUS", inspectionForm.getInspectionStatus())) {
                    approveMenuItem.setVisible(true);
                } else {
                    approveMenuItem.setVisible(false);
                }
            } else {
                approveMenuItem.setVisible(false);
            }
        }
    }


    /**
     * Builds the header as the inspection code followed by a status label. A missing form or
     * status becomes an empty string, and "pending" in any case is shown as Submitted. The label
     * is the catalog display value when one exists, else the draft label on an exact match, else
     * "Submitted-InReview" for InReview, else the raw status. Example: code "X9", status
     * "InReview", no catalog entry and a different draft label give "X9 Submitted-InReview".
     */
    public void showHeader() {
        String statusToShowInHeader = "";
        if (inspectionForm != null && inspectionForm.getInspectionStatus() != null) {
            statusToShowInHeader = inspectionForm.getInspectionStatus();
        }
        // a pending form is shown as "Submitted"
        if (statusToShowInHeader.toLowerCase().equalsIgnoreCase("pending")) {
            statusToShowInHeader = "Submitted";
        }
        // Without an inspection code the header keeps its previous text, which is the form id set
        // in setUpActionBar.
        if (inspectionForm != null && inspectionForm.getInspectionCode() != null) {
            if (com.selvimex.common.LocalizationHelper.getCatalogDisplayValue(statusToShowInHeader) != null) {
                txtSectionGroup.setText(inspectionForm.getInspectionCode() + " " + com.selvimex.common.LocalizationHelper.getCatalogDisplayValue(statusToShowInHeader));
            } else if (statusToShowInHeader != null && statusToShowInHeader.equals(MainActivity.getInstance().getString(R.string.Label_DRAFT))) {
                txtSectionGroup.setText(inspectionForm.getInspectionCode() + " " + getResources().
                        getString(R.string.Label_DRAFT));
            } else if (statusToShowInHeader != null && statusToShowInHeader.equalsIgnoreCase("InReview")) {
                txtSectionGroup.setText(inspectionForm.getInspectionCode() + " Submitted-InReview");

            } else {
                txtSectionGroup.setText(inspectionForm.getInspectionCode() + " " + statusToShowInHeader);
            }

        }
    }
}
