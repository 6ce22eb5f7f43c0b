package com.selvimex.pdi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.MizeUtil;
import com.selvimex.dateformat.DateFormatManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.MainActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A new inspection: the screen (its variants lay it out) takes the product serial, the customer
 * and the form, creates the inspection on the server and opens its form. This class holds the
 * steps every variant shares: opening the form created, the camera file of a picture, the
 * server's refusals, the date shown.
 */
public class NewInspectionFormFragment extends Fragment {

	/** Set when an inspection was just created, until its form is opened. */
	public static boolean isNewFormCreated = false;
	/** Set while a picture of the serial plate is being read. */
	public static boolean flag_ocr = false;

	protected static final String NEW_INSPECTION = "NEW_INSPECTION";

	/** The product categories (machine types) were read. */
	protected boolean isCategoriesAvailable = false;
	protected Uri imageFileUri;
	protected AlertDialog device_block_alertDialog = null;

	/** The answers to the requests of this screen; its variants register it for their actions. */
	protected BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateResults(intent.getAction());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		showRightActionItems();
		return inflater.inflate(R.layout.agco_new_inspection, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterBR();
	}

	/** Which actions of the options menu this screen shows: the new inspection action. */
	protected void showRightActionItems() {
		MainActivity.getMainActivityInstance().fields.mShowNewAction = true;
		MainActivity.getMainActivityInstance().fields.mShowInspectAction = false;
	}

	/** Shows the result of a request (by its name) on the screen. */
	public void updateResults(String requestType) {
	}

	/** Refreshes the screen from the inspection in use. */
	public void updateUI() {
	}

	/** Reads the countries offered for the customer's address. */
	public void getCountries() {
	}

	/** Takes a scanned barcode (the product serial) kept by the scanner. */
	public void checkBarcode() {
	}

	/** Creates the inspection from what the screen holds. */
	public void doInspection() {
	}

	public void unregisterBR() {
		try {
			MainActivity.getInstance().unregisterReceiver(receiver);
		} catch (Exception e) {
			// not registered
		}
	}

	/**
	 * Opens the form of the inspection the server created: json is its answer (items: the
	 * inspection). The inspection is kept on the device and becomes the one in use.
	 */
	public void goToFormDefinition(String json, long id) {
		try {
			Gson gson = new Gson();
			MizeResponse response = gson.fromJson(json, MizeResponse.class);
			InspectionForm[] form = gson.fromJson(gson.toJson(response.getItems()), InspectionForm[].class);
			if (form == null || form.length == 0)
				return;
			MainActivity.getMainActivityInstance().setInspectionForm(form[0]);
			MainActivity.getMainActivityInstance().saveFormToDB(form, true);
			MainActivity.getMainActivityInstance().setFormStatus(form[0].getInspectionStatus());
			MainActivity.getMainActivityInstance().setFormStatusName(form[0].getInspectionStatus());

			Bundle bundle = new Bundle();
			bundle.putString("product_id", String.valueOf(id != 0 ? id : form[0].getId()));
			bundle.putString("item_status_name", form[0].getInspectionStatus());
			bundle.putString("master_InspectionCode", form[0].getInspectionCode());
			bundle.putString("screenName", NEW_INSPECTION);
			goToExpandableList(bundle);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/** Opens the sections of the inspection's form. */
	public void goToExpandableList(Bundle bundle) {
		launchFormActivity(bundle);
	}

	/** Opens the inspection's form in the form activity. */
	public void launchFormActivity(Bundle bundle) {
		InspectionSpecs.getInstance().setSubContainer_ID(InspectionSpecs.getActivityInstance(), InspectionSpecs.getInstance().getContainer_ID());
		Intent intent = new Intent(MainActivity.getInstance(), InspectionFormActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** A new file for the camera's picture (IMG_time.jpg in the app's pictures folder). */
	public Uri getOutputMediaFileUri() {
		File dir = MainActivity.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null)
			dir = MainActivity.getInstance().getFilesDir();
		if (!dir.exists() && !dir.mkdirs())
			return null;
		return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	/** Asks for the picture to be cropped (answer with request code 2); false when it can't be. */
	public boolean perform_crop(Uri picUri) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("return-data", false);
			startActivityForResult(cropIntent, 2);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The server's refusal (its first message): a blocked device gets the retry dialog, any other
	 * message is shown.
	 */
	public void handleDeviceBlock(String strResponse) {
		Meta meta = null;
		try {
			meta = new Gson().fromJson(strResponse, Meta.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0
				&& meta.getAppMessages().get(0).getShortDesc() != null) {
			if ("DEVICE_BLOCKED".equalsIgnoreCase(meta.getAppMessages().get(0).getCode())) {
				if (device_block_alertDialog == null) {
					device_block_alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
					device_block_alertDialog.setTitle(getResources().getString(R.string.deactivation_title));
					device_block_alertDialog.setMessage(getResources().getString(R.string.deactivation_msg));
					device_block_alertDialog.setCancelable(false);
					device_block_alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(android.R.string.ok),
							(dialog, which) -> dialog.dismiss());
				}
				device_block_alertDialog.show();
			} else {
				MizeUtil.showDialog(MainActivity.getInstance(), meta.getAppMessages().get(0).getShortDesc());
			}
		}
	}

	/** An "MM-dd-yyyy" date in the user's date format; null when it can't be read. */
	public static String getDate(String dateString) {
		try {
			Date date = new SimpleDateFormat("MM-dd-yyyy").parse(dateString);
			return DateFormatManager.getDateFormatForLocale(MainActivity.getInstance()).format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
