package com.selvimex.androidutils;

/**
 * Told the text a JSON download (Utils.getJSONFromURL) got from the server; null when it failed.
 */
public interface JSONTaskListener {

	void OnTaskCompleted(String response);
}
