package com.selvimex.schematics.asynctask;

import com.selvimex.domain.MizeResponse;

public interface SchematicsDetailsTaskListener {

	public void onSchematicsDetailsTaskStarted();

	public void onSchematicsDetailsTaskProgress(int progress);

	/**
	 * Receives null when no access URL was given or the request or parsing failed.
	 */
	public void onSchematicsDetailsTaskCompleted(MizeResponse mizeResponse);
}
