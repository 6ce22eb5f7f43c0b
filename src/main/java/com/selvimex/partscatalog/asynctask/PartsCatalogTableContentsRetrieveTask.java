/*
 * Adapts the generic AsyncTaskListener callbacks to PartsCatalogTableContentsRetrieveTaskListener.
 * getPartsCatalogTableContents starts a PartsCatalogTableContentsRetrieveTaskManager with this
 * object as its listener. The started, progress and completed callbacks are each forwarded
 * unchanged to the listener supplied at construction.
 */
package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class PartsCatalogTableContentsRetrieveTask implements AsyncTaskListener {

	PartsCatalogTableContentsRetrieveTaskListener partsCatalogTableContentsRetrieveTaskListener;
	
	public PartsCatalogTableContentsRetrieveTask(PartsCatalogTableContentsRetrieveTaskListener partsCatalogTableContentsRetrieveTaskListener) {
		this.partsCatalogTableContentsRetrieveTaskListener = partsCatalogTableContentsRetrieveTaskListener;
	}
	

	public void getPartsCatalogTableContents(AppCompatActivity context, Bundle bundle) {
		// A new manager is created on every call, because an AsyncTask instance can be executed
		// only once.
		new PartsCatalogTableContentsRetrieveTaskManager(context, bundle, this).execute();
	}

	@Override
	public void OnTaskStarted() {
		partsCatalogTableContentsRetrieveTaskListener.onPartsCatalogTableContentsRetrieveTaskStarted();
	}

	@Override
	public void OnTaskInProgress(int progress) {
		partsCatalogTableContentsRetrieveTaskListener.onPartsCatalogTableContentsRetrieveTaskProgress(progress);
	}

	@Override
	public void OnTaskCompleted(MizeResponse response) {
		partsCatalogTableContentsRetrieveTaskListener.onPartsCatalogTableContentsRetrieveTaskCompleted(response);
	}


}
