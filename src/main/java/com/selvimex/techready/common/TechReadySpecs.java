/*
 * Keeps one shared, eagerly created instance that stores the host activity, the fragment container
 * id, a font and service properties for the tech-ready screens. intTechReadySpecs must run first:
 * it fills these fields, resets the action bar to standard navigation and opens the home fragment
 * through moveToFragment. moveToFragment then swaps any fragment into the stored container via
 * NavigationHandler, so it depends on that setup. getLabelCodes resolves a fixed list of localized
 * label strings from the activity's resources.
 */
package com.selvimex.techready.common;

import android.graphics.Typeface;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.techready.R;
import com.selvimex.techready.fragment.TechReadyHomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TechReadySpecs {

    public int container_ID = 0;
    public AppCompatActivity activityInstance = null;
    public AppCompatActivity mainActivityInstance = null;
    public int mainContainer_ID= 0;
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these public fields.
     */
    private static TechReadySpecs instance = new TechReadySpecs();
    public Typeface typeFace;
    public Properties techready_services;


    public static TechReadySpecs getInstance() {
        return instance;
    }



    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }

    public int getContainerID() {
        return this.container_ID;
    }


    /**
     * Sets up all state before any navigation; the home fragment is opened only after every field
     * here has been assigned.
     */
    public void intTechReadySpecs(AppCompatActivity activityInstance,
                                  int container_id, DrawerLayout drawerLayout,
                                  ExpandableListView expListView) {  
        container_ID = container_id;
        mainContainer_ID= container_ID;
        this.activityInstance = activityInstance;
        this.mainActivityInstance = activityInstance;
        typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");

        // Reads the activity back through the singleton, so it relies on activityInstance having
        // been assigned above.
        techready_services =  CommonUtilities.getInstance().getServiceProperties(getInstance().getActivityInstance(), "tech_ready_services.properties");
       
        // Clears any tabs left on the action bar and switches it to standard navigation before the
        // home screen appears.
        activityInstance.getSupportActionBar().removeAllTabs();
        activityInstance.getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        TechReadyHomeFragment techReadyHomeFragment = new TechReadyHomeFragment();
        moveToFragment(techReadyHomeFragment);
      

    }



    /**
     * Passes true as the last argument to navigateToFragment. Any exception is caught and only
     * printed, including the one from a null activity when setup has not run, so a failed call
     * does nothing visible.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();
            FragmentTransaction fragmentTransaction = getActivityInstance().getSupportFragmentManager().beginTransaction();
            navigationHandler.navigateToFragment(getContainerID(), getActivityInstance().getSupportFragmentManager(), fragmentTransaction, fragment, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the resolved texts, not the resource ids, in the order of the add calls below:
     * thirteen entries, with the get-details label in two positions.
     */
    protected List<String> getLabelCodes(AppCompatActivity activity){
        List<String> keys = new ArrayList<>();

        keys.add(activity.getResources().getString(R.string.locale_label_tech_ready_desc1));
        keys.add(activity.getResources().getString(R.string.locale_label_tech_ready_desc2));
        keys.add(activity.getResources().getString(R.string.locale_label_understand));
        keys.add(activity.getResources().getString(R.string.locale_label_search));
        keys.add(activity.getResources().getString(R.string.locale_label_defect));
        keys.add(activity.getResources().getString(R.string.locale_label_estimated_time));
        keys.add(activity.getResources().getString(R.string.locale_label_part_list));
        keys.add(activity.getResources().getString(R.string.locale_label_part_number));
        keys.add(activity.getResources().getString(R.string.locale_label_failure_likely_hood));
        keys.add(activity.getResources().getString(R.string.locale_label_get_details));
        keys.add(activity.getResources().getString(R.string.locale_label_get_details));

        keys.add(activity.getResources().getString(R.string.locale_label_hours));
        keys.add(activity.getResources().getString(R.string.locale_label_repair_time_certainty));

        return keys;
    }
}
