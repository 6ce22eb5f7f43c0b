package com.selvimex.partscatalog.asynctask;

/**
 * Callbacks of GetAccessTokenTask: the raw token answer of the token service arrives in
 * onGetAccessTokenTaskCompleted (null when no request was made).
 */
public interface GetAccessTokenTaskListener {

	public void onGetAccessTokenTaskStarted();

	public void onGetAccessTokenTaskProgress(int percentage);

	public void onGetAccessTokenTaskCompleted(String response);

}
