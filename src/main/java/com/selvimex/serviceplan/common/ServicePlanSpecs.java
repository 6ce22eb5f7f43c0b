package com.selvimex.serviceplan.common;

import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Entry of the service plan smart block: keeps the host activity, the container the block's
 * screens go in, the navigation drawer and the entity type asked for ("INBOX", a product model,
 * ...). The app holds no service plan screens of its own, so nothing is shown here.
 */
public class ServicePlanSpecs {
    private static final ServicePlanSpecs instance = new ServicePlanSpecs();

    private AppCompatActivity activityInstance;
    private int containerId;
    private DrawerLayout drawerLayout;
    private ExpandableListView navigationList;
    private String entityType;

    private ServicePlanSpecs() {
    }

    public static ServicePlanSpecs getServicePlanSpecsInstance() {
        return instance;
    }

    public void initServicePlanSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout, ExpandableListView navigationList) {
        initServicePlanSpecs(null, activity, containerId, drawerLayout, navigationList);
    }

    public void initServicePlanSpecs(String entityType, AppCompatActivity activity, int containerId, DrawerLayout drawerLayout, ExpandableListView navigationList) {
        this.entityType = entityType;
        this.activityInstance = activity;
        this.containerId = containerId;
        this.drawerLayout = drawerLayout;
        this.navigationList = navigationList;
    }
}
