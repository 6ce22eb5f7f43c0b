/*
 * Fetches an access token on a background thread by POSTing form-encoded data taken from a Bundle,
 * and hands the raw response text to a GetAccessTokenTaskListener. onPreExecute checks
 * connectivity first. With a connection it may show a blocking spinner and then signals the start;
 * without one it cancels itself and shows a localized info dialog. onPostExecute delivers the
 * result and then closes the spinner, and the hideProgress flag decides both whether the spinner
 * is shown and whether it is closed.
 */
package com.selvimex.partscatalog.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GetAccessTokenTask extends AsyncTask<Void, Void, String> {
	
	Bundle			    bundle;
	AppCompatActivity		    context;
	public boolean  hideProgress;
	GetAccessTokenTaskListener getAccessTokenTaskListener;
	private ProgressDialog progressDialog;
	
	public GetAccessTokenTask(AppCompatActivity context, Bundle bundle, GetAccessTokenTaskListener listener) {
		this.getAccessTokenTaskListener = listener;
		this.bundle = bundle;
		this.context = context;
		// The shared setting is copied once here, so changing it later does not affect whether
		// this task shows or closes its dialog.
		hideProgress = CommonUtilities.getInstance().hideProgressBar;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isInternetConnectionAvailable()) {
			if (!hideProgress && !context.isFinishing()) {
				showProgressDialog(context);
			}
			getAccessTokenTaskListener.onGetAccessTokenTaskStarted();
		} else {
			// Cancelling before doInBackground runs makes AsyncTask call onCancelled instead of
			// onPostExecute, so the listener gets neither a started nor a completed callback.
			cancel(true);
			CommonUtilities.getInstance().showDialog(context, null
					, LocalizationCommonMessages.getInstance().getLocalised_info_text()
					, LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con()
					, LocalizationCommonMessages.getInstance().getLocalised_ok());
		}
	}
	
	/**
	 * Returns true as soon as any network reported by the platform is CONNECTED. It returns false
	 * when the service or the network list is unavailable, or when none is connected.
	 */
	private boolean isInternetConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
 
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null){
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
	}
	
	@Override
	protected String doInBackground(Void... params) {
		String accessToken = null;
		if(bundle != null) {
			// Both keys default to null. Without POST_DATA no request is sent and the listener
			// receives null.
			String postData = bundle.getString("POST_DATA",null);
			String serviceURL = bundle.getString("SERVICE_URL", null);
			
			if(postData != null) {
				MZNetworkRequest request = new MZNetworkRequest();
				request.setContent(postData);
				request.setServiceURL(serviceURL);
				request.setContentType("application/x-www-form-urlencoded");
				request.setDefaultHeader("Content-Type", "application/x-www-form-urlencoded");
				request.setRequestType("POST");
				MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(request);
				// The raw response body is returned as the token; it is not parsed here.
				accessToken = response.getData();
			}
		}
		
		return accessToken;
	}
	
	private StringBuilder inputStreamToString(InputStream is) {

		String rLine = "";

		StringBuilder answer = new StringBuilder();

		BufferedReader rd = new BufferedReader(new InputStreamReader(is));
		try {
		while ((rLine = rd.readLine()) != null) {
		answer.append(rLine);
		}
		}
		catch (Exception e) {
		e.printStackTrace();
		}
		return answer;
		}
	
	
	protected void onPostExecute(String accessToken) {
		super.onPostExecute(accessToken);
		
		// The listener is notified before the spinner is closed.
		getAccessTokenTaskListener.onGetAccessTokenTaskCompleted(accessToken);
		if(!hideProgress) {
        	closeProgressDialog();
        }
	}
	
	public void closeProgressDialog() {
		if (null != progressDialog) {
			// Nothing happens if the dialog was never created, and dismissal is skipped once the
			// activity is finishing.
			if(!context.isFinishing()) {
				progressDialog.dismiss();
			}
		}
	}
	public void showProgressDialog(AppCompatActivity activity) {
		progressDialog = new ProgressDialog(activity);
		String message = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		if(message == null) {
			// Fallback text used when no localized loading message is available.
			progressDialog.setMessage("Loading Please wait...");
		} else {
			progressDialog.setMessage(message);
		}
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The spinner is not cancelable, so the user cannot back out of it while the request runs.
		progressDialog.setCancelable(false);
		if (!activity.isFinishing() && null != progressDialog) {
			progressDialog.show();
		}
	}
}
