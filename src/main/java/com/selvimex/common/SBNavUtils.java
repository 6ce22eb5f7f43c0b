/*
 * Routes a request to open a business record, given a bundle name such as SERVICE_ORDER or
 * sb_support and an entity id, to the screen that shows it, launched by intents whose actions come
 * from Utils.getIntentProperty or from fixed component names. Support, registration, inspection
 * and new-record paths start an activity at once. The service order, service quote, purchase order
 * and warranty paths first check access and build search URLs from asset properties and session
 * data. They then run loadMetaAndDetails, which downloads metadata, branding and inbox JSON into
 * OfflineDataHelper, after which GetDetailsAsyncPost fetches the record and
 * EntityDetailsTaskListener opens the view. The instance fields mzContext, SB_NAME, prDialog and
 * the URL fields are shared across these steps, so initElasticURLS must fill the URLs before the
 * background task reads them.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.purchaseorder.PurchaseOrder;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZBaseDyActivity;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class SBNavUtils {
    /**
     * Raw values read from the properties asset or the built-in defaults: a base address and three
     * search templates that still hold the placeholders %IC%, %TID%, %SBN% and, for meta, %FN%.
     */
    public String ELASTIC_BASE_URL;
    public String ELASTIC_INBOX_SERVICE_URL;
    public String ELASTIC_META_SERVICE_URL;
    public String ELASTIC_BRANDING_URL;

    /**
     * Created anew by setUIForProgressDialog in each loadMetaAndDetails run and dismissed in
     * onPostExecute; it is kept in a field so both callbacks reach the same dialog.
     */
    ProgressDialog prDialog;
    /**
     * Set by the openItemFromSB and openItemFromSBOffline entry points, and read later by the
     * background task, the progress dialog and EntityDetailsTaskListener, which all run after the
     * open call has returned.
     */
    AppCompatActivity mzContext;
    /**
     * Prefix of every OfflineDataHelper key used here (for example SERVICE_ORDER_META_JSON) and
     * the selector in EntityDetailsTaskListener. It is read when the tasks finish, so a second
     * open call on the same instance before then changes which keys and which screen they use.
     */
    String SB_NAME;

    /**
     * Complete search URLs, base plus filled template, built by initElasticURLS and fetched by
     * loadMetaAndDetails in the order meta, branding, inbox.
     */
    public String elasticMetaURL;
    public String elasticInboxURL;
    public String elasticBrandingURL;

/**
 * Opens the record {@code entityId} of the service bundle {@code sb_name}.
 */
public void openItemFromSB(AppCompatActivity mzContext, String sb_name, String entityId,
                           int ACTION, String code) {
    // Stored before dispatch because the asynchronous steps started by the online openers read
    // these fields, not the parameters.
    this.mzContext = mzContext;
    this.SB_NAME = sb_name;
    // A null or blank name opens nothing, and a name matching no case below is ignored without any
    // message. Matching is case-sensitive, so lower-case sb_forms and sb_support are keys separate
    // from the upper-case names.
    if(sb_name!=null && sb_name.trim().length()>0)
    {
             // Each case passes a new empty Bundle, so the openers that write into detailsBundle
             // never get null from this overload. SB_INSPECTION and sb_forms both open the
             // inspection form list, and sb_support and SB_PARTS_SUPPORT both open the support
             // record.
             switch (sb_name){
                 case "SERVICE_ORDER":
                     openServiceOrder(mzContext, entityId, ACTION, sb_name, new Bundle());
                     break;
                 case "SERVICE_QUOTE":
                     openServiceQuote(mzContext, entityId, ACTION, sb_name, new Bundle());
                     break;
                 case "PURCHASE_ORDER":
                     openPurchaseOrder(mzContext, entityId, ACTION, sb_name, new Bundle());
                     break;
                 case "SB_WARRANTY":
                     openWarrantyClaim(mzContext, entityId, ACTION, sb_name, new Bundle());
                     break;
                 case "SB_REGISTRATION":
                     openRegistration(mzContext, entityId, ACTION, sb_name, code, new Bundle());
                     break;
                 case "SB_INSPECTION":
                     openInspectionFormActivity(mzContext, entityId, ACTION, sb_name, new Bundle());
                     break;
                 case "sb_forms":
                     openInspectionFormActivity(mzContext, entityId, ACTION, sb_name, new Bundle());
                     break;
                 case "sb_support":
                     openSupport(mzContext, entityId, ACTION, sb_name, code, new Bundle());
                     break;
                 case "SB_PARTS_SUPPORT":
                     openSupport(mzContext, entityId, ACTION, sb_name, code, new Bundle());
                     break;
             }
    }
}

    /**
     * Same dispatch with a caller-supplied bundle, whose keys travel on to the details step and,
     * for PURCHASE_ORDER, to the view as PICK_LIST_JSON. SB_INSPECTION opens the inbox-style
     * openInspectionForm here instead of the form list, and sb_forms, sb_support and
     * SB_PARTS_SUPPORT are not handled. Only openServiceOrder replaces a null bundle, so the
     * quote, purchase order and warranty cases need a non-null one.
     */
    public void openItemFromSB(AppCompatActivity mzContext, String sb_name, String entityId,
                               int ACTION, String code, Bundle detailsBundle) {
        this.mzContext = mzContext;
        this.SB_NAME = sb_name;
        if(sb_name!=null && sb_name.trim().length()>0)
        {
            switch (sb_name){
                case "SERVICE_ORDER":
                    openServiceOrder(mzContext, entityId, ACTION, sb_name, detailsBundle);
                    break;
                case "SERVICE_QUOTE":
                    openServiceQuote(mzContext, entityId, ACTION, sb_name, detailsBundle);
                    break;
                case "PURCHASE_ORDER":
                    openPurchaseOrder(mzContext, entityId, ACTION, sb_name, detailsBundle);
                    break;
                case "SB_WARRANTY":
                    openWarrantyClaim(mzContext, entityId, ACTION, sb_name, detailsBundle);
                    break;
                case "SB_REGISTRATION":
                    openRegistration(mzContext, entityId, ACTION, sb_name, code, detailsBundle);
                    break;
                case "SB_INSPECTION":
                    openInspectionForm(mzContext, entityId, ACTION, sb_name, detailsBundle);
                    break;
            }
        }
    }

    /**
     * Opens the screen named by ACTIVITY_TO_OPEN_IF_IN_FOREGROUND on its inspection inbox, with
     * serialNo preselected and NEW as the chosen option.
     */
    private void openInspectionForm(AppCompatActivity mzContext, String serialNo, int action, String
            sb_name, Bundle detailsBundle) {
        String intent_base_name = Utils.getInstance().getIntentProperty(mzContext,
                "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
        Intent launchApp = new Intent(intent_base_name);
        // setFlags replaces any earlier flags and addFlags then adds to them, so the intent
        // carries all four flags. With CLEAR_TOP and SINGLE_TOP, an instance already in the task
        // is brought forward with the activities above it removed, and it receives the intent in
        // onNewIntent instead of being recreated.
        launchApp.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launchApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchApp.putExtra("SELECTED_INBOX_SRC", "SB_INSPECTION");
        launchApp.putExtra("SELECTED_INBOX_NAME", "INBOX");
        launchApp.putExtra("SELECTED_SERIAL_NUM", serialNo);
        launchApp.putExtra("SELECTED_SB_OPT", "NEW");
        mzContext.startActivity(launchApp);
    }

    /**
     * Opens the inspection form list for one product. The extras go into a fresh Bundle, and
     * SELECTED_SRC carries the incoming name, which from the first openItemFromSB is either
     * SB_INSPECTION or sb_forms.
     */
    private void openInspectionFormActivity(AppCompatActivity mzContext, String serialNo, int action, String
            sb_name, Bundle detailsBundle) {
        String intent_base_name = Utils.getInstance().getIntentProperty(mzContext,
                "ACTIVITY_INSP_FORM_ACTIVITY");
        Intent launchApp = new Intent(intent_base_name);
        Bundle bndl = new Bundle();
        bndl.putString("product_id", serialNo);
        bndl.putString("screenName", "PDI_LIST");
        bndl.putBoolean("isCompleted_required", false);
        bndl.putBoolean("FROM_NAV_UTILS", true);
        bndl.putString("SELECTED_SRC", sb_name);

        launchApp.putExtras(bndl);
        mzContext.startActivity(launchApp);
    }

    /**
     * Builds the same kind of inbox intent as openInspectionForm, with SB_FORMS as the inbox
     * source.
     */
    private void openPDIForm(AppCompatActivity mzContext, String serialNo, int action, String
            sb_name, Bundle detailsBundle) {
        String intent_base_name = Utils.getInstance().getIntentProperty(mzContext,
                "ACTIVITY_TO_OPEN_IF_IN_FOREGROUND");
        Intent launchApp = new Intent(intent_base_name);
        launchApp.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchApp.putExtra("SELECTED_INBOX_SRC", "SB_FORMS");
        launchApp.putExtra("SELECTED_INBOX_NAME", "INBOX");
        launchApp.putExtra("SELECTED_SERIAL_NUM", serialNo);
        launchApp.putExtra("SELECTED_SB_OPT", "NEW");
        mzContext.startActivity(launchApp);
}

/**
 * Starts the registration view with its values nested under regViewBundle: the record number as
 * productNumber, code as recordStatus and tabIndex 1. The receiving screen reads that nested
 * bundle, not top-level extras.
 */
public void openRegistration(AppCompatActivity mzContext, String registrationNo, int action, String
        sb_name, String code, Bundle detailsBundle) {
    Bundle regviewBundle = new Bundle();
    regviewBundle.putString("productNumber", registrationNo);
    regviewBundle.putString("recordStatus", code);
    regviewBundle.putInt("tabIndex", 1);
    regviewBundle.putBoolean("FROM_NAV_UTILS", true);

    String intent_base_name_reg = Utils.getInstance().getIntentProperty(mzContext,
            "ACTIVITY_REGISTRATION_VIEW");
    Intent i = new Intent(intent_base_name_reg);
    i.putExtra("regViewBundle", regviewBundle);
    mzContext.startActivity(i);
}

/**
 * Starts the support screen with its values nested under supViewBundle. The number is stored
 * twice, as supportNumber and master_EntityCode, and sb_name goes in as SUPPORT_TYPE, so one
 * screen serves both sb_support and SB_PARTS_SUPPORT.
 */
public void openSupport(AppCompatActivity mzContext, String supportNumber, int action, String
        sb_name, String code, Bundle detailsBundle) {
    Bundle supportviewBundle = new Bundle();
    supportviewBundle.putString("supportNumber", supportNumber);
    supportviewBundle.putString("master_EntityCode", supportNumber);
    supportviewBundle.putString("recordStatus", code);
    supportviewBundle.putString("SUPPORT_TYPE", sb_name);
    supportviewBundle.putInt("tabIndex", 1);
    supportviewBundle.putBoolean("FROM_NAV_UTILS", true);
    String intent_base_name = "";
    // When FEATURE_SUPPORT_REMOVE_VIEW_MODE is included, the record opens straight in the edit
    // activity; otherwise it opens in the view activity.
    if (AccessControlManager.getInstance().isFeatureIncluded(mzContext,
            "FEATURE_SUPPORT_REMOVE_VIEW_MODE")) {
        intent_base_name = Utils.getInstance().getIntentProperty(mzContext,
                "ACTIVITY_SUPPORT_EDIT");
    }
    else {
        intent_base_name = Utils.getInstance().getIntentProperty(mzContext,
                "ACTIVITY_SUPPORT_VIEW");
    }


    Intent i = new Intent(intent_base_name);
    i.putExtra("supViewBundle", supportviewBundle);
    mzContext.startActivity(i);
}

/**
 * Starts the creation screen for a bundle name. These names are the SB_-prefixed forms
 * (SB_SERVICE_ORDER, SB_SUPPORT), not the SERVICE_ORDER-style keys openItemFromSB takes. A null
 * sbName throws NullPointerException in the switch, and an unknown one does nothing. detailsBundle
 * is read only in the feature branch of SB_FORMS and in SB_SUPPORT, where it must not be null.
 */
public void openNewActivity(AppCompatActivity context, String sbName, Bundle detailsBundle) {

        switch (sbName) {
            case "SB_INSPECTION":
                String intent_base_name = Utils.getInstance().getIntentProperty(context,
                        "ACTIVITY_INSP_NEW");
                Intent launchApp = new Intent(intent_base_name);
                launchApp.putExtra("SB_NAME", sbName);
                context.startActivity(launchApp);
                break;
            case "SB_FORMS":
                // With this feature included, the forms case opens ACTIVITY_INSP_AGCO_NEW with
                // IS_IT_NEW and the serial number taken from detailsBundle. Without it, the case
                // opens the same new-inspection screen as SB_INSPECTION.
                if (AccessControlManager.getInstance().isFeatureIncluded(context,
                        "FEATURE_AGCO_CLIENT")) {
                    String intent_base_name_PDI = Utils.getInstance().getIntentProperty(context,
                            "ACTIVITY_INSP_AGCO_NEW");
                    Intent launchApp_PDI = new Intent(intent_base_name_PDI);
                    launchApp_PDI.putExtra("SELECTED_SRC", sbName);
                    launchApp_PDI.putExtra("IS_IT_NEW", true);
                    launchApp_PDI.putExtra("SELECTED_SERIAL_NUM", detailsBundle.getString("SELECTED_SERIAL_NUM"));
                    detailsBundle.putBoolean("FROM_NAV_UTILS", true);
                    context.startActivity(launchApp_PDI);
                }
                else {
                    String intent_base_name_cc = Utils.getInstance().getIntentProperty(context,
                            "ACTIVITY_INSP_NEW");
                    Intent launchApp_cc = new Intent(intent_base_name_cc);
                    launchApp_cc.putExtra("SB_NAME", sbName);
                    context.startActivity(launchApp_cc);
                }
                break;
            // The service order and service quote cases both open ACTIVITY_SERVICE_QUOTE_NEW; only
            // the SB_NAME extra tells them apart.
            case "SB_SERVICE_ORDER":
                String intent_base_name_soview = Utils.getInstance().getIntentProperty(context,
                        "ACTIVITY_SERVICE_QUOTE_NEW");
                Intent soviewIntent = new Intent(intent_base_name_soview);
                soviewIntent.putExtra("SB_NAME", sbName);
                context.startActivity(soviewIntent);
                break;
            case "SB_SERVICE_QUOTE":
                String intent_base_name_possview = Utils.getInstance().getIntentProperty(context,
                        "ACTIVITY_SERVICE_QUOTE_NEW");
                Intent possviewIntent = new Intent(intent_base_name_possview);
                possviewIntent.putExtra("SB_NAME", sbName);
                context.startActivity(possviewIntent);
                break;
            case "SB_WARRANTY":
                String intent_base_name_warranty = Utils.getInstance().getIntentProperty(context,
                        "ACTIVITY_WARRANTY_CLAIM_NEW");
                Intent warrantyIntent = new Intent(intent_base_name_warranty);
                warrantyIntent.putExtra("SB_NAME", sbName);
                context.startActivity(warrantyIntent);
                break;
            case "SB_REGISTRATION":
                String intent_base_name_registration = Utils.getInstance().getIntentProperty(context,
                        "ACTIVITY_REGISTRATION_NEW");
                Intent registration = new Intent(intent_base_name_registration);
                registration.putExtra("SB_NAME", sbName);
                context.startActivity(registration);
                break;
            case "SB_SUPPORT":
                String intent_base_name_sb_support = Utils.getInstance().getIntentProperty(context,
                        "ACTIVITY_SUPPORT_NEW");
                Intent supportIntent = new Intent(intent_base_name_sb_support);
                supportIntent.putExtra("SELECTED_SERIAL_NUM", detailsBundle.getString("SELECTED_SERIAL_NUM"));
                supportIntent.putExtra("SB_NAME", sbName);
                // The model ids are copied only when the caller set them, so otherwise the intent
                // has no such key at all.
                if (detailsBundle.getString("globalModelID_strings") != null) {
                    supportIntent.putExtra("globalModelID_strings",
                            detailsBundle.getString("globalModelID_strings"));
                }
                context.startActivity(supportIntent);
                break;
            // Parts support shares the support creation screen but gets neither a serial number
            // nor model ids.
            case "SB_PARTS_SUPPORT":
                String intent_base_name_parts_support = Utils.getInstance().getIntentProperty(context,
                        "ACTIVITY_SUPPORT_NEW");
                Intent partsSupportIntent = new Intent(intent_base_name_parts_support);
                partsSupportIntent.putExtra("SB_NAME", sbName);
                context.startActivity(partsSupportIntent);
                break;
        }
}

    /**
     * Shared shape of the four online openers: check the access key, build the search URLs, put
     * the entity id into the bundle, then hand over to loadMetaAndDetails. A denied user only sees
     * an Access Denied toast, and nothing else runs.
     */
    private void openServiceOrder(AppCompatActivity mzContext, String entityId, int ACTION,
                                  String sb_name, Bundle detailsBundle) {
        boolean isAccessAllowed = AccessControlManager.getInstance().isAccessAllowed(mzContext,
                "SB_SERVICE_ORDER",null,null);
        if(isAccessAllowed) {
            // Must run before loadMetaAndDetails, because its background step reads the URL fields
            // that this call fills.
            initElasticURLS(sb_name, mzContext);
            // Only this opener replaces a null bundle. It also stores ACTION as MODE, which the
            // service order view later reads, with VIEW_MODE_CONSTATNT as the default.
            if(detailsBundle==null)
                detailsBundle=new Bundle();
            detailsBundle.putString("SELECTED_ENTITY_ID", entityId);
            detailsBundle.putInt("MODE", ACTION);
            loadMetaAndDetails(detailsBundle);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openPurchaseOrder(AppCompatActivity mzContext, String entityId, int ACTION,
                                   String sb_name, Bundle detailsBundle) {
        // The access key checked here is SB_PARTS_ORDER, while the bundle name and cache prefix
        // stay PURCHASE_ORDER.
        boolean isAccessAllowed = AccessControlManager.getInstance().isAccessAllowed(mzContext,
                "SB_PARTS_ORDER",null,null);
        if(isAccessAllowed) {
            initElasticURLS(sb_name, mzContext);
            detailsBundle.putString("SB_NAME", sb_name);
            detailsBundle.putString("SELECTED_ENTITY_ID", entityId);
            loadMetaAndDetails(detailsBundle);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Warranty claims share service_order.properties in initElasticURLS and map to Claim in the
     * %SBN% placeholder.
     */
    private void openWarrantyClaim(AppCompatActivity mzContext, String entityId, int ACTION,
                                   String sb_name, Bundle detailsBundle) {
        boolean isAccessAllowed = AccessControlManager.getInstance().isAccessAllowed(mzContext,
                "SB_WARRANTY",null,null);
        if(isAccessAllowed) {
            initElasticURLS(sb_name, mzContext);
            detailsBundle.putString("SELECTED_ENTITY_ID", entityId);
            loadMetaAndDetails(detailsBundle);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    private void openServiceQuote(final AppCompatActivity mzContext, String entityId, int ACTION,
                                  String sb_name, Bundle detailsBundle) {
        boolean isAccessAllowed = AccessControlManager.getInstance().isAccessAllowed(mzContext,
                "SB_SERVICE_QUOTE",null,null);
        if(isAccessAllowed) {
            initElasticURLS(sb_name, mzContext);
            detailsBundle.putString("SELECTED_ENTITY_ID", entityId);
            loadMetaAndDetails(detailsBundle);
        } else {
            Toast.makeText(mzContext, "Access Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs in three stages: onPreExecute shows a spinner on the UI thread, doInBackground
     * downloads and caches the form definitions, and onPostExecute copies cached JSON into the
     * bundle and starts the record fetch. The details fetch starts only from onPostExecute, so the
     * META_JSON and COMP_STYLE entries the listener reads have already been refreshed when a
     * download succeeded; when one fails, whatever was cached earlier is used.
     */
    private void loadMetaAndDetails(final Bundle inBundle) {

        new AsyncTask<Void, Void, Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // setUIForProgressDialog returns a new dialog on each call, so the field always
                // holds this run's dialog. Showing is skipped while the activity is finishing, and
                // an exception from show() is logged so that it cannot stop the task.
                prDialog=setUIForProgressDialog(prDialog);
                if(prDialog!=null && !mzContext.isFinishing())
                {
                    try{
                        prDialog.show();
                    }catch(Exception e){
                        Log.e("ERROR", e.getMessage());
                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Dismissed only while it is still showing and the activity is not finishing.
                if(prDialog!=null && prDialog.isShowing() && !mzContext.isFinishing()) {
                    prDialog.dismiss();
                }

                // When inBundle exists, bundle is that same object, so the cache entries added
                // below also land in the caller's bundle and in the listener's reference to it.
                Bundle bundle = inBundle != null ? inBundle : new Bundle();
                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                // These reads run after doInBackground, so they return the entries it just saved,
                // or older ones if a download failed.
                bundle.putString("BRANDING_JSON",
                        offlineDataHelper.getEntityFromDB(mzContext, SB_NAME + "_COMP_STYLE"));
                bundle.putString("INBOX_JSON",
                        offlineDataHelper.getEntityFromDB(mzContext, SB_NAME + "_INBOX_JSON"));

                // Without a non-null SELECTED_ENTITY_ID, no record is fetched and no screen opens.
                // The openers always put the key, but its value is null when the caller passed a
                // null entityId.
                if(inBundle!=null && inBundle.containsKey("SELECTED_ENTITY_ID")
                        && inBundle.getString("SELECTED_ENTITY_ID")!=null) {
                    String entity_id = inBundle.getString("SELECTED_ENTITY_ID");
                    bundle.putString("SELECTED_ENTITY_ID", entity_id);
                            // The details task runs on MizeAsyncTask.THREAD_POOL, and its listener
                            // keeps inBundle so that MODE and PICK_LIST_JSON reach the view.
                            GetDetailsAsyncPost asyncPost = new GetDetailsAsyncPost(mzContext, entity_id, bundle, new EntityDetailsTaskListener(inBundle));
                            asyncPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL, new Void[]{});
                        }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The three requests run one after another with the same Basic credentials built
                // from json_user_auth.properties, and a non-200 reply skips only that stage. A
                // parse error in the meta stage is caught locally, so the later stages still run.
                // A parse error in the branding or inbox stage, or any network error, jumps to the
                // outer catches and skips every later request.
                try {
                    String text = "";
                    URL metaJsonServiceURL = new URL(elasticMetaURL);
                    HttpURLConnection jsonHttpURLConnection = (HttpURLConnection) metaJsonServiceURL .openConnection();
                    jsonHttpURLConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties",
                            "USERNAME", "PASSWORD"));

                    if (jsonHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        text = readStream(jsonHttpURLConnection.getInputStream());
                        Log.v("From JSON-SERVER", text);
                        try {
                            JSONObject JO = new JSONObject(text);
                            JSONObject hits = JO.getJSONObject("hits");
                            // optInt gives -1 when total is missing or not a number, for example
                            // an object, so nothing is cached in that case. Otherwise only the
                            // first hit's _source is used.
                            int total = hits.optInt("total", -1);
                            if (total > 0) {
                                JSONArray loc_Json = hits.getJSONArray("hits");
                                JSONObject fields = loc_Json.getJSONObject(0);
                                JSONObject source = fields.getJSONObject("_source");

                                // Each section found in _source is cached under its own key, for
                                // example meta-json as SERVICE_ORDER_META_JSON. A section that is
                                // missing leaves its earlier entry untouched.
                                if(source.has("meta-json"))
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, SB_NAME + "_META_JSON",
                                            source.getJSONObject("meta-json").toString());
                                if(source.has("catalog-defn"))
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, SB_NAME + "_CATALOG_DEFN",
                                            source.getJSONObject("catalog-defn").toString());
                                if(source.has("lookup-defn"))
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, SB_NAME + "_LOOKUP_DEFN",
                                            source.getJSONObject("lookup-defn").toString());
                                if(source.has("multilookup-defn"))
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, SB_NAME + "_MULTI_LOOKUP_DEFN",
                                            source.getJSONObject("multilookup-defn").toString());
                                if(source.has("genericSearch-defn"))
                                    new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, SB_NAME + "_GEN_SEARCH_DEFN",
                                            source.getJSONObject("genericSearch-defn").toString());
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    jsonHttpURLConnection.disconnect();
                    // Branding is filtered only by installation and tenant. The whole _source is
                    // cached as COMP_STYLE, the key that onPostExecute and the listener send on as
                    // BRANDING_JSON.
                    URL metaBrandingURL = new URL(elasticBrandingURL);
                    HttpURLConnection brandingHttpURLConnection = (HttpURLConnection) metaBrandingURL .openConnection();
                    brandingHttpURLConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties",
                            "USERNAME", "PASSWORD"));

                    if (brandingHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        text = readStream(brandingHttpURLConnection.getInputStream());
                        Log.v("From JSON-SERVER", text);
                        JSONObject JO = new JSONObject(text);
                        JSONObject hits = JO.getJSONObject("hits");
                        int total = hits.optInt("total", -1);
                        if (total > 0) {
                            JSONArray loc_Json = hits.getJSONArray("hits");
                            JSONObject fields = loc_Json.getJSONObject(0);
                            JSONObject source = fields.getJSONObject("_source");
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, SB_NAME + "_COMP_STYLE", source.toString());
                        }
                    }

                    brandingHttpURLConnection.disconnect();
                    // The inbox _source is cached under INBOX_JSON, which onPostExecute copies
                    // into the bundle.
                    URL inboxURL = new URL(elasticInboxURL);
                    HttpURLConnection inboxHttpURLConnection = (HttpURLConnection) inboxURL .openConnection();
                    inboxHttpURLConnection.setRequestProperty("Authorization", "Basic " + Utils.getBasicAuthenticationEncoding(mzContext, "json_user_auth.properties",
                            "USERNAME", "PASSWORD"));

                    if (inboxHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        text = readStream(inboxHttpURLConnection.getInputStream());
                        Log.v("From JSON-SERVER", text);
                        JSONObject JO = new JSONObject(text);
                        JSONObject hits = JO.getJSONObject("hits");
                        int total = hits.optInt("total", -1);
                        if (total > 0) {
                            JSONArray loc_Json = hits.getJSONArray("hits");
                            JSONObject fields = loc_Json.getJSONObject(0);
                            JSONObject source = fields.getJSONObject("_source");
                            new OfflineDataHelper().saveOrUpdateEntityToDB(mzContext, SB_NAME + "_INBOX_JSON", source.toString());
                        }
                    }
                    inboxHttpURLConnection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Always returns null; success or failure shows only in what was cached.
                return null;
            }
        }.execute();
    }

    /**
     * Handles the details response. It keeps the bundle from loadMetaAndDetails for MODE and
     * PICK_LIST_JSON, but reads SB_NAME and mzContext from the outer instance at completion time.
     */
    class EntityDetailsTaskListener implements AsyncTaskListener {
        Bundle inBundle = null;

        public EntityDetailsTaskListener(Bundle inBundle) {
            this.inBundle = inBundle;
        }

        /**
         * Start and progress events need no handling; only completion opens a screen.
         */
        @Override
        public void OnTaskStarted() {

        }

        @Override
        public void OnTaskInProgress(int progress) {

        }

        /**
         * Opens a view only when the status equals SUCCESS, ignoring case, and items is non-null.
         * The first item is serialized with Gson and sent as DOMAIN_OBJECT, and it is also
         * deserialized again to read STATUS_CODE. Any other status does nothing. Errors such as an
         * empty items list or a null status are caught and only printed, so the user sees neither
         * a screen nor a message.
         */
        @Override
        public void OnTaskCompleted(MizeResponse result) {
            Log.e("DONE", String.valueOf(result));
            try
            {
            if(result!=null && result.getMeta()!=null)
            {
                Gson gson = new Gson();
                String JSON_DATA= null;

                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && result.getItems() != null) {
                        JSON_DATA= gson.toJson(result.getItems().get(0));
                        // Switches on the outer SB_NAME; SB_REGISTRATION and any other name open
                        // nothing here.
                        switch (SB_NAME) {
                        case "SERVICE_ORDER":
                            // The service order view uses a fixed action string rather than an
                            // intent property, and it is the only case that passes MODE.
                            String intent_base_name_serview = "com.selvimex.activity_service_order_view_template_so";
                            Intent serviceIntent = new Intent(intent_base_name_serview);
                            serviceIntent.putExtra("DOMAIN_OBJECT", JSON_DATA);
                            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                            serviceIntent.putExtra("META_JSON", offlineDataHelper.getEntityFromDB(mzContext, SB_NAME + "_META_JSON"));
                            serviceIntent.putExtra("BRANDING_JSON", offlineDataHelper.getEntityFromDB(mzContext, SB_NAME + "_COMP_STYLE"));
                            serviceIntent.putExtra("IS_NEW", false);
                            serviceIntent.putExtra("IS_FROM_CALENDER", false);
                            serviceIntent.putExtra("MODE", inBundle.getInt("MODE", MZBaseDyActivity.VIEW_MODE_CONSTATNT));
                            // Every view gets META_JSON and BRANDING_JSON from the cache plus a
                            // template from the assets; the quote view reuses
                            // service_order_domain.json.
                            serviceIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_order_domain.json"));
                            serviceIntent.putExtra("STATUS_CODE", new Gson().fromJson(JSON_DATA, ServiceEntity.class).getEntityStatus());
                            mzContext.startActivity(serviceIntent);
                            break;
                        case "SERVICE_QUOTE":
                            String intent_base_name_servquoteview = Utils.getInstance().getIntentProperty(mzContext,
                                    "ACTIVITY_SERVICE_QUOTE_VIEW");
                            Intent i = new Intent(intent_base_name_servquoteview);
                            // setClassName makes the intent explicit to this class in the app's
                            // own package, so it is delivered there even though an action is also
                            // set.
                            i.setClassName(mzContext.getPackageName(), "com.selvimex.service.servicequote.activity.ServiceQuote_template_so_activity");
                            i.putExtra("DOMAIN_OBJECT", JSON_DATA);
                            OfflineDataHelper offlineDataHelper2 = new OfflineDataHelper();
                            i.putExtra("META_JSON", offlineDataHelper2.getEntityFromDB(mzContext, SB_NAME + "_META_JSON"));
                            i.putExtra("BRANDING_JSON", offlineDataHelper2.getEntityFromDB(mzContext, SB_NAME + "_COMP_STYLE"));
                            i.putExtra("IS_NEW", false);
                            i.putExtra("IS_FROM_CALENDER", false);
                            i.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "service_order_domain.json"));
                            i.putExtra("STATUS_CODE", new Gson().fromJson(JSON_DATA, ServiceEntity.class).getEntityStatus());
                            mzContext.startActivity(i);
                            break;
                        case "PURCHASE_ORDER":
                            String intent_base_name_partsOrder = Utils.getInstance().getIntentProperty(mzContext,
                                    "ACTIVITY_PURCHASE_ORDER_VIEW");
                            Intent partIntent = new Intent(intent_base_name_partsOrder);
                            partIntent.setClassName(mzContext.getPackageName(), "com.selvimex.partsorder.activity.PartsOrderViewActivity");
                            partIntent.putExtra("DOMAIN_OBJECT", JSON_DATA);
                            OfflineDataHelper offlineDataHelper3 = new OfflineDataHelper();
                            partIntent.putExtra("META_JSON", offlineDataHelper3.getEntityFromDB(mzContext, SB_NAME + "_META_JSON"));
                            partIntent.putExtra("BRANDING_JSON", offlineDataHelper3.getEntityFromDB(mzContext, SB_NAME + "_COMP_STYLE"));
                            partIntent.putExtra("IS_NEW", false);
                            partIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "purchase_order_template.json"));
                            // Purchase orders take STATUS_CODE from PurchaseOrder.getStatus; the
                            // other cases use ServiceEntity.getEntityStatus.
                            partIntent.putExtra("STATUS_CODE", new Gson().fromJson(JSON_DATA, PurchaseOrder.class).getStatus());
                            // PICK_LIST_JSON is passed on only when the caller put it into the
                            // bundle given to openItemFromSB.
                            if (inBundle.containsKey("PICK_LIST_JSON"))
                                partIntent.putExtra("PICK_LIST_JSON", inBundle.getString("PICK_LIST_JSON"));
                            mzContext.startActivity(partIntent);
                            break;
                        case "SB_WARRANTY":
                            String intent_base_name_war_claim = Utils.getInstance().getIntentProperty(mzContext,
                                    "ACTIVITY_WARRANTY_CLAIM_VIEW");
                            Intent warrantyIntent = new Intent(intent_base_name_war_claim);
                            warrantyIntent.setClassName(mzContext.getPackageName(), "com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity");
                            warrantyIntent.putExtra("DOMAIN_OBJECT", JSON_DATA);
                            OfflineDataHelper offlineDataHelper4 = new OfflineDataHelper();
                            warrantyIntent.putExtra("META_JSON", offlineDataHelper4.getEntityFromDB(mzContext, SB_NAME + "_META_JSON"));
                            warrantyIntent.putExtra("BRANDING_JSON", offlineDataHelper4.getEntityFromDB(mzContext, SB_NAME + "_COMP_STYLE"));
                            warrantyIntent.putExtra("IS_NEW", false);
                            warrantyIntent.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzContext, "warranty_domain.json"));
                            warrantyIntent.putExtra("STATUS_CODE", new Gson().fromJson(JSON_DATA, ServiceEntity.class).getEntityStatus());
                            mzContext.startActivity(warrantyIntent);
                            break;
                    }
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Joins the lines without separators. This leaves JSON parsing unchanged, because JSON cannot
     * hold raw line breaks inside strings. Characters are decoded with the platform default
     * charset. On an IOException the text read so far is returned, and the callers then fail to
     * parse it.
     */
    private String readStream(InputStream is) {
        StringBuffer data = new StringBuffer();
        BufferedReader reader = null;
        try {
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                String inputLine = "";
                // Read the input stream into a String
                while ((inputLine = reader.readLine()) != null) {
                    data.append(inputLine);
                }
            } catch (IOException f) {
                f.printStackTrace();
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data.toString();
    }

    /**
     * Builds a new spinner on each call, ignoring its argument. The spinner is not cancelable, so
     * the user cannot dismiss it while the download runs. It shows the localised loading text, or
     * an English message when none is loaded.
     */
    private ProgressDialog setUIForProgressDialog(ProgressDialog prDialog) {
        String localised_loadingplswait_text=LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        //popup progress dialog
        ProgressDialog progressDialog = new ProgressDialog(mzContext);
        if(localised_loadingplswait_text==null)
            progressDialog.setMessage("Loading Please wait...");
        else
            progressDialog.setMessage(localised_loadingplswait_text);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Picks the group by role, with each later check overriding the earlier ones, so company wins
     * over dealer and dealer over customer. Example: a user holding ServiceOrder_Customer_Save and
     * ServiceOrder_Save gets company, and a user holding none gets customer. Any sbName other than
     * SERVICE_ORDER uses the Claim role names.
     */
    private String getUserGroupName(String sbName, Context context) {
        String groupName="customer", USER_ROLE_ID="Claim_User_Save", COMP_ROLE_ID="Claim_Save", CUS_ROLE_ID="Claim_Customer_Save";
        if(sbName.equals("SERVICE_ORDER"))
        {
            USER_ROLE_ID = "ServiceOrder_User_Save";
            COMP_ROLE_ID = "ServiceOrder_Save";
            CUS_ROLE_ID = "ServiceOrder_Customer_Save";
        }
        if(CommonUtilities.getInstance().isRoleAvailable(CUS_ROLE_ID, context))//customer
            groupName ="customer";
        if(CommonUtilities.getInstance().isRoleAvailable(USER_ROLE_ID, context))//dealer
            groupName ="dealer";
        if(CommonUtilities.getInstance().isRoleAvailable(COMP_ROLE_ID, context))//company
            groupName ="company";

        return groupName;
    }

    /**
     * Picks the properties asset by name, ignoring case: service_order.properties for service
     * order, quote and warranty, and parts_order.properties for purchase orders. Any other name
     * leaves the properties empty. A missing or unreadable asset raises IOException, and the
     * defaults below are used. A key absent from a loaded file yields null, and the trim below
     * then throws NullPointerException, which this catch does not handle.
     */
    private void initElasticURLS(String sb_name, final AppCompatActivity context) {
        final Properties elasticProperties = new Properties();
        try {
            InputStream is = null;

            if (sb_name.equalsIgnoreCase("SERVICE_ORDER")
                    || sb_name.equalsIgnoreCase("SERVICE_QUOTE")
                    || sb_name.equalsIgnoreCase("SB_WARRANTY")) {
                is = context.getAssets().open("service_order.properties");
                elasticProperties.load(is);
            }

            if (sb_name.equalsIgnoreCase("PURCHASE_ORDER")) {
                is = context.getAssets().open("parts_order.properties");
                elasticProperties.load(is);
            }

            ELASTIC_BASE_URL = elasticProperties.getProperty("ELASTIC_BASE_URL");
            ELASTIC_INBOX_SERVICE_URL = elasticProperties.getProperty("ELASTIC_INBOX_SERVICE_URL");
            ELASTIC_META_SERVICE_URL = elasticProperties.getProperty("ELASTIC_META_SERVICE_URL");
            ELASTIC_BRANDING_URL = elasticProperties.getProperty("ELASTIC_BRANDING_URL");

            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL, context, sb_name).trim();
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL, context, sb_name).trim();
            elasticBrandingURL = ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL, context).trim();

            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            // The defaults use the same placeholder layout as the files, with %20 encoding the
            // spaces between query terms, so they pass through the same three fillers.
            ELASTIC_BASE_URL = "https://search-cluster.example:9243/";
            ELASTIC_INBOX_SERVICE_URL = "meta-form-inbox/inbox/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%";
            ELASTIC_META_SERVICE_URL = "meta-form-metadata/metadata/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%%20AND%20sbName:%SBN%%20AND%20function:%FN%";
            ELASTIC_BRANDING_URL = "meta-form-branding/branding/_search?q=installationCode:%IC%%20AND%20tenantId:%TID%";

            elasticInboxURL = ELASTIC_BASE_URL.trim() + updateElasticInboxUrl(ELASTIC_INBOX_SERVICE_URL, context, sb_name).trim();
            elasticMetaURL = ELASTIC_BASE_URL.trim() + updateElasticMetaUrl(ELASTIC_META_SERVICE_URL, context, sb_name).trim();
            elasticBrandingURL = ELASTIC_BASE_URL.trim() + updateElasticBrandingUrl(ELASTIC_BRANDING_URL, context).trim();
        }
    }

    /**
     * Fills %IC% with the installation code and %TID% with the session tenant id, turned into a
     * string by concatenation. String.replace swaps every occurrence.
     */
    private String updateElasticInboxUrl(String url, AppCompatActivity context, String sb_name) {

        // The session and its tenant must be present; a null anywhere in this chain throws before
        // any URL is built.
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(context).getTenant().getTenantId();
        String installationCode = Utils.geteInstallationCode(context);
        String updatedURL = url.replace("%IC%", installationCode).replace("%TID%", tenantId);

        // Matching here is case-sensitive, unlike the equalsIgnoreCase checks in initElasticURLS.
        // Only these four names fill %SBN%.
        switch (sb_name.trim()) {
            case "SERVICE_ORDER":
                updatedURL = updatedURL.replace("%SBN%", "ServiceOrder");
                break;
            case "SERVICE_QUOTE":
                updatedURL = updatedURL.replace("%SBN%", "ServiceQuote");
                break;
            case "PURCHASE_ORDER":
                updatedURL = updatedURL.replace("%SBN%", "PurchaseOrder");
                break;
            case "SB_WARRANTY":
                updatedURL = updatedURL.replace("%SBN%", "Claim");
                break;
        }
        // For an unmatched name, %SBN% stays in the URL literally.
        return updatedURL;
    }

    /**
     * Applies the same fills as the inbox template, plus %FN% for the user group.
     */
    private String updateElasticMetaUrl(String url, AppCompatActivity context, String sb_name) {
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(context).getTenant().getTenantId();
        String installationCode = Utils.geteInstallationCode(context);
        String updatedURL = url.replace("%IC%", installationCode).replace("%TID%", tenantId);

        switch (sb_name.trim()) {
            case "SERVICE_ORDER":
                updatedURL = updatedURL.replace("%SBN%", "ServiceOrder");
                break;
            case "SERVICE_QUOTE":
                updatedURL = updatedURL.replace("%SBN%", "ServiceQuote");
                break;
            case "PURCHASE_ORDER":
                updatedURL = updatedURL.replace("%SBN%", "PurchaseOrder");
                break;
            case "SB_WARRANTY":
                updatedURL = updatedURL.replace("%SBN%", "Claim");
                break;
        }
        // The group is computed with the SERVICE_ORDER role names for every sb_name, so a warranty
        // user is classified by ServiceOrder roles here.
        String userRole = getUserGroupName("SERVICE_ORDER", context);
        updatedURL = updatedURL.replace("%FN%", userRole);
        return updatedURL;
    }

    /**
     * Branding templates carry only %IC% and %TID%.
     */
    private String updateElasticBrandingUrl(String url, AppCompatActivity context) {
        String tenantId = "" + CommonUtilities.getInstance().getUserSessionInfo(context).getTenant().getTenantId();
        String installationCode = Utils.geteInstallationCode(context);
        return url.replace("%IC%", installationCode).replace("%TID%", tenantId);
    }

    /**
     * Opens a support record from a domain object the caller already holds, with no access check
     * and no download. sb_name is lower-cased before matching, so SB_SUPPORT and sb_support both
     * match. SB_NAME keeps the caller's spelling, and any other name does nothing.
     */
    public void openItemFromSBOffline(AppCompatActivity mzContext, String sb_name, String domainObject, int ACTION) {
        this.mzContext = mzContext;
        this.SB_NAME = sb_name;
        if(sb_name!=null && sb_name.trim().length()>0)
        {
            switch (sb_name.toLowerCase()){
            case "sb_support":
                String intent_base_name_support = Utils.getInstance().getIntentProperty(mzContext, "ACTIVITY_SUPPORT_EDIT");
                Intent supportIntent = new Intent(intent_base_name_support);
                // setClassName and setPackage both pin delivery to SupportNewActivity in this app,
                // while the action from ACTIVITY_SUPPORT_EDIT is still carried along.
                supportIntent.setClassName(mzContext.getPackageName(), "com.selvimex.support.activity.SupportNewActivity");
                supportIntent.setPackage(mzContext.getPackageName());
                supportIntent.putExtra("DOMAIN_OBJECT", domainObject);
                supportIntent.putExtra("IS_NEW", false);
                supportIntent.putExtra("sb_name", sb_name);
                mzContext.startActivity(supportIntent);
                break;
            }
        }
    }

}
