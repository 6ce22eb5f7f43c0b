package com.selvimex.myproducts.common;

import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Entry of the "my products" smart block: keeps the host activity, the container its screens go
 * in and the navigation drawer. The app holds no my-products screens of its own, so nothing is
 * shown here.
 */
public class MyProductsSpecs {
    private static final MyProductsSpecs instance = new MyProductsSpecs();

    private AppCompatActivity activityInstance;
    private int containerId;
    private DrawerLayout drawerLayout;
    private ExpandableListView navigationList;

    private MyProductsSpecs() {
    }

    public static MyProductsSpecs getInstance() {
        return instance;
    }

    public void initMyProductsSpecs(AppCompatActivity activity, int containerId, DrawerLayout drawerLayout, ExpandableListView navigationList) {
        this.activityInstance = activity;
        this.containerId = containerId;
        this.drawerLayout = drawerLayout;
        this.navigationList = navigationList;
    }
}
