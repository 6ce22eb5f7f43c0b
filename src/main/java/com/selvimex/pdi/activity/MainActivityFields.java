package com.selvimex.pdi.activity;

import android.view.Menu;

/**
 * State of the inspection screens shared by MainActivity and the activities hosting forms: the
 * options menu and which of its actions are shown, the local form store, and the thread of a
 * running icon download.
 */
public class MainActivityFields {

	public Menu mOptionsMenu;

	/** "New inspection" action (menu item registrationSave). */
	public boolean mShowNewAction;
	/** "Sync all" action (menu item syncAll). */
	public boolean mShowSyncAllAction;
	/** "Inspect" action (menu item inspect). */
	public boolean mShowInspectAction;
	/** "Save form" action (menu item saveForm). */
	public boolean mShowSave;

	/** Forms, catalogs and the other cached inspection data; set up by MainActivity.setupDB. */
	public FormDataSource datasource;

	public Thread t;
}
