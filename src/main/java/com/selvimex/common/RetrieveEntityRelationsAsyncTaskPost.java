/*
 * POSTs the relation criteria JSON from the bundle to the entity relation retrieve path via
 * ServiceManager, on the background thread of the AsyncTaskManager base, and parses the reply into
 * a MizeResponse with JSONParser.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Retrieves the entities related to a record (bundle "ENTITY_RELATION_STRING":
 * {"sourceEntityId": ..., "sourceEntityType": ...}).
 */
public class RetrieveEntityRelationsAsyncTaskPost extends AsyncTaskManager {
    static final String RELATIONS_URL = "/entityRelation/retrieve";

    public RetrieveEntityRelationsAsyncTaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // Without a bundle or criteria string no request is sent and the result is null, as for a
        // failed call.
        if (bundle == null || bundle.getString("ENTITY_RELATION_STRING") == null) {
            return null;
        }
        try {
            return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                    .getNetworkResponse(RELATIONS_URL, "POST", null, bundle.getString("ENTITY_RELATION_STRING")).getData());
        } catch (Exception e) {
            // Network and parse errors are logged and become null.
            e.printStackTrace();
            return null;
        }
    }
}
