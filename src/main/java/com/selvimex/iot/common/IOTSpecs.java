package com.selvimex.iot.common;

import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The IoT device activation smart block: where its screens go (activity and container) and the
 * moves between the activation steps. The activation screens are found by class name, so the
 * block opens whichever step screens the build holds.
 */
public class IOTSpecs {

	static final String ACTIVATION_START = "com.selvimex.iot.fragment.SNM940ActivationFragment_6";

	private static final IOTSpecs instance = new IOTSpecs();

	public AppCompatActivity activityInstance;
	public int container_ID;
	public DrawerLayout drawerLayout;
	public ExpandableListView leftMenuList;

	private IOTSpecs() {
	}

	public static IOTSpecs getInstance() {
		return instance;
	}

	/** Keeps where the block's screens go and opens the activation screen. */
	public void initIOTSpecs(AppCompatActivity activityInstance, int container_ID, DrawerLayout drawerLayout,
							 ExpandableListView leftMenuList) {
		this.activityInstance = activityInstance;
		this.container_ID = container_ID;
		this.drawerLayout = drawerLayout;
		this.leftMenuList = leftMenuList;
		ActivationState.activity = activityInstance;
		ActivationState.ctx = activityInstance.getApplicationContext();
		try {
			Fragment start = Fragment.instantiate(activityInstance, ACTIVATION_START);
			activityInstance.getSupportFragmentManager().beginTransaction()
					.replace(container_ID, start, ACTIVATION_START).addToBackStack(ACTIVATION_START).commit();
		} catch (Exception e) {
			// the activation screens are not in this build
			e.printStackTrace();
		}
	}

	/** Back to the first activation step (the block's start screen). */
	public void navigateToSNM1() {
		if (activityInstance != null) {
			activityInstance.getSupportFragmentManager().popBackStack(ACTIVATION_START, 0);
		}
	}

	/** Back to the step before the current one. */
	public void navigateToSNM5(Object result) {
		if (activityInstance != null) {
			FragmentManager fm = activityInstance.getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 1) {
				fm.popBackStack();
			}
		}
	}
}
