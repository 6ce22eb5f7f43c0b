/*
 * Callbacks for a part image request: when it starts, its progress, and the parsed server answer
 * when it finishes.
 */
package com.selvimex.partscatalog.asynctask;

import com.selvimex.domain.MizeResponse;

public interface PartsCatalogPartImageTaskListener {

	public void onPartsCatalogPartImageTaskStarted();

	public void onPartsCatalogPartImageTaskProgress(int progress);

	public void onPartsCatalogPartImageTaskCompleted(MizeResponse serviceResponse);

}
