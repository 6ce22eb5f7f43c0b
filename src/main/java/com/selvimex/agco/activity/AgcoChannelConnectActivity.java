/*
 * Hosts the app's main screen as a subclass of ChannelConnectActivity. It supplies its own
 * fragments for home, login, language and profile, adds label codes and catalog names to localize,
 * and sets the action bar to show either a branding glyph or image or a localized screen title.
 * Navigation passes through moveToFragment and NavigationHandler into R.id.content_frame.
 * onBackPressed picks its action from which tagged fragment is visible. A static instance, static
 * flags and singletons such as AgcoNavigationMenuHelper and CommonUtilities carry state between
 * callbacks. Client-meta arrays drive the update, logout, cookie-policy and pilot-feature checks,
 * and a connectivity receiver, registered when FEATURE_AGCO_CLIENT is on, calls gotoOnline once
 * per reconnection.
 */
package com.selvimex.agco.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.SmartBloxManager;
import com.selvimex.agco.R;
import com.selvimex.agco.fragment.AgcoHomeFragment;
import com.selvimex.agco.fragment.AgcoLanguageSelectionFragment;
import com.selvimex.agco.fragment.AgcoLoginwithQRCodeFragment;
import com.selvimex.agco.fragment.SBAgcoDownloadsFragment;
import com.selvimex.agcoadvance.fragment.AgcoAdvanceLoginFragment;
import com.selvimex.agcoadvance.fragment.AgcoUserProfileFragment;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.DoLogOut;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.common.DownloadAPK;
import com.selvimex.common.MyApplication;
import com.selvimex.common.NetworkDetector;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntityIntl;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.clientmeta.ClientMetaAttribute;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.LanguageSelectionFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.samllogin.SamlConstants;
import com.selvimex.syncengine.SyncHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import models.UserSessionInfo;

import net.hockeyapp.android.UpdateManager;

/**
 * Most methods here override the base activity to hand it this variant's fragments, labels,
 * catalogs and title handling. The public helpers can be reached by other classes through
 * getInstance().
 */
public class AgcoChannelConnectActivity extends com.selvimex.channelconnect.activity.ChannelConnectActivity
{
    /**
     * Set at the start of onCreate and never cleared in onDestroy, so it keeps pointing at the
     * most recently created activity.
     */
    private static AgcoChannelConnectActivity activityinstance;
    /**
     * Action-bar image shown instead of the title text when ENABLE_NEW_UI_CHANGES is on. It is set
     * in initializeActionBarViews and used without null checks by setTitle,
     * checkAndDisplayTechConnectImage and the drawer callbacks, so none of those may run before it
     * is assigned.
     */
    public ImageView techConnectImg;
    /**
     * Dismissed in onPause when not null, so no alert dialog window stays attached to a paused
     * activity.
     */
    public AlertDialog alertDialog;
    /**
     * Static across instances. While true, the next non-null active network seen by
     * channelConnectReceiver triggers syncOfflineRecords and gotoOnline; it then becomes false and
     * returns to true only when the active network becomes null. Example: offline, then a network
     * appears (runs once), another broadcast while still connected (skipped), then offline again
     * (reset).
     */
    private static boolean firstConnect = true;
    /**
     * Set by the remind button of the update dialog. While it is true, getClientMetaForAppVersion
     * sends no request; onDestroy resets it, so a new activity checks for updates again.
     */
    public static boolean isAppUpgradeIgnored;
    /**
     * Set true by the later button of showLogoutDialog and reset in onDestroy. It is public and
     * static, so other classes can read the choice until that reset.
     */
    public static boolean isAppLogoutCancelled;
    /**
     * Each field holds the most recent dialog built by its show method. The click listeners close
     * the dialog through the field, not a local, so a later call to the same show method changes
     * which dialog the earlier listeners close.
     */
    public Dialog updateVerionDialog, logoutDialog, cookieDialog;

    /**
     * Returns the static instance; it is null until the first onCreate has run.
     */
    public static AgcoChannelConnectActivity getInstance ()
    {
        return activityinstance;
    }

    /**
     * Runs base activity creation, then wires the side drawer and its listener, keeps any pending
     * push payload, and registers the connectivity receiver.
     */
    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        // Assigned before super.onCreate, so any getInstance() call made during base setup, and
        // the drawer code just below, already sees this activity.
        activityinstance = this;
        super.onCreate (savedInstanceState);

        // Builds the left drawer on the root view. This must come before the listener below, which
        // reads mDrawerLayout from the same helper singleton.
        AgcoNavigationMenuHelper.getInstance ().displayLeftNavigationDrawer (activityinstance, findViewById (R.id.content).getRootView ());

        getResources ();
        System.out.println ("AGCO AgcoChannel Connect Activity Launched");
        // Keeps the action bar in step with the drawer: opening it shows the branding, and closing
        // it restores the title of the selected menu item.
        AgcoNavigationMenuHelper.getInstance ().mDrawerLayout.setDrawerListener
                (new DrawerLayout.SimpleDrawerListener ()
                {
                    // Forwards the slide fraction, from 0 when closed to 1 when fully open, to the
                    // base class animation.
                    @Override public void onDrawerSlide (View view, float slideOffset)
                    {
                        setDrawerAnimation (slideOffset);
                    }

                    @Override public void onDrawerOpened (View drawerView)
                    {
                        // Hides the soft keyboard so it does not stay over the opened drawer.
                        CommonUtilities.getInstance ().hideSoftKeyboard (AgcoChannelConnectActivity.this);
                        // With ENABLE_NEW_UI_CHANGES, the branding is the techConnectImg image and
                        // the text title is hidden. Otherwise the title view shows the
                        // App_title_font_icon text in typeface_images; that text and typeface are
                        // applied in both cases.
                        if (AccessControlManager.getInstance ().isFeatureIncluded (AgcoChannelConnectActivity.getInstance (), "ENABLE_NEW_UI_CHANGES"))
                        {
                            AgcoChannelConnectActivity.getInstance ().txtActionBarTitleView.setVisibility (View.GONE);
                        }
                        else
                        {
                            AgcoChannelConnectActivity.getInstance ().txtActionBarTitleView.setVisibility (View.VISIBLE);
                        }
                        ChannelConnectActivity.getInstance ().txtActionBarTitleView.setText (R.string.App_title_font_icon);
                        ChannelConnectActivity.getInstance ().txtActionBarTitleView.setTypeface (ChannelConnectActivity
                                .getInstance ().typeface_images);
                        if (AccessControlManager.getInstance ().isFeatureIncluded (AgcoChannelConnectActivity.getInstance (), "ENABLE_NEW_UI_CHANGES"))
                        {
                            techConnectImg.setVisibility (View.VISIBLE);
                        }
                        else
                        {
                            techConnectImg.setVisibility (View.GONE);
                        }
                        // Both drawer callbacks use the floating menu adapter and
                        // AgcoHomeFragment.getInstance() without null checks, so a home fragment
                        // instance must exist before the drawer is opened or closed.
                        AgcoNavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged ();
                        AgcoHomeFragment.getInstance ().gridAdapter.notifyDataSetChanged ();
                        // invalidateOptionsMenu makes the system rebuild the options menu to match
                        // the new drawer state.
                        AgcoChannelConnectActivity.this.invalidateOptionsMenu ();
                    }

                    @Override public void onDrawerClosed (View view)
                    {
                        super.onDrawerClosed (view);
                        AgcoNavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged ();
                        AgcoHomeFragment.getInstance ().gridAdapter.notifyDataSetChanged ();
                        AgcoChannelConnectActivity.this.invalidateOptionsMenu ();
                        // Recomputes the title or branding from the selected menu item, replacing
                        // what onDrawerOpened set.
                        checkAndDisplayTechConnectImage ();
                    }
                });

        // Mode 0 is MODE_PRIVATE. The push payload goes into notificationData only when
        // IS_FROM_PUSH is set and the launching intent carries JSON_PUSH_EXTRA; otherwise
        // notificationData keeps its previous value.
        SharedPreferences push_pref = getApplicationContext ().getSharedPreferences ("NOTIFICATION_SHARED", 0);

        // check if notification came from app
        boolean isFromPush = push_pref.getBoolean ("IS_FROM_PUSH", false);
        if (isFromPush && getIntent ().getStringExtra ("JSON_PUSH_EXTRA") != null)
        {
            notificationData = getIntent ().getStringExtra ("JSON_PUSH_EXTRA");
        }
        // Registration happens only when FEATURE_AGCO_CLIENT is enabled; onDestroy unregisters
        // under the same check.
        registerBR ();
    }

    /**
     * Asks LocalizationHelper to load these five catalogs by their exact names for this activity.
     */
    private void getAppCatalogs ()
    {
        ArrayList<String> catNamesList = new ArrayList<String> ();
        catNamesList.add ("PublicationType");
        catNamesList.add ("RepairCertainty");
        catNamesList.add ("Complaint");
        catNamesList.add ("Cause");
        catNamesList.add ("ManufactLocation");

        LocalizationHelper localizationHelper = LocalizationHelper.getInstance ();
        localizationHelper.getAppCatalogs (AgcoChannelConnectActivity.this, catNamesList);
    }

    /**
     * Appends this variant's label codes, read from string resources, to the base list in the
     * order written. The list returned is the one the base method produced, changed in place, so
     * that list must be modifiable.
     */
    @Override public List<String> getChannelConnectLabelCodes (Activity ctx)
    {
        // The base call always gets this activity, while the added entries read resources through
        // ctx; both give the same strings when ctx is this activity.
        List<String> labelCodes = super.getChannelConnectLabelCodes (AgcoChannelConnectActivity.this);

        labelCodes.add (ctx.getResources ().getString (R.string.Label_Guided_Solutions));
        labelCodes.add (ctx.getResources ().getString (R.string.Label_downloading_pls_wait));
        labelCodes.add (ctx.getResources ().getString (R.string.label_manufacturing_details));
        labelCodes.add (ctx.getResources ().getString (R.string.label_sub_assembly_details));
        labelCodes.add (ctx.getResources ().getString (R.string.label_configuration_data));
        labelCodes.add (ctx.getResources ().getString (R.string.label_warranty_calims));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_manufacturing_loc));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_manufacturing_date));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_registered_date));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_delivery_date));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_dealer_code));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_customer_city));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_customer_state));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_customer_country));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_assembly_serial));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_assembly_desc));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_claim));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_claim_type));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_usage));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_repair_date));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_approved_amount));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_paid_date));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_tech_ready_desc1));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_tech_ready_desc2));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_understand));

        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_search));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_defect));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_estimated_time));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_part_list));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_part_number));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_failure_likely_hood));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_get_details));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_hours));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_repair_time_certainty));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_show_all));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_show_less));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_get_list));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_review));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_respond));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_escalate));
        labelCodes.add (ctx.getResources ().getString (R.string.locale_label_request_more_info));
        /******************** Campaign Detail ***********************/
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_details));
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_number));
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_title));
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_exp_start_date));
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_exp_end_date));

        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_causal_part_number));
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_causal_part_desc));
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_claim_id));
        labelCodes.add (ctx.getResources ().getString (R.string.label_campaign_claim_status));

        return labelCodes;
    }

    /**
     * Builds a new list on each call naming the catalogs to request. Complaint, Cause,
     * CustomerSubType, AddressType, PhoneType, UsageUOM and UOM_Odometer are each added twice; the
     * list keeps every entry in insertion order and nothing here removes repeats.
     */
    @Override public List<String> getCatalogNamesList ()
    {
        List<String> catNamesList = new ArrayList<String> ();

        catNamesList.add ("Complaint");
        catNamesList.add ("ReasonForRepair");
        catNamesList.add ("Cause");
        catNamesList.add ("CorrectiveAction");
        catNamesList.add ("CustomerSubType");
        catNamesList.add ("SRCustomerType");
        catNamesList.add ("AddressType");
        catNamesList.add ("ServiceRequestType");
        catNamesList.add ("SRSource");
        catNamesList.add ("SRPriority");
        catNamesList.add ("SRRequesterType");
        catNamesList.add ("TreadComponentCode");
        catNamesList.add ("ClaimRequesterType");
        catNamesList.add ("PartType");
        catNamesList.add ("PartUOM");
        catNamesList.add ("UsageUOM");

        catNamesList.add ("MAIN_AREA");
        catNamesList.add ("SUB_AREA");
        catNamesList.add ("PhoneType");
        catNamesList.add ("UOM_Odometer");
        catNamesList.add ("SRStatus");
        catNamesList.add ("SRProviderType");
        catNamesList.add ("TechnicianFailureCode");
        catNamesList.add ("ProductSource");
        catNamesList.add ("PartRequestType");
        catNamesList.add ("Resolution");
        catNamesList.add ("ChargeUOM");
        catNamesList.add ("ProductOrigin");
        catNamesList.add ("TClaimType");
        catNamesList.add ("T_RETURN_REASON");
        catNamesList.add ("TShippingMethod");
        catNamesList.add ("TFormOfPayment");
        catNamesList.add ("TAccCondition");
        catNamesList.add ("TCurrency");

        catNamesList.add ("Analysis");
        catNamesList.add ("Failure");
        catNamesList.add ("Reason");
        catNamesList.add ("Symptom");

        catNamesList.add ("ProformaInvoiceCountry");

        catNamesList.add ("SRUsecase");
        catNamesList.add ("SRMachineType");

        catNamesList.add ("InspectionStatus");
        catNamesList.add ("InspectionOfflineStatus");
        catNamesList.add ("UOM_Odometer");
        catNamesList.add ("Region");
        catNamesList.add ("InspectionType");
        catNamesList.add ("InspectionLocationType");
        catNamesList.add ("InspectionFormCustomerType");
        catNamesList.add ("CustomerSubType");
        catNamesList.add ("AddressType");
        catNamesList.add ("PhoneType");

        catNamesList.add ("ManufactLocation");
        catNamesList.add ("locale");
        catNamesList.add ("UsageUOM");
        catNamesList.add ("PublicationType");
        catNamesList.add ("RepairCertainty");
        catNamesList.add ("Complaint");
        catNamesList.add ("Cause");
        catNamesList.add ("Severity");
        catNamesList.add ("DefectCodes");
        catNamesList.add ("Country_PhoneCodes");
        catNamesList.add ("UserDateFormat");
        return catNamesList;
    }

    /**
     * Chooses between a text title and the branding for the drawer's selected item. Example:
     * 'Downloads' is passed to setTitle and then to checkDownloadPage, while 'home' or a null name
     * shows the glyph or image according to ENABLE_NEW_UI_CHANGES.
     */
    @Override public void checkAndDisplayTechConnectImage ()
    {
        String selectedItemName = AgcoNavigationMenuHelper.getInstance ().mSelectedItemName;
        // Once the first null test passes, the inner null tests always hold. The condition is
        // therefore: non-null and not equal, ignoring case, to logout, HOUSE, Tech Connect or
        // Home.
        if (selectedItemName != null && ((selectedItemName == null || !selectedItemName.equalsIgnoreCase ("logout")) && (
                selectedItemName == null || !selectedItemName.equalsIgnoreCase ("HOUSE")) && !selectedItemName
                .equalsIgnoreCase ("Tech Connect") && !selectedItemName.equalsIgnoreCase ("Home")))
        {
            getInstance ().txtActionBarTitleView.setVisibility (View.VISIBLE);
            getInstance ().txtActionBarTitleView.setTypeface (Typeface.defaultFromStyle (Typeface.NORMAL));
            techConnectImg.setVisibility (View.GONE);
            // Goes through the overridden setTitle, which applies the branding colour and
            // localizes the name before showing it.
            getInstance ().setTitle (selectedItemName);
            checkDownloadPage (selectedItemName);
        }
        else
        {
            if (AccessControlManager.getInstance ().isFeatureIncluded (AgcoChannelConnectActivity.getInstance (), "ENABLE_NEW_UI_CHANGES"))
            {
                getInstance ().txtActionBarTitleView.setVisibility (View.GONE);
                techConnectImg.setVisibility (View.VISIBLE);
            }
            else
            {
                getInstance ().txtActionBarTitleView.setVisibility (View.VISIBLE);
                techConnectImg.setVisibility (View.GONE);
            }
            ChannelConnectActivity.getInstance ().txtActionBarTitleView.setText (R.string.App_title_font_icon);

            getInstance ().txtActionBarTitleView.setTypeface (ChannelConnectActivity
                    .getInstance ().typeface_images);
        }
    }

    /**
     * Queries the connectivity service through MainActivity's instance rather than this activity,
     * so MainActivity.getInstance() must not be null. A network that is still connecting also
     * counts as true.
     */
    public boolean connectedToInternet ()
    {
        ConnectivityManager conMgr = (ConnectivityManager) MainActivity.getInstance ().getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo ();
        //should check null because in airplane mode it will be null
        return (netInfo != null && netInfo.isConnectedOrConnecting ());
    }

    /**
     * REMOVE_LOGIN_WITH_SCAN_CODE replaces the QR-code login screen with the plain login fragment.
     * Each call returns a new fragment.
     */
    @Override public Fragment getLoginWithScanFragment ()
    {
        if (AccessControlManager.getInstance ().isFeatureIncluded (this, "REMOVE_LOGIN_WITH_SCAN_CODE"))
            return new AgcoAdvanceLoginFragment ();
        else
            return new AgcoLoginwithQRCodeFragment ();
    }

    /**
     * Besides creating a new home fragment, this removes all action-bar tabs and sets standard
     * navigation. Every caller gets that side effect, even one that only builds the fragment.
     */
    @Override public Fragment getHomeFragment ()
    {
        getSupportActionBar ().removeAllTabs ();
        getSupportActionBar ().setNavigationMode (ActionBar.NAVIGATION_MODE_STANDARD);
        return new AgcoHomeFragment ();
    }

    /**
     * Applies the same action-bar reset as getHomeFragment, then returns a new language selection
     * fragment for this variant.
     */
    @Override public LanguageSelectionFragment getLanguageSelectionFragment ()
    {
        getSupportActionBar ().removeAllTabs ();
        getSupportActionBar ().setNavigationMode (ActionBar.NAVIGATION_MODE_STANDARD);
        return new AgcoLanguageSelectionFragment ();
    }

    /**
     * Always returns the advance login fragment, whatever the features, unlike
     * getLoginWithScanFragment.
     */
    @Override public Fragment getLoginFragment ()
    {
        return new AgcoAdvanceLoginFragment ();
    }

    @Override public Fragment getUserProfileFragment ()
    {
        return new AgcoUserProfileFragment ();
    }

    /**
     * Passes the fragment to NavigationHandler with a new transaction targeting
     * R.id.content_frame. Any exception is printed and swallowed, so a failed move leaves the
     * current screen in place.
     */
    @Override public void moveBidirectionalFragment (Fragment fragment)
    {
        try
        {
            NavigationHandler navigationHandler = NavigationHandler.getInstance ();
            FragmentTransaction trans = getSupportFragmentManager ()
                    .beginTransaction ();
            navigationHandler.navigateToFragment (R.id.content_frame, getSupportFragmentManager (), trans, fragment);
        }
        catch (Exception exception)
        {
            exception.printStackTrace ();
        }
    }

    /**
     * Draws the title in the custom action-bar view instead of the default title. A null title
     * only applies the branding colour; logout, HOUSE, Tech Connect or Home show the branding;
     * anything else becomes localized text. Example: 'Support Center' becomes the localized
     * LABEL_SUPPORT label, or the support string when no label is found.
     */
    @Override public void setTitle (CharSequence title)
    {
        // branding comes from the base class. Color.parseColor throws IllegalArgumentException for
        // a value it cannot read as a colour, and nothing here catches it.
        if (branding != null)
        {
            if (branding.getNavBarTitleColor () != null && !branding.getNavBarTitleColor ().equals (""))
                txtActionBarTitleView.setTextColor (Color.parseColor (branding.getNavBarTitleColor ()));
        }
        // The match here ignores case, but the switch in setLocalizationToTitle is case-sensitive.
        // So 'downloads' is not translated; it reaches that switch's default branch and is shown
        // unchanged.
        if (title != null && (title.toString ().equalsIgnoreCase ("logout") || title.toString ()
                .equalsIgnoreCase ("HOUSE") || title.toString ().equalsIgnoreCase ("Tech Connect") || title.toString ()
                .equalsIgnoreCase ("Home")))
        {
            // App_title_font_icon is drawn with typeface_images, the same pairing the drawer
            // callbacks use for the branding.
            getInstance ().txtActionBarTitleView.setText (getInstance ().getResources ().getString (R.string.App_title_font_icon));
            getInstance ().txtActionBarTitleView.setTypeface (getInstance ().typeface_images);
            if (AccessControlManager.getInstance ().isFeatureIncluded (AgcoChannelConnectActivity.getInstance (), "ENABLE_NEW_UI_CHANGES"))
            {
                techConnectImg.setVisibility (View.VISIBLE);
                getInstance ().txtActionBarTitleView.setVisibility (View.GONE);
            }
            else
            {
                getInstance ().txtActionBarTitleView.setVisibility (View.VISIBLE);
                techConnectImg.setVisibility (View.GONE);
            }
        }
        else if (title != null)
        {

            getInstance ().txtActionBarTitleView.setVisibility (View.VISIBLE);
            techConnectImg.setVisibility (View.GONE);
            // The text may be a localized label, its fallback string or the title itself.
            // setLocalizationToTitle also records an unknown title as the selected menu item.
            txtActionBarTitleView.setText (setLocalizationToTitle (title.toString ()));
            // The normal default typeface replaces the icon typeface that a home-like title may
            // have left on the view.
            getInstance ().txtActionBarTitleView.setTypeface (Typeface.defaultFromStyle (Typeface.NORMAL));
            // Passes the untranslated title, so the PDI test in checkDownloadPage sees the
            // original name, not the localized text.
            checkDownloadPage (title.toString ());
        }
    }

    /**
     * Maps a fixed set of screen names to a label code and a fallback string. A known name returns
     * the localized display value when the lookup finds one, or else the fallback. An unknown name
     * is stored as the selected menu item and returned unchanged; a null title yields the app
     * name.
     */
    private String setLocalizationToTitle (String title)
    {
        String labelCode = "";
        String label = "";
        String defaultstr = "";
        if (title != null)
        {
            // A String switch compares with equals, so case and spacing must match exactly; 'Help
            // & About' needs the ampersand and single spaces.
            switch (title)
            {
            case "Support Center":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.LABEL_SUPPORT);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.support);
                break;
            case "Knowledge Object":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_KNOWLEDGE_CNTR);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.Knowlege_center);
                break;
            case "PDI":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Pre_Delivery_Inspection);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.sb_PDI_title);
                break;
            case "Downloads":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.LABEL_DOWNLOADS);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.sb_Downloads_title);
                break;
            case "Profile":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_profile);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.profile);
                break;
            case "Help & About":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_helpnAbout);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.help_nd_About);
                break;
            case "Notifications":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_notifications);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Notifications);
                break;
            case "Parts Catalog":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_Parts_catalog);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.parts_catalog);
                break;
            case "Fault Codes":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_Fault_Codes);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.fault_codes);
                break;
            case "Operator Manuals":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_Operator_Manuals);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.operator_manuals);
                break;
            case "Service Bulletins":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_serviceBulletin);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.service_bulletins);
                break;
            case "Workshop Manuals":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_Workshop_Manuals);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.workshop_manuals);
                break;
            case "Assembly Instructions":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_Assembly_Instructions);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.assembly_instructions);
                break;
            case "Tech Ready":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_Tech_Ready);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.Tech_Ready);
                break;
            case "Enhanced Schematics":
                labelCode = ChannelConnectActivity.getInstance ().getResources ().getString (R.string.Label_enhancedSchematics);
                defaultstr = ChannelConnectActivity.getInstance ().getResources ()
                        .getString (R.string.enhanced_schematics);
                break;
            default:
                // Recording the unmatched title lets checkAndDisplayTechConnectImage show it again
                // when the drawer closes.
                AgcoNavigationMenuHelper.getInstance ().mSelectedItemName = title.toString ();
                return title;
            }
            // The null test uses the androidutils LocalizationHelper, but the returned value comes
            // from com.selvimex.common.LocalizationHelper with the same label code. The fallback
            // string is used only when the first lookup returns null.
            label = LocalizationHelper.getInstance ().getLabelDisplayValue (labelCode);
            return (label != null ? com.selvimex.common.LocalizationHelper.getLabelDisplayValue (labelCode) : defaultstr);
        }
        else
            return getInstance ().getResources ().getText (R.string.app_name).toString ();
    }

    /**
     * Brings the menu selection into line with what is on screen. While the offline fragment is
     * visible, selection and SmartBlox source are forced to the home values; otherwise a title
     * containing PDI in any case selects SB_FORMS. Example: 'Pdi checklist' upper-cases to 'PDI
     * CHECKLIST', which contains PDI. Other titles leave both values unchanged; title must not be
     * null when the offline fragment is hidden.
     */
    private void checkDownloadPage (String title)
    {
        AgcoNavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged ();
        // Fragments are found by tag, so this matches only when the fragment was added with
        // exactly this fully qualified class name as its tag.
        if ((getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoOfflineFragment") != null) && getSupportFragmentManager
                ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoOfflineFragment").isVisible ())
        {
            AgcoNavigationMenuHelper.getInstance ().mSelectedItemName = "home";
            SmartBloxManager.getInstance ().setSelectedSmartBloxSrc ("HOUSE");
        }
        else if (title.toString ().toUpperCase ().contains ("PDI"))
        {
            AgcoNavigationMenuHelper.getInstance ().mSelectedItemName = title;
            SmartBloxManager.getInstance ().setSelectedSmartBloxSrc ("SB_FORMS");
        }
    }

    /**
     * Picks the screen from the login state. A back operation always goes home; a first run goes
     * to the scan login when logged out, or to the login fragment when logged in; any other
     * combination leaves the screen unchanged. With or without ENABLE_SAML_LOGIN the same
     * scan-login method is used, and that method picks the fragment from
     * REMOVE_LOGIN_WITH_SCAN_CODE.
     */
    @Override public void checkLoginStatus (boolean isFirstTime, boolean isLoggedIn, boolean isBackOperation)
    {
        if (isBackOperation)
        {
            // isBackOperation is tested first, so it overrides both first-run flags.
            moveToFragment (getHomeFragment ());
        }
        else if (isFirstTime && !isLoggedIn)
        {
            getSupportActionBar ().setNavigationMode (ActionBar.NAVIGATION_MODE_STANDARD);
            if (AccessControlManager.getInstance ().isFeatureIncluded (AgcoChannelConnectActivity.this, "ENABLE_SAML_LOGIN"))
            {
                moveToFragment (getLoginWithScanFragment ());
            }
            else
            {
                moveToFragment (getLoginWithScanFragment ());
            }
        }
        else if (isFirstTime && isLoggedIn)
        {
            getSupportActionBar ().setNavigationMode (ActionBar.NAVIGATION_MODE_STANDARD);
            moveToFragment (getLoginFragment ());
        }
    }

    /**
     * Binds the custom action-bar views to fields used across the class; techConnectImg and
     * txtActionBarTitleView must be set here before any title or drawer code runs. The text size
     * is read from a string resource, and Float.parseFloat throws NumberFormatException if it is
     * not a number.
     */
    @Override public void initializeActionBarViews (View actionBarView)
    {
        techConnectImg = (ImageView) actionBarView.findViewById (R.id.iv_techConnect);
        txtActionBarTitleView = (TextView) actionBarView.findViewById (R.id.txtActionBarTitle);
        txtActionBarTitleView.setTextSize (Float.parseFloat (getResources ().getString (R.string.ACTIONBAR_TITLE_TEXTSIZE)));

        txtActionBarImage = (ImageView) actionBarView.findViewById (R.id.txtActionBarImage);

        txtActionBar_appicon = (ImageView) actionBarView.findViewById (R.id.iv_app_icon);
        button_login = (Button) actionBarView.findViewById (R.id.button_login);
    }

    /**
     * Each resume closes the drawer and recomputes the title, so the screen always returns with
     * the drawer closed and a title matching the selected item.
     */
    @Override protected void onResume ()
    {
        super.onResume ();

        AgcoNavigationMenuHelper.getInstance ().mDrawerLayout.closeDrawers ();
        checkAndDisplayTechConnectImage ();

        // A back press in the SAML web view returns to the scan login. Clearing the static flag
        // afterwards stops later resumes from doing it again.
        if (SamlConstants.isSAMLWebviewBackPressed)
        {
            moveToFragment (getLoginWithScanFragment ());
            SamlConstants.isSAMLWebviewBackPressed = false;
        }
        // A location is requested only when none is cached. The listener stores a non-null result,
        // so later resumes skip the request; a null result leaves the cache empty, and the next
        // resume asks again.
        if (GPSHandler.getInstance ().getCurrentLocation () == null)
        {
            GPSHandler.getInstance ().getCurrentLocation (AgcoChannelConnectActivity.this, new GPSTrackerListener ()
            {
                @Override public void onLocationFetched (Location location)
                {
                    if (location != null)
                    {
                        GPSHandler.getInstance ().setCurrentLocation (location);
                    }
                }
            });
        }
    }

    /**
     * Chooses the back action from which tagged fragment is visible, tested in a fixed order so
     * the first match wins. Root screens finish the activity, the login fragment returns to the
     * scan login, feature roots go home, and an offline download screen returns to the downloads
     * list. Only after those tests does the back-stack count matter.
     */
    @Override public void onBackPressed ()
    {
        NavigationHandler navigationHandler = NavigationHandler.getInstance ();

        // Each test pairs a null check with isVisible, because a fragment found by tag can still
        // be in the manager while hidden.
        if ((getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agcoadvance.fragment.AgcoNewHomeFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoHomeFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoHomeFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoLoginwithQRCodeFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoLoginwithQRCodeFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.LoginwithQRCodeFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.LoginwithQRCodeFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoOfflineFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoOfflineFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.pdi.agco.AgcoLandingFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.pdi.agco.AgcoLandingFragment").isVisible ()))
        {
            // finish closes the whole activity from these screens instead of popping the fragment
            // back stack.
            finish ();
        }
        else if (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.LoginFragment") != null && getSupportFragmentManager
                ().findFragmentByTag ("com.selvimex.channelconnect.fragment.LoginFragment").isVisible ())
        {
            // Going back from the login fragment always returns to whichever scan-login fragment
            // getLoginWithScanFragment picks.
            moveToFragment (getLoginWithScanFragment ());
        }
        else if ((getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoOfflineFragment") != null) &&
                getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoOfflineFragment").isVisible ())
        {
            gotoOnline ();
            AgcoNavigationMenuHelper.getInstance ().mSelectedItemName =
                    "home";
            SmartBloxManager.getInstance ().setSelectedSmartBloxSrc ("HOUSE");
        }
        else if ((getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.ProfileListFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.ProfileListFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.HelpOptionsFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.HelpOptionsFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.QuickViewFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.channelconnect.fragment.QuickViewFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.techready.fragment.TechReadyHomeFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.techready.fragment.TechReadyHomeFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.pdi.fragment.PdiListFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.pdi.fragment.PdiListFragment").isVisible ())
                || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.machinehistory.MachineHistoryHomeFragment") != null
                && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.machinehistory.MachineHistoryHomeFragment").isVisible ()))
        {
            // Feature roots go straight to a new home fragment instead of popping back-stack
            // entries.
            moveToFragment (getHomeFragment ());
        }
        else if (!ConnectionManager.getInstance ().isInternetAvailable (AgcoChannelConnectActivity.this) &&
                (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.pdi.agco.AgcoDownloadFragment") != null) &&
                getSupportFragmentManager ().findFragmentByTag ("com.selvimex.pdi.agco.AgcoDownloadFragment").isVisible ())
        {
            // Only without internet does the download fragment go back to the downloads list; when
            // online, control falls through to the back-stack handling below.
            moveToFragment (new SBAgcoDownloadsFragment ());
        }
        else if (getSupportFragmentManager ().getBackStackEntryCount () > 0)
        {
            Log.e ("CCA", "count is > 0");
            // These tags carry a section suffix after the class name, so each knowledge center
            // section is a separate tag that must match in full.
            if ((getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_knowledge_center") != null
                    && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_knowledge_center").isVisible ())
                    || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_OperatorManuals") != null
                    && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_OperatorManuals").isVisible ())
                    || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_WorkshopManuals") != null
                    && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_WorkshopManuals").isVisible ())
                    || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_Faults") != null
                    && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_Faults").isVisible ())
                    || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_ServiceBulletins") != null
                    && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragmentsb_ServiceBulletins").isVisible ())
                    || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.support.fragment.OverViewFragment") != null
                    && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.support.fragment.OverViewFragment").isVisible ())
                    || (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.schematics.fragments.SchematicsGetStartedFragment") != null
                    && getSupportFragmentManager ().findFragmentByTag ("com.selvimex.schematics.fragments.SchematicsGetStartedFragment").isVisible ()))
            {
                // Knowledge center, support overview and schematics start screens go to the quick
                // view when they were opened from it, or home otherwise.
                if (isFrmQV)
                    checkIsFrmQV (navigationHandler);
                else
                    moveToFragment (getHomeFragment ());
            }
            else
            {
                // Defers to the default behaviour, which pops the fragment back stack.
                super.onBackPressed ();
            }
        }
        else
        {
            Log.e ("CCA", "count is 0 " + isFrmQV);

            // With an empty back stack, back goes to the quick view or home instead of leaving the
            // activity.
            checkIsFrmQV (navigationHandler);
        }
    }

    /**
     * Sends the user to the quick view if isFrmQV is set, and clears the flag so the next back
     * press goes home. Otherwise it reuses the existing HomeFragment instance, or makes a new
     * AgcoHomeFragment, and moves there before handing a fresh transaction to
     * commitAndExecutePendingTrans.
     */
    public void checkIsFrmQV (NavigationHandler navigationHandler)
    {
        if (isFrmQV)
        {
            moveToFragment (getQuickViewFragment ());
            isFrmQV = false;
        }
        else
        {
            final HomeFragment mHomeFragment = HomeFragment.getInstance () != null ?
                    HomeFragment.getInstance () : new AgcoHomeFragment ();

            getInstance ().moveToFragment (mHomeFragment);
            navigationHandler.commitAndExecutePendingTrans (getSupportFragmentManager (), getSupportFragmentManager ()
                    .beginTransaction ());
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is absent or has no launcher entry,
     * so false can also mean an installed app with nothing to launch. Package visibility rules on
     * newer Android versions can also hide installed apps.
     */
    public boolean isAppInstalled (String packageName)
    {
        System.out.println ("package name:" + packageName);
        PackageManager pm = getPackageManager ();
        Intent intentReceived = pm.getLaunchIntentForPackage (packageName);
        return intentReceived != null;
    }

    /**
     * Starts the other app's launch activity in a new task. It does nothing when there is no
     * launch intent, and shows a short toast if the start fails with ActivityNotFoundException.
     */
    public void launchApp (String packageName)
    {
        Intent LaunchApp = this.getPackageManager ().getLaunchIntentForPackage (packageName);
        if (LaunchApp != null)
        {
            try
            {
                LaunchApp.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity (LaunchApp);
            }
            catch (ActivityNotFoundException anf)
            {
                Toast.makeText (getApplicationContext (), "App not found", Toast.LENGTH_SHORT).show ();
            }
        }
    }

    /**
     * Only calls the base method; setIntent is not called, so getIntent() keeps returning the
     * intent that created the activity.
     */
    @Override protected void onNewIntent (Intent intent)
    {
        super.onNewIntent (intent);
    }

    /**
     * Closes the alert dialog so its window does not stay attached while the activity is in the
     * background, then unregisters the update manager.
     */
    @Override protected void onPause ()
    {
        super.onPause ();
        if (alertDialog != null)
            alertDialog.dismiss ();

        UpdateManager.unregister ();
    }

    /**
     * Refreshes or opens home after a change in online state, and writes a FIRST_TIME marker in
     * USER_PREF. Online it stores the text 'null'; offline it stores 'true' when the value is
     * missing or 'null'. In both cases a logged-in user sees home: the grid adapter is rebuilt if
     * home is visible, or home is opened otherwise. It ends by calling the onConnectivityChanged
     * hook.
     */
    public void gotoOnline ()
    {
        // Relies on MainActivity's instance, which must not be null when this runs.
        if (MainActivity.getMainActivityInstance ().connectedToInternet ())
        {
            SharedPreferences user_pref = getSharedPreferences ("USER_PREF", 0); // 0 - for
            // private mode

            SharedPreferences.Editor editor = user_pref.edit ();
            // 'null' is stored as text, and the offline branch treats it like a missing value, so
            // after an online pass a later offline pass always writes 'true'.
            editor.putString ("FIRST_TIME", "null");
            // commit writes synchronously and returns only after the preference is saved, unlike
            // apply.
            editor.commit ();
            // Online, login state comes from the LOGGEDIN boolean in USER_PREF, defaulting to
            // false; the offline branch asks CommonUtilities.isLogeedin instead.
            if (user_pref.getBoolean ("LOGGEDIN", false))
            {
                if (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoHomeFragment") != null &&
                        getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoHomeFragment").isVisible ())
                {
                    // The static home instance is checked separately, because the visible fragment
                    // found by tag and the static instance are separate references.
                    if (AgcoHomeFragment.getInstance () != null)
                        AgcoHomeFragment.getInstance ().setAGCOHomeGridAdapter ();
                }
                else
                {
                    moveToFragment (getHomeFragment ());
                }
            }
        }
        else
        {
            SharedPreferences user_pref = getSharedPreferences ("USER_PREF", 0); // 0 - for
            // private mode
            String mIsFrstTime = user_pref.getString ("FIRST_TIME", null);
            if (mIsFrstTime == null || mIsFrstTime.equals ("null"))
            {
                SharedPreferences.Editor editor = user_pref.edit ();
                editor.putString ("FIRST_TIME", "true");
                editor.commit ();
            }
            if (CommonUtilities.getInstance ().isLogeedin (AgcoChannelConnectActivity.this))
            {
                if (getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoHomeFragment") != null &&
                        getSupportFragmentManager ().findFragmentByTag ("com.selvimex.agco.fragment.AgcoHomeFragment").isVisible ())
                {
                    if (AgcoHomeFragment.getInstance () != null)
                        AgcoHomeFragment.getInstance ().setAGCOHomeGridAdapter ();
                }
                else
                {
                    moveToFragment (getHomeFragment ());
                }
            }
        }
        onConnectivityChanged ();
    }

    /**
     * Empty hook run by channelConnectReceiver just before gotoOnline when a network first
     * appears; a subclass can override it.
     */
    public void syncOfflineRecords ()
    {
    }

    /**
     * Empty hook called at the end of gotoOnline and after every connectivity broadcast the
     * receiver handles, so a subclass override runs on each network change.
     */
    public void onConnectivityChanged ()
    {
    }

    /**
     * On stop, this resets the ISLOGINWITHSCANNER preference to false, tells MyApplication the
     * activity is paused, and unregisters the network detector and sync receivers.
     */
    @Override protected void onStop ()
    {
        super.onStop ();
        CommonUtilities.getInstance ().savePreference (ChannelConnectActivity
                .getInstance (), "ISLOGINWITHSCANNER", false);
        MyApplication.activityPaused ();
        NetworkDetector.unregisterSyncReceiver ();
        new SyncHelper ().unregisterSyncBR ();
    }

    /**
     * fetch the client meta and offer an app update when a newer version is published
     */
    public void getClientMetaForAppVersion ()
    {
        // Does nothing while isAppUpgradeIgnored is set, and shows a no-internet toast when
        // offline. Any exception thrown while starting the request is printed and swallowed.
        try
        {
            if (ConnectionManager.getInstance ().isInternetAvailable (AgcoChannelConnectActivity.this))
            {
                if (!isAppUpgradeIgnored)
                {
                    // The arguments 4, 'Mobile' and false are passed to SyncHandler unchanged. The
                    // result returns through a ResultReceiver whose Handler is bound to the
                    // calling thread's Looper, so when called from the UI thread the dialog is
                    // built on that thread.
                    SyncHandler.getInstance ().syncClientMeta (AgcoChannelConnectActivity.this, 4, "Mobile", false,
                            new ResultReceiver (new Handler ())
                            {
                                @Override protected void onReceiveResult (int resultCode, Bundle resultData)
                                {
                                    super.onReceiveResult (resultCode, resultData);
                                    // Expects the JSON response string under
                                    // intent_service_result; if it is missing or null, the
                                    // callback ends without any message.
                                    if (resultData != null && resultData.containsKey ("intent_service_result")
                                            && resultData.getString ("intent_service_result") != null)
                                    {
                                        String result = resultData.getString ("intent_service_result");
                                        MizeResponse response = new Gson ().fromJson (result, MizeResponse.class);
                                        if (response != null && response.getMeta () != null)
                                        {
                                            Gson gson = new Gson ();
                                            // Only a SUCCESS status with items goes further. The
                                            // items become ClientMeta objects by serializing them
                                            // back to JSON and parsing that as an array.
                                            if (response.getMeta ().getStatus () != null
                                                    && response.getMeta ().getStatus ().equalsIgnoreCase ("SUCCESS")
                                                    && response.getItems () != null)
                                            {
                                                ClientMeta[] clientMetas = new Gson ()
                                                        .fromJson (gson.toJson (response.getItems ()), ClientMeta[].class);
                                                // The dialog appears only when the published
                                                // appVersion differs from the installed version
                                                // name.
                                                if (isAppUpdateAvailable (clientMetas))
                                                {
                                                    showUpdateAppDialog (clientMetas);
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
            else
            {
                Toast.makeText (AgcoChannelConnectActivity.this, getInstance ()
                        .setLocalizationToString (R.string.Msg_NoInternetConn, R.string.internetconnection_info),
                        Toast.LENGTH_SHORT).show ();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * Uses the resource string of localestr as the label code. If the lookup returns a value, it
     * is looked up again and returned; otherwise the resource string of defaultstr is returned.
     * Example: Msg_NoInternetConn with no localized value falls back to the
     * internetconnection_info text.
     */
    public String setLocalizationToString (int localestr, int defaultstr)
    {
        String label = "";
        label = LocalizationHelper.getInstance ().getLabelDisplayValue (ChannelConnectActivity
                .getInstance ().getResources ().getString (localestr));
        return (label != null ? LocalizationHelper.getInstance ().getLabelDisplayValue (ChannelConnectActivity
                .getInstance ().getResources ().getString (localestr)) : ChannelConnectActivity.getInstance ()
                .getResources ().getString (defaultstr));
    }

    /*********************
     * register BR
     **********************/
    protected void registerBR ()
    {
        // Registered on ChannelConnectActivity.getInstance(), and unregisterBR uses the same
        // instance, since a receiver must be unregistered from the context it was registered on.
        if (AccessControlManager.getInstance ().isFeatureIncluded (ChannelConnectActivity.getInstance (), "FEATURE_AGCO_CLIENT"))
        {
            ChannelConnectActivity.getInstance ().
                    registerReceiver (channelConnectReceiver, new IntentFilter (ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /************************
     * unregister BR
     ************************/
    private void unregisterBR ()
    {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when the feature flag changed between registration and now. The
        // catch prints the error and ignores it.
        if (AccessControlManager.getInstance ().isFeatureIncluded (ChannelConnectActivity.getInstance (), "FEATURE_AGCO_CLIENT"))
        {
            try
            {
                ChannelConnectActivity.getInstance ().unregisterReceiver (channelConnectReceiver);
            }
            catch (Exception e)
            {
                e.printStackTrace ();
            }
        }
    }

    /**
     * Handles connectivity broadcasts: closes the navigation drawer, runs the reconnection work
     * once per change to a non-null active network, and calls onConnectivityChanged every time.
     */
    private BroadcastReceiver channelConnectReceiver = new BroadcastReceiver ()
    {
        @Override public void onReceive (Context context, Intent intent)
        {
            try
            {
                if (AccessControlManager.getInstance ().isFeatureIncluded (ChannelConnectActivity.getInstance (), "FEATURE_AGCO_CLIENT"))
                {
                    // The action is compared directly; the filter from registerBR admits only this
                    // action, and a null action lands in the catch below.
                    if (intent.getAction ().equals (ConnectivityManager.CONNECTIVITY_ACTION))
                    {
                        NavigationMenuHelper.getInstance ().closeNavigationDrawer ();
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService (Context
                                .CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo ();

                        // A non-null active network counts as online even while it is still
                        // connecting; only a null network resets firstConnect.
                        if (activeNetwork != null)
                        {
                            if (firstConnect)
                            {
                                syncOfflineRecords ();
                                gotoOnline ();
                                firstConnect = false;
                            }
                        }
                        else
                        {
                            firstConnect = true;
                        }

                        // For a logged-in user, the shared isDialogShowed flag is cleared on every
                        // handled broadcast.
                        if (CommonUtilities.getInstance ().isLogeedin (AgcoChannelConnectActivity.getInstance ()))
                        {
                            CommonUtilities.getInstance ().isDialogShowed = false;
                        }
                        onConnectivityChanged ();
                    }
                }
            }
            catch (Exception ex)
            {
                // Any exception while handling is printed, and the rest of that broadcast's work
                // is skipped.
                ex.printStackTrace ();
            }

        }
    };

    AlertDialog dialog;

    /**
     * True when any locale language code in the session's business entity intl list equals ZHO,
     * ignoring case; the loop stops at the first match. A missing session, entity or list, or an
     * empty list, gives false.
     */
    private boolean isChineseUser ()
    {
        boolean mIsUserlocaleChieneseLang = false;
        UserSessionInfo userSessionInfo =
                CommonUtilities.getInstance ().getUserSessionInfo (ChannelConnectActivity.getInstance ());

        if (userSessionInfo != null && userSessionInfo.getBusinessEntity () != null && userSessionInfo
                .getBusinessEntity ().getIntl () != null)
        {
            List<BusinessEntityIntl> mList = userSessionInfo.getBusinessEntity ().getIntl ();
            for (int i = 0; i < mList.size (); i++)
            {

                if (mList.get (i) != null && mList.get (i).getLocale () != null && mList.get (i).getLocale
                        ().getLanguageCode () != null)
                {
                    System.out.println ("jdoe user locale is : " + mList
                            .get (i)
                            .getLocale ()
                            .getLanguageCode ());
                    if (mList.get (i).getLocale ().getLanguageCode ()
                            .equalsIgnoreCase ("ZHO"))
                    {
                        mIsUserlocaleChieneseLang = true;
                        break;
                    }
                }
            }
        }
        return mIsUserlocaleChieneseLang;
    }

    /**
     * Builds a map from each client meta's label code to whether its isMobileEnabled attribute is
     * 'true', then saves the map as JSON under NEW_SB_MAP. It does the same as
     * handleClientMetaForNewTag.
     */
    private void handleClientMeta (ClientMeta[] mData)
    {
        Map<String, Boolean> map = new HashMap<String, Boolean> ();
        if (mData != null && mData.length > 0)
        {
            List<ClientMetaAttribute> mlist = null;
            for (int i = 0; i < mData.length; i++)
            {
                if (mData[i] != null && mData[i].getAttributes () != null)
                {
                    mlist = mData[i].getAttributes ();
                    if (mlist != null && mlist.size () > 0)
                    {
                        for (int j = 0; j < mlist.size (); j++)
                        {
                            if (mlist.get (j) != null && mlist.get (j).getCode () != null)
                            {
                                // A 'true' value records true and stops scanning that entry. Any
                                // other value records false and scanning goes on, so a later
                                // 'true' in the same entry still wins. Example:
                                // isMobileEnabled=false followed by isMobileEnabled=true gives
                                // true.
                                if (mlist.get (j).getCode ().equalsIgnoreCase ("isMobileEnabled"))
                                {
                                    if (mlist.get (j).getValue () != null && mlist.get (j).getValue ()
                                            .equalsIgnoreCase ("true"))
                                    {
                                        // Entries with the same label code overwrite each other,
                                        // so the last one processed decides; an entry with no
                                        // isMobileEnabled attribute adds nothing to the map.
                                        map.put (mData[i].getLabelCode (), Boolean.valueOf (true));
                                        break;
                                    }
                                    else
                                    {
                                        map.put (mData[i].getLabelCode (), Boolean.valueOf (false));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Written only for a non-empty array, so a null or empty input leaves the stored map
            // unchanged; a non-empty input with no matching attributes stores '{}'.
            CommonUtilities.getInstance ().savePreference (AgcoChannelConnectActivity.this, "NEW_SB_MAP", new Gson ()
                    .toJson (map));

        }
    }


    /**
     * show update app dialog
     */
    public void showUpdateAppDialog (final ClientMeta[] mData)
    {
        // Builds a dialog with no title that the user cannot cancel, from app_update_layout with
        // localized texts. The message ends with the version from getAppVersion, which is an empty
        // string when no differing version is found.
        try
        {

            updateVerionDialog = new Dialog (AgcoChannelConnectActivity.getInstance ());
            updateVerionDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            updateVerionDialog.setCancelable (false);
            updateVerionDialog.setCanceledOnTouchOutside (false);
            // Removes the default dialog background so only the layout's own drawing shows.
            updateVerionDialog.getWindow ().setBackgroundDrawableResource (android.R.color.transparent);
            updateVerionDialog.setContentView (R.layout.app_update_layout);
            Button updateButton = (Button) updateVerionDialog.findViewById (R.id.btn_update);
            Button remindButton = (Button) updateVerionDialog.findViewById (R.id.btn_remind);

            TextView textView = (TextView) updateVerionDialog.findViewById (R.id.update_title);
            TextView textView2 = (TextView) updateVerionDialog.findViewById (R.id.update_txt);

            textView.setText (LocalizationHelper.getInstance ()
                    .getLocaleString (getString (R.string.locale_label_new_version), getString (R.string
                            .label_new_version)));
            textView2
                    .setText (LocalizationHelper.getInstance ()
                            .getLocaleString (getString (R
                                            .string.locale_label_update_info_txt),
                                    getString (R
                                            .string.label_update_info_txt)) + " " + getAppVersion (mData));

            remindButton.setText (LocalizationHelper.getInstance ().getLocaleString
                    (getString (R.string.locale_label_remind), getString (R.string.label_remind)));

            // Users with a ZHO locale see a download label, since for them the button can fetch
            // the package directly; everyone else sees a store label.
            if (isChineseUser ())
                updateButton.setText (LocalizationHelper.getInstance ().getLocaleString
                        (getString (R.string.Label_Download), getString (R.string.download)));
            else
            updateButton.setText (LocalizationHelper.getInstance ().getLocaleString (getString (R.string
                            .locale_launch_to_app_store),
                    getString (R
                            .string.launch_to_app_store)));
            updateVerionDialog.show ();
            updateButton.setOnClickListener (new View.OnClickListener ()
            {

                @Override public void onClick (View v)
                {
                    try
                    {
                        if (ConnectionManager.getInstance ()
                                .isInternetAvailable (getInstance ()))
                        {
                            // A direct download needs both a ZHO locale and a non-empty S3Location
                            // link under ANDROID_APP_VERSION. Otherwise the store page for this
                            // package name opens and the activity finishes.
                            String downloadLink = getChineseApkLink (mData);
                            if (isChineseUser () && (downloadLink != null && !downloadLink
                                    .isEmpty ()))
                            {
                                DownloadAPK mDownloadAPK = new DownloadAPK ();
                                mDownloadAPK
                                        .DownloadNInstallAPK (AgcoChannelConnectActivity.getInstance (), downloadLink);
                            }
                            else
                            {
                                Intent onlineLinkIntent = new Intent (Intent.ACTION_VIEW, Uri.parse
                                        ("https://play.google" + "" + "" + "" + "" + "" +
                                        ".com/store/apps/details?id=" + getPackageName ()));
                                startActivity (onlineLinkIntent);
                                // finish closes this activity once the store page has been
                                // launched.
                                finish ();
                            }
                        }
                        else
                        {
                            String localstr = getInstance ()
                                    .setLocalizationToString (R.string.Msg_NoInternetConn, R.string.internetconnection_info);
                            Toast.makeText (getInstance (), localstr, Toast.LENGTH_SHORT).show ();
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure here, including having no app that can open the store link,
                        // shows a generic toast.
                        Toast.makeText (getInstance (), "sorry, some thing went wrong", Toast.LENGTH_LONG).show ();
                    }
                }
            });

            remindButton.setOnClickListener (new View.OnClickListener ()
            {

                @Override public void onClick (View v)
                {
                    // Recording the refusal stops getClientMetaForAppVersion from prompting again
                    // until onDestroy resets the flag.
                    isAppUpgradeIgnored = true;
                    updateVerionDialog.dismiss ();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }


    /**
     * Returns the first non-null S3Location value in any ANDROID_APP_VERSION entry, searching
     * entries and their attributes in order; null when there is none.
     */
    private String getChineseApkLink (ClientMeta[] mData)
    {
        if (mData != null && mData.length > 0)
        {
            for (int i = 0; i < mData.length; i++)
            {
                if (mData[i] != null && mData[i].getCode () != null && mData[i].getCode ()
                        .equalsIgnoreCase ("ANDROID_APP_VERSION"))
                {
                    List<ClientMetaAttribute> mlist = mData[i].getAttributes ();
                    if (mlist != null && mlist.size () > 0)
                    {
                        for (int j = 0; j < mlist.size (); j++)
                        {
                            if (mlist.get (j) != null && mlist.get (j).getCode () != null && mlist.get (j)
                                    .getCode ().equalsIgnoreCase ("S3Location"))
                            {
                                if (mlist.get (j).getValue () != null)
                                {
                                    return mlist.get (j).getValue ();
                                }
                            }
                        }
                    }
                }

            }
        }
        return null;
    }

    /**
     * True only if some ANDROID_APP_VERSION entry has a forceUpdateRequired attribute equal to
     * 'true', ignoring case; a missing or different value gives false.
     */
    private boolean isForceUpdateRequired (ClientMeta[] mData)
    {
        if (mData != null && mData.length > 0)
        {
            for (int i = 0; i < mData.length; i++)
            {
                if (mData[i] != null && mData[i].getCode () != null && mData[i].getCode ()
                        .equalsIgnoreCase ("ANDROID_APP_VERSION"))
                {
                    List<ClientMetaAttribute> mlist = mData[i].getAttributes ();
                    if (mlist != null && mlist.size () > 0)
                    {
                        for (int j = 0; j < mlist.size (); j++)
                        {
                            if (mlist.get (j) != null && mlist.get (j).getCode () != null && mlist.get (j)
                                    .getCode ().equalsIgnoreCase ("forceUpdateRequired"))
                            {
                                if (mlist.get (j).getValue () != null && mlist.get (j).getValue ().equalsIgnoreCase ("true"))
                                {
                                    return true;
                                }
                            }
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * True when an ANDROID_APP_VERSION appVersion differs from the manifest version name. The
     * comparison is a case-insensitive string test, not a numeric one: '2.9' against '2.10' is
     * true simply because they differ, and a server value lower than the installed one also
     * counts. A null on either side is skipped.
     */
    public boolean isAppUpdateAvailable (ClientMeta[] mData)
    {
        boolean flag = false;
        if (mData != null && mData.length > 0)
        {
            for (int i = 0; i < mData.length; i++)
            {
                if (mData[i] != null && mData[i].getCode () != null && mData[i].getCode ()
                        .equalsIgnoreCase ("ANDROID_APP_VERSION"))
                {
                    List<ClientMetaAttribute> mlist = mData[i].getAttributes ();
                    if (mlist != null && mlist.size () > 0)
                    {
                        for (int j = 0; j < mlist.size (); j++)
                        {
                            if (mlist.get (j) != null && mlist.get (j).getCode () != null && mlist.get (j)
                                    .getCode ().equalsIgnoreCase ("appVersion"))
                            {
                                if (mlist.get (j).getValue () != null && CommonUtilities.getInstance ()
                                        .getVersionNameFromManifest (this) != null && !mlist.get (j).getValue
                                        ().equalsIgnoreCase (CommonUtilities.getInstance ()
                                        .getVersionNameFromManifest (this)))
                                {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                }

            }
        }
        return flag;
    }


    /**
     * Returns the first appVersion that passes the same difference test as isAppUpdateAvailable,
     * so it names the version that triggered the dialog; an empty string when none differs.
     */
    private String getAppVersion (ClientMeta[] mData)
    {
        if (mData != null && mData.length > 0)
        {
            for (int i = 0; i < mData.length; i++)
            {
                if (mData[i] != null && mData[i].getCode () != null && mData[i].getCode ()
                        .equalsIgnoreCase ("ANDROID_APP_VERSION"))
                {
                    List<ClientMetaAttribute> mlist = mData[i].getAttributes ();
                    if (mlist != null && mlist.size () > 0)
                    {
                        for (int j = 0; j < mlist.size (); j++)
                        {
                            if (mlist.get (j) != null && mlist.get (j).getCode () != null && mlist.get (j)
                                    .getCode ().equalsIgnoreCase ("appVersion"))
                            {
                                if (mlist.get (j).getValue () != null && CommonUtilities.getInstance ()
                                        .getVersionNameFromManifest (this) != null && !mlist.get (j).getValue
                                        ().equalsIgnoreCase (CommonUtilities.getInstance ()
                                        .getVersionNameFromManifest (this)))
                                {
                                    return mlist.get (j).getValue ();
                                }
                            }
                        }
                    }
                }

            }
        }
        return "";
    }


    /**
     * Resets the static flags and clears the cached client meta, session info and biometric cancel
     * state in CommonUtilities. It then unregisters the receiver before the base class cleanup
     * runs.
     */
    @Override protected void onDestroy ()
    {
        isAppUpgradeIgnored = false;
        isAppLogoutCancelled = false;
        CommonUtilities.getInstance ().clientMeta = null;
        CommonUtilities.getInstance ().userSessionInfo = null;
        CommonUtilities.getInstance ().setBiometricCancelled (false);
        unregisterBR ();
        super.onDestroy ();
    }

    /**
     * Requires a login id and business entity code. The first alternative needs region data,
     * allowed regions, a region match and a login id different from the code; the second needs
     * only that difference. Since the first implies the second, the result is true exactly when
     * the trimmed login id differs from the trimmed entity code, ignoring case. Example: login
     * 'user1' with code 'D100' gives true; login ' d100 ' with code 'D100' gives false.
     */
    public boolean isDealerForLogut (ClientMeta[] mData)
    {
        UserSessionInfo userSessionInfo =
                CommonUtilities.getInstance ().getUserSessionInfo (AgcoChannelConnectActivity
                        .getInstance ());

        String Allregions = getAllowRegions (mData);
        return (userSessionInfo != null && userSessionInfo.getLoginId () != null && userSessionInfo
                .getBusinessEntity () != null && userSessionInfo
                .getBusinessEntity ().getCode () != null) &&
                ((userSessionInfo
                        .getBusinessEntity ().getBeAttribute () != null && userSessionInfo
                        .getBusinessEntity ().getBeAttribute ().getRegion () != null && ! userSessionInfo
                        .getBusinessEntity ().getBeAttribute ().getRegion ().isEmpty () && Allregions != null &&
                        !Allregions.isEmpty () && ! userSessionInfo.getLoginId ()
                        .trim ().equalsIgnoreCase (userSessionInfo.getBusinessEntity ().getCode ().trim ()) &&
                        isLogoutAllowed (userSessionInfo.getBusinessEntity ().getBeAttribute ().getRegion (), Allregions
                        )) ||
                        ! userSessionInfo.getLoginId ().trim ()
                                .equalsIgnoreCase (userSessionInfo.getBusinessEntity ().getCode ().trim ()));

    }

    /**
     * True only when the login id equals the entity code after trimming and ignoring case, the
     * entity has a non-empty region, SAML_DLRCHK supplies non-empty allowRegions, and that region
     * is in the list. Example: login 'D100', code 'd100 ', region 'EU' and allowRegions 'NA,EU'
     * give true; region 'APAC' gives false.
     */
    public boolean isDealer (ClientMeta[] mData)
    {
        UserSessionInfo userSessionInfo =
                CommonUtilities.getInstance ().getUserSessionInfo (AgcoChannelConnectActivity
                        .getInstance ());

        String Allregions = getAllowRegions (mData);
        return (userSessionInfo != null && userSessionInfo.getLoginId () != null && userSessionInfo
                .getBusinessEntity () != null && userSessionInfo
                .getBusinessEntity ().getCode () != null && userSessionInfo
                .getBusinessEntity ().getBeAttribute () != null && userSessionInfo
                .getBusinessEntity ().getBeAttribute ().getRegion () != null && ! userSessionInfo
                .getBusinessEntity ().getBeAttribute ().getRegion ().isEmpty () && Allregions != null &&
                        !Allregions.isEmpty () && userSessionInfo.getLoginId ()
                .trim ().equalsIgnoreCase (userSessionInfo.getBusinessEntity ().getCode ().trim ()) &&
                        isLogoutAllowed (userSessionInfo.getBusinessEntity ().getBeAttribute ().getRegion (), Allregions
                        ));

    }


    /**
     * Splits the comma-separated list and compares each piece to the region, ignoring case but not
     * trimming. So 'NA, EU' does not match 'EU', because the second piece is ' EU'. Example: 'EU'
     * against 'NA,EU' matches on the second piece and stops. Null or empty inputs give false.
     */
    private boolean isLogoutAllowed (String Region, String allowanceRegions)
    {
        boolean isRegionValid = false;
        if (Region != null && ! Region.isEmpty () && allowanceRegions != null && ! allowanceRegions.isEmpty ())
        {
            String regions[] = allowanceRegions.split (",");
            if (regions != null && regions.length > 0)
            {
                for (int i = 0; i < regions.length; i++)
                {
                    if (regions[i] != null)
                    {
                        isRegionValid = regions[i].equalsIgnoreCase (Region);
                        if (isRegionValid)
                        {
                            break;
                        }
                    }
                }
            }
        }
        return isRegionValid;
    }


    /**
     * Only SAML_DLRCHK entries count, and the first one marked active with 'Y' decides. It returns
     * the value of that entry's first allowRegions attribute, or null if that value is null, the
     * entry has no attributes, or none is named allowRegions. Inactive entries are skipped and the
     * search continues.
     */
    private String getAllowRegions (ClientMeta[] mData)
    {
        if (mData != null && mData.length > 0)
        {
            for (int i = 0; i < mData.length; i++)
            {
                if (mData[i] != null && mData[i].getCode () != null && mData[i].getCode ()
                        .equalsIgnoreCase ("SAML_DLRCHK"))
                {
                    if (mData[i].getIsActive () != null &&
                            mData[i].getIsActive ().equalsIgnoreCase ("Y"))
                    {
                        List<ClientMetaAttribute> mlist = mData[i].getAttributes ();
                        if (mlist != null && mlist.size () > 0)
                        {
                            for (int j = 0; j < mlist.size (); j++)
                            {
                                if (mlist.get (j) != null && mlist.get (j).getCode () != null &&
                                        mlist.get (j)
                                                .getCode ().equalsIgnoreCase ("allowRegions"))
                                {
                                    if (mlist.get (j).getValue () != null)
                                    {
                                        return mlist.get (j).getValue ();
                                    }
                                    return null;
                                }
                            }
                        }
                        return null;
                    }
                }

            }
        }
        return null;
    }

    /**
     * show logout dialog
     */
    public void showLogoutDialog ()
    {
        // Reuses the update layout with its header and divider hidden. btn_update becomes the
        // later button and btn_remind the logout button, so the ids do not match their roles here.
        try
        {
            logoutDialog = new Dialog (AgcoChannelConnectActivity.getInstance ());
            logoutDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            logoutDialog.setCancelable (false);
            logoutDialog.setCanceledOnTouchOutside (false);
            logoutDialog.getWindow ().setBackgroundDrawableResource (android.R.color.transparent);
            logoutDialog.setContentView (R.layout.app_update_layout);
            LinearLayout ll_header = (LinearLayout) logoutDialog.findViewById (R.id.ll_header);
            logoutDialog.findViewById (R.id.line_view).setVisibility (View.GONE);
            ll_header.setVisibility (View.GONE);
            Button laterButton = (Button) logoutDialog.findViewById (R.id.btn_update);
            Button logoutButton = (Button) logoutDialog.findViewById (R.id.btn_remind);

            TextView textView = (TextView) logoutDialog.findViewById (R.id.update_title);
            TextView textView2 = (TextView) logoutDialog.findViewById (R.id.update_txt);

            textView.setText (LocalizationHelper.getInstance ()
                    .getLocaleString (this, R.string.Label_INFO, R.string
                            .info));
            textView2
                    .setText (LocalizationHelper.getInstance ()
                            .getLocaleString (getInstance (), R
                                            .string.locale_barcode_code_login_alert_msg,
                                    R.string.barcode_code_login_alert_msg));

            laterButton.setText (LocalizationHelper.getInstance ().getLocaleString
                    (getInstance (), R.string.locale_label_later, R.string.label_later));


            logoutButton.setText (LocalizationHelper.getInstance ().getLocaleString (getInstance (), R.string
                            .locale_label_logout,
                    R
                            .string.logout));
            logoutDialog.show ();
            laterButton.setOnClickListener (new View.OnClickListener ()
            {

                @Override public void onClick (View v)
                {
                    // Records the refusal in the static flag, which only onDestroy resets; cancel
                    // closes the dialog and would also trigger a cancel listener, though none is
                    // set.
                    isAppLogoutCancelled = true;
                    logoutDialog.cancel ();
                }
            });

            logoutButton.setOnClickListener (new View.OnClickListener ()
            {

                @Override public void onClick (View v)
                {
                    logoutDialog.dismiss ();
                    DoLogOut.getInstance ().doLogout ();

                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }


    /**
     * show cookie policy dialog
     */
    public void showCookiePolicyDialog ()
    {
        // Reuses the same layout as the logout dialog: btn_update opens the cookie policy page and
        // btn_remind acknowledges it. Only the acknowledge button saves the date and closes the
        // dialog, so the dialog is still open after the policy page is viewed.
        try
        {
            cookieDialog = new Dialog (AgcoChannelConnectActivity.getInstance ());
            cookieDialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
            cookieDialog.setCancelable (false);
            cookieDialog.setCanceledOnTouchOutside (false);
            cookieDialog.getWindow ().setBackgroundDrawableResource (android.R.color.transparent);
            cookieDialog.setContentView (R.layout.app_update_layout);
            LinearLayout ll_header = (LinearLayout) cookieDialog.findViewById (R.id.ll_header);
            cookieDialog.findViewById (R.id.line_view).setVisibility (View.GONE);
            ll_header.setVisibility (View.GONE);
            Button logoutButton = (Button) cookieDialog.findViewById (R.id.btn_update);
            Button laterButton = (Button) cookieDialog.findViewById (R.id.btn_remind);

            TextView textView = (TextView) cookieDialog.findViewById (R.id.update_title);
            TextView textView2 = (TextView) cookieDialog.findViewById (R.id.update_txt);

            textView.setText (LocalizationHelper.getInstance ()
                    .getLocaleString (this, R.string.Label_INFO, R.string
                            .info));
            textView2
                    .setText (LocalizationHelper.getInstance ()
                            .getLocaleString (this, R
                                            .string.locale_msg_policy,
                                    R.string.msg_policy));

            logoutButton.setText (LocalizationHelper.getInstance ().getLocaleString
                    (this, R.string.LOCALE_LABEL_LEARN_MORE, R.string.LABEL_LEARN_MORE));


            laterButton.setText (LocalizationHelper.getInstance ().getLocaleString
                    (this, R.string.LOCALE_LABEL_GOT_IT, R
                            .string
                            .Label_GOT_IT));
            cookieDialog.show ();

            logoutButton.setOnClickListener (new View.OnClickListener ()
            {

                @Override public void onClick (View v)
                {
                    // Opens WebViewActivity with the policy address in the ACCESS_URL extra and a
                    // localized title in WEBVIEW_TITLE.
                    Intent mWebViewIntent = new Intent (ChannelConnectActivity.getInstance (), WebViewActivity.class);
                    mWebViewIntent.putExtra ("ACCESS_URL", "http://www.example-corp.example/cookies.html");
                    mWebViewIntent.putExtra ("WEBVIEW_TITLE", LocalizationHelper.getInstance ()
                            .getLocaleString
                                    (AgcoChannelConnectActivity.getInstance (), R.string.locale_label_cookie_policy, R
                                            .string
                                            .label_cookie_policy));
                    startActivity (mWebViewIntent);
                }
            });

            laterButton.setOnClickListener (new View.OnClickListener ()
            {

                @Override public void onClick (View v)
                {
                    // Saving today's date starts the waiting period that isPolicyAlertRequired
                    // counts before the dialog is due again.
                    saveStartDate ();
                    cookieDialog.dismiss ();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    /**
     * Stores today's date as yyyy-MM-dd in the default time zone under policy_current_date;
     * isPolicyAlertRequired parses it back with the same pattern.
     */
    private void saveStartDate ()
    {
        DateFormat startdf = new SimpleDateFormat ("yyyy-MM-dd");
        Calendar c = Calendar.getInstance ();
        String date = startdf.format (c.getTime ());
        CommonUtilities.getInstance ().savePreference (this, "policy_current_date",
                date);
        System.out.println ("start date: " + date);
    }

    /**
     * Decides whether the cookie policy dialog is due: true when no date is stored, or when today
     * is on or after the stored day plus noOfDays. Example: stored day D with noOfDays '30' gives
     * an end of D+30, so D+29 gives false and D+30 gives true. An empty noOfDays makes the end the
     * stored day itself, so the dialog is due at once; a non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    public boolean isPolicyAlertRequired (String noOfDays)
    {
        boolean result = false;
        SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd");

        Calendar c = Calendar.getInstance ();

        String startgdpr_date = CommonUtilities.getInstance ().getPreference (this, "policy_current_date");

        if (startgdpr_date != null && ! startgdpr_date.isEmpty ())
        {
            Date startdate = null;
            try
            {
                startdate = df.parse (startgdpr_date);
            }
            catch (ParseException e)
            {
                e.printStackTrace ();
            }

            c.setTime (startdate);

            if (noOfDays != null && ! noOfDays.isEmpty ())
            {
                c.add (Calendar.DATE, Integer.parseInt (noOfDays));
            }

            Date enddate = c.getTime ();

            String end_date = df.format (enddate);
            System.out.println ("end date: " + end_date);


            if (end_date != null && ! end_date.isEmpty ())
            {
                try
                {
                    // Today is formatted and parsed back so that both dates fall at midnight and
                    // are compared by day only, not by time of day.
                    String alert_date = df.format (Calendar.getInstance ().getTime ());
                    System.out.println ("current date: " + alert_date);
                    Date currentDate = df.parse (alert_date);
                    if (currentDate.equals (enddate) || currentDate.after (enddate))
                    {
                        result = true;
                    }
                    else if (currentDate.before (enddate))
                    {
                        result = false;
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace ();
                    // If today's date cannot be parsed back, the dialog is treated as due.
                    result = true;
                }
            }
            else
            {

                result = true;
            }
        }
        else
        {
            result = true;
        }
        return result;
    }


    /**
     * Uses the first GDPR_FREQUENCE entry marked active with 'Y'. Its first frequency attribute
     * supplies the day count for isPolicyAlertRequired, and the cookie dialog shows when that
     * reports it is due. The search stops after that entry whether or not it had a frequency
     * value; inactive entries are skipped.
     */
    public void handleGDPRFrequency (ClientMeta[] gdprManageClientMeta)
    {
        if (gdprManageClientMeta != null && gdprManageClientMeta.length > 0)
        {
            for (int i = 0; i < gdprManageClientMeta.length; i++)
            {
                if (gdprManageClientMeta[i] != null && gdprManageClientMeta[i].getCode () != null &&
                        gdprManageClientMeta[i].getCode ()
                                .equalsIgnoreCase ("GDPR_FREQUENCE"))
                {
                    if (gdprManageClientMeta[i].getIsActive () != null &&
                            gdprManageClientMeta[i].getIsActive ().equalsIgnoreCase ("Y"))
                    {
                        List<ClientMetaAttribute> attrList = gdprManageClientMeta[i].getAttributes ();

                        if (attrList != null && attrList.size () > 0)
                        {
                            for (int j = 0; j < attrList.size (); j++)
                            {
                                if (attrList.get (j) != null && attrList.get (j).getCode () != null &&
                                        attrList.get (j)
                                                .getCode ().equalsIgnoreCase ("frequency"))
                                {
                                    if (attrList.get (j).getValue () != null)
                                    {
                                        System.out.println ("NO OF DAYS :" + attrList.get (j).getValue ());

                                        if (isPolicyAlertRequired (attrList.get (j).getValue ()))
                                        {
                                            showCookiePolicyDialog ();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }

            }
        }
    }


    /**
     * Decides whether this user may see a pilot feature block. It scans entries in group SRVCS
     * whose security matches one of mLabelCodes, ignoring case, attribute by attribute. An active
     * allowRegions list enables the block when it contains the user's business entity region; any
     * other attribute that is an active allowDealers list enables it when it contains the entity
     * code. The flag is never reset once true, so one match anywhere is enough.
     */
    public boolean isPilotSmartBlockEnabledForUser (ClientMeta[] data, List<String> mLabelCodes)
    {
        boolean isEnabled = false;
        if (data != null && data.length > 0)
        {
            for (int i = 0; i < data.length; i++)
            {
                // getGroupLabelCode is used without a null check, so every non-null entry must
                // carry a group label code.
                if (data[i] != null && data[i].getGroupLabelCode ().equalsIgnoreCase ("SRVCS")
                        && data[i].getSecurity () != null && ! data[i].getSecurity ().isEmpty ()
                        && mLabelCodes != null && mLabelCodes.size () > 0)
                {

                    for (int temp = 0; temp < mLabelCodes.size (); temp++)
                    {
                        if (data[i].getSecurity ().equalsIgnoreCase (mLabelCodes.get (temp)))
                        {
                            if (data[i].getAttributes () != null && data[i].getAttributes ().size () > 0)
                            {
                                for (int j = 0; j < (data[i].getAttributes ().size ()); j++)
                                {
                                    if (data[i].getAttributes ().get (j).getCode () != null &&
                                            ! data[i].getAttributes ().get (j)
                                                    .getCode ().isEmpty () && data[i].getAttributes ().get (j)
                                            .getCode ()
                                            .equalsIgnoreCase ("allowRegions") &&
                                            data[i].getAttributes ().get (j)
                                                    .getIsActive ().equalsIgnoreCase ("Y"))
                                    {
                                        if (data[i].getAttributes ().get (j).getValue () != null && ! data[i]
                                                .getAttributes ()
                                                .get (j)
                                                .getValue ().isEmpty ())
                                        {
                                            UserSessionInfo userSessionInfo =
                                                    CommonUtilities.getInstance ().getUserSessionInfo (AgcoChannelConnectActivity.this);
                                            if (userSessionInfo != null && userSessionInfo.getBusinessEntity () !=
                                                    null &&
                                                    userSessionInfo.getBusinessEntity ().getBeAttribute () != null &&
                                                    userSessionInfo.getBusinessEntity ().getBeAttribute ()
                                                            .getRegion () != null && ! userSessionInfo
                                                    .getBusinessEntity ().getBeAttribute ()
                                                    .getRegion ().isEmpty ())
                                            {
                                                // Example: allowRegions 'NA,EU' with region 'eu'
                                                // enables the block; case is ignored, but spaces
                                                // around commas are not trimmed.
                                                String[] regions =
                                                        data[i].getAttributes ().get (j).getValue ().split (",");
                                                for (int t = 0; t < regions.length; t++)
                                                {
                                                    if (userSessionInfo.getBusinessEntity ().getBeAttribute ()
                                                            .getRegion ()
                                                            .equalsIgnoreCase
                                                                    (regions[t]))
                                                    {
                                                        isEnabled = true;
                                                    }
                                                }
                                                if (! isEnabled)
                                                {

                                                    if (data[i].getAttributes ().get (j).getCode () != null &&
                                                            ! data[i].getAttributes ().get (j)
                                                                    .getCode ().isEmpty () && data[i].getAttributes
                                                            ().get (j).getCode ()
                                                            .equalsIgnoreCase ("allowDealers") && data[i]
                                                            .getAttributes ().get (j)
                                                            .getIsActive ().equalsIgnoreCase ("Y") && data[i]
                                                            .getAttributes ().get (j).getValue () !=
                                                            null && ! data[i]
                                                            .getAttributes ().get (j).getValue ().isEmpty ())
                                                    {

                                                        if (userSessionInfo != null && userSessionInfo
                                                                .getBusinessEntity () != null &&
                                                                userSessionInfo
                                                                        .getBusinessEntity ().getCode () != null)
                                                        {
                                                            String userLevelRegion[] =
                                                                    data[i].getAttributes ().get (j)
                                                                            .getValue ().split
                                                                            (",");
                                                            for (int l = 0; l < userLevelRegion.length; l++)
                                                            {
                                                                if (userSessionInfo.getBusinessEntity ()
                                                                        .getCode
                                                                                ()
                                                                        .equalsIgnoreCase (userLevelRegion[l]))
                                                                {
                                                                    isEnabled = true;
                                                                }
                                                            }
                                                        }
                                                    }


                                                }
                                            }


                                        }
                                    }
                                    else
                                    {
                                        if (data[i].getAttributes ().get (j).getCode () != null &&
                                                ! data[i]
                                                        .getAttributes ().get (j).getCode ().isEmpty () && data[i]
                                                .getAttributes
                                                        ().get (j).getCode ()
                                                .equalsIgnoreCase ("allowDealers") && data[i]
                                                .getAttributes ().get (j)
                                                .getIsActive ().equalsIgnoreCase ("Y") && data[i]
                                                .getAttributes ().get (j).getValue () !=
                                                null &&
                                                ! data[i]
                                                        .getAttributes ().get (j).getValue ().isEmpty ())
                                        {
                                            UserSessionInfo userSessionInfo =
                                                    CommonUtilities.getInstance ().getUserSessionInfo
                                                            (AgcoChannelConnectActivity.this);

                                            if (userSessionInfo != null && userSessionInfo.getBusinessEntity () !=
                                                    null &&
                                                    userSessionInfo
                                                            .getBusinessEntity ().getCode () != null)
                                            {
                                                // Example: allowDealers 'D100,D200' with entity code
                                                // 'd200' enables the block.
                                                String userLevelRegion[] =
                                                        data[i].getAttributes ().get (j).getValue ().split (",");
                                                for (int l = 0; l < userLevelRegion.length; l++)
                                                {
                                                    if (userSessionInfo.getBusinessEntity ().getCode ()
                                                            .equalsIgnoreCase (userLevelRegion[l]))
                                                    {
                                                        isEnabled = true;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }


                            }
                        }
                    }
                }
            }
        }

        return isEnabled;
    }


    /**
     * Unlike isPilotSmartBlockEnabledForUser, this ignores the user. It returns true as soon as a
     * matching SRVCS entry has an active, non-empty allowRegions or allowDealers attribute. An
     * active allowRegions with an empty value neither returns nor falls through to the
     * allowDealers test.
     */
    public boolean isPilotSmartBlock (ClientMeta[] data, List<String> mLabelCodes)
    {
        boolean isEnabled = false;
        if (data != null && data.length > 0)
        {
            for (int i = 0; i < data.length; i++)
            {
                if (data[i] != null && data[i].getGroupLabelCode ().equalsIgnoreCase ("SRVCS")
                        && data[i].getSecurity () != null && ! data[i].getSecurity ().isEmpty ()
                        && mLabelCodes != null && mLabelCodes.size () > 0)
                {

                    for (int temp = 0; temp < mLabelCodes.size (); temp++)
                    {
                        if (data[i].getSecurity ().equalsIgnoreCase (mLabelCodes.get (temp)))
                        {
                            if (data[i].getAttributes () != null && data[i].getAttributes ().size () > 0)
                            {
                                for (int j = 0; j < (data[i].getAttributes ().size ()); j++)
                                {
                                    if (data[i].getAttributes ().get (j).getCode () != null && ! data[i]
                                            .getAttributes ().get (j)
                                            .getCode ().isEmpty () && data[i].getAttributes ().get (j)
                                            .getCode ()
                                            .equalsIgnoreCase ("allowRegions") && data[i].getAttributes ().get (j)
                                            .getIsActive ().equalsIgnoreCase ("Y"))
                                    {
                                        if (data[i].getAttributes ().get (j).getValue () != null && ! data[i]
                                                .getAttributes ()
                                                .get (j)
                                                .getValue ().isEmpty ())
                                        {
                                            return true;
                                        }
                                    }
                                    else
                                    {
                                        if (data[i].getAttributes ().get (j).getCode () != null &&
                                                ! data[i]
                                                        .getAttributes ().get (j).getCode ().isEmpty () && data[i]
                                                .getAttributes
                                                        ().get (j).getCode ()
                                                .equalsIgnoreCase ("allowDealers") && data[i]
                                                .getAttributes ().get (j)
                                                .getIsActive ().equalsIgnoreCase ("Y") && data[i]
                                                .getAttributes ().get (j).getValue () !=
                                                null && ! data[i]
                                                        .getAttributes ().get (j).getValue ().isEmpty ())
                                        {
                                            return true;
                                        }

                                    }
                                }


                            }
                        }
                    }
                }
            }
        }

        return isEnabled;
    }

    /**
     * Builds and saves the same map under NEW_SB_MAP as handleClientMeta, but is public; since
     * both write the same preference key, whichever runs last decides the stored map.
     */
    public void handleClientMetaForNewTag (ClientMeta[] mData)
    {
        Map<String, Boolean> map = new HashMap<String, Boolean> ();
        if (mData != null && mData.length > 0)
        {
            List<ClientMetaAttribute> mlist = null;
            for (int i = 0; i < mData.length; i++)
            {
                if (mData[i] != null && mData[i].getAttributes () != null)
                {
                    mlist = mData[i].getAttributes ();
                    if (mlist != null && mlist.size () > 0)
                    {
                        for (int j = 0; j < mlist.size (); j++)
                        {
                            if (mlist.get (j) != null && mlist.get (j)
                                    .getCode () != null)
                            {
                                if (mlist.get (j).getCode ().equalsIgnoreCase ("isMobileEnabled"))
                                {
                                    if (mlist.get (j).getValue () != null && mlist.get (j).getValue ()
                                            .equalsIgnoreCase ("true"))
                                    {
                                        map.put (mData[i].getLabelCode (), Boolean.valueOf (true));
                                        break;
                                    }
                                    else
                                    {
                                        map.put (mData[i].getLabelCode (), Boolean.valueOf (false));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            CommonUtilities.getInstance ().savePreference (AgcoChannelConnectActivity.this, "NEW_SB_MAP", new Gson ()
                    .toJson (map));

        }
    }



}
