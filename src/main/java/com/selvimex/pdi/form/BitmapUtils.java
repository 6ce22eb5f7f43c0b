package com.selvimex.pdi.form;

import android.os.Bundle;

import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.pdi.activity.MainActivity;

/**
 * Downloads a picture attached to a form (bundle: generatedFileName, the server's name of the
 * file, and fileName) and keeps it in the app's files; the download is also left in attachment
 * (null when it failed) for the caller that shows it.
 */
public class BitmapUtils {

	/** The picture downloaded last; null when the download failed. */
	public static FileAttachment attachment;

	/** Downloads the picture and keeps it in the app's files under saveAs. */
	public static void downloadBitmap(Bundle bundle, String saveAs) {
		FileAttachment file = download(bundle);
		if (file != null && file.getInputStream() != null && saveAs != null)
			new BitmapManager(MainActivity.getInstance()).copyInputStreamToFile(MainActivity.getInstance(), file.getInputStream(), saveAs);
	}

	/** Downloads the picture of an attachment field and keeps it under its server name. */
	public static void downloadBitmap(Bundle bundle, FormAttachmentsView view) {
		downloadBitmap(bundle, bundle.getString("generatedFileName"));
	}

	private static FileAttachment download(Bundle bundle) {
		attachment = null;
		String generatedFileName = bundle.getString("generatedFileName");
		if (generatedFileName == null)
			return null;
		String fileName = bundle.getString("fileName") != null ? bundle.getString("fileName") : generatedFileName;
		attachment = new BitmapManager(MainActivity.getInstance()).downloadBitmap(generatedFileName, fileName);
		return attachment;
	}
}
