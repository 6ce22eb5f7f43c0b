/*
 * Adapts the generic AsyncTaskListener callbacks to PartsCatalogPartDetailsTaskListener.
 * getPartsCatalogPartDetails starts a PartsCatalogPartDetailsTaskManager with this object as its
 * listener. Each started, progress and completed callback is then forwarded unchanged to the
 * listener supplied at construction.
 */
package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class PartsCatalogPartDetailsTask implements AsyncTaskListener {

	PartsCatalogPartDetailsTaskListener partsCatalogPartDetailsTaskListener;
	
	public PartsCatalogPartDetailsTask(PartsCatalogPartDetailsTaskListener partsCatalogPartDetailsTaskListener) {
		this.partsCatalogPartDetailsTaskListener = partsCatalogPartDetailsTaskListener;
	}
	

	public void getPartsCatalogPartDetails(AppCompatActivity context, Bundle bundle) {
		// A new manager is created on every call, because an AsyncTask instance can be executed
		// only once.
		new PartsCatalogPartDetailsTaskManager(context, bundle, this).execute();
	}

	@Override
	public void OnTaskStarted() {
		partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskStarted();
	}

	@Override
	public void OnTaskInProgress(int progress) {
		partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskProgress(progress);
	}

	@Override
	public void OnTaskCompleted(MizeResponse response) {
		partsCatalogPartDetailsTaskListener.onPartsCatalogPartDetailsTaskCompleted(response);
	}


}
