package com.selvimex.partscatalog.asynctask;

import com.selvimex.domain.MizeResponse;

public interface PartsCatalogTableContentsRetrieveTaskListener {

	public void onPartsCatalogTableContentsRetrieveTaskStarted();

	public void onPartsCatalogTableContentsRetrieveTaskProgress(int progressValue);

	/**
	 * Receives null when no catalog id was given or the request or parsing failed.
	 */
	public void onPartsCatalogTableContentsRetrieveTaskCompleted(MizeResponse response);

}
