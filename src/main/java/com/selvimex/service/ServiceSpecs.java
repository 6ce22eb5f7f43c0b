/*
 * Keeps one shared record of the activity and container a service module draws into, and passes
 * initialisation on to ServiceOrderSpecs or ServiceQuoteSpecs by module name. The two drawer-based
 * entry points match display names such as "Service Order" and also reset the action bar. The
 * new-record entry point matches keys such as "SB_SERVICE_ORDER" and touches neither the action
 * bar nor the drawer list. Each entry point sets container_ID and mainContainer_ID to the same
 * value, and activityInstance and mainActivityInstance to the same activity. Other code reads them
 * back through the getters.
 */
package com.selvimex.service;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;
import com.selvimex.service.servicequote.common.ServiceQuoteSpecs;

public class ServiceSpecs {

	/**
	 * Created eagerly, so every caller shares this one instance and its public fields.
	 */
	private static ServiceSpecs instance = new ServiceSpecs();
	public int container_ID = 0;
	public AppCompatActivity activityInstance = null;
	public int mainContainer_ID = 0;
	public AppCompatActivity mainActivityInstance = null;
	public String moduleName = null;
	ActionBar actionBar = null;
	public ExpandableListView mLeftDrawerList;
	
	private ServiceSpecs() {
		
	}
	
	public static ServiceSpecs getInstance() {
		return instance;
	}
	
	/**
	 * moduleName must be non-null and is matched case-insensitively. A name matching neither
	 * module only resets the action bar.
	 */
	public void initServiceSpecs(AppCompatActivity activityInstance, int container_DI, DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList, String moduleName) {
		container_ID = container_DI;
		mainContainer_ID = container_DI;
		this.activityInstance = activityInstance;
		mainActivityInstance = activityInstance;
		this.moduleName = moduleName;
		this.mLeftDrawerList = mLeftDrawerList;
	    // The activity must supply a support action bar. Tabs are cleared and standard navigation
	    // restored before the module sets itself up.
	    actionBar = activityInstance.getSupportActionBar();
	    actionBar.removeAllTabs();
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    
	    if (moduleName.equalsIgnoreCase("Service Order")) {
			  ServiceOrderSpecs.getInstance().initServiceOrderSpecs(this.activityInstance, container_DI, mDrawerLayout, mLeftDrawerList);
		}
	    
	    if(moduleName.equalsIgnoreCase("Service Quote")){
	    	ServiceQuoteSpecs.getInstance().initServiceQuoteSpecs(this.activityInstance, container_DI, mDrawerLayout, mLeftDrawerList);
	    }
	}
	
	public void initServiceSpecs(AppCompatActivity activityInstance, int container_DI, DrawerLayout mDrawerLayout, ExpandableListView mLeftDrawerList, String moduleName, Bundle bundle) {
		container_ID = container_DI;
		mainContainer_ID = container_DI;
		this.activityInstance = activityInstance;
		mainActivityInstance = activityInstance;
		this.moduleName = moduleName;
		this.mLeftDrawerList = mLeftDrawerList;
	    actionBar = activityInstance.getSupportActionBar();
	    actionBar.removeAllTabs();
	    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	    
	    // Unlike the overload above, this uses else-if, so at most one module is initialised, and
	    // it forwards the bundle.
	    if(moduleName.equalsIgnoreCase("Service Quote")){
	    	ServiceQuoteSpecs.getInstance().initServiceQuoteSpecs(this.activityInstance, container_DI, mDrawerLayout, mLeftDrawerList, bundle);
	    } else if(moduleName.equalsIgnoreCase("Service Order")) {
	    	ServiceOrderSpecs.getInstance().initServiceOrderSpecs(this.activityInstance, container_DI, mDrawerLayout, mLeftDrawerList, bundle);
	    }
	}
	
	/**
	 * Leaves actionBar and mLeftDrawerList as any earlier init left them. An unknown key only
	 * updates the stored activity, container and name.
	 */
	public void initNewServiceSpecs(AppCompatActivity activityInstance, int container_DI, String moduleName, Bundle bundle) {
		container_ID = container_DI;
		mainContainer_ID = container_DI;
		this.activityInstance = activityInstance;
		mainActivityInstance = activityInstance;
		this.moduleName = moduleName;
	    
	    if (this.moduleName.equalsIgnoreCase("SB_SERVICE_QUOTE")) {
	    	ServiceQuoteSpecs.getInstance().initNewServiceQuoteSpecs(this.activityInstance, container_DI, bundle);
		} else if (this.moduleName.equalsIgnoreCase("SB_SERVICE_ORDER")) {
			ServiceOrderSpecs.getInstance().initNewServiceOrderSpecs(this.activityInstance, container_DI, bundle);
		}
	}

	public AppCompatActivity getActivityInstance() {
		return activityInstance;
	}

	public int getContainerID() {
		return container_ID;
	}
}
