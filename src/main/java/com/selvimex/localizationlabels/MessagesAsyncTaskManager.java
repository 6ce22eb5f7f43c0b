/*
 * Fetches message labels in the background through the same getPageLabels call used for page
 * labels, using the message codes and type given at construction. onPreExecute notifies the
 * listener that the task started before the background call runs, and the response goes to the
 * AsyncTaskManager base class.
 */
package com.selvimex.localizationlabels;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.localization.Label;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;

import java.util.List;

public class MessagesAsyncTaskManager extends AsyncTaskManager {

    private List<Label> mMessageCodes;
    private String mType;

    /**
     * Static, so the context passed to getPageLabels is the activity of whichever instance was
     * constructed last.
     */
    protected static Context messageListener;

    public MessagesAsyncTaskManager(Activity context, Bundle manageDataBound, AsyncTaskListener listener,
                                    List<Label> messageCodes, String type) {
        super(context, manageDataBound, listener);

        messageListener = context;
        mMessageCodes = messageCodes;
        mType = type;
    }

    @Override
    protected void onPreExecute() {
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse result = null;
        // If the lookup throws, the error is printed and null is returned as the response.
        try {

            result =  MZLocalizationManagerImpl.getMZLocalizationManager().getPageLabels(messageListener, mMessageCodes, mType);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
