/*
 * Adapts AsyncTaskListener callbacks to the narrower SchematicsDetailsTaskListener and starts
 * SchematicsDetailsTaskManager with this object as its listener. getSchematicsDetails copies the
 * caller's bundle and adds the JSON body built from ACCESS_URL, and the three callbacks then
 * forward start, progress and completion unchanged.
 */
package com.selvimex.schematics.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

import org.json.JSONObject;

/**
 * Fetches the details of a schematic (bundle "ACCESS_URL") and passes the callbacks on to a
 * SchematicsDetailsTaskListener.
 */
public class SchematicsDetailsTask implements AsyncTaskListener {

	/**
	 * Every callback calls this listener without a null check, so it must be set.
	 */
	SchematicsDetailsTaskListener schematicsDetailsTaskListener;

	public SchematicsDetailsTask(SchematicsDetailsTaskListener schematicsDetailsTaskListener) {
		this.schematicsDetailsTaskListener = schematicsDetailsTaskListener;
	}

	/**
	 * The task manager posts SCHEMATICS_DETAILS_POST_DATA: built here from the access URL.
	 */
	public void getSchematicsDetails(AppCompatActivity context, Bundle bundle) {
		// The bundle is copied so the extra key isn't written into the caller's bundle.
		Bundle taskBundle = new Bundle(bundle);
		String accessUrl = bundle.getString("ACCESS_URL");
		// Without an access URL no post data is added, and the task still starts.
		if (accessUrl != null) {
			try {
				JSONObject post = new JSONObject();
				post.put("accessUrl", accessUrl);
				taskBundle.putString("SCHEMATICS_DETAILS_POST_DATA", post.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		new SchematicsDetailsTaskManager(context, taskBundle, this).execute();
	}

	@Override
	public void OnTaskStarted() {
		schematicsDetailsTaskListener.onSchematicsDetailsTaskStarted();
	}

	@Override
	public void OnTaskInProgress(int progress) {
		schematicsDetailsTaskListener.onSchematicsDetailsTaskProgress(progress);
	}

	@Override
	public void OnTaskCompleted(MizeResponse response) {
		// The response is forwarded exactly as received, null included.
		schematicsDetailsTaskListener.onSchematicsDetailsTaskCompleted(response);
	}
}
