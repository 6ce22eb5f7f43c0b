/*
 * Builds and drives the app's left navigation drawer through one shared instance.
 * displayLeftNavigationDrawer must run first: it stores the host activity and root view, then
 * wires either the upgraded layout (a two-column grid plus an always-expanded grouped list, both
 * filled by updateLeftMenu) or the older expandable list built from bundled JSON. Menu definitions
 * come from tenant-specific or default asset files, or from ElasticNavData when the tenant, login
 * and feature checks all pass. Every tap goes through checkClientMetaListAndProceed, which may
 * sync client meta first. navigateToGroupScreens then dispatches on the item's source string to
 * open a fragment, activity or browser, and records the choice through setSelectedItem.
 */
package com.selvimex.channelconnect.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.SmartBloxManager;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.gpstracker.TechnicianLocationTrackActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.adapters.HomeGridAdapter;
import com.selvimex.channelconnect.adapters.LeftNavMenuAdapter;
import com.selvimex.channelconnect.calendar.CalendarActivity;
import com.selvimex.channelconnect.fragment.CustomTextHyperlinkSpannable;
import com.selvimex.channelconnect.fragment.QuickViewFragment;
import com.selvimex.channelconnect.fragment.SBDownloadsFragment;
import com.selvimex.channelconnect.products.ProductInformationActivity;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MyApplication;
import com.selvimex.contact.ContactHandler;
import com.selvimex.customer360.activity.Customer360Activity;
import com.selvimex.domain.branding.MZFloatingMenuBrandProperties;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.common.NavMenu;
import com.selvimex.domain.common.NavigationObject;
import com.selvimex.iot.common.IOTSpecs;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.livesupport.activity.LiveSupportActivity;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.myproducts.common.MyProductsSpecs;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.parts.PartsSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productinformation.activity.ProductInformationSearchActivity;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.service.ServiceSpecs;
import com.selvimex.serviceplan.common.ServicePlanSpecs;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.syncengine.DataObject;
import com.selvimex.syncengine.SyncHandler;
import com.selvimex.warrantyclaims.common.WarrantyClaimsSpecs;
import com.selvimex.widget.MZSelector;
import com.selvimex.widget.MZVerticalExpandableListView;
import com.selvimex.widget.MZVerticalGridview;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationMenuHelper implements Constants, PushNotificationConstants {

    /**
     * Created eagerly and returned by getInstance. Its view and activity fields are overwritten
     * each time displayLeftNavigationDrawer runs, so they always describe the most recent host.
     */
    private static NavigationMenuHelper navigationmenuhelper = new NavigationMenuHelper();
    public LinearLayout dl;
    public AppCompatActivity activity;
    public View leftNavView;
    public DrawerLayout mDrawerLayout;
    public ExpandableListView mLeftDrawerList;
    /**
     * Static, so setSelectedItem refreshes whichever adapter the latest initializeDrawer call
     * created. It stays null when only the upgraded layout has been built, and setSelectedItem
     * checks for that.
     */
    public static NavItemsExpandableListAdapter mFloatingMenuAdapter;
    /**
     * Reset to 0 by the logout branch of doLogOut.
     */
    public int mSelectedItem = 0;
    public View mView;
    /**
     * Static title of the last chosen entry. navigateToGroupScreens leaves it unchanged for the
     * sources in its exclusion check, so those taps keep the previous screen's title.
     */
    public static String mSelectedItemName;
    public static MZFloatingMenuBrandProperties mzFloatingMenuBrandProperties = new MZFloatingMenuBrandProperties();
    /**
     * Raw navigation JSON used in place of bundled assets when isARequiredTenant, the login check
     * and isNavDataFromElastic all hold. getHomeGridJson also reads it. doLogOut resets it to
     * null.
     */
    public String ElasticNavData = null;
    public boolean isNavDataLoaded = false;

    /**
     * Bound only by loadNewLeftMenu; updateLeftMenu checks this list for null, but it reads sbGrid
     * directly.
     */
    public MZVerticalExpandableListView applicationList;
    public MZVerticalGridview sbGrid;
    public HomeGridAdapter leftMenuGridAdapter;
    public LeftNavMenuAdapter leftMenuListAdapter;

    /**
     * Replaced by every getNavMenuObj call made from updateLeftMenu or getLeftNavMenuData. It is
     * null when the chosen JSON string is null.
     */
    public NavigationObject navObj;


    List<ClientMeta> clientMetaList;
    List<DataObject> dataObjectList;
    TextView Logout;

    public LinearLayout ll_new_drawer;

    /**
     * Protected so callers go through getInstance rather than creating separate instances.
     */
    protected NavigationMenuHelper() {

    }

    public static NavigationMenuHelper getInstance() {
        return navigationmenuhelper;
    }


    /**
     * mView and activity must be stored before either branch runs, because both read them. Each
     * branch assigns mDrawerLayout, which setDrawerShadow needs afterwards. Branding runs after
     * the branch so that mLeftDrawerList already exists on the older path.
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    public void displayLeftNavigationDrawer(final AppCompatActivity frmActivity, View view) {
        mView = view;
        activity = frmActivity;
        // The feature flag picks the layout: with FEATURE_CC_UPGRADED the grid and grouped list
        // are used, otherwise the single expandable list.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")) {
            loadNewLeftMenu(view);
        } else {
            initializeDrawer();
        }
        setBrandingToFloatingMenu();
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    public void loadNewLeftMenu(View view) {

        mDrawerLayout = (DrawerLayout) mView.findViewById(R.id.drawer_layout);
        leftNavView = view.findViewById(
                R.id.leftNavigationHelper);
        sbGrid = (MZVerticalGridview) leftNavView.findViewById(R.id.sb_grid);
        applicationList = (MZVerticalExpandableListView) leftNavView.findViewById(R.id.applicationList);
        applicationList.setDivider(null);
        applicationList.setExpanded(true);
        sbGrid.setExpanded(true);
        sbGrid.setNumColumns(2);
        RelativeLayout ll_new_drawer = (RelativeLayout) leftNavView.findViewById(R.id.ll_new_drawer);
        TextView powerBy = (TextView) leftNavView.findViewById(R.id.txt_left_nav_powered_by);
        TextView powerImg = (TextView) leftNavView.findViewById(R.id.txt_left_nav_powered_by_logo);
        Logout = (TextView) leftNavView.findViewById(R.id.left_nav__logout);
        powerImg.setTypeface(ChannelConnectActivity.getInstance().typeface_images);
        ll_new_drawer.setVisibility(View.VISIBLE);
        // Default selector from the logout and orange colors. It is used only when branding
        // supplies no button background color.
        StateListDrawable logout = MZSelector.getInstance().getBackgroundSelector(ChannelConnectActivity.getInstance().getResources().getColor(R.color.left_menu_btn_logout_Color), ChannelConnectActivity.getInstance().getResources().getColor(R.color.orange));
        // Branded button color takes precedence over the default logout selector
        StateListDrawable mBackgroundSelector = CXBranding.getInstance().getBrandingObj() != null
                && CXBranding.getInstance().getBrandingObj().getButtonBranding() != null
                && CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor() != null
                ? MZSelector.getInstance().getBackgroundSelector(Color.parseColor(CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor()), Color.parseColor(CXBranding.getInstance().getBrandingObj().getButtonBranding().getButtonBgColor()))
                : logout;
        Logout.setBackground(mBackgroundSelector);

        // Sets the button's label and click action from the login state at this moment.
        handleLogoutBehaviour();
        String copyRightText = activity.getResources().getString(R.string.copyrightsdesc3);
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(copyRightText);
        spanTxt.setSpan(new CustomTextHyperlinkSpannable("http://provider.example/", R.color.left_nav_menu_title_color) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("ACCESS_URL", "http://provider.example/");
                intent.putExtra("WEBVIEW_TITLE", "Provider");
                activity.startActivity(intent);
            }
        }, 0, copyRightText.length(), 18);

        powerBy.setText(spanTxt, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        powerBy.setMovementMethod(LinkMovementMethod.getInstance());


        // Each tile's homeItemName tag holds the whole item map from setValuesWithAcl, and the
        // grid position indexes it. Keys run from 0 to n-1, so position 2 selects the third
        // permitted item. Tiles with no tag at all, or no map under that tag, are ignored.
        sbGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (v.getTag() != null) {
                    if (v.getTag(R.id.homeItemName) == null) {
                        return;
                    }
                    checkClientMetaListAndProceed(null, activity, (LinkedHashMap<Integer, List>) v.getTag(R.id.homeItemName), position);
                }
            }
        });

        // Consuming every group click stops taps from collapsing groups, so the list stays fully
        // expanded after updateLeftMenu has opened each group.
        applicationList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView groupview, View itemView, int groupPos, long id) {
                return true;
            }
        });

        applicationList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View groupview, int i, int i1, long l) {
                // The row's navMenuItem tag must hold a NavMenu; rows without one fall through to
                // return false with no action.
                if (groupview.getTag(R.id.navMenuItem) != null && groupview.getTag(R.id.navMenuItem) instanceof NavMenu) {
                    NavMenu groupViewObject = (NavMenu) groupview.getTag(R.id.navMenuItem);
                    // Tapping the entry that SmartBloxManager already marks as selected only
                    // closes the drawer instead of reopening it. Any other entry is passed on with
                    // its child index.
                    if (groupViewObject.getItemSrc().equalsIgnoreCase(SmartBloxManager.getInstance().getSelectedSmartBloxSrc())) {
                        closeNavigationDrawer();
                    } else if (groupViewObject.getItemId() != null && !groupViewObject.getItemId().equalsIgnoreCase("SE")) {
                        checkClientMetaListAndProceed(groupViewObject, activity, null, i1);
                    } else {
                        checkClientMetaListAndProceed(groupViewObject, activity, null, i1);
                    }

                }
                return false;
            }
        });

    }


    /**
     * Must be called again after the login state changes, because the label and listener are
     * chosen once per call.
     */
    public void handleLogoutBehaviour() {

        if (CommonUtilities.getInstance().isLogeedin(activity)) {

            Logout.setText(ChannelConnectActivity.getInstance().getResources().getString(R.string.logout));

            Logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-in path: doLogOut runs first, then the login fragment is shown, the
                    // right nav button hidden and the drawer closed.
                    doLogOut();
                    ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
                    ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.GONE);
                    closeNavigationDrawer();
                }
            });

        } else {
            Logout.setText(ChannelConnectActivity.getInstance().getResources().getString(R.string.login));

            Logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged-out path skips doLogOut, sets the static login-pressed flag and then
                    // shows the login fragment.
                    ChannelConnectActivity.isTrimbleLoginbtnPressed = true;
                    ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
                    ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.GONE);
                    closeNavigationDrawer();
                }
            });

        }


    }

    /**
     * One specific tenant id selects tenantnav.json. Every other id, and a missing tenant id,
     * selects nav.json. Returns the file decoded as UTF-8, or null on IOException; getNavMenuObj
     * hands that null to Gson, which turns it into a null NavigationObject.
     */
    public String loadJSONFromAssets(Activity activity) {
        String json = null;
        InputStream is = null;
        try {
            is = null;
            if (CommonUtilities.getInstance().getTenantId(ChannelConnectActivity.getInstance()) != null) {
                // Tenant-specific navigation asset
                if (CommonUtilities.getInstance().getTenantId(ChannelConnectActivity.getInstance()).longValue() == 17779L) {
                    is = activity.getAssets().open("tenantnav.json");
                } else {
                    is = activity.getAssets().open("nav.json");
                }
            } else {
                is = activity.getAssets().open("nav.json");
            }

            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Rebuilds both adapters on every call. The grid is skipped when getHomeGridJson returns null,
     * and the list is skipped when navObj is null or applicationList is unbound. sbGrid must
     * already be bound by loadNewLeftMenu. getLeftNavMenuData reloads navObj once more while the
     * list adapter is built.
     */
    public void updateLeftMenu() {
        JSONObject jsonHomeObject = getHomeGridJson();
        LinkedHashMap<Integer, List> items;
        if (jsonHomeObject != null) {
            items = loadHomeGridItemsfromAsstes(jsonHomeObject);
            leftMenuGridAdapter = new HomeGridAdapter(activity, items, true);
            sbGrid.setAdapter(leftMenuGridAdapter);
        }

        navObj = getNavMenuObj();

        if (navObj != null && applicationList != null) {
            leftMenuListAdapter = new LeftNavMenuAdapter(activity, getLeftNavMenuData());
            applicationList.setAdapter(leftMenuListAdapter);
            // Expands every group after setting the adapter, so all entries are visible. Together
            // with the group-click handler in loadNewLeftMenu, they stay that way.
            int count = leftMenuListAdapter.getGroupCount();
            for (int position = 0; position < count; position++) {
                applicationList.expandGroup(position);
            }
        }


    }


    /**
     * Groups come in the fixed order application, account, newLeftMenu, and null ones are skipped.
     * Group indexes therefore shift: with no account list, newLeftMenu becomes group 1. Returns an
     * empty list when no navigation object could be loaded.
     */
    public List<List<NavMenu>> getLeftNavMenuData() {
        List<List<NavMenu>> groupIndex = new ArrayList<>();


        navObj = getNavMenuObj();
        if (navObj != null) {


            if (navObj != null && navObj.getApplication() != null) {
                groupIndex.add(navObj.getApplication());
            }
            if (navObj != null && navObj.getAccount() != null) {
                groupIndex.add(navObj.getAccount());
            }
            if (navObj != null && navObj.getNavItems() != null && navObj.getNavItems().getNewLeftMenu() != null) {
                groupIndex.add(navObj.getNavItems().getNewLeftMenu());
            }
            return groupIndex;
        }
        return groupIndex;

    }


    /**
     * ElasticNavData is used only when its tenant matches, the user is logged in and the elastic
     * feature is on; every other case reads the asset file. Gson returns null for a null string,
     * so a failed asset read yields null here.
     */
    private NavigationObject getNavMenuObj() {
        String json = null;

        if (isARequiredTenant() && CommonUtilities.getInstance().isLogeedin(activity) && isNavDataFromElastic()) {
            json = ElasticNavData;
        } else {
            json = loadJSONFromAssets(activity);
        }
        return new Gson().fromJson(json, NavigationObject.class);
    }

    /**
     * True only when ElasticNavData has a "tenantId" equal, ignoring case, to the stored tenant id
     * written as text. A JSON parse failure is logged and gives false, as does null data.
     */
    public boolean isARequiredTenant() {
        boolean flag = false;
        try {
            if (ElasticNavData != null && CommonUtilities.getInstance().getJsonObject(ElasticNavData).has("tenantId") && CommonUtilities.getInstance().getJsonObject(ElasticNavData).getString("tenantId").equalsIgnoreCase(String.valueOf(CommonUtilities.getInstance().getTenantId(activity)))) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Older layout path. It always reads the asset file and never ElasticNavData. navObj is
     * captured by both listeners, so taps always refer to the menu parsed here.
     */
    public void initializeDrawer() {

        String json = null;
        json = loadJSONFromAssets(activity);

        mDrawerLayout = (DrawerLayout) mView.findViewById(R.id.drawer_layout);
        dl = (LinearLayout) mView.findViewById(R.id.left_drawer_layout);
        leftNavView = mView.findViewById(
                R.id.leftNavigationHelper);
        mLeftDrawerList = (ExpandableListView) leftNavView.findViewById(R.id.left_drawer);
        mLeftDrawerList.setVisibility(View.VISIBLE);
        // Set the adapter for the list view
        final NavigationObject navObj = new Gson().fromJson(json, NavigationObject.class);

        mFloatingMenuAdapter = new NavItemsExpandableListAdapter(activity, navObj);

        mLeftDrawerList.setAdapter(mFloatingMenuAdapter);
        mLeftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // groupPosition indexes getLeftMenu directly, so the adapter's groups must be in
                // the same order as leftMenu.
                String navName = navObj.getNavItems().getLeftMenu().get(groupPosition).getItemSrc();
                if (navName.toUpperCase().startsWith("SB_")) {
                    if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), navName.toUpperCase(), null, null)) {
                        AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), navName.toUpperCase());
                    }
                }

                mFloatingMenuAdapter.notifyDataSetChanged();
                int val;
                // Entries with a sub-menu return false so the list expands them itself. Leaf
                // entries are handled here, and the click is consumed with true.
                if (navObj.getNavItems().getLeftMenu().get(groupPosition).getSubMenu() != null) {
                    val = navObj.getNavItems().getLeftMenu().get(groupPosition).getSubMenu().size();
                } else {
                    val = 0;
                }

                if (val == 0) {

                    if (v.getTag() != null && v.getTag() instanceof NavMenu) {

                        NavMenu groupViewObject = (NavMenu) v.getTag();
                        if (groupViewObject.getItemSrc().equalsIgnoreCase(SmartBloxManager.getInstance().getSelectedSmartBloxSrc())) {
                            closeNavigationDrawer();
                        } else {
                            // Leaf entries with item id "SE" are consumed without navigating.
                            if (groupViewObject.getItemId().equalsIgnoreCase("SE")) {
                                return true;
                            }
                            checkClientMetaListAndProceed(groupViewObject, activity, null, groupPosition);
                        }

                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        mLeftDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Collapses the tapped group before navigating, so the list shows collapsed groups
                // when the drawer next opens.
                mLeftDrawerList.collapseGroup(groupPosition);
                navigateToChildScreens(childPosition, v);
                return true;
            }
        });


    }

    /**
     * Returns the text of the last TextView among the children of the row's second child. If there
     * is none, option comes back unchanged. Assumes view is a LinearLayout whose child at index 1
     * is also a LinearLayout.
     */
    public String getOption(View view, String option) {
        String res = option;
        LinearLayout mLinearLayout = (LinearLayout) view;
        LinearLayout childView = (LinearLayout) mLinearLayout.getChildAt(1);
        int count = childView.getChildCount();
        for (int i = 0; i < count; i++) {
            View txtviews = childView.getChildAt(i);
            if (txtviews instanceof TextView) {
                res = ((TextView) txtviews).getText().toString();
            }
        }
        return res;
    }

    /**
     * Navigates straight away when client meta for the tenant is already stored. Otherwise it
     * shows a blocking spinner, syncs, and navigates once the result arrives, whatever its
     * resultCode. With no tenant id stored, the stored lookup is skipped and a sync runs.
     */
    public void checkClientMetaListAndProceed(final NavMenu smartBlox, final AppCompatActivity activity,
                                              final LinkedHashMap<Integer, List> linkedHashMap, final int position) {
        // Stored client meta is looked up with the tenant id written as a decimal string, for
        // example "42".
        ArrayList<DataObject> dataObjectList = CommonUtilities.getInstance().getTenantId(activity) != null
                ? (ArrayList) SyncHandler.getInstance().getClientMetaInboxData(activity, Long.toString(CommonUtilities.getInstance().getTenantId(activity).longValue()))
                : null;
        if (dataObjectList != null && dataObjectList.size() > 0) {
            navigateToGroupScreens(smartBlox, activity, linkedHashMap, position);
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setMessage(activity.getResources().getString(R.string.COMMON_TXT_LOADING_PLS_WAIT));
            progressDialog.show();
            // Not cancelable, so the user cannot dismiss the spinner before navigation happens in
            // the result callback.
            progressDialog.setCancelable(false);
            // new Handler() binds to the calling thread's looper. Because this is called from UI
            // click listeners, onReceiveResult runs on the main thread and can touch views.
            SyncHandler.getInstance().syncClientMeta(activity, 2, "Web", new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    progressDialog.dismiss();
                    navigateToGroupScreens(smartBlox, activity, linkedHashMap, position);
                }
            });
        }
    }

    /**
     * Runs for every drawer and grid tap. It first resets the organization-type xrefs held by
     * registration and contact, then dispatches on the source string. Menu entries SB_PARTS and
     * SB_SERVICE only close the drawer.
     */
    public void navigateToGroupScreens(NavMenu smartBlox, AppCompatActivity activity, final LinkedHashMap<Integer, List> linkedHashMap, int position) {
        unInitializeInspectionofflineData();
        NavigationHandler navigationHandler = NavigationHandler.getInstance();

        RegistrationSpecs.getInstance().setUserOrganizationTypeXrefValues(null);
        ContactHandler.getInstance().setUserOrganizationTypeXrefValues(null);

        if ((smartBlox != null && smartBlox.getItemSrc().equalsIgnoreCase("SB_PARTS")) || (smartBlox != null && smartBlox.getItemSrc().equalsIgnoreCase("SB_SERVICE"))) {
            closeNavigationDrawer();
        } else {

            // Grid taps pass a null NavMenu. The source then comes from index 0 of the map entry
            // and the name from index 1, the order setValuesWithAcl uses. In that case
            // linkedHashMap must be non-null and contain position.
            final String item_src = (smartBlox != null) ? smartBlox.getItemSrc() : linkedHashMap.get(position).get(0).toString();
            // Sources in this list open separate screens or are headers, so mSelectedItemName
            // keeps the previous screen's title for them.
            if ((!item_src.equalsIgnoreCase("SB_INBOX")) && (!item_src.equalsIgnoreCase("SB_PRODUCT_INFORMATION")) && !item_src.equalsIgnoreCase("NOTIFICATION_BELL") && !item_src.equalsIgnoreCase("SB_CART") && !item_src.equalsIgnoreCase("SB_ATTACHMENTS_COMMENTS") && !item_src.equalsIgnoreCase("SB_ACTIVITY")
                    && !item_src.equalsIgnoreCase("SB_CUSTOMER360") && !item_src.equalsIgnoreCase("USER_PROFILE") && !item_src.equalsIgnoreCase("change_password") && !item_src.equalsIgnoreCase("sb_live_support")
                    && !item_src.equalsIgnoreCase("application_header") && !item_src.equalsIgnoreCase("sb_feedback") && !item_src.equalsIgnoreCase("calendar")
                    && !item_src.equalsIgnoreCase("location_tracking") && !item_src.equalsIgnoreCase("locate_technicians") && !item_src.equalsIgnoreCase("account_header")) {
                mSelectedItemName = (smartBlox != null && smartBlox.getItemName() != null) ? smartBlox.getItemName() : linkedHashMap.get(position).get(1).toString();
            }
            // Comparisons ignore case. Branches that end in return skip the shared
            // closeNavigationDrawer at the end. location_tracking, locate_technicians and
            // sb_live_support return without closing the drawer.
            if (item_src.equalsIgnoreCase("SB_INBOX")) {
                ChannelConnectActivity.getInstance().launchInboxActivity();
                closeNavigationDrawer();
                return;
            } else if (item_src.equalsIgnoreCase("SB_PRODUCT_INFORMATION")) {
                Intent prodInformationCheck = new Intent(activity, ProductInformationSearchActivity.class);
                prodInformationCheck.putExtra("CURRENT_SB_NAME", "");
                prodInformationCheck.putExtra("CURRENT_SB_SRC", "");
                prodInformationCheck.putExtra("IS_FROM_PROD_INFO", false);
                // Started for a result with request code 3456, which the host activity's
                // onActivityResult must match to handle the return.
                activity.startActivityForResult(prodInformationCheck, 3456);
                closeNavigationDrawer();
                return;
            } else if (item_src.equalsIgnoreCase("SB_DOWNLOADS")) {
                final SBDownloadsFragment mDownloadFragment = new SBDownloadsFragment();
                // Fragment branches replace content_frame and then commit with
                // executePendingTransactions through NavigationHandler, so the new screen exists
                // before setSelectedItem updates the title.
                navigationHandler.navigateToFragment(R.id.content_frame, ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction(), mDownloadFragment);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
                closeNavigationDrawer();
            } else if (item_src.equalsIgnoreCase("change_organization")) {
                navigationHandler.navigateToFragment(R.id.content_frame, ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction(), ChannelConnectActivity.getInstance().getOrganizationFragment());
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
                closeNavigationDrawer();
            } else if (item_src.equalsIgnoreCase("SB_CUSTOMER360")) {
                Intent mCustomer360Intent = new Intent(activity, Customer360Activity.class);
                mCustomer360Intent.putExtra("CURRENT_SB_NAME", "");
                mCustomer360Intent.putExtra("CURRENT_SB_SRC", "");
                activity.startActivityForResult(mCustomer360Intent, ACTIVITY_REQ_CODE_CUSTOMER360);
                closeNavigationDrawer();
                return;
            } else if (item_src.equalsIgnoreCase("SB_ATTACHMENTS_COMMENTS")) {
                Intent globalAttachmentIntent = new Intent(activity, GlobalAttachmentsCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FROM_GLOBAL_ACTIVITY", false);
                globalAttachmentIntent.putExtras(bundle);
                activity.startActivity(globalAttachmentIntent);
                closeNavigationDrawer();
                return;
            } else if (item_src.equalsIgnoreCase("SB_ACTIVITY")) {
                Intent globalActivityIntent = new Intent(activity, GlobalAttachmentsCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FROM_GLOBAL_ACTIVITY", true);
                globalActivityIntent.putExtras(bundle);
                activity.startActivity(globalActivityIntent);
                closeNavigationDrawer();
                return;
            } else if (item_src.equalsIgnoreCase("SB_CART")) {
                ChannelConnectActivity.getInstance().launchCartActivity();
                closeNavigationDrawer();
                return;
            } else if (item_src.equalsIgnoreCase("location_tracking")) {
                return;
            } else if (item_src.equalsIgnoreCase("locate_technicians")) {
                Intent intent = new Intent(activity, TechnicianLocationTrackActivity.class);
                activity.startActivity(intent);
                return;
            } else if (item_src.equalsIgnoreCase("sb_live_support")) {
                Intent intent = new Intent(activity, LiveSupportActivity.class);
                activity.startActivity(intent);
                return;
            } else if (item_src.equalsIgnoreCase("sb_service_quote")) {
                closeNavigationDrawer();
                // Closes the drawer before setup and stores the source as SB_SERVICE_QUOTE in
                // upper case, whatever casing the menu used.
                ServiceSpecs.getInstance().initServiceSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, "Service Quote");
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem("SB_SERVICE_QUOTE", mSelectedItemName);
                return;
            } else if (item_src.equalsIgnoreCase("SB_REGISTRATION")) {
                // The Specs branches hand the content frame, drawer layout and older list to the
                // module, which is expected to place its own screen before the commit below.
                RegistrationSpecs.getInstance().initRegistrationSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_ENHANCED_SCHEMATICS")) {
                SchematicsSpecs.getInstance().initSchematicsSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_PARTS_CATALOG")) {
                PartsSpecs.getInstance().initPartsSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, mSelectedItemName);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_PARTS_ORDER")) {
                PartsSpecs.getInstance().initPartsSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, mSelectedItemName);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_RETURNS")) {
                // Returns and campaign open a WebViewActivity with the base URL and a path. The
                // commit and setSelectedItem still run afterwards, so the selected source and
                // title change even though the content opens as a new activity.
                Intent goReturns = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                String url = CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity.getInstance());
                Bundle bundle = new Bundle();

                bundle.putString("ACCESS_URL", "/cc/dashboardViewer.html?dbd=Returns#sblox=returns");
                bundle.putString("BASE_URL", url);
                bundle.putString("WEBVIEW_TITLE", "Returns");
                goReturns.putExtras(bundle);
                activity.startActivity(goReturns);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_COMPAIGN")) {
                Intent goCompaign = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
                String url = CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity.getInstance());
                Bundle bundle = new Bundle();
                bundle.putString("ACCESS_URL", "");
                bundle.putString("BASE_URL", url);
                bundle.putString("WEBVIEW_TITLE", "Compaign");
                goCompaign.putExtras(bundle);
                activity.startActivity(goCompaign);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_MY_PRODUCTS")) {
                MyProductsSpecs.getInstance().initMyProductsSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("NOTIFICATION_BELL")) {
                ChannelConnectActivity.getInstance().OpenNotificationActivity();
                closeNavigationDrawer();
            } else if (item_src.equalsIgnoreCase("calendar")) {
                Intent intent = new Intent(ChannelConnectActivity.getInstance(), CalendarActivity.class);
                ChannelConnectActivity.getInstance().startActivity(intent);
                closeNavigationDrawer();
            } else if (item_src.equalsIgnoreCase("SB_PRODUCTS")) {
                Intent intent = new Intent(ChannelConnectActivity.getInstance(), ProductInformationActivity.class);
                ChannelConnectActivity.getInstance().startActivity(intent);
                closeNavigationDrawer();
            } else if (item_src.equalsIgnoreCase("change_password")) {
                Intent intent = new Intent(ChannelConnectActivity.getInstance(), ProfileNewActivity.class);
                intent.putExtra("profile_key", "Change Password");
                ChannelConnectActivity.getInstance().startActivity(intent);

            } else if (item_src.equalsIgnoreCase("SB_FEEDBACK")) {
                Intent intent = new Intent(ChannelConnectActivity.getInstance(), ProfileNewActivity.class);
                intent.putExtra("profile_key", "Feedback");
                ChannelConnectActivity.getInstance().startActivity(intent);

            } else if (item_src.equalsIgnoreCase("USER_PROFILE")) {
                Intent intent = new Intent(ChannelConnectActivity.getInstance(), ProfileNewActivity.class);
                intent.putExtra("profile_key", "User Profile");
                ChannelConnectActivity.getInstance().startActivity(intent);

            } else if (item_src.equalsIgnoreCase("SB_SUPPORT")) {
                // Both support sources use initSupportSpecs: SB_SUPPORT passes 0 and
                // SB_PARTS_SUPPORT passes 1. Only SB_SUPPORT gets a localized title.
                SupportSpecs.getInstance().initSupportSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, 0);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getString(R.string.LABEL_SUPPORT), mSelectedItemName));
            } else if (item_src.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                SupportSpecs.getInstance().initSupportSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, 1);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_LOCATOR")) {
                // The login button is hidden before locator and knowledge center screens are set
                // up.
                ChannelConnectActivity.button_login.setVisibility(View.GONE);
                LocatorSpecs.getInstance().initLocatorSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_IOT")) {
                IOTSpecs.getInstance().initIOTSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_SERVICE_PLAN")) {
                ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_FORMS")) {
                InspectionSpecs.getInstance().initInspectionSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, "SB_FORMS");
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_INSPECTION")) {
                InspectionSpecs.getInstance().initInspectionSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, "SB_INSPECTION");
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_SERVICE_ORDER")) {
                ServiceSpecs.getInstance().initServiceSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, mSelectedItemName);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
                ChannelConnectActivity.button_login.setVisibility(View.GONE);
                // Knowledge center receives the source and current title through a bundle instead
                // of separate arguments.
                Bundle bundle = new Bundle();
                bundle.putString("item_src", item_src);
                bundle.putString("item_name", mSelectedItemName);
                KnowledgeCenterSpecs.getInstance().initKnowledgeCenterSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList, bundle);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("HOUSE")) {
                // HOUSE reopens either the quick view or the home fragment, chosen by the static
                // isFrmQV flag.
                if (ChannelConnectActivity.isFrmQV) {
                    ChannelConnectActivity.getInstance().checkQuickViewFragmentInstance(navigationHandler);
                    setSelectedItem(item_src, mSelectedItemName);
                } else {
                    ChannelConnectActivity.getInstance().checkHomeFragmentInstance(navigationHandler);
                    setSelectedItem(item_src, mSelectedItemName);
                }
            } else if (item_src.equalsIgnoreCase("profile")) {
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getProfileListFragment());
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("SB_WARRANTY")) {
                WarrantyClaimsSpecs.getInstance().initSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, mDrawerLayout, mLeftDrawerList);
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("logout")) {
                // Logout records no selection; the drawer is closed by the shared call below.
                doLogOut();
            } else if (item_src.equalsIgnoreCase("SB_HELP")) {
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getHelpOptionsFragment());
                navigationHandler.commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
                setSelectedItem(item_src, mSelectedItemName);
            } else if (item_src.equalsIgnoreCase("eula")) {
                // These two entries open fixed URLs in an external app through the browser-launch
                // method below.
                loadBrowserContentForTrimble("https://client-docs.example/public/EULA.pdf");
            } else if (item_src.equalsIgnoreCase("privacy policy")) {
                loadBrowserContentForTrimble("http://www.client.example/privacy.aspx");
            }
            // Reached by every branch that does not return, including unknown sources; for those
            // this is the only effect.
            closeNavigationDrawer();
        }
    }

    /**
     * Fills entityName from the entity key. When any children exist, it reads the first two, so a
     * non-empty child list is expected to hold at least two. SELECTED_INBOX is set to MY_QUEUE
     * only when children exist.
     */
    private Bundle getClientMetaEntityBundle(ClientMeta clientMeta) {
        Bundle bundle = new Bundle();
        if (clientMeta != null) {
            if (clientMeta.getEntityKey() != null)
                bundle.putString("entityName", clientMeta.getEntityKey());
            if (clientMeta.getChildrens() != null && clientMeta.getChildrens().size() > 0) {
                if (clientMeta.getChildrens().get(0) != null && clientMeta.getChildrens().get(0).getEntityKey() != null) {
                    bundle.putString("ENTITY_NAME_TAB1", clientMeta.getChildrens().get(0).getEntityKey());
                    if (clientMeta.getChildrens().get(0).getLabelName() != null)
                        bundle.putString("LABEL_NAME_TAB1", clientMeta.getChildrens().get(0).getLabelName());
                }
                if (clientMeta.getChildrens().get(1) != null && clientMeta.getChildrens().get(1).getEntityKey() != null) {
                    bundle.putString("ENTITY_NAME_TAB2", clientMeta.getChildrens().get(1).getEntityKey());
                    if (clientMeta.getChildrens().get(1).getLabelName() != null)
                        bundle.putString("LABEL_NAME_TAB2", clientMeta.getChildrens().get(1).getLabelName());
                }
                bundle.putString("SELECTED_INBOX", "MY_QUEUE");
            }

        }
        return bundle;
    }

    /**
     * With the drawer-login feature on and no user logged in, it shows the login fragment and
     * locks both left and right drawers closed. Otherwise it clears the selection and cached
     * navigation data and performs the full logout.
     */
    public void doLogOut() {
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_NAV_DRAWER_LOGIN_ENABLE") && !CommonUtilities.getInstance().isLogeedin(ChannelConnectActivity.getInstance())) {
            ChannelConnectActivity.isTrimbleLoginbtnPressed = true;
            ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            NavigationHandler.getInstance().commitAndExecutePendingTrans(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction());
            ChannelConnectActivity.getInstance().setDrawerLockMode(NavigationMenuHelper.getInstance().mDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED, NavigationMenuHelper.getInstance().leftNavView);
            ChannelConnectActivity.getInstance().setDrawerLockMode(RightNavigationMenuHelper.getInstance().mRightDrawerLayout, DrawerLayout.LOCK_MODE_LOCKED_CLOSED, RightNavigationMenuHelper.getInstance().rightNavView);
        } else {
            mSelectedItem = 0;
            if (mLeftDrawerList != null)
                mLeftDrawerList.collapseGroup(1);
            // The offline entity key is "tenantId" followed by the id, for example "tenantId42"
            // for tenant 42.
            new OfflineDataHelper().removeEntityFromDB(activity, "tenantId" + CommonUtilities.getInstance().getTenantId(activity));
            // Cleared so that getNavMenuObj and getHomeGridJson fall back to the asset files
            // afterwards.
            ElasticNavData = null;
            DoLogOut.getInstance().doLogout();
        }
        // Runs on both paths. Because stored client meta is gone, the next
        // checkClientMetaListAndProceed call shows the spinner and syncs before navigating.
        SyncHandler.getInstance().deleteAllClientMeta(ChannelConnectActivity.getInstance(), "Web");
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. It is started from the main activity
     * instance, not from the stored activity field.
     */
    public void loadBrowserContentForTrimble(String url) {
        Intent trimbleEULA = new Intent(Intent.ACTION_VIEW);
        trimbleEULA.setData(Uri.parse(url));
        ChannelConnectActivity.getInstance().startActivity(trimbleEULA);
    }

    /**
     * Stores the source in SmartBloxManager, which the drawer click handlers compare against so
     * that a repeat tap only closes the drawer. It also shows the right nav button, hides the dots
     * row and refreshes the older adapter. With FEATURE_TRIMBLE_CLIENT on, title is read and must
     * be non-null; a title of "knowledge center" in any case becomes "Knowledge".
     */
    public void setSelectedItem(String itemSrc, String title) {
        SmartBloxManager.getInstance().setSelectedSmartBloxSrc(itemSrc);
        ChannelConnectActivity.getInstance().setSelectedHome(false);
        ChannelConnectActivity.getInstance().rightNavbtn.setVisibility(View.VISIBLE);
        if (ChannelConnectActivity.getInstance().ll_dots != null)
            ChannelConnectActivity.getInstance().ll_dots.setVisibility(View.GONE);
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT") && title.equalsIgnoreCase("Knowledge Center")) {
            ChannelConnectActivity.getInstance().setTitle("Knowledge");
        } else {
            ChannelConnectActivity.getInstance().setTitle(title);
        }

        if (mFloatingMenuAdapter != null)
            mFloatingMenuAdapter.notifyDataSetChanged();
    }

    /**
     * mDrawerLayout is set only by displayLeftNavigationDrawer, so this does nothing until that
     * has run.
     */
    public void closeNavigationDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(leftNavView);
        }
    }

    /**
     * The title is set from mSelectedItemName before that field is replaced, so it shows the
     * parent group's name. The child's name and source are stored afterwards for later screens.
     * The option is launched in QuickViewFragment under "Inbox".
     */
    private void navigateToChildScreens(int childPosition, View v) {
        if (v.getTag() != null && v.getTag() instanceof NavMenu) {
            Log.e("NMH", ((NavMenu) v.getTag()).getItemSrc());
            ChannelConnectActivity.getInstance().setTitle(mSelectedItemName);
            QuickViewFragment.getInstance().launchSeletedOptionInSB("Inbox", ((NavMenu) v.getTag()).getItemSrc());
            mSelectedItemName = ((NavMenu) v.getTag()).getItemName();
            SmartBloxManager.getInstance().setSelectedSmartBloxSrc(((NavMenu) v.getTag()).getItemSrc());
        }

        closeNavigationDrawer();
    }

    @SuppressWarnings("unused")
    private int getSelectedSBGroupPosition(String itemSrc) {
        if (itemSrc.equalsIgnoreCase("SB_FORMS")) {
            return 8;
        } else if (itemSrc.equalsIgnoreCase("SB_SERVICE_PLAN")) {
            return 20;
        } else if (itemSrc.equalsIgnoreCase("SB_SUPPORT")) {
            return 23;
        } else if (itemSrc.equalsIgnoreCase("SB_DISCOVERY")) {
            return 6;
        } else if (itemSrc.equalsIgnoreCase("SB_OFFERS")) {
            return 14;
        } else if (itemSrc.equalsIgnoreCase("SB_RATINGS")) {
            return 17;
        } else if (itemSrc.equalsIgnoreCase("SB_FEEDBACK")) {
            return 7;
        } else if (itemSrc.equalsIgnoreCase("SB_COMMUNNITY")) {
            return 5;
        } else if (itemSrc.equalsIgnoreCase("SB_LOYALTY")) {
            return 12;
        } else if (itemSrc.equalsIgnoreCase("SB_LOCATOR")) {
            return 11;
        } else if (itemSrc.equalsIgnoreCase("SB_SOCIALIZE")) {
            return 21;
        } else if (itemSrc.equalsIgnoreCase("SB_COMMERCE")) {
            return 4;
        } else if (itemSrc.equalsIgnoreCase("SB_PARTS")) {
            return 15;
        } else if (itemSrc.equalsIgnoreCase("SB_SUBSCRIPTIONS")) {
            return 22;
        } else if (itemSrc.equalsIgnoreCase("SB_PLANS")) {
            return 16;
        } else if (itemSrc.equalsIgnoreCase("SB_REGISTRATION")) {
            return 18;
        } else if (itemSrc.equalsIgnoreCase("SB_SUPPORT")) {
            return 23;
        } else if (itemSrc.equalsIgnoreCase("SB_SERVICE")) {
            return 19;
        } else if (itemSrc.equalsIgnoreCase("SB_WARRANTY")) {
            return 24;
        } else if (itemSrc.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
            return 10;
        } else if (itemSrc.equalsIgnoreCase("SB_MY_PRODUCTS")) {
            return 13;
        } else if (itemSrc.equalsIgnoreCase("SB_IOT")) {
            return 9;
        } else if (itemSrc.equalsIgnoreCase("SB_SERVICE_PLAN")) {
            return 20;
        } else if (itemSrc.equalsIgnoreCase("HOUSE")) {
            return 0;
        } else if (itemSrc.equalsIgnoreCase("sb_inbox")) {
            return 1;
        } else if (itemSrc.equalsIgnoreCase("SB_DOWNLOADS")) {
            return 2;
        } else if (itemSrc.equalsIgnoreCase("SB_HELP")) {
            return 26;
        } else if (itemSrc.equalsIgnoreCase("profile")) {
            return 27;
        } else if (itemSrc.equalsIgnoreCase("settings")) {
            return 28;
        } else if (itemSrc.equalsIgnoreCase("logout")) {
            return 29;
        } else {
            return 0;
        }
    }

    /**
     * Fetches branding by class name and falls back to a default instance, so later getters never
     * see a null object. The background color is trimmed, parsed and applied only when the older
     * list is bound.
     */
    public void setBrandingToFloatingMenu() {
        mzFloatingMenuBrandProperties = (MZFloatingMenuBrandProperties) ChannelConnectActivity.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZFloatingMenuBrandProperties");
        if (mzFloatingMenuBrandProperties == null) {
            mzFloatingMenuBrandProperties = new MZFloatingMenuBrandProperties();
        }

        if (mLeftDrawerList != null && mzFloatingMenuBrandProperties.getBackgroundColor() != null)
            mLeftDrawerList.setBackgroundColor(Color.parseColor(mzFloatingMenuBrandProperties.getBackgroundColor().trim()));
    }


    /**
     * Calls MyApplication.activityPaused before every navigation.
     */
    public void unInitializeInspectionofflineData() {
        MyApplication.activityPaused();
    }

    /**
     * Reads the array under "SmartBlox", or else "homeSmartBlock". If neither exists, get throws,
     * the exception is logged and itemsArray stays null, so setValuesWithAcl returns an empty map.
     * Returns null only for null input.
     */
    public LinkedHashMap<Integer, List> loadHomeGridItemsfromAsstes(JSONObject totalData) {
        LinkedHashMap<Integer, List> items = null;
        if (totalData != null) {

            JSONArray itemsArray = null;
            try {
                if (totalData.has("SmartBlox")) {
                    itemsArray = (JSONArray) totalData.get("SmartBlox");
                } else {
                    itemsArray = (JSONArray) totalData.get("homeSmartBlock");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            items = setValuesWithAcl(itemsArray);
        }
        return items;
    }

    /**
     * Each permitted element becomes the list [itemSrc, itemName, itemPos, isOffline]. Keys count
     * only items that pass checkACL, so they stay contiguous: of three items with the second
     * denied, the third gets key 1. isOffline comes from "isOffline", else "offline". Any
     * exception, such as a missing name or a non-string value, is logged and ends the loop,
     * keeping the items already added.
     */
    private LinkedHashMap<Integer, List> setValuesWithAcl(JSONArray itemsArray) {
        LinkedHashMap<Integer, List> items = new LinkedHashMap<Integer, List>();
        if (itemsArray != null) {
            try {
                if (itemsArray.length() > 0) {
                    int j = 0;

                    for (int i = 0; i < itemsArray.length(); i++) {

                        String itemPos = null;
                        String itemName = null;
                        String itemSrc = null;
                        String isOffline = null;
                        JSONObject currentObj = itemsArray.getJSONObject(i);
                        if (currentObj.has("itemPos")) {
                            itemPos = (String) currentObj.get("itemPos");
                        }
                        if (currentObj.has("isOffline")) {
                            isOffline = (String) currentObj.get("isOffline");
                        } else if (currentObj.has("offline")) {
                            isOffline = (String) currentObj.get("offline");
                        }
                        itemName = (String) currentObj.get("itemName");
                        itemSrc = (String) currentObj.get("itemSrc");
                        if (ChannelConnectActivity.getInstance().checkACL(itemSrc)) {
                            items.put(j, Arrays.asList(itemSrc, itemName, itemPos, isOffline));
                            j++;
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * True only when the upper-cased source is both allowed and included as a feature.
     */
    private boolean checkACL(String item_src) {

        return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), item_src.toUpperCase(), null, null) && AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), item_src.toUpperCase());
    }

    /**
     * Reads the feature flag through the stored activity, so displayLeftNavigationDrawer must have
     * run first.
     */
    public boolean isNavDataFromElastic() {
        return AccessControlManager.getInstance().isFeatureIncluded(activity, "ELASTIC_SEARCH_FOR_NAVMENU");
    }

    /**
     * Priority order: that one tenant's tenanthomegrid.json first. Next comes ElasticNavData when
     * the elastic flag is on, the user is logged in and the data is present. Every other case uses
     * homegriditems.json. Unlike getNavMenuObj, this does not call isARequiredTenant. The result
     * is whatever getJsonObject makes of the chosen string.
     */
    public JSONObject getHomeGridJson() {
        String json = null;
        if (CommonUtilities.getInstance().getTenantId(activity) != null && CommonUtilities.getInstance().getTenantId(activity).longValue() == 17779L) {
            json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "tenanthomegrid.json");
        } else if (isNavDataFromElastic()) {

            if (CommonUtilities.getInstance().isLogeedin(activity)) {
                if (ElasticNavData != null) {
                    json = ElasticNavData;
                } else {
                    //Load Assets
                    json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "homegriditems.json");
                }
            } else {
                json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "homegriditems.json");
            }
        } else {
            json = CommonUtilities.getInstance().getJsonFromLoaddedAssets(activity, "homegriditems.json");
        }

        return CommonUtilities.getInstance().getJsonObject(json);
    }
}
