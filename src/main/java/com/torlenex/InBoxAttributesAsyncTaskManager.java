/*
 * Fetches, off the main thread, the attribute list for the entity type named by the bundle's
 * "entityName", which is also sent as the "entityType" header. "NotificationWQ" goes to the
 * notifications attributes call; any other name goes to the search attributes call.
 */
package com.torlenex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the search attributes of the bundle's "entityName" while the row's progress bar stands
 * in for its count view. Any exception leaves the response null.
 */
public class InBoxAttributesAsyncTaskManager extends InBoxAsyncTaskManager {

    public InBoxAttributesAsyncTaskManager(Activity act, Bundle bundle, AsyncTaskListener listener,
                                           ProgressBar progBar, TextView countView) {
        super(act, bundle, listener, progBar, countView);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        try {
            MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();
            Map<String, String> headerMap = new HashMap<String, String>();
            // If "entityName" is missing, the header holds null and the next line throws, which
            // the catch turns into a null response.
            headerMap.put("entityType", bundle.getString("entityName"));
            // The comparison ignores case, so "notificationwq" also takes the notifications
            // branch.
            if (bundle.getString("entityName").equalsIgnoreCase("NotificationWQ")) {
                mizeResponse = mzSearchManager.getNotificationsAttributes(headerMap);
            } else {
                mizeResponse = mzSearchManager.getSearchAttributes(headerMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mizeResponse;
    }
}
