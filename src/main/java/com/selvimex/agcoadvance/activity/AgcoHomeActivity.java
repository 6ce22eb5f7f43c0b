/*
 * Runs the home screen: it builds the toolbar, the serial-number search box, the notification and
 * video badges and a bottom bar whose taps and back presses swap fragments inside base_frame, with
 * different targets depending on connectivity. Connectivity changes toggle toolbar items, show an
 * offline snackbar and move a visible home fragment to the downloads fragment; regaining the
 * network syncs offline support documents and inspection forms. While resumed and logged in, a
 * main-thread Handler polls a retrieve endpoint every 2000 ms for a pending video call, shows an
 * accept/decline dialog, starts the call through Universal.start and posts a "Read" update after a
 * decline or an ENDED scenario event, after which polling restarts. The static activityinstance,
 * the flags isInLanmeZoPopUp and isOnPauseCalled, selectedCase and the shared handler tie these
 * steps together.
 */
package com.selvimex.agcoadvance.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.GetLocalizationCatalogListener;
import com.selvimex.GetLocalizationLabelListener;
import com.selvimex.agco.R;
import com.selvimex.agco.activity.AgcoChannelConnectActivity;
import com.selvimex.agco.fragment.SBAgcoDownloadsFragment;
import com.selvimex.agco.lanmezo.LanmeZoActivity;
import com.selvimex.agcoadvance.MoreFragment;
import com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment;
import com.selvimex.agcoadvance.fragment.FavoriteFragment;
import com.selvimex.agcoadvance.fragment.OfflineServiceInfoFragment;
import com.selvimex.agcoadvance.fragment.SerialAndModelSearchFragment;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.activity.PushNotificationListActivity;
import com.selvimex.channelconnect.activity.StackedPushNotificationListActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MyApplication;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.common.SyncHelper;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.couchbase.OfflineRecordsSyncHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.lanmezo.LanmeZoResponse;
import com.selvimex.dywidgets.MZBottomBarView;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.fragment.OverViewFragment;
import com.selvimex.widget.MZSelector;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.scenario.Scenario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import net.midanex.sdk.event.Event;

/**
 * Activity class to represent the Home Screen of Agco Advance and Equipment features
 */

public class AgcoHomeActivity extends AgcoChannelConnectActivity
{
    /**
     * Static reference to the most recently created instance, set in onCreate and returned by
     * getInstance; many listeners and callbacks here reach views through it rather than through
     * this.
     */
    public static AgcoHomeActivity activityinstance;
    public CoordinatorLayout ll_snackBar;
    public TextView tb_profile, tb_help;
    public TextView icon_search, icon_scan, icon_info, icon_clear_edittext;
    public CardView home_search_layout;
    public EditText home_et_serach;
    public MZBottomBarView navigation;
    public LinearLayout btmbar_layout;
    public Toolbar toolbar;
    public TextView txt_notification_bell, notification_badge_number, txt_video_icon, video_badge_number;
    FrameLayout frame_layout_count, fl_video_count;
    /**
     * Static completion flags for getChannelConnectCacheData, each set only by its download's
     * completion callback; being static they outlive a recreated activity in the same process, so
     * later calls skip downloads that already finished.
     */
    public static boolean isLablesDownloaded;
    public static boolean isMessagesDownloaded;
    public static boolean isCatalogsDownloaded;
    Typeface typeface_images;
    /**
     * Created in a field initializer, so it binds to the looper of the thread constructing the
     * activity; all video-call polling runnables are posted here and cleared in bulk by
     * removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler();
    /**
     * Milliseconds used both for the first poll after initializeTimer and for each repost, giving
     * one retrieve request roughly every 2 seconds.
     */
    int delay = 2000;
    /**
     * The call offered in the popup; it stays set until an update request returns SUCCESS, which
     * is what lets an ENDED event or a decline report it.
     */
    private LanmeZoResponse selectedCase = null;
    /**
     * True from the moment a call is found until decline or an ENDED event; while true,
     * initializeTimer starts nothing, so no polling runs during a call.
     */
    boolean isInLanmeZoPopUp = false;
    /**
     * True between onPause and onResume, so network callbacks that finish while the screen is
     * hidden cannot restart the polling timer.
     */
    boolean isOnPauseCalled = false;
    /**
     * Built on the first popup and reused afterwards, so later popups keep the message and button
     * listeners set at creation; those listeners read the selectedCase field when clicked, not a
     * captured copy.
     */
    AlertDialog dialog;

    /**
     * Returns null until onCreate has run at least once.
     */
    public static AgcoHomeActivity getInstance() {
        return activityinstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any view setup because the hint lookup below and the click listeners
        // call getInstance().
        activityinstance = this;
        // Icon TextViews show glyphs from this asset font, so each icon view gets this typeface
        // after lookup.
        typeface_images = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        setContentView(R.layout.activity_home_layout);
        // Registration here is paired with `unregister` in onDestroy, so scenario events reach
        // `onScenarioStatusEvent` even while a call screen covers this activity.
        Universal.register(this);
        tb_profile = findViewById(R.id.tb_profile);
        home_search_layout=findViewById(R.id.home_search_layout);
        typeface_images = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        icon_search = findViewById(R.id.icon_search);
        icon_scan = findViewById(R.id.icon_scan);
        icon_info = findViewById(R.id.icon_info);
        icon_clear_edittext = findViewById(R.id.icon_close);
        home_et_serach = findViewById(R.id.home_et_serach);
        // Links the clear icon to the search field so it can empty the text; the glyph font is
        // passed along for the icon.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(home_et_serach,icon_clear_edittext,typeface_images);
        // The hint is resolved through LocalizationHelper from a label-code resource and a plain
        // string resource.
        home_et_serach.setHint(LocalizationHelper.getInstance().getLocaleString(AgcoHomeActivity.getInstance(), com.selvimex.iot.R.string.local_label_txt_enter_serial, com.selvimex.iot.R.string.txt_enter_serial));
        tb_profile.setTypeface(typeface_images);
        tb_help = findViewById(R.id.tb_help);
        icon_search.setTypeface(typeface_images);
        icon_scan.setTypeface(typeface_images);
        icon_info.setTypeface(typeface_images);
        btmbar_layout = findViewById(R.id.btmbar_layout);
        ll_snackBar = findViewById(R.id.ll_snackBar);
        txt_notification_bell = findViewById(R.id.txt_notification_bell);
        frame_layout_count = findViewById(R.id.frame_layout_count);
        fl_video_count = findViewById(R.id.fl_count);
        notification_badge_number = findViewById(R.id.notification_badge_number);
        txt_video_icon = findViewById(R.id.txt_video_icon);
        video_badge_number = findViewById(R.id.video_badge_number);
        txt_video_icon.setTypeface(typeface_images);
        // Only does work when there is no internet; see setUpLocalizationFromDB.
        setUpLocalizationFromDB();
        // The badge shows the count string unchanged; with a null count the layout's own text
        // stays.
        if (PushNotificationHandler.getInstance().notificationsCount != null)
            notification_badge_number.setText(PushNotificationHandler.getInstance().notificationsCount);
        tb_help.setTypeface(typeface_images);
        tb_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent uses the base activity's static instance as its context; the extra
                // "profile_key" carries the screen label.
                Intent intent = new Intent(AgcoChannelConnectActivity.getInstance(), ProfileNewActivity.class);
                intent.putExtra("profile_key", "User Profile");
                startActivity(intent);
            }
        });
        icon_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SearchTipsManager(AgcoHomeActivity.getInstance()).getServiceTips();
            }
        });
        txt_notification_bell.setTypeface(typeface_images);
        toolbar = (Toolbar) findViewById(com.selvimex.iot.R.id.toolbar);
        toolbar.setTitle("");
        // The badge frame and the bell icon both route to openNotificationActivity, so either tap
        // behaves the same.
        frame_layout_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationActivity();
            }
        });
        txt_notification_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationActivity();
            }
        });
        tb_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToFragment(getHelpOptionsFragment());
            }
        });
        // The bar is built from home_menu and its root view added to btmbar_layout;
        // refreshBottomBar repeats these two steps after clearing the layout.
        navigation = getBottombar(com.selvimex.iot.R.menu.home_menu, false);
        btmbar_layout.addView(navigation.getRootView());
        createActionBar().hide();
        icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text does nothing; any non-empty text, even a single space, is passed as
                // "serialNumber", e.g. "AB123" opens SerialAndModelSearchFragment with
                // serialNumber "AB123".
                if( home_et_serach.getText() != null && !home_et_serach.getText().toString().isEmpty())
                {
                    CommonUtilities.getInstance().hideSoftKeyboard(AgcoHomeActivity.getInstance());
                    Bundle bundle=new Bundle();
                    bundle.putString("serialNumber",home_et_serach.getText().toString());
                    SerialAndModelSearchFragment serialAndModelSearchFragment = new SerialAndModelSearchFragment();
                    serialAndModelSearchFragment.setArguments(bundle);
                    moveToFragment(serialAndModelSearchFragment);
                }

            }
        });
        // Mirrors the search-icon path for the keyboard's search action; returning false for other
        // actions or empty text leaves the event to default handling.
        home_et_serach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId==EditorInfo.IME_ACTION_SEARCH && home_et_serach.getText()!=null && !home_et_serach.getText().toString().isEmpty())
                {
                    CommonUtilities.getInstance().hideSoftKeyboard(AgcoHomeActivity.getInstance());
                    Bundle bundle=new Bundle();
                    bundle.putString("serialNumber",home_et_serach.getText().toString());
                    SerialAndModelSearchFragment serialAndModelSearchFragment = new SerialAndModelSearchFragment();
                    serialAndModelSearchFragment.setArguments(bundle);
                    moveToFragment(serialAndModelSearchFragment);
                    return true;
                }
                return false;
            }
        });
        ChannelConnectActivity.getInstance().getAllCommonLocalizedText();
        // Called once here so toolbar visibility, bar tint and the offline snackbar match the
        // current network state at start; it must follow the bottom bar setup above because the
        // offline branch clicks a bar item without a null check.
        onConnectivityChanged();
        // The video badge frame and the video icon both open LanmeZoActivity.
        fl_video_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AgcoHomeActivity.this, LanmeZoActivity.class);
                startActivity(intent);
            }
        });
        txt_video_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AgcoHomeActivity.this, LanmeZoActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Hides the scan icon when the R2R_RETRIEVE check returns true and shows it otherwise; called
     * from onResume so the state is rechecked each time the screen returns.
     */
    private void checkPrivileges()
    {
        if(AccessControlManager.getInstance().isAccessAllowed(this,"R2R_RETRIEVE",null,null))
            icon_scan.setVisibility(View.GONE);
        else
            icon_scan.setVisibility(View.VISIBLE);
    }

    /**
     * Handles an inactivity alert delivered to the running activity: only when a user is logged in
     * and the intent carries IS_IT_USER_INACTIVE_ALERT = true, it logs out and dismisses whichever
     * of the four dialogs is showing. Any exception is printed and swallowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            System.out.println("@@@casey on newIntent");
            // getBooleanExtra defaults to false, so ordinary intents without the extra fall
            // through with no effect.
            if (CommonUtilities.getInstance() != null && CommonUtilities.getInstance().isLogeedin(AgcoHomeActivity.this) && intent!=null && intent.getBooleanExtra("IS_IT_USER_INACTIVE_ALERT",false))
            {
                DoLogOut.getInstance().doLogout();
                if (cookieDialog != null && cookieDialog.isShowing()) {
                    cookieDialog.dismiss();
                }
                if (logoutDialog != null && logoutDialog.isShowing()) {
                    logoutDialog.dismiss();
                }
                if (updateVerionDialog != null && updateVerionDialog.isShowing()) {
                    updateVerionDialog.dismiss();
                }
                if (CommonUtilities.getInstance().userInActiveDialog != null && CommonUtilities.getInstance().userInActiveDialog.isShowing()) {
                    CommonUtilities.getInstance().userInActiveDialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * method to show or dismiss SnackBar
     *
     * @param show
     */
    private void showSnackBar(boolean show) {
        // A new indefinite Snackbar is built on every call, so the hide branch works through the
        // container: setting the CoordinatorLayout to GONE removes any snackbar shown inside it.
        CoordinatorLayout cl = AgcoHomeActivity.getInstance().ll_snackBar;
        Snackbar snackbar = Snackbar.make(cl, LocalizationHelper.getInstance().getLocaleString(this, com.selvimex.iot.R.string.label_code_offline, com.selvimex.iot.R.string.label_offline), Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        // Looks up the snackbar's message view by id so its text can be colored white to match the
        // white action color.
        TextView textView = sbView.findViewById(com.selvimex.iot.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        if (show) {
            cl.setVisibility(View.VISIBLE);
            snackbar.show();
        } else {
            cl.setVisibility(View.GONE);
            snackbar.dismiss();
        }
    }

    /**
     * Only runs offline: it opens the shared DataSource on first use, reads the stored "labels"
     * and "messages" lists and writes each back through the save methods when it has entries;
     * online, or with both lists empty, nothing happens.
     */
    private void setUpLocalizationFromDB() {
        if (!ConnectionManager.getInstance().isInternetAvailable(this)) {
            if (LocalizationHelper.getInstance().datasource == null) {
                LocalizationHelper.getInstance().datasource = new DataSource(this);
                LocalizationHelper.getInstance().datasource.open();
            }
            List dbLabelsList = LocalizationHelper.getInstance().retrieveLabelsFromDB(this, "labels");
            List dbMsgsList = LocalizationHelper.getInstance().retrieveMsgsFromDB(this, "messages");

            if (dbLabelsList != null && dbLabelsList.size() > 0) {
                // toArray with a typed array requires every element to be an
                // ApplicationLabelEntity; any other element type throws ArrayStoreException.
                ApplicationLabelEntity[] applicationLabels = (ApplicationLabelEntity[]) dbLabelsList.toArray(new ApplicationLabelEntity[dbLabelsList.size()]);
                LocalizationHelper.getInstance().saveLabelsToDB(this, applicationLabels, "labels");
            }
            if (dbMsgsList != null && dbMsgsList.size() > 0)
            {
                // Repeats the lazy open from above; the DataSource is normally already set by
                // then.
                if (LocalizationHelper.getInstance().datasource == null) {
                    LocalizationHelper.getInstance().datasource = new DataSource(this);
                    LocalizationHelper.getInstance().datasource.open();
                }
                // Same typed conversion as for labels, here to AppMessageEntity.
                AppMessageEntity[] applicationMsgs = (AppMessageEntity[]) dbMsgsList.toArray(new AppMessageEntity[dbMsgsList.size()]);
                LocalizationHelper.getInstance().saveMessagesToDB(this, applicationMsgs, "messages");
            }
        }
    }

    /**
     * Returns a fresh instance each call; syncOfflineRecords uses it to return to home after
     * reconnecting.
     */
    @Override
    public Fragment getHomeFragment() {
        return new AgcoNewHomeFragment();
    }

    /**
     * Returns true when the tap was handled. Online, each known item navigates into base_frame and
     * marks itself checkable; unknown ids fall to false. Offline, support opens only when offline
     * support is enabled for "sb_support"; every other item, e.g. favorite, opens
     * SBAgcoDownloadsFragment and unchecks the tapped item.
     */
    @Override
    public boolean onBottomBarItemClicked(int itemId) {
        NavigationHandler navigationHandler = NavigationHandler.getInstance();
        // Shared by the home, download and favorite cases; the support case begins its own
        // transaction.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (ConnectionManager.getInstance().isInternetAvailable(this)) {
            setSelected(itemId);
            // The first menu item is made checkable on every online tap.
            navigation.getMenu().getItem(0).setCheckable(true);


            switch (itemId)
            {
                case com.selvimex.iot.R.id.navigation_home:
                    navigation.getMenu().findItem(itemId).setCheckable(true);
                    navigationHandler.navigateToFragment(R.id.base_frame, getSupportFragmentManager(), fragmentTransaction, new AgcoNewHomeFragment());
                    return true;
                case com.selvimex.iot.R.id.navigation_support:
                    navigation.getMenu().findItem(itemId).setCheckable(true);
                    // Support specs are initialised for base_frame before OverViewFragment is
                    // created, so the fragment finds them ready.
                    SupportSpecs.getInstance().initNewSupportSpecs(0,R.id.base_frame,AgcoHomeActivity.this);
                    OverViewFragment overViewFragment = new OverViewFragment();
                    NavigationHandler.getInstance().navigateToFragment(R.id.base_frame, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), overViewFragment);
                    return true;
                case com.selvimex.iot.R.id.navigation_inspection:
                        navigation.getMenu().findItem(itemId).setCheckable(true);
                        // No fragment is navigated here; InspectionSpecs receives base_frame, the
                        // bar and the "SB_FORMS" type and drives the inspection screen itself.
                        InspectionSpecs.getInstance().initInspectionSpecs(null, this, R.id.base_frame,  navigation, null, "SB_FORMS");
                    return true;
                case com.selvimex.iot.R.id.navigation_download:
                    navigation.getMenu().findItem(itemId).setCheckable(true);
                    navigationHandler.navigateToFragment(R.id.base_frame, getSupportFragmentManager(), fragmentTransaction, new MoreFragment());
                    return true;
                case com.selvimex.iot.R.id.navigation_favorite:
                    navigation.getMenu().findItem(itemId).setCheckable(true);
                    navigationHandler.navigateToFragment(R.id.base_frame, getSupportFragmentManager(), fragmentTransaction, new FavoriteFragment());
                    return true;
                default:
                    break;
            }
        }
        else
        {
            // Same steps as the online support case, but the menu item's checkable state is left
            // untouched.
            if (CouchbaseHandler.getInstance().isOfflineEnableForSB(this, "sb_support") && itemId == com.selvimex.iot.R.id.navigation_support)
            {
                SupportSpecs.getInstance().initNewSupportSpecs(0,R.id.base_frame,AgcoHomeActivity.this);
                OverViewFragment overViewFragment = new OverViewFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.base_frame, getSupportFragmentManager(), getSupportFragmentManager().beginTransaction(), overViewFragment);
                return true;
            }
            else
            {
                // Any other offline tap lands on downloads whatever itemId was, then that item is
                // made uncheckable.
                navigationHandler.navigateToFragment(R.id.base_frame, getSupportFragmentManager(), fragmentTransaction, new SBAgcoDownloadsFragment());
                navigation.getMenu().findItem(itemId).setCheckable(false);
                // This lookup runs right after navigateToFragment, so it returns true only if one
                // of the two downloads fragments is already visible at that point; otherwise the
                // method returns false.
                if ((getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.SBDownloadsFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.SBDownloadsFragment").isVisible()) ||
                        (getSupportFragmentManager().findFragmentByTag("com.selvimex.agco.fragment.SBAgcoDownloadsFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.agco.fragment.SBAgcoDownloadsFragment").isVisible())) {
                    navigation.getMenu().findItem(com.selvimex.iot.R.id.navigation_download).setCheckable(true);
                    return true;
                }
            }
        }
        return false;
    }

    private void setSelected(int itemId) {

    }

    private void setUnselected(int itemId) {
    }

    /**
     * Returns a new OfflineServiceInfoFragment on each call.
     */
    @Override
    public Fragment getOfflineBooksFragment() {
        return new OfflineServiceInfoFragment();
    }

    /**
     * method to check Localization load process is processed & download
     */
    public void getChannelConnectCacheData()
    {
        // Each of the three downloads starts only while its static flag is false, and the flag
        // flips only in the completion callback, so a second call made before a download completes
        // starts that download again. Exceptions are printed and swallowed.
        try
        {
            ChannelConnectActivity.getInstance().getAllCommonLocalizedText();
            if (!isLablesDownloaded)
            {
                // Labels are fetched using ChannelConnectActivity's label codes; on completion the
                // flag is set and the FEATURE_APP_UPGRADE feature check is run.
                LocalizationHelper.getInstance().getApplicationLabels(AgcoChannelConnectActivity.getInstance(),
                        "labels", ChannelConnectActivity.getInstance().getChannelConnectLabelCodes(AgcoChannelConnectActivity.getInstance()), new GetLocalizationLabelListener()
                        {

                            @Override
                            public void OnLocalizationLabelTaskStarted() {

                            }

                            @Override
                            public void OnLocalizationLabelTaskCompleted() {
                                isLablesDownloaded = true;
                              AccessControlManager.getInstance().isFeatureIncluded(AgcoChannelConnectActivity.getInstance(),"FEATURE_APP_UPGRADE");
                            }
                        });
            }


            if (!isMessagesDownloaded)
            {
                // Messages use the same loader with the "messages" key and the message codes.
                LocalizationHelper.getInstance().getApplicationLabels(AgcoChannelConnectActivity.getInstance(),
                        "messages", AgcoChannelConnectActivity.getInstance().getChannelConnectMessageCodes(AgcoChannelConnectActivity.getInstance()), new GetLocalizationLabelListener() {

                            @Override
                            public void OnLocalizationLabelTaskStarted() {
                            }

                            @Override
                            public void OnLocalizationLabelTaskCompleted() {
                                isMessagesDownloaded = true;
                            }

                        });
            }


            if (!isCatalogsDownloaded)
            {
                // Catalogs use a separate loader and listener type, keyed by
                // getCatalogNamesList().
                LocalizationHelper.getInstance().getAppCatalogs(AgcoChannelConnectActivity.getInstance(), AgcoChannelConnectActivity.getInstance().getCatalogNamesList(), new GetLocalizationCatalogListener() {
                    @Override
                    public void OnLocalizationCatalogTaskStarted() {

                    }

                    @Override
                    public void OnLocalizationCatalogTaskCompleted() {
                        isCatalogsDownloaded = true;
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * @param fragment represents fragment object to navigate
     */
    @Override
    public void moveToFragment(Fragment fragment)
    {
        // Navigates into base_frame and then commits and executes pending transactions on a second
        // transaction, so the fragment change is applied before this returns;
        // moveBidirectionalFragment skips that second step.
        NavigationHandler navigationHandler = NavigationHandler.getInstance();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        navigationHandler.navigateToFragment(R.id.base_frame, getSupportFragmentManager(), fragmentTransaction, fragment);
        navigationHandler.commitAndExecutePendingTrans(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction());
    }

    /**
     * @param fragment represents fragment object to navigate
     */
    @Override
    public void moveBidirectionalFragment(Fragment fragment)
    {
       try
       {
           // Same navigation as moveToFragment without the forced commit; any exception is printed
           // and swallowed.
           NavigationHandler navigationHandler = NavigationHandler.getInstance();
           FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
           navigationHandler.navigateToFragment(R.id.base_frame, getSupportFragmentManager(), fragmentTransaction, fragment);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }

    /**
     * stores the options menu in the main activity's fields
     */
    @Override
    public boolean onCreateOptionsMenu(Menu mOptionsMenu)
    {
        // Writes the menu into MainActivity's static instance fields before the base call; it
        // needs getMainActivityInstance() to be non-null.
        MainActivity.getMainActivityInstance().fields.mOptionsMenu = mOptionsMenu;
        return super.onCreateOptionsMenu(mOptionsMenu);
    }

    /**
     * method used to launch Notification details screen
     */
    public void openNotificationActivity()
    {
        // With ENABLE_STACKED_NOTIFICATIONS the stacked list opens whatever the count is.
        // Otherwise the count string is parsed: "3" opens the plain list, "0" or a null count
        // shows a no-results toast, and a non-numeric string throws NumberFormatException, which
        // is not caught here.
        if (AccessControlManager.getInstance().isFeatureIncluded(AgcoHomeActivity.this, "ENABLE_STACKED_NOTIFICATIONS"))
        {
            Intent cntIntent = new Intent(ChannelConnectActivity.getInstance(), StackedPushNotificationListActivity.class);
            // The stacked list is opened for a result with request code NOTIFICATION_REQUEST_CODE, while the plain list
            // is opened without one.
            startActivityForResult(cntIntent, NOTIFICATION_REQUEST_CODE);
        }
        else {
            if (PushNotificationHandler.getInstance().notificationsCount != null && Integer.parseInt(PushNotificationHandler.getInstance().notificationsCount) > 0) {
                Intent cntIntent = new Intent(ChannelConnectActivity.getInstance(), PushNotificationListActivity.class);
                startActivity(cntIntent);
            } else {
                Toast.makeText(AgcoHomeActivity.this, LocalizationHelper.getInstance().getLocaleString(this, com.selvimex.iot.R.string.LOCALE_STRING_NO_RESULTS_FOUND, com.selvimex.iot.R.string.STRING_NO_RESULTS_FOUND), Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void onBackPressed() {

        // Back handling picks its action from the first visible fragment tag: home finishes with
        // RESULT_OK; the four top-level tabs return to home online or finish offline; the
        // inspection lists return home offline or use default back online; the download and
        // offline screens return to SBAgcoDownloadsFragment; anything else uses default back.
        if (getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment").isVisible())
        {
            setResult(RESULT_OK);
            finish();
        }
        else if( (getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.FavoriteFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.FavoriteFragment").isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag("com.selvimex.support.fragment.OverViewFragment") != null  && getSupportFragmentManager().findFragmentByTag("com.selvimex.support.fragment.OverViewFragment").isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.MoreFragment") != null  && getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.MoreFragment").isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.fragment.InspOverViewFragment") != null  && getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.fragment.InspOverViewFragment").isVisible()))
        {
            // Offline there is no online home to return to, so the activity finishes instead.
            if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                moveToFragment(new AgcoNewHomeFragment());
            } else {
                finish();
            }
        }
        else if ( (getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.BasePdiListFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.BasePdiListFragment").isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoInspectionIssuesFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoInspectionIssuesFragment").isVisible()) ||
                (getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoPdiListFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoPdiListFragment").isVisible()))
        {
            // Inverse of the branch above: offline goes home, online uses the regular back stack.
            if (!ConnectionManager.getInstance().isInternetAvailable(this)) {
                moveToFragment(new AgcoNewHomeFragment());
            } else {
                super.onBackPressed();
            }

        }
        else if((getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoDownloadFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.pdi.agco.AgcoDownloadFragment").isVisible()) ||
                getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.OfflineServiceInfoFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.OfflineServiceInfoFragment").isVisible() ||
                (getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.OfflineDownloadsFragment")!=null && getSupportFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.OfflineDownloadsFragment").isVisible()))
        {
            moveToFragment(new SBAgcoDownloadsFragment());
        }
            else
        {
             super.onBackPressed();

        }
    }


    @Override
    public void onConnectivityChanged()
    {
        // The base handler runs first, then this screen's toolbar and bar state are updated.
        super.onConnectivityChanged();
        if (ConnectionManager.getInstance().isInternetAvailable(this))
        {
            if (navigation != null)
            {
                // Online the bar icons get a black/red selector tint and the download item is made
                // uncheckable.
                navigation.setItemIconTintList(MZSelector.getInstance().textSelector(getResources().getColor(com.selvimex.iot.R.color.black), getResources().getColor(com.selvimex.iot.R.color.AGCO_red)));
                navigation.getMenu().findItem(com.selvimex.iot.R.id.navigation_download).setCheckable(false);
            }
            // Publishes connectivity through the static NetworkDetector.isOnline flag for other
            // code.
            NetworkDetector.isOnline = true;
            getInstance().tb_profile.setVisibility(View.VISIBLE);
            // The bell and its badge frame are hidden when the R2R_RETRIEVE check returns true,
            // the same rule onResume applies.
            if (AccessControlManager.getInstance().isAccessAllowed(this,"R2R_RETRIEVE",null,null))
            {
                getInstance().frame_layout_count.setVisibility(View.GONE);
                getInstance().txt_notification_bell.setVisibility(View.GONE);
            }
            else {
                getInstance().frame_layout_count.setVisibility(View.VISIBLE);
                getInstance().txt_notification_bell.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Offline the profile, bell and badge are all hidden, whatever privileges apply.
            NetworkDetector.isOnline = false;
            getInstance().tb_profile.setVisibility(View.GONE);
            getInstance().frame_layout_count.setVisibility(View.GONE);
            getInstance().txt_notification_bell.setVisibility(View.GONE);
        }
        // The snackbar appears only for a logged-in user with no internet; the online hide happens
        // in syncOfflineRecords.
        if (CommonUtilities.getInstance().isLogeedin(this) && !ConnectionManager.getInstance().isInternetAvailable(this))
        {
            showSnackBar(true);
            if (getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment").isVisible()) {
                moveToFragment(new SBAgcoDownloadsFragment());
                // The click goes through the bar's own listener so the download tab is shown as
                // the current one; navigation must be built before this runs.
                navigation.findViewById(com.selvimex.iot.R.id.navigation_download).performClick();
            }
        }
    }

    @Override
    public void syncOfflineRecords()
    {
        // After the base sync, and only when online and logged in, this hides the offline
        // snackbar, returns to home, clicks the home item, syncs "sb_support" documents and then
        // inspection forms.
        super.syncOfflineRecords();
        // Looked up before the connectivity check but only used inside it, where performClick
        // needs the home item view to exist.
        View menuView = navigation.findViewById(com.selvimex.iot.R.id.navigation_home);
        if( ConnectionManager.getInstance().isInternetAvailable(this) && CommonUtilities.getInstance().isLogeedin(this) )
        {
            showSnackBar(false);
            moveToFragment(getHomeFragment());
            menuView.performClick();
            new OfflineRecordsSyncHelper().startSyncingSupportOfflineDocs(this, "sb_support");
            syncInspectionRecords();
            System.out.println("@@@@@morgannnnn");
        }
    }


    private void syncInspectionRecords()
    {
        // The sync broadcast receiver is registered before any sync starts; syncAll with
        // "auto_sync" runs only when MainActivity holds at least one form.
        SyncHelper.registerSyncBR();
        ArrayList forms = MainActivity.getMainActivityInstance().getForms();
        if (forms != null && !forms.isEmpty()) {
            SyncHelper.syncAll(this, null, "auto_sync");
        }
    }

    @Override
    public void checkIsFrmQV(NavigationHandler navigationHandler)
    {
        // Goes home through the base activity's static instance, then forces pending transactions
        // to execute on this activity's fragment manager.
        AgcoNewHomeFragment fragment = new AgcoNewHomeFragment();
        AgcoChannelConnectActivity.getInstance().moveToFragment(fragment);
        navigationHandler.commitAndExecutePendingTrans(getSupportFragmentManager(), getSupportFragmentManager().beginTransaction());
    }

    /**
     * Method to set Home icon selected in the Bottom Navigation Menu
     */
    public void setHomeCheckedInBottomBar()
    {
        // Chooses between setSelected and setUnselected for the home item by whether the home
        // fragment's tag is visible; exceptions are printed and swallowed.
        try {
            if (navigation != null && navigation.getMenu() != null) {
                if (getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment") != null && getSupportFragmentManager().findFragmentByTag("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment").isVisible()) {
                    setSelected(com.selvimex.iot.R.id.navigation_home);
                } else {
                    setUnselected(com.selvimex.iot.R.id.navigation_home);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setAppTheme()
    {
        // The theme is set first, then branding is read through getMZBranding.
        setTheme(R.style.BlueActionBarTheme_cc);
        branding = getMZBranding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pause flag is cleared before initializeTimer, which refuses to start while it is
        // true; polling starts only for a logged-in user.
        isOnPauseCalled = false;
        MyApplication.activityResumed();
        if (CommonUtilities.getInstance().isLogeedin(this)) {
            initializeTimer();
        }
        // Applies the same R2R_RETRIEVE rule as onConnectivityChanged, so the bell is hidden when
        // that check returns true.
        if (AccessControlManager.getInstance().isAccessAllowed(this,"R2R_RETRIEVE",null,null)) {
            txt_notification_bell.setVisibility(View.GONE);
            getInstance().frame_layout_count.setVisibility(View.GONE);
        }
        else {
            txt_notification_bell.setVisibility(View.VISIBLE);
            getInstance().frame_layout_count.setVisibility(View.VISIBLE);
        }
        checkPrivileges();

    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("@@@jordan stop handler when activity not visible");
        // Removing every queued callback stops the polling chain, and the flag set next stops late
        // network callbacks from restarting it until onResume.
        handler.removeCallbacksAndMessages(null);
        isOnPauseCalled = true;
    }

    public void refreshBottomBar() {
        // The old views are removed and the inherited mBottombar reset to null before getBottombar
        // is asked for the bar again.
        btmbar_layout.removeAllViews();
        mBottombar= null;
        navigation = getBottombar(com.selvimex.iot.R.menu.home_menu, false);
        btmbar_layout.addView(navigation.getRootView());
    }

    private void initializeTimer()
    {
        // Starts a chain only when no popup is active, the screen is not paused and
        // enableCVSIntegration is "true". Each run calls getSightVideoCall, which clears the
        // queue, then reposts itself: started at t, requests go out at t+2000, t+4000 and so on.
        // Extra chains from repeated calls merge, since each run clears every queued runnable
        // before reposting one.
        if (!isInLanmeZoPopUp && !isOnPauseCalled && isCVSIntegrationEnabled()) {
            System.out.println("@@@jordan initializing the timer");
            handler.postDelayed(new Runnable() {
                public void run() {
                    System.out.println("@@@jordan current time" + System.currentTimeMillis());
                    getSightVideoCall();
                    handler.postDelayed(this, delay);
                }
            }, delay);
        }

    }

    private void getSightVideoCall()
    {
        try {
                // Clearing here and reposting in the runnable afterwards leaves one pending poll
                // at a time.
                handler.removeCallbacksAndMessages(null);
                UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(this);
                // Without a non-empty session email no request is sent, but the runnable that
                // called this still reposts itself, so polling continues.
                if (userSessionInfo != null && userSessionInfo.getEmail() != null && !userSessionInfo.getEmail().isEmpty()) {
                    AsyncTaskListener getSightVideoCall = new AsyncTaskListener() {
                        @Override
                        public void OnTaskStarted() {

                        }

                        @Override
                        public void OnTaskCompleted(MizeResponse mizeResponse) {
                            // A SUCCESS response with items shows the popup; SUCCESS with no items
                            // does nothing, and the already reposted runnable polls again; a
                            // non-SUCCESS status calls initializeTimer; a null response or meta is
                            // ignored.
                            if(mizeResponse!=null && mizeResponse.getMeta() !=null) {
                                if(mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    if (mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
                                        Gson gson = new Gson();
                                        // The generic items are serialised back to JSON and parsed
                                        // as LanmeZoResponse[] to get typed objects; only element
                                        // 0 is shown.
                                        String jsonString = gson.toJson(mizeResponse.getItems());
                                        LanmeZoResponse[] lanmeZoResponse = gson.fromJson(jsonString, LanmeZoResponse[].class);
                                        if (lanmeZoResponse != null) {
                                            isInLanmeZoPopUp = true;
                                            showLanmeZoVideoPopup(lanmeZoResponse[0]);
                                            // Removes the runnable reposted after this request
                                            // went out, so polling stays off while the popup and
                                            // call are active.
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                    }
                                } else {
                                    initializeTimer();
                                }
                            }
                        }

                        @Override
                        public void OnTaskInProgress(int i) {

                        }
                    };
                    if (ConnectionManager.getInstance().isInternetAvailable(this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("REQUEST_TYPE", "GET");
                        Map<String, String> requestParams = new HashMap<>();
                        requestParams.put("email", userSessionInfo.getEmail());
                        bundle.putString("URL", "/agcosf/sightvideocall/retrieve");
                        // Runs on the thread pool executor, so it does not wait behind other
                        // AsyncTasks on the default serial executor.
                        GenericAsyncTask getLanmeZoInvokeTask = new GenericAsyncTask(this, bundle, requestParams, getSightVideoCall, true, false);
                        getLanmeZoInvokeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void showLanmeZoVideoPopup(LanmeZoResponse lanmeZoResponse) {
        // Stored in the field so the accept listener, onScenarioStatusEvent and
        // updateSightVideoCall all act on the same case.
        selectedCase = lanmeZoResponse;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.label_code_sight_call_video_txt), getString(com.selvimex.iot.R.string.sight_call_video_txt)));
        builder.setPositiveButton(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.label_code_accept), getString(com.selvimex.iot.R.string.label_accept)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Accept does not clear `isInLanmeZoPopUp`. Polling stays off until the ENDED
                // scenario event resets it.
                joinVideo(selectedCase);
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
        builder.setNegativeButton(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.label_code_decline), getString(com.selvimex.iot.R.string.label_decline)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                // Decline ends the popup state and reports the case; that request's callback
                // restarts polling.
                isInLanmeZoPopUp = false;
                updateSightVideoCall();
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        if (dialog == null)
            dialog = builder.create();
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice and leave
        // polling stopped.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // Button colors are applied in onShow because the dialog's buttons are only
                // available once it is shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(com.selvimex.iot.R.color.agco_green));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(com.selvimex.iot.R.color.AGCO_RED));
            }
        });
        // Skips show when the reused dialog is already on screen.
        if(dialog!=null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void joinVideo(LanmeZoResponse selectedCase)
    {
       // Null or empty URLs are ignored; otherwise the URL goes to Universal.start.
       if (selectedCase!=null && selectedCase.getUrl()!=null && !selectedCase.getUrl().isEmpty())
        Universal.start(selectedCase.getUrl());
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("@@@jordan lanmezo on start() method");
    }

    @Event
    public void onScenarioStatusEvent(@NonNull final Scenario.StatusEvent event) {
        // Only ENDED acts: it clears the popup flag and, if a case is still held, reports it so
        // that polling restarts; IDLE and ACTIVE only log.
        switch (event.status())
        {
            case IDLE:
                System.out.println("@@@jordan lanmezo Idle event");
                break;
            case ACTIVE:
                System.out.println("@@@jordan lanmezo active event");
                break;
            case ENDED:
                System.out.println("@@@jordan lanmezo Ended event");
                isInLanmeZoPopUp = false;
                if(selectedCase!=null) {
                    updateSightVideoCall();
                }
                break;
            default:
                break;
        }
    }

    private void updateSightVideoCall()
    {
        // Sends a new object holding the case number, URL, device UID when available and status
        // "Read" as a JSON POST; with no case held nothing is sent.
        if(selectedCase!=null) {
            LanmeZoResponse lanmeZoResponse = new LanmeZoResponse();
            if (selectedCase.getCaseNumber() != null)
                lanmeZoResponse.setCaseNumber(selectedCase.getCaseNumber());
            if (selectedCase.getUrl() != null)
                lanmeZoResponse.setUrl(selectedCase.getUrl());
            // getDeviceUID is called twice: once to test for null and once for the value.
            if (CommonUtilities.getDeviceUID(this) != null)
                lanmeZoResponse.setDeviceUID(CommonUtilities.getDeviceUID(this));
            lanmeZoResponse.setStatus("Read");
            AsyncTaskListener getSightVideoCall = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse mizeResponse) {
                   // Runs on every completion, including failures and null responses, so polling
                   // resumes either way unless initializeTimer's guards block it; only SUCCESS
                   // drops selectedCase, so a later ENDED event won't report it again.
                   initializeTimer();
                    if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        selectedCase = null;
                    }
                }

                @Override
                public void OnTaskInProgress(int i) {

                }
            };
            Bundle bundle = new Bundle();
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("postString", new Gson().toJson(lanmeZoResponse));
            System.out.println("@@@jordan post string of sight call video update:" + new Gson().toJson(lanmeZoResponse));
            bundle.putString("URL", "/agcosf/sightvideocall/update");
            // Unlike the retrieve call, no request parameters are passed; the body travels in
            // "postString".
            GenericAsyncTask getLanmeZoInvokeTask = new GenericAsyncTask(this, bundle, null, getSightVideoCall, false, false);
            getLanmeZoInvokeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
    @Override
    public void onStop() {
        // Only logs; polling was already stopped in onPause.
        System.out.println("@@@jordan onStop()called");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so this instance receives no scenario events once
        // destruction begins.
        Universal.unregister(this);
        super.onDestroy();
    }

    private boolean isCVSIntegrationEnabled() {
        // The property is compared case-insensitively: "TRUE" returns true, while "yes", "false"
        // or a missing value return false.
        String isEnabled = CommonUtilities.getInstance().getAppPropertiesValueByUsingKey(this, "enableCVSIntegration");
        System.out.println("@@@jordan enableCVSIntegration " + isEnabled);
        if(isEnabled!=null)
        {
            if(isEnabled.equalsIgnoreCase("true"))
                return true;
            else
                return false;
        }
        return false;
    }
}
