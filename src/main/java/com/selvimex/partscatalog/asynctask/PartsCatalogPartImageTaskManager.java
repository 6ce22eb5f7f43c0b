/*
 * Runs the part-image service call off the main thread. It reads a prepared JSON payload from the
 * Bundle and finds the service URL under a fixed key in PartsCatalogSpecs. It then encodes the
 * payload, POSTs it through ServiceManager and parses the reply into a MizeResponse returned as
 * the task result. The start is signalled to the listener in onPreExecute.
 */
package com.selvimex.partscatalog.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.servicemanager.ServiceManager;

public class PartsCatalogPartImageTaskManager extends AsyncTaskManager {

	public PartsCatalogPartImageTaskManager(AppCompatActivity context, Bundle bundle,AsyncTaskListener taskListener) {
		super(context, bundle, taskListener);
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		listener.OnTaskStarted();
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		
		String postData = bundle.getString("PARTS_CATALOG_PART_IMAGE_POST_DATA");
		MizeResponse taskResponse = null;
		// If the image payload key is absent, no request is sent and the result is null.
		if(postData != null) {
			try {
				String SERVICE_URL_KEY = "PARTS_CATALOG_PART_IMAGE_URL";
				String serviceUrl= PartsCatalogSpecs.getInstance().getServiceProperties((AppCompatActivity)context, SERVICE_URL_KEY);
				postData = CommonUtilities.getInstance().getEncodedJson(postData);
				MZNetworkResponse netWorkResponse = ServiceManager.getInstance().getNetworkResponse(serviceUrl,"POST", null, postData);
                JSONParser<MizeResponse> jSONParser = new JSONParser<MizeResponse>();
                taskResponse = jSONParser.covertJsonToDomain(netWorkResponse.getData());
			} catch (JsonSyntaxException jsonSynException) {
				jsonSynException.printStackTrace();
			} catch (Exception e) {
				// Any failure, including a malformed reply, is printed and leaves the result null.
				e.printStackTrace();
			}
		}
		return taskResponse;
	}

	
	
}
