/*
 * Builds the request lists for the local cache and starts its downloads through the CacheHandler
 * singleton. downloadCompleteAppCache requests properties, catalogs, labels and messages, then
 * eight user-specific sets when a user is logged in, all reporting to a ResultReceiver the caller
 * supplies. initializeLocalData requests only catalogs, labels and messages behind a
 * non-cancelable spinner, and turns the reports into one listener callback once a report carries a
 * zero waitingIntentCount. The three list builders feed both paths: a fixed list of catalog names,
 * and label and message codes read from string resources of two R classes. The class keeps no
 * state of its own; every list is built anew on each call, and the only object both paths share is
 * the CacheHandler instance.
 */
package com.selvimex.agcoadvance.cache;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.iot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and there are no fields, so nothing here needs an instance; the class
 * groups the two download entry points with the builders that supply their arguments.
 */
public class AppDataHolder {



    /**
     * Issues every cache request in one pass and leaves result handling to resultReceiver, which
     * is handed to each request. The method keeps no count of outstanding requests and adds no
     * waiting between calls, so it returns once the last request has been issued. For a logged-in
     * user that makes twelve CacheHandler calls, four shared plus eight user-specific; otherwise
     * only the first four. Each argument list is built just before its call, so the resource reads
     * for labels and messages happen on the calling thread.
     */
    public static void downloadCompleteAppCache(Context context, ResultReceiver resultReceiver){

        // Properties are requested only on this path; initializeLocalData starts with catalogs and
        // never asks for them.
        CacheHandler.getInstance().downloadAppProperties(context,resultReceiver);
        // getCatalogNamesList yields 66 names here, repeats included. The trailing false matches
        // what initializeLocalData passes, so both paths ask for catalogs the same way.
        CacheHandler.getInstance().downloadAppCatalogs(context, getCatalogNamesList(), resultReceiver, false);
        // All 976 getString lookups run before downloadAppLabels is entered. If one of them
        // throws, labels and messages are never requested, while properties and catalogs have
        // already been.
        CacheHandler.getInstance().downloadAppLabels(context, getChannelConnectLabelCodes(context), resultReceiver, false);
        // The same pattern is used for the 103 message codes, which are read from this context's
        // resources just before the call.
        CacheHandler.getInstance().downloadAppMessages(context, getChannelConnectMessageCodes(context), resultReceiver, false);

        // The cast makes an AppCompatActivity context a precondition: any other Context type
        // throws ClassCastException here, after the four requests above have already been issued.
        // The login state is read once and only after the shared requests, so those go out whether
        // or not a user is logged in.
        if (CommonUtilities.getInstance().isLogeedin((AppCompatActivity) context)) {
            // The eight user-specific requests follow in a fixed order, each with the same
            // resultReceiver as the four shared ones, so on this path that receiver gets results
            // from up to twelve requests.
            CacheHandler.getInstance().downloadUserData(context,resultReceiver);
            CacheHandler.getInstance().downloadUserBrands(context,resultReceiver);
            CacheHandler.getInstance().downloadLocale(context,resultReceiver);
            CacheHandler.getInstance().downloadClientMeta(context,resultReceiver);
            CacheHandler.getInstance().downloadDateFormat(context,resultReceiver);
            // Dealer, complaint and cause codes are requested through their own CacheHandler
            // methods. This is separate from the Complaint and Cause catalogs that
            // getCatalogNamesList already sends through downloadAppCatalogs.
            CacheHandler.getInstance().downloadDealerCodes(context,resultReceiver);
            CacheHandler.getInstance().downloadComplaintCodes(context,resultReceiver);
            CacheHandler.getInstance().downloadCauseCodes(context,resultReceiver);
        }
    }



    /**
     * Runs the initial load. It requests catalogs, labels and messages under a spinner and calls
     * listener.OnTaskCompleted(null) once a report carries a zero waitingIntentCount. The context
     * must be able to host a dialog. The call must come from a thread with a Looper, because new
     * Handler() binds to the current thread's Looper and throws without one; onReceiveResult then
     * runs on that same thread. Unlike downloadCompleteAppCache, this path requests no properties
     * or user data and never reads the login state.
     */
    public static void initializeLocalData(Context context, AsyncTaskListener listener) {

        // Declared final so the anonymous receiver below can capture it and later dismiss the same
        // dialog instance that is shown here.
        final ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(context);
        // The localized text comes from the LocalizationCommonMessages singleton; when that
        // returns null, the fixed English message below is used instead.
        String loading_plswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        // Only null triggers the fallback; any non-null value is shown exactly as returned.
        if (loading_plswait_text == null) {
            progressDialog.setMessage("Loading Please wait...");
        } else {
            progressDialog.setMessage(loading_plswait_text);
        }
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is not cancelable, so the back key and outside touches leave it up. The only
        // dismiss in this method sits in the receiver, so the spinner stays until a report with a
        // zero count arrives.
        progressDialog.setCancelable(false);
        // The dialog is shown before any request is issued and before the label and message lists
        // are built, so the spinner covers all of that work.
        progressDialog.show();

        // Because a Handler is passed, ResultReceiver.send posts each result to this thread's
        // queue instead of running onReceiveResult inline. Results are therefore handled one at a
        // time on this thread, and none is handled until the rest of this method has finished.
        ResultReceiver mResultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // ResultReceiver's own onReceiveResult does nothing, so this call does not change
                // the outcome.
                super.onReceiveResult(resultCode, resultData);
                // A null bundle is dropped with no effect, so it can neither complete the task nor
                // close the dialog.
                if (resultData != null) {
                    if (resultData.containsKey("intent_service_result")) {
                        String data = resultData.getString("intent_service_result");
                    }
                    if (resultData.containsKey("REQUEST_NAME")) {
                        String REQUEST_NAME = resultData.getString("REQUEST_NAME");
                    }

                    // all queued downloads have reported back
                    if(resultData.getInt("waitingIntentCount") == 0){
                        // Bundle.getInt returns 0 for a missing key, so a result without
                        // waitingIntentCount also reaches this branch. For example, if reports
                        // arrive with counts 2, 1 and 0, only the third one gets here. The
                        // listener runs before the dismiss, so the spinner is still showing during
                        // the callback. A later report that also reads 0 would call the listener
                        // and dismiss the dialog again.
                        listener.OnTaskCompleted(null);
                        progressDialog.dismiss();
                    }

                }
            }
        };

        // All three requests report through mResultReceiver, so the zero-count check above sees
        // results from each of them. The same false argument is passed as in
        // downloadCompleteAppCache.
        CacheHandler.getInstance().downloadAppCatalogs(context, getCatalogNamesList(), mResultReceiver, false);
        // The 976 label codes are read from resources on this thread before the request is issued,
        // while the spinner is already up.
        CacheHandler.getInstance().downloadAppLabels(context, getChannelConnectLabelCodes(context), mResultReceiver, false);
        // Messages are requested last. After this call the method returns, and the dialog stays up
        // until the receiver dismisses it.
        CacheHandler.getInstance().downloadAppMessages(context, getChannelConnectMessageCodes(context), mResultReceiver, false);

    }

        /**
         * Returns a new ArrayList of 66 catalog names in the order written. Seven names occur
         * twice, so only 59 are distinct: Complaint at indices 0 and 57, Cause at 3 and 58,
         * CustomerSubType at 5 and 49, AddressType at 7 and 50, UsageUOM at 16 and 54, PhoneType
         * at 19 and 51, and UOM_Odometer at 20 and 44. add performs no check, so every repeat is
         * kept. Each call builds a fresh list, so a caller can modify it without affecting later
         * calls or the other download path.
         */
        public static List<String> getCatalogNamesList() {
        // Created with the default capacity; the list grows as the 66 adds run.
        List<String> appCatNames = new ArrayList<>();

        // Names are passed exactly as spelled, including case and underscores, so changing an
        // entry's spelling changes the name requested.
        appCatNames.add("Complaint");
        appCatNames.add("FontIcons");
        appCatNames.add("ReasonForRepair");
        // Cause is listed here at index 3 and again at index 58, right after the second Complaint.
        appCatNames.add("Cause");
        appCatNames.add("CorrectiveAction");
        // CustomerSubType (index 5) and AddressType (index 7) reappear after
        // InspectionFormCustomerType, at indices 49 and 50.
        appCatNames.add("CustomerSubType");
        appCatNames.add("SRCustomerType");
        appCatNames.add("AddressType");
        appCatNames.add("ServiceRequestType");
        appCatNames.add("SRSource");
        appCatNames.add("SRPriority");
        appCatNames.add("SRRequesterType");
        appCatNames.add("TreadComponentCode");
        appCatNames.add("ClaimRequesterType");
        appCatNames.add("PartType");
        appCatNames.add("PartUOM");
        // UsageUOM is at index 16; its repeat sits right after locale, at index 54.
        appCatNames.add("UsageUOM");
        // MAIN_AREA and SUB_AREA are upper case with underscores, unlike most names here; case is
        // part of the name passed on.
        appCatNames.add("MAIN_AREA");
        appCatNames.add("SUB_AREA");
        // PhoneType (index 19) and UOM_Odometer (index 20) both repeat later, at indices 51 and
        // 44.
        appCatNames.add("PhoneType");
        appCatNames.add("UOM_Odometer");
        appCatNames.add("SRStatus");
        appCatNames.add("SRProviderType");
        appCatNames.add("TechnicianFailureCode");
        appCatNames.add("ProductSource");
        appCatNames.add("PartRequestType");
        appCatNames.add("Resolution");
        appCatNames.add("ChargeUOM");
        appCatNames.add("ProductOrigin");
        appCatNames.add("TClaimType");
        appCatNames.add("T_RETURN_REASON");
        appCatNames.add("TShippingMethod");
        appCatNames.add("TFormOfPayment");
        appCatNames.add("TAccCondition");
        appCatNames.add("TCurrency");
        // Analysis, Failure, Reason and Symptom are single-word names; Reason is a separate entry
        // from ReasonForRepair at index 2.
        appCatNames.add("Analysis");
        appCatNames.add("Failure");
        appCatNames.add("Reason");
        appCatNames.add("Symptom");
        appCatNames.add("ProformaInvoiceCountry");
        appCatNames.add("SRUsecase");
        appCatNames.add("SRMachineType");
        // InspectionStatus through InspectionFormCustomerType fill indices 42 to 48, and the
        // repeated UOM_Odometer falls inside this run at index 44.
        appCatNames.add("InspectionStatus");
        appCatNames.add("InspectionOfflineStatus");
        appCatNames.add("UOM_Odometer");
        appCatNames.add("Region");
        appCatNames.add("InspectionType");
        appCatNames.add("InspectionLocationType");
        appCatNames.add("InspectionFormCustomerType");
        appCatNames.add("CustomerSubType");
        appCatNames.add("AddressType");
        appCatNames.add("PhoneType");
        appCatNames.add("ManufactLocation");
        // locale is the only all-lowercase name in the list and is passed as written.
        appCatNames.add("locale");
        appCatNames.add("UsageUOM");
        appCatNames.add("PublicationType");
        appCatNames.add("RepairCertainty");
        // These are the second Complaint and, next, the second Cause, at indices 57 and 58; both
        // names first appear at the top of the list.
        appCatNames.add("Complaint");
        appCatNames.add("Cause");
        appCatNames.add("Severity");
        // Country_PhoneCodes mixes case with an underscore; like every entry, it is passed as
        // written.
        appCatNames.add("Country_PhoneCodes");
        appCatNames.add("UserDateFormat");
        appCatNames.add("Knowledge_Type");
        appCatNames.add("KCLanguages");
        // BrandConnectStatus and BrandConnectStatusColor are separate names; the second one, at
        // index 65, ends the list.
        appCatNames.add("BrandConnectStatus");
        appCatNames.add("BrandConnectStatusColor");
        // The new list is returned directly, and nothing in this class keeps a reference to it.
        return appCatNames;
    }

  /**
   * Returns a new mutable list of 976 label code strings, in insertion order. The codes are the
   * resource values, not the resource ids, so editing a string resource changes the code
   * requested. Resource entries are read from both com.selvimex.iot.R and com.selvimex.agco.R. Several
   * entries appear more than once, and all repeats are kept.
   */
  public static List<String> getChannelConnectLabelCodes(Context context) {
        // Each add below appends, so statement order is list order. No statement is conditional,
        // so the size and order of the result are the same on every call.
        List<String> appLabelCodes = new ArrayList<>();

      // This is index 0. getString resolves against the context's current configuration, so a
      // resource with locale-qualified alternatives yields a different code under a different
      // device locale. The first 26 entries, up to local_label_txt_enter_serial at index 25, all
      // come from the imported R.
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_STRING_RESULTS_FOUND));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_new_ui_info_msg));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_title));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_search_following_srvce_info));
      // local_label_warranty_end is added before local_label_warranty_start, and this is the order
      // passed to downloadAppLabels.
      appLabelCodes.add(context.getResources().getString(R.string.local_label_warranty_end));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_warranty_start));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_built));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_overview));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_active_prd_sup_programs));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_notes));
      // local_label_txt_knowledge_objts here and local_label_txt_knowldge_objts at index 19 are
      // different field names, so both resources are read.
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_knowledge_objts));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_schematics));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_products));
      // The favorite_ entries sit at indices 13 to 18 and 20; local_label_txt_favorite_products is
      // separated from the others by the second knowledge field.
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_favorite_workshop_manuals));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_favorite_op_manualss));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_favorite_schematics));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_favorite_assemble_instructions));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_favorite_fault_trees));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_favorite_service_bulletins));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_knowldge_objts));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_favorite_products));
      // local_label_txt_no_active_prd_sup_programs goes with
      // local_label_txt_active_prd_sup_programs at index 8; both are read.
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_no_active_prd_sup_programs));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_more));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_recent_products));
      // Label_Change_Password is at index 24, and the same imported field is read again at index
      // 271 in the profile entries.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Change_Password));
      appLabelCodes.add(context.getResources().getString(R.string.local_label_txt_enter_serial));
      // com.selvimex.agco.R and the imported com.selvimex.iot.R are separate classes, and fields with
      // similar names may point to different resources; the qualifier decides which one is read.
      // Field names are case-sensitive, so Label_Profile (iot) and Label_profile (agco), or
      // Label_Brand (iot) and LABEL_BRAND (agco), are distinct entries that are each read and
      // sent.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_UserId));
      // Label_Email from the imported R is at index 27 and is read again at index 267, right after
      // Label_Phone.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Email));
      // Label_OrgType and Label_Organization come from the qualified R, while their neighbours
      // Label_Email and Label_Locale come from the imported one.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_OrgType));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Organization));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Locale));
      // Label_Help (index 31) reappears at index 339. Label_Brand, Label_Save and Label_Apply just
      // below (indices 32 to 34) also reappear, at 229, 224 and 347.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Help));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Brand));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Save));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Apply));
      // Label_Profile from the imported R, at index 35, is read again at index 262 among the
      // settings labels.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Profile));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_UserProfile));
      // The qualified LOCALE_LABEL_ABOUT at index 37 is the first of its two reads. The imported
      // Label_About at index 272 is a different field.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCALE_LABEL_ABOUT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Current_Password));
      // Label_enhancedSchematics (index 39) is read again at index 92. The qualified
      // label_code_schematics next to it and local_label_txt_schematics at index 11 are two
      // further, separate fields.
      appLabelCodes.add(context.getResources().getString(R.string.Label_enhancedSchematics));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_code_schematics));
      // Label_New_Password and Label_Confirm_New_Password (indices 41 and 42) are both read again
      // at indices 275 and 276, next to Label_Old_Password.
      appLabelCodes.add(context.getResources().getString(R.string.Label_New_Password));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Confirm_New_Password));
      // LABEL_APPLICATION, LABEL_SUPPORT and LABEL_LOCATOR come from the imported R. The qualified
      // LABEL_HEADER_APPLICATION at index 77 and the imported Label_Support at index 295 are
      // separate fields.
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_APPLICATION));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_SUPPORT));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_LOCATOR));
      // LABEL_INBOX comes from the qualified R. The imported Label_Inbox at index 247 is a
      // different field, and both are read.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_INBOX));
      // Label_QKVIEW at index 47 is read again at index 93, right after the second
      // Label_enhancedSchematics.
      appLabelCodes.add(context.getResources().getString(R.string.Label_QKVIEW));
      // The qualified LABEL_DOWNLOADS at index 48 is distinct from the imported Label_Downloads,
      // which is itself read twice, at 242 and 299.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_DOWNLOADS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_helpnAbout));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_FORMS));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_PARTS));
      appLabelCodes.add(context.getResources().getString(R.string.Label_KNOWLEDGE_CNTR));
      appLabelCodes.add(context.getResources().getString(R.string.Label_notifications));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_profile));
      // Label_Youtube_channel at index 55 is a qualified field; the imported R has a field with a
      // similar name at index 315 that differs in case, and both are read.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Youtube_channel));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_quickLinks));
      // label_knowledge_objects (index 57) is followed by five label_latest_ entries (58 to 62)
      // and six label_searh_ entries (63 to 68), all from the qualified R. The searh entries add
      // knowledge objects but otherwise keep the order of the latest entries.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_knowledge_objects));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_latest_assembly_instructions));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_latest_operator_manuals));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_latest_workshop_manuals));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_latest_service_bulletins));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_latest_fault_codes));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_searh_knowledge_objects));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_searh_assembly_instructions));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_searh_operator_manuals));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_searh_work_shop_manuals));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_searh_service_bulletins));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_searh_fault_codes));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_Recently_Viewed));
      // LABEL_REGISTRATION at index 70 comes from the imported R, while LABEL_SERVICE,
      // LABEL_LOGOUT and LABEL_HOME around it are qualified. The imported Label_Logout (index 222)
      // and Label_Home (index 246) are different fields read later.
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_REGISTRATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SERVICE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_LOGOUT));
      // Label_Serviceplan and Label_Myproducts are imported-R entries mixed in with qualified
      // LABEL_ entries.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Serviceplan));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_HOME));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Myproducts));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_HEADER_SERVICES));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_HEADER_APPLICATION));
      // Indices 78 to 97 hold many first reads that recur later: Label_Inspection (78, again at
      // 213), Label_PDI (79, again at 253), Label_Parts_catalog (80, again at 336),
      // Label_Maintance_Inspection (82, again at 330), Label_Advanced_Inspection (83, again at
      // 331), Label_Operator_Manuals (84, again at 332), Label_Workshop_Manuals (85, again at
      // 333), Label_Source (86, again at 256) and Label_Fault_Codes (87, again at 335).
      appLabelCodes.add(context.getResources().getString(R.string.Label_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_PDI));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Parts_catalog));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Parts_Order));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Maintance_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Advanced_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Operator_Manuals));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Workshop_Manuals));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Source));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Fault_Codes));
      // Label_Assembly_Instructions is a qualified field. KC_Label_Assembly_Instructions at index
      // 574 is another qualified field, and both are read.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Assembly_Instructions));
      // Label_Optimization (index 89) is read again at index 338.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Optimization));
      appLabelCodes.add(context.getResources().getString(R.string.Label_serviceBulletin));
      appLabelCodes.add(context.getResources().getString(R.string.Label_techPrep));
      // Second read of R.string.Label_enhancedSchematics, first at index 39. The next line is
      // likewise the second read of R.string.Label_QKVIEW, first at index 47.
      appLabelCodes.add(context.getResources().getString(R.string.Label_enhancedSchematics));
      appLabelCodes.add(context.getResources().getString(R.string.Label_QKVIEW));
      // Label_chose_a_service comes from the qualified R and sits between two imported entries.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_chose_a_service));
      // Label_Quick_Links from the imported R, at index 95, is read again at index 317. The
      // qualified Label_quickLinks at index 56 is a separate field.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Quick_Links));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
      // Label_Machine_History (index 97) is read again at index 337, among the repeats that follow
      // Label_Access_Code_Error_Desc.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Machine_History));
      // LABEL_ATTACHMENTS_COMMENTS and LABEL_CUSTOMER_360 are qualified fields. The imported
      // Label_Product360 at index 248 is separate.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_ATTACHMENTS_COMMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_CUSTOMER_360));
      // The PF_LABEL_ filter labels at indices 100 to 110 come from the imported R. LABEL_HISTORY
      // sits inside this run at index 103 and is read again at index 143.
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_PRODUCT_FILTER));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_SELECTED_PRODUCT));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_CLEAR));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_HISTORY));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_BRANDS));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_CATEGORY));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_SERIES));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_MACHINE_TYPE));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_MODEL_NUMBER));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_MODEL));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_APPLY));
      // Indices 111 to 134 are qualified LABEL_ entries for entity ids, comments, attachments and
      // record states. LABEL_FILES (index 118) and LABEL_ADD_FILES (index 121) are the exceptions
      // and come from the imported R.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_ENTITY_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_PRODUCT_REGISTRATION_ID));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_PRODUCT_ID));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SUPPORT_REQUEST_ID));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_EXTERNAL_COMMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_INTERNAL_COMMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_COMMENTS));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_FILES));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_VIEW_ALL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_ADD_COMMENTS));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_ADD_FILES));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_ATTACHMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_FIND_ATTACHMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SEND));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SEARCH));
      // The record-state labels LABEL_DRAFT through LABEL_NEED_INFO_STATUS (indices 126 to 134)
      // are separate fields from the REGISTRATION_LABEL_ states read near the end, such as
      // REGISTRATION_LABEL_STOLEN at index 799.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_DRAFT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_DELETED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_STOLEN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_TRANSFER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_REPLACE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_REOPEN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_REGISTERED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_PENDING));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_NEED_INFO_STATUS));
      // Second read of com.selvimex.agco.R.string.Label_UserProfile; the first is near the top of the
      // list.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_UserProfile));
      // PF_LABEL_RECORDS, PF_LABEL_CHOOSE, PF_LABEL_YES and PF_LABEL_CANCEL continue the imported
      // PF_LABEL_ entries that were split off earlier.
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_RECORDS));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_CHOOSE));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_YES));
      appLabelCodes.add(context.getResources().getString(R.string.PF_LABEL_CANCEL));
      // Label_INFO is one of several separate info fields. LOCALE_LABEL_INFO (imported),
      // SUPPORT_LOCAL_LABEL_INFO and KC_LOCAL_LABEL_INFO (both qualified) are read elsewhere in
      // the list.
      appLabelCodes.add(context.getResources().getString(R.string.Label_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_NOTIFICATION_CLEARALL));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_START_TYPING));
      // Second read of R.string.LABEL_HISTORY; the first sits among the PF_LABEL_ entries at index
      // 103.
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_HISTORY));
      // The qualified SUPPORT_LOCAL_LABEL_WAS, ON, SUBMITTED, COPIED, VIEWED and SAVED (index 144
      // and indices 146 to 150) are each read again, in the same order, at indices 506 to 511.
      // SUPPORT_LABEL_LABEL_WASUPDATEDAS at index 145 is read only here.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_WAS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_LABEL_WASUPDATEDAS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ON));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COPIED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_VIEWED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SAVED));
      // LABEL_PARTS_CATALOG, Label_Parts_catalog and Label_Parts_Catalog are three distinct
      // imported fields, because field names are case-sensitive; all three are read.
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_PARTS_CATALOG));
      // msg_code_callback_disabled and msg_code_phone_no_req go into this label list despite their
      // prefix. Which download a code joins depends only on which builder adds it.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.msg_code_callback_disabled));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_SECONDARY_UOM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.msg_code_phone_no_req));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_Confirm_Callback_Number));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_set_default_no));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCALE_LABEL_SUPPORT_SEVERITY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_call_requested));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_button_callback));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_sprt_import_from));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_sprt_add_part));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_PARTS_LOCAL_LABEL_TYPE));
      // LABEL_PART_SUPPORT is an imported field among qualified support labels. The qualified
      // SUPPORT_LOCAL_LABEL_PARTS_SUPPORT at index 583 is a separate field.
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_PART_SUPPORT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRINT_PDF));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PART_AMT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SPRT_LABEL_MODEL_OR_PRODUCT_DESC_OR_VERSION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_SRL_NO_INVALID));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_SERIES));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.support_heading_details_locale_label));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.support_extnlist_0_extn14code_locale_label));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SPRT_LOCALE_LABEL_SERVICE_BOM_PARTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SPRT_LOCALE_LABEL_SEARCH_ALL_PARTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_LABEL_RESOLVED_BY));
      // The qualified LOCAL_LABEL_SAVE differs from the imported LOCALE_LABEL_SAVE (index 602),
      // from SUPPORT_LOCAL_LABEL_BTN_SAVE and REGISTRATION_LABEL_SAVE, and from the imported
      // Label_Save. Each is its own field and each is read.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCAL_LABEL_SAVE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_PART_LOCAL_LABEL_EXT_PRICE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_PART_LOCAL_LABEL_UNIT_PRICE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PREFERED_METHOD_OF_CONTACT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_MOBILE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Local_Label_Link_MTP_Case_Info));
      // The long SUPPORT_LOCAL_LABEL_ names here are referenced exactly as declared; a field
      // renamed in the resources stops this line compiling until the name is updated here.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ALIAS_NAME_FOR_REASON_FOR_REPAIR_DESC));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SALES_ORDER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PORDUCTION_DESCRIPTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_REASON_FOR_RETURN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CAUSE_DESCRIPTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR_DESCRIPTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION_IN_COMPLAINT_SCREEN));
      // SUPPORT_LOCALE_MESG_VALID_CONTACT goes into the label list even though its name contains
      // MESG.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_MESG_VALID_CONTACT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_REQUESTOR_LOCALE_LABEL_Contact));
      // SUPPORT_LOCALE_YES and SUPPORT_LOCALE_NO are qualified fields. PF_LABEL_YES, Label_YES,
      // Label_NO, KC_LABEL_YES and Locale_Label_No are other fields, read elsewhere in the list.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_YES));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_LABEL_USER_EXISTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_LABEL_CERTIFICATION_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_LABEL_BUSINESS_ENTITY_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_LABEL_BUSINESS_ENTITY));
      // Indices 195 to 206 are the imported LOCALE_LABEL_ filter and search labels.
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_FILTER));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_FILTER_RESULTS));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_STATUS));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_SEARCH_WITHIN_RESULTS));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_CLEAR_FILTER));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_START_DATE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_END_DATE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_SEARCH_APPLY));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_HINT_SEARCH_QUERY));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_EXIT_FILTER));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_APPLY_EXIT));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_EXIT_ANYWAY));
      // COMMON_LABEL_OK through COMMON_CANT_CONNECT_TO_SERVER (indices 207 to 210) come from the
      // imported R. The qualified SUPPORT_COMMON_ and KC_COMMON_ entries later are separate
      // fields.
      appLabelCodes.add(context.getResources().getString(R.string.COMMON_LABEL_OK));
      appLabelCodes.add(context.getResources().getString(R.string.COMMON_LOADING_PLS_WT));
      appLabelCodes.add(context.getResources().getString(R.string.COMMON_PLZ_CK_INET_CONN));
      appLabelCodes.add(context.getResources().getString(R.string.COMMON_CANT_CONNECT_TO_SERVER));
      appLabelCodes.add(context.getResources().getString(R.string.locale_preparing_offline));
      // Indices 212 to 258 are all imported fields, mostly Label_ entries named for inspections,
      // forms, sync and products.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Select_from));
      // Second read of R.string.Label_Inspection, first at index 78.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Search));
      appLabelCodes.add(context.getResources().getString(R.string.Label_SavedSearch));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Model));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Serial));
      appLabelCodes.add(context.getResources().getString(R.string.Label_FormType));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Updatedby));
      appLabelCodes.add(context.getResources().getString(R.string.Label_New));
      appLabelCodes.add(context.getResources().getString(R.string.Label_DRAFT));
      // Label_Logout (index 222) and the qualified LABEL_LOGOUT (index 72) are separate fields;
      // locale_label_logout at index 848 is a third.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Logout));
      appLabelCodes.add(context.getResources().getString(R.string.Label_SyncAll));
      // Second read of R.string.Label_Save, first at index 33. Label_Brand five entries below is
      // also a second read, first at index 32.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Save));
      appLabelCodes.add(context.getResources().getString(R.string.Label_InspDetails));
      appLabelCodes.add(context.getResources().getString(R.string.Label_PrdInfo));
      appLabelCodes.add(context.getResources().getString(R.string.Label_InspLocation));
      appLabelCodes.add(context.getResources().getString(R.string.Label_InspLocationType));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Brand));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Category));
      appLabelCodes.add(context.getResources().getString(R.string.Label_ProductSerial));
      // Label_Type at index 232 is read again at index 303.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Type));
      appLabelCodes.add(context.getResources().getString(R.string.Label_InspectionForm));
      appLabelCodes.add(context.getResources().getString(R.string.Label_InspectionDate));
      appLabelCodes.add(context.getResources().getString(R.string.Label_InspectedBy));
      appLabelCodes.add(context.getResources().getString(R.string.Label_DealerContact));
      appLabelCodes.add(context.getResources().getString(R.string.Label_DealerMail));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Inspect));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Insp_Info));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Loc_Info));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Dealer_Info));
      // Label_Downloads at index 242 is read again at index 299, right after Label_Download.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Downloads));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Submit));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Approve));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Reject));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Home));
      // Label_Home and Label_Inbox (indices 246 and 247) come from the imported R. The qualified
      // LABEL_HOME and LABEL_INBOX were read at indices 74 and 46.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Inbox));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Product360));
      appLabelCodes.add(context.getResources().getString(R.string.LABEL_SERIAL_NUMBER_STATUS));
      // Label_YES, Label_NO and Label_OK are imported fields. Other OK fields, such as
      // COMMON_LABEL_OK, LOCALE_LABEL_OK, SUPPORT_LOCAL_LABEL_OK, SUPPORT_COMMON_LABEL_OK and
      // KC_LABEL_OK, are each read separately.
      appLabelCodes.add(context.getResources().getString(R.string.Label_YES));
      appLabelCodes.add(context.getResources().getString(R.string.Label_NO));
      appLabelCodes.add(context.getResources().getString(R.string.Label_OK));
      // Second read of R.string.Label_PDI, first at index 79. Three entries on is the second read
      // of R.string.Label_Source, first at index 86.
      appLabelCodes.add(context.getResources().getString(R.string.Label_PDI));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Operator_Instructions));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Connect_To_Vehicle));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Source));
      appLabelCodes.add(context.getResources().getString(R.string.Label_EDT));
      // Label_Parts_Catalog, with a capital C, is a different imported field from
      // Label_Parts_catalog, so both resources are read.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Parts_Catalog));
      // Second read of com.selvimex.agco.R.string.Label_Parts_Order; the first read also uses the agco
      // class.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Parts_Order));
      // From Label_BOM at index 260, imported fields continue through the profile, settings, forms
      // and PDI labels up to Label_ATTACHMENT_MAN_INFO at index 350.
      appLabelCodes.add(context.getResources().getString(R.string.Label_BOM));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Avail_Storage));
      // Second read of R.string.Label_Profile, first at index 35.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Profile));
      appLabelCodes.add(context.getResources().getString(R.string.Label_App_Settings));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Lang_Selection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Email_Notification));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Phone));
      // Second read of R.string.Label_Email, first at index 27.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Email));
      appLabelCodes.add(context.getResources().getString(R.string.Label_DOB));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Gender));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Address));
      // Second read of R.string.Label_Change_Password, first at index 24. Label_New_Password and
      // Label_Confirm_New_Password a few entries down are second reads too, first at indices 41
      // and 42.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Change_Password));
      // Label_About from the imported R is separate from the qualified LOCALE_LABEL_ABOUT and
      // Label_helpnAbout; all three are read.
      appLabelCodes.add(context.getResources().getString(R.string.Label_About));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Edit));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Old_Password));
      appLabelCodes.add(context.getResources().getString(R.string.Label_New_Password));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Confirm_New_Password));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Change_Profile));
      appLabelCodes.add(context.getResources().getString(R.string.Label_First_Name));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Last_Name));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Address_Type));
      // Label_Address_Line1 to Label_Address_Line3 are imported fields. The SUPPORT_LOCAL_LABEL_,
      // LOCALE_LABEL_ and REGISTRATION_LABEL_ address-line fields later in the list are read as
      // well.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Address_Line1));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Address_Line2));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Address_Line3));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Country));
      appLabelCodes.add(context.getResources().getString(R.string.Label_City));
      appLabelCodes.add(context.getResources().getString(R.string.Label_State));
      appLabelCodes.add(context.getResources().getString(R.string.Label_ZIP_Code));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Add_Photo));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Registered_EmailId));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Reset_Password));
      // Label_Version, Label_Build and Label_Powered_By are imported fields; local_label_built at
      // index 6 is a separate field.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Version));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Build));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Powered_By));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Settings));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Support));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Form_Name));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Form_Definition));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Download));
      // Second read of R.string.Label_Downloads, first at index 242.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Downloads));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Download_Offline));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Customer_Info));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Customer_Address));
      // Second read of R.string.Label_Type, first at index 232.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Type));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Customer_Num));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Ref));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Sub_Type));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Name));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Related_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Related_Entities));
      // Label_New_Pdi, Label_PRE_PDI, Label_My_Pdi and Label_My_Branch_Pdi are separate fields
      // from Label_PDI, since case and every character count in a field name.
      appLabelCodes.add(context.getResources().getString(R.string.Label_New_Pdi));
      appLabelCodes.add(context.getResources().getString(R.string.Label_PRE_PDI));
      appLabelCodes.add(context.getResources().getString(R.string.Label_My_Pdi));
      appLabelCodes.add(context.getResources().getString(R.string.Label_My_Branch_Pdi));
      appLabelCodes.add(context.getResources().getString(R.string.Label_My_Work));
      appLabelCodes.add(context.getResources().getString(R.string.Label_YouTube_Channel));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Completed));
      // Second read of R.string.Label_Quick_Links, first at index 95.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Quick_Links));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Manufacture_Location));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Date_of_Manufacture));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Unit_of_Measure));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Machine_Usage));
      appLabelCodes.add(context.getResources().getString(R.string.Label_External_Comments));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Region));
      appLabelCodes.add(context.getResources().getString(R.string.Label_PDI_Number));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Dealer_Name));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Engine_Serial_Number));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Status));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Access_Code_Error_Title));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Access_Code_Error_Desc));
      // Indices 330 to 339 repeat nine earlier reads, first made at indices 31 and 82 to 97.
      // Label_Warranty at index 334 is the one new field in this run.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Maintance_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Advanced_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Operator_Manuals));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Workshop_Manuals));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Warranty));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Fault_Codes));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Parts_catalog));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Machine_History));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Optimization));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Help));
      // Label_User_name and Label_Device_Uid are imported fields; the qualified
      // username_locale_lable at index 625 is separate.
      appLabelCodes.add(context.getResources().getString(R.string.Label_User_name));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Device_Uid));
      appLabelCodes.add(context.getResources().getString(R.string.Label_InspectionInformation));
      appLabelCodes.add(context.getResources().getString(R.string.Label_OfflineMode));
      appLabelCodes.add(context.getResources().getString(R.string.Label_HmeOflineMesg));
      appLabelCodes.add(context.getResources().getString(R.string.Label_turnInternetDesc));
      appLabelCodes.add(context.getResources().getString(R.string.Label_No_downloaded_forms));
      // Second read of R.string.Label_Apply, first at index 34. Label_Cancel next to it is read
      // only here.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Apply));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Cancel));
      appLabelCodes.add(context.getResources().getString(R.string.Label_ATTACHMENT_MAN));
      appLabelCodes.add(context.getResources().getString(R.string.Label_ATTACHMENT_MAN_INFO));
      // Indices 351 to 357 switch to the qualified R for service order, quote, returns, campaign
      // and claim labels; the LABEL_COMPAIGN names are used as declared.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SERVICE_ORDER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SERVICE_QUOTE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_RETURNS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_COMPAIGN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_COMPAIGN_JOB));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_COMPAIGN_REQUEST));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_CLAIM));
      // Label_Report_Missing_Serial through Label_Report_Missing_Serial_No fill indices 358 to 364
      // from the imported R.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Report_Missing_Serial));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Please_Take_Picture));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Browse));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Close));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Missing_Serial_Report_Sent));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Reported_Missing_Serial));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Report_Missing_Serial_No));
      // The SUPPORT_LOCAL_LABEL_ prefix does not decide the class. INBOX here, OVERVIEW two
      // entries on, RECENTLY_VIEWED, SUPPORT_OPTION and SPRT are imported fields, while most
      // SUPPORT_LOCAL_LABEL_ entries around them are qualified.
      appLabelCodes.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_INBOX));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OVERVIEW_NEW));
      appLabelCodes.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_OVERVIEW));
      // From SUPPORT_LOCAL_LABEL_BUTTON_EDIT at index 368 to SUPPORT_LOCAL_LABEL_REF_NO at index
      // 434, the support detail labels come from the qualified R. label_customer_ref at index 402
      // is the one imported entry in this range.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_BUTTON_EDIT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ADDITIONAL_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COMMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REQUEST_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ATTACHMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REQUESTER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_BRAND));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CATEGORY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_MODEL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SERIAL_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PURCHASE_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_UOM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REFERENCE_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CREATED_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_UPDATED_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_EXTERNAL_COMMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_INTERNAL_COMMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REQUEST_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRIORITY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SOURCE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COMPLAINT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DESCRIPTION));
      // SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION here and
      // SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION_IN_COMPLAINT_SCREEN at index 186 are different
      // fields.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_DESCRIPTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CAUSE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COMPONENT_CODE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_POSITION_CODE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_INFORMATION));
      appLabelCodes.add(context.getResources().getString(R.string.label_customer_ref));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CUSTOMER_DETAILS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CUSTOMER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REFERENCE));
      // SUPPORT_LOCAL_LABEL_EMAIl ends in a lowercase l, as do LOCALE_LABEL_EMAIl and
      // REGISTRATION_LABEL_EMAIl; the reference must match the declared field exactly.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_EMAIl));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SUB_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_LOCALE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE1));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE2));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ADDRESS_LINE3));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CITY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ZIP_CODE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COUNTRY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PHONE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_LOCATION_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_LOCATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ADRS_INFON));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SAME_AS_CUSTOMER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CONTACT_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_FIRST_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_LAST_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DPMT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PARTS_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PART_NUMBER));
      // SUPPORT_LOCAL_LABEL_UNIT_PRICE at index 428 is distinct from
      // SUPPORT_PART_LOCAL_LABEL_UNIT_PRICE at index 176.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_UNIT_PRICE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_QTY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_RESOLVED_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_RESOLUTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REQUIRED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SERIAL_NUMBER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REF_NO));
      // The qualified Label_startSearching and the imported label_code_start_searching at index
      // 871 are separate fields.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_startSearching));
      // label_code_offline comes from the imported R while its neighbours are qualified.
      // label_code_enter_serial two entries on is the same case, and it is a different field from
      // local_label_txt_enter_serial at index 25.
      appLabelCodes.add(context.getResources().getString(R.string.label_code_offline));
      // The SUPPORT_LABEL_ entries from SUPPORT_LABEL_NEW_REQUEST to SUPPORT_LABEL_RECORDS span
      // indices 437 to 451. All of them are qualified apart from label_code_enter_serial at index
      // 438.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_NEW_REQUEST));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_enter_serial));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_GET_STARTED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_WHAT_TYPE_OF_SUPPORT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_SKIP));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_NEXT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_APPLY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_SUPPORT_RELATED_REQUEST));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_MAINTENANCE_ISSUE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_REASON));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_CAUSE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_DESCRIPTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_ENTER_DESCRIPTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_HIDE_SUMMARY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_RECORDS));
      // SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED is an imported field, unlike the qualified
      // label_Recently_Viewed (index 69) and KC_LABEL_RECENTLY_VIEWED.
      appLabelCodes.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_RECENTLY_VIEWED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_NEW_INCIDENT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_MY_INCIDENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_MY_BRNCH_INCIDENT));
      // SUPPORT_LOCAL_LABEL_SUPPORT_OPTION is an imported field. SUPPORT_LOCAL_LABEL_RECORDS right
      // after it is qualified and separate from SUPPORT_LABEL_RECORDS at index 451.
      appLabelCodes.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SUPPORT_OPTION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_RECORDS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_USAGE_VAL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_NUM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DEALER_ADDR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COMPLAINT_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PROB_DESC));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ACTION_BY_DEALER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ASSIST_REQ));
      // The qualified entries from SUPPORT_LOCAL_LABEL_START_TYPING to SUPPORT_LOCAL_LABEL_CLEAR
      // share their suffixes with KC_LABEL_START_TYPING to KC_LABEL_CLEAR later and with the
      // imported LABEL_START_TYPING at index 142. Each of these is a separate field and is read.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_START_TYPING));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SCAN_BARCODE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_FILTER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_RECENTS_HISTORY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CLEAR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_FIND_ATTACHMNT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_BTN_SAVE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LABEL_REQUESTOR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ADD_COMMENT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_EXT_COMMENT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_INCIDENT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SUBMIT));
      // SUPPORT_LOCAL_LABEL_NEED_INFO is a separate field from LABEL_NEED_INFO_STATUS and
      // REGISTRATION_LABEL_NEED_INFO_STATUS.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_NEED_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_RESOLVED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COPY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DELETE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REJECT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_RE_OPEN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CLOSE));
      // The CREATE_ and DISPATCH action labels at indices 485 to 489 come from the qualified R.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CREATE_CLAIM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CREATE_SO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DISPATCH));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CREATE_PO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CREATE_RETURN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_FILTER_BY_PROD));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CHOSE_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CRT_SPRT_REQ));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CHOSE_PROD));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRODSERIAL_OR_PRODFILTER));
      // The qualified SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP and the imported
      // LOCAL_LABEL_HINT_ENTER_OR_LOOKUP next to it are separate fields in separate classes.
      // SUPPORT_LOCAL_LABEL_HINT_ENTER and LOCAL_LABEL_HINT_ENTER at indices 626 and 627 follow
      // the same pattern.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
      appLabelCodes.add(context.getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER_OR_LOOKUP));
      // SUPPORT_LOCAL_LABEL_SPRT is an imported field; SUPPORT_LOCAL_LEBEL_FEEDBACK after it is
      // qualified.
      appLabelCodes.add(context.getResources().getString(R.string.SUPPORT_LOCAL_LABEL_SPRT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LEBEL_FEEDBACK));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DID_SLV_PRB));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DIDT_SLV_PRB));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRTLY_SLV_PRB));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SLV_PRB));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_FDBK_CMTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OK));
      // These are second reads of the qualified SUPPORT_LOCAL_LABEL_WAS, ON, SUBMITTED, COPIED,
      // VIEWED and SAVED, at indices 506 to 511. Their first reads are at index 144 and indices
      // 146 to 150.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_WAS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_ON));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SUBMITTED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_COPIED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_VIEWED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SAVED));
      // The qualified SUPPORT_COMMON_ entries at indices 512 to 515 share their suffixes with the
      // imported COMMON_ entries at indices 207 to 210; both sets are read.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_COMMON_LABEL_OK));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_COMMON_LOADING_PLS_WT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_COMMON_PLZ_CK_INET_CONN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_COMMON_CANT_CONNECT_TO_SERVER));
      // Indices 516 to 526 return to imported fields for version, attachment, inspection info and
      // failure labels.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Previous_Version));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Hint_Max_Char));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Edit_Attch));
      // Label_Location_Info, Label_Inspection_Info and Label_Product_Info are separate fields from
      // Label_Loc_Info, Label_Insp_Info and Label_PrdInfo read earlier.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Location_Info));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Inspection_Info));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Product_Info));
      appLabelCodes.add(context.getResources().getString(R.string.Label_My_Adv_Insp));
      appLabelCodes.add(context.getResources().getString(R.string.Label_My_Adv_Branch_Insp));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_inspection_with_issues));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_failure_count));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_failure_summery));
      // Indices 527 to 543 are qualified amount and ticket labels, ending with
      // SUPPORT_LOCAL_LABEL_DETAILS.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_AMT_SUMMARY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CURRENCY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PARTS_TOT_AMT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_TOT_LAB_AMT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_TOT_OTHER_AMT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_TOTAL_AMT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_TICKET_REF));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SYSTEM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_SALESFORCE_INST));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CASE_RECORD_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_REMEDY_ASSGN_GRP));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_STATUS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_TICKET_CREATED_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_CREATED_BY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_TICKET_UPDATED_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_UPDATED_BY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_DETAILS));
      // The KC_ entries from KC_LABEL_GET_STARTED to KC_LABEL_YES (indices 544 to 558) are all
      // qualified. KC_LABEL_GET_STARTED is separate from SUPPORT_LABEL_GET_STARTED at index 439.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_GET_STARTED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_QUICK_SEARCH));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_RECENTLY_VIEWED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_KNOWLEDGE_CENTER));
      // Second read of com.selvimex.agco.R.string.KC_LABEL_ENTER_SEARCH_CRITERIA.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_ENTER_SEARCH_CRITERIA));
      // KC_LABEL_HIDE_SUMMARY and SUPPORT_LABEL_HIDE_SUMMARY (index 450) are separate qualified
      // fields, as are KC_LABEL_RECORDS and SUPPORT_LABEL_RECORDS.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_HIDE_SUMMARY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_RECORDS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_START_TYPING));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_SCAN_BARCODE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_PRODUCT_FILTER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_RECENTS_HISTORY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_CLEAR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_OK));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_CANCEL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_YES));
      // The FEEDBACK_LABEL_ entries at indices 559 to 564 are imported fields, placed between two
      // runs of qualified KC_ entries.
      appLabelCodes.add(context.getResources().getString(R.string.FEEDBACK_LABEL_RATE_THE_RESULTS));
      appLabelCodes.add(context.getResources().getString(R.string.FEEDBACK_LABEL_DESCRIPTION));
      appLabelCodes.add(context.getResources().getString(R.string.FEEDBACK_LABEL_EMAIL_ADDRESS));
      appLabelCodes.add(context.getResources().getString(R.string.FEEDBACK_LABEL_HELPFUL));
      appLabelCodes.add(context.getResources().getString(R.string.FEEDBACK_LABEL_NOT_HELPFUL));
      appLabelCodes.add(context.getResources().getString(R.string.FEEDBACK_LABEL_SUBMIT));
      // KC_LABEL_GO through KC_Label_Assembly_Instructions (indices 565 to 574) are qualified. The
      // KC_Label_ names are separate from the imported Label_ fields with the same endings.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LABEL_GO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_COMMON_LOADING_PLS_WT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_COMMON_PLZ_CK_INET_CONN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_COMMON_CANT_CONNECT_TO_SERVER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_LOCAL_LABEL_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_Label_Operator_Manuals));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_Label_Workshop_Manuals));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_Label_Fault_Codes));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_Label_serviceBulletin));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.KC_Label_Assembly_Instructions));
      // locale_label_brand, locale_label_type, locale_languages, LOCALE_TOPICS and
      // LOCALE_LANGUAGE_CODE are imported fields. LOCALE_LANGUAGE_CODE, at index 579, is read
      // again at index 698.
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_brand));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_type));
      appLabelCodes.add(context.getResources().getString(R.string.locale_languages));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_TOPICS));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
      // Indices 580 to 593 are qualified publication and support detail labels, including the
      // OTHER_DETAIL_ entries.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_kc_hint_search_publications));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_common_publication_ids));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_open));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PARTS_SUPPORT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SUPPORT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_PRICE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_QTY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_UOM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTAL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TITLE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MORE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_MOREDETAIL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_OTHER_DETAIL_TOTALAMOUNT));
      // Indices 594 to 623 are the imported LOCALE_LABEL_ customer, address and phone labels.
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_CUSTOMER));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_SUMMARY));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NO));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_ENTITY_NAME));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_BUSINESS_REF_NO));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_PARENT_ENTITY_TYPE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_PARENT_ENTITY_NO));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_ACTIVE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_SAVE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_TYPE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_TYPE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_IS_PRIMARY_ADDRESS));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_1));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_2));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ADDRESS_LINE_3));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_CITY));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ZIP_CODE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_COUNTRY));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_STATE_PROVINCE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_EMAIl));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ADD_PHONE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE_NO));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_PHONE_EXT));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ADD));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_INFO));
      // LOCALE_LABEL_OK and LOCALE_LABEL_CANCEL close the imported run. LOCALE_LABEL_INFO just
      // before them is distinct from Label_INFO at index 140.
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_OK));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_CANCEL));
      // continue_local_lable, username_locale_lable and message_for_local_name_local_lable are
      // qualified fields referenced exactly as declared.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.continue_local_lable));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.username_locale_lable));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_HINT_ENTER));
      appLabelCodes.add(context.getResources().getString(R.string.LOCAL_LABEL_HINT_ENTER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.message_for_local_name_local_lable));
      // Msg_NoInternetConn and LOCALE_MESG_CELLULAR_NTWRK (indices 629 and 630) are also read by
      // getChannelConnectMessageCodes, at message indices 8 and 58, so each of these values goes
      // into both lists.
      appLabelCodes.add(context.getResources().getString(R.string.Msg_NoInternetConn));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR_NTWRK));
      // The Locale_Label_ entries at indices 631 to 641 are imported fields. They are separate
      // from the qualified SUPPORT_LOCALE_ and SUPPORT_REQUESTOR_ contact labels at indices 187 to
      // 194.
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Contact_Type));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_First_Name));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Last_Name));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Department));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Phone));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Email));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Preferred_Contact_Method));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Certification_Info));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_User_Exists));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_No));
      appLabelCodes.add(context.getResources().getString(R.string.Locale_Label_Contact));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Offline_Documents));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_case));
      // LOCAL_LABEL_NEW_UPDATE through LOCAL_LABEL_MANDATORY_HINT (indices 644 to 648) are
      // qualified fields.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCAL_LABEL_NEW_UPDATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCAL_LABEL_WHATS_NEW));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCAL_LABEL_REMIND_LATER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCAL_LABEL_UPDATE_NOW));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCAL_LABEL_MANDATORY_HINT));
      // LOCALE_LABEL_SOURCE_TYPE to LOCALE_LABEL_MESSAGE (indices 649 to 652) are imported fields.
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_SOURCE_TYPE));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_SOURCE_ENTITY_REF));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_RELATION_STATUS));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_MESSAGE));
      // Second read of com.selvimex.agco.R.string.LOCALE_LABEL_ABOUT.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCALE_LABEL_ABOUT));
      // locale_label_business_entity is an imported field, while the four locale_label_ storage
      // labels after it are qualified.
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_business_entity));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_folders));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_documents));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_used_space));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_free_space));
      // Indices 659 to 706 hold the lan_ language names plus SCRN_LANG, LOCALE_PUBLICATION_ID, the
      // second LOCALE_LANGUAGE_CODE and NOA, all from the imported R. Near-identical names such as
      // lan_Chineese and lan_Chinese, or lan_Slovenian, lan_Slovenian2 and lan_Slovenian3, are
      // separate fields, and each one is read.
      appLabelCodes.add(context.getResources().getString(R.string.lan_Chineese));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Danish));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Dutch));
      appLabelCodes.add(context.getResources().getString(R.string.lan_English));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Finish));
      appLabelCodes.add(context.getResources().getString(R.string.lan_German));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Italian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Norwegian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Polish));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Portuguese));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Russian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Swedish));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Turkish));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Spanish));
      appLabelCodes.add(context.getResources().getString(R.string.lan_English_Uk));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Ukrainian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Serbian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Slovenian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Slovenian2));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Slovenian3));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Slovak));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Romanian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Macedonian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Latvian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Lithuanian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Japanese));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Icelandic));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Hungarian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Croatian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Hebrew));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Estonian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Greek));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Czech));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Arabic));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Bulgarian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Chinese));
      // lan_portuguese, with a lowercase p, is a different field from lan_Portuguese at index 668
      // and lan_Portuguese1 at index 703.
      appLabelCodes.add(context.getResources().getString(R.string.lan_portuguese));
      appLabelCodes.add(context.getResources().getString(R.string.SCRN_LANG));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_PUBLICATION_ID));
      // Second read of R.string.LOCALE_LANGUAGE_CODE, first at index 579.
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LANGUAGE_CODE));
      appLabelCodes.add(context.getResources().getString(R.string.lan_French));
      appLabelCodes.add(context.getResources().getString(R.string.lan_French2));
      appLabelCodes.add(context.getResources().getString(R.string.NOA));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Spanish_1));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Norwegian1));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Portuguese1));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Bosnian));
      appLabelCodes.add(context.getResources().getString(R.string.lan_Korean));
      // Label_Adavanced_Inspection is a different field from Label_Advanced_Inspection, which was
      // read twice earlier; all three reads end up in the list.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Adavanced_Inspection));
      appLabelCodes.add(context.getResources().getString(R.string.label_delete));
      // Label_Tech_Ready, at index 709, is separate from locale_label_tech_ready_desc1 and
      // locale_label_tech_ready_desc2 near the end of the list.
      appLabelCodes.add(context.getResources().getString(R.string.Label_Tech_Ready));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_BRAND));
      // LABEL_GET_LOCATIONS through LABEL_SERVC_DISCLAIMER (indices 711 to 718) are qualified
      // locator labels.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_GET_LOCATIONS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SERVICE_LOCATOR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_TRAINING_LOCATOR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_RESULTS));
      // The qualified LABEL_RECORDS is yet another records field. It is separate from
      // PF_LABEL_RECORDS, SUPPORT_LABEL_RECORDS, SUPPORT_LOCAL_LABEL_RECORDS, KC_LABEL_RECORDS and
      // REGISTRATION_LABEL_RECORDS.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_RECORDS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_WEBSITE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_CERTIFICATE_YEAR));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LABEL_SERVC_DISCLAIMER));
      // Indices 719 to 816 are qualified REGISTRATION_ labels. Label_downloading_pls_wait at index
      // 817 is the one imported entry before the qualified run resumes.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_INBOX));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_NEW_REGISTRATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ADVANCE_SEARCH));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_IMPORT));
      // REGISTRATION_LABEL_OVERVIEW_NEW and REGISTRATION_LABEL_OVERVIEW are separate qualified
      // fields, and both are read.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_OVERVIEW_NEW));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_RECORDS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_OVERVIEW));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_MODEL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_SERIAL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_LOCATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REGISTRATION_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PRODUCT_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_BRAND));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CATEGORY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PARENT_MODEL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_SERIAL_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PARENT_SERIAL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REGISTRATION_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REGISTRATION_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_LOCATION_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_PRICE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_ORDER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER_DELIVERY_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_SHIP_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REFERENCE_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_SALES_PERSON));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_APPLICATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_INDUSTRY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ATTACHMENTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_COMMENTS));
      // REGISTRATION_LABEL_CUSTOMER_NAME at index 752 is read again at index 758.
      // REGISTRATION_LABEL_CUSTOMERNAME at index 833 is a separate field.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_CUSTOMER_REF_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_EMAIl));
      // Second read of com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER_NAME.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_LOCALE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMER_ADDRESS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ADDRESS_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ADDRESS_LINE1));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ADDRESS_LINE2));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ADDRESS_LINE3));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CITY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ZIP_CODE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_COUNTRY));
      // REGISTRATION_LABEL_STATE_PROVISION is separate from the imported
      // LOCALE_LABEL_STATE_PROVINCE at index 614.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_STATE_PROVISION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_WARRANTY_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_COVERAGE_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_COVERAGE_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_START_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_END_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ADDRESS_INFO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_POLICY_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_POLICY_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_USAGE_FROM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_USAGE_TO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_UOM));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_USAGE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ADDITIONAL_INFORMATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REQUIRED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_EXTERNAL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_INTERNAL));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_DRAFT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_WARANTY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REGISTTRATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_RELATED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_INVOICE_NO));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_LOC_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CRT_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_UPD_DATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PRD_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_SAVE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_SUBMIT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_ASSOCIATE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_NEW_REGISTRATION_DASHBOARD));
      // REGISTRATION_LABEL_STOLEN, REPLACE and TRANSFER (indices 799 to 801) are separate from the
      // qualified LABEL_STOLEN, LABEL_TRANSFER and LABEL_REPLACE at indices 128 to 130.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_STOLEN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REPLACE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_TRANSFER));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PURCHASE_LOC_CONTACT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CONTACT_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_FST_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_LST_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_DEPARTMENT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PHONE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REOPEN));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_REGISTERED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PENDING));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_BUTTON_EDIT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_DELETE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_COPY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_DELETED));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_NEED_INFO_STATUS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_POLICY_NAME));
      // Label_downloading_pls_wait, an imported field, sits between two qualified registration
      // entries. COMMON_LOADING_PLS_WT and Label_LoadingPlsWait are other fields.
      appLabelCodes.add(context.getResources().getString(R.string.Label_downloading_pls_wait));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_COVERAGE_NAME));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_STATUS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_CUST_INFO_GENERIC_MSG));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_TYPE_OF_CONTRACT));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_PPLAN_TYPE));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_MAXDURATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CANCELDURATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_LAPSDURATION));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_EWWARRANTY));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_FLEET));
      // LOCALE_LABEL_CONTACTS and the three reg_section_ entries are qualified fields.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCALE_LABEL_CONTACTS));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.reg_section_locale_label_registration));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.reg_section_locale_label_product_information));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.reg_section_locale_label_registration_information));
      // From LOCAL_LABEL_CAUSAL_PART_DESC at index 832, the entries are mostly imported. The
      // qualified ones are REGISTRATION_LABEL_CUSTOMERNAME, SUPPORT_LOCAL_LABEL_HINT_ADD_COMMENT,
      // locale_barcode_code_login_alert_msg, the cookie and privacy policy labels, Label_Refresh,
      // two msg_code_ entries, label_code_current_date_format, Label_Instant_help,
      // label_code_order_number and label_code_call_back_info_msg.
      appLabelCodes.add(context.getResources().getString(R.string.LOCAL_LABEL_CAUSAL_PART_DESC));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_LABEL_CUSTOMERNAME));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_DELETE));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_update));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_already_downloaded));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_choose_folders_to_delete));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_plz_select_folder));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_update_info_txt));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_new_version));
      // R.string.edit, at index 841, is a separate field from Label_Edit at index 273.
      appLabelCodes.add(context.getResources().getString(R.string.edit));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_HINT_ADD_COMMENT));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_no_app_found));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_moved_success));
      appLabelCodes.add(context.getResources().getString(R.string.locale_launch_to_app_store));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_remind));
      appLabelCodes.add(context.getResources().getString(R.string.locale_download_msg));
      // locale_label_logout at index 848 is a third logout field, alongside LABEL_LOGOUT and
      // Label_Logout.
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_logout));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_alerts));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_barcode_code_login_alert_msg));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_later));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_rl_close));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_search));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_part_number));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_export));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_support_related));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_pdi_related));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_copied));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_start_date));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_end_date));
      // LOCALE_LABEL_GOT_IT and LOCALE_LABEL_RL_GOT_IT are separate fields, and both are read.
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_GOT_IT));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_RL_GOT_IT));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_LEARN_MORE));
      appLabelCodes.add(context.getResources().getString(R.string.locale_msg_policy));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_cookie_policy));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_label_privacy_policy));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_avg_qty));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_max_qty));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_cellular_mode_alert_req));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_release_notes));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_start_searching));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Refresh));
      // msg_code_user_phone_uppdated and msg_code_date_format_updated are qualified fields that
      // join the label list. The imported msg_code_date_format_change a few entries on joins it
      // too; the builder, not the prefix, decides which list a code goes into.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.msg_code_user_phone_uppdated));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.msg_code_date_format_updated));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_date_settings));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_phone_number));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_country_code));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_change_phone_number));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_code_current_date_format));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_available_date_formats));
      appLabelCodes.add(context.getResources().getString(R.string.msg_code_date_format_change));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.Label_Instant_help));
      appLabelCodes.add(context.getResources().getString(R.string.LOCALE_LABEL_ASSOCIATE_SRVC_TAG));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_servie_info));
      appLabelCodes.add(context.getResources().getString(R.string.Label_Guided_Solutions));
      // label_manufacturing_details through locale_label_paid_date (indices 886 to 904) are
      // imported fields.
      appLabelCodes.add(context.getResources().getString(R.string.label_manufacturing_details));
      appLabelCodes.add(context.getResources().getString(R.string.label_sub_assembly_details));
      appLabelCodes.add(context.getResources().getString(R.string.label_configuration_data));
      appLabelCodes.add(context.getResources().getString(R.string.label_warranty_calims));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_manufacturing_loc));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_manufacturing_date));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_registered_date));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_delivery_date));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_dealer_code));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_customer_city));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_customer_state));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_customer_country));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_assembly_serial));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_assembly_desc));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_claim_type));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_usage));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_repair_date));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_approved_amount));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_paid_date));
      // locale_label_tech_ready_desc1 and locale_label_tech_ready_desc2 are separate from
      // Label_Tech_Ready at index 709.
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_tech_ready_desc1));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_tech_ready_desc2));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_understand));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_defect));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_estimated_time));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_part_list));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_failure_likely_hood));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_get_details));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_hours));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_repair_time_certainty));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_show_all));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_show_less));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_get_list));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_review));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_respond));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_escalate));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_request_more_info));
      // The label_campaign_ entries at indices 922 to 930 are imported fields. They are separate
      // from the qualified LABEL_COMPAIGN fields at indices 354 to 356.
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_details));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_number));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_title));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_exp_start_date));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_exp_end_date));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_causal_part_number));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_causal_part_desc));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_claim_id));
      appLabelCodes.add(context.getResources().getString(R.string.label_campaign_claim_status));
      appLabelCodes.add(context.getResources().getString(R.string.locale_label_serch_srvc_info));
      appLabelCodes.add(context.getResources().getString(R.string.locale_msg_servicetag_unassociated));
      // MSG_CODE_ACUMLTD_UOM goes into the label list despite its prefix.
      appLabelCodes.add(context.getResources().getString(R.string.MSG_CODE_ACUMLTD_UOM));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_machine_usage));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_last_position));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_services));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_more));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_sight_call));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_sight_call_video_txt));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_accept));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_decline));
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_code_order_number));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_quick_start_guide));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_policy_desc));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_crvg_strt_dt));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_crvg_end_dt));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_warranty_hours));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_warranty_info));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_case_number));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_smart_check));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_smart_check_upload));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_opportunity_Id));
      // The fingerprint and biometric entries at indices 953 to 966 are imported fields;
      // fingerprint_login and locale_fingerprint_login are separate fields.
      appLabelCodes.add(context.getResources().getString(R.string.local_msg_enable_fingerprint_subtitle));
      appLabelCodes.add(context.getResources().getString(R.string.fingerprint_login));
      appLabelCodes.add(context.getResources().getString(R.string.locale_fingerprint_login));
      appLabelCodes.add(context.getResources().getString(R.string.locale_msg_security_settings_alert));
      appLabelCodes.add(context.getResources().getString(R.string.locale_ask_me_later));
      appLabelCodes.add(context.getResources().getString(R.string.locale_enable));
      appLabelCodes.add(context.getResources().getString(R.string.msg_code_compliance));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_compliance_title));
      appLabelCodes.add(context.getResources().getString(R.string.locale_setup_touchid));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_smart_check_inspid));
      appLabelCodes.add(context.getResources().getString(R.string.msg_code_confirm_biometric_switch));
      appLabelCodes.add(context.getResources().getString(R.string.locale_lbl_save_anyway));
      appLabelCodes.add(context.getResources().getString(R.string.locale_msg_no_change_no_update));
      appLabelCodes.add(context.getResources().getString(R.string.BIOMETRIC_ALERT_MSG5_CODE));
      // label_code_call_back_info_msg, at index 967, is the last qualified entry; every entry
      // after it comes from the imported R.
      appLabelCodes.add(context.getResources().getString(com.selvimex.agco.R.string.label_code_call_back_info_msg));
      // The mark-as-read and delete-all labels fill indices 968 to 972, before the last three
      // entries.
      appLabelCodes.add(context.getResources().getString(R.string.label_code_mark_as_read));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_mark_as_unread));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_mark_all_read));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_mark_all_unread));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_delete_all));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_brand_connect_status));
      appLabelCodes.add(context.getResources().getString(R.string.label_code_enable_bio_auth_relogin));
      // This is index 975, the final entry.
      appLabelCodes.add(context.getResources().getString(R.string.label_code_update_app_data));

        // The list is returned as built. Because no add is conditional, only the resolved string
        // values can differ from one call to the next, never the size or the order.
        return appLabelCodes;
    }


 /**
  * Builds the message-code list that both download methods pass to downloadAppMessages. It holds
  * 103 entries read with getString from both R classes, in statement order, in a new ArrayList on
  * every call. Two fields, REGISTRATION_FIELD_PROD_CATEGORY and locale_msg_delete_success, are
  * read twice, and the repeats stay in the list. As with the labels, values follow the context's
  * current resource configuration, and a lookup that throws stops the build before any list is
  * returned.
  */
 public static List<String> getChannelConnectMessageCodes(Context context) {
        // Each add appends, so a message's index equals its statement position; CLEAR_ALL_FILTER
        // lands at index 0.
        List<String> appMsgCodes = new ArrayList<>();

        appMsgCodes.add(context.getResources().getString(R.string.CLEAR_ALL_FILTER));
        // msg_code_language_alert is a qualified field; apart from it, indices 0 to 30 all come
        // from the imported R.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.msg_code_language_alert));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_FILTER_SELECTION));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_SERVICE_TAG_SUCCESS));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_SERVICE_TAG_FAILURE));
        // Msg_NoResultsFound is a different field from LOCALE_STRING_NO_RESULTS_FOUND at index 93;
        // both are read.
        appMsgCodes.add(context.getResources().getString(R.string.Msg_NoResultsFound));
        // Label_LoadingPlsWait is a message code here despite its Label_ prefix.
        appMsgCodes.add(context.getResources().getString(R.string.Label_LoadingPlsWait));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_MaxAttchLmt));
        // Msg_NoInternetConn, at index 8, is also in the label list, at index 629.
        appMsgCodes.add(context.getResources().getString(R.string.Msg_NoInternetConn));
        // Msg_Form_Saved_Success through Msg_Submit_Failed fill indices 9 to 22 with the imported
        // form and validation messages.
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Form_Saved_Success));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Form_Submit_Success));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Form_Delete_Confirmation));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_NeedInfo_Confirmation));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Reject_Confirmation));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Val_Upload_File));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Val_Required));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Minimum));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Maximum));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Form_Modified));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_WntToSave));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_NetworkError));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Select_Record));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Submit_Failed));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Copyright));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Rights_Reserved));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_offlineTitle));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_offlineDesc));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Saving));
        appMsgCodes.add(context.getResources().getString(R.string.Msg_Submitting));
        // Msg_confirm_delete differs from LOCALE_MSG_CONFIRM_DELETE at index 74; case makes them
        // separate fields.
        appMsgCodes.add(context.getResources().getString(R.string.Msg_confirm_delete));
        appMsgCodes.add(context.getResources().getString(R.string.msg_code_submit_not_allowed));
        // Indices 31 to 55 are qualified support validation messages, with valid_email_code (index
        // 41) and valid_sub_area_code (index 51) as the imported exceptions.
        // SUPPORT_LOCAL_LABEL_MODEL_REQUIRED and SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED go into
        // the message list despite LABEL in their names.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_MODEL_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_BRAND_NAME_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_SAVE_SUCCESS));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_SUBMIT_SUCCESS));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_LABEL_PRODUCT_SERIAL_IS_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_PLS_FILL_ALL_MENDATORY_FIELD));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_VALID_BRND_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_serial_required_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_machine_type_required_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_problem_descrequired_code));
        appMsgCodes.add(context.getResources().getString(R.string.valid_email_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_first_name_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_last_name_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_requestor_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_uom_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_order_number_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_causal_part_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_machine_usage_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.valid_reason_code));
        // SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED is a separate field from
        // SUPPORT_LOCAL_LABEL_MODEL_REQUIRED at index 31.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_VALID_MDL_REQUIRED));
        appMsgCodes.add(context.getResources().getString(R.string.valid_sub_area_code));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_VALID_LOCTYPE_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_VALID_LOC_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_MNDTRY_FIELD_MISSED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REQUIRED_SELECT_LOCALE));
        // LOCALE_MESG_CELLULAR1, LOCALE_MESG_CELLULAR2 and LOCALE_MESG_CELLULAR_NTWRK (indices 56
        // to 58) are imported fields; the last of them is also in the label list, at index 630.
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR1));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR2));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MESG_CELLULAR_NTWRK));
        // Indices 59 to 70 are qualified callback and support validation messages.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_call_back_failure_msg));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.locale_call_back_success_msg));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.sprt_extn_ext06code_locale_validation_mesg));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCALE_REQUESTER_CODE_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_REASON_FOR_REPAIR_REQURD));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_COMPLAINT_REQURD));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_PRODUCT_EXTN_11VALUE));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_VALID_TYPE_REQUIRED));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_CAUSE_DESC_REQURD));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_REPAIRED_DATE));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LOCAL_MSG_COMPLAINT_DESC_REQURD));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.SUPPORT_LCOALE_MESG_CUSTOMER_REQUIRED));
        // Indices 71 to 78 are imported fields. LOCALE_MSG_SAVED_SUCCESS is separate from the
        // qualified LOCALE_MESG_SAVE_SUCCESS (index 92) and SUPPORT_LOCAL_MSG_SAVE_SUCCESS (index
        // 33).
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_SAVED_SUCCESS));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_VALID_ADDRESS_TYPE));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_VALID_PHONE_TYPE));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_CONFIRM_DELETE));
        appMsgCodes.add(context.getResources().getString(R.string.Locale_Mesg_Valid_Contact_type_Message));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_UNSUPPORTED_FILE));
        // label_parts_help_text is placed with the messages, not the labels.
        appMsgCodes.add(context.getResources().getString(R.string.label_parts_help_text));
        // locale_msg_delete_success at index 78 is read again at index 94.
        appMsgCodes.add(context.getResources().getString(R.string.locale_msg_delete_success));
        // The qualified REGISTRATION_FIELD_PROD_ entries fill indices 79 to 91; the category field
        // is first added at index 80.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_SERIAL));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CATEGORY));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_REG_PUR_LOC));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_REG_TYPE));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CUST_ADDR1));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CUST_ZIP));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CUST_CITY));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CUST_NUM));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CUST_TYPE));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_ADD_TYPE));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_MODEL));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_BRAND));
        // Second read of com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CATEGORY.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.REGISTRATION_FIELD_PROD_CATEGORY));
        // LOCALE_MESG_SAVE_SUCCESS is a qualified field placed between the registration entries
        // and the imported LOCALE_STRING_NO_RESULTS_FOUND.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.LOCALE_MESG_SAVE_SUCCESS));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_STRING_NO_RESULTS_FOUND));
        // Second read of R.string.locale_msg_delete_success, first at index 78.
        appMsgCodes.add(context.getResources().getString(R.string.locale_msg_delete_success));
        appMsgCodes.add(context.getResources().getString(R.string.MSG_APPLIED_SUCCESS));
        // msg_code_device_block_title and msg_code_device_block (indices 96 and 97) are the last
        // qualified entries; indices 98 to 102 come from the imported R.
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.msg_code_device_block_title));
        appMsgCodes.add(context.getResources().getString(com.selvimex.agco.R.string.msg_code_device_block));
        appMsgCodes.add(context.getResources().getString(R.string.LOCALE_MSG_UNFAVORITE));
        appMsgCodes.add(context.getResources().getString(R.string.msg_code_user_not_active));
        appMsgCodes.add(context.getResources().getString(R.string.msg_code_choose_option));
        appMsgCodes.add(context.getResources().getString(R.string.msg_code_delete_all_notifications));
        // This is index 102, the last of the 103 entries.
        appMsgCodes.add(context.getResources().getString(R.string.msg_code_no_record_selected));

        // The list is returned as built. Its size and order are fixed, and only the resolved
        // values can change between calls.
        return appMsgCodes;
    }



}
