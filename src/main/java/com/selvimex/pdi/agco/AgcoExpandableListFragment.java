/*
 * Customizes the expandable inspection form screen: it tracks the form's status, titles the action
 * bar from it and handles the server reply to a save or submit. A pending status arrives through
 * the static FormDefinitionFragment.master_status, which updateFormDefFragmentStatus copies into
 * the main activity's status and status name and into inspectionForm, then clears. Submit sets
 * isButtonSubmit and asks changeStatus for "Pending". handleSaveFormDefinitionResult then parses
 * the JSON reply and stores the returned form and its meta when a local copy exists. It refreshes
 * the title, submit control and sections, and either reports the submit and deletes the local copy
 * or shows the save alert. A failed reply restores the previous status, and device-block replies
 * open a dedicated alert.
 */
package com.selvimex.pdi.agco;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.CommonUtilities;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.common.NetworkDetector;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.pdi.fragment.FormDefinitionFragment;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class AgcoExpandableListFragment extends ExpandableListFragment {

    /**
     * Dismissed and nulled by gotoOnline once the device is connected; null means there is nothing
     * to dismiss.
     */
    public AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opts this fragment into the options menu each time it resumes.
        setHasOptionsMenu(true);


        // The submit control is adjusted only once a form status is known.
        if (MainActivity.getMainActivityInstance().getFormStatus() != null)
            showOrHideSubmitButton();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void updateFormDefFragmentStatus() {
        ApplicationContext.mFragmentName = "EXP_LIST_FRAGMENT";
        String tmpStatus = "";
        // First branch: a non-empty master_status that differs from the current form status is
        // applied everywhere. Example: current status "Pending" and master_status "Submitted" set
        // the status, store the localized name, update the form and reset master_status to "".
        if (FormDefinitionFragment.master_status != null && !FormDefinitionFragment.master_status.equals("") && !FormDefinitionFragment.master_status.equals(MainActivity.getMainActivityInstance().getFormStatus())) {
            displayActionBarTitle(FormDefinitionFragment.master_status);
            MainActivity.getMainActivityInstance().setFormStatus(FormDefinitionFragment.master_status);
            tmpStatus = FormDefinitionFragment.master_status;
            // The localized label replaces the raw status only when one exists.
            if (LocalizationHelper.getLabelDisplayValue(tmpStatus) != null) {
                tmpStatus = LocalizationHelper.getLabelDisplayValue(tmpStatus);
            }
            MainActivity.getMainActivityInstance().setFormStatusName(tmpStatus);
            inspectionForm.setInspectionStatus(FormDefinitionFragment.master_status);
            // Reset to empty so the same status is not applied again on the next call; an empty
            // value falls to the last branch.
            FormDefinitionFragment.master_status = "";
            showOrHideSubmitButton();
            // After a status change, the form counts as unedited.
            isEdited = false;
            displaySectionGroups();
        } else if (FormDefinitionFragment.master_status != null && (FormDefinitionFragment.master_status.equals("Pending") || FormDefinitionFragment.master_status.equals("Submitted") || FormDefinitionFragment.master_status.equalsIgnoreCase("InReview"))) {
            displayActionBarTitle(FormDefinitionFragment.master_status);
            MainActivity.getMainActivityInstance().setFormStatus(FormDefinitionFragment.master_status);
            tmpStatus = FormDefinitionFragment.master_status;
            if (LocalizationHelper.getLabelDisplayValue(tmpStatus) != null) {
                tmpStatus = LocalizationHelper.getLabelDisplayValue(tmpStatus);
            }
            MainActivity.getMainActivityInstance().setFormStatusName(tmpStatus);
            inspectionForm.setInspectionStatus(FormDefinitionFragment.master_status);
            FormDefinitionFragment.master_status = "";
            showOrHideSubmitButton();
            isEdited = false;
            displaySectionGroups();
        } else {
            // Otherwise only the title is redrawn from the stored status name, and master_status
            // is left untouched.
            displayActionBarTitle(MainActivity.getMainActivityInstance().getFormStatusName());
        }
    }

    @Override
    public InspectionInfoFragment getInspectionInfoFragment() {
        return new AgcoInspectionInfoFragment();
    }

    @Override
    public void showHeader(String status, String mast_stat) {
        // The live form's status, when present, overrides the mast_stat argument.
        if (MainActivity.getMainActivityInstance().getInspectionForm() != null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus() != null) {
            mast_stat = MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus();
        }
        // Pending in any case is shown as Submitted; mast_stat must be non-null here.
        if (mast_stat.toLowerCase().equals("pending")) {
            mast_stat = "Submitted";
        }
        // A title is set only when a form with an inspection code is loaded: the code, a space,
        // then the first match of catalog display value, bundled DRAFT label, literal
        // Submitted-InReview for InReview, or the raw status. Example: code X1 with status
        // "pending" and no catalog entry gives "X1 Submitted".
        if (MainActivity.getMainActivityInstance().getInspectionForm() != null && MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() != null) {
            if (LocalizationHelper.getCatalogDisplayValue(mast_stat) != null) {
                InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() + " " + LocalizationHelper.getCatalogDisplayValue(mast_stat));
            } else if (mast_stat != null && mast_stat.equals(MainActivity.getInstance().getString(R.string.Label_DRAFT))) {
                InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() + " " + MainActivity.getInstance().getResources().getString(R.string.Label_DRAFT));
            } else if (mast_stat != null && mast_stat.equalsIgnoreCase("InReview")) {
                InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() + " " + "Submitted-InReview");
            } else {
                InspectionFormActivity.getInstance().setActionBarTitle(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionCode() + " " + mast_stat);
            }
        }
    }

    @Override
    public void showOrHideSubmitButton() {
        // The options menu is declared again after the inherited update of the submit control.
        super.showOrHideSubmitButton();
        setHasOptionsMenu(true);
    }

    @Override
    public void navigateToLandingScreen() {
        // Resets to standard navigation, if the support action bar exists, before the landing
        // screen opens in the tab container.
        if (MainActivity.getInstance().getSupportActionBar() != null)
            MainActivity.getInstance().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        AgcoLandingFragment f = new AgcoLandingFragment();
        MainActivity.getMainActivityInstance().navigateToTabFragment(f);
    }

    @Override
    public void gotoOnline() {
        // Online, any stored dialog is dropped and the submit control is re-evaluated; otherwise
        // the submit item and both print items are hidden, so these menu items must already exist.
        if (MainActivity.getMainActivityInstance().connectedToInternet()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            showOrHideSubmitButton();
        } else if (!MainActivity.getMainActivityInstance().connectedToInternet()
                || (NetworkDetector.isCellularNetworkNotificationRequired() && !MainActivity.isDownloadOKWithCellular)) {
            // Offline: hide the submit and print actions
            mSubmitMenu.setVisible(false);
            item_print_pdf.setVisible(false);
            item_print_blank_pdf.setVisible(false);
        }
    }

    @Override
    public void handleSubmitButton() {
        // Flags the coming save reply as a submit, which selects the submit-success path in
        // handleSaveFormDefinitionResult.
        isButtonSubmit = true;
        changeStatus("Pending");
    }

    @Override
    public void setReadyToSyncStatus(MenuItem item) {
        // Ignores the passed item and hides the completed menu entry, which must be non-null.
        MenuItem status = mCompletedMenu;
        status.setVisible(false);
    }

    @Override
    public void handleSaveFormDefinitionResult(boolean result, String response) {
        try {
            com.google.gson.Gson gson = null;
            JSONObject jsonObject = null;

            // A successful reply is a JSON object with meta and items keys; items is read as an
            // array of InspectionForm.
            if (result) {
                Meta meta = null;
                gson = new com.google.gson.Gson();
                jsonObject = new JSONObject(response);
                meta = gson.fromJson(jsonObject.get("meta").toString(), Meta.class);


                InspectionForm[] formMasterArray = null;
                formMasterArray = gson.fromJson(jsonObject.get("items").toString(), InspectionForm[].class);
                if (formMasterArray != null && formMasterArray.length > 0 && formMasterArray[0].getInspectionStatus() != null)
                    formMasterArray[0].getInspectionStatus();

                gson = new com.google.gson.Gson();
                jsonObject = new JSONObject(response);
                formMasterArray = gson.fromJson(jsonObject.get("items").toString(), InspectionForm[].class);
                // The first returned form replaces the main activity's current form; an empty
                // items array throws here and ends in the catch below.
                MainActivity.getMainActivityInstance().setInspectionForm(formMasterArray[0]);
                // The form and its meta are written to the database only when a local copy with
                // the same id already exists.
                if (formMasterArray != null && formMasterArray[0] != null)
                    if (MainActivity.getMainActivityInstance().getForm(formMasterArray[0].getId().toString()) != null) {
                        MainActivity.getMainActivityInstance().saveFormToDB(formMasterArray, true);
                        meta = gson.fromJson(jsonObject.get("meta").toString(), Meta.class);
                        if (meta != null && formMasterArray[0].getId() != null)
                            MainActivity.getMainActivityInstance().saveMetaToDB(meta, formMasterArray[0].getId().toString());
                    }

                inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
                // Proceeds for a plain save, or for a submit whose returned status differs from
                // the status held by the main activity; a submit whose status came back unchanged
                // gets the submit-failed dialog instead.
                if (!(MainActivity.getMainActivityInstance().getInspectionForm().getInspectionStatus().equals(MainActivity.getMainActivityInstance().getFormStatus())) || !isButtonSubmit) {
                    MainActivity.getMainActivityInstance().setFormStatus(formMasterArray[0].getInspectionStatus());
                    String status = formMasterArray[0].getInspectionStatus();
                    // The server's status name is used unless it is null or the literal string
                    // "null"; otherwise the raw status is used, localized when a label exists.
                    if (formMasterArray[0].getInspectionStatusName() != null && !(formMasterArray[0].getInspectionStatusName().equals("null"))) {
                        MainActivity.getMainActivityInstance().setFormStatusName(formMasterArray[0].getInspectionStatusName());
                    } else {
                        if (LocalizationHelper.getLabelDisplayValue(status) != null)
                            status = LocalizationHelper.getLabelDisplayValue(status);
                        MainActivity.getMainActivityInstance().setFormStatusName(status);
                    }

                    // master_status receives the status name, not the status code, for the next
                    // updateFormDefFragmentStatus.
                    FormDefinitionFragment.master_status = formMasterArray[0].getInspectionStatusName();
                    mast_stat = formMasterArray[0].getInspectionStatus();
                    displayActionBarTitle(formMasterArray[0].getInspectionStatus());
                    showOrHideSubmitButton();
                    displaySectionGroups();

                    // Submit path: clears the flag, marks the form unedited and a new form as
                    // created, resets the more-options spinner to its first entry, toasts success
                    // and removes the local copy from the database.
                    if (isButtonSubmit) {
                        isButtonSubmit = false;
                        displayActionBarTitle(formMasterArray[0].getInspectionStatus());

                        isEdited = false;
                        NewInspectionFormFragment.isNewFormCreated = true;
                        moreOptionSpinner.setSelection(0);

                        if (LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)) != null)
                            MizeUtil.showToast(MainActivity.getInstance(), LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Submit_Success)));
                        else
                            MizeUtil.showToast(MainActivity.getInstance(), getResources().getString(R.string.submitted_success));


                        MainActivity.getMainActivityInstance().deleteFormFromDB(formMasterArray[0].getId().toString());


                    } else {
                        // Plain save: clears the static edit flag and shows the save confirmation.
                        ExpandableListFragment.isEdited = false;
                        showSuccessAlert();
                    }
                } else {
                    // The localized failure message is added only when it is non-null and
                    // non-empty; otherwise the dialog carries just the bundled text.
                    if (LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed)) != null && !LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed)).equals(""))
                        MizeUtil.showDialog(MainActivity.getInstance(), getResources()
                                .getString(R.string.submit_failed), LocalizationHelper.getLabelDisplayValue(getResources().getString(R.string.Msg_Submit_Failed)));
                    else
                        MizeUtil.showDialog(MainActivity.getInstance(), getResources()
                                .getString(R.string.submit_failed));
                }
            } else {
                // Failed reply: meta is still parsed for its messages, the submit flag is cleared,
                // and the form falls back to the status held by the main activity.
                Meta meta = null;
                gson = new com.google.gson.Gson();
                jsonObject = new JSONObject(response);
                meta = gson.fromJson(jsonObject.get("meta").toString(), Meta.class);
                isButtonSubmit = false;
                inspectionForm.setInspectionStatus(MainActivity.getMainActivityInstance().getFormStatus());
                mast_stat = MainActivity.getMainActivityInstance().getFormStatus();
                {
                    // Each cached form whose first entry has the same id (compared as strings,
                    // ignoring case) gets that status back and is saved again.
                    ArrayList<InspectionForm[]> forms = MainActivity.getMainActivityInstance().getForms();

                    if (forms != null && forms.size() > 0) {
                        for (int count = 0; count < forms.size(); count++) {
                            if (forms.get(count)[0].getId() != null && inspectionForm.getId() != null && (forms.get(count)[0].getId().toString().equalsIgnoreCase(inspectionForm.getId().toString()))) {
                                forms.get(count)[0].setInspectionStatus(MainActivity.getMainActivityInstance().getFormStatus());
                                MainActivity.getMainActivityInstance().saveFormToDB(forms.get(count), true);
                            }
                        }
                    }
                }
                // Shows the server's error messages built from meta and the raw response.
                showAppMsgError(meta, response);

            }
        } catch (Exception e) {
            // Any parse or lookup failure, including a missing meta or items key, is only printed
            // to standard output, with no message to the user.
            System.out.println("Exception in handle save and submit: " + e.getMessage());
        }
    }

    @Override
    public void handleDeviceBlockForSave(Meta meta, String strMsg) {
        // strMsg is parsed as Meta JSON; a syntax error leaves meta1 null, so nothing is shown.
        Meta meta1 = null;
        try {
            Gson gson = new Gson();
            meta1 = gson.fromJson(strMsg, Meta.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (meta1 != null) {
            if (meta1.getAppMessages() != null && meta1.getAppMessages().size() > 0) {
                if (meta1.getAppMessages().get(0).getShortDesc() != null) {
                    // Only the first app message counts: code DEVICE_BLOCKED opens the try-again
                    // alert, and any other code gets a plain dialog with its short description;
                    // getCode must be non-null here.
                    if (meta1.getAppMessages().get(0).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
                        showTryAgainDialog(MainActivity.getInstance(), meta1);
                    } else
                        MizeUtil.showDialog(MainActivity.getInstance(), meta1.getAppMessages().get(0).getShortDesc());
                }
            }
        }
    }

    /**
     * Does nothing unless the activity, meta and a first app message with a short description all
     * exist. Title, message and OK text each come from localization, falling back to bundled
     * strings.
     */
    public void showTryAgainDialog(final AppCompatActivity activity, Meta meta) {

        if (activity != null && meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
            if (meta.getAppMessages().get(0).getShortDesc() != null) {
                String title = activity.getResources().getString(R.string.deactivation_title);
                if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Title)) != null) {
                    title = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Title));
                }

                String message = activity.getResources().getString(R.string.deactivation_msg);
                if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Msg)) != null) {
                    message = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_Device_Blocked_Msg));
                }

                String ok_text = activity.getResources().getString(R.string.Label_OK);
                if (LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_OK)) != null) {
                    ok_text = LocalizationHelper.getLabelDisplayValue(activity.getResources().getString(R.string.Label_OK));
                }

                // The first message's short description goes on a new line after the block
                // message; for example, message M and description D give "M\nD".
                message = message + "\n" + meta.getAppMessages().get(0).getShortDesc();

                CommonUtilities.getInstance().showDeviceBlockAlert(MainActivity.getInstance(), message, title, message, ok_text);
            }
        }
    }
}
