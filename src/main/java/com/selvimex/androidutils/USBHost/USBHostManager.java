package com.selvimex.androidutils.USBHost;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes files to a USB drive attached to the device (a removable storage volume the system has
 * mounted).
 */
public class USBHostManager {

	public static final int NO_USB_DRIVE = 0;
	public static final int SAVED = 1;
	public static final int SAVE_FAILED = -1;

	private static USBHostManager ourInstance = new USBHostManager();

	public static USBHostManager getInstance() {
		return ourInstance;
	}

	private USBHostManager() {
	}

	/**
	 * Saves the text as folderName/fileName on the first mounted removable volume. Returns
	 * NO_USB_DRIVE when there is none, SAVED when written, SAVE_FAILED when writing fails.
	 */
	public int saveDataToUSB(Context context, String folderName, String fileName, String data) {
		File volume = findRemovableVolume(context);
		if (volume == null) {
			return NO_USB_DRIVE;
		}
		File folder = new File(volume, folderName);
		if (!folder.exists() && !folder.mkdirs()) {
			return SAVE_FAILED;
		}
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
			out.write((data != null ? data : "").getBytes(StandardCharsets.UTF_8));
			return SAVED;
		} catch (Exception e) {
			return SAVE_FAILED;
		}
	}

	/**
	 * The app's folder on the first mounted removable volume, or null.
	 */
	File findRemovableVolume(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		if (dirs == null) {
			return null;
		}
		for (File dir : dirs) {
			if (dir == null) {
				continue;
			}
			try {
				if (Environment.isExternalStorageRemovable(dir)
						&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
					return dir;
				}
			} catch (IllegalArgumentException ignore) {
				// not a storage volume the system knows
			}
		}
		return null;
	}
}
