package com.selvimex.locator.common;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.brandingapi.BrandingFactory;
import com.selvimex.brandingapi.MZBrandingManager;
import com.selvimex.locator.fragment.OverViewFragment;

/**
 * Shared state of the locator screens: the activity and container fragments go into (the main
 * pair from initLocatorSpecs, the current pair that a results screen moves to itself, and the sub
 * pair it hands back to when it closes), the icon font, the branding, and the arguments of the
 * last location search.
 */
public class LocatorSpecs {

    private static final LocatorSpecs instance = new LocatorSpecs();

    public AppCompatActivity activityInstance = null;
    public int container_ID = 0;
    public AppCompatActivity mainActivityInstance = null;
    public int mainContainer_ID = 0;
    public AppCompatActivity subActivityInstance = null;
    public int subContainer_ID = 0;
    public Typeface typeFace;
    public MZBrandingManager brandManager = BrandingFactory.getBrandingManager();
    private Bundle locationResultArguments = new Bundle();

    public static LocatorSpecs getInstance() {
        return instance;
    }

    /**
     * Records the hosting activity and container (as main, current and sub pair), loads the icon
     * font and opens the locator's first screen (OverViewFragment: a place and the kind of location
     * to search near it; the help list of service centers is opened from there).
     */
    public void initLocatorSpecs(AppCompatActivity activityInstance, int container_id, DrawerLayout drawerLayout,
                                 ExpandableListView expListView) {
        this.activityInstance = activityInstance;
        this.container_ID = container_id;
        this.mainActivityInstance = activityInstance;
        this.mainContainer_ID = container_id;
        this.subActivityInstance = activityInstance;
        this.subContainer_ID = container_id;
        try {
            typeFace = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
        } catch (Exception e) {
            typeFace = Typeface.DEFAULT;
        }
        moveToFragment(new OverViewFragment());
    }

    public void moveToFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getActivityInstance().getSupportFragmentManager().beginTransaction();
            NavigationHandler.getInstance().navigateToFragment(getContainerID(), getActivityInstance().getSupportFragmentManager(),
                    fragmentTransaction, fragment, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }

    public int getContainerID() {
        return container_ID;
    }

    /**
     * Changes only the current activity and container; the main and sub pairs stay.
     */
    public void setContainerID(AppCompatActivity activity, int container_ID) {
        this.activityInstance = activity;
        this.container_ID = container_ID;
    }

    public void setSubContainerID(AppCompatActivity activity, int container_ID) {
        this.subActivityInstance = activity;
        this.subContainer_ID = container_ID;
    }

    public AppCompatActivity getSubActivityInstance() {
        return subActivityInstance;
    }

    public int getSubContainer() {
        return subContainer_ID;
    }

    public Typeface getLocatorTypeFace() {
        return typeFace;
    }

    public Bundle getLocationResultArguments() {
        return locationResultArguments;
    }

    public void setLocationResultArguments(Bundle locationResultArguments) {
        this.locationResultArguments = locationResultArguments;
    }
}
