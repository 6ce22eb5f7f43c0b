/*
 * Hosts the locator result screens. onCreate reads search details from intent extras, builds a
 * branded custom action bar, stores a repacked argument bundle in LocatorSpecs, and opens one of
 * three fragments chosen by srcFragment. LocatorSpecs' container ID points at this activity's
 * layout on create and resume, and is handed back to the sub-activity's container on destroy, so
 * shared navigation targets whichever screen is current.
 */
package com.selvimex.locator.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.locator.R;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.locator.fragment.LocationDetailsFragment;
import com.selvimex.locator.fragment.LocationsMapViewFragment;
import com.selvimex.locator.fragment.LocatorHelpFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

public class LocationsResultActivity extends AppCompatActivity {
    /**
     * These defaults apply only when the intent has no extras; otherwise each field is overwritten
     * from its matching key.
     */
    public String srcFragment = "";
    public String actionBarTitle = "Locator";
    public String resultLocation = "";
    public String searchedLocation = "";
    public String selectedCategory ="";
    public String  selected_res_location = "";
    public double enteredLattitude = 0.0;
    public double enteredLongtitude = 0.0;
    Bundle extras;

    /**
     * Set in onCreate, so getActivityInstance returns the most recently created instance, not
     * necessarily the caller.
     */
    public static LocationsResultActivity activityInstance;

    public LocationsResultActivity getActivityInstance(){
        return activityInstance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            activityInstance = this;

        // The theme is applied before setContentView so that the inflated layout picks it up.
        setAppTheme();
        setContentView(R.layout.locations_result_activity);
        // Makes fragments navigated through LocatorSpecs land in display_location_result.
        LocatorSpecs.getInstance().setContainerID(this,R.id.display_location_result);
        extras = getIntent().getExtras();
        if (extras != null) {
            srcFragment = extras.getString("srcFragment");
            actionBarTitle = extras.getString("typeOfLocator");
            resultLocation = extras.getString("resultLocations");
            searchedLocation = extras.getString("searched_location");
            // Coordinates arrive as text and are parsed, e.g. "12.5" becomes 12.5, so both keys
            // must hold numeric text or parsing throws here.
            enteredLattitude = Double.parseDouble(extras.getString("searched_lattitude"));
            enteredLongtitude = Double.parseDouble(extras.getString("searched_longitude"));
            selectedCategory =extras.getString("selectedCategory","");
            selected_res_location = extras.getString("selected_res_location","");

        }
        // Uses the action bar of LocatorSpecs' stored activity, not this activity's own; the
        // custom layout is set before its views are looked up.
        ActionBar actionBar = LocatorSpecs.getInstance().getActivityInstance().getSupportActionBar();
        actionBar.setCustomView(R.layout.location_result_action_bar);
        TextView backArrow = (TextView) actionBar.getCustomView().findViewById(R.id.btn_res_locator_back_arrow);
        backArrow.setTypeface(LocatorSpecs.getInstance().typeFace);
        backArrow.bringToFront();
        TextView titleView =(TextView) actionBar.getCustomView().findViewById(R.id.txt_res_locator_header);
        titleView.setText(actionBarTitle);
        // Showing only the custom view replaces the default title and home display.
        actionBar.setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);


        CXBranding.getInstance().setActionBarBackArrowColor(LocationsResultActivity.this, backArrow);
        CXBranding.getInstance().setActionBarTitleColor(LocationsResultActivity.this, titleView);
        CXBranding.getInstance().setActionBarColor(LocationsResultActivity.this, actionBar.getCustomView());

        // Repacks the same keys so target fragments read one format; doubles go back as text, e.g.
        // 12.5 becomes "12.5", and a missing category becomes "".
        Bundle bundle = new Bundle();
        bundle.putString("srcFragment",srcFragment);
        bundle.putString("typeOfLocator",actionBarTitle);
        bundle.putString("resultLocations",resultLocation);
        bundle.putString("searched_location",searchedLocation);
        bundle.putString("searched_lattitude",""+enteredLattitude);
        bundle.putString("searched_longitude",""+enteredLongtitude);
        bundle.putString("selectedCategory",selectedCategory);
        bundle.putString("selected_res_location",selected_res_location);
        LocatorSpecs.getInstance().setLocationResultArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Matching ignores case: "LocatorHelpFragment" opens help, "OverViewFragment" opens
        // details, and any other value, including empty, opens the map view.
        if(!srcFragment.equals("") && srcFragment.equalsIgnoreCase("LocatorHelpFragment")){
            LocatorHelpFragment subCategoryFragment = new LocatorHelpFragment();
            NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                    getSupportFragmentManager(),
                    fragmentTransaction,
                    subCategoryFragment,
                    bundle);
        }else if(!srcFragment.equals("") && srcFragment.equalsIgnoreCase("OverViewFragment")){
            LocationDetailsFragment overViewFragment = new LocationDetailsFragment();
            NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                    getSupportFragmentManager(),
                    fragmentTransaction,
                    overViewFragment,
                    bundle);
        }
        else {
            LocationsMapViewFragment locationFragmentHandler = new LocationsMapViewFragment();
            NavigationHandler.getInstance().navigateToFragment(LocatorSpecs.getInstance().getContainerID(),
                    getSupportFragmentManager(),
                    fragmentTransaction,
                    locationFragmentHandler,
                    bundle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so portrait is forced each time the feature is included.
        if(AccessControlManager.getInstance().isFeatureIncluded(LocatorSpecs.getInstance().getActivityInstance(), "FEATURE_FORCE_ENABLE_PORTRAIT"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Points the shared container back at this activity on resume, replacing whatever
            // another screen set.
            LocatorSpecs.getInstance().setContainerID(this,R.id.display_location_result);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returns the shared container to the sub-activity and its own container once this screen
        // is gone.
        LocatorSpecs.getInstance().setContainerID(LocatorSpecs.getInstance().getSubActivityInstance(),LocatorSpecs.getInstance().getSubContainer());
    }

    private void setAppTheme(){
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

}
