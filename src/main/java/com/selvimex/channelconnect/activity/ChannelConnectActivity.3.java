package com.selvimex.channelconnect.activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.genericform.VOCMainActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.fragment.AboutFragment;
import com.selvimex.channelconnect.fragment.ChangePasswordFragment;
import com.selvimex.channelconnect.fragment.ContactUsFragment;
import com.selvimex.channelconnect.fragment.CustomHomeFragment;
import com.selvimex.channelconnect.fragment.CustomQuickViewFragment;
import com.selvimex.channelconnect.fragment.ForgotPasswordFragment;
import com.selvimex.channelconnect.fragment.HelpFragment;
import com.selvimex.channelconnect.fragment.HelpOptionsFragment;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.channelconnect.fragment.LoginFragment;
import com.selvimex.channelconnect.fragment.LoginwithQRCodeFragment;
import com.selvimex.channelconnect.fragment.ProfileFragment;
import com.selvimex.channelconnect.fragment.ProfileListFragment;
import com.selvimex.channelconnect.fragment.QuickViewFragment;
import com.selvimex.channelconnect.fragment.UserFeedbackFragment;
import com.selvimex.channelconnect.fragment.UserProfileFragment;
import com.selvimex.common.BaseActivity;
import com.selvimex.common.HandleActionBar;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.locator.fragment.LocatorHelpFragment;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.LanguageSelectionFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.hockeyapp.android.UpdateManager;

public class ChannelConnectActivity extends BaseActivity implements Constants,
                PushNotificationConstants {
        /**
         * Static, so it is shared by every instance of this activity. When true, back with an
         * empty stack goes to the quick view, and checkQuickViewFragmentInstance resets it to
         * false.
         */
        public static boolean isFrmQV = false;
        /**
         * Static flag that is cleared once back has returned to home. While it is set, back on the
         * home or login screen does not close the activity.
         */
        public static boolean isTrimbleLoginbtnPressed = false;

        public TextView txtActionBarTitleView;
        public static Button button_login;

        public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
        public MZBrandCommon branding = null;
        public TextView indicator_dot1;
        public TextView indicator_dot2;
        /**
         * Chooses the custom home and custom quick view fragments over the standard ones.
         */
        public boolean isCustomHome = false;
        public Typeface typeface_images;
        public View searchView;
        public ImageView txtActionBarImage;

        public ImageView txtActionBar_appicon;


    /**
     * Hosts the fragment in content_frame through NavigationHandler. Any exception is printed and
     * swallowed, so a failed navigation leaves the current screen in place.
     */
    public void moveBidirectionalFragment(Fragment fragment){
        try {
            NavigationHandler navigationHandler  = NavigationHandler.getInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                int fragmentHolderId = R.id.content_frame;
                navigationHandler.navigateToFragment(fragmentHolderId, fragmentManager, fragmentTransaction, fragment);

        }catch(Exception exception) {
            exception.printStackTrace();
        }
    }
        /**
         * handle back button actions.
         */
        @Override
        public void onBackPressed() {

                // If either navigation drawer is open, back only closes the drawers and goes no
                // further. Both drawer layouts are closed, whichever one was open.
                if((NavigationMenuHelper.getInstance().leftNavView != null && ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout.isDrawerVisible(NavigationMenuHelper.getInstance().leftNavView))
                        || (RightNavigationMenuHelper.getInstance().mRightDrawerLayout != null && RightNavigationMenuHelper.getInstance().mRightDrawerLayout.isDrawerVisible(RightNavigationMenuHelper.getInstance().rightNavView))){
                        //close drawer
                    ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout.closeDrawers();
                    RightNavigationMenuHelper.getInstance().mRightDrawerLayout.closeDrawers();
                }else{

                        NavigationHandler navigationHandler = NavigationHandler.getInstance();

                        // Fragments are found by tags equal to their fully qualified class names,
                        // so a renamed or moved class must keep its tag string in step. This
                        // branch covers the root screens: home, custom home and login.
                        if(getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HomeFragment") != null &&
                                getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HomeFragment").isVisible()
                                || (getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomHomeFragment") != null &&
                                getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomHomeFragment").isVisible()
                                || (getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.LoginFragment") != null &&
                                getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.LoginFragment").isVisible())))
                        {

                                // After the login button flag is set, back on a root screen goes
                                // to the home screen instead of closing. The flag is then cleared,
                                // so the next back on that screen finishes the activity.
                                if(isTrimbleLoginbtnPressed){
                                        Fragment fragment = null;

                                        if (isCustomHome) {
                                                fragment = CustomHomeFragment.getInstance() != null ? CustomHomeFragment.getInstance() : ChannelConnectActivity.getInstance().getHomeFragment();
                                        } else {
                                                fragment = HomeFragment.getInstance() != null ? HomeFragment.getInstance() : ChannelConnectActivity.getInstance().getHomeFragment();
                                        }
                                        ChannelConnectActivity.getInstance().moveToFragment(fragment);
                                        navigationHandler.commitAndExecutePendingTrans(getSupportFragmentManager(),
                                                getSupportFragmentManager().beginTransaction());
                                        isTrimbleLoginbtnPressed = false;
                                }else {
                                        finish();
                                }
                        }else if((getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.ProfileListFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.ProfileListFragment").isVisible()) ||
                                (getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HelpOptionsFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.HelpOptionsFragment").isVisible()) ||
                                (getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.QuickViewFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.QuickViewFragment").isVisible())||
                                (getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomQuickViewFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.channelconnect.fragment.CustomQuickViewFragment").isVisible())||
                                (getFragmentManager().findFragmentByTag("com.selvimex.service.servicequote.ServiceQuoteInboxFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.service.servicequote.ServiceQuoteInboxFragment").isVisible()) ) {

                                checkHomeFragmentInstance(navigationHandler);
                        } else if(getFragmentManager().getBackStackEntryCount()>0){
                                Log.e("CCA", "count is > 0");
                                // These module landing screens return to home even when back stack
                                // entries remain. Any other screen takes the default back
                                // behaviour.
                                if((getFragmentManager().findFragmentByTag("com.selvimex.schematics.fragments.SchematicsGetStartedFragment")!= null && getFragmentManager().findFragmentByTag("com.selvimex.schematics.fragments.SchematicsGetStartedFragment").isVisible())
                                        || (getFragmentManager().findFragmentByTag("com.selvimex.knowledgecenter.fragment.KCSummeryListFragment" + KnowledgeCenterSpecs.getInstance().getItemSrc()) != null && getFragmentManager().findFragmentByTag("com.selvimex.knowledgecenter.fragment.KCSummeryListFragment" + KnowledgeCenterSpecs.getInstance().getItemSrc()).isVisible())
                                        || (getFragmentManager().findFragmentByTag("com.selvimex.iot.fragment.SNM940ActivationFragment_1") != null && getFragmentManager().findFragmentByTag("com.selvimex.iot.fragment.SNM940ActivationFragment_1").isVisible())
                                        || (getFragmentManager().findFragmentByTag("com.selvimex.registration.fragment.RegistrationWorkQueueFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.registration.fragment.RegistrationWorkQueueFragment").isVisible())
                                        || (getFragmentManager().findFragmentByTag("com.selvimex.partscatalog.fragments.PartsCatalogHomeFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.partscatalog.fragments.PartsCatalogHomeFragment").isVisible())
                                        || (getFragmentManager().findFragmentByTag("com.selvimex.service.serviceorder.ServiceOrderInboxFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.service.serviceorder.ServiceOrderInboxFragment").isVisible())
                                        || (getFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderInboxFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderInboxFragment").isVisible())
                                        || (getFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderDashboardFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.partsorder.fragments.PartsOrderDashboardFragment").isVisible())
                                        ||(getFragmentManager().findFragmentByTag("com.selvimex.warrantyclaims.fragment.WarrantyClaimsInboxFragment") != null && getFragmentManager().findFragmentByTag("com.selvimex.warrantyclaims.fragment.WarrantyClaimsInboxFragment").isVisible())){

                                        checkHomeFragmentInstance(navigationHandler);
                                }else{
                                        super.onBackPressed();
                                }

                        }else{
                                // With an empty back stack, isFrmQV decides whether back lands on
                                // the quick view or on the home screen.
                                Log.e("CCA", "count is 0 " + isFrmQV);
                                if (isFrmQV) {
                                        checkQuickViewFragmentInstance(navigationHandler);

                                } else{
                                        checkHomeFragmentInstance(navigationHandler);
                                }

                        }
                }
        }

        /**
         * Reads the HOCKEYAPP_ID key from hockeyapp.properties and starts App Center with
         * Analytics and Crashes.
         */
        public void checkForCrashes() {
                CommonUtilities commonUtilities = CommonUtilities.getInstance();
                Properties properties = commonUtilities.getServiceProperties(this, "hockeyapp.properties");
                String appID = properties.getProperty("HOCKEYAPP_ID");
                AppCenter.start(getApplication(),appID, Analytics.class, Crashes.class);
        }

        /**
         * Reuses the existing quick view instance when there is one, and creates one otherwise.
         * Tabs are removed and standard navigation mode is restored before the move, and isFrmQV
         * is cleared so the redirect happens only once.
         */
        public void checkQuickViewFragmentInstance(NavigationHandler navigationHandler) {
                Fragment fragment = null;
                if (getInstance().isCustomHome) {
                        fragment = CustomQuickViewFragment.getInstance() != null ? CustomQuickViewFragment
                                .getInstance() : ChannelConnectActivity.getInstance().getQuickViewFragment();
                } else {
                        fragment = QuickViewFragment.getInstance() != null ? QuickViewFragment.getInstance() : ChannelConnectActivity
                                .getInstance().getQuickViewFragment();
                }
                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
                setSelectedHome(true);
                getInstance().moveToFragment(fragment);
                navigationHandler.commitAndExecutePendingTrans(
                        getInstance().getSupportFragmentManager(), getInstance()
                                .getSupportFragmentManager().beginTransaction());
                isFrmQV = false;
        }

        /**
         * Same as checkQuickViewFragmentInstance but for the home screen. It leaves isFrmQV
         * untouched.
         */
        public void checkHomeFragmentInstance(NavigationHandler navigationHandler) {
                Fragment fragment = null;
                if (getInstance().isCustomHome) {
                        fragment = CustomHomeFragment.getInstance() != null ? CustomHomeFragment.getInstance() : getInstance().getHomeFragment();
                } else {
                        fragment = HomeFragment.getInstance() != null && !getInstance().isCustomHome ? HomeFragment.getInstance() : getInstance().getHomeFragment();
                }
                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
                getInstance().moveToFragment(fragment);
                setSelectedHome(true);
                navigationHandler.commitAndExecutePendingTrans(
                        getInstance().getSupportFragmentManager(), getInstance()
                                .getSupportFragmentManager().beginTransaction());
        }

        @Override
        protected void onStop() {
                super.onStop();
                // The scanner login preference is reset every time the activity stops, so it never
                // carries over past a stop.
                CommonUtilities.getInstance().savePreference(getInstance(), "ISLOGINWITHSCANNER",false);
        }


        /**
         * Method to set the app theme
         */
        public void setAppTheme() {
                // setTheme affects only views inflated after it runs. Without brand.properties,
                // branding is null and the blue theme is used.
                branding = getMZBranding();
                if(branding != null) {
                        String navColor = null;
                        String fontColor = null;
                        try {
                                setTheme(R.style.BaseActionBarTheme);
                                MainActivity.getMainActivityInstance().isSingleQuestion = branding.getIsSingleQuestion();
                                VOCMainActivity.getMainActivityInstance().isSingleQuestion = branding.getIsSingleQuestion();
                                navColor = branding.getNavBarColor();
                                fontColor = branding.getFontColor();
                                // Color strings must be in a form Color.parseColor accepts, such
                                // as "#RRGGBB" or "#AARRGGBB".
                                int navColorInt = Color.parseColor(navColor);
                                Color.parseColor(fontColor);
                                ColorDrawable colorDrawable = new ColorDrawable(navColorInt);
                        } catch (NumberFormatException e) {
                                Log.e(ChannelConnectActivity.class + "", "no valid colors " + e.getMessage());
                                e.printStackTrace();
                        }
                }else {
                        setTheme(R.style.BlueActionBarTheme);
                        getResources().getColor(R.color.status_bar_color);
                        getResources().getColor(R.color.CC_Text_Heading_Color);
                }
        }

        /**
         * Returns null only when brand.properties is missing. Other IO errors are printed, and the
         * manager is still queried. The manager is also stored on the MainActivity instance, and
         * the result is cast to whatever T the caller expects, with no check.
         */
        public <T extends MZBrandCommon> T getMZBranding() {
             brandManager = BrandingFactory.getBrandingManager();
                AssetManager mngr = getAssets();
                InputStream inputStream = null;
                try {
                        inputStream = mngr.open("brand.properties");
                        brandManager.init(inputStream);
                } catch (FileNotFoundException fe) {
                        return null;
                } catch (IOException e) {
                        e.printStackTrace();
                }

                MainActivity.getMainActivityInstance().brandManager = brandManager;
                // The lookup key is the MZBrandCommon class name as a string.
                return (T) MainActivity.getMainActivityInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZBrandCommon");
        }

        /**
         * The action bar starts in tab mode. Screens that show home or the quick view switch it
         * back to standard mode.
         */
        protected ActionBar createActionBar() {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_TABS);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setLogo(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                actionBar.setDisplayUseLogoEnabled(false);
                actionBar.setDisplayShowTitleEnabled(false);

                if(getResources().getBoolean(R.bool.isTablet)){
                        actionBar.setDisplayShowHomeEnabled(false);
                        // The custom view flag cleared here is set again below for both phones and
                        // tablets.
                        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_CUSTOM);
                }else{
                        actionBar.setDisplayShowHomeEnabled(true);
                        int id = android.R.id.home;
                        findViewById(id);
                }

                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setHomeButtonEnabled(false);


                actionBar.setCustomView(R.layout.nav_drawer_icon_layout);
                View customNav = actionBar.getCustomView();

                // This must follow setCustomView, because the views are looked up inside the
                // inflated custom view.
                initializeActionBarViews(customNav);

                // The indicator dots are looked up in the activity window, not in the custom
                // action bar view.
                indicator_dot1 = (TextView) findViewById(R.id.indicator_dot1);
                indicator_dot2 = (TextView) findViewById(R.id.indicator_dot2);

                return actionBar;
        }

         /*
         Initializes the views in the custom action bar
         param action bar which has been inflated
         */
        public void initializeActionBarViews(View customNav) {
                // Looks up the action bar views and registers the title and search views with
                // HandleActionBar, so code that uses HandleActionBar can change them. button_login
                // is static, so the last initialized activity owns it.
                txtActionBarTitleView = (TextView) customNav
                        .findViewById(R.id.txtActionBarTitle);
                txtActionBarTitleView.setText(R.string.app_name);
                // The title size comes from a string resource parsed as a float, for example "18"
                // gives 18sp. A non-numeric value throws NumberFormatException.
                txtActionBarTitleView.setTextSize(Float.parseFloat(getResources().getString(R.string.ACTIONBAR_TITLE_TEXTSIZE)));

                // action bar image component
                txtActionBarImage = (ImageView) customNav.findViewById(R.id.txtActionBarImage);

                // app icon component
                txtActionBar_appicon = (ImageView) customNav.findViewById(R.id.iv_app_icon);

                //Action bar Login button
                button_login = (Button) customNav.findViewById(R.id.button_login);
                searchView = customNav.findViewById(R.id.search_layout);
                HandleActionBar.getInstance().setActionBarTitleTextView(txtActionBarTitleView);
                HandleActionBar.getInstance().setSearchView(searchView);
        }

        /**
         * Method to change the title of the application with the custom view title text view
         *
         * @param title
         */
        @Override
        public void setTitle(CharSequence title) {

                // A null title leaves the text unchanged, but the branding action bar color below
                // is still applied.
                if (title != null) {

                        if(branding != null){
                                // Setting action bar title color
                                if (branding.getNavBarTitleColor() != null && !branding.getNavBarTitleColor().equals("")){
                                        // Set the title color
                                        txtActionBarTitleView.setTextColor(Color.parseColor(branding.getNavBarTitleColor()));
                                }
                        }
                        txtActionBarTitleView.setText(title);

                        // Rebuilds the options menu so that menu items follow the new title.
                        invalidateOptionsMenu();
                }
                CXBranding.getInstance().setActionBarColor(this, txtActionBarTitleView);
        }


        /**
         * Loads the icon font used by the search icon and the channel connect service properties.
         * If either asset fails to open, the error is printed and the method returns early.
         */
        public void initChannelConnectSpecs(){
                try {
                        typeface_images = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
                        AssetManager assetManager = getAssets();
                        InputStream propsInputStream = null;
                        propsInputStream = assetManager.open("channelconnect_services.properties");
                        CommonUtilities.getInstance().loadServiceProperties(propsInputStream,this);
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        /**
         * When this returns true it also disables the page viewer, so calling it is not free of
         * side effects. Only the technician group with SHOW_TECH_DASHBOARD qualifies, and the
         * group name is compared without regard to case.
         */
        public boolean isTechnicianLoggedIn() {
                String groupName = CommonUtilities.getInstance().getGroupName(getInstance());
                if (groupName.equalsIgnoreCase("technician")
                        && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "SHOW_TECH_DASHBOARD")) {
                        disablePageViewer();
                        return true;
                }
                return false;
        }

        /**
         * Always creates a new fragment, and as a side effect clears the tabs and restores
         * standard navigation mode. The custom home is chosen for a logged-in user who is not a
         * technician and has FEATURE_CC_BASE, or whenever isCustomHome is set.
         */
        public Fragment getHomeFragment() {
                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);

                if ((!isTechnicianLoggedIn() && CommonUtilities.getInstance().isLogeedin(getInstance())
                        && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_BASE"))
                        || isCustomHome) {
                        return new CustomHomeFragment();
                } else {
                        return new HomeFragment();
                }
        }

        /**
         * Always creates a new fragment, and also resets the action bar tabs and mode.
         * isCustomHome alone decides which quick view is used.
         */
        public Fragment getQuickViewFragment() {

                getSupportActionBar().removeAllTabs();
                getSupportActionBar().setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);

                if (!isCustomHome) {
                        return new QuickViewFragment();
                } else {
                        return new CustomQuickViewFragment();
                }
        }

        public Fragment getLoginFragment() {
                return new LoginFragment();
        }

        public Fragment getLoginWithScanFragment() {
                return new LoginwithQRCodeFragment();
        }

        public LanguageSelectionFragment getLanguageSelectionFragment() {
                return new LanguageSelectionFragment();
        }

        public ForgotPasswordFragment getForgetPasswordFragment() {
                return new ForgotPasswordFragment();
        }

        public ProfileListFragment getProfileListFragment() {
                return new ProfileListFragment();
        }

        public HelpOptionsFragment getHelpOptionsFragment() {
                return new HelpOptionsFragment();
        }

        public LocatorHelpFragment getLocatorHelpFragment() {
                return new LocatorHelpFragment();
        }

        public HelpFragment getHelpFragment() {
                return new HelpFragment();
        }

        public ContactUsFragment getContactUsFragment() {
                return new ContactUsFragment();
        }

        public AboutFragment getAboutFragment() {
                return new AboutFragment();
        }

        public ProfileFragment getProfileFragment() {
                return new ProfileFragment();
        }

        public Fragment getUserProfileFragment() {
                return new UserProfileFragment();
        }

        public ChangePasswordFragment getChangePasswordFragment() {
                return new ChangePasswordFragment();
        }

        public UserFeedbackFragment getUserFeedbackFragment() {
                return new UserFeedbackFragment();
        }

        /**
         * Uses the default locale for case mapping, so results can differ by device language. A
         * null text throws NullPointerException.
         */
        public String getUpperOrLowerCaseValue(final String text, boolean isUpper) {
                String modifiedString = new String(text);
                if (isUpper) {
                        modifiedString = modifiedString.toUpperCase();
                } else {
                        modifiedString = modifiedString.toLowerCase();
                }
                return modifiedString;
        }

        /**
         * Method to check network is available in Wi-Fi
         *
         * @return boolean true for Wi-Fi is enabled
         */
        public boolean isWiFiEnabled() {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager
                        .TYPE_WIFI);

                // Only CONNECTED counts. Connecting, suspended or disconnected Wi-Fi gives false.
                return wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
        }

        /**
         * Method to check network is available in mobile Network
         *
         * @return true for mobile network is available
         */
        public boolean isCellularNetworkEnabled() {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context
                        .CONNECTIVITY_SERVICE);
                NetworkInfo mobileNwInfo = connManager.getNetworkInfo(ConnectivityManager
                        .TYPE_MOBILE);

                // getNetworkInfo returns null when the device has no mobile network type, which is
                // reported as not available.
                if (mobileNwInfo != null) {
                        return mobileNwInfo.getState() == NetworkInfo.State.CONNECTED;
                } else {
                        return false;
                }
        }

        /**
         * The localization data source is opened before the MainActivity database setup runs.
         */
        private void setupDB() {
                LocalizationHelper.getInstance().datasource = new DataSource(this);
                LocalizationHelper.getInstance().datasource.open();
                MainActivity.getMainActivityInstance().setupDB();
        }

        protected void checkForUpdates() {
                UpdateManager.register(this, "YOUR_HOCKEYAPP_APP_ID");
        }

        public void showSearchAndLiveIconsInHome(MenuInflater inflater,
                                                        Menu menu) {
                inflater.inflate(R.menu.global_search_live_icon_menu, menu);

                View view = menu.findItem(R.id.global_search_icon).getActionView();
                TextView search_text = (TextView) view.findViewById(R.id.text_search_icon);
                search_text.setTextSize(15);

                // Show icon in the UI based on the feature
                if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED") && CommonUtilities.getInstance().isLogeedin(getInstance())) {
                        search_text.setVisibility(View.VISIBLE);
                } else {
                        search_text.setVisibility(View.GONE);
                }
                search_text.setTypeface(typeface_images);
                search_text.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                Toast.makeText(ChannelConnectActivity.this,
                                        "clicked CC global search",
                                        Toast.LENGTH_SHORT).show();

                        }
                });

                search_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Intent intent = new Intent(ChannelConnectActivity.this, GlobalSearchResultDisplayActivity.class);
                                Bundle bundle = new Bundle();
                                // The result activity receives the search type under the
                                // "type_of_search" key.
                                bundle.putString("type_of_search", "global_search");
                                intent.putExtras(bundle);
                                startActivity(intent);
                        }
                });

                TextView liveSupportText = (TextView) view.findViewById(R.id.text_live_support_icon);
                // Branding colors are applied to both icons and to the whole action view.
                CXBranding.getInstance().setActionBarBackArrowColor(ChannelConnectActivity.this, search_text);
                CXBranding.getInstance().setActionBarBackArrowColor(ChannelConnectActivity.this, liveSupportText);
                CXBranding.getInstance().setActionBarColor(ChannelConnectActivity.this, view);
        }

}
