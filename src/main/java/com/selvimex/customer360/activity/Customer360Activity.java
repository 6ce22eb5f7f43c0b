/*
 * Hosts the customer 360 search screen. onCreate runs in a fixed order: register the static
 * instance, apply the branding theme, load the icon font, collect label codes, request their
 * localized values, and build the custom action bar. It then loads
 * "customer360_services.properties" and shows Customer360SearchFragment. Other code reaches the
 * activity through getInstance and the public static action bar views. onDestroy clears these only
 * while they still belong to this activity.
 */
package com.selvimex.customer360.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;
import com.selvimex.customer360.fragment.Customer360SearchFragment;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class Customer360Activity extends AppCompatActivity {
    /**
     * These are static, so they point at the views of the most recently built action bar until
     * onDestroy nulls them.
     */
    public static TextView text_actionbar_title, text_back_arrow_img;
    private static Customer360Activity activityInstance;
    /**
     * Null until onCreate loads the properties file, just before the search fragment is shown.
     */
    public Properties custInfoProperties;
    public Typeface typeFace = null;
    /**
     * getLabelCodes replaces this list with a new one, so the initializer's list is discarded.
     */
    List<String> labelCodes = new ArrayList<>();
    private BusinessEntity businessEntityObj = null;

    /**
     * Returns null before the first onCreate and after the registered activity is destroyed.
     */
    public static Customer360Activity getInstance() {
        return activityInstance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so getInstance() is non-null in getLabelCodes and
        // createActionBar below. Each onCreate replaces it, and onDestroy clears it.
        Customer360Activity.activityInstance = this;
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.activity_customer360);
        // Loaded before createActionBar, which applies this font to the back arrow text.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        // Called for its side effect of filling labelCodes. The returned list is ignored.
        getLabelCodes(activityInstance);
        /**
         * Fetching the labels
         */
        LocalizationHelper.getInstance().getApplicationLabels(activityInstance, "labels", labelCodes);
        // Runs after the label request, so the title lookup below can find a display value for the
        // customer 360 label.
        createActionBar();

        custInfoProperties = CommonUtilities.getInstance().getServiceProperties(Customer360Activity.activityInstance, "customer360_services.properties");
        // The search fragment goes into content_frame_customer360 through NavigationHandler.
        moveToFragment(new Customer360SearchFragment());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The feature is checked on every resume and can only force portrait. The orientation is
        // never reset when the feature is absent.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static field. Clearing only when it is
        // still this one keeps the live activity's references intact.
        if (activityInstance == this) {
            activityInstance = null;
            text_actionbar_title = null;
            text_back_arrow_img = null;
        }
    }

    /**
     * Hides the standard home, title and up elements and installs a custom view instead. If no
     * localized value exists, the title keeps the layout's default text. Tapping the back arrow
     * finishes the activity. Branding colors are applied last, once the custom views exist.
     */
    protected ActionBar createActionBar() {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        View view = LayoutInflater.from(this).inflate(R.layout.customer360_custom_actionbar, null);
        text_actionbar_title = (TextView) view.findViewById(R.id.actionbar_title);
        text_actionbar_title.setTypeface(null, Typeface.BOLD);
        // Goes through getInstance(), which works only because onCreate set activityInstance
        // first.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(Customer360Activity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CUSTOMER_360)) != null) {
            text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(Customer360Activity.getInstance().getResources().getString(R.string.LOCALE_LABEL_CUSTOMER_360)));

        }
        text_back_arrow_img = (TextView) view.findViewById(R.id.back_arrow_icon);
        text_back_arrow_img.setTypeface(typeFace);

        actionBar.setCustomView(view);
        actionBar.setDisplayShowCustomEnabled(true);

        text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CXBranding.getInstance().setActionBarColor(Customer360Activity.this, view);
        CXBranding.getInstance().setActionBarTitleColor(Customer360Activity.this, text_actionbar_title);
        CXBranding.getInstance().setActionBarTitleColor(Customer360Activity.this, text_back_arrow_img);
        return actionBar;
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
    }

    /**
     * Any failure in the transaction is printed and swallowed, leaving the current content in
     * place.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            navigationHandler.navigateToFragment(R.id.content_frame_customer360, fm, fragmentTransaction, fragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finishes the activity when the search fragment is visible.
     */
    @Override
    public void onBackPressed() {

        android.app.FragmentManager fm = getFragmentManager();
        {
            // The tag is the search fragment's fully qualified class name. If that fragment is
            // found and visible, the activity closes; otherwise default back handling runs.
            if (fm.findFragmentByTag("com.selvimex.customer360.fragment.Customer360SearchFragment") != null &&
                    fm.findFragmentByTag("com.selvimex.customer360.fragment.Customer360SearchFragment").isVisible()) {
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Rebuilds the list from string resources on every call, so repeated calls never collect
     * duplicate codes. The same list is stored in labelCodes and returned.
     */
    protected List<String> getLabelCodes(AppCompatActivity activity) {

        labelCodes = new ArrayList<>();
        /**
         * Fetching the labels
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CUSTOMER_360));

        /**
         * Search Labels of Customer 360
         */
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CUST_REF));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_CUST_NAME));
        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_SEARCH));

        /**
         * Common labels used across the screen.
         */

        labelCodes.add(activity.getResources().getString(R.string.LOCALE_LABEL_HINT_CHOOSE));

        return labelCodes;
    }


}
