/*
 * Builds the home screen with two lists, service bulletins and recent products, filled by server
 * calls. It wires the host activity's serial search box, search icon and scan icon to open a
 * serial or model search. On create it registers the push channel id, shows any activity-level
 * dialogs, loads the home grid list into CDBOfflineDataHolder and may start a release-notes chain.
 * That chain runs UserActionLog attributes, then a UserActionLog search, then on a "404" a
 * Knowledge search whose first hit opens in a web view, with attribute sets cached in a
 * ServiceCalendarDataSource. On resume it refreshes labels, bulletins, the notification badge
 * count and recent products, and with USE_COUCHDB on it opens or creates a per-user Couchbase Lite
 * database whose first pull queues file downloads. Much state is shared through singletons and
 * public fields of AgcoHomeActivity.
 */
package com.selvimex.agcoadvance.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlenex.AttributesAsyncTaskManager;
import com.torlenex.AttributesListener;
import com.couchbase.lite.Database;
import com.couchbase.lite.Document;
import com.couchbase.lite.replicator.Replication;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.fragment.SBAgcoDownloadsFragment;
import com.selvimex.agco.machinehistory.MHRetrieveProductAsyncTaskPost;
import com.selvimex.agco.machinehistory.MachineHistoryViewActivity;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.adapter.RecentProductsAdapter;
import com.selvimex.agcoadvance.adapter.ServiceBullentinsAdapter;
import com.selvimex.agcoadvance.common.CommonHandler;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadIntentService;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.activity.SmartBlockHandler;
import com.selvimex.channelconnect.calendar.ServiceCalendarDataSource;
import com.selvimex.channelconnect.common.CouchDBUpdate;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchDBManager;
import com.selvimex.couchbase.CouchDBSyncListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.couchbase.DatabaseCreateListener;
import com.selvimex.couchbase.DatabaseErrorModel;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.ServerRegistration;
import com.selvimex.pushnotification.ServerRegistrationListener;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTask;
import com.selvimex.pushnotification.notificationscount.NotificationsCountTaskListener;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import models.RecentProductItem;
import models.UserRecentProducts;
import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for two async jobs it starts itself: push channel registration with the server
 * (the onServerRegistration methods) and the notification count request made in onResume (the
 * onNotificationsCount methods). Both listeners are this fragment, so their callbacks touch this
 * fragment's views and the host activity's singleton fields.
 */
public class AgcoNewHomeFragment extends Fragment implements ServerRegistrationListener, NotificationsCountTaskListener {

    /**
     * View references bound in initViews from the inflated layout. They must be set before any
     * async callback below writes to them, which holds because initViews is the first step after
     * inflation in onCreateView.
     */
    private TextView home_sb_title, home_rp_title;
    private TextView home_sb_more;
    private TextView home_rp_count, home_sb_count;
    private TextView home_rp_icon, home_sb_icon;
    private TextView home_sb_no_result, home_rp_no_result;
    private ProgressBar home_sb_progress, home_rp_progress;
    private EditText home_et_serach;
    private LinearLayout ll_sb;
    /**
     * Icon font from the app assets. It is created in onCreateView before initViews, because
     * initViews applies it to the two section icons. Both list adapters also receive it.
     */
    Typeface typeface_images;
    RecyclerView recentSBListView, recentProductsListView;
    /**
     * Stays null until the first successful bulletin search in setSBRecords. onResume tests it to
     * decide whether to reload bulletins even when the connection check fails.
     */
    private ServiceBullentinsAdapter serviceBullentinsAdapter;
    /**
     * Request object for the serial lookup in retrieveProductInfo. A successful response replaces
     * it with the first returned item.
     */
    private AgcoRestProductSerial agcoRestProductSerial;
    /**
     * One entity name used for four purposes: the offline cache key in getSBDocuments, the
     * attribute request, the bulletin search body in setSBRecords, and the KnowledgeCenterSpecs
     * entity set before a bulletin opens.
     */
    private static final String SB_ENTITY_NAME = "KC_SBUserActions";
    /**
     * Set true in onResume when a pending push record is opened. The next successful count
     * response then skips the badge update once and clears the flag.
     */
    public boolean IS_FROM_PUSH_NOTIFICATION = false;

    public AgcoNewHomeFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // view.
        View view = inflater.inflate(R.layout.home_new_fragment_layout, container,false);

        // Must come before initViews, which sets this typeface on home_sb_icon and home_rp_icon.
        typeface_images = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");

        initViews(view);
        // The fragment can outlive its view, so onCreateView may run again on the same instance.
        // Any data source from the earlier view is closed before a new one is opened; onDestroy
        // closes the last one.
        if (dataSource != null) dataSource.close();
        dataSource = new ServiceCalendarDataSource(getActivity());
        dataSource.open();
        // Replaces the click and editor listeners on the host activity's search views with ones
        // that call back into this fragment instance.
        handleHomeSearchLayout();
        // Both lists are requested only when online here. onResume, which follows, requests them
        // again on every resume.
        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            getSBDocuments();
            setRecentProducts();
        }
        // Push registration is tried on every view creation. The stored IS_CHANNEL_ID_REGISTERED
        // flag keeps it from posting again after a success.
        registerChannelId();
        AgcoHomeActivity.getInstance().toolbar.setVisibility(View.VISIBLE);
        AgcoHomeActivity.getInstance().navigation.setVisibility(View.VISIBLE);
        home_sb_more.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchSbRecords();
            }
        });
        // The "more" link gets its listener but starts hidden. launchSbRecords runs only if the
        // link is made visible.
        home_sb_more.setVisibility(View.GONE);

        // Client meta is read once and passed to the three activity checks below: cookie policy
        // frequency, dealer logout and app update.
        final ClientMeta[] clientMeta = CommonUtilities.getInstance().getClientMeta();

        if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "ENABLE_COOKIE_POLICY_ALERT")) {
            AgcoHomeActivity.getInstance().handleGDPRFrequency(clientMeta);
        }

        // The logout dialog appears for dealers unless the activity's static isAppLogoutCancelled
        // flag is set. The update dialog below follows the same pattern with isAppUpgradeIgnored.
        if(!AgcoHomeActivity.isAppLogoutCancelled && AgcoHomeActivity.getInstance().isDealer(clientMeta)) {
            AgcoHomeActivity.getInstance().showLogoutDialog();
        }

        if(AgcoHomeActivity.getInstance().isAppUpdateAvailable(clientMeta) && !AgcoHomeActivity.isAppUpgradeIgnored)
            AgcoHomeActivity.getInstance().showUpdateAppDialog(clientMeta);

        // The grid definition comes from the homegriditems.json asset. The return value is ignored
        // here. What matters is that loadHomeGridItemsfromAsstes stores its map in
        // CDBOfflineDataHolder, which setupCouchDB later passes to createCouchDBView.
        String strJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets(AgcoHomeActivity.getInstance(), "homegriditems.json");
        JSONObject json = CommonUtilities.getInstance().getJsonObject(strJSON);
        loadHomeGridItemsfromAsstes(json);

        // The release-notes chain starts only when four conditions hold: the device is online, app
        // properties exist, the user lacks R2R_RETRIEVE access, and the client property
        // EnableReleaseNotesPopup equals "Yes" ignoring case, so "yes" also passes.
        if(ConnectionManager.getInstance().isInternetAvailable(
                AgcoHomeActivity.getInstance())) {
            JSONObject appProperties = CommonUtilities.getInstance()
                    .getAppProperties(getActivity());

            if(appProperties != null) {
                if(!AccessControlManager.getInstance().isAccessAllowed(getActivity(), "R2R_RETRIEVE", null, null)) {
                    AppProperties appPropertiesItem = new Gson().fromJson(appProperties.toString(), AppProperties.class);
                    if(appPropertiesItem != null && appPropertiesItem.getClientProperties() != null && appPropertiesItem.getClientProperties().getEnableReleaseNotesPopup() != null &&
                            appPropertiesItem.getClientProperties().getEnableReleaseNotesPopup().equalsIgnoreCase("Yes")) {
                        // When UserActionLog attributes are already cached, the search runs at
                        // once. Otherwise the attributes are fetched first, and attributesListener
                        // stores them, saves them when criteria are also known, and then calls
                        // checkUserActionLog.
                        if(dataSource.isEntityDefAttributesSaved("UserActionLog")) {
                            resultAttr = dataSource.getResultDefAttributes("UserActionLog");
                            checkUserActionLog();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("entityName", "UserActionLog");
                            // Only forwards a non-null response to attributesListener. A null
                            // response ends the chain silently.
                            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                                @Override
                                public void OnTaskCompleted(MizeResponse mizeResponse) {
                                    if (mizeResponse != null) {
                                        if (attributesListener != null)
                                            attributesListener.onAttributesTaskCompleted(mizeResponse);
                                    }
                                }

                                @Override
                                public void OnTaskInProgress(int progress) {

                                }

                                @Override
                                public void OnTaskStarted() {

                                }
                            };
                            new AttributesAsyncTaskManager(getActivity(), bundle, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        }

        // The new-UI notice is offered on each view creation while this flag reads false.
        // showNewUIInfoAlert applies its own region and popup checks, and only its OK button
        // stores true.
        final boolean isNewUIInfoAlert = CommonUtilities.getInstance().getPreferenceBoolean(getActivity(), "new_ui_popup_check");
        if(!isNewUIInfoAlert) {
            showNewUIInfoAlert();
        }
        AgcoHomeActivity.getInstance().refreshBottomBar();

        // The bulletin section is shown or hidden by the same R2R_RETRIEVE check that skips the
        // release-notes chain above. Users with that access see neither.
        if(AccessControlManager.getInstance().isAccessAllowed(getActivity(), "R2R_RETRIEVE", null, null))
            ll_sb.setVisibility(View.GONE);
        else
            ll_sb.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Shows the notice only when both client-meta checks pass. The dialog cannot be dismissed by
     * back or by an outside touch. Only OK closes it, and OK saves new_ui_popup_check as true so
     * onCreateView stops offering it.
     */
    private void showNewUIInfoAlert() {

        boolean regionCheck = regionCheckForNewUIInfoAlert();
        boolean popupCheck = popupCheckForNewUIInfoAlert();

        if(regionCheck && popupCheck) {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.agco_new_ui_info_alert_layout);

            Button ok = (Button) dialog.findViewById(R.id.btn_new_ui_ok);
            TextView txtContent = (TextView) dialog.findViewById(R.id.new_ui_txt);

            // Both the message and the button label come from LocalizationHelper, given two string
            // resources each.
            txtContent.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.label_code_new_ui_info_msg, com.selvimex.iot.R.string.label_new_ui_info_msg));
            ok.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.COMMON_LABEL_OK, com.selvimex.iot.R.string.COMMON_LABEL_OK_TEXT));

            dialog.show();

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The preference is written after the dismiss, using the fragment's current
                    // activity.
                    CommonUtilities.getInstance().savePreference(getActivity(), "new_ui_popup_check", true);

                }
            });
        }
    }

    /**
     * Returns true only when the user's business entity region appears in an allowed list. The
     * search first takes the first ClientMeta entry whose code is "NewUI_InfoMsg" and whose
     * isActive is "Y", both ignoring case. It then takes the first active "allowRegions" attribute
     * with a non-empty value and splits that value on commas. For example, a value of "NA,EU" with
     * region "eu" returns true, while region "APAC" returns false.
     */
    private boolean regionCheckForNewUIInfoAlert() {
        ClientMeta []clientMetaArray = CommonUtilities.getInstance().getClientMeta();
        if(clientMetaArray != null && clientMetaArray.length > 0) {
            for (int index = 0; index < clientMetaArray.length; index++) {
                if (clientMetaArray[index] != null && clientMetaArray[index].getCode() != null && clientMetaArray[index].getCode().equalsIgnoreCase("NewUI_InfoMsg") && clientMetaArray[index].getIsActive() != null && clientMetaArray[index].getIsActive().equalsIgnoreCase("Y")) {
                    List<ClientMetaAttribute> listClientMetaAttributes = clientMetaArray[index].getAttributes();
                    if (listClientMetaAttributes != null && listClientMetaAttributes.size() > 0) {
                        for (int attrIndex = 0; attrIndex < listClientMetaAttributes.size(); attrIndex++) {
                            if (listClientMetaAttributes.get(attrIndex) != null && listClientMetaAttributes.get(attrIndex).getCode() != null && listClientMetaAttributes.get(attrIndex).getCode().equalsIgnoreCase("allowRegions") &&
                                    clientMetaArray[index].getAttributes().get(attrIndex).getIsActive().equalsIgnoreCase("Y") && (clientMetaArray[index].getAttributes().get(attrIndex).getValue() != null && !clientMetaArray[index].getAttributes().get(attrIndex).getValue().isEmpty())) {
                                // Writes the allowed-region value to standard output before the
                                // comparison.
                                System.out.println(" :" + listClientMetaAttributes.get(attrIndex).getValue());
                                UserSessionInfo info = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
                                if (info != null && info.getBusinessEntity() != null && info.getBusinessEntity().getBeAttribute() != null && info.getBusinessEntity().getBeAttribute().getRegion() != null && !info.getBusinessEntity().getBeAttribute().getRegion().isEmpty()) {
                                    String[] regionArray = clientMetaArray[index].getAttributes().get(attrIndex).getValue().split(",");
                                    for (int regionIndex = 0; regionIndex < regionArray.length; regionIndex++) {
                                        // Each comma-separated entry is compared exactly as split,
                                        // ignoring case.
                                        if (info.getBusinessEntity().getBeAttribute().getRegion().equalsIgnoreCase(regionArray[regionIndex])) {
                                            return true;
                                        }
                                    }
                                }
                                // Only the first matching allowRegions attribute is checked. If
                                // its list has no match, or the user has no region, the result is
                                // false without looking at later attributes.
                                break;
                            }
                        }
                        // The first qualifying NewUI_InfoMsg entry with a non-empty attribute list
                        // decides the result. Later NewUI_InfoMsg entries are never read. An entry
                        // with a null or empty list lets the outer loop go on.
                        return false;
                    }
                }
            }
        }
        // Reached when client meta is null or empty, or no active NewUI_InfoMsg entry has
        // attributes.
        return false;
    }

    /**
     * Finds the same first active "NewUI_InfoMsg" entry as the region check and looks for an
     * active "allowPopup" attribute whose value is "true", ignoring case. Unlike the region check
     * it does not stop at the first allowPopup attribute. A later one can still return true if an
     * earlier one is inactive or not "true".
     */
    private boolean popupCheckForNewUIInfoAlert() {
        ClientMeta []clientMetaArray = CommonUtilities.getInstance().getClientMeta();

        if (clientMetaArray != null && clientMetaArray.length > 0) {
            for(int index = 0; index < clientMetaArray.length; index++) {
                if(clientMetaArray[index] != null && clientMetaArray[index].getCode() != null && clientMetaArray[index].getCode().equalsIgnoreCase("NewUI_InfoMsg") &&
                        clientMetaArray[index].getIsActive() != null && clientMetaArray[index].getIsActive().equalsIgnoreCase("Y")) {
                    List<ClientMetaAttribute> listClientMetaAttributes = clientMetaArray[index].getAttributes();
                    if(listClientMetaAttributes != null && listClientMetaAttributes.size() > 0){
                        for(int attrIndex = 0; attrIndex < listClientMetaAttributes.size(); attrIndex++){
                            if(listClientMetaAttributes.get(attrIndex) != null && listClientMetaAttributes.get(attrIndex).getCode() != null
                                    && listClientMetaAttributes.get(attrIndex).getCode().equalsIgnoreCase("allowPopup")
                                    && clientMetaArray[index].getAttributes().get(attrIndex).getIsActive().equalsIgnoreCase("Y")
                                    && (clientMetaArray[index].getAttributes().get(attrIndex).getValue() != null && !clientMetaArray[index].getAttributes().get(attrIndex).getValue().isEmpty())
                                    && clientMetaArray[index].getAttributes().get(attrIndex).getValue().equalsIgnoreCase("true")) {
                                return  true;
                            }
                        }
                        // As in the region check, the first NewUI_InfoMsg entry with a non-empty
                        // attribute list decides the result, and later entries are ignored.
                        return false;
                    }

                }
            }
        }

        return false;
    }

    /**
     * Registers the push channel id with the server, but only when the push feature is included,
     * NOTIFICATIONS_RETRIEVE access is allowed and USER_PREF marks the user as logged in. The GCM
     * id is refreshed into the handler's public field first, whether or not registration then
     * runs. A success callback saves IS_CHANNEL_ID_REGISTERED through CommonUtilities, so a later
     * call with a channel id does nothing.
     */
    private void registerChannelId() {
        PushNotificationHandler.getInstance().GCMRegisteredID = PushNotificationHandler.getInstance().
                getGCMRegisteredID(AgcoHomeActivity.getInstance());
        SharedPreferences pref = getActivity().getSharedPreferences("USER_PREF",
                Context.MODE_PRIVATE);
        boolean isUserLoggedIn = pref.getBoolean("LOGGEDIN", false);
        String channelId = UAirship.shared().getPushManager().getChannelId();
        boolean isPilotChannelIdRegistered = pref.getBoolean("IS_CHANNEL_ID_REGISTERED", false);
        if(AccessControlManager.getInstance().isFeatureIncluded(AgcoHomeActivity.getInstance(),
                "FEATURE_PUSH_NOTIFICATION") &&
                AccessControlManager.getInstance().isAccessAllowed(AgcoHomeActivity.getInstance(),
                        "NOTIFICATIONS_RETRIEVE", null, null) && isUserLoggedIn) {
            if(channelId != null) {
                if(!isPilotChannelIdRegistered)
                    doServerRegistration(channelId);
            } else {
                // With no channel id yet, the push service is started. Registration then runs four
                // seconds later, only if a channel id exists by then and none is registered yet.
                PushNotificationHandler push = PushNotificationHandler.getInstance();
                push.doTakeOff(AgcoHomeActivity.getInstance().getApplication());
                // The no-argument Handler binds to the calling thread's looper. That is the main
                // thread here, so the delayed check runs on the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String channelId = UAirship.shared().getPushManager().getChannelId();
                        // The delayed run reuses the registered flag read before the delay rather
                        // than reading the preference again.
                        if(channelId != null && !isPilotChannelIdRegistered)
                            doServerRegistration(channelId);
                    }
                }, 4000);
            }
        }
    }

    /**
     * Passes this fragment as the listener, so the result arrives in
     * onServerRegistrationCompleted. The device UID and the platform string "android" go with the
     * channel id.
     */
    private void doServerRegistration(String channelId) {
        ServerRegistration serverRegistration = new ServerRegistration(this);
        serverRegistration.registerTokenWithServer(AgcoHomeActivity.getInstance(), channelId,
                CommonUtilities.getDeviceUID(AgcoHomeActivity.getInstance()), "android");
    }

    /**
     * Binds the view fields and sets up both lists. It needs typeface_images already loaded,
     * because it sets that font on the two icon views. Both RecyclerViews get vertical
     * LinearLayoutManagers and are marked fixed size, which tells RecyclerView that adapter
     * changes do not resize the list view itself.
     */
    private void initViews(View v) {
        ll_sb = v.findViewById(R.id.ll_sb);
        home_rp_title = v.findViewById(R.id.home_rp_title);
        home_sb_count = v.findViewById(R.id.home_sb_count);
        home_sb_title = v.findViewById(R.id.home_sb_title);
        home_rp_count = v.findViewById(R.id.home_rp_count);
        home_sb_icon = v.findViewById(R.id.home_sb_icon);
        home_rp_icon = v.findViewById(R.id.home_rp_icon);
        home_sb_more = v.findViewById(R.id.home_sb_more);
        home_rp_no_result = v.findViewById(R.id.home_rp_no_result);
        home_sb_no_result = v.findViewById(R.id.home_sb_no_result);
        home_sb_progress = v.findViewById(R.id.home_pb_sb);
        home_rp_progress = v.findViewById(R.id.home_pb_rp);

        home_sb_icon.setTypeface(typeface_images);
        home_rp_icon.setTypeface(typeface_images);

        recentSBListView = v.findViewById(R.id.home_rv_sb);
        recentProductsListView = v.findViewById(R.id.home_rv_recentsPrdcts);

        recentProductsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentSBListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentSBListView.setHasFixedSize(true);
        recentProductsListView.setHasFixedSize(true);
    }

    /**
     * Runs on every resume. The "more" label is set from localization first and "..." is appended
     * after, so repeated resumes give "More..." each time rather than "More......". The host
     * activity's search box hint is also set here.
     */
    private void displayLocalization() {
        home_sb_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity)getActivity(), com.selvimex.iot.R.string.Label_serviceBulletin, com.selvimex.iot.R.string.service_bulletins));
        home_rp_title.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity)getActivity(), com.selvimex.iot.R.string.local_label_txt_recent_products, com.selvimex.iot.R.string.txt_recent_products));
        home_sb_more.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity)getActivity(), com.selvimex.iot.R.string.local_label_txt_more, com.selvimex.iot.R.string.txt_more));
        home_sb_more.setText(home_sb_more.getText().toString() + "...");

        AgcoHomeActivity.getInstance().home_et_serach.setHint(LocalizationHelper.getInstance().getLocaleString(AgcoHomeActivity.getInstance(), com.selvimex.iot.R.string.local_label_txt_enter_serial, com.selvimex.iot.R.string.txt_enter_serial));
    }

    /**
     * The search icon and the keyboard search action open the same search. With non-empty text
     * each hides the keyboard and opens SerialAndModelSearchFragment with the text as
     * serialNumber. Empty text does nothing. The scan icon opens CameraTestActivity for a result
     * with request code 1006.
     */
    private void handleHomeSearchLayout() {
        AgcoHomeActivity.getInstance().icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AgcoHomeActivity.getInstance().home_et_serach.getText() != null && !AgcoHomeActivity.getInstance().home_et_serach.getText().toString().isEmpty()) {
                    CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("serialNumber", AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                    SerialAndModelSearchFragment tempFragment = new SerialAndModelSearchFragment();
                    tempFragment.setArguments(bundle);
                    AgcoHomeActivity.getInstance().moveToFragment(tempFragment);
                }
            }
        });

        AgcoHomeActivity.getInstance().home_et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(AgcoHomeActivity.getInstance().home_et_serach.getText() != null && !AgcoHomeActivity.getInstance().home_et_serach.getText().toString().isEmpty()) {
                        CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                        Bundle bundle = new Bundle();
                        bundle.putString("serialNumber", AgcoHomeActivity.getInstance().home_et_serach.getText().toString());
                        SerialAndModelSearchFragment tempFragment = new SerialAndModelSearchFragment();
                        tempFragment.setArguments(bundle);
                        AgcoHomeActivity.getInstance().moveToFragment(tempFragment);
                        return true;
                    }
                }
                // Returning false for other actions, or for empty text, lets the keyboard's
                // default handling of the action go on.
                return false;
            }
        });

        AgcoHomeActivity.getInstance().icon_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraTest = new Intent(AgcoHomeActivity.getInstance(),CameraTestActivity.class);
                // Started through the fragment, not the activity, so the result comes back to this
                // fragment's onActivityResult under request code 1006.
                startActivityForResult(cameraTest, 1006);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scan results with a data intent are handled. A cancel with no data intent is
        // ignored.
        if ((requestCode == 1006) && data != null) {
            if(resultCode == Activity.RESULT_OK){
                String BARCODE = data.getStringExtra("barcodeString");
                Bundle bundle = new Bundle();
                bundle.putString("serialNumber", BARCODE);
                SerialAndModelSearchFragment tempFragment = new SerialAndModelSearchFragment();
                tempFragment.setArguments(bundle);
                // isScanned is put into the bundle after setArguments, on the same Bundle object
                // passed in.
                bundle.putBoolean("isScanned", true);
                AgcoHomeActivity.getInstance().moveToFragment(tempFragment);
            }else if(resultCode == Activity.RESULT_CANCELED){
                // On cancel, the scanner's "failure" extra is shown as a short toast.
                String fail = data.getStringExtra("failure");
                Toast.makeText(getActivity(), fail, Toast.LENGTH_SHORT).show();
            }
        }
        // super is called for every request code, including scans handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the shared KnowledgeCenterSpecs entity name and item source to the bulletin values
     * before starting the activity. It then opens GlobalSearchResultDisplayActivity as a quick
     * global search with empty search text.
     */
    private void launchSbRecords() {
        KnowledgeCenterSpecs.getInstance().entiityName = SB_ENTITY_NAME;
        KnowledgeCenterSpecs.getInstance().itemSrc = "sb_servicebulletins";

        CommonHandler.getInstance().initKCCommonMethods(AgcoHomeActivity.getInstance());
        Intent intent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type_of_search", "global_search");
        bundle.putBoolean("IS_QUICK_SEARCH", true);
        bundle.putString("search_text", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * UserActionLog result attributes, set from the cache in onCreateView or by
     * attributesListener. checkUserActionLog turns them into the request's resultDefn. When null,
     * that resultDefn has an empty attribute array.
     */
    ResultAttribute[] resultAttr;

    /**
     * Opened in onCreateView and closed in onDestroy. It caches attribute sets by entity name
     * ("UserActionLog" and "Knowledge") so later views skip the attribute request.
     */
    private ServiceCalendarDataSource dataSource;
    Runnable runnable;
    TextView icon_search,txt_notification_bell, tb_profile, tb_help, icon_scan, icon_info;

    /**
     * JSON key names used when copying ResultAttribute fields into the resultDefn of the
     * UserActionLog and Knowledge search bodies.
     */
    public final String LABEL = "label";
    public final String HIDDEN = "hidden";
    public final String ALIGNMENT = "alignment";
    public final String NAME = "name";
    public final String TYPE = "type";
    private final String ACTIVE = "active";
    private final String SORTABLE = "sortable";
    private final String DISPLAYTYPE = "displayType";
    private final String SEARCHABLE = "searchable";
    private final String LABELCODE = "labelCode";

    Handler handler = new Handler();
    int delay = 2000;

    /**
     * Handles the UserActionLog attribute response, reading only the first item. With a search
     * entity definition, it takes criteria when present and result attributes directly or by
     * parsing the resultDefn JSON string, and saves them only if both are non-null. Without one,
     * it uses the item's own non-empty result attributes or parsed resultDefn, and saves them with
     * whatever criteriaAttr already holds. Every successful path calls checkUserActionLog. A
     * non-SUCCESS status clears both fields.
     */
    AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            if(mizeResponse != null && mizeResponse.getItems() != null) {
                String itemJsonStr = new Gson().toJson(mizeResponse.getItems());
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(itemJsonStr, SavedSearchDetailItem[].class);
                    SearchEntityDefn searchEntityDefn = savedSearchDetailItem[0].getSearchEntityDefn();
                    if(searchEntityDefn != null) {
                        if(searchEntityDefn.getCriteriaAttributes() != null)
                            criteriaAttr = searchEntityDefn.getCriteriaAttributes();

                        if(searchEntityDefn.getResultAttributes() == null) {
                            ResultDefinition items = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                            resultAttr = items.getAttributes();
                            // checkUserActionLog starts its request here, before the save below.
                            // The request is async, so it does not wait for the cache write.
                            checkUserActionLog();
                        } else {
                            resultAttr = searchEntityDefn.getResultAttributes();
                            checkUserActionLog();
                        }

                        if(resultAttr != null && criteriaAttr != null) {
                            dataSource.saveEntityDefAttributes("UserActionLog", resultAttr, criteriaAttr);
                        }
                    } else {
                        if(savedSearchDetailItem[0].getResultAttributes() != null &&
                                savedSearchDetailItem[0].getResultAttributes().length > 0) {
                            resultAttr = savedSearchDetailItem[0].getResultAttributes();
                            dataSource.saveEntityDefAttributes("UserActionLog", resultAttr, criteriaAttr);
                            checkUserActionLog();
                        } else if(savedSearchDetailItem[0].getResultDefn() != null) {
                            ResultDefinition items = new Gson().fromJson(savedSearchDetailItem[0].getResultDefn(), ResultDefinition.class);
                            if(items != null)
                                resultAttr = items.getAttributes();

                            dataSource.saveEntityDefAttributes("UserActionLog", resultAttr, criteriaAttr);
                            checkUserActionLog();
                        }
                    }
                } else {
                    resultAttr = null;
                    criteriaAttr = null;
                }
            }
        }

        @Override
        public void onAttributesTaskStarted() {}
    };

    /**
     * Called from onResume only when USE_COUCHDB is included and the fragment is visible. If the
     * database is already created, it opens the per-user database, sets it on CouchbaseHandler,
     * builds views from the ACL map and starts sync. Otherwise ENABLE_LOCAL_COUCH_DB opens the
     * database and builds views without starting sync here, while the default path creates the
     * database asynchronously. After a successful create, later resumes take the first branch.
     */
    public void setupCouchDB() {
        UserSessionInfo sessionInfo = CommonUtilities.getInstance()
                .getUserSessionInfo(AgcoHomeActivity.getInstance());
        if(CouchbaseHandler.getInstance().isDataBaseCreated()){
            CouchbaseHandler.getInstance().loadCouchDBProperties(AgcoHomeActivity.getInstance());
            if (sessionInfo != null && sessionInfo.getLoginId() != null) {
                String couchDBName = getCouchDBName(sessionInfo,CommonUtilities.getInstance()
                        .getBaseInstance(AgcoHomeActivity.getInstance()));
                if (couchDBName != null) {
                    Database couchDBDatabase = (new CouchDBManager())
                            .getDatabase(AgcoHomeActivity.getInstance(),
                                    couchDBName);
                    CouchbaseHandler.getInstance()
                            .setCouchDatabase(couchDBDatabase);
                    // The ACL map was stored by loadHomeGridItemsfromAsstes during onCreateView,
                    // which runs before onResume, so views are built from the current grid list.
                    CouchDBUpdate.getInstance().createCouchDBView(AgcoHomeActivity.getInstance(),CDBOfflineDataHolder.getInstance().getAclList());
                    startCouchSync();
                }
            }
        }else{
            CouchbaseHandler.getInstance().loadCouchDBProperties(AgcoHomeActivity.getInstance());
            UserSessionInfo sessionInfo2 = CommonUtilities.getInstance()
                    .getUserSessionInfo(AgcoHomeActivity.getInstance());
            if (sessionInfo2 != null && sessionInfo2.getLoginId() != null) {
                String couchDBName = getCouchDBName(sessionInfo2,CommonUtilities.getInstance()
                        .getBaseInstance(AgcoHomeActivity.getInstance()));
                if(couchDBName != null) {
                    // The name is trimmed only on this creation path before use.
                    couchDBName = couchDBName.trim();
                    if(AccessControlManager.getInstance()
                            .isFeatureIncluded(AgcoHomeActivity.getInstance(), "ENABLE_LOCAL_COUCH_DB")){
                        Database couchDBDatabase = (new CouchDBManager())
                                .getDatabase(AgcoHomeActivity.getInstance(),
                                        couchDBName);
                        CouchbaseHandler.getInstance()
                                .setCouchDatabase(couchDBDatabase);
                        CouchDBUpdate.getInstance().createCouchDBView(AgcoHomeActivity.getInstance(),CDBOfflineDataHolder.getInstance().getAclList());
                    }else {
                        CouchbaseHandler.getInstance().createCouchDB(AgcoHomeActivity.getInstance(),
                                couchDBName, new DatabaseCreateListener() {
                                    @Override
                                    public void onSuccess(Database mDb) {
                                        Log.e("tobi",mDb.getName());
                                        // Success marks the database as created before sync
                                        // starts, so the next resume opens it directly instead of
                                        // creating it again.
                                        CouchDBUpdate.getInstance().createCouchDBView(AgcoHomeActivity.getInstance(),CDBOfflineDataHolder.getInstance().getAclList());
                                        CouchbaseHandler.getInstance().setDataBaseCreated(true);
                                        startCouchSync();
                                    }
                                    @Override
                                    public void onFailure(DatabaseErrorModel error) {
                                        // Views are still built on failure. The created flag is
                                        // left unchanged and sync is not started.
                                        CouchDBUpdate.getInstance().createCouchDBView(AgcoHomeActivity.getInstance(),CDBOfflineDataHolder.getInstance().getAclList());
                                        System.out
                                                .println("tobi Error creating couch DB: "
                                                        + error.getReason());
                                    }
                                });
                    }
                }else{
                    System.out
                            .println("tobi Error creating couch DB: "
                                    + "Database Name is Null");
                }
            } else {
                // With no session or login id the created flag is forced false, so the next resume
                // tries creation again.
                CouchbaseHandler.getInstance().setDataBaseCreated(false);
                System.out
                        .println("tobi Error creating couch DB: "
                                + "UserSessionInfo is null ");
            }
        }

    }
    /**
     * Starts replication with a listener. A pull event triggers document downloads only when its
     * transition source reads "INITIAL", ignoring case, so later pull transitions are ignored
     * here. A push event is only logged.
     */
    public void startCouchSync() {
        CouchbaseHandler.getInstance().startCouchDBSync(AgcoHomeActivity.getInstance(), new CouchDBSyncListener() {
            @Override
            public void onPull(Replication.ChangeEvent event) {
                if(event != null && event.getTransition() != null && event.getTransition().getSource() != null
                        && event.getTransition().getSource().toString().equalsIgnoreCase("INITIAL")) {
                    downloadOfflineDocuments(event);
                    Log.e("Couch-ivo-pull","called");
                }
            }
            @Override
            public void onPush(Replication.ChangeEvent event) {
                try {
                    Log.e("Couch-ivo-push","called");
                } catch (Exception e) {
                    // Runs only if the log call above throws. It rebuilds the views from the
                    // stored ACL map.
                    CouchDBUpdate.getInstance().createCouchDBView(AgcoHomeActivity.getInstance(),CDBOfflineDataHolder.getInstance().getAclList());
                    System.out
                            .println("couch Exception in onPush(): "
                                    + e);
                }
            }
        });
    }

    /**
     * Passes the pull event to any pull listener registered on CouchbaseHandler, then queues file
     * downloads. It scans only smart blocks named "sb_knowledge_center" or "sb_servicebulletins".
     * For each document whose content is not yet downloaded, while online and with an accessURL,
     * it starts DownloadIntentService with the extras from getDownloadIntentBundle. The first
     * exception ends the whole scan, leaving later documents for a later pull.
     */
    public void downloadOfflineDocuments(Replication.ChangeEvent event){
        try {
            if(CouchbaseHandler.getInstance().getCDBPullListener() != null){
                CouchbaseHandler.getInstance().getCDBPullListener().onPull(event);
            }
            Log.e("tobi--pull","called");
            List<String> sb_names = CDBOfflineDataHolder.getInstance().getSbNames();
            if(sb_names != null){
                for (int i = 0; i < sb_names.size(); i++) {
                    if((sb_names.get(i) != null && sb_names.get(i).toString()
                            .equalsIgnoreCase("sb_knowledge_center")) ||
                            (sb_names.get(i) != null && sb_names.get(i).toString()
                                    .equalsIgnoreCase("sb_servicebulletins"))){
                        List<Document> sbList = CouchbaseHandler.getInstance()
                                .getSBDocuments(sb_names.get(i).toString());
                        Log.e("tobi--pull","Documents found=="+(sbList != null ? sbList.size() : 0));
                        if(sbList != null && sbList.size()>0){
                            if(CouchbaseHandler.getInstance()
                                    .getCouchDBManager() != null){
                                for (int j = 0; j < sbList.size(); j++) {
                                    Document document = sbList.get(j);
                                    // Slashes in the record id become underscores for the
                                    // downloaded-content check. For example, "KB/12" is checked as
                                    // "KB_12".
                                    String recordId = CouchbaseHandler.getInstance()
                                            .getCouchDBManager()
                                            .getRecord(document, "id")
                                            .toString().replace("/",
                                                    "_");
                                    String recordType = CouchbaseHandler
                                            .getInstance()
                                            .getCouchDBManager()
                                            .getRecord(document, "type")
                                            .toString();

                                    // The connection is checked again for each document, so losing
                                    // the network mid-scan stops further service starts without
                                    // ending the loop.
                                    if(recordId != null && recordType != null &&
                                            !CouchbaseHandler
                                                    .getInstance()
                                                    .isDocumentContentDownloaded(
                                                            AgcoHomeActivity.getInstance(),
                                                            recordId, recordType) && ConnectionManager.getInstance().isInternetAvailable(AgcoHomeActivity.getInstance())) {
                                        System.out
                                                .println("Home frag---tobi Document content not downloaded: "
                                                        + document.getId());
                                        if (CouchbaseHandler.getInstance()
                                                .getCouchDBManager()
                                                .getRecord(
                                                        document,
                                                        "accessURL") != null &&
                                                recordId != null) {
                                            Intent intent = new Intent(
                                                    AgcoHomeActivity.getInstance(),
                                                    DownloadIntentService.class);
                                            intent.putExtras(getDownloadIntentBundle(document));
                                            AgcoHomeActivity
                                                    .getInstance()
                                                    .startService(
                                                            intent);
                                        }else {
                                            Log.e("Home frag tobi---","offline url or Record ID is null....");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out
                    .println("tobi Exception in onPull(): "
                            + e);
        }
    }




    /**
     * Returns null when the session or base instance is null. Otherwise it joins five parts with
     * underscores and passes the result through getFormatedString: base instance, formatted login
     * id, tenant id, business entity code and formatted internal app name. For example, instance
     * "inst", login "u1", tenant 7, entity "BE1" and app "app" give "inst_u1_7_BE1_app" before the
     * final formatting, if the name helpers leave those parts unchanged.
     */
    public String getCouchDBName(UserSessionInfo sessionInfo, String instance) {
        String couchDBName = null;
        if (sessionInfo != null && instance != null) {
            couchDBName = instance
                    + "_"
                    + CommonUtilities.getInstance().getCouchDBSupportedName(sessionInfo.getLoginId())
                    + "_"
                    + sessionInfo.getTenant().getId()
                    + "_"
                    + sessionInfo.getBusinessEntity().getCode()
                    + "_"
                    + CommonUtilities.getInstance().getCouchDBSupportedName(
                    CommonUtilities.getInstance().getIntenalNameForApp(
                            AgcoHomeActivity.getInstance()));
            couchDBName = CouchDBUpdate.getInstance().getFormatedString(couchDBName);
        }
        return couchDBName;
    }
    /**
     * Builds the extras DownloadIntentService reads. Base URL, cookie and target directory are
     * always set. URL, CONTENT_TYPE, SUMMERY_TEXT, RESULT_DETAILS_TEXT, RECORD_ID and SB_TYPE are
     * added only when the matching record field is present. The directory uses the id with slashes
     * turned into underscores, while RECORD_ID keeps the raw id. So "KB/12" gives a directory
     * built from "KB_12" and RECORD_ID "KB/12".
     */
    private Bundle getDownloadIntentBundle(Document document) {
        Bundle bundle = new Bundle();
        String recordId = CouchbaseHandler.getInstance().getCouchDBManager()
                .getRecord(document, "id").toString()
                .replace("/", "_");

        bundle.putString("BASE_URL", CommonUtilities.getInstance()
                .getBaseURL(getActivity()));
        bundle.putString("COOKIE", CommonUtilities.getInstance()
                .getAppCookie(getActivity()));
        bundle.putString(
                "DIRECTORY",
                CouchbaseHandler
                        .getInstance()
                        .getOutputDirectoryPath(
                                CouchbaseHandler
                                        .getInstance()
                                        .getCouchDBManager()
                                        .getRecord(document,
                                                "type")
                                        .toString(), recordId,getActivity()));
        if (CouchbaseHandler.getInstance().getCouchDBManager()
                .getRecord(document, "accessURL") != null) {
            bundle.putString(
                    "URL",
                    CouchbaseHandler.getInstance().getCouchDBManager()
                            .getRecord(document, "accessURL")
                            .toString());
        }
        if (CouchbaseHandler.getInstance().getCouchDBManager()
                .getRecord(document, "contentType") != null) {
            bundle.putString(
                    "CONTENT_TYPE",
                    CouchbaseHandler.getInstance().getCouchDBManager()
                            .getRecord(document, "contentType")
                            .toString());
        }
        if (CouchbaseHandler.getInstance().getCouchDBManager()
                .getRecord(document, "content") != null) {
            bundle.putString(
                    "SUMMERY_TEXT",
                    CouchbaseHandler.getInstance().getCouchDBManager()
                            .getRecord(document, "content")
                            .toString());
        }
        if (CouchbaseHandler.getInstance().getCouchDBManager()
                .getRecord(document, "source") != null) {
            bundle.putString("RESULT_DETAILS_TEXT",
                    CouchbaseHandler.getInstance().getCouchDBManager()
                            .getRecord(document, "source").toString());
        }
        if (CouchbaseHandler.getInstance().getCouchDBManager()
                .getRecord(document, "id") != null) {
            bundle.putString("RECORD_ID",
                    CouchbaseHandler.getInstance().getCouchDBManager()
                            .getRecord(document, "id").toString());
        }
        if (CouchbaseHandler.getInstance().getCouchDBManager()
                .getRecord(document, "type") != null) {
            bundle.putString("SB_TYPE",
                    CouchbaseHandler.getInstance().getCouchDBManager()
                            .getRecord(document, "type").toString());
        }
        return bundle;
    }

    /**
     * Same flow as attributesListener but for the "Knowledge" entity. It fills the release-notes
     * attribute fields, saves them under "Knowledge" and calls getReleaseNotesContent instead of
     * checkUserActionLog. It is reached only from checkUserActionLog when the Knowledge attributes
     * are not cached.
     */
    AttributesListener releaseNotesAttributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            if(mizeResponse != null && mizeResponse.getItems() != null) {
                String itemJsonStr = new Gson().toJson(mizeResponse.getItems());
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    SavedSearchDetailItem[] savedSearchDetailItem = new Gson().fromJson(itemJsonStr, SavedSearchDetailItem[].class);
                    SearchEntityDefn searchEntityDefn = savedSearchDetailItem[0].getSearchEntityDefn();
                    if(searchEntityDefn != null) {
                        if(searchEntityDefn.getCriteriaAttributes() != null)
                            releaseNotesCriteriaAttr = searchEntityDefn.getCriteriaAttributes();

                        if(searchEntityDefn.getResultAttributes() == null) {
                            ResultDefinition items = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                            releaseNotesResultAttr = items.getAttributes();
                            getReleaseNotesContent();
                        } else {
                            releaseNotesResultAttr = searchEntityDefn.getResultAttributes();
                            getReleaseNotesContent();
                        }

                        if(releaseNotesResultAttr != null && releaseNotesCriteriaAttr != null) {
                            dataSource.saveEntityDefAttributes("Knowledge", releaseNotesResultAttr, releaseNotesCriteriaAttr);
                        }
                    } else {
                        if(savedSearchDetailItem[0].getResultAttributes() != null &&
                                savedSearchDetailItem[0].getResultAttributes().length > 0) {
                            releaseNotesResultAttr = savedSearchDetailItem[0].getResultAttributes();
                            dataSource.saveEntityDefAttributes("Knowledge", releaseNotesResultAttr, releaseNotesCriteriaAttr);
                            getReleaseNotesContent();
                        } else if(savedSearchDetailItem[0].getResultDefn() != null) {
                            ResultDefinition items = new Gson().fromJson(savedSearchDetailItem[0].getResultDefn(), ResultDefinition.class);
                            if(items != null)
                                releaseNotesResultAttr = items.getAttributes();

                            dataSource.saveEntityDefAttributes("Knowledge", releaseNotesResultAttr, releaseNotesCriteriaAttr);
                            getReleaseNotesContent();
                        }
                    }
                } else {
                    releaseNotesResultAttr = null;
                    releaseNotesCriteriaAttr = null;
                }
            }
        }

        @Override
        public void onAttributesTaskStarted() {}
    };
    /**
     * Criteria and result attributes for the two entities. Each pair is filled by its listener and
     * saved together so the cache can skip the attribute request next time.
     */
    List<SearchRequestAttribute> releaseNotesCriteriaAttr;
    List<SearchRequestAttribute> criteriaAttr;
    ResultAttribute[] releaseNotesResultAttr;
    /**
     * Posts a /generic/searchResults search on "UserActionLog" with pageIndex and pageSize of 0.
     * It filters with EQ on master_ReleaseNumber and master_LoginId, and each filter is left out
     * when its value is missing. Only a response whose status code is "404" leads on, to the
     * Knowledge attributes from cache or fetched, and from there to the release-notes search. Any
     * other response, including a success, ends the chain.
     */
    private void checkUserActionLog() {
        AsyncTaskListener sblist = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if(mizeResponse != null && mizeResponse.getMeta() != null)
                    System.out.println("###Status code:"+ mizeResponse.getMeta().getStatusCode());
                if(mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatusCode() != null
                        && mizeResponse.getMeta().getStatusCode().equalsIgnoreCase("404")) {
                    if(dataSource.isEntityDefAttributesSaved("Knowledge")) {
                        releaseNotesResultAttr = dataSource.getResultDefAttributes("Knowledge");
                        getReleaseNotesContent();
                    } else {
                        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                            @Override
                            public void OnTaskCompleted(MizeResponse mizeResponse) {
                                if (mizeResponse != null) {
                                    if (releaseNotesAttributesListener != null)
                                        releaseNotesAttributesListener.onAttributesTaskCompleted(mizeResponse);
                                }
                            }

                            @Override
                            public void OnTaskInProgress(int progress) {

                            }

                            @Override
                            public void OnTaskStarted() {

                            }
                        };
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("entityName", "Knowledge");
                        // This attribute request passes an extra true flag that the UserActionLog
                        // request in onCreateView does not. The response goes to
                        // releaseNotesAttributesListener.
                        new AttributesAsyncTaskManager(getActivity(), bundle1, asyncTaskListener, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            JSONArray jsonAttributes = new JSONArray();
            JSONObject first = new JSONObject();

            JSONObject appProperties = CommonUtilities.getInstance().getAppProperties(getActivity());
            if(appProperties != null) {
                AppProperties appPropertiesItem = new Gson().fromJson(appProperties.toString(), AppProperties.class);
                if(appPropertiesItem != null && appPropertiesItem.getClientProperties() != null && appPropertiesItem.getClientProperties().getReleaseNumber() != null) {
                    first.put("value", appPropertiesItem.getClientProperties().getReleaseNumber());
                    first.put("condition", "EQ");
                    first.put(NAME, "master_ReleaseNumber");
                    jsonAttributes.put(first);
                }
            }

            UserSessionInfo sessionInfo = CommonUtilities.getInstance().getUserSessionInfo(AgcoHomeActivity.getInstance());
            if(sessionInfo != null && sessionInfo.getLoginId() != null) {
                JSONObject three = new JSONObject();
                three.put("value", sessionInfo.getLoginId());
                three.put("condition", "EQ");
                three.put(NAME, "master_LoginId");
                jsonAttributes.put(three);
            }

            JSONObject resultDefn = new JSONObject();
            JSONArray attr = new JSONArray();
            // A JSONException while copying one attribute stops the copy, but the attributes added
            // so far are kept and the request is still sent.
            try {
                if (resultAttr != null) {
                    for (int i = 0; i < resultAttr.length; i++) {
                        JSONObject json = new JSONObject();
                        json.put(NAME, resultAttr[i].getName());
                        json.put(TYPE, resultAttr[i].getType());
                        json.put(LABEL, resultAttr[i].getLabel());
                        json.put(HIDDEN, resultAttr[i].getHidden());
                        json.put(ACTIVE, resultAttr[i].getActive());
                        json.put(ALIGNMENT, resultAttr[i].getAlignment());
                        json.put(SORTABLE, resultAttr[i].getSortable());
                        json.put(LABELCODE, resultAttr[i].getLabelCode());
                        json.put(DISPLAYTYPE, resultAttr[i].getDisplayType());
                        json.put(SEARCHABLE, resultAttr[i].getSearchable());
                        attr.put(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            resultDefn.put("attributes", attr);
            JSONArray jsonEntityTypes = new JSONArray();
            JSONObject entityTempJson = new JSONObject();

            jsonRequest.put("entityName", "UserActionLog");
            jsonRequest.put("pageIndex", 0);
            jsonRequest.put("pageSize", 0);
            jsonRequest.put("attributes", jsonAttributes);
            jsonRequest.put("resultDefn", resultDefn);

            String postString = jsonRequest.toString();

            Bundle post_bundle = new Bundle();

            post_bundle.putString("URL", "/generic/searchResults");
            post_bundle.putString("postString", postString);
            post_bundle.putString("REQUEST_TYPE", "POST");

            new GenericAsyncTask((AppCompatActivity) getActivity(), post_bundle, sblist).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a /generic/searchResults search on "Knowledge". The filters are partNumbers EQ the
     * app's release number, documentTypes IN "RN", and locale_numbers IN the session's transient
     * locale id. The first and last are left out when their value is missing. Only a SUCCESS
     * response with items goes on to handleReleaseNotes.
     */
    private void getReleaseNotesContent() {
        AsyncTaskListener sblist = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if(mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null
                        && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null) {
                    String itemJsonStr = new Gson().toJson(mizeResponse.getItems());
                    handleReleaseNotes(itemJsonStr);
                }
            }

            @Override
            public void OnTaskInProgress(int i) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };

        try {
            JSONObject jsonRequest = new JSONObject();
            JSONArray jsonAttributes = new JSONArray();
            JSONObject first = new JSONObject();

            JSONObject appProperties = CommonUtilities.getInstance().getAppProperties(getActivity());
            if(appProperties != null) {
                AppProperties appPropertiesItem = new Gson().fromJson(appProperties.toString(), AppProperties.class);
                if(appPropertiesItem != null && appPropertiesItem.getClientProperties() != null && appPropertiesItem.getClientProperties().getReleaseNumber() != null) {
                    first.put("value", appPropertiesItem.getClientProperties().getReleaseNumber());
                    first.put("condition", "EQ");
                    first.put(NAME, "partNumbers");
                    jsonAttributes.put(first);
                }
            }

            JSONObject second = new JSONObject();
            second.put("value", "RN");
            second.put("condition", "IN");
            second.put(NAME, "documentTypes");
            jsonAttributes.put(second);

            UserSessionInfo sessionInfo = CommonUtilities.getInstance().getUserSessionInfo(AgcoHomeActivity.getInstance());
            if(sessionInfo != null && sessionInfo.getTransientLocale() != null && sessionInfo.getTransientLocale().getId() != null) {
                JSONObject three = new JSONObject();
                three.put("value", sessionInfo.getTransientLocale().getId());
                three.put("condition", "IN");
                three.put(NAME, "locale_numbers");
                jsonAttributes.put(three);
            }

            JSONObject resultDefn = new JSONObject();
            JSONArray attr = new JSONArray();
            try {
                if (releaseNotesResultAttr != null) {
                    for (int i = 0; i < releaseNotesResultAttr.length; i++) {
                        JSONObject json = new JSONObject();
                        json.put(NAME, releaseNotesResultAttr[i].getName());
                        json.put(TYPE, releaseNotesResultAttr[i].getType());
                        json.put(LABEL, releaseNotesResultAttr[i].getLabel());
                        json.put(HIDDEN, releaseNotesResultAttr[i].getHidden());
                        json.put(ACTIVE, releaseNotesResultAttr[i].getActive());
                        json.put(ALIGNMENT, releaseNotesResultAttr[i].getAlignment());
                        json.put(SORTABLE, releaseNotesResultAttr[i].getSortable());
                        json.put(LABELCODE, releaseNotesResultAttr[i].getLabelCode());
                        json.put(DISPLAYTYPE, releaseNotesResultAttr[i].getDisplayType());
                        json.put(SEARCHABLE, releaseNotesResultAttr[i].getSearchable());
                        attr.put(json);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            resultDefn.put("attributes", attr);
            JSONArray jsonEntityTypes = new JSONArray();
            JSONObject entityTempJson = new JSONObject();

            jsonRequest.put("entityName", "Knowledge");
            jsonRequest.put("pageIndex", 0);
            jsonRequest.put("pageSize", 0);
            jsonRequest.put("attributes", jsonAttributes);
            jsonRequest.put("resultDefn", resultDefn);

            String postString = jsonRequest.toString();

            Bundle post_bundle = new Bundle();

            post_bundle.putString("URL", "/generic/searchResults");
            post_bundle.putString("postString", postString);
            post_bundle.putString("REQUEST_TYPE", "POST");

            new GenericAsyncTask((AppCompatActivity) getActivity(), post_bundle, sblist).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first parsed item is opened. A null or empty result opens nothing.
     */
    private void handleReleaseNotes(String itemJsonStr) {
        if(itemJsonStr != null) {
            final HomeList[] homeListItems = new Gson().fromJson(itemJsonStr, HomeList[].class);
            if(homeListItems != null && homeListItems.length > 0)
                launchReleaseNotesWebViewActivity(homeListItems[0]);
        }
    }

    /**
     * Takes accessURL, id and title from the item's attributes by name. If a name repeats, the
     * later value wins. The web view opens only when both the URL and id were found. Title falls
     * back to an empty string, and the extras mark the screen as coming from release notes.
     */
    private void launchReleaseNotesWebViewActivity(HomeList item) {
        String url = null, masterId = null, title = "";
        if(item != null && item.getAttributes() != null && item.getAttributes().length > 0) {
            for(int i = 0; i < item.getAttributes().length; i++) {
                String attribute_name = item.getAttributes()[i].getName();
                switch (attribute_name) {
                    case "accessURL":
                        url = item.getAttributes()[i].getValue();
                        break;
                    case "id":
                        masterId = item.getAttributes()[i].getValue();
                        break;
                    case "title":
                        title = item.getAttributes()[i].getValue();
                        break;
                }
            }
        }

        if(url != null && masterId != null) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("ACCESS_URL", url);
            intent.putExtra("master_Id", masterId);
            intent.putExtra("BASE_URL", CommonUtilities.getInstance().getBaseURL(getActivity()));
            intent.putExtra("WEBVIEW_TITLE", title);
            intent.putExtra("IS_IT_FROM_RELEASE_NOTES", true);
            startActivity(intent);
        }
    }

    /**
     * Resume work: this refreshes labels and the badge, reloads bulletins once an adapter exists
     * or when online, handles a pending push record, requests the notification count, sets up
     * couch sync when visible, and reloads recent products or shows the offline dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        displayLocalization();
        PushNotificationHandler.getInstance();
        // Shows the count cached by the last count response right away, before the new count
        // request below returns.
        if(PushNotificationHandler.notificationsCount != null)
            if(AgcoHomeActivity.getInstance().notification_badge_number != null)
                AgcoHomeActivity.getInstance().notification_badge_number.setText(PushNotificationHandler.getInstance().notificationsCount);

        // serviceBullentinsAdapter is set only after a first successful bulletin load. Until then
        // bulletins are requested here whenever the device is online.
        if(serviceBullentinsAdapter != null || ConnectionManager.getInstance().isInternetAvailable(getActivity()))
            getSBDocuments();

        if(AccessControlManager.getInstance().isFeatureIncluded(AgcoHomeActivity.getInstance(),
                "FEATURE_PUSH_NOTIFICATION") &&
                AccessControlManager.getInstance().isAccessAllowed(AgcoHomeActivity.getInstance(),
                        "NOTIFICATIONS_RETRIEVE", null, null)) {
            SharedPreferences settings = AgcoHomeActivity.getInstance().getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
            // A pending record from a push notification is opened once. It is then cleared on the
            // activity so a later resume does not reopen it. IS_FROM_PUSH is written false with
            // commit, which writes at once.
            if(AgcoHomeActivity.getInstance().notificationData != null) {
                SmartBlockHandler smartBlockHandler = new SmartBlockHandler(AgcoHomeActivity.getInstance());
                smartBlockHandler.openRecord(AgcoHomeActivity.getInstance().notificationData);
                AgcoHomeActivity.getInstance().notificationData = null;
                SharedPreferences.Editor editor = settings.edit();
                IS_FROM_PUSH_NOTIFICATION = true;
                editor.putBoolean("IS_FROM_PUSH", false);
                editor.commit();
            }
            boolean isPilotAlertsEnabled = CommonUtilities.getInstance()
                    .isAlertsEnabled(AgcoHomeActivity.getInstance());
            // The count request goes out only when alerts are enabled and the device is online.
            // Its result comes back through the NotificationsCountTaskListener methods below.
            if (isPilotAlertsEnabled && ConnectionManager.getInstance().isInternetAvailable(AgcoHomeActivity.getInstance())) {
                NotificationEntityName entityName = new NotificationEntityName();
                entityName.setEntityName("NotificationWQResults");
                new NotificationsCountTask(this).getNotificationsCount(
                        AgcoHomeActivity.getInstance(), null,
                        entityName);
            }
        }

        // Couch setup is skipped while the fragment is not marked visible to the user.
        if(getUserVisibleHint()) {
            if (AccessControlManager.getInstance()
                    .isFeatureIncluded(getActivity(), "USE_COUCHDB")){
                setupCouchDB();
            }
        }
        AgcoHomeActivity.getInstance().btmbar_layout.setVisibility(View.VISIBLE);
        AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.VISIBLE);
        // When offline, an info dialog appears whose OK button opens SBAgcoDownloadsFragment. When
        // online, recent products are reloaded instead.
        if (!ConnectionManager.getInstance().isInternetAvailable(
                getActivity())) {

            String positiveButtonText = LocalizationHelper.getInstance().getLocaleString(
                    (AppCompatActivity) getActivity(), com.selvimex.iot.R.string.Label_OK, com.selvimex.iot.R.string.Label_OK);

            String title = LocalizationHelper.getInstance().getLocaleString(
                    (AppCompatActivity) getActivity(),
                    com.selvimex.iot.R.string.Label_INFO, com.selvimex.iot.R.string.info);

            String message = LocalizationHelper.getInstance().getLocaleString(
                    (AppCompatActivity) getActivity(), com.selvimex.iot.R.string.Msg_NoInternetConn,
                    com.selvimex.iot.R.string.internetconnection_info);


            CommonUtilities.getInstance().showDialog(AgcoHomeActivity.getInstance(), false,
                    null, title, message, positiveButtonText,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AgcoHomeActivity.getInstance().moveToFragment(new SBAgcoDownloadsFragment());
                        }
                    });
                } else {
                    setRecentProducts();
                }

        AgcoHomeActivity.getInstance().setHomeCheckedInBottomBar();
        AgcoHomeActivity.getInstance().home_et_serach.setText("");  //Resetting the value here
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the data source opened in onCreateView. That also stops any release-notes
        // callbacks arriving after this point from using an open source.
        if (dataSource != null) dataSource.close();
    }

    /**
     * Decides the host search bar's visibility as this view goes away. It stays visible only when
     * the top back stack entry is named after SerialAndModelSearchFragment, and is hidden
     * otherwise, including with an empty back stack.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(AgcoHomeActivity.getInstance() != null && AgcoHomeActivity.getInstance().home_search_layout != null) {
            if(getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0 &&
                    getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName().
                            equalsIgnoreCase("com.selvimex.agcoadvance.fragment.SerialAndModelSearchFragment")) {
                AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.VISIBLE);
            } else {
                AgcoHomeActivity.getInstance().home_search_layout.setVisibility(View.GONE);
            }
        }
        AgcoHomeActivity.getInstance().setHomeCheckedInBottomBar();
    }


    /**
     * The spinner is hidden after every response, including a null one.
     * Only the first item is read, and an empty product list shows the fixed text "No Recents
     * Found".
     */
    private void setRecentProducts() {
        Bundle bundle = new Bundle();
        bundle.putString("REQUEST_TYPE", "GET");
        bundle.putString("URL", "/user/recentProducts");
        // The spinner is shown before the request is sent and hidden at the end of the callback.
        home_rp_progress.setVisibility(View.VISIBLE);
        new GenericAsyncTask((AppCompatActivity) getActivity(),
                bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null) {

                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        // A success with no items leaves the list, count and no-result text as
                        // they were.
                        if (mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
                            String jsonString = new Gson().toJson(mizeResponse.getItems().get(0));
                            UserRecentProducts userRecentProducts = new Gson().
                                    fromJson(jsonString, UserRecentProducts.class);
                            if(userRecentProducts != null) {
                                if(userRecentProducts.getRecentProducts() != null && !userRecentProducts.getRecentProducts().isEmpty()) {
                                    RecentProductsAdapter recentProductsAdapter = new RecentProductsAdapter((AppCompatActivity) getActivity(),
                                            userRecentProducts, typeface_images, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(view.getTag() != null && view.getTag() instanceof RecentProductItem) {
                                                RecentProductItem item = (RecentProductItem) view.getTag();
                                                // Items in category "ProductSerial", ignoring case,
                                                // go through a server lookup by model and serial.
                                                // Any other category opens machine history by model
                                                // with no server call.
                                                if(item.getEntityCategory().equalsIgnoreCase("ProductSerial")) {
                                                    retrieveProductInfo(item.getModel(), item.getSerialNumber());
                                                } else {
                                                    moveToMHForModel(item);
                                                }
                                            }
                                        }
                                    });
                                    recentProductsListView.setAdapter(recentProductsAdapter);
                                    // The count badge shows the adapter's item count as text, for
                                    // example "3" for three recent products.
                                    home_rp_count.setText(recentProductsAdapter.getItemCount()+"");
                                    home_rp_count.setVisibility(View.VISIBLE);
                                    home_rp_no_result.setVisibility(View.GONE);
                                } else {
                                    home_rp_no_result.setVisibility(View.VISIBLE);
                                    home_rp_no_result.setText("No Recents Found");
                                }
                            }
                        }
                    } else {
                        // A non-SUCCESS status shows the failure message built by Utils from the
                        // response meta.
                        home_rp_no_result.setText(Utils.getInstance().getFailureMsg((AppCompatActivity)getActivity(), mizeResponse.getMeta()));
                        home_rp_no_result.setVisibility(View.VISIBLE);
                    }
                }
                home_rp_progress.setVisibility(View.GONE);
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskStarted() {
            }
        }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Gets the bulletin attribute definition and then searches. A cached definition stored under
     * SB_ENTITY_NAME is used first, even when online. Only with no cache and a connection does it
     * fetch the attributes, cache the raw items and then search. Both paths parse the first item's
     * resultDefn string and call setSBRecords, whose callback hides the spinner shown here.
     */
    private void getSBDocuments() {

        final Gson mGson = new Gson();
        String sbData = new OfflineDataHelper().getEntityFromDB(getActivity(), SB_ENTITY_NAME);
        home_sb_progress.setVisibility(View.VISIBLE);
        if (sbData != null && !sbData.isEmpty()) {
            SavedSearchDetailItem[] evalItem = mGson.fromJson(sbData, SavedSearchDetailItem[].class);
            ResultDefinition resultDefnItem = mGson.fromJson(evalItem[0].getResultDefn(), ResultDefinition.class);
            setSBRecords((AppCompatActivity) getActivity(), resultDefnItem);
            System.out.println("@@@lena sb documnents_offline_data_helper_resultDef:"+SB_ENTITY_NAME);
        } else if(ConnectionManager.getInstance().
                    isInternetAvailable(getActivity())){
            AttributesListener sb_list = new AttributesListener() {
                @Override
                public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
                    // The response is cached under SB_ENTITY_NAME, the same name the cache is
                    // read back under.
                    String entityName = SB_ENTITY_NAME;
                    if (mizeResponse != null && mizeResponse.getItems() != null) {
                        String itemJsonStr = mGson.toJson(mizeResponse.getItems());
                        if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            System.out.println("@@@lena sb documnents_service_call_resultDef:SUCCESS");
                            SavedSearchDetailItem[] evalItem = mGson.
                                    fromJson(itemJsonStr, SavedSearchDetailItem[].class);
                            new OfflineDataHelper().saveOrUpdateEntityToDB((AppCompatActivity)getActivity(), entityName, itemJsonStr);
                            final ResultDefinition resultDefnItem = mGson.fromJson(evalItem[0].getResultDefn(),
                                    ResultDefinition.class);
                            setSBRecords((AppCompatActivity)getActivity(), resultDefnItem);

                        } else {
                            // A non-SUCCESS attribute response goes to Utils failure handling. No
                            // bulletin search is made.
                            Utils.getInstance().handleFailureData((AppCompatActivity)getActivity(), mizeResponse.getMeta());
                        }
                    }
                }

                @Override
                public void onAttributesTaskStarted() {

                }
            };

            Bundle bundle = new Bundle();
            bundle.putString("entityName", SB_ENTITY_NAME);
            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    // A null response is dropped here, so sb_list runs only with an actual
                    // response.
                    if (sb_list != null && mizeResponse != null) {
                        sb_list.onAttributesTaskCompleted(mizeResponse);
                    }
                }

                @Override
                public void OnTaskInProgress(int progress) {}

                @Override
                public void OnTaskStarted() {}
            };
            System.out.println("@@@lena sb documnents_service_call_resultDef:" + SB_ENTITY_NAME);
            new AttributesAsyncTaskManager(getActivity(), bundle, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Posts to /knowledge/searchWithUserActions. The body holds one unnamed CONTAINS filter with
     * an empty value and a resultDefn listing only the attribute names. Each returned item with
     * attributes becomes a KCResultsListModel, and items with none are skipped. For example,
     * attributes title "T1" and id "42" give a model with title T1 and entityId 42.
     * userActionDeleteId_string sets the model's id, which is separate from entityId.
     */
    private void setSBRecords(AppCompatActivity activity, ResultDefinition resultDefnItem) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonAttributes = new JSONArray();
            JSONObject first = new JSONObject();

            first.put("condition", "CONTAINS");
            first.put("value", "");
            // Index 0 of an empty array, so this is the only filter.
            jsonAttributes.put(0, first);

            jsonObject.put("entityName", SB_ENTITY_NAME);
            jsonObject.put("attributes", jsonAttributes);

            ResultAttribute[] resultAttributes = resultDefnItem.getAttributes();
            JSONArray resultAttr = new JSONArray();

            if(resultAttributes != null) {
                for (int i = 0; i < resultAttributes.length; i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", resultAttributes[i].getName());
                    resultAttr.put(obj);
                }
            }

            JSONObject resultObject = new JSONObject();
            resultObject.put("attributes", resultAttr);
            jsonObject.put("resultDefn", resultObject);

            Bundle bundle = new Bundle();
            bundle.putString("postString", jsonObject.toString());
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("URL", "/knowledge/searchWithUserActions");

            System.out.println("@@@lena sb documnents_service_call:"+ "/knowledge/searchWithUserActions");
            new GenericAsyncTask(activity,
                    bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                    if (mizeResponse != null && mizeResponse.getMeta() != null &&
                            mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus()
                                .equalsIgnoreCase("SUCCESS")) {
                        System.out.println("@@@lena sb documnents_service_call:success");
                        Gson mGson = new Gson();
                        if(mizeResponse.getItems() != null) {
                            HomeList[] homeListItems = mGson.fromJson(mGson.toJson(mizeResponse.getItems()), HomeList[].class);
                            List<KCResultsListModel> list = new ArrayList<>();
                            for(HomeList item:homeListItems) {
                                Attributes[] attrs = item.getAttributes();
                                if(attrs != null && attrs.length > 0) {
                                    KCResultsListModel model = new KCResultsListModel();
                                    for (Attributes attrValue : attrs) {
                                        if(attrValue != null && attrValue.getName() != null)
                                            switch (attrValue.getName()) {
                                                case "title":
                                                    model.setTitle(attrValue.getValue());
                                                    break;
                                                case "content":
                                                    model.setDetails(attrValue.getValue());
                                                    break;
                                                case "models":
                                                    model.setModel(attrValue.getValue());
                                                    break;
                                                case "brandNames":
                                                    model.setBrand(attrValue.getValue());
                                                    break;
                                                case "categoryNames":
                                                    model.setCategory(attrValue.getValue());
                                                    break;
                                                case "subcategoryNames":
                                                    model.setSubCategory(attrValue.getValue());
                                                    break;
                                                case "accessURL":
                                                    model.setAccessUrl(attrValue.getValue());
                                                    break;
                                                case "userViewed_string":
                                                    model.setUserViewed(attrValue.getValue());
                                                    break;
                                                case "userLiked_string":
                                                    model.setUserLiked(attrValue.getValue());
                                                    break;
                                                case "id":
                                                    model.setEntityId(attrValue.getValue());
                                                    break;
                                                case "masterId":
                                                    model.setMasterId(attrValue.getValue());
                                                    break;
                                                case "userActionDeleteId_string":
                                                    model.setId(attrValue.getValue());
                                                    break;
                                            }
                                    }
                                    list.add(model);
                                }
                            }

                            // Assigning the adapter field is what makes onResume reload bulletins
                            // even when the connection check fails.
                            serviceBullentinsAdapter = new ServiceBullentinsAdapter((AppCompatActivity) getActivity(),
                                    list, typeface_images, true, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(view.getTag() != null && view.getTag() instanceof KCResultsListModel) {
                                        // The shared KnowledgeCenterSpecs fields are set to the
                                        // bulletin values before openKnowledgeFile, as in
                                        // launchSbRecords.
                                        KnowledgeCenterSpecs.getInstance().entiityName = SB_ENTITY_NAME;
                                        KnowledgeCenterSpecs.getInstance().itemSrc = "sb_servicebulletins";
                                        CommonHandler.getInstance().openKnowledgeFile(AgcoHomeActivity.getInstance(), 
                                                (KCResultsListModel) view.getTag());
                                    }
                                }
                            });

                            recentSBListView.setAdapter(serviceBullentinsAdapter);
                            home_sb_no_result.setVisibility(View.GONE);
                            home_sb_count.setText(serviceBullentinsAdapter.getItemCount() + "");
                            home_sb_count.setVisibility(View.VISIBLE);
                        }
                    } else if (mizeResponse != null) {
                        home_sb_no_result.setText(Utils.getInstance().getFailureMsg((AppCompatActivity)getActivity(), mizeResponse.getMeta()));
                        home_sb_no_result.setVisibility(View.VISIBLE);
                        home_sb_count.setText("0");

                        if (recentSBListView.getChildCount() > 0)
                            recentSBListView.setAdapter(null);
                    }
                    home_sb_progress.setVisibility(View.GONE);
                }

                @Override
                public void OnTaskInProgress(int progress) {

                }

                @Override
                public void OnTaskStarted() {

                }
            }, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a request with one Serialnum holding the serial and, when given, the model, and posts
     * it as JSON under "post_string" on the AsyncTaskManager thread pool. A success with items
     * opens MachineHistoryViewActivity with the full items JSON as DOMAIN_OBJECT, and the field
     * keeps the first item. A failure shows a brand governance dialog when the app messages carry
     * one, and Utils failure handling otherwise.
     */
    private void retrieveProductInfo(String model, String serials) {
        agcoRestProductSerial = new AgcoRestProductSerial();
        List<Serialnum> serialnums = new ArrayList<>();
        Serialnum serialNum = new Serialnum();
        serialNum.setUNIT_GLOBAL_SERIAL1(serials);
        if(model != null)
            serialNum.setUNIT_GLOBAL_MODEL(model);
        serialnums.add(serialNum);
        agcoRestProductSerial.setSerialnum(serialnums);
        if (serials != null) {
            agcoRestProductSerial.getSerialnum().get(0).setUNIT_GLOBAL_SERIAL1(serials);
        }

        System.out.println("@@@lena retrieve product call:Before call");
        AsyncTaskListener consoleTicketSearchBetweenDatesAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        System.out.println("@@@lena retrieve product call:success");
                        if (mizeResponse.getItems() != null) {
                            Gson mGson = new Gson();
                            String str = mGson.toJson(mizeResponse.getItems());
                            AgcoRestProductSerial[] responseItems = mGson.fromJson(str, AgcoRestProductSerial[].class);
                            if (responseItems != null && responseItems.length > 0) {
                                // The field is replaced by the first item, but the activity
                                // receives the whole response array as JSON.
                                agcoRestProductSerial = responseItems[0];
                                Intent agcoMachineHistoryViewActivityIntent = new Intent(getActivity(), MachineHistoryViewActivity.class);
                                agcoMachineHistoryViewActivityIntent.putExtra("DOMAIN_OBJECT", str);
                                startActivity(agcoMachineHistoryViewActivityIntent);
                            }
                        }
                    } else {
                        if(Utils.getInstance().getBrandGovernceMsg(mizeResponse.getMeta().getAppMessages()) != null) {
                            // The dialog's button listener does nothing beyond the dialog's own
                            // handling.
                            Utils.getInstance().showBrandGovernceDialog((AppCompatActivity) getActivity(), Utils.getInstance().getBrandGovernceMsg(mizeResponse.getMeta().getAppMessages()), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        } else {
                            Utils.getInstance().handleFailureData((AppCompatActivity)getActivity(), mizeResponse.getMeta());
                        }
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int i) {
            }

            @Override
            public void OnTaskStarted() {
            }
        };
        if (agcoRestProductSerial != null) {
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            String postString = gson.toJson(agcoRestProductSerial);
            bundle.putString("post_string", postString);
            new MHRetrieveProductAsyncTaskPost((AppCompatActivity) getActivity(),
                    bundle, consoleTicketSearchBetweenDatesAsyncTaskListener).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     * Only a SUCCESS status saves IS_CHANNEL_ID_REGISTERED. A failure leaves it unset, so the next
     * onCreateView tries registration again.
     */
    @Override
    public void onServerRegistrationCompleted(MizeResponse mizeResponse) {
        System.out.println("#Mira onServerRegistrationCompleted  mizeResponse: " + mizeResponse);
        if(mizeResponse != null && mizeResponse.getMeta() != null &&
                mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().
                equalsIgnoreCase("SUCCESS")) {
            System.out.println("#Mira onServerRegistrationCompleted  mizeResponse.getMeta().getStatus()" + mizeResponse.getMeta().getStatus());
            CommonUtilities.getInstance().savePreference(AgcoHomeActivity.getInstance(), "IS_CHANNEL_ID_REGISTERED", true);
        }
    }

    @Override
    public void onServerRegistrationStarted() {

    }

    @Override
    public void onServerRegistrationInProgress() {

    }

    /**
     * Opens machine history for a model without a server call by building the same one-element
     * DOMAIN_OBJECT array shape the serial lookup returns, marked with IS_FROM_MODEL. Series and
     * series names both use subcategory names, or the codes when the names are null. The family
     * description is set only from non-empty category names, and brand code and family only when
     * present.
     */
    private void moveToMHForModel(RecentProductItem entityItem) {
        AgcoRestProductSerial[] productSerialList = new AgcoRestProductSerial[1];
        AgcoRestProductSerial agcoRestProductSerial = new AgcoRestProductSerial();
        List<Serialnum> listSerialNumbers = new ArrayList<>();

        Serialnum serialNumbers = new Serialnum();
        serialNumbers.setUNIT_GLOBAL_MODEL(entityItem.getModel());
        serialNumbers.setUNIT_GLOBAL_SERIES(entityItem.getSubcategoryNames() != null ? entityItem.getSubcategoryNames() : entityItem.getSubcategoryCodes());
        serialNumbers.setUNIT_GLOBAL_SERIES_NAMES(entityItem.getSubcategoryNames() != null ? entityItem.getSubcategoryNames() : entityItem.getSubcategoryCodes());
        serialNumbers.setUNIT_GLOBAL_BRAND(entityItem.getBrandNames());
        if(entityItem != null && entityItem.getGlobalModelId() != null)
            serialNumbers.setGLOBAL_MODEL_ID(entityItem.getGlobalModelId());
        if(entityItem.getCategoryNames() != null && !entityItem.getCategoryNames().isEmpty()) serialNumbers.setUNIT_GLOBAL_FAMILY_DESC(entityItem.getCategoryNames());
        if(entityItem.getBrandCodes() != null)  serialNumbers.setUNIT_GLOBAL_BRANDCODE(entityItem.getBrandCodes());
        if(entityItem.getCategoryCodes() != null)  serialNumbers.setUNIT_GLOBAL_FAMILY(entityItem.getCategoryCodes());
        listSerialNumbers.add(serialNumbers);
        agcoRestProductSerial.setSerialnum(listSerialNumbers);
        productSerialList[0] = agcoRestProductSerial;
        Intent agcoMachineHistoryViewActivityIntent = new Intent(getActivity(), MachineHistoryViewActivity.class);
        agcoMachineHistoryViewActivityIntent.putExtra("DOMAIN_OBJECT", new Gson().toJson(productSerialList));
        agcoMachineHistoryViewActivityIntent.putExtra("IS_FROM_MODEL", true);
        startActivity(agcoMachineHistoryViewActivityIntent);
    }

    /**
     * Shows one spinner, the toolbar badge's if it exists, else the bottom bar's. It hides one
     * count text the same way, preferring txt_notification_badge. INVISIBLE keeps the text's space
     * in the layout while the count loads.
     */
    @Override
    public void onNotificationsCountTaskStarted() {
        if(AgcoHomeActivity.getInstance().notifications_badge_progress != null)
            AgcoHomeActivity.getInstance().notifications_badge_progress.setVisibility(View.VISIBLE);
        else if(AgcoHomeActivity.getInstance().bottomBar_notification_badge_progress != null)
            AgcoHomeActivity.getInstance().bottomBar_notification_badge_progress.setVisibility(View.VISIBLE);

        if(AgcoHomeActivity.getInstance().txt_notification_badge != null)
            AgcoHomeActivity.getInstance().txt_notification_badge.setVisibility(View.INVISIBLE);
        else if(AgcoHomeActivity.getInstance().badge_layout_txt_number!= null)
            AgcoHomeActivity.getInstance().badge_layout_txt_number.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNotificationsCountTaskProgress() {}

    @Override
    public void onNotificationsCountTaskCompleted(MizeResponse mizeResponse) {
        if (mizeResponse != null && mizeResponse.getMeta() != null &&
                mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus()
                    .equalsIgnoreCase("SUCCESS")) {
            // Counts of zero or more are accepted, so zero still updates the badge and the cached
            // value.
            if(mizeResponse.getMeta().getTotalRecords() != null && mizeResponse.getMeta().getTotalRecords() >= 0) {
                // The badge is set only while IS_FROM_PUSH_NOTIFICATION is false. The flag is reset
                // below after each count, so a push visit skips only one badge update.
                if (!IS_FROM_PUSH_NOTIFICATION) {
                    if (CommonUtilities.getInstance().isAlertsEnabled(AgcoHomeActivity.getInstance())) {
                        if(AgcoHomeActivity.getInstance().notification_badge_number != null)
                            AgcoHomeActivity.getInstance().notification_badge_number.setText(String.valueOf(mizeResponse.getMeta().getTotalRecords()));
                    }
                }
                IS_FROM_PUSH_NOTIFICATION = false;
                // The cached count is stored as a string even when the badge was skipped. onResume
                // shows it the next time the fragment resumes.
                PushNotificationHandler.getInstance().notificationsCount = String.valueOf(mizeResponse.getMeta().getTotalRecords());
            }
        } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
            // A failure with meta goes to handleServiceFailure. A null response or one without
            // meta changes nothing.
            handleServiceFailure(mizeResponse.getMeta());
        }
    }

    /**
     * Walks the app messages in order, appending each short description plus a newline to one
     * growing text. If any message has a non-null code other than "DEVICE_BLOCKED", one dialog
     * opens after the walk with the whole text. So with two messages "A" and "B", one dialog shows
     * "A\nB\n". A message with a null code adds its text but opens no dialog.
     */
    private void handleServiceFailure(ResponseMeta meta) {
        if(meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
            String failureMessage = "";
            boolean showInfoDialog = false;
            for (int i = 0; i < meta.getAppMessages().size(); i++) {
                failureMessage += meta.getAppMessages().get(i).getShortDesc() + "\n";
                if(meta.getAppMessages().get(i).getCode() != null) {
                    // A device-blocked code shows its alert right away inside the loop, with fixed
                    // text followed by the message. It does not set the info dialog flag, though
                    // its text is still added to the combined message.
                    if (meta.getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
                        String deviceBlockedMessage = "This device has been deactivated from the Tech Connect. " +
                                "Please contact your Tech Connect administrator.\n" + meta.getAppMessages().get(i).getShortDesc();
                        CommonUtilities.getInstance().showDeviceBlockAlert(getActivity(), deviceBlockedMessage,
                                "Device Deactivated!", deviceBlockedMessage, "OK");
                    } else
                        showInfoDialog = true;
                }
            }
            if (showInfoDialog)
                CommonUtilities.getInstance().showDialog(
                        AgcoHomeActivity.getInstance(),
                        null,
                        LocalizationHelper.getInstance().getLocaleString(AgcoHomeActivity.getInstance(),
                                com.selvimex.iot.R.string.Label_INFO, com.selvimex.iot.R.string.info),
                        failureMessage,
                        LocalizationHelper.getInstance().getLocaleString(AgcoHomeActivity.getInstance(),
                                com.selvimex.iot.R.string.Label_OK, com.selvimex.iot.R.string.Label_OK));
        }
    }

    /**
     * Turns the homeSmartBlock array into an ordered map from position to a list of [itemSrc,
     * itemName, itemPos, offline, flag]. Every entry read gets the next key, so keys run 0, 1, 2
     * in array order. The flag is "isSB_Enabled" when the access checks pass, or always for
     * "sb_Parts_Catalog" ignoring case, and "isSB_disabled" otherwise. The map is stored in
     * CDBOfflineDataHolder in every case, empty for null input.
     */
    public LinkedHashMap<Integer, List> loadHomeGridItemsfromAsstes(JSONObject jsonObject) {
        LinkedHashMap<Integer, List> acl_lst_values = new LinkedHashMap<>();
        if(jsonObject != null){
            try {
                JSONArray result_array = (JSONArray) jsonObject.get("homeSmartBlock");
                if(result_array != null && result_array.length()>0){
                    int aclPos = 0;
                    for (int i = 0; i < result_array.length(); i++){
                        JSONObject jsonobj = result_array.getJSONObject(i);
                        // Each field is cast to String. A missing key or a non-string value
                        // throws, and the catch below keeps only the entries read so far.
                        String itemPos = (String) jsonobj.get("itemPos");
                        String itemName = (String) jsonobj.get("itemName");
                        String itemSrc = (String) jsonobj.get("itemSrc");
                        String isOffLine = (String) jsonobj.get("offline");
                        // Smart blocks flagged as pilot need both the pilot-enabled-for-user check
                        // and checkACL to be enabled. Other blocks need only checkACL.
                        if(AgcoHomeActivity.getInstance().isPilotSmartBlock(CommonUtilities.getInstance().getClientMeta(),
                                AccessControlManager.getInstance().getRolesListForSB(itemSrc.toUpperCase(), (AppCompatActivity)getActivity()))){
                            if(AgcoHomeActivity.getInstance().isPilotSmartBlockEnabledForUser(CommonUtilities.getInstance().getClientMeta(),
                                    AccessControlManager.getInstance().getRolesListForSB(itemSrc.toUpperCase(), (AppCompatActivity)getActivity())) &&
                                    checkACL(itemSrc)) {
                                acl_lst_values.put(aclPos, Arrays.asList(itemSrc, itemName, itemPos, isOffLine, "isSB_Enabled"));
                                aclPos = aclPos+1;
                            }else {
                                if(itemSrc.equalsIgnoreCase("sb_Parts_Catalog")){
                                    acl_lst_values.put(aclPos, Arrays.asList(itemSrc, itemName, itemPos, isOffLine, "isSB_Enabled"));
                                }else {
                                    acl_lst_values.put(aclPos, Arrays.asList(itemSrc, itemName, itemPos, isOffLine, "isSB_disabled"));
                                }
                                aclPos = aclPos+1;
                            }
                        }else {
                            if(checkACL(itemSrc)) {
                                acl_lst_values.put(aclPos, Arrays.asList(itemSrc, itemName, itemPos, isOffLine, "isSB_Enabled"));
                                aclPos = aclPos + 1;
                            }else {
                                if(itemSrc.equalsIgnoreCase("sb_Parts_Catalog")){
                                    acl_lst_values.put(aclPos, Arrays.asList(itemSrc, itemName, itemPos, isOffLine, "isSB_Enabled"));
                                }else {
                                    acl_lst_values.put(aclPos, Arrays.asList(itemSrc, itemName, itemPos, isOffLine, "isSB_disabled"));
                                }
                                aclPos = aclPos+1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CDBOfflineDataHolder.getInstance().setAclList(acl_lst_values);
        return acl_lst_values;
    }

    /**
     * The smart block source is uppercased and must pass both the access check and the feature
     * check. For example, "sb_servicebulletins" is checked as "SB_SERVICEBULLETINS". Failing
     * either one returns false.
     */
    private boolean checkACL(String sb) {
        if(AccessControlManager.getInstance().isAccessAllowed(AgcoHomeActivity.getInstance(),sb.toUpperCase(), null, null) &&
        AccessControlManager.getInstance().isFeatureIncluded(AgcoHomeActivity.getInstance(),sb.toUpperCase())){
            return  true;
        }
        return false;
    }
}
