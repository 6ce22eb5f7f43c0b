/*
 * Drives the screen for one inspection form. It builds the toolbar menu and shows or hides save,
 * submit and print from the login type, the form status, feature flags and connectivity. Save and
 * submit both go through saveForm, which copies the session locale onto the shared form held by
 * MainActivity and serializes it with Gson. It posts the form when online and only reports a local
 * save when offline. The server reply reaches handleSaveFormDefinitionResult, which refreshes the
 * shared form, title, menus and local database and shows messages. The shared state is
 * MainActivity's current form, the inherited master_status and inspFormStatus, and the
 * isButtonSubmit flag, which marks a save as a submit until its reply is handled.
 */
package com.selvimex.pdi.agco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.FloatingMenuHelper;
import com.selvimex.common.InspectionActionHandler;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.form.Attachments;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.form.FormFragment;
import com.selvimex.pdi.form.FormProgressResponse;
import com.selvimex.pdi.form.FormProgressRules;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.FormDefinitionFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.pdi.web.NewSaveFormDefinitionAsyncTaskPost;
import com.selvimex.pdi.web.SaveFormDefinitionAsyncTaskPost;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONObject;

/**
 * Form screen that overrides the parent's save, submit, header and menu behaviour; the menu item
 * fields below are filled only in onCreateOptionsMenu, so the visibility methods depend on that
 * having run.
 */
public class AgcoFormDefinitionFragment extends FormDefinitionFragment {

    /**
     * Cached toolbar items, looked up after the menu is inflated and null before that.
     */
    private MenuItem mSaveMenu;
    private MenuItem mSubmitMenu;
    private MenuItem mCompletedMenu;
    private MenuItem mApproveMenu;
    private MenuItem mRejectMenu;
    private MenuItem mNeedInfoMenu;
    /**
     * Print items for the filled form and for a blank form; FEATURE_PRINT_PDF sets their first
     * visibility and the status and offline checks may later hide them.
     */
    private MenuItem item_print_pdf;
    private MenuItem item_print_blank_pdf;
    /**
     * Value of the "TYPECODE" preference, read in onResume and showOrHideMenu; the value "dealer"
     * selects the dealer visibility rules, and any other value uses the other-login rules.
     */
    private String loginUser;
    private AlertDialog device_block_alertDialog;
    private static ArrayList<Integer> imgIndex;
    /**
     * Set by handleSubmitButton before the save starts. While it is set, saveForm forces the
     * status to "Pending" and the result handler treats the reply as a submit. It is cleared when
     * a submit succeeds, fails, or cannot be sent.
     */
    protected boolean isButtonSubmit = false;
    private FormFragment activity = new FormFragment() {

    };
    /**
     * Offline notice built by gotoOnline. A non-null value blocks a second notice from being
     * built, and the field is cleared only when a connection is seen again.
     */
    public AlertDialog alertDialog;
    /**
     * Counts rebuilt by getOfflineFormProgress on each call; completedCount can include
     * section-group counts that totalCount does not.
     */
    public int completedCount;
    public int totalCount;

    /**
     * Local reference to the form being edited. It is reloaded from MainActivity in onResume,
     * after a successful reply and in showAppMsgError, and saveForm pushes it back to MainActivity
     * before serializing.
     */
    InspectionForm inspectionForm;

    /**
     * Listens for the save-return action and passes the response and success flag to the same
     * handler that the direct task callback uses.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.selvimex.pdi.save_form_definition_return_intent")) {
                    // The result is handed over through a static field and cleared after reading.
                    String result = SaveFormDefinitionAsyncTaskPost.mResponse;
                    SaveFormDefinitionAsyncTaskPost.mResponse = null;
                    // A missing extra reads as false, so the reply then takes the failure path.
                    boolean mSuccess = intent.getBooleanExtra("com.selvimex.pdi.save_form_definition_success_value", false);
                    handleSaveFormDefinitionResult(mSuccess, result);
                }
            } catch (Exception e) {
                // Any exception, including a null action, is printed and the broadcast is dropped.
                e.printStackTrace();
            }
        }
    };

    /**
     * The reply is JSON with a "meta" object and an "items" array of forms. Success refreshes
     * shared state and the UI; failure restores the pre-submit status and shows server messages.
     * Any exception is printed; if a submit was in progress, the flag is cleared, the status
     * restored and a submit-failed dialog shown.
     */
    @Override
    public void handleSaveFormDefinitionResult(boolean mSuccess, String result) {
        try {
            if (mSuccess) {

                // Meta is stored on MainActivity before the items are read, so everything after
                // this sees the server's meta.
                String meta = new JSONObject(result).get("meta").toString();
                Meta mMeta = new Gson().fromJson(meta, Meta.class);
                MainActivity.getMainActivityInstance().setMetaData(mMeta);

                String item = new JSONObject(result).get("items").toString();
                // Status of the first returned form, left empty when the array is empty or the
                // status is null.
                InspectionForm[] formStatus = new Gson().fromJson(item, InspectionForm[].class);
                String mFormStatus = "";
                if(formStatus !=null && formStatus.length>0){
                    if(formStatus[0].getInspectionStatus()!=null)
                        mFormStatus = formStatus[0].getInspectionStatus();
                }

                // The first returned form replaces the shared current form, so all later reads in
                // this method see the server copy. An empty items array makes forms[0] throw,
                // which lands in the catch at the end.
                InspectionForm[] forms = new Gson().fromJson(item, InspectionForm[].class);
                MainActivity.getMainActivityInstance().setInspectionForm(forms[0]);
                //save item to db if item is present in db
                if (forms != null) {
                    if (forms[0] != null) {
                        // The local database copy is overwritten only when a form with this id is
                        // already stored there; the meta is then stored under the same id.
                        if (MainActivity.getMainActivityInstance().getForm(forms[0].getId().toString()) != null) {
                            MainActivity.getMainActivityInstance().saveFormToDB(forms, true);
                            Meta mMeta1 = new Gson().fromJson(new JSONObject(result).get("meta").toString(), Meta.class);
                            if (mMeta1 != null && forms[0].getId() != null) {
                                MainActivity.getMainActivityInstance().saveMetaToDB(mMeta1, forms[0].getId().toString());
                            }
                        }
                    }
                }

                inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();

                // master_status holds the status from before the submit. If the server still
                // reports it after a submit, the submit did not take effect, and a failure dialog
                // uses the localized message when it is non-empty, else the plain title.
                if (MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals(master_status) && isButtonSubmit == true) {
                    if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed)) != null &&
                            !LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed)).equals("")) {
                        MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.submit_failed), LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed)));
                    } else {
                        MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.submit_failed));
                    }
                } else {
                    // The returned status becomes both the current and the master status. The
                    // title and menus are then refreshed, and the questions and fields for the
                    // current group and child indexes are redrawn from the server form.
                    inspFormStatus = forms[0].getInspectionStatus();
                    master_status = inspFormStatus;
                    displayActionBarTitle(inspFormStatus);
                    showOrHideSubmitButton();

                    mForm = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm();
                    setQuestions(groupIndex, childIndex);
                    setFields(groupIndex, childIndex);

                    // Completed submit: the flag and the edited marker are cleared, the new-form
                    // flag is set, and the shared status is updated. A localized or fallback toast
                    // is shown, and the local database copy is deleted by id.
                    if (isButtonSubmit == true) {
                        isButtonSubmit = false;
                        displayActionBarTitle(inspFormStatus);
                        ExpandableListFragment.isEdited = false;
                        NewInspectionFormFragment.isNewFormCreated = true;
                        MainActivity.getMainActivityInstance().setFormStatus(master_status);
                        if (LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)) != null) {
                            MizeUtil.showToast(MainActivity.getInstance(), LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)));
                        } else {
                            MizeUtil.showToast(MainActivity.getInstance(), getResources().getString(R.string.submitted_success));
                        }
                        MainActivity.getMainActivityInstance().deleteFormFromDB(forms[0].getId().toString());
                        mForm = MainActivity.getMainActivityInstance().getInspectionForm().getFormInstance().getFormDefinition().getForm();
                    } else {
                        // A plain save clears the edited marker and shows the saved alert.
                        ExpandableListFragment.isEdited = false;
                        showSuccessAlert();
                    }

                }
            } else {
                // Failure path: the meta is still parsed from the reply, any pending submit is
                // cancelled, and the local form returns to master_status. Cached copies with the
                // same id are then restored and saved before the server messages are shown.
                String meta = new JSONObject(result).get("meta").toString();
                Meta mMeta = new Gson().fromJson(meta, Meta.class);
                isButtonSubmit = false;
                inspectionForm.setInspectionStatus(master_status);
                ArrayList<InspectionForm[]> forms = MainActivity.getMainActivityInstance().getForms();
                if (forms != null) {
                    if (forms.size() > 0) {
                        for (int i = 0; i < forms.size(); i++) {
                            // Ids are compared as strings ignoring case, and entries with a null
                            // id on either side are skipped.
                            if (forms.get(i)[0].getId() != null && inspectionForm.getId() != null && forms.get(i)[0].getId().toString().equalsIgnoreCase(inspectionForm.getId().toString())) {
                                // A cached match takes the status held by
                                // MainActivity.getFormStatus, not master_status, before being
                                // written back to the database.
                                forms.get(i)[0].setInspectionStatus(MainActivity.getMainActivityInstance().getFormStatus());
                                MainActivity.getMainActivityInstance().saveFormToDB(forms.get(i), true);
                            }
                        }
                    }
                }
                if (mMeta != null && result != null) {
                    showAppMsgError(mMeta, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a submit gets user feedback here; a failed plain save is printed and otherwise
            // silent.
            if (isButtonSubmit) {
                isButtonSubmit = false;
                if (inspectionForm != null) {
                    inspectionForm.setInspectionStatus(master_status);
                }
                MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.submit_failed));
            }
        }


    }


    // Enable or disable the view and its children, except plain text views
    private void enableDisableView(View view, boolean enabled) {
        // The exact runtime class name is compared, so subclasses such as EditText or Button are
        // still toggled; only plain TextView instances keep their enabled state.
        if (!view.getClass().getName().equals("android.widget.TextView")) {
            view.setEnabled(enabled);
        }
        // Groups recurse depth-first after the group itself has been toggled, so a whole subtree
        // follows one flag.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int idx = 0; idx < group.getChildCount(); idx++) {
                enableDisableView(group.getChildAt(idx), enabled);
            }
        }
    }

    /**
     * Merges the server's app messages into the shared validation response and then shows at most
     * one message. A SAVE_NOT_ALLOWED code wins; otherwise the first message decides by type:
     * Validation or Application gives a dialog, and any other type goes to handleDeviceBlock.
     */
    @Override
    protected void showAppMsgError(Meta mMeta, String result) {
        ValidateResponse valRes = MainActivity.getMainActivityInstance().getValidationResponse();
        Map eMsg = valRes.getAppErrorMessages();
        for (int i = 0; i < mMeta.getAppMessages().size(); i++) {
            // Each message maps its field key to its short text. Concatenating with "" turns a
            // null key into "null", and a later message with the same key replaces an earlier one.
            eMsg.put("" + mMeta.getAppMessages().get(i).getFieldKey(), mMeta.getAppMessages().get(i).getShortDesc());
        }

        valRes.setAppErrorMessages(eMsg);
        valRes.setAppMessages(mMeta.getAppMessages());
        MainActivity.getMainActivityInstance().setValidationResponse(valRes);
        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        boolean displayOnScreen = false;
        if (mMeta != null && mMeta.getAppMessages() != null) {
            String dispMsg = "";
            for (int i = 0; i < mMeta.getAppMessages().size(); i++) {
                // The loop stops at the first SAVE_NOT_ALLOWED message, so a later one of the same
                // code is never shown.
                if (mMeta.getAppMessages().get(i).getCode().equals("SAVE_NOT_ALLOWED")) {
                    dispMsg = mMeta.getAppMessages().get(i).getShortDesc().toString();
                    displayOnScreen = true;
                    break;
                }
            }
            // Only the first message is considered here. For example, messages of type Validation
            // then Application show just the Validation text.
            if (dispMsg.equals("") && mMeta.getAppMessages() != null && mMeta.getAppMessages().size() > 0) {
                if (mMeta.getAppMessages().get(0).getMessageType().getType() != null && mMeta.getAppMessages().get(0).getMessageType().getType().equals("Validation")) {
                    dispMsg = mMeta.getAppMessages().get(0).getShortDesc().toString();
                    displayOnScreen = true;
                } else if (mMeta.getAppMessages().get(0).getMessageType().getType() != null && mMeta.getAppMessages().get(0).getMessageType().getType().equals("Application")) {
                    MizeUtil.showDialog(MainActivity.getInstance(), mMeta.getAppMessages().get(0).getShortDesc().toString());
                } else {
                    // The whole raw reply is handed over, not the meta object already parsed.
                    handleDeviceBlock(result);
                }
            }
            if (displayOnScreen) {
                MizeUtil.showDialog(MainActivity.getInstance(), dispMsg);
            }
        }
    }

    /**
     * The raw reply is parsed as Meta directly; if parsing fails or finds no messages, nothing is
     * shown. A first message with code DEVICE_BLOCKED (any case) opens the device-blocked alert;
     * any other code shows its short text in a dialog.
     */
    @Override
    public void handleDeviceBlock(String result) {
        Meta mMeta = null;

        try {
            mMeta = new Gson().fromJson(result, Meta.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (mMeta != null && mMeta.getAppMessages() != null && mMeta.getAppMessages().size() > 0) {
            if (mMeta.getAppMessages().get(0).getShortDesc() != null) {

                if (mMeta.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
                    showTryAgainDialog(MainActivity.getInstance(), mMeta);
                } else
                    MizeUtil.showDialog(MainActivity.getInstance(), mMeta.getAppMessages().get(0).getShortDesc());
            }

        }
    }

    /**
     * Builds the device-blocked alert text. The given activity supplies only resources; the alert
     * is shown on MainActivity's instance. Nothing happens when the activity, the meta or its
     * message list is missing or empty.
     */
    public void showTryAgainDialog(final AppCompatActivity activity, Meta meta) {
        if (activity == null || meta == null || meta.getAppMessages() == null || meta.getAppMessages().size() == 0)
            return;

        if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
            if (meta.getAppMessages().get(0).getShortDesc() != null) {
                String errorTitle = "", errorMsg = "", okButtonLabel = "";
                // Each of title, message and button label starts from a string resource and is
                // replaced by its localized label when one exists.
                errorTitle = activity.getResources().getString(R.string.deactivation_title);
                if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Title)) != null) {
                    errorTitle = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Title));
                }
                errorMsg = activity.getResources().getString(R.string.deactivation_msg);
                if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Msg)) != null) {
                    errorMsg = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Msg));
                }
                okButtonLabel = activity.getResources().getString(R.string.Label_OK);
                if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_OK)) != null) {
                    okButtonLabel = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_OK));
                }
                // The localized explanation comes first and the server's short text follows on a
                // new line; the combined string is passed in two argument positions.
                String message = errorMsg + "\n" + meta.getAppMessages().get(0).getShortDesc();
                CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), message, errorTitle, message, okButtonLabel);
            }
        }
    }

    @Override
    protected void showSuccessAlert() {
        // This local dialog shadows the alertDialog field, so the offline notice state in
        // gotoOnline is not touched; the click listener below dismisses this local.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        String okText = getResources().getString(R.string.ok);

        // Setting Dialog Title
        alertDialog.setTitle("Info");

        // Setting Dialog Message
        if (LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)) != null &&
                !LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)).equals("")) {
            alertDialog.setMessage(LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)));
        } else {
            alertDialog.setMessage(getResources().getString(R.string.save_success));
        }

        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();

                        // navigateToLandingScreen has an empty body in this class, so OK only
                        // closes the dialog.
                        navigateToLandingScreen();
                    }
                });

        // Showing Alert Message
        alertDialog.show();

    }

    // UI call based on user and status
    @Override
    public void showOrHideSubmitButton() {

        // Dealer in Draft, NeedInfo or "Need Info": with the feature flag, save needs the
        // PDI_ACTION_SAVE permission and submit follows the flag; without it, both show. Print
        // shows too. Dealer in Pending, Submitted or InReview: only filled-form print. Other
        // dealer statuses hide all four. Other logins: draft gives save and submit, Pending gives
        // save only, and print is left alone. Any exception, such as a null login or item, is
        // swallowed and ends the update.
        try {
            if (loginUser.equals("dealer")) {  // dealer login
                if (inspFormStatus.equals("Draft") || inspFormStatus.equals("NeedInfo") || inspFormStatus.equals("Need Info")) {  // status - draft
                    AccessControlManager accessControlManager = AccessControlManager.getInstance();
                    InspectionSpecs.getInstance();
                    // The flag switches from always showing save to a permission check on save.
                    if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
                            mSaveMenu.setVisible(true);
                        } else {
                            mSaveMenu.setVisible(false);
                        }

                        AccessControlManager accessControlManager1 = AccessControlManager.getInstance();
                        InspectionSpecs.getInstance();
                        // Submit visibility follows only this feature flag; no separate submit
                        // permission is checked.
                        if (accessControlManager1.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                            mSubmitMenu.setVisible(true);
                        } else {
                            mSubmitMenu.setVisible(false);
                        }
                    } else {
                        mSaveMenu.setVisible(true);   // save button
                        mSubmitMenu.setVisible(true); // submit button
                    }
                    item_print_pdf.setVisible(true);
                    item_print_blank_pdf.setVisible(true);

                } else {
                    // Submitted-type statuses keep the filled-form print so the sent form can
                    // still be printed.
                    if (inspFormStatus.equals("Pending") || inspFormStatus.equals("Submitted") || inspFormStatus.equals("InReview")) {
                        mSaveMenu.setVisible(false);
                        mSubmitMenu.setVisible(false);
                        item_print_blank_pdf.setVisible(false);
                        item_print_pdf.setVisible(true);
                    } else {
                        mSaveMenu.setVisible(false);
                        mSubmitMenu.setVisible(false);
                        mSaveMenu.setVisible(false);
                        mSubmitMenu.setVisible(false);
                        item_print_blank_pdf.setVisible(false);
                        item_print_pdf.setVisible(false);
                    }
                }
            } else {    // other login
                // Non-dealer branch: the print items keep whatever onCreateOptionsMenu set.
                if (inspFormStatus.equals("Draft") || inspFormStatus.equals("NeedInfo")|| inspFormStatus.equals("Need Info")) {  // status - draft
                    mSaveMenu.setVisible(true);
                    mSubmitMenu.setVisible(true);
                } else {
                    if (inspFormStatus.equals("Pending")) {
                        mSaveMenu.setVisible(true);
                        mSubmitMenu.setVisible(false);
                    } else {
                        mSaveMenu.setVisible(false);
                        mSubmitMenu.setVisible(false);
                    }
                }
            }
            // If Internet is not connected.
            if (!(MainActivity.getMainActivityInstance().connectedToInternet())
                    || (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
                // Offline, or on cellular without the user's consent: submit and both prints are
                // hidden. With the flag, save again follows the permission; without it, save keeps
                // its earlier state. Example: a dealer in Draft, offline and without the flag,
                // keeps save and loses submit and print.
                mSubmitMenu.setVisible(false);
                item_print_pdf.setVisible(false);
                item_print_blank_pdf.setVisible(false);
                AccessControlManager accessControlManager = AccessControlManager.getInstance();
                InspectionSpecs.getInstance();
                if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                    if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
                        mSaveMenu.setVisible(true);
                    } else {
                        mSaveMenu.setVisible(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * showHeader prefers the shared form's status when that is set, so the status computed here is
     * used only when the shared form has none.
     */
    public void displayActionBarTitle(String inspFormStatus) {
        String status = getHeaderStatus(inspFormStatus);

        // show header
        showHeader(MainActivity.getInstance().getResources().getString(R.string.app_name), status);


    }

    /**
     * Returns the catalog display value when one exists. Otherwise "InReview" (any case) becomes
     * "Submitted-InReview", and any other status, including null, is returned unchanged. Example:
     * "Draft" with no catalog entry returns "Draft".
     */
    public String getHeaderStatus(String mStatus) {
        String title = MainActivity.getInstance().getResources().getString(R.string.app_name);
        String status = "";
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection)) != null) {
            title = LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Inspection));
        }
        final String status1 = mStatus;
        status = status1;
        if (status1 != null && LocalizationHelper.getCatalogDisplayValue(status1) != null) {
            status = LocalizationHelper.getCatalogDisplayValue(status1);
        } else if (status1 != null && LocalizationHelper.getCatalogDisplayValue(status1) == null &&
                !status1.toLowerCase().equals("pending") && status1.equalsIgnoreCase("InReview")) {
            status = "Submitted-InReview";
        }

        return status;
    }

    /**
     * The title is the inspection code, a space and the status. "pending" in any case shows as
     * "Submitted" and InReview as "Submitted-InReview". Nothing is set without an inspection code,
     * and mStatus must be non-null when the shared form has no status.
     */
    public void showHeader(String title, String mStatus) {
        String dstatus = mStatus;
        if (MainActivity.getMainActivityInstance().getInspectionForm() != null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null)
            dstatus = MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus();
        if (dstatus.toLowerCase().equals("pending")) {
            dstatus = "Submitted";
        } else if (dstatus.equalsIgnoreCase("InReview")) {
            dstatus = "Submitted-InReview";
        }

        if (MainActivity.getMainActivityInstance().getInspectionForm() != null &&
                MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() != null) {
            InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() + " " + dstatus);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only makes the fragment take part in the options menu so onCreateOptionsMenu runs; the
     * visibility rules live in showOrHideSubmitButton.
     */
    public void showHideSubmitButton() {
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Login type, current form and master status are read before any menu logic runs.
        // master_status records the status at resume, which later detects a failed submit and is
        // restored on failure.
        loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
        inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
        master_status = inspectionForm.getInspectionStatus();
        showHideSubmitButton();
        // On first resume the menu may not exist yet, so this may stop at the first null item.
        // onCreateOptionsMenu repeats it once the login and status are known.
        showOrHideSubmitButton();   //update the ui as per checks
        registerBR();

    }

    private void registerBR() {
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterBR();
    }

    private void unregisterBR() {
        try {
            // Unregistering a receiver that is not registered throws; that is printed and ignored,
            // so repeated pauses are harmless.
            MainActivity.getInstance().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When online, any open offline notice is dismissed and the field cleared so a later loss can
     * show it again. The menus and the current questions and fields are then refreshed.
     */
    @Override
    public void gotoOnline() {
        if (MainActivity.getMainActivityInstance().connectedToInternet()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            showOrHideMenu();
            setQuestions(groupIndex, childIndex);
            setFields(groupIndex, childIndex);
        } else {
            // submit, print need to be disabled for offline
            if (!(MainActivity.getMainActivityInstance().connectedToInternet())
                    || (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
                // Offline, submit and both print items are hidden at once, before the notice is
                // considered.
                mSubmitMenu.setVisible(false);
                item_print_pdf.setVisible(false);
                item_print_blank_pdf.setVisible(false);
            }
            // No notice is shown on the screen named "download_screen" (any case) or while one
            // already exists. Because OK only dismisses the notice without clearing the field, no
            // new notice appears until an online call clears it.
            if (MainActivity.getMainActivityInstance().getScreenName() != null &&
                    !MainActivity.getMainActivityInstance().getScreenName().equalsIgnoreCase("download_screen") && alertDialog == null) {
                alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
                String okText = getResources().getString(R.string.ok);
                // The notice cannot be cancelled by back or an outside tap, only by OK.
                alertDialog.setCancelable(false);
                // Setting Dialog Message
                if (LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)) != null &&
                        !LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)).equals("")) {
                    alertDialog.setMessage(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_NoInternetConn)));
                } else {
                    alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.internetconnection_info));
                }
                // Setting OK Button
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, new
                        DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }


    /**
     * Refreshes inspFormStatus from the shared form. "pending" (any case) is turned into
     * "Submitted" in both the field and MainActivity's form status, so the menu rules then see
     * Submitted. The title uses the catalog label when there is one, then the InReview wording,
     * then the raw status.
     */
    @Override
    public void showHeader(String title) {
        if (MainActivity.getMainActivityInstance().getInspectionForm() != null &&
                MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null) {
            inspFormStatus = MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus();
        }
        if (inspFormStatus != null) {
            if (inspFormStatus.toLowerCase().equals("pending")) {
                inspFormStatus = "Submitted";
                MainActivity.getMainActivityInstance().setFormStatus("Submitted");
            }
        }


        if (MainActivity.getMainActivityInstance().getInspectionForm() != null &&
                MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() != null) {
            if (LocalizationHelper.getCatalogDisplayValue(inspFormStatus) != null) {
                InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode()
                        + " " + LocalizationHelper.getCatalogDisplayValue(inspFormStatus));
            } else if (inspFormStatus.trim().equalsIgnoreCase("InReview")) {
                InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() + " " + "Submitted-InReview");
            } else {
                InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode()
                        + " " + inspFormStatus);
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated menu creation from adding the inflated items twice.
        menu.clear();
        MenuInflater mi = MainActivity.getInstance().getMenuInflater();
        mi.inflate(R.menu.inspection_save_menu, menu);
        mSaveMenu = menu.findItem(R.id.saveItem);
        mSubmitMenu = menu.findItem(R.id.submit);
        mCompletedMenu = menu.findItem(R.id.completed);
        mApproveMenu = menu.findItem(R.id.approve);
        // Approve, reject and need-info are always hidden on this screen, as are inspect, copy,
        // delete and create-quote below.
        mApproveMenu.setVisible(false);
        mRejectMenu = menu.findItem(R.id.reject);
        mRejectMenu.setVisible(false);
        mNeedInfoMenu = menu.findItem(R.id.needInfo);
        mNeedInfoMenu.setVisible(false);
        MenuItem inspectItem = menu.findItem(R.id.inspectItem);
        MenuItem copyItem = menu.findItem(R.id.copy);
        MenuItem deleteItem = menu.findItem(R.id.delete);
        MenuItem mCreateQuote = menu.findItem(R.id.createQuote);
        item_print_pdf = menu.findItem(R.id.printPdf);
        item_print_blank_pdf = menu.findItem(R.id.printBlankPdf);
        AccessControlManager accessControlManager1 = AccessControlManager.getInstance();
        InspectionSpecs.getInstance();
        // FEATURE_PRINT_PDF sets the starting print visibility; the status rules and the offline
        // check below may hide the items again.
        if (accessControlManager1.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "FEATURE_PRINT_PDF")) {
            item_print_pdf.setVisible(true);
            item_print_blank_pdf.setVisible(true);
        } else {
            item_print_pdf.setVisible(false);
            item_print_blank_pdf.setVisible(false);
        }
        inspectItem.setVisible(false);
        copyItem.setVisible(false);
        deleteItem.setVisible(false);
        mCreateQuote.setVisible(false);
        // Labels and visibility rules need the items above to be assigned first, so they must stay
        // after the lookups.
        displayLocaleLabels();
        // Status rules run only once onResume has read the login type and a status is known;
        // otherwise only the flag and offline checks apply.
        if (loginUser != null && inspFormStatus != null) {
            showOrHideMenu();
            showOrHideSubmitButton();
        }

        // If Internet is not connected.
        if (!(MainActivity.getMainActivityInstance().connectedToInternet())
                || (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
            mSubmitMenu.setVisible(false);
            item_print_pdf.setVisible(false);
            item_print_blank_pdf.setVisible(false);
        }

        // This override ignores its argument and always hides the completed item.
        setReadyToSyncStatus(mCompletedMenu);

    }

    @Override
    public void setReadyToSyncStatus(MenuItem item) {
        mCompletedMenu.setVisible(false);
    }

    @Override   // Handles the toolbar menu actions
    public boolean onOptionsItemSelected(MenuItem item) {
        // The parent handler runs first and its return value is ignored. True is returned only for
        // save, submit and the two print items. Save closes the navigation drawer and calls
        // saveForm(0); submit marks the save as a submit. A print item is still reported as
        // handled when the form has no id and nothing is sent.
        super.onOptionsItemSelected(item);
        boolean processed = false;
        if (item.getItemId() == R.id.saveItem) {
            FloatingMenuHelper.closeNavigationDrawer();
            saveForm(0);
            processed = true;
        } else if (item.getItemId() == R.id.submit) {
            handleSubmitButton();
            processed = true;

        } else if (item.getItemId() == R.id.printPdf) {
            // Both print actions post to the same service path; the blank variant only adds
            // printBlankPdf=true. inspectionForm must already be set, which onResume does.
            if (inspectionForm.getId() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("formId", String.valueOf(inspectionForm.getId()));
                bundle.putString("serviceUrl", "/inspectionForm/generatePdf");
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(), bundle, false);
            }
            processed = true;
        } else if (item.getItemId() == R.id.printBlankPdf) {
            if (inspectionForm.getId() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("formId", String.valueOf(inspectionForm.getId()));
                bundle.putString("serviceUrl", "/inspectionForm/generatePdf");
                bundle.putBoolean("printBlankPdf", true);
                InspectionActionHandler.getInstance().formPrintPdf((AppCompatActivity) getActivity(), bundle, false);
            }
            processed = true;
        }
        return processed;

    }

    @Override
    public void handleSubmitButton() {
        // The flag must be set before changeStatus, because saveForm and the result handler read
        // it to treat this save as a submit.
        isButtonSubmit = true;
        changeStatus("Pending");
    }

    @Override
    protected void changeStatus(String status) {
        // The local form carries the new status; saveType 1 marks this path, while the save menu
        // uses 0.
        if (inspectionForm != null) {
            inspectionForm.setInspectionStatus(status);
        }
        saveForm(1);
    }

    @Override
    protected void displayLocaleLabels() {
        // A title changes only when a localized label exists; an empty label is still applied as
        // is.
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)) != null) {
            mSaveMenu.setTitle(LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Save)));
        }
        if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Label_Submit)) != null) {
            mSubmitMenu.setTitle(LocalizationHelper.getLabelDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Label_Submit)));
        }
    }

    /**
     * Same shape as showOrHideSubmitButton, with these differences: the login type is read again,
     * the draft check does not accept "Need Info" with a space, and a dealer in any other status
     * loses save and submit without any change to print. Exceptions are swallowed.
     */
    @Override
    protected void showOrHideMenu() {
        try {
            loginUser = MainActivity.getMainActivityInstance().getPreference("TYPECODE");
            if (loginUser.equals("dealer")) {  // dealer login
                if (inspFormStatus.equals("Draft") || inspFormStatus.equals("NeedInfo")) {  // status - draft
                    AccessControlManager accessControlManager = AccessControlManager.getInstance();
                    InspectionSpecs.getInstance();
                    if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                        if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
                            mSaveMenu.setVisible(true);
                        } else {
                            mSaveMenu.setVisible(false);
                        }

                        AccessControlManager accessControlManager1 = AccessControlManager.getInstance();
                        InspectionSpecs.getInstance();
                        if (accessControlManager1.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                            mSubmitMenu.setVisible(true);
                        } else {
                            mSubmitMenu.setVisible(false);
                        }
                    } else {
                        mSaveMenu.setVisible(true);   // save button
                        mSubmitMenu.setVisible(true); // submit button
                    }
                } else {
                    mSaveMenu.setVisible(false);
                    mSubmitMenu.setVisible(false);
                }
            } else {    // other login
                if (inspFormStatus.equals("Draft") || inspFormStatus.equals("NeedInfo")) {  // status - draft
                    mSaveMenu.setVisible(true);
                    mSubmitMenu.setVisible(true);
                } else {
                    if (inspFormStatus.equals("Pending")) {
                        mSaveMenu.setVisible(true);
                        mSubmitMenu.setVisible(false);
                    } else {
                        mSaveMenu.setVisible(false);
                        mSubmitMenu.setVisible(false);
                    }
                }
            }
            // If Internet is not connected.
            if (!(MainActivity.getMainActivityInstance().connectedToInternet())
                    || (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
                mSubmitMenu.setVisible(false);
                item_print_pdf.setVisible(false);
                item_print_blank_pdf.setVisible(false);
                AccessControlManager accessControlManager = AccessControlManager.getInstance();
                InspectionSpecs.getInstance();
                if (accessControlManager.isFeatureIncluded(InspectionSpecs.getActivityInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")) {
                    if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_ACTION_SAVE", null, null)) {
                        mSaveMenu.setVisible(true);
                    } else {
                        mSaveMenu.setVisible(false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void saveForm(int saveType) {

        CommonUtilities commonUtilities = CommonUtilities.getInstance();
        InspectionSpecs.getInstance();
        // The session locale, or the transient locale when one is set, is copied field by field
        // onto the shared form's locale before serializing.
        UserSessionInfo userSessionInfo = commonUtilities.getUserSessionInfo(InspectionSpecs.activityInstance);
        if (userSessionInfo.getTransientLocale() != null) {
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setId(userSessionInfo.getTransientLocale().getId());
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setLanguageCode(userSessionInfo.getTransientLocale().getLanguageCode());
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setCountryCode(userSessionInfo.getTransientLocale().getCountryCode());
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setName(userSessionInfo.getTransientLocale().getName());
        } else {
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setId(userSessionInfo.getLocale().getId());
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setLanguageCode(userSessionInfo.getLocale().getLanguageCode());
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setCountryCode(userSessionInfo.getLocale().getCountryCode());
            MainActivity.getMainActivityInstance().getInspectionForm().getLocale().setName(userSessionInfo.getLocale().getName());
        }
        // A submit always goes out as "Pending", whatever the local form held before.
        if (isButtonSubmit) {
            MainActivity.getMainActivityInstance().getInspectionForm().setInspectionStatus("Pending");
        }
        // The local reference replaces the shared form, so the serialized JSON is the local form,
        // including the changes made above only when both refer to the same object.
        MainActivity.getMainActivityInstance().setInspectionForm(inspectionForm);
        // Create GSON Form
        String json = new Gson().toJson((MainActivity.getMainActivityInstance().getInspectionForm()));
        // The form is sent when connected and either no cellular notice is required, the user
        // accepted cellular, or the connection is Wi-Fi. Example: connected on cellular with a
        // notice required, no consent and not on Wi-Fi means no post and only the local-save
        // toast.
        if (((MainActivity.getMainActivityInstance().connectedToInternet()))
                && ((!NetworkDetector.isCellularNetworkNotificationRequired()
                || MainActivity.isDownloadOKWithCellular) || NetworkDetector.isWifi)) {
            String supportedJson = MainActivity.getMainActivityInstance().getSupportedJson(json);
            boolean internetAvailable = ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance());
            // A second connectivity check is made here. When it fails, nothing is sent, a pending
            // submit is cancelled and a message is shown.
            if (internetAvailable) {
                new NewSaveFormDefinitionAsyncTaskPost((MainActivity.getInstance()), (supportedJson), saveType) {
                    @Override
                    public void onPostExecute(String result) {
                        progress.dismiss();

                        // Both outcomes go to the same handler, which branches on mSuccess itself.
                        if (checkForSuccess())
                        {
                            AgcoFormDefinitionFragment.this.handleSaveFormDefinitionResult(mSuccess, mReturnString);
                        } else {
                            AgcoFormDefinitionFragment.this.handleSaveFormDefinitionResult(mSuccess, mReturnString);
                        }
                    }
                }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            } else {
                if (isButtonSubmit) {
                    isButtonSubmit = false;
                    inspectionForm.setInspectionStatus(master_status);
                }
                MizeUtil.showDialog(MainActivity.getInstance(), getResources().getString(R.string.internetconnection_info));
            }
        } else { //internet not available
            // Offline the form is not sent; the edited marker is cleared and a localized or
            // fallback saved toast is shown as if saving had succeeded.
            ExpandableListFragment.isEdited = false;
            String msg;
            if (LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)) != null &&
                    !LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success)).equals("")) {
                msg = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success));
                Toast.makeText(MainActivity.getInstance(), msg, Toast.LENGTH_LONG).show();
            } else {
                msg = getResources().getString(R.string.save_success);
                Toast.makeText(MainActivity.getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        }
       // Calculate Completed Fields
        inspectionForm.getFormInstance().setProgress(getOfflineFormProgress());

        // This runs right after the post is only started, so the database receives the locally
        // edited form and its recomputed progress, not the server reply.
        saveFormData(inspectionForm);
    }


    /**
     * Accessors over the counts that getOfflineFormProgress resets and rebuilds on every call.
     */
    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int getCompletedCount() {
        return completedCount;
    }

    @Override
    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    @Override
    protected double getOfflineFormProgress() {
        // Both counts are zeroed first so repeated calls do not add up across saves.
        setTotalCount(0);
        setCompletedCount(0);
        /**
         * These 2 for loops is get the Count of fields in form
         * We are looping the Sections Inside the Section Group
         * */
        FormProgressRules progressRules = new FormProgressRules(getActivity());
        int totalIteminForm = 0;
        for (int j = 0; j < inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().size(); j++) {
            FormProgressResponse response = progressRules.getSectionGroupCount(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(j));
            // When the group response sets this check, its completed-group count adds to the
            // completed total but never to the field total, so the result can exceed 100.
            if (response.isCheckSectionGroupNA()) {
                totalIteminForm = totalIteminForm + response.getTotalCompletedSectionGroups();
            }

            for (int i = 0; i < inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(j).getSections().size(); i++) {
                try {
                    FormProgressResponse sectionFields = progressRules.getFieldsCount(inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups().get(j).getSections().get(i));
                    // Each section adds its field count to the total and its completed fields to
                    // the completed sum; a section whose count throws is printed and skipped.
                    setTotalCount(getTotalCount() + sectionFields.getTotalFields());
                    totalIteminForm = totalIteminForm + sectionFields.getCompletedFields();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setCompletedCount(totalIteminForm);
        double completedCount = getCompletedCount();
        double totalCount = getTotalCount();
        // Percentage rounded down with Math.floor. Example: 5 completed of 12 gives 41.66, which
        // returns 41. A zero total raises no exception: 0/0 gives NaN and a positive count over 0
        // gives Infinity.
        double progress = (completedCount * 100) / totalCount;
        progress = Math.floor(progress);
        return progress;
    }



    /**
     * Wraps the form in a one-element array for the database helpers. It writes only when a copy
     * with this id is already stored and the inherited mOverwrite allows it. The loading argument
     * is simply the current connectivity.
     */
    private void saveFormData(InspectionForm thisInspectionForm) {
        InspectionForm[] forms = new InspectionForm[1];
        forms[0] = thisInspectionForm;

        boolean showLoading = false;

        showLoading = MainActivity.getMainActivityInstance().connectedToInternet();
        //save item to db if item is present in db
        if (MainActivity.getMainActivityInstance().getForm(thisInspectionForm.getId().toString()) != null && mOverwrite) {
            MainActivity.getMainActivityInstance().saveFormToDB(forms, showLoading);
            // The shared validation response is stored alongside the form when one exists, so
            // server messages survive with it.
            if (MainActivity.getMainActivityInstance().getValidationResponse() != null) {
                MainActivity.getMainActivityInstance().saveValidationResponseToDB(forms, MainActivity.getMainActivityInstance().getValidationResponse());
            }
        }
    }


    /**
     * True for any result of zero or more, including sub-field index 0 and the top-level marker 1.
     */
    public static boolean attachmentsInQueue(InspectionForm inspectionForm) {
        int attachmentIndex = getNextAttachment(inspectionForm);
        return attachmentIndex >= 0;
    }

    /**
     * Walks section groups, then sections, then fields, looking for an attachment that has a name
     * but no URL yet. It returns 1 for a pending attachment on a top-level field, or the index of
     * a pending one within a field's sub-field list. It returns -1 when none is found or when a
     * section throws, which ends the whole search.
     */
    public static int getNextAttachment(InspectionForm inspectionForm) {
        List<SectionGroup> sectionGroups = inspectionForm.getFormInstance().getFormDefinition().getForm().getSectionGroups();
        for (int i = 0; i < sectionGroups.size(); i++) {
            int secCount = sectionGroups.get(i).getSections().size();
            for (int k = 0; k < secCount; k++) {
                List<Field> listFields = sectionGroups.get(i).getSections().get(k).getFields();

                int type = 0;
                try {

                    for (int j = 0; j < listFields.size(); j++) {
                        // For each position j the for-each walks every field again. After each
                        // visited field's own attachments, the sub-fields of field j are checked,
                        // so those are examined right after the first field's attachments.
                        for (Field mFld : listFields) {
                            if (mFld.getAttachments() != null) {
                                for (Attachments attch : mFld.getAttachments()) {
                                    if (attch.getName() != null && attch.getUrl() == null) {
                                        // 1 here marks a pending top-level attachment, not its
                                        // position.
                                        return 1; // attachment is pending
                                    }
                                }
                            }
                            for (int n = 0; n < listFields.get(j).getFieldList().size(); n++) {
                                // The null check sits in the loop condition, so a field whose
                                // sub-field has no attachment list is simply passed over.
                                for (int m = 0; listFields.get(j).getFieldList().get(n).getAttachments() != null && m < listFields.get(j).getFieldList().get(n).getAttachments().size(); m++) {
                                    if (listFields.get(j).getFieldList().get(n).getAttachments().get(m).getUrl() == null) {
                                        String url = listFields.get(j).getFieldList().get(n).getAttachments().get(m).getName();
                                        System.out.println("Offline Image" + url);
                                        if (url != null) {
                                            type = n;
                                            // Returns the sub-field's index n, which can be 0; a
                                            // nameless attachment without URL is ignored.
                                            return type;
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    // Any exception, for example a null sub-field list, is reported the same way
                    // as no pending attachment.
                    return -1;
                }
            }
        }
        return -1;

    }

    /**
     * Empty here, so callers such as the saved alert stay on this screen.
     */
    @Override
    public void navigateToLandingScreen() {
    }
}
