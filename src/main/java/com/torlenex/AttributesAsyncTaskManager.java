/*
 * Fetches search attributes in the background for the entity named under the bundle key
 * "entityName", always sending that name as the "entityType" header. The bundle decides which of
 * three MZSearchManager calls is made: the without-login URL, the notification attributes, or the
 * general search attributes. onPreExecute and onPostExecute only call the AsyncTaskManager
 * versions.
 */
package com.torlenex;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

public class AttributesAsyncTaskManager extends AsyncTaskManager {
    Bundle bundle = null;
    Activity context;
    AsyncTaskListener listener;


    public AttributesAsyncTaskManager(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
        this.context = activity;
        // doInBackground reads every request key from this stored bundle.
        this.bundle = bundle;
    }

    public AttributesAsyncTaskManager(Activity activity, Bundle bundle, AsyncTaskListener listener, boolean hideProgressbar) {
        super(activity, bundle, listener, hideProgressbar);
        this.context = activity;
        this.bundle = bundle;
    }


    /*
	 * Called at first time before processing
	 * */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse<SavedSearchDetailItem> mizeResponse = null;
        try {
            MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();
            Map<String, String> headerMap = new HashMap<String, String>();
            // If "entityName" is absent, this header value is null, and the equalsIgnoreCase check
            // below throws; the catch then makes the result null.
            headerMap.put("entityType", bundle.getString("entityName"));

            // get the params to check whether user is already logged in or not.
            boolean bundle_with_out_login_value = bundle.getBoolean("with_out_login", false);
            String bundle_with_out_login_entity_url = bundle.getString("with_out_login_entity_url");

            // The without-login path is taken only when the URL is non-null and non-empty and
            // "with_out_login" is true; for example, a URL with the flag false falls through to
            // the entity-name checks.
            if (bundle_with_out_login_entity_url != null && !"".equals(bundle_with_out_login_entity_url) && bundle_with_out_login_value) {
                mizeResponse = mzSearchManager.getSearchAttributesforWithOutLoginUsers(bundle_with_out_login_entity_url, headerMap);

            } else if (bundle.getString("entityName").equalsIgnoreCase("NotificationWQ")) {
                // The entity name matches in any letter case, so "notificationwq" also selects
                // this call.
                mizeResponse = mzSearchManager.getNotificationsAttributes(headerMap);
            } else {
                mizeResponse = mzSearchManager.getSearchAttributes(headerMap);
            }
        } catch (Exception e) {
            // Any exception is printed and leaves mizeResponse null, and that null is the result
            // handed to onPostExecute.
            e.printStackTrace();
        }
        return mizeResponse;
    }

    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        super.onPostExecute(mizeResponse);
    }

}
