/*
 * Adapts the generic AsyncTaskListener callbacks to PartsCatalogPartImageTaskListener.
 * getPartsCatalogPartImage starts a PartsCatalogPartImageTaskManager with this object as its
 * listener. Each started, progress and completed callback is forwarded unchanged to the listener
 * given at construction.
 */
package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class PartsCatalogPartImageTask implements AsyncTaskListener {

	PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener;
	
	public PartsCatalogPartImageTask(PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener) {
		this.partsCatalogPartImageTaskListener = partsCatalogPartImageTaskListener;
	}
	

	public void getPartsCatalogPartImage(AppCompatActivity context, Bundle bundle) {
		// A new manager is created on every call, since an AsyncTask instance runs only once.
		new PartsCatalogPartImageTaskManager(context, bundle, this).execute();
	}

	@Override
	public void OnTaskStarted() {
		partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskStarted();
	}

	@Override
	public void OnTaskInProgress(int progress) {
		partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskProgress(progress);
	}

	@Override
	public void OnTaskCompleted(MizeResponse response) {
		partsCatalogPartImageTaskListener.onPartsCatalogPartImageTaskCompleted(response);
	}


}
