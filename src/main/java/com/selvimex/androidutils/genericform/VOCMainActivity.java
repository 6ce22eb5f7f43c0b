package com.selvimex.androidutils.genericform;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds, for the feedback (VOC) forms, the app's main activity and the tenant's form settings: the
 * main activity registers itself with setActivity when it is created.
 */
public class VOCMainActivity {

	private static VOCMainActivity mainActivityInstance = new VOCMainActivity();

	/**
	 * "true": show the questions of a form one at a time (with next / previous) instead of all at
	 * once (the tenant's branding gives it as text).
	 */
	public String isSingleQuestion;

	private AppCompatActivity activity;

	public static VOCMainActivity getMainActivityInstance() {
		return mainActivityInstance;
	}

	public void setActivity(AppCompatActivity activity) {
		this.activity = activity;
		mainActivityInstance = this;
	}

	public AppCompatActivity getActivity() {
		return activity;
	}
}
