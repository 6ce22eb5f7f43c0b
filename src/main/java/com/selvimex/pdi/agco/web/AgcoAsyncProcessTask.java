package com.selvimex.pdi.agco.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.InspectionInfoFragment;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;

import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the product serial from the cropped picture of the serial plate (its barcode), keeps it
 * in Serialvalue and in the result file (in the app's files), then has the inspection screen
 * show it (updateResults with the request type, "New" or "Edit").
 */
public class AgcoAsyncProcessTask extends AsyncTask<String, Void, String> {

	/** The serial read last; empty when the picture held none. */
	public static String Serialvalue = "";

	private final Fragment fragment;
	private final String requestType;

	public AgcoAsyncProcessTask(Fragment fragment, String requestType) {
		this.fragment = fragment;
		this.requestType = requestType;
	}

	/** params: the picture's path, the result file's name. */
	@Override
	protected String doInBackground(String... params) {
		String serial = "";
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
			if (bitmap != null)
				serial = decode(bitmap);
			if (params.length > 1 && params[1] != null) {
				FileOutputStream out = MainActivity.getInstance().openFileOutput(params[1], Context.MODE_PRIVATE);
				try {
					out.write(serial.getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getName(), "reading the serial: " + e);
		}
		return serial;
	}

	/** The text of the barcode in the picture; empty when there is none. */
	static String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText() != null ? result.getText().trim() : "";
		} catch (NotFoundException e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String serial) {
		Serialvalue = serial;
		if (fragment instanceof InspectionInfoFragment)
			((InspectionInfoFragment) fragment).updateResults(requestType);
		else if (fragment instanceof NewInspectionFormFragment)
			((NewInspectionFormFragment) fragment).updateResults(requestType);
	}
}
