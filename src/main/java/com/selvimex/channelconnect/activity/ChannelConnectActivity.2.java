package com.selvimex.channelconnect.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.cart.GetCartListAsyncTaskPost;
import com.selvimex.androidutils.cart.PickListDetails;
import com.selvimex.androidutils.cart.ShowCartViewActivity;
import com.selvimex.androidutils.cart.UpdatedCartItems;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.calendar.CalendarActivity;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.common.BaseActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.branding.MZBrandCommon;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationConstants;
import com.selvimex.pushnotification.PushNotificationHandler;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.hockeyapp.android.UpdateManager;

public class ChannelConnectActivity extends BaseActivity implements Constants, PushNotificationConstants {
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final String SERVICE_URL_CART = "/cart/retrieve?id=";
    public View bottomBarLayout;
    public Button bottom_bar_homeIcon;
    public Button bottom_bar_global_Inbox;
    public TextView bottomBar_notification_bell_img;
    public TextView badge_layout_txt_number;
    public ProgressBar bottomBar_notification_badge_progress;
    public Button bottom_bar_calendar_icon;
    public TextView indicator_dot1, indicator_dot2;
    public TextView cartIcon;
    public TextView rightNavbtn;
    public FrameLayout ll_indicator;
    public View notification_view, bottom_bar_cart_view;
    public MenuanimatonHelper drawerArrowDrawable;
    public MZBrandCommon branding = null;
    public Intent shareIntentData = null;
    public boolean isCustomHome = false;
    public Typeface typeface_images;
    TextView cartCount;
    ProgressBar cartCountProgress;
    private float offset;
    private boolean flipped;

    /**
     * Only ACTION_SEND intents are handled; any other action leaves shareIntentData null and
     * starts nothing.
     */
    public void checkForShareFeature(Intent intent) {
        try {
            // Reset on every call so data from an earlier share is never reused.
            shareIntentData = null;
            String action = intent.getAction();
            System.out.println("mira Action: " + action);

            String type = null;
            Uri path_uri = null;
            String extraText = null;
            if (action != null && action.equalsIgnoreCase("android.intent.action.SEND")) {
                type = intent.getType();
                System.out.println("mira type: " + type);
                path_uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                System.out.println("mira path_uri: " + path_uri);
                // Plain-text shares arrive with no stream, so the text is written to a file and
                // handed on like a file share.
                if (path_uri == null && extraText != null) {
                    //Text Share
                    try {
                        // The random 12-character name puts each text share in its own file in the
                        // app's internal files directory.
                        String fileName = FileUtils.getRandomString(12) + ".txt";
                        String newFile = this.getFilesDir().getPath().toString() + "/" + fileName;
                        File _file = new File(newFile);
                        if (!_file.exists()) {
                            _file.createNewFile();
                        }

                        // The saved content always starts with "CLOUD " ahead of the shared text.
                        String data = "CLOUD " + extraText;
                        FileWriter fileWriter = new FileWriter(_file);
                        fileWriter.append(data);
                        fileWriter.flush();
                        fileWriter.close();

                        Intent intentShareFile = new Intent(this, GlobalAttachmentsCommentsActivity.class);
                        intentShareFile.putExtra("SHARE_FILE_PATH", "file://" + _file.getPath());
                        intentShareFile.putExtra("isFromShare", true);
                        startActivity(intentShareFile);
                        System.out.println("mira File Content: " + data);
                        System.out.println("mira File path: " + _file.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shared stream (file) content
                    String fileExtension = FileUtils.getExtension(path_uri.toString());
                    System.out.println("mira File Ext: " + fileExtension);
                    Intent intentShareFile = new Intent(this, GlobalAttachmentsCommentsActivity.class);
                    intentShareFile.putExtra("SHARE_FILE_PATH", path_uri.toString());
                    intentShareFile.putExtra("isFromShare", true);
                    startActivity(intentShareFile);
                }
            }
        } catch (Exception e) {
            System.out.println("mira exception in getting action: " + e);
        }
    }

    /**
     * Updates the drawer arrow animation for the given slide offset.
     */
    public void setDrawerAnimation(final float slideOffset) {
        offset = slideOffset;
        CommonUtilities.getInstance().hideSoftKeyboard(ChannelConnectActivity.this);
        // offset = 1 when drawer is opened: flipped = true
        // offset = 0 when drawer is closed: flipped = false
        if (offset >= 0.995) {
            flipped = true;
            drawerArrowDrawable.setFlip(flipped);
        } else if (offset <= 0.005) {
            flipped = false;
            drawerArrowDrawable.setFlip(flipped);
        }

        // The arrow shape follows the raw offset on every call, whatever the flip state.
        drawerArrowDrawable.setParameter(offset);
    }

    public void checkLoginStatus(boolean Is_Show_Login, boolean Show_Login_For_Scan, boolean isFromSwitchTenant) {
        // A tenant switch always goes home, whatever the login flags are.
        if (isFromSwitchTenant) {
            moveToFragment(getHomeFragment());
        } else if ((Is_Show_Login) && (!Show_Login_For_Scan)) {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            moveToFragment(getLoginFragment());
        } else if ((Is_Show_Login) && (Show_Login_For_Scan)) {
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            moveToFragment(getLoginWithScanFragment());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applied after every configuration change so tabs stay below the action bar after
        // rotation.
        forceActionBarTabsToStayBelow();
    }

    public void forceActionBarTabsToStayBelow() {
        try {
            ActionBar bar = getSupportActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
            // setHasEmbeddedTabs is reached through reflection. If the method is missing or the
            // call fails, the exception is ignored and the tabs keep their default placement.
            Method m = bar.getClass().getDeclaredMethod("setHasEmbeddedTabs", boolean.class);
            m.setAccessible(true);
            m.invoke(bar, false);
        } catch (Exception e) {
        }
    }

    /**
     * A request is made only when the permission is missing and the platform does not ask for a
     * rationale first. Otherwise nothing happens.
     */
    private void loadPermissions(String perm, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {

                ActivityCompat.requestPermissions(this, new String[]{perm}, requestCode);
            }
        }
    }

    private void checkAndRequestPermissions() {
        int permissionCAMERA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int permissionExtrnalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissinUnkownSources = ContextCompat.checkSelfPermission(this, Manifest.permission.INSTALL_PACKAGES);
        int permissinLocationCourse = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissinLocationFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStore = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        int permissionAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        // Every missing permission goes into one request, so the user sees a single batch of
        // dialogs.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (permissinUnkownSources != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INSTALL_PACKAGES);
        }

        if (permissionExtrnalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissinLocationFine != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissinLocationCourse != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (permissionStore != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (permissionAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (permissionContacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        // When everything is already granted, no request is made.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * set up bottombar layout
     */
    private void showBottomOptionsBar() {
        setSelectedHome(true);

        // The home screen is the standard one only for the "technician" group with
        // SHOW_TECH_DASHBOARD. Every other user gets the custom home.
        if ((CommonUtilities.getInstance().getGroupName(getInstance()).equalsIgnoreCase("technician"))
                && (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "SHOW_TECH_DASHBOARD"))) {
            isCustomHome = false;
        } else {
            isCustomHome = true;
        }

        if (CommonUtilities.getInstance().isLogeedin(getInstance())) {
            rightNavbtn.setVisibility(View.VISIBLE);
        } else {
            rightNavbtn.setVisibility(View.GONE);
        }
        rightNavbtn.setTypeface(typeface_images);
        rightNavbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RightNavigationMenuHelper.getInstance().mRightDrawerLayout
                        .openDrawer(RightNavigationMenuHelper.getInstance().rightNavView);
            }
        });
        final GradientDrawable shape = new GradientDrawable();
        shape.setColor(getInstance().getResources().getColor(R.color.indicator_layout_bg));
        shape.setShape(GradientDrawable.RECTANGLE);
        float rad = 8f;
        // Corner radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. This rounds only the two left corners, by 8 pixels.
        shape.setCornerRadii(new float[]{rad, rad, 0, 0, 0, 0, rad, rad});
        rightNavbtn.setBackgroundDrawable(shape);
        indicator_dot1.setTypeface(typeface_images);
        indicator_dot2.setTypeface(typeface_images);
        // This lookup must come before the setIconForBottomBar call below, which would otherwise
        // get a null view.
        bottom_bar_global_Inbox = (Button) bottomBarLayout.findViewById(R.id.btm_bar_extra_icon);
        setIconForBottomBar(bottom_bar_homeIcon);
        setIconForBottomBar(bottom_bar_global_Inbox);

        bottom_bar_homeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                checkHomeFragmentInstance(NavigationHandler.getInstance());
                getInstance().ll_indicator.setVisibility(View.VISIBLE);

            }
        });
        bottom_bar_calendar_icon.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getInstance(), CalendarActivity.class);
                getInstance().startActivity(mIntent);
            }
        });
        if (CommonUtilities.getInstance().isLogeedin(getInstance())) {
            ll_indicator.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            ll_indicator.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);

        }

        bottom_bar_global_Inbox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                launchInboxActivity();
            }
        });
        // The notification and cart badges share one layout, so their child ids are looked up
        // inside their own parent view, never on the activity.
        bottomBar_notification_bell_img = (TextView) notification_view.findViewById(R.id.badge_layout_txt_icon);
        setIconForBottomBar(bottomBar_notification_bell_img);
        bottomBar_notification_bell_img.setText(R.string.notification_bell);

        badge_layout_txt_number = (TextView) notification_view.findViewById(R.id.badge_layout_txt_number);

        bottomBar_notification_badge_progress = (ProgressBar) notification_view
                .findViewById(R.id.badge_layout_progress);

        // With no known count, the badge shows "0".
        if (PushNotificationHandler.getInstance().notificationsCount != null) {
            badge_layout_txt_number.setText(PushNotificationHandler.getInstance().notificationsCount);

        } else {
            badge_layout_txt_number.setText("0");
        }

        notification_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenNotificationActivity();
            }
        });
        bottom_bar_cart_view = findViewById(R.id.btm_bar_cart_icon);


        // The cart button is hidden unless FEATURE_SHOW_CART is on. Its badge views are still
        // bound either way.
        if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_CART")) {
            bottom_bar_cart_view.setVisibility(View.VISIBLE);
        } else {
            bottom_bar_cart_view.setVisibility(View.GONE);
        }


        cartIcon = (TextView) bottom_bar_cart_view.findViewById(R.id.badge_layout_txt_icon);

        cartCount = (TextView) bottom_bar_cart_view.findViewById(R.id.badge_layout_txt_number);

        cartCountProgress = (ProgressBar) bottom_bar_cart_view.findViewById(R.id.badge_layout_progress);
        cartIcon.setText(R.string.cart_icon);
        setIconForBottomBar(cartIcon);


        bottom_bar_cart_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCartActivity();
            }
        });

        CXBranding.getInstance().setActionBarBackArrowColor(this, cartIcon);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottomBar_notification_bell_img);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottom_bar_global_Inbox);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottom_bar_homeIcon);
        CXBranding.getInstance().setActionBarBackArrowColor(this, bottom_bar_calendar_icon);
    }


    public void launchCartActivity() {
        Intent intent = new Intent(this, ShowCartViewActivity.class);
        // 9988 identifies this request when the cart activity returns its result.
        startActivityForResult(intent, 9988);
    }

    private void showCartCount() {
        try {
            AsyncTaskListener atl = new AsyncTaskListener() {

                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskInProgress(int progress) {
                }

                @Override
                public void OnTaskCompleted(final MizeResponse response) {
                    try {
                        // The pick list and badge update only on a SUCCESS status with a non-null
                        // first item.
                        if ((response != null) && (response.getMeta() != null) && (response.getMeta().getStatus() != null)
                                && (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS"))
                                && (response.getItems() != null)) {
                            if (response.getItems().get(0) != null) {

                                UpdatedCartItems updatedCartItems = new UpdatedCartItems(
                                        ChannelConnectActivity.this, response, cartCount);
                                PickListDetails.getInstance().setPickList(updatedCartItems.getUpdatedPickList());
                            }
                        } else if ((response != null) && (response.getMeta() != null)
                                && (response.getMeta().getStatus() != null)
                                && (response.getMeta().getStatus().equalsIgnoreCase("FAILURE"))) {
                            PickListDetails.getInstance().setPickList(null);
                            if (cartCount != null) {
                                cartCount.setText("0");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Bundle bundle = new Bundle();
            // The cart id parameter is always the literal text "undefined".
            bundle.putString("CART_SERVICE_URL", SERVICE_URL_CART + "undefined");

            GetCartListAsyncTaskPost getCartList = new GetCartListAsyncTaskPost(getInstance(), bundle, atl,
                    cartCount, cartCountProgress);
            // Runs on the shared pool rather than the default serial executor, so it does not
            // queue behind other AsyncTasks.
            getCartList.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text colour and selection are skipped when the home button is not yet bound, but
     * branding is still applied.
     */
    public void setSelectedHome(boolean isSelected) {
        if (bottom_bar_homeIcon != null) {
            bottom_bar_homeIcon.setTextColor(getInstance().getResources().getColor(R.color.notification_bell_icon_color));
            bottom_bar_homeIcon.setSelected(isSelected);
        }
        CXBranding.getInstance().setBottomBarColor(getInstance(), bottom_bar_homeIcon);
    }

    private void setIconForBottomBar(TextView bottomBarView) {
        bottomBarView.setTypeface(typeface_images);
        // The single-argument setTextSize takes scaled pixels, so icons follow the user's font
        // scale.
        bottomBarView.setTextSize(20);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {

                    int cameraPermission = grantResults[0];

                }

                break;
            }
        }
    }

    /**
     * Toggles the left navigation drawer; refreshes the home grid when opening it.
     */
    private void navigationDrawerMotion() {
        // Does nothing until the left navigation view is set.
        if (NavigationMenuHelper.getInstance().leftNavView != null) {
            NavigationMenuHelper menuHelper = (NavigationMenuHelper) NavigationMenuHelper.getInstance();
            if (menuHelper.mDrawerLayout.isDrawerOpen(NavigationMenuHelper.getInstance().leftNavView)) {
                menuHelper.mDrawerLayout.closeDrawer(NavigationMenuHelper.getInstance().leftNavView);
            } else {
                menuHelper.mDrawerLayout.openDrawer(NavigationMenuHelper.getInstance().leftNavView);
                // The home grid is refreshed only when opening the drawer, and only if a
                // HomeFragment instance exists.
                if (HomeFragment.getInstance() != null) {
                    HomeFragment.getInstance().updateHomeGrid();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Update checks are unregistered whenever the activity leaves the foreground.
        UpdateManager.unregister();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count is refetched on every resume, but only when FEATURE_CC_UPGRADED is on.
        if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_CC_UPGRADED")) {
            showCartCount();
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
            // Only the last requested orientation takes effect, so the activity ends up locked to
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        ((NavigationMenuHelper) NavigationMenuHelper.getInstance()).mDrawerLayout.closeDrawers();
        checkForCrashes();
        // Each link in the chain is null-checked before the tenant code is compared,
        // case-insensitively, with "kcma".
        if ((CXBranding.getInstance().getCxCloudConfigSource() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) && (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode()
                .equalsIgnoreCase("kcma"))) {
            if (MainActivity.getMainActivityInstance() != null) {
                // MainActivity's flag is left as it was when no branding value is present.
                if ((branding != null) && (branding.getIsSingleQuestion() != null)) {
                    MainActivity.getMainActivityInstance().isSingleQuestion = branding.getIsSingleQuestion();
                }
            }
        }

    }

    /**
     * Navigation failures are only printed; the current fragment stays in place.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            int containerFrame = R.id.content_frame;
            NavigationHandler mNavigationHandler = NavigationHandler.getInstance();
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mNavigationHandler.navigateToFragment(containerFrame, getSupportFragmentManager(), mFragmentTransaction,
                    fragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the single-argument form, but also passes frameLayourId to the navigation handler
     * alongside content_frame.
     */
    public void moveToFragment(Fragment fragment, int frameLayourId) {
        try {
            final int containerFrame = R.id.content_frame;
            final NavigationHandler mNavigationHandler = NavigationHandler.getInstance();
            final FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mNavigationHandler.navigateToFragment(containerFrame, getSupportFragmentManager(), mFragmentTransaction,
                    fragment, frameLayourId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for each module check the feature access
     *
     * @param module_name the module key
     * @return whether the module may be shown
     */
    public boolean checkACL(String module_name) {
        // The specific module rules below run in order and return early. They override the general
        // access result in canShow, which applies only when none of them matches.
        if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
            if (module_name.equalsIgnoreCase("sb_locator")) {
                return true;
            }
            if (module_name.equalsIgnoreCase("sb_knowledge_center")) {
                return true;
            }
            // With this feature, products are always shown to logged-out users; logged-in users
            // fall through to the later checks.
            if ((module_name.equalsIgnoreCase("sb_products")) && (!CommonUtilities.getInstance().isLogeedin
                    (getInstance()))) {
                return true;
            }
        }
        if ((AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_TRIMBLE_SHOW_KC")) && (module_name
                .equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) && (CommonUtilities.getInstance().isLogeedin(getInstance()))) {
            return true;
        }
        // The general rule needs both an access grant and an included feature, keyed by the
        // upper-cased module name.
        boolean canShow = AccessControlManager.getInstance().isAccessAllowed(getInstance(), module_name.toUpperCase(), null,
                null)
                && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), module_name.toUpperCase());
        // The null check comes first so a missing tenant id is not unboxed for the comparison.
        // This tenant rule runs before the KCMA-client denial below, so it takes precedence.
        if ((module_name.equalsIgnoreCase("sb_product_information")) && (CommonUtilities.getInstance().getTenantId
                (ChannelConnectActivity.this) != null)) {
            if (CommonUtilities.getInstance().getTenantId
                    (ChannelConnectActivity.this) == 17779) {
                return true;
            }
        }
        // For the technician group, the calendar is shown to logged-in users unless the client is
        // KCMA or Trimble; in those cases the general rule decides.
        if (module_name.equalsIgnoreCase("calendar") && CommonUtilities.getInstance().getGroupName(ChannelConnectActivity
                .this).equalsIgnoreCase("technician")) {
            if ((!AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT")) && (!AccessControlManager
                    .getInstance().isFeatureIncluded(getInstance(), "FEATURE_TRIMBLE_CLIENT"))) {
                if (CommonUtilities.getInstance().isLogeedin(getInstance())) {
                    return true;
                }
            }
        }

        if ((module_name.equalsIgnoreCase("location_tracking")) && (CommonUtilities.getInstance().isLogeedin(getInstance())) &&
                (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_LOCATION_TRACKING"))) {
            return true;
        }
        if ((module_name.equalsIgnoreCase("sb_live_support")) && (CommonUtilities.getInstance().isLogeedin(getInstance())) &&
                (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_LIVE_SUPPORT"))) {
            return true;
        }
        // For logged-in users this always decides the result, hidden only for KCMA clients, and
        // the general rule is skipped.
        if ((module_name.equalsIgnoreCase("sb_attachments_comments")) && (CommonUtilities.getInstance().isLogeedin
                (getInstance()))) {
            return !AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT");
        }
        // KCMA clients who are logged in never see these modules, whatever canShow says.
        if ((module_name.equalsIgnoreCase("sb_product_information")) && (CommonUtilities.getInstance().isLogeedin
                (getInstance())) && (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT"))) {
            return false;
        }
        if ((module_name.equalsIgnoreCase("sb_customer360")) && (CommonUtilities.getInstance().isLogeedin
                (getInstance())) && (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_KCMA_CLIENT"))) {
            return false;
        }
        return canShow;
    }
}
