/*
 * Hosts the screen that shows schematics search or display results. onCreate publishes the
 * instance in a static field and applies the branded theme before inflating the layout. It then
 * registers the result container with SchematicsSpecs, styles a custom action bar, and, when the
 * launching intent carries extras, places one of two fragments into that container with those
 * extras. onResume registers the container again and may lock the screen to portrait. onDestroy
 * clears the shared search keyword and releases the static reference.
 */
package com.selvimex.schematics.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.schematics.R;
import com.selvimex.schematics.common.SchematicsDataHandler;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.schematics.fragments.SchematicsDisplayFragment;
import com.selvimex.schematics.fragments.SchematicsSearchFragment;

public class SchematicsGlobalResultDisplayActivity extends AppCompatActivity
{
    /**
     * The launching intent's extras, changed in onCreate and then handed to the fragment that is
     * shown.
     */
    Bundle extras;
    public Typeface typeFace;

    /**
     * Set in every onCreate and cleared when that instance is destroyed, so getInstance() returns
     * the most recently created instance that has not been destroyed.
     */
    public static SchematicsGlobalResultDisplayActivity schematicsGlobalResultDisplayActivity;

    /**
     * Returns null before any instance has run onCreate, and after the last one has been
     * destroyed.
     */
    public static SchematicsGlobalResultDisplayActivity getInstance()
    {
        return schematicsGlobalResultDisplayActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        schematicsGlobalResultDisplayActivity = this;
        // The theme is applied before setContentView so the layout and action bar are inflated
        // with it.
        setAppTheme();

        setContentView(R.layout.activity_schematics_global_result_display);

        // The font is read through the activity held by SchematicsSpecs rather than this one, so
        // SchematicsSpecs must already hold an activity instance.
        typeFace=Typeface.createFromAsset(SchematicsSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        // Registers R.id.display_result of this activity as the container that the shared
        // SchematicsSpecs points to.
        SchematicsSpecs.getInstance().setContainer_ID(this, R.id.display_result);

        // Relies on the theme applied above providing an action bar, since the result is used
        // without a null check.
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(R.layout.schematics_actionbar_in_keywords);
        Button back_arrow = (Button) mActionBar.getCustomView().findViewById(R.id.back_arrow);
        back_arrow.setTypeface(typeFace);

        TextView txt_actionbar_title = (TextView)mActionBar.getCustomView().findViewById(R.id.txt_actionbar_title);
        TextView btnSkip = (TextView) mActionBar.getCustomView().findViewById(R.id.btnResultSkip);
        Button button_scan = (Button)mActionBar.getCustomView().findViewById(R.id.button_scan);
        Button button_favourite= (Button)mActionBar.getCustomView().findViewById(R.id.button_favourite);
        Button button_clear_txt= (Button)mActionBar.getCustomView().findViewById(R.id.button_clear_txt);

        // Each action bar control gets the branded colour in turn; the title and the bar
        // background use their own setters.
        CXBranding.getInstance().setActionBarBackArrowColor(this,back_arrow);
        CXBranding.getInstance().setActionBarBackArrowColor(this,button_favourite);
        CXBranding.getInstance().setActionBarBackArrowColor(this,btnSkip);
        CXBranding.getInstance().setActionBarBackArrowColor(this,button_scan);
        CXBranding.getInstance().setActionBarTitleColor(this,txt_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this,button_clear_txt);
        CXBranding.getInstance().setActionBarColor(this,mActionBar.getCustomView());

        extras = getIntent().getExtras();
        // Without extras no fragment is added, so the container stays empty.
        if  (  extras != null ) {
            // go_to_results is forced to 0 in the same bundle that is passed to the fragment
            // below.
            extras.putInt("go_to_results", 0);

            NavigationHandler navigationHandler = NavigationHandler.getInstance();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // getBoolean returns false when the key is absent, so the search fragment is the
            // default.
            if(extras.getBoolean("is_it_from_service_info"))
            {
                navigationHandler.navigateToFragment(R.id.display_result, getSupportFragmentManager(), ft, new SchematicsDisplayFragment(), extras);
            }
            else
            {
                navigationHandler.navigateToFragment(R.id.display_result, getSupportFragmentManager(), ft, new SchematicsSearchFragment(), extras);
            }
        }

    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (AccessControlManager.getInstance().isFeatureIncluded(SchematicsSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Registers the container again on every resume, so the shared registration points back to
        // this activity whenever it returns to the foreground.
        SchematicsSpecs.getInstance().setContainer_ID(this, R.id.display_result);
    }

    @Override
    public void onBackPressed()
    {
        // With one entry or none on the back stack the activity finishes; super.onBackPressed
        // still runs afterwards in both cases.
        if (getSupportFragmentManager().getBackStackEntryCount() <=1)
            finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared search keyword to an empty string when this screen goes away.
        SchematicsDataHandler.getInstance().setSearchKeyWord("");
        // The reference is cleared only if it still points here, so a newer instance created
        // before this one is destroyed keeps its registration.
        if (schematicsGlobalResultDisplayActivity == this)
            schematicsGlobalResultDisplayActivity = null;
    }
}
