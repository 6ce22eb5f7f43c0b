/*
 * Offers three ways to hand over the control box activation data: emailing the activation file
 * through a send chooser, writing it to a USB drive through USBHostManager, or posting each option
 * key to a server in a background task. The fragment's own view is an empty layout, and all
 * interaction happens in the AlertDialog that dialogProcess builds; onCreateView calls it once,
 * and it is called again after some USB and server failures. Context, activity, file, serial
 * number, key list and post URL all come from ActivationState statics. Successful routes navigate
 * with navigateToSNM1, and Cancel navigates with navigateToSNM5.
 */
package com.selvimex.iot.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.USBHost.USBHostManager;
import com.selvimex.iot.R;
import com.selvimex.iot.common.IOTSpecs;
import com.selvimex.iot.common.ActivationState;
import com.selvimex.iot.common.ActivationMessages;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SNM940ActivationFragment_6 extends Fragment {

	/**
	 * Reassigned on every onCreateView from ActivationState.ctx, and static, so all instances
	 * share the last value.
	 */
	static WifiManager mWifiManager;

	Bundle savedInstanceState;

	public static final String TAG = "SNM940ActivationFragment";
	LinearLayout fragment_view;
	ViewGroup container;
	LayoutInflater inflater;
	/**
	 * Holds the progress dialog of the action that ran last; each button handler replaces it, and
	 * SubmitTask.onPostExecute dismisses it, so the Wi-Fi handler must set it before starting the
	 * task.
	 */
	private ProgressDialog simpleWaitDialog;
	Dialog dialog;

	public boolean device_detected = false;

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// ActivationState.ctx must already be set when this fragment's view is created, or this
		// call fails.
		mWifiManager = (WifiManager) ActivationState.ctx.getSystemService(Context.WIFI_SERVICE);

		this.inflater = inflater;
		this.container = container;
		this.savedInstanceState = savedInstanceState;

		// An empty placeholder that fills the parent; the visible UI is the dialog shown by
		// dialogProcess.
		fragment_view = new LinearLayout(getActivity());
		fragment_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		dialogProcess();

		return fragment_view;
	}

	/**
	 * Builds and shows a new submit dialog on each call, inflating the layout fresh. The button
	 * listeners capture this call's local dialog, so they dismiss only that dialog, and a retry
	 * calls this method again instead of reusing a dismissed dialog.
	 */
	public void dialogProcess(){

		AlertDialog.Builder builder = new AlertDialog.Builder(ActivationState.activity);

		final View layout = LayoutInflater.from(ActivationState.ctx).inflate(R.layout.snm940_submit_dialog, null);
		builder.setView(layout);

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				// Cancel goes to navigateToSNM5 with a null argument, while the success paths go
				// to navigateToSNM1.
				IOTSpecs.getInstance().navigateToSNM5(null);
			}
		});
		
		// Create the AlertDialog object
		final AlertDialog dialog = builder.create();

		LinearLayout email_button = (LinearLayout)layout.findViewById(R.id.email_button);
		
		email_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Email needs an active network as reported by connectedToInternet; without one an
				// alert is shown and the submit dialog stays open.
				if(connectedToInternet(ActivationState.activity)==true){
					
					simpleWaitDialog = ProgressDialog.show(getActivity(),"Setting Up Email", "Please wait..");
					simpleWaitDialog.setCancelable(true);

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					final String mail_type = "application/octet-stream";
					sendIntent.setType(mail_type);
					final String subject = "Control Box (CB450) Activation File";
					sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,  subject);
					sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,  "File Attached..");

					File file = ActivationState.SNM940_CONTROL_BOX_ACTIVATION_FILE;

					// If the file is missing or unreadable, the toast is shown and the progress
					// dialog closed, but the submit dialog stays open so another route can be
					// chosen.
					if(!file.exists() || !file.canRead()) {
						ActivationMessages.showToast("Attachment Error",ActivationState.activity);
						simpleWaitDialog.dismiss();
					} else {					
						Uri uri = Uri.fromFile(file);
						sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

						// startActivity returns as soon as the chooser is launched, so the dialogs
						// close and navigation happens without waiting for the mail to be sent.
						startActivity(Intent.createChooser(sendIntent, "Send mail..."));
						simpleWaitDialog.dismiss();
						dialog.dismiss();
						IOTSpecs.getInstance().navigateToSNM1();
					}

				}else{
					ActivationMessages.show_alert_dialog_OK("Info","There is no internet connection. Please connect and try again.",ActivationState.activity); 
				}
				
			}
		});		
		
		LinearLayout usb_button = (LinearLayout)layout.findViewById(R.id.usb_button);
		
		usb_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				simpleWaitDialog = ProgressDialog.show(getActivity(),"Submitting to USB", "Please wait..");
				simpleWaitDialog.setCancelable(true);
				// For example, serial number 12345 gives the file name "Option Keys 12345".
				final String file_name = "Option Keys "+ActivationState.SNM940_SERIAL_NUM;
				
				try {
					// The whole activation file is read into one string first. If reading or
					// saving throws, the catch below runs before the submit dialog is dismissed.
					// Result 1 is the only value treated as success.
					int result = USBHostManager.getInstance().saveDataToUSB((AppCompatActivity) getActivity(), "mize", file_name, FileUtils.readFileToString(ActivationState.SNM940_CONTROL_BOX_ACTIVATION_FILE));
					
					simpleWaitDialog.dismiss();
					// The submit dialog is closed for every result, so results other than 1 have to
					// build a new one.
					dialog.dismiss();
					
					// Result 0 and any value other than 1 both show an alert and rebuild the
					// dialog; only 1 navigates on.
					if(result==0){
						
						ActivationMessages.show_alert_dialog_OK("Info","No USB attachment detected, or this feature is not supported by this device",ActivationState.activity);
						dialogProcess();
						
					}else if(result==1){
						
						ActivationMessages.show_alert_dialog_OK("Info","Control Box Option Key File Successfully Added to USB drive",ActivationState.activity);
						IOTSpecs.getInstance().navigateToSNM1();
						
					}else {
						
						ActivationMessages.show_alert_dialog_OK("Info","Failed to save file to USB drive",ActivationState.activity);
						dialogProcess();
					}					
				} catch (Throwable e) {
					
					// This path does not dismiss the submit dialog, so it stays open for another
					// try.
					simpleWaitDialog.dismiss();
					ActivationMessages.showToast("No USB attachment detected, or this feature is not supported by this device",ActivationState.activity);
				}
			}
		});
		
		LinearLayout wifi_button = (LinearLayout)layout.findViewById(R.id.wifi_button);
		
		// Show the Wi-Fi option only when FEATURE_WIFI_ACTIVATION is enabled
		if(AccessControlManager.getInstance().isFeatureIncluded(getActivity(),"FEATURE_WIFI_ACTIVATION")){
		
			wifi_button.setVisibility(View.VISIBLE);
			
		}else{
			
			wifi_button.setVisibility(View.GONE);
			
		}
		
		// The listener is attached even when the button is GONE, but a GONE view receives no
		// clicks.
		wifi_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if(connectedToInternet(ActivationState.activity)==true){
					// The submit dialog closes before the task starts; on failure, the OK button
					// in onPostExecute rebuilds it through dialogProcess.
					dialog.dismiss();
					simpleWaitDialog = ProgressDialog.show(getActivity(),"Submitting Option Keys", "Please wait..");
					simpleWaitDialog.setCancelable(true);
					
					SubmitTask submit = new SubmitTask();
					// Runs with no parameters; doInBackground reads the keys from
					// ActivationState.option_keys_array_list.
					submit.execute();
				}else{
					ActivationMessages.show_alert_dialog_OK("Info","There is no internet connection. Please connect and try again.",ActivationState.activity); 
				}
			}
		});
			
		dialog.show();		
	}

	/**
	 * Returns true when an active network is connected or connecting. It only checks for such a
	 * network, not whether the post URL can be reached.
	 */
	public boolean connectedToInternet(Context context){

		ConnectivityManager cm =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnectedOrConnecting()){

			return true;

		}else{

			return false; 
		}

	}

	/**
	 * Posts one key as the form field "code" to the configured URL and reads the whole response
	 * body, which is only printed. It returns "true" only for status 200, so a 201 or a 500 both
	 * give "false". Transport errors are thrown to the caller rather than turned into "false"
	 * here.
	 */
	public String submit_option_key(String option_key) throws IOException,
	ClientProtocolException {

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("code", option_key));

		HttpClient httpClient = new DefaultHttpClient();
		
		HttpPost httpPost = new HttpPost(ActivationState.SNM940_INTERNAL_CONTROL_BOX_OPTION_KEY_POST_STRING);

		httpPost.setHeader("Content-Type",
		"application/x-www-form-urlencoded");
		UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(valuePairs);
		httpPost.setEntity(urlEncodedFormEntity);
		HttpResponse httpResponse;
		httpResponse = httpClient.execute(httpPost);


		HttpEntity httpEntity = httpResponse.getEntity();

		// The body is read in full before the status check, and convertStreamToString closes the
		// stream.
		InputStream is = httpEntity.getContent();

		String sever_response = convertStreamToString(is);
		System.out.println(sever_response);

		if(httpResponse.getStatusLine().getStatusCode()==200){
			return "true";
		}else{
			return "false";
		}
	}

	/**
	 * Reads the stream line by line and ends each line with "\n", so "a\r\nb" becomes "a\nb\n". A
	 * read error is printed and the text read so far is returned; the stream is closed in every
	 * case.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Submits the option keys off the UI thread and reports back on it. As an inner class it uses
	 * the fragment's submit_option_key, simpleWaitDialog and dialogProcess.
	 */
	class SubmitTask extends AsyncTask<String, String, String> {
		public String[] uri;

		@Override
		protected String doInBackground(String... arg0) {

			String sever_response = "";
			try {

				// The loop stops at the first key that is not accepted, so any rejection decides. A
				// null or empty list returns "", which is treated as failure. An IOException stops
				// the loop and reports failure.
				if(ActivationState.option_keys_array_list!=null && ActivationState.option_keys_array_list.size()>0){
					// With keys A, B and C where B is rejected, A returns "true", B returns
					// "false" and the loop breaks, so C is never sent and the result is "false".
					for(int i=0;i<ActivationState.option_keys_array_list.size();i++){
						sever_response = submit_option_key(ActivationState.option_keys_array_list.get(i));
						if(!sever_response.equals("true")) break;
					}
				}
			} catch (ClientProtocolException e) {

				sever_response = "false";
				e.printStackTrace();
			} catch (IOException e) {

				sever_response = "false";
				e.printStackTrace();
			}

			return sever_response;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

			simpleWaitDialog.dismiss();

			// Only the exact string "true" counts as success; both "false" and the empty result
			// from an empty key list take the retry branch.
			if(result.equals("true")) {

				// Navigation happens before the completion alert is shown.
				IOTSpecs.getInstance().navigateToSNM1();

				ActivationMessages.show_alert_dialog_OK("Control Box Activation Complete!","Please restart control box.",ActivationState.activity);
			}
			else{

				AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivationState.activity);
				builder1.setTitle("Control Box Activation!");
				builder1.setMessage("Sending to Control Box failed. Please try again.")
				.setCancelable(true)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {

						// Builds a fresh submit dialog before closing this alert, so every route
						// can be tried again.
						dialogProcess();
						dialog.dismiss();

					}
				});	

				AlertDialog alert11 = builder1.create();
				alert11.show();			
			}
		}
	}


}
