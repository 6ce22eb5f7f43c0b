/*
 * Runs a localization label lookup in the background through the shared localization manager
 * singleton. It passes the activity given at construction as context, along with the label codes
 * and type, and hands the response to the AsyncTaskManager base class.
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

public class LabelAsyncTaskManager extends AsyncTaskManager {

    private List<Label> mLabelCodes;
    private String mType;

    /**
     * Static, so every instance passes the activity of the most recently constructed instance to
     * doInBackground.
     */
    protected static Context labelListener;
    private String jsonString;

    public LabelAsyncTaskManager(Activity context, Bundle manageDataBound, AsyncTaskListener listener, String type,String JSONString) {
        super(context, manageDataBound, listener);

        this.context=context;
        labelListener=context;
        mType = type;
        jsonString=JSONString;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse result = null;

        // Exceptions are printed and swallowed, so the result handed on is null when the lookup
        // fails.
        try {
            result = MZLocalizationManagerImpl.getMZLocalizationManager().getPageLabels(labelListener, mLabelCodes, mType);

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
