/*
 * Callbacks a caller implements to follow a part-details request: its start, a progress value and
 * the parsed service response.
 */
package com.selvimex.partscatalog.asynctask;

import com.selvimex.domain.MizeResponse;

public interface PartsCatalogPartDetailsTaskListener {

	public void onPartsCatalogPartDetailsTaskStarted();

	public void onPartsCatalogPartDetailsTaskProgress(int progress);

	public void onPartsCatalogPartDetailsTaskCompleted(MizeResponse serviceResponse);

}
