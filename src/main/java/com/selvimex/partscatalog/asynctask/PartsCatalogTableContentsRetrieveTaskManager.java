/*
 * Requests a parts catalog's table of contents on a background thread. The catalog id and an
 * optional part-search flag are read from the Bundle into a PartsCatalogTableOfContentIdModel.
 * That model is serialized to JSON, encoded and POSTed to the URL configured under a fixed key in
 * PartsCatalogSpecs. The reply is parsed into a MizeResponse, which becomes the task result, and
 * the start is signalled to the listener in onPreExecute.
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
import com.selvimex.partscatalog.domain.PartsCatalogTableOfContentIdModel;
import com.selvimex.servicemanager.ServiceManager;

public class PartsCatalogTableContentsRetrieveTaskManager extends AsyncTaskManager {

	public PartsCatalogTableContentsRetrieveTaskManager(AppCompatActivity context, Bundle bundle,AsyncTaskListener taskListener) {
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
		
		String id = bundle.getString("PARTS_CATALOG_ID");
		PartsCatalogTableOfContentIdModel partsCatalogTableOfContentIdModel = new PartsCatalogTableOfContentIdModel();
		partsCatalogTableOfContentIdModel.setId(id);
		// The flag is stored as a string, and any casing of "true" sets it; for example "TRUE"
		// sets it, while "yes" or a missing key leaves the model's default.
		if(bundle.getString("isPartSearch")!=null && bundle.getString("isPartSearch").equalsIgnoreCase("true")){
			partsCatalogTableOfContentIdModel.setIsPartSearch(true);
		}
		
		MizeResponse taskResponse = null;
		// The model is built even when the id is missing, but a null id sends no request and
		// yields null.
		if(id != null) {
			try {
				String SERVICE_URL_KEY = "PARTS_CATALOG_TABLE_OF_CONTENTS_RETRIEVE_URL";
				String serviceUrl= PartsCatalogSpecs.getInstance().getServiceProperties((AppCompatActivity)context, SERVICE_URL_KEY);
				JSONParser<PartsCatalogTableOfContentIdModel> jsonParser = new JSONParser<PartsCatalogTableOfContentIdModel>();
				String postData = jsonParser.convertDomainToJson(partsCatalogTableOfContentIdModel);
				// The serialized model is encoded the same way as the payloads of the other
				// catalog requests before it is posted.
				postData = CommonUtilities.getInstance().getEncodedJson(postData);
				MZNetworkResponse netWorkResponse = ServiceManager.getInstance().getNetworkResponse(serviceUrl,"POST", null, postData);
                JSONParser<MizeResponse> jSONParser = new JSONParser<MizeResponse>();
                taskResponse = jSONParser.covertJsonToDomain(netWorkResponse.getData());
			} catch (JsonSyntaxException jsonSynException) {
				jsonSynException.printStackTrace();
			} catch (Exception e) {
				// Any failure, including malformed reply JSON, is printed and leaves the result
				// null.
				e.printStackTrace();
			}
		}
		return taskResponse;
	}

	
	
}
