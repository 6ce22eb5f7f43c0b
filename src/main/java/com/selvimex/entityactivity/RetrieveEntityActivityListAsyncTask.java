/*
 * Runs an entity search in the background. It reads the JSON request and paging values that
 * EntityActivtyManager.doServiceCall puts in the bundle, encodes the request, and returns the
 * search manager's response as the task result.
 */
package com.selvimex.entityactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

public class RetrieveEntityActivityListAsyncTask extends AsyncTaskManager {

	public RetrieveEntityActivityListAsyncTask(AppCompatActivity context,Bundle bundle,AsyncTaskListener listener ,boolean showProgress){
		super(context,bundle,listener,showProgress);
	}
	public RetrieveEntityActivityListAsyncTask(AppCompatActivity context,Bundle bundle,AsyncTaskListener listener){
		super(context,bundle,listener);
	}
	@Override
	protected MizeResponse doInBackground(Void... arg0) {
		try{
			if (bundle != null) {
				// The "postString" JSON is encoded by CommonUtilities before it is sent. pageIndex
				// and pageSize are read as ints, 0 when absent, and passed as strings.
				String requestJson = bundle.getString("postString");
				String encdcUrl = CommonUtilities.getInstance().getEncodedJson(requestJson);
				MZSearchManager mzList = SearchFactory.getMZSearchManager();
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("pageIndex",Integer.toString(bundle.getInt("pageIndex")));
				paramsMap.put("pageSize",Integer.toString(bundle.getInt("pageSize")));

				return (MizeResponse<HomeList>) mzList.getPdiList(encdcUrl, paramsMap);

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// A null bundle, or any exception while encoding or searching, yields a null response.
		return null;

	}
}
