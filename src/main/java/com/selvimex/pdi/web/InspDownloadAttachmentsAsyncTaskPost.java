/*
 * Walks the attachments of the main activity's current inspection form and downloads each matching
 * one through the PDI manager. Each stream is stored in the shared image map under the
 * attachment's URL. Attachments are fetched one after another on the task's thread.
 */
package com.selvimex.pdi.web;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.common.InspDownloadImageHelper;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdimanager.PdiFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the attachments of the inspection in use whose type is the bundle's
 * typeOfAttachment (e.g. "PDI") into InspDownloadImageHelper's images, by their file URL; the
 * answer of the last download goes to the listener.
 */
public class InspDownloadAttachmentsAsyncTaskPost extends AsyncTaskManager {

	public InspDownloadAttachmentsAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
		super(activity, bundle, listener);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		// Holds the latest non-null download response; it stays null when no download was made.
		MizeResponse last = null;
		try {
			InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
			String type = bundle.getString("typeOfAttachment");
			// With no form or no attachment list there is nothing to download, and null is
			// returned.
			if (form == null || form.getAttachments() == null)
				return null;
			for (EntityAttachment attachment : form.getAttachments()) {
				// Skipped are null entries, entries without a URL and, when a type is given,
				// entries of another type. The type check ignores case, so "pdi" matches "PDI",
				// and a null type keeps every attachment that has a URL.
				if (attachment == null || attachment.getUrl() == null || (type != null && !type.equalsIgnoreCase(attachment.getType())))
					continue;
				Map<String, String> query = new HashMap<String, String>();
				// The server gets the display name as fileName and the URL as generatedFileName.
				query.put("fileName", attachment.getName());
				query.put("generatedFileName", attachment.getUrl());
				MizeResponse<FileAttachment> response = PdiFactory.getMZPDIManager().downloadAttachment(query);
				// Only a response whose first item carries a stream is stored. A later attachment
				// with the same URL replaces the earlier entry.
				if (response != null && response.getItems() != null && !response.getItems().isEmpty()
						&& response.getItems().get(0).getInputStream() != null)
					InspDownloadImageHelper.getInstance().getmMapImages().put(attachment.getUrl(), response.getItems().get(0).getInputStream());
				// Kept even when it carried no stream, so the returned response may describe a
				// failed last download.
				if (response != null)
					last = response;
			}
		} catch (Exception e) {
			// An exception ends the loop. Images stored before it stay in the map, and the last
			// response seen so far is returned.
			Log.e(String.valueOf(InspDownloadAttachmentsAsyncTaskPost.class), "Exception:" + e);
		}
		return last;
	}
}
