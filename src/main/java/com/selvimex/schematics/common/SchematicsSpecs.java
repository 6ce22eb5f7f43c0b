package com.selvimex.schematics.common;

import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.schematics.db.SchematicsDataBaseHelper;
import com.selvimex.schematics.fragments.SchematicsGetStartedFragment;

import java.util.Properties;

/**
 * Process-wide singleton holding the activity and container the schematics screens go in, the
 * service properties they read, the record picked last (access URL and master id) and the
 * schematics database helper.
 */
public class SchematicsSpecs {

    private static SchematicsSpecs instance = new SchematicsSpecs();

    public int container_ID = 0;
    public AppCompatActivity activityInstance = null;
    public int mainContainer_ID = 0;
    public AppCompatActivity mainActivityInstance = null;
    public Properties parts_catalog_properties;
    public String schematicAccessURL;
    public String masterId;
    private SchematicsDataBaseHelper schematicsDataBaseHelper;

    private SchematicsSpecs() {
    }

    public static SchematicsSpecs getInstance() {
        return instance;
    }

    /**
     * Entry of the schematics smart block: records the activity and container, then opens the
     * get-started screen.
     */
    public void initSchematicsSpecs(AppCompatActivity activityInstance, int containerID, DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList) {
        this.mainContainer_ID = containerID;
        this.mainActivityInstance = activityInstance;
        initCommonFeatures(activityInstance, containerID);
        ActionBar actionBar = activityInstance.getSupportActionBar();
        if (actionBar != null) {
            actionBar.removeAllTabs();
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        moveToFragment(new SchematicsGetStartedFragment());
    }

    /**
     * What every way into schematics needs (home, knowledge center, service information): the
     * activity and container, the service properties and the database helper.
     */
    public void initCommonFeatures(AppCompatActivity activityInstance, int containerID) {
        this.container_ID = containerID;
        this.activityInstance = activityInstance;
        parts_catalog_properties = CommonUtilities.getInstance().getServiceProperties(activityInstance, "parts_catalog.properties");
        schematicsDataBaseHelper = new SchematicsDataBaseHelper(activityInstance);
    }

    /**
     * The results activity shows the screens in its own container from here on.
     */
    public void setContainer_ID(AppCompatActivity activityInstance, int containerID) {
        this.activityInstance = activityInstance;
        this.container_ID = containerID;
    }

    public AppCompatActivity getActivityInstance() {
        return activityInstance;
    }

    public int getContainerID() {
        return container_ID;
    }

    public SchematicsDataBaseHelper getSchematicsDataBaseHelper() {
        if (schematicsDataBaseHelper == null && activityInstance != null) {
            schematicsDataBaseHelper = new SchematicsDataBaseHelper(activityInstance);
        }
        return schematicsDataBaseHelper;
    }

    /**
     * The value of one service property (a service URL, an entity name); null when the
     * properties are not loaded or hold no such key.
     */
    public String getServiceProperties(AppCompatActivity activity, String propertyName) {
        if (parts_catalog_properties == null) {
            parts_catalog_properties = CommonUtilities.getInstance().getServiceProperties(activity, "parts_catalog.properties");
        }
        return parts_catalog_properties != null ? parts_catalog_properties.getProperty(propertyName) : null;
    }

    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler.getInstance().navigateToFragment(getContainerID(),
                    getActivityInstance().getSupportFragmentManager(),
                    getActivityInstance().getSupportFragmentManager().beginTransaction(), fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
