package com.selvimex.pdi.web;

import com.selvimex.domain.FileAttachment;

/**
 * Told the outcome of InspFormDownloadAsyncTaskPost (an inspection form's PDF).
 */
public interface InspFormDownloadAsyncTaskListener {

	void onDownloadCompleted(FileAttachment fileAttachment);
}
