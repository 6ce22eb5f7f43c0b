/*
 * Fetches, through the shared async task base, the search attributes for one entity type, passing
 * the bundle's "entityType" as the only query parameter to the search manager.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the search attributes (saved search definition with its result attributes) of the
 * entity named in the bundle ("entityType").
 */
public class GetAttributesAsyncTaskPost extends AsyncTaskManager {

    public GetAttributesAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // No bundle or no entity type gives null without any request; a failed request also gives
        // null, so null is the single failure result.
        if (bundle == null || bundle.getString("entityType") == null) {
            return null;
        }
        Map<String, String> query = new HashMap<String, String>();
        query.put("entityType", bundle.getString("entityType"));
        try {
            return SearchFactory.getMZSearchManager().getSearchAttributes(query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
