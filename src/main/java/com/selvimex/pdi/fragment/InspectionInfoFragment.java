package com.selvimex.pdi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.common.Meta;

import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The information of an inspection already made (its product, customer and form), laid out as the
 * new inspection screen: editable while the inspection's status allows it, saved on the server
 * or kept on the device.
 */
public class InspectionInfoFragment extends Fragment {

	/** Status of the inspection shown (Draft, Pending, InReview, Submitted, Approved, ...). */
	protected String inspectionStatus;
	/** The screen's fields, disabled together when the inspection can't be changed. */
	protected ViewGroup mainLayout;
	/** The product serial came from a scanned barcode. */
	protected boolean isScanned = false;
	/** Validation messages by field key. */
	protected Map<String, String> appMesagesMap = new HashMap<String, String>();

	protected AlertDialog device_block_alertDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		showRightActionItems();
		View view = inflater.inflate(R.layout.agco_new_inspection, container, false);
		mainLayout = (ViewGroup) view;
		InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
		if (form != null)
			inspectionStatus = form.getInspectionStatus();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterBR();
	}

	/** The actions of this screen: none of new or inspect; the save actions follow the status. */
	protected void showRightActionItems() {
		MainActivity.getMainActivityInstance().fields.mShowNewAction = false;
		MainActivity.getMainActivityInstance().fields.mShowInspectAction = false;
	}

	/** Save is offered while the inspection may still be changed. */
	public void showOrHideSaveButton() {
		MainActivity.getMainActivityInstance().fields.mShowSave = inspectionStatus == null
				|| inspectionStatus.equals("Draft") || inspectionStatus.equals("Pending") || inspectionStatus.equals("InReview");
		MainActivity.getInstance().invalidateOptionsMenu();
	}

	/** Keeps the inspection on the device (not yet on the server) as the one in use. */
	public void saveFormData(InspectionForm currentInspection) {
		if (currentInspection == null)
			return;
		MainActivity.getMainActivityInstance().setInspectionForm(currentInspection);
		MainActivity.getMainActivityInstance().saveFormToDB(new InspectionForm[] { currentInspection }, false);
	}

	/** Shows the result of a request (by its name) on the screen. */
	public void updateResults(String requestType) {
	}

	/** Reads the countries offered for the customer's address. */
	public void getCountries() {
	}

	/** The receivers of this screen's answers are dropped when it is left. */
	public void unregisterBR() {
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
				}
				device_block_alertDialog.show();
			} else {
				MizeUtil.showDialog(MainActivity.getInstance(), meta.getAppMessages().get(0).getShortDesc());
			}
		}
	}

	/** Tells the user the inspection was saved. */
	public void showSuccessAlert() {
		AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
		String message = LocalizationHelper.getMessageDisplayValue(getResources().getString(R.string.Msg_Form_Saved_Success));
		alertDialog.setMessage(message != null && !message.equals("") ? message : getResources().getString(R.string.save_success));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), (android.content.DialogInterface.OnClickListener) null);
		alertDialog.show();
	}
}
