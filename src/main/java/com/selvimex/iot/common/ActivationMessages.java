package com.selvimex.iot.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Messages of the control box activation steps: a short toast, and an alert the user closes with
 * OK.
 */
public class ActivationMessages {

	public static void showToast(String message, Activity activity) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public static void show_alert_dialog_OK(String title, String message, Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
