/*
 * Runs saving, submitting, status changes, copying and deleting of product registrations for the
 * registration screens, through one eagerly created shared instance. Saving and submitting first
 * check mandatory fields and add any pending comment. They then serialize either the registration
 * itself or, in related-registration modes, the main registration held statically by
 * RegistrationNewRelatedHomeFragment, and post it on the shared thread pool. Each callback stores
 * the first item of a successful reply in ProductRegistrationDetails, may write a recents entry,
 * shows a dialog and refreshes the current fragment. A refused submit writes a fallback status
 * back and removes a related entry the attempt appended. State is shared through static flags in
 * RegistrationConstants, the static pending comment, FieldErrorDetails and the registered field
 * TextViews.
 */
package com.selvimex.registration.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.common.EntityAddress;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductRegistrationRelation;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.registration.R;
import com.selvimex.registration.activity.RegistrationCopyActivity;
import com.selvimex.registration.activity.RegistrationNewActivity;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.asynctaskpost.RegistrationPolicyCalculateAsyncTaskPost;
import com.selvimex.registration.asynctaskpost.RegistrationSaveAsyncTaskPost;
import com.selvimex.registration.asynctaskpost.RegistrationServicePolicyAsyncTaskPost;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.registration.fragment.RegistrationNewRelatedHomeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialogs, async tasks and resource lookups here go through the activity held by
 * RegistrationSpecs, either through getActivityInstance or its activityInstance field. That
 * activity must therefore be set before any method of this class runs. The user session for the
 * default customer is read through getMainActivityInstance instead.
 */
public class RegistrationActionHandler implements RegConstants {
    /**
     * Created when the class loads, and getInstance always returns this same object. The instance
     * fields below are therefore shared by every screen that uses the handler.
     */
    private static RegistrationActionHandler ourInstance = new RegistrationActionHandler();
    /**
     * Comment waiting to be attached to the next registration that is saved or submitted.
     * saveCommentTemporarly creates or updates it, and addComment appends it to the registration's
     * comment list. Both save callbacks set it back to null on success. After a refused save it
     * stays pending for the next attempt.
     */
    public static EntityComment tempProductRegistrationComment;
    /**
     * This is the status the registration had before submitData moved it forward, and the failure
     * path of submitRegistrationForm writes it back. Any other status is kept as it was sent, so
     * the failure path writes that same status back.
     */
    String previousState = null;
    /**
     * Last list of server messages handed over by the saveData callback through setAppMessages.
     * displayServerSideValidations reads it to fill the field TextViews. It starts as an empty
     * list, so displaying before any save writes nothing.
     */
    List<AppMessage> appMessages = new ArrayList<>();
    private boolean isRelatedSave = false;
    /**
     * Maps a server field key to the TextView that shows that field's server error. Screens
     * register it through setServerValidationFieldsTextView. The keys must equal the
     * AppMessage.getFieldKey values, or displayServerSideValidations finds no view for a message.
     */
    private HashMap<String, TextView> serverValidationFieldsTextView = new HashMap<>();
    /**
     * Starts as an empty string rather than null, so getInvoiceBEId returns "" until
     * setInvoiceBEId stores a value.
     */
    private String invoiceBEId = "";

    /**
     * Private, so the object in ourInstance stays the only one.
     */
    private RegistrationActionHandler() {
    }

    /**
     * Callers share state through this one object, including the pending comment, the server
     * messages and the TextView map.
     */
    public static RegistrationActionHandler getInstance() {
        return ourInstance;
    }

    /**
     * Shows one dialog listing the app messages of a JSON-serialized Meta, one short description
     * per line. In the shown code its caller is the getServicePolicyRegistrationObj callback,
     * which passes the reply's meta re-serialized with Gson. Nothing is shown when the JSON parses
     * to null or carries no messages. Malformed JSON is caught here and only logs a stack trace.
     */
    private static void handleFailureData(String jsonStr) {
        try {
            Gson gson = new Gson();
            Meta cartMeta = gson.fromJson(jsonStr, Meta.class);

            String appMessagesStr = "";

            // The loop condition repeats the null checks, so a missing Meta or message list yields
            // an empty string instead of an exception. Messages A and B become A, newline, B,
            // newline, keeping a trailing newline.
            for (int i = 0; cartMeta != null && cartMeta.getAppMessages() != null && i < cartMeta.getAppMessages().size(); i++) {
                appMessagesStr = appMessagesStr + cartMeta.getAppMessages().get(i).getShortDesc() + "\n";
            }

            if (cartMeta != null && cartMeta.getAppMessages() != null && cartMeta.getAppMessages().size() > 0) {

                // Reads the activityInstance field of RegistrationSpecs directly for the dialog,
                // its title resource and its OK button resource.
                CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().activityInstance, null, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_INFO), appMessagesStr, RegistrationSpecs.getInstance().activityInstance.getString(R.string.REGISTRATION_OK));

            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the pending comment, if there is one, to the registration's own comment list,
     * creating that list when it is null. It returns the same object it was given, not a copy.
     * With no pending comment the registration comes back untouched. saveData and submitData call
     * it before serializing, so the comment travels inside the posted JSON.
     */
    public ProductRegistration addComment(ProductRegistration productRegistration) {
        if (getTemporaryComment() != null) {
            List<EntityComment> addNewProductRegistrationCommentList = productRegistration.getComments();
            if (addNewProductRegistrationCommentList == null) {
                addNewProductRegistrationCommentList = new ArrayList<>();
            }
            addNewProductRegistrationCommentList.add(getTemporaryComment());
            productRegistration.setComments(addNewProductRegistrationCommentList);

        }
        return productRegistration;
    }

    public void saveData(final ProductRegistration productRegistration) {
        // The source constant is chosen by the FEATURE_TRIMBLE_CLIENT feature check and is written
        // into the JSON built below.
        if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
            productRegistration.setRegistrationSource(RegistrationConstants.REGISTRATION_SOURCE_TRIMBLE);
        } else {
            productRegistration.setRegistrationSource(RegistrationConstants.REGISTRATION_SOURCE);
        }

        String ProductRegistrationAsJson = "";
        if (productRegistration != null) {
            // Runs the client-side mandatory check, which also stores the same map in
            // FieldErrorDetails. The else branch reads that map back to build its dialog. A
            // non-empty map ends the save before any network call.
            HashMap<String, String> unfilledFields = getUnfilledMandatoryFields(productRegistration);
            Bundle savedRegistrationdata = new Bundle();
            if (unfilledFields.size() == 0) {
                try {

                    /*If new comment is added it is updated in this model class*/
                    ProductRegistration productRegistrationAfterAddingComment = addComment(productRegistration);

                    /*If the customer is logged in, the below function assigns the Customer details into the viewed model before saving*/
                    setDefaultCustomerForCustomerLogin();

                    // Chooses which JSON is sent. In edit mode with either related flag set, or in
                    // a new form opened for a related registration, this registration is merged
                    // into the main registration of RegistrationNewRelatedHomeFragment. The whole
                    // main object is then sent. In every other case only this registration is
                    // serialized.
                    if (RegistrationConstants.IS_IN_EDIT_MODE) {
                        if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
                            // The merge changes the static main object in place. A relation
                            // appended here stays there unless the failure branch of the callback
                            // removes it again.
                            String finalJsonString = setAndGetRelatedRegistrationtoMainObj(new Gson().toJson(productRegistrationAfterAddingComment));
                            ProductRegistrationAsJson = finalJsonString;
                        } else {
                            ProductRegistrationAsJson = new Gson().toJson(productRegistrationAfterAddingComment);
                        }
                    } else if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                        String finalJsonString = setAndGetRelatedRegistrationtoMainObj(new Gson().toJson(productRegistrationAfterAddingComment));
                        ProductRegistrationAsJson = finalJsonString;
                    } else {
                        ProductRegistrationAsJson = new Gson().toJson(productRegistrationAfterAddingComment);
                    }

                    // RegistrationSaveAsyncTaskPost receives the JSON under REGISTRATION_SAVE.
                    // submitRegistrationForm and deleteData use the same key with the same task
                    // class.
                    savedRegistrationdata.putString("REGISTRATION_SAVE", ProductRegistrationAsJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only OnTaskCompleted does any work; the start and progress callbacks are empty.
                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

                    @Override
                    public void OnTaskStarted() {

                    }

                    @Override
                    public void OnTaskInProgress(int count) {

                    }

                    @Override
                    public void OnTaskCompleted(MizeResponse msize) {
                        Gson gson = new Gson();
                        // Server messages are stored and written into the registered field
                        // TextViews before the success or failure branch runs. Per-field errors
                        // are therefore shown in both cases.
                        if (msize != null) {
                            if (msize.getMeta() != null) {
                                if (msize.getMeta().getAppMessages() != null) {
                                    setAppMessages(msize.getMeta().getAppMessages());
                                    displayServerSideValidations();
                                }
                            }
                            // The status is compared with SUCCESS ignoring case, and any other
                            // value takes the failure branch.
                            if (msize.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                // Setting null and then saving null leaves no comment pending, so
                                // the next save appends none until a new one is written.
                                tempProductRegistrationComment = null;
                                saveCommentTemporarly(null);
                                // The reply's item list is serialized back to JSON, and
                                // setProductRegistrationObj stores its first element as the
                                // current registration. The screens refreshed below then show the
                                // server's copy.
                                if (msize.getItems() != null) {
                                    String jsonStr = gson.toJson(msize.getItems());
                                    setProductRegistrationObj(jsonStr);
                                }

                                // A new form that saved is flagged with IS_IT_NEW_FORM true, and
                                // the failure branch sets it back to false. Edit mode leaves the
                                // flag as it is.
                                if (!RegistrationConstants.IS_IN_EDIT_MODE) {
                                    RegistrationConstants.IS_IT_NEW_FORM = true;
                                }
                                // Read after setProductRegistrationObj, so the recents entry uses
                                // the server's registration when items came back. Without items it
                                // is whatever ProductRegistrationDetails already held.
                                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
                                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                // Recorded under ProductRegistrationWQ with the edit action code
                                // and the id turned into text. String concatenation would turn a
                                // null id into the key text null.
                                offlineDataHelper.saveOrUpdateToRecents(RegistrationSpecs.getInstance().getActivityInstance(), productRegistration.getId() + "", "ProductRegistrationWQ", OfflineDataConstants.ACTION_ENUM.ACTION_EDIT.getActionCode(), new Gson().toJson(productRegistration), productRegistration.getCreatedDate(), productRegistration.getUpdatedDate());

                                CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Saved Successfully", "Info", "Saved Successfully", "Ok");
                                // Set only on the success path, right after the pending comment
                                // was cleared.
                                RegistrationConstants.IS_COMMENT_SAVED = true;
                                // Rebuilds the current fragment and then invalidates the options
                                // menu, so both reflect the stored registration.
                                NavigationHandler.getInstance().refreshFragment(RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
                                RegistrationSpecs.getInstance().getActivityInstance().invalidateOptionsMenu();

                            } else {
                                try {

                                    // The whole failure branch sits in a try whose catch is empty.
                                    // An exception anywhere in it ends the branch without any
                                    // further step.
                                    if (!RegistrationConstants.IS_IN_EDIT_MODE) {
                                        RegistrationConstants.IS_IT_NEW_FORM = false;
                                    }

                                    String appMessagesStr = "";
                                    // Short descriptions are joined one per line for the dialog
                                    // below. The null check in the loop condition gives an empty
                                    // message when the server sent no list.
                                    for (int i = 0; msize.getMeta().getAppMessages() != null && i < msize.getMeta().getAppMessages().size(); i++) {
                                        appMessagesStr = appMessagesStr + msize.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                    }

                                    // Removes the relation that
                                    // setAndGetRelatedRegistrationtoMainObj appended for this
                                    // attempt. In related-new mode and for a new related form,
                                    // that relation is the last one in the list. Related edit mode
                                    // replaced an entry instead of appending, so nothing is
                                    // removed. The isEmpty check keeps the removal from reaching
                                    // index -1.
                                    if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE && !RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().isEmpty()) {
                                        RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().remove(RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().size() - 1);
                                    } else if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM && !RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().isEmpty()) {
                                        RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().remove(RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().size() - 1);
                                    }

                                    CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Failed to save : data missing", "Info", appMessagesStr, "Ok");
                                    HashMap<String, String> map = new HashMap<>();
                                    // Builds a map from field key to short description for
                                    // FieldErrorDetails. If the server sends the same key twice,
                                    // the later description overwrites the earlier one.
                                    for (int i = 0; msize.getMeta().getAppMessages() != null && i < msize.getMeta().getAppMessages().size(); i++) {
                                        map.put(msize.getMeta().getAppMessages().get(i).getFieldKey(), msize.getMeta().getAppMessages().get(i).getShortDesc());
                                    }
                                    // Stored beside the client-side field errors that
                                    // getUnfilledMandatoryFields keeps in FieldErrorDetails.
                                    FieldErrorDetails.getInstance().setServerSideValidationMap(map);
                                } catch (Exception e) {
                                }

                            }
                        }
                    }
                };
                // Without a connection the task is not started, and a network message dialog is
                // shown instead.
                if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) {
                    new RegistrationSaveAsyncTaskPost(RegistrationSpecs.getInstance().getActivityInstance(), savedRegistrationdata, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
                } else {
                    CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO),
                            RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_OK));
                }
            } else {

                // FieldErrorDetails holds the map getUnfilledMandatoryFields just produced, so the
                // dialog lists exactly the fields found missing above.
                displayDialog(FieldErrorDetails.getInstance().getFieldError());

            }

        }
    }

    /**
     * Writes each server message into the TextView registered for its field key and makes that
     * view visible. A message is skipped when it is null, when no TextView is registered for its
     * key, or when its view or short description is null. Views are only ever made visible here,
     * never hidden or emptied.
     */
    public void displayServerSideValidations() {
        List<AppMessage> appMessages = getAppMessages();
        // The singleton is this same object, so this is the map given to
        // setServerValidationFieldsTextView.
        HashMap<String, TextView> serverValidationFieldsTextView = RegistrationActionHandler.getInstance().getServerValidationFieldsTextView();
        if (serverValidationFieldsTextView != null && serverValidationFieldsTextView.size() > 0) {
            if (appMessages != null && appMessages.size() > 0) {
                for (AppMessage appMessage : appMessages) {
                    if (appMessage != null && serverValidationFieldsTextView.containsKey(appMessage.getFieldKey())) {
                        TextView textView = serverValidationFieldsTextView.get(appMessage.getFieldKey());
                        if (textView != null && appMessage.getShortDesc() != null) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(appMessage.getShortDesc());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the text Please fill mandatory fields: followed by the map's values joined with
     * commas, ending with a period. Values Serial and Model give Please fill mandatory fields:
     * Serial, Model. The order of the values follows HashMap iteration, not the order in which the
     * checks added them.
     */
    private void displayDialog(HashMap<String, String> unFilledMandatoryFields) {

        // Only the values are listed. The keys, such as productSerial_serialNumber, stay internal.
        List<String> listOfSelectedFields = new ArrayList<String>(unFilledMandatoryFields.values());


        String unfilledMandatoryFiledsAsTest = "Please fill mandatory fields: ";
        String commaConstant = ", ";
        for (int i = 0; i < listOfSelectedFields.size(); i++) {
            if (i == listOfSelectedFields.size() - 1) {
                unfilledMandatoryFiledsAsTest = unfilledMandatoryFiledsAsTest + listOfSelectedFields.get(i) + ".";
            } else {
                unfilledMandatoryFiledsAsTest = unfilledMandatoryFiledsAsTest + listOfSelectedFields.get(i) + commaConstant;
            }

        }

        CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO),
                unfilledMandatoryFiledsAsTest, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_OK));
    }

    /**
     * Checks the required fields and returns a map from field key to the label shown to the user;
     * the map is empty when nothing is missing. When LocalizationHelper yields a display value for
     * a field's label resource, the resource string itself is stored. Otherwise a fixed English
     * message is stored, worded per the FEATURE_TRIMBLE_CLIENT check. A null registration gives an
     * empty map.
     */
    public HashMap<String, String> getUnfilledMandatoryFields(ProductRegistration productRegistration) {
        HashMap<String, String> unFilledMandatoryFields = new HashMap<String, String>();
        if (productRegistration != null) {
            try {
                // The serial counts as missing when the serial object is null or its number is
                // null or empty. It is checked in every mode.
                if (productRegistration.getProductSerial() == null || productRegistration.getProductSerial().getSerialNumber() == null || productRegistration.getProductSerial().getSerialNumber().isEmpty()) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_SERIAL)) != null) {
                        unFilledMandatoryFields.put("productSerial_serialNumber", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_SERIAL));
                    } else {
                        unFilledMandatoryFields.put("productSerial_serialNumber", "Valid product serial required");
                    }
                }
                // The model is also checked in every mode. An exception from any check ends all
                // later checks, and the map keeps only the entries added before it.
                if (productRegistration.getProductSerial().getModel() == null || productRegistration.getProductSerial().getModel().isEmpty()) {
                    if (LocalizationHelper.getInstance().getLabelDisplayValue(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_MODEL)) != null) {
                        unFilledMandatoryFields.put("product_model", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_MODEL));
                    } else {
                        if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                            unFilledMandatoryFields.put("product_model", "Valid part number required");
                        } else{
                            unFilledMandatoryFields.put("product_model", "Valid model required");
                        }
                    }
                }

                if ((productRegistration.getRegistrationType() == null
                        || productRegistration.getRegistrationType().isEmpty())
                        && !((RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) || (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE))) {
                }

                // The purchase location type and code checks are skipped in related-new mode and
                // in related edit within edit mode. The two helpers below hold that mode test.
                if (productRegistration.getInvoiceBETypeCode() == null || (productRegistration.getInvoiceBETypeCode() != null && productRegistration.getInvoiceBETypeCode().isEmpty())) {
                    addInvoiceBETypeCodeFieldError(unFilledMandatoryFields);
                }

                if (productRegistration.getInvoiceBECode() == null || (productRegistration.getInvoiceBECode() != null && productRegistration.getInvoiceBECode().isEmpty())) {
                    addInvoiceBECodeFieldError(unFilledMandatoryFields);
                }

                if ((productRegistration.getPurchaseDate() == null || productRegistration.getPurchaseDate().isEmpty()) && !((RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) || (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE))) {
                }

                // When FEATURE_TRIMBLE_CLIENT is included, the customer checks are skipped
                // entirely.
                if(!AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    if (((productRegistration.getCustomerBETypeCode() == null || productRegistration.getCustomerBETypeCode().isEmpty()) &&
                            (!((RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) || (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE))))) {

                        LocalizationHelper.getInstance().getLabelDisplayValue(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_TYPE));
                    }

                    if ((productRegistration.getCustomerBECode() == null || productRegistration.getCustomerBECode().isEmpty()) && !((RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) || (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE))) {

                        LocalizationHelper.getInstance().getLabelDisplayValue(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_CUST_NUM));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stored even when the map is empty, which replaces field errors left by an earlier check.
        FieldErrorDetails.getInstance().setFieldError(unFilledMandatoryFields);
        return unFilledMandatoryFields;
    }

    /**
     * Adds the purchase location error under invoiceBECode unless related-new mode, or related
     * edit inside edit mode, is active. For example, a plain new form with a blank code gets one
     * entry here, and that entry alone blocks the save.
     */
    private void addInvoiceBECodeFieldError(HashMap<String, String> unFilledMandatoryFields) {
        if (!((RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) || (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE))) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC)) != null) {
                unFilledMandatoryFields.put("invoiceBECode", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC));
            } else {
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    unFilledMandatoryFields.put("invoiceBECode", "valid distribution partner# required");
                } else{
                    unFilledMandatoryFields.put("invoiceBECode", "valid purchase location required");
                }
            }
        }
    }

    /**
     * Follows the same mode rule as addInvoiceBECodeFieldError, for invoiceBETypeCode and the
     * purchase location type label. The fallback wording again depends on the
     * FEATURE_TRIMBLE_CLIENT check.
     */
    private void addInvoiceBETypeCodeFieldError(HashMap<String, String> unFilledMandatoryFields) {
        if (!((RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) || (RegistrationConstants.IS_IN_EDIT_MODE && RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE))) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC_TYPE)) != null) {
                unFilledMandatoryFields.put("invoiceBETypeCode", RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC_TYPE));
            } else {
                if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                    unFilledMandatoryFields.put("invoiceBETypeCode", "valid distribution partner type required");
                } else {
                    unFilledMandatoryFields.put("invoiceBETypeCode", "valid purchase location type required");
                }

            }
        }
    }


    /**
     * Parses one registration from JSON, folds it into the static main registration of
     * RegistrationNewRelatedHomeFragment, and returns the whole main object as JSON. Related-new
     * mode and a new related form append a new relation. Related edit mode replaces each relation
     * whose related id matches as text, ignoring case. Null or empty input, or any exception,
     * returns null. The main object and its related list must already exist.
     */
    public String setAndGetRelatedRegistrationtoMainObj(String jsonString) {
        String finalJsonString = null;
        if (jsonString != null && !jsonString.isEmpty()) {
            try {

                Gson gson = new Gson();
                ProductRegistration pr = gson.fromJson(jsonString, ProductRegistration.class);


                // The flags are tested in this order. If several are set, related-new mode takes
                // precedence over related edit, and both take precedence over the new related
                // form.
                if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
                    ProductRegistrationRelation prr = new ProductRegistrationRelation();
                    prr.setRelatedProductRegistration(pr);

                    RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().add(prr);
                } else if (RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
                    // Every matching entry is replaced, not just the first. When no id matches,
                    // the main object is serialized unchanged.
                    for (int i = 0; i < RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().size(); i++) {
                        if (RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().get(i).getRelatedProductRegistration().getId().toString().equalsIgnoreCase(pr.getId().toString())) {
                            RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().get(i).setRelatedProductRegistration(pr);
                        }
                    }
                } else if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    ProductRegistrationRelation prr = new ProductRegistrationRelation();
                    prr.setRelatedProductRegistration(pr);

                    RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().add(prr);
                }


                // Serialized after the change, so the caller sends the main registration together
                // with its updated related list.
                finalJsonString = gson.toJson(RegistrationNewRelatedHomeFragment.mainProductRegistrationObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return finalJsonString;
    }

    /**
     * Submits a registration for a status change rather than a plain save. It first runs the same
     * source, validation, comment, customer and related-merge steps as saveData. It then moves the
     * status forward and hands the JSON to submitRegistrationForm. Any exception along the way is
     * only logged.
     */
    public void submitData(final ProductRegistration productRegistration) {
        try {

            if (AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                productRegistration.setRegistrationSource(RegistrationConstants.REGISTRATION_SOURCE_TRIMBLE);
            } else {
                productRegistration.setRegistrationSource(RegistrationConstants.REGISTRATION_SOURCE);
            }

            String registrationAsJson = "";
            if (productRegistration != null) {
                HashMap<String, String> unfilledFields = getUnfilledMandatoryFields(productRegistration);
                Bundle productRegistrationSubmitData = new Bundle();
                // A missing mandatory field stops here and shows the same dialog as saveData.
                if (unfilledFields.size() == 0) {

                    /*If new comment is added it is updated in this model class*/
                    ProductRegistration productRegistrationAfterAddingComment = addComment(productRegistration);

                    /*If the customer is logged in, the below function assigns the Customer details into the viewed model before saving*/
                    setDefaultCustomerForCustomerLogin();


                    // In the related modes, the submitted object becomes the merged main
                    // registration parsed back from its JSON. The status step below therefore
                    // works on the main registration. If the merge returned null, Gson yields
                    // null, and the check below skips the submit.
                    if (RegistrationConstants.IS_IN_EDIT_MODE) {
                        if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
                            String finalJsonString = setAndGetRelatedRegistrationtoMainObj(new Gson().toJson(productRegistrationAfterAddingComment));
                            productRegistrationAfterAddingComment = new Gson().fromJson(finalJsonString, ProductRegistration.class);
                        }
                    } else if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                        String finalJsonString = setAndGetRelatedRegistrationtoMainObj(new Gson().toJson(productRegistrationAfterAddingComment));
                        productRegistrationAfterAddingComment = new Gson().fromJson(finalJsonString, ProductRegistration.class);

                    }
                    if (productRegistrationAfterAddingComment != null) {


                        previousState = productRegistrationAfterAddingComment.getStatusCode();
                        // Status names are compared ignoring case. Example: draft becomes
                        // Registered with Draft remembered, and outside edit mode IS_IT_NEW_FORM
                        // becomes true. If the server refuses, changeStatusInFailureCase sets that
                        // flag back to false. NeedInfo becomes Pending, and Stolen or Replaced
                        // become Registered.
                        if (productRegistrationAfterAddingComment.getStatusCode().equalsIgnoreCase("Draft")) {
                            productRegistrationAfterAddingComment.setStatusCode("Registered");
                            previousState = "Draft";
                            if (!RegistrationConstants.IS_IN_EDIT_MODE) {
                                RegistrationConstants.IS_IT_NEW_FORM = true;
                            }

                        } else if (productRegistrationAfterAddingComment.getStatusCode().equalsIgnoreCase("NeedInfo")) {
                            productRegistrationAfterAddingComment.setStatusCode("Pending");
                            previousState = "NeedInfo";
                        } else if (productRegistrationAfterAddingComment.getStatusCode().equalsIgnoreCase("Stolen")) {
                            productRegistrationAfterAddingComment.setStatusCode("Registered");
                            previousState = "Stolen";
                        } else if (productRegistrationAfterAddingComment.getStatusCode().equalsIgnoreCase("Replaced")) {
                            productRegistrationAfterAddingComment.setStatusCode("Registered");
                            previousState = "Replaced";
                        }


                        registrationAsJson = new Gson().toJson(productRegistrationAfterAddingComment);
                        productRegistrationSubmitData.putString("REGISTRATION_SAVE", registrationAsJson);

                        // The JSON passes through CommonUtilities.getSupportedJson before posting,
                        // and it already carries the new status.
                        submitRegistrationForm(CommonUtilities.getInstance().getSupportedJson(registrationAsJson), previousState);
                    }
                } else {

                    displayDialog(FieldErrorDetails.getInstance().getFieldError());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Each of these four wrappers only opens the confirmation dialog with its action label.
     * confirmAndPerformAction compares that label with the same string resources to pick the
     * dialog message and the status change.
     */
    public void changeStatusToStolen(ProductRegistration productRegistration) {

        confirmAndPerformAction(productRegistration, RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_STOLEN));
    }

    public void changeStatusToReplace(ProductRegistration productRegistration) {

        confirmAndPerformAction(productRegistration, RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_REPLACE));

    }


    public void changeStatusToTransfer(ProductRegistration productRegistration) {
        confirmAndPerformAction(productRegistration, RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER));

    }

    public void changeStatusToReOpen(ProductRegistration productRegistration) {

        confirmAndPerformAction(productRegistration, RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_REOPEN));
    }

    /**
     * Posts a registration whose status was already changed and handles the reply. On success,
     * status and id are read from the JSON that was sent, not from the reply. On refusal,
     * previousStatus is written back through changeStatusInFailureCase. Its callers are submitData
     * and the Yes handler for stolen, replaced and reopen.
     */
    private void submitRegistrationForm(String strJson, String previousStatus) {
        Bundle savedRegistrationdata = new Bundle();
        savedRegistrationdata.putString("REGISTRATION_SAVE", strJson);
        // A final copy of the sent JSON, so the anonymous callback can still read it after this
        // method returns.
        final String jsonStr = strJson;

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int count) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse msize) {
                Gson gson = new Gson();
                if (msize != null) {
                    if (msize.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        // A successful reply drops the pending comment, as in saveData, because
                        // the comment went out with this request.
                        tempProductRegistrationComment = null;
                        saveCommentTemporarly(null);
                        if (msize.getItems() != null) {
                            String jsonStr = gson.toJson(msize.getItems());
                            setProductRegistrationObj(jsonStr);
                        }

                        // jsonStr here is the outer final copy of the sent JSON. The variable of
                        // the same name declared inside the if above is out of scope at this
                        // point.
                        ProductRegistration productRegistration = new Gson().fromJson(jsonStr, ProductRegistration.class);
                        // Only the statuses Stolen, Transferred, Replaced and ReOpen, compared
                        // ignoring case, get a recents entry. The status code itself is used as
                        // the action code. Example: a confirmed stolen report sends Stolen and is
                        // recorded under its id. A Draft submitted through submitData goes out as
                        // Registered and is not recorded.
                        if (productRegistration.getStatusCode().equalsIgnoreCase("Stolen") || productRegistration.getStatusCode().equalsIgnoreCase("Transferred") ||
                                productRegistration.getStatusCode().equalsIgnoreCase("Replaced") || productRegistration.getStatusCode().equalsIgnoreCase("ReOpen")) {
                            Long id = productRegistration.getId();

                            // A registration without an id is still recorded, with an empty key.
                            if (id != null) {
                                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                offlineDataHelper.saveOrUpdateToRecents(RegistrationSpecs.getInstance().getActivityInstance(), Long.toString(id), "ProductRegistrationWQ", productRegistration.getStatusCode(), jsonStr, productRegistration.getCreatedDate(), productRegistration.getUpdatedDate());
                            } else {
                                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                offlineDataHelper.saveOrUpdateToRecents(RegistrationSpecs.getInstance().getActivityInstance(), "", "ProductRegistrationWQ", productRegistration.getStatusCode(), jsonStr, productRegistration.getCreatedDate(), productRegistration.getUpdatedDate());
                            }
                        }
                        CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Saved Successfully", "Info", "Saved Successfully", "Ok");
                        NavigationHandler.getInstance().refreshFragment(RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
                        RegistrationSpecs.getInstance().getActivityInstance().invalidateOptionsMenu();

                    } else {

                        // Joins the short descriptions one per line for the dialog. The previous
                        // status is then restored before the per-field map is stored.
                        String appMessagesStr = "";
                        for (int i = 0; i < msize.getMeta().getAppMessages().size(); i++) {
                            appMessagesStr = appMessagesStr + msize.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                        }
                        CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Failed to save : data missing", "Info", appMessagesStr, "Ok");
                        // Puts the previous status back on the stored or main registration and
                        // removes any related entry this attempt appended. A retry then starts
                        // from the state that existed before the submit.
                        changeStatusInFailureCase(previousStatus);

                        // Field key to short description; a repeated key keeps its last
                        // description.
                        HashMap<String, String> map = new HashMap<>();
                        for (int i = 0; i < msize.getMeta().getAppMessages().size(); i++) {
                            map.put(msize.getMeta().getAppMessages().get(i).getFieldKey(), msize.getMeta().getAppMessages().get(i).getShortDesc());
                        }
                        FieldErrorDetails.getInstance().setServerSideValidationMap(map);
                    }
                }
            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) {
            new RegistrationSaveAsyncTaskPost(RegistrationSpecs.getInstance().getActivityInstance(), savedRegistrationdata, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO),
                    RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_OK));
        }
    }

    /**
     * Posts the given JSON under REG_POLICY_CALCULATE to the policy calculation task. On success
     * with items, the first item becomes the current registration, with no dialog or refresh. Any
     * other status shows the joined messages, and without a connection a network message is shown.
     */
    public void getRegistrationPolicyCalculate(String strJson) {
        Bundle savedRegistrationdata = new Bundle();
        savedRegistrationdata.putString("REG_POLICY_CALCULATE", strJson);

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int count) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse msize) {
                Gson gson = new Gson();
                if (msize != null) {
                    if (msize.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (msize.getItems() != null) {
                            String jsonStr = gson.toJson(msize.getItems());
                            setProductRegistrationObj(jsonStr);
                        }
                    } else {

                        String appMessagesStr = "";
                        for (int i = 0; i < msize.getMeta().getAppMessages().size(); i++) {
                            appMessagesStr = appMessagesStr + msize.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                        }
                        CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Failed to getRegistrationPolicy : ", "Info", appMessagesStr, "Ok");

                    }
                }
            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) {
            new RegistrationPolicyCalculateAsyncTaskPost(RegistrationSpecs.getInstance().getActivityInstance(), savedRegistrationdata, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO),
                    RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_OK));
        }
    }

    /**
     * Sends the transfer to the server. The current registration from ProductRegistrationDetails
     * is serialized, encoded, and posted under registrationObj. A success with items stores the
     * first item, shows the transfer message and refreshes the fragment. A success without items
     * changes nothing visible, and any other status is reported through handleFailureData.
     */
    private void getServicePolicyRegistrationObj() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int count) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse msize) {
                if (msize != null && msize.getMeta() != null) {
                    Gson gson = new Gson();
                    if (msize.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (msize.getItems() != null) {
                            String jsonStr = gson.toJson(msize.getItems());
                            setProductRegistrationObj(jsonStr);
                            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO),
                                    RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_TRANSFER_MESSAGE), RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_OK));
                            NavigationHandler.getInstance().refreshFragment(RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), RegistrationSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction(), NavigationHandler.getInstance().getCurrentFragment());
                        }
                    } else {

                        // The reply's meta is serialized again so that handleFailureData can parse
                        // it as Meta and list its messages.
                        handleFailureData(gson.toJson(msize.getMeta()));
                    }
                }
            }

        };
        // Read when the method is called. The id, Draft status and Transferred type set by the Yes
        // handler appear in this JSON only when that handler's registration is the same object
        // ProductRegistrationDetails holds.
        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
        String JsonStr = new Gson().toJson(productRegistration);
        // Passed through CommonUtilities.getEncodedJson, whereas submitRegistrationForm's JSON
        // goes through getSupportedJson.
        String NewJSONStringAfterEncoding = CommonUtilities.getInstance().getEncodedJson(JsonStr);

        Bundle bundle = new Bundle();
        bundle.putString("registrationObj", NewJSONStringAfterEncoding);

        if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) {
            new RegistrationServicePolicyAsyncTaskPost(RegistrationSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO),
                    RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_OK));
        }

    }

    /**
     * Expects a JSON array, such as a serialized item list from a reply, and stores its first
     * element as the current registration in ProductRegistrationDetails. Any further elements are
     * ignored. An empty array, a non-array or unparsable text throws inside the try, and the
     * stored registration is left unchanged.
     */
    private void setProductRegistrationObj(String JsonString) {
        if (JsonString != null) {
            try {
                JSONArray item = new JSONArray(JsonString);
                JSONObject jsonObj = item.getJSONObject(0);
                if (jsonObj != null) {
                    ProductRegistration productRegistration = new Gson().fromJson(jsonObj.toString(), ProductRegistration.class);
                    ProductRegistrationDetails.getInstance().setProductRegistration(productRegistration);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restores a status after a refused submit. The target is the main registration of the related
     * home fragment when any related flag is set, and otherwise the stored current registration.
     * The status is written only when one is already present. Example: a refused Draft submit
     * outside edit mode puts Draft back and resets IS_IT_NEW_FORM to false.
     */
    private void changeStatusInFailureCase(String status) {

        try {
            ProductRegistration productRegistration = null;
            if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE || RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM || RegistrationConstants.IS_RELATED_EDIT_EDIT_MODE) {
                productRegistration = RegistrationNewRelatedHomeFragment.mainProductRegistrationObj;
            } else {
                productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
            }


            if (productRegistration != null) {
                if (productRegistration.getStatusCode() != null) {
                    productRegistration.setStatusCode(status);
                    if (status.equalsIgnoreCase("Draft") && !RegistrationConstants.IS_IN_EDIT_MODE) {
                        RegistrationConstants.IS_IT_NEW_FORM = false;
                    }
                }

                // Removes the last relation, which setAndGetRelatedRegistrationtoMainObj appended
                // for this attempt. Related edit mode replaced an entry instead, so it removes
                // nothing.
                if (RegistrationConstants.IS_RELATED_EDIT_NEW_MODE) {
                    RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().remove(RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().size() - 1);
                } else if (RegistrationConstants.IS_IT_NEW_FORM_RELATED_NEW_FORM) {
                    RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().remove(RegistrationNewRelatedHomeFragment.mainProductRegistrationObj.getRelatedRegistration().size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the text as the pending comment, reusing the existing EntityComment when there is
     * one, and marks it External each time. A null text changes nothing, so calling this with null
     * does not by itself clear a pending comment.
     */
    public void saveCommentTemporarly(String comments) {
        if (comments != null) {
            if (tempProductRegistrationComment != null) {
                tempProductRegistrationComment.setComments(comments);
                tempProductRegistrationComment.setCommentType("External");
            } else {
                tempProductRegistrationComment = new EntityComment();
                tempProductRegistrationComment.setComments(comments);
                tempProductRegistrationComment.setCommentType("External");
            }
        }
    }

    /**
     * Returns the shared static pending comment, or null when none is waiting.
     */
    public EntityComment getTemporaryComment() {
        return tempProductRegistrationComment;
    }


    /**
     * Fetches the registration by number. Once the details arrive, it closes an open view screen
     * and starts RegistrationNewActivity with the page given under Edit_page_Number.
     * RegistrationConstants.IS_IN_EDIT_MODE is left as it is here.
     */
    public void openInEditMode(String productRegistrationNumber, final int page_edit) {

        ProductRegistrationDetailsListener productRegistrationDetailsListener = new ProductRegistrationDetailsListener() {
            @Override
            public void onProductRegistrationDetailsReceived() {

                // The view screen is finished only if an instance exists, and IS_IN_VIEW_MODE is
                // cleared only in that case.
                if (RegistrationViewActivity.getInstance() != null) {
                    RegistrationViewActivity.getInstance().finish();
                    RegistrationConstants.IS_IN_VIEW_MODE = false;
                }
                Intent intent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationNewActivity.class);
                intent.putExtra("Edit_page_Number", page_edit);
                RegistrationSpecs.getInstance().getActivityInstance().startActivity(intent);

            }
        };
        RegistrationProductRegistrationDetails.getProductRegistrationDetails(productRegistrationNumber, RegistrationSpecs.getInstance().getActivityInstance(), productRegistrationDetailsListener);
    }

    /**
     * Fetches the registration by number and then asks for confirmation to mark it stolen. Nothing
     * happens when no registration is stored after the fetch. getAndchangeStatusReplace below does
     * the same for replacement.
     */
    public void getAndchangeStatusStolen(String productRegistrationNumber) {

        ProductRegistrationDetailsListener productRegistrationDetailsListener = new ProductRegistrationDetailsListener() {
            @Override
            public void onProductRegistrationDetailsReceived() {
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

                if (productRegistration != null) {
                    changeStatusToStolen(productRegistration);
                }

            }
        };
        RegistrationProductRegistrationDetails.getProductRegistrationDetails(productRegistrationNumber, RegistrationSpecs.getInstance().getActivityInstance(), productRegistrationDetailsListener);
    }

    public void getAndchangeStatusReplace(String productRegistrationNumber) {

        ProductRegistrationDetailsListener productRegistrationDetailsListener = new ProductRegistrationDetailsListener() {
            @Override
            public void onProductRegistrationDetailsReceived() {
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

                if (productRegistration != null) {
                    changeStatusToReplace(productRegistration);
                }

            }
        };
        RegistrationProductRegistrationDetails.getProductRegistrationDetails(productRegistrationNumber, RegistrationSpecs.getInstance().getActivityInstance(), productRegistrationDetailsListener);
    }

    /**
     * Opens a copy of a registration as a new draft. The registration held before the fetch is
     * kept in RegistrationConstants.tempProductRegistration. After the fetch, the source's id and
     * status are recorded in RegistrationConstants, and a recents entry with the copy action is
     * written from the untouched registration. Only then are the identity and per-record fields
     * cleared for the copy screen.
     */
    public void openInCopyMode(String productRegistrationNumber) {
        RegistrationConstants.tempProductRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

        ProductRegistrationDetailsListener productRegistrationDetailsListener = new ProductRegistrationDetailsListener() {
            @Override
            public void onProductRegistrationDetailsReceived() {
                ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

                if (productRegistration != null) {
                    RegistrationConstants.REGISTRATION_COPY_MODE_ID = productRegistration.getId();
                    RegistrationConstants.REGISTRATION_COPY_MODE_STATUS = productRegistration.getStatusCode();
                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                    // Must run before the fields below are cleared, because the entry needs the
                    // source's id, dates and full JSON.
                    offlineDataHelper.saveOrUpdateToRecents(RegistrationSpecs.getInstance().getActivityInstance(), productRegistration.getId() + "", "ProductRegistrationWQ", OfflineDataConstants.ACTION_ENUM.ACTION_COPY.getActionCode(), new Gson().toJson(productRegistration), productRegistration.getCreatedDate(), productRegistration.getUpdatedDate());

                    // Clears the id, dates, attachments, comments, related registrations and the
                    // nested address and contact ids. Entitlements are cleared only when
                    // FEATURE_TRIMBLE_CLIENT is included. Every other field stays on the object
                    // for the copy screen.
                    productRegistration.setStatusCode("Draft");
                    productRegistration.setId(null);
                    productRegistration.setCreatedDate(null);
                    productRegistration.setUpdatedDate(null);
                    productRegistration.setAttachments(null);
                    productRegistration.setComments(null);
                    if (productRegistration.getCustomerAddress() != null) {
                        if (productRegistration.getCustomerAddress().getId() != null) {
                            productRegistration.getCustomerAddress().setId(null);
                        }
                    }
                    productRegistration.setRelatedRegistration(null);
                    if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                        productRegistration.setEntitlements(null);
                    }
                    if (productRegistration.getInvoiceBEContact() != null) {
                        if (productRegistration.getInvoiceBEContact().getId() != null) {
                            productRegistration.getInvoiceBEContact().setId(null);
                        }
                    }
                }
                // These flags are set and the copy activity is started even when no registration
                // was stored.
                RegistrationConstants.IS_IN_COPY_MODE = true;
                RegistrationConstants.IS_IN_EDIT_MODE = false;
                Intent newRegistrationActivityIntent = new Intent(RegistrationSpecs.getInstance().getActivityInstance(), RegistrationCopyActivity.class);
                RegistrationSpecs.getInstance().getActivityInstance().startActivity(newRegistrationActivityIntent);

            }
        };
        RegistrationProductRegistrationDetails.getProductRegistrationDetails(productRegistrationNumber, RegistrationSpecs.getInstance().getActivityInstance(), productRegistrationDetailsListener);
    }

    /**
     * Shows a Yes/Cancel dialog whose message depends on the action label, and applies that action
     * on Yes. The label is compared, ignoring case, with the stolen, replace, transfer and reopen
     * resources. A label that matches none gets no message, and Yes then only dismisses the dialog
     * and sets the source. Stolen, replace and reopen submit with Registered as the fallback
     * status.
     */
    public void confirmAndPerformAction(final ProductRegistration productRegistration, final String selectedLabelStr) {

        final AlertDialog alertDialog = new AlertDialog.Builder(RegistrationSpecs.getInstance().getActivityInstance()).create();

        String yesLabel = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_YES);
        String cancelLabel = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CANCEL);
        alertDialog.setTitle(RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO));

        // Back presses and outside taps cannot close the dialog; only its two buttons do.
        alertDialog.setCancelable(false);


        if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER))) {
            alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CONFIRM_TRANSFER));

        }

        if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_REPLACE))) {

            alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CONFIRM_REPLACE));
        }
        if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_STOLEN))) {
            alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CONFIRM_STOLEN));
        }

        if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_REOPEN))) {
            alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CONFIRM_REOPEN));
        }

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yesLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Uses the standard source constant here, without the feature check that saveData
                // and submitData make.
                productRegistration.setRegistrationSource(RegistrationConstants.REGISTRATION_SOURCE);
                if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_STOLEN))) {
                    if (productRegistration != null) {
                        if (productRegistration != null) {
                            if (productRegistration.getStatusCode() != null) {
                                // The change is sent only when a status is already present, so a
                                // registration with a null status submits nothing. If the server
                                // refuses, changeStatusInFailureCase writes Registered back.
                                productRegistration.setStatusCode("Stolen");
                                String stolenJStr = new Gson().toJson(productRegistration);

                                if (stolenJStr != null) {
                                    submitRegistrationForm(stolenJStr, "Registered");
                                }
                            }
                        }

                    }
                }

                if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_REPLACE))) {
                    if (productRegistration != null) {
                        if (productRegistration != null) {
                            if (productRegistration.getStatusCode() != null) {
                                // Sent as Replaced, with the same Registered fallback as the
                                // stolen branch.
                                productRegistration.setStatusCode("Replaced");
                                String replacedJStr = new Gson().toJson(productRegistration);

                                if (replacedJStr != null) {
                                    submitRegistrationForm(replacedJStr, "Registered");
                                }
                            }
                        }

                    }

                }

                // Transfer does not post the registration directly. It turns the registration into
                // a Draft of type Transferred with no id, and drops its related registrations when
                // coming from edit mode. It then leaves edit mode, sets IS_IT_TRANSFERRED, and
                // lets getServicePolicyRegistrationObj send the stored registration.
                if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_TRANSFER))) {
                    if (productRegistration != null) {
                        productRegistration.setId(null);
                        productRegistration.setStatusCode("Draft");
                        productRegistration.setRegistrationType("Transferred");
                        if (RegistrationConstants.IS_IN_EDIT_MODE) {
                            productRegistration.setRelatedRegistration(null);
                        }
                        RegistrationConstants.IS_IN_EDIT_MODE = false;
                        RegistrationConstants.IS_IT_TRANSFERRED = true;

                        getServicePolicyRegistrationObj();
                    }


                }

                if (selectedLabelStr.equalsIgnoreCase(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_LABEL_REOPEN))) {
                    if (productRegistration != null) {
                        if (productRegistration != null) {
                            if (productRegistration.getStatusCode() != null) {
                                // Reopen sends Pending, and Registered is the status restored on
                                // failure.
                                productRegistration.setStatusCode("Pending");
                                String stolenJStr = new Gson().toJson(productRegistration);

                                if (stolenJStr != null) {
                                    submitRegistrationForm(stolenJStr, "Registered");
                                }
                            }
                        }
                    }

                }
            }

        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });


        // Showing Alert Message
        alertDialog.show();

    }


    /**
     * Asks for confirmation, then fetches the registration by number, marks it Deleted, and hands
     * its JSON to deleteData. The fetch happens only after Yes, so Cancel makes no request.
     */
    public void confirmDelete(final String productRegistrationNumber) {
        final AlertDialog alertDialog = new AlertDialog.Builder(RegistrationSpecs.getInstance().getActivityInstance()).create();

        String yesLabel = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_YES);
        String cancelLabel = RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CANCEL);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(RegistrationSpecs.getInstance().getActivityInstance().getResources().getString(R.string.REGISTRATION_CONFIRM_DEL_MSG));


        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yesLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();


                ProductRegistrationDetailsListener productRegistrationDetailsListener = new ProductRegistrationDetailsListener() {
                    @Override
                    public void onProductRegistrationDetailsReceived() {
                        ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();

                        if (productRegistration != null) {
                            productRegistration.setStatusCode("Deleted");

                            String jsonStr = new Gson().toJson(productRegistration);
                            deleteData(jsonStr);
                        }

                    }
                };
                RegistrationProductRegistrationDetails.getProductRegistrationDetails(productRegistrationNumber, RegistrationSpecs.getInstance().getActivityInstance(), productRegistrationDetailsListener);


            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });


        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Posts a registration marked Deleted through the same task and key as a save. A success with
     * items records a delete entry in recents, using the id from the sent JSON. A reply without
     * items shows a fixed failure message only when its status is FAILURE; any other status shows
     * nothing.
     */
    public void deleteData(String jsonStr) {

        Bundle savedRegistrationdata = new Bundle();
        savedRegistrationdata.putString("REGISTRATION_SAVE", jsonStr);
        // Kept so the callback can rebuild the registration it sent, since the reply's items are
        // only logged.
        final String pastJsonStr = jsonStr;
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int count) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse msize) {
                Gson gson = new Gson();
                if (msize != null) {
                    if (msize.getItems() != null) {
                        Log.v("Success Response : ", gson.toJson(msize.getItems()));
                        if (msize.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            ProductRegistration productRegistration = new Gson().fromJson(pastJsonStr, ProductRegistration.class);

                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            // The boxed id is unboxed for Long.toString, so the sent JSON must
                            // contain an id.
                            offlineDataHelper.saveOrUpdateToRecents(RegistrationSpecs.getInstance().getActivityInstance(), Long.toString(productRegistration.getId()), "ProductRegistrationWQ", OfflineDataConstants.ACTION_ENUM.ACTION_DELETE.getActionCode(), pastJsonStr, productRegistration.getCreatedDate(), productRegistration.getUpdatedDate());

                            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Deleted Successfully", "Info", "Deleted Successfully", "Ok");
                        } else {
                            String appMessagesStr = "";
                            for (int i = 0; i < msize.getMeta().getAppMessages().size(); i++) {
                                appMessagesStr = appMessagesStr + msize.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                            }

                            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Failed to delete", "Info", appMessagesStr, "Ok");

                        }
                    } else {
                        // Reached when the reply has no items. The dialog uses fixed text rather
                        // than the server's messages.
                        ResponseMeta responseMeta = msize.getMeta();
                        Log.v("Failure Response : ", gson.toJson(msize.getMeta()));
                        if (responseMeta.getStatus().equalsIgnoreCase("FAILURE")) {

                            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), "Failed to delete", "Info", "Failed to delete", "Ok");

                        }
                    }
                }
            }
        };
        if (ConnectionManager.getInstance().isInternetAvailable(RegistrationSpecs.getInstance().getActivityInstance())) {
            new RegistrationSaveAsyncTaskPost(RegistrationSpecs.getInstance().getActivityInstance(), savedRegistrationdata, asyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } else {
            CommonUtilities.getInstance().showDialog(RegistrationSpecs.getInstance().getActivityInstance(), null, RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_INFO),
                    RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.Label_netWorkMsg), RegistrationSpecs.getInstance().getActivityInstance().getString(R.string.REGISTRATION_OK));
        }
    }

    /**
     * Returns the live map, so registrations added by a caller are seen by
     * displayServerSideValidations.
     */
    public HashMap<String, TextView> getServerValidationFieldsTextView() {
        return serverValidationFieldsTextView;
    }

    /**
     * Replaces the whole map rather than merging, so keys registered before the call are dropped.
     */
    public void setServerValidationFieldsTextView(HashMap<String, TextView> serverValidationFieldsTextView) {
        this.serverValidationFieldsTextView = serverValidationFieldsTextView;
    }

    /**
     * Returns the last messages stored by the saveData callback, or the initial empty list before
     * any reply.
     */
    public List<AppMessage> getAppMessages() {
        return appMessages;
    }

    public void setAppMessages(List<AppMessage> appMessages) {
        this.appMessages = appMessages;
    }

    /**
     * Looks up the display name for an entry code in a catalog read from the local database
     * through CatalogUtils. Only the first catalog item returned is searched, codes match ignoring
     * case, and the first match wins. Example: code abc finds an entry coded ABC and returns its
     * name. The result is null when the catalog is missing, nothing matches, or an exception
     * occurs.
     */
    public String getNameBasedOnCode(String catalogName, String entryCode) {
        String Name = null;
        try {
            List<CatalogEntryCaches> catalogEntryCaches = new ArrayList<>();
            List<CatalogItem> catalogItem = CatalogUtils.getInstance().getCatalogsFromDB(catalogName, RegistrationSpecs.getInstance().getActivityInstance());
            if (catalogItem != null && catalogItem.size() > 0) {
                catalogEntryCaches = catalogItem.get(0).getCatalogEntryCaches();
            }
            if (catalogEntryCaches != null && catalogEntryCaches.size() > 0) {
                for (int i = 0; i < catalogEntryCaches.size(); i++) {
                    if (catalogEntryCaches.get(i) != null && catalogEntryCaches.get(i).getEntryCode() != null && catalogEntryCaches.get(i).getEntryCode().equalsIgnoreCase(entryCode)) {
                        Name = catalogEntryCaches.get(i).getEntryName();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Name;
    }

    /**
     * Formats an address as display text. The three address lines each take a line. City and state
     * are each followed by a comma and a space, and zip, country and email each end a line. Null
     * or blank address parts are left out. Example: address1 A, city C and zip Z give A, newline,
     * C, comma, space, Z, newline. A null address gives an empty string.
     */
    public String getFullAddressAsTxt(EntityAddress billingAddress) {
        StringBuilder stringBuilder = new StringBuilder();

        if (billingAddress != null) {
            try {
                if (billingAddress.getAddress1() != null && billingAddress.getAddress1().toString().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getAddress1() + "\n");
                }

                if (billingAddress.getAddress2() != null && billingAddress.getAddress2().toString().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getAddress2() + "\n");
                }
                if (billingAddress.getAddress3() != null && billingAddress.getAddress3().toString().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getAddress3() + "\n");
                }

                if (billingAddress.getCity() != null && billingAddress.getCity().toString().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getCity() + ", ");
                }

                if (billingAddress.getState() != null && billingAddress.getState().getName() != null && billingAddress.getState().getName().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getState().getName() + ", ");
                }

                if (billingAddress.getZip() != null && billingAddress.getZip().toString().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getZip() + "\n");
                }

                if (billingAddress.getCountry() != null && billingAddress.getCountry().getName() != null && billingAddress.getCountry().getName().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getCountry().getName() + "\n");
                }

                if (billingAddress.getEmail() != null && billingAddress.getEmail().toString().trim().length() > 0) {
                    stringBuilder.append(billingAddress.getEmail() + "\n");
                }

                // Only the first phone is used, appended as type, colon, value, X, extension. Each
                // part is left out only when it is null, so a phone without an extension still
                // ends in the X separator.
                if (billingAddress.getAddressPhones() != null && billingAddress.getAddressPhones().size() > 0 && billingAddress.getAddressPhones().get(0).getPhoneType() != null) {
                    stringBuilder.append(billingAddress.getAddressPhones().get(0).getPhoneType() + ": ");
                }

                if (billingAddress.getAddressPhones() != null && billingAddress.getAddressPhones().size() > 0 && billingAddress.getAddressPhones().get(0).getPhoneValue() != null) {
                    stringBuilder.append(billingAddress.getAddressPhones().get(0).getPhoneValue() + " X ");
                }

                if (billingAddress.getAddressPhones() != null && billingAddress.getAddressPhones().size() > 0 && billingAddress.getAddressPhones().get(0).getPhoneExt() != null) {
                    stringBuilder.append(billingAddress.getAddressPhones().get(0).getPhoneExt());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return stringBuilder.toString();
    }

    public String getInvoiceBEId() {
        return invoiceBEId;
    }

    public void setInvoiceBEId(String invoiceBEId) {
        this.invoiceBEId = invoiceBEId;
    }

    /**
     * Expects a session whose business entity is set, and returns that entity's type code.
     */
    public String getTypeOfCustomer(){
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getActivityInstance());
         return userSessionInfo.getBusinessEntity().getTypeCode();

    }

    /**
     * True only when the type code is Customer, ignoring case; a null code gives false.
     * getTypeOfCustomer runs twice here and reads the session each time.
     */
    public boolean isCustomerLoggedIn() {
        return getTypeOfCustomer()!=null ? getTypeOfCustomer().equalsIgnoreCase("Customer"): false;
    }


    /**
     * Acts only when the REG_HIDE_CUSTMR_SECTN_FOR_CSTMR feature is included and a customer is
     * logged in. It then sets the session's business entity as the customer of the registration
     * held by ProductRegistrationDetails, and sets the default customer sub type when the catalog
     * has one. saveData and submitData call it after addComment and before serializing. The change
     * appears in their JSON only when the stored registration is the object being saved.
     */
    public void setDefaultCustomerForCustomerLogin() {
        if(AccessControlManager.getInstance().isFeatureIncluded(RegistrationSpecs.getInstance().getActivityInstance(), "REG_HIDE_CUSTMR_SECTN_FOR_CSTMR") && RegistrationActionHandler.getInstance().isCustomerLoggedIn()) {
            ProductRegistration productRegistration = ProductRegistrationDetails.getInstance().getProductRegistration();
            // The session is read through the main activity here, while getTypeOfCustomer reads it
            // through the current activity.
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(RegistrationSpecs.getInstance().getMainActivityInstance());
            if(userSessionInfo!=null && userSessionInfo.getBusinessEntity() != null) {
                productRegistration.setCustomer(userSessionInfo.getBusinessEntity());

                // The sub type code is set only when the CustomerSubType catalog marks a default
                // entry. Otherwise the previous code stays.
                CatalogEntryCaches defaultCustomerSubCategory = getDefaultCustomerSubCategory();
                if (defaultCustomerSubCategory != null) {
                    productRegistration.setCustomerBESubTypeCode(defaultCustomerSubCategory.getEntryCode());
                }
            }
        }
    }

    /**
     * Returns the first entry of the first CustomerSubType catalog whose default flag is Y,
     * ignoring case. It returns null when that catalog or such an entry is missing, or when
     * reading fails.
     */
    public CatalogEntryCaches getDefaultCustomerSubCategory(){
        try {
            List<CatalogEntryCaches> listOfCustomerSubType = null;
            List<CatalogItem> customerSubTypeCatalogItem = LocalizationHelper.getInstance().datasource.getCatalogs(RegistrationSpecs.getInstance().getActivityInstance(), "CustomerSubType");
            if (customerSubTypeCatalogItem != null && customerSubTypeCatalogItem.size() != 0) {
                listOfCustomerSubType = customerSubTypeCatalogItem.get(0).getCatalogEntryCaches();
            }

            if (listOfCustomerSubType != null) {
                for (int i = 0; i < listOfCustomerSubType.size(); i++) {
                    CatalogEntryCaches catalogItem = listOfCustomerSubType.get(i);
                    if (catalogItem != null && catalogItem.getIsDefault() != null && catalogItem.getIsDefault().equalsIgnoreCase("Y")) {
                        return catalogItem;
                    }
                }
            }

            return null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
