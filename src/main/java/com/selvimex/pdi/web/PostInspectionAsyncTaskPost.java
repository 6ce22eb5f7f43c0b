package com.selvimex.pdi.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.selvimex.common.LocalizationHelper;
import com.selvimex.pdi.R;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.web.MizeAsyncTask;

import org.apache.http.entity.StringEntity;

/**
 * Class to perform Asynchronous  call for post inspection
 */

public class PostInspectionAsyncTaskPost extends MizeAsyncTask implements PdiConstants {

    private String loggerTag = getClass().getName();
    /**
     * This is static and shared by every instance. Each completed post overwrites it.
     */
    public static String mResponse;

    public PostInspectionAsyncTaskPost(Context listener, String params) {
        sListener = listener; // listener
        mParam = params;     //form
    }

    @Override
    protected Void doInBackground() {
        doPostInspectionForm(); // make asyn task call to get webservice callback
        return null;
    }

    @Override
    protected void onPreExecute() {
        // indeterminate is true and cancelable is false, so the user cannot dismiss the dialog
        // with back while posting.
        progress = ProgressDialog.show(sListener, null, null, true, false); // call loading
        progress.setContentView(R.layout.progress);
        // The lookup must follow setContentView, or txtLoading would not be in the dialog.
        TextView messageTextView = (TextView) progress.findViewById(R.id.txtLoading);
        // When no localized value exists, the layout's own text stays.
        if (LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Label_LoadingPlsWait)) != null) { // show loading progressdialog as per current  locale
            messageTextView.setText(LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Label_LoadingPlsWait)));
        }
        progress.show();
    }

    @Override
    public void onPostExecute() {
        Log.d(loggerTag, "onPostExecute method");
        try {
            progress.dismiss();
        } catch (IllegalArgumentException e) {
        }

        sCompletedIntent = new Intent("com.selvimex.pdi.inspection_form_return_intent"); // call post inspection form intent listener method
        sCompletedIntent.putExtra("com.selvimex.pdi.inspection_form_success_value", mSuccess); // set success
        // The intent carries only the success flag. The response body is read from the static
        // field.
        mResponse = mReturnString;
    }

    private void doPostInspectionForm() {
        try {
            Log.d(loggerTag, "doPostInspectionForm method");
            MZPDIManager mzpdiManager = PdiFactory.getMZPDIManager(); // create pdi instance
            mizeDomain = mzpdiManager.postInspectionForm(new StringEntity(mParam, "UTF-8"));
            // call to decide the return data is true
            if (checkForSuccess()) {
                // On success the whole domain is serialized, not just its items.
                mReturnString = gson.toJson(mizeDomain); // convert return data as json
            }
        } catch (Exception e) {
            Log.e(loggerTag, String.valueOf(e.getMessage()));
        }

    }

}
