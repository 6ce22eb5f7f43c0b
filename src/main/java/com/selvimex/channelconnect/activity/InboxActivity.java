/*
 * Shows a list of inbox sources and returns the one the user picks to the launching screen as an
 * activity result. onCreate applies branding, builds a custom action bar, reads the full item list
 * and filters it through per-source access checks. The full list comes either from navigation data
 * held by NavigationMenuHelper or from the bundled inboxitems.json asset. The surviving maps go to
 * InboxItemsAdapter. Tapping a row puts that item's itemSrc and itemName into a result Intent with
 * RESULT_OK and finishes; the back arrow finishes without setting a result. Every access check
 * runs against ChannelConnectActivity's instance, so that activity must already exist when this
 * one is created.
 */
package com.selvimex.channelconnect.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.adapters.InboxItemsAdapter;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.registration.db.MyDataBaseHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxActivity extends AppCompatActivity implements Constants, Access_Control_Key_Constants {

    public static final String INBOX_COUNT_ATTR = "_InboxCount";
    ResultAttribute[] resultAttr;
    InboxItemsAdapter adapter;
    private String prevSBName, prevSBSrc;
    private JSONObject sbNamesJson;
    private ListView sbListView;
    Typeface typeFace;
    public static Button button_login;
    /**
     * Every item parsed from the source JSON before access filtering, each map holding only
     * itemName and itemSrc; null when the source array is empty or fails to parse.
     */
    ArrayList<Map<String, String>> sbListAll;
    /**
     * Subset of sbListAll that passes checkACL, kept in source order; the adapter and the click
     * listener both use this same list, so a row position maps straight to its entry.
     */
    ArrayList<Map<String, String>> sbListAllowed;
    public static final int INBOX_REQUESTCODE = 234;
    private MyDataBaseHelper mydbhelper;
    public TextView txtActionBarTitleView;
    public ImageView txtActionBarImage;
    public ImageView txtActionBar_appicon;

    /**
     * Static, so these hold the views of whichever instance most recently ran createActionBar.
     */
    public static TextView text_actionbar_title;
    public static TextView text_back_arrow_img;
    public Typeface typeface_images;

    /**
     * Replaced with a freshly fetched manager each time getMZBranding runs.
     */
    public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
    /**
     * Filled by setAppTheme during onCreate; stays null when brand.properties is not among the
     * assets.
     */
    public MZBrandCommon branding = null;

    /**
     * Collects the list of services along with names
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because a theme set with setTheme only affects views inflated
        // after it.
        setAppTheme();
        getSupportActionBar().setHomeButtonEnabled(false);
        setContentView(R.layout.inbox_layout);
        // Icon font used for the back-arrow glyph and passed to the adapter; it must be loaded
        // before createActionBar, which applies it.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        createActionBar();
        prevSBName = getIntent().getStringExtra("CURRENT_SB_NAME");
        prevSBSrc = getIntent().getStringExtra("CURRENT_SB_SRC");
        sbListView = (ListView) findViewById(R.id.inbox_sb_listview);
        // The asset name matters only when the navigation data is not taken from the elastic
        // source.
        sbListAll = loadAllSBListFromJSON("inboxitems.json");
        // Null when sbListAll is null or empty, since getAllowedList passes that case through as
        // null.
        sbListAllowed = getAllowedList(sbListAll);
        mydbhelper = new MyDataBaseHelper(this);
        adapter = new InboxItemsAdapter(this, sbListAllowed, mydbhelper, typeFace);
        sbListView.setAdapter(adapter);
        sbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered list, which is the list the adapter displays.
                handleInboxClickForSB(sbListAllowed.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the portrait lock is reapplied whenever the screen returns
        // to the foreground.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void handleInboxClickForSB(Map<String, String> selectedSbSrc) {
        launchSeletedOptionInSB(selectedSbSrc.get("itemSrc"), selectedSbSrc.get("itemName"));
    }

    /**
     * Returns the selection through setResult, so the caller only receives the SELECTED_INBOX_SRC
     * and SELECTED_INBOX_NAME extras if it started this activity for a result.
     */
    public void launchSeletedOptionInSB(String launchingSBSrc, String launchingSBName) {
        Intent launchSelectedSBInbox = new Intent();
        launchSelectedSBInbox.putExtra("SELECTED_INBOX_SRC", launchingSBSrc);
        launchSelectedSBInbox.putExtra("SELECTED_INBOX_NAME", launchingSBName);
        setResult(RESULT_OK, launchSelectedSBInbox);
        finish();
    }

    /**
     * Keeps, in order, each item that has an itemSrc key and passes checkACL. A null or empty
     * input yields null rather than an empty list; an input where nothing passes yields an empty
     * list.
     */
    private ArrayList<Map<String, String>> getAllowedList(ArrayList<Map<String, String>> sbList) {
        if (sbList != null && sbList.size() > 0) {
            ArrayList<Map<String, String>> allowedList = new ArrayList<>();
            for (int i = 0; i < sbList.size(); i++) {
                if (sbList.get(i).containsKey("itemSrc") && checkACL(sbList.get(i).get("itemSrc")))
                    allowedList.add(sbList.get(i));
            }
            return allowedList;
        }
        return null;
    }

    /**
     * Decides per source, comparing the name case-insensitively, whether the current user may see
     * that inbox; any source not named here returns false.
     */
    private boolean checkACL(String SBSrc) {
        // With FEATURE_CC_BASE included, SB_INSPECTION and SB_SERVICE_ORDER are shown without
        // further checks. Otherwise a known source needs three checks in turn: access to its
        // work-queue key, inclusion of a feature with the source's own name, and access to the
        // upper-cased source name. For example "sb_support" checks access to SUPPORT_WORK_QUEUE,
        // then the SB_SUPPORT feature, then access to SB_SUPPORT.
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_BASE") &&
                (SBSrc.equalsIgnoreCase("SB_INSPECTION") || SBSrc.equalsIgnoreCase("SB_SERVICE_ORDER"))) {
            return true;
        } else if (SBSrc.equalsIgnoreCase("SB_REGISTRATION"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "REGISTRATION_INBOX", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_REGISTRATION") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_SUPPORT"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SUPPORT_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_SUPPORT") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_PARTS_SUPPORT"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "PARTS_SUPPORT_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_PARTS_SUPPORT") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_FORMS"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "PDI_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_FORMS") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_INSPECTION"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "INSPECTION_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_INSPECTION") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_SERVICE_PLAN"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SERVICE_PLAN_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_SERVICE_PLAN") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_PARTS_ORDER"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "PARTS_ORDER_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_PARTS_ORDER") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_SERVICE_ORDER"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SERVICE_ORDER_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_SERVICE_ORDER") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else if (SBSrc.equalsIgnoreCase("SB_WARRANTY"))
            return AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "WARRANTY_WORK_QUEUE", null, null) &&
                    AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SB_WARRANTY") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), SBSrc.toUpperCase(), null, null);
        else return false;
    }

    /**
     * Builds one map per JSON entry with exactly the keys itemName and itemSrc. An entry missing
     * either key throws JSONException, which discards the whole list and returns null; an empty
     * array also returns null.
     */
    private ArrayList<Map<String, String>> loadAllSBListFromJSON(String assets_jsn) {
        ArrayList<Map<String, String>> sblist = new ArrayList<>();
        Map<String, String> itemSBMap = new HashMap<>();
        JSONArray json;
        try {
            // The elastic data is used only when that source is flagged and its string is
            // non-null. It stores the array under SmartBlox, while the asset file keeps it under
            // inboxItems.
            if (NavigationMenuHelper.getInstance().isNavDataFromElastic() && NavigationMenuHelper.getInstance().ElasticNavData != null) {
                String elasticJson = NavigationMenuHelper.getInstance().ElasticNavData;
                JSONObject jresultjson = new JSONObject(elasticJson);
                json = jresultjson.getJSONArray("SmartBlox");
            } else {
                String SBJSON = CommonUtilities.getInstance().getJsonFromLoaddedAssets(ChannelConnectActivity.getInstance(), assets_jsn);
                JSONObject jresultjson = new JSONObject(SBJSON);
                json = jresultjson.getJSONArray("inboxItems");
            }
            if (json != null && json.length() > 0) {
                for (int i = 0; i < json.length(); i++) {
                    // A new map per entry keeps each list element independent; reusing one map
                    // would make every row show the last entry.
                    itemSBMap = new HashMap<>();
                    // Each element is re-parsed from its string form into its own JSONObject
                    // before its fields are read.
                    JSONObject obj = new JSONObject(json.get(i).toString());
                    itemSBMap.put("itemName", obj.getString("itemName"));
                    itemSBMap.put("itemSrc", obj.getString("itemSrc"));
                    sblist.add(itemSBMap);
                }
                return sblist;
            } else return null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With branding present, sets the base theme and parses the nav-bar and font color strings. A
     * null or unparseable color throws, is logged and is swallowed, leaving whatever theme was
     * already set. Without branding the blue theme is applied.
     */
    private void setAppTheme() {
        branding = getMZBranding();

        if (null != branding) {
            try {
                this.setTheme(R.style.BaseActionBarTheme);

                int navBarColor = Color.parseColor(branding.getNavBarColor());
                int fontColor = Color.parseColor(branding.getFontColor());
                ColorDrawable colorDrawable = new ColorDrawable(navBarColor);
                // Under FEATURE_TRIMBLE_CLIENT the action-bar background and the branded theme are
                // left as they are.
                if (!AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_TRIMBLE_CLIENT")) {
                    this.getSupportActionBar().setBackgroundDrawable(colorDrawable);
                    CXBranding.getInstance().setAppTheme(this, R.style.BaseActionBarTheme);
                }

            } catch (IllegalArgumentException | NullPointerException exception) {
                Log.e(ChannelConnectActivity.class+"", "no valid colors " + exception.getMessage());
                exception.printStackTrace();
            }
        } else {
            CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
        }
    }

    /**
     * Loads brand.properties from the assets into a freshly fetched manager and asks it for the
     * MZBrandCommon properties. A missing file returns null. Any other IOException is printed, and
     * the manager is still queried.
     */
    public <T extends MZBrandCommon> T getMZBranding() {
        T mzBranding = null;
        brandManager = BrandingFactory.getBrandingManager();
        AssetManager amgr = getAssets();
        try {
            InputStream brandIn = amgr.open("brand.properties");
            brandManager.init(brandIn);
        } catch (FileNotFoundException e) {
            return mzBranding;
        } catch (IOException e) {
            e.printStackTrace();
        }
        mzBranding = brandManager.getBrandingProperties(MZBrandCommon.class.getName());
        return mzBranding;
    }

    /**
     * Hides the stock title and home views and installs an inflated custom view instead. That view
     * holds a bold title localized through LocalizationHelper from the LABEL_INBOX and Inbox
     * strings, and a back-arrow glyph drawn in the icon font. Each part is then colored by
     * CXBranding.
     */
    protected ActionBar createActionBar() {
        //Setting actionbar apperance
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.profile_actionbar_custom, null);

        text_actionbar_title = (TextView) v.findViewById(R.id.text_new_reg_actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.LABEL_INBOX), getResources().getString(R.string.Inbox)));

        text_back_arrow_img = (TextView) v.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setTypeface(typeFace);

        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarColor(this, v);

        // The custom view only appears once setDisplayShowCustomEnabled is also turned on.
        bar.setCustomView(v);
        bar.setDisplayShowCustomEnabled(true);

        //Action bar navigation
        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes without calling setResult, so the caller sees no selected source.
                finish();
            }
        });

        return bar;
    }

    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
        if (null != title) {
            // The brand's title color is applied only when it is set and non-empty, since
            // parseColor rejects empty or null strings.
            if (null != branding && null != branding.getNavBarTitleColor() && !branding.getNavBarTitleColor().equals("")) {
                txtActionBarTitleView.setTextColor(Color.parseColor(branding.getNavBarTitleColor()));
            }

            txtActionBarTitleView.setText(title);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
