/*
 * Fetches a form type from the PDI manager using the string given to the constructor, and keeps
 * the whole response, serialized by Gson, in the public mReturnString. onPreExecute shows a
 * non-cancelable dialog with a custom progress layout and localized loading text. The AsyncTask
 * result is always null, so the JSON is available only through mReturnString. checkForSuccess
 * gates the serialization on a SUCCESS status.
 */
package com.selvimex.pdi.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pdi.R;
import com.selvimex.pdimanager.PdiFactory;

public class GetFormTypeAsyncTaskPost extends
        AsyncTask<Void, Void, String> implements PdiConstants {

    private MizeResponse mizeDomain;
    public String mReturnString;
    private String mParam;
    private String loggerTag = getClass().getName();
    public ProgressDialog progress;

    private Gson gson = new Gson();
    private Context sListener;

    public GetFormTypeAsyncTaskPost(Context listener, String param) {

        sListener = listener;
        mParam = param;
    }

    @Override
    protected String doInBackground(Void... params) {
        return doGetEntityXRef();
    }

    protected Void doInBackground() {
        doGetEntityXRef();
        return null;
    }

    protected void onPreExecute() {

        // Indeterminate true and cancelable false mean the user cannot dismiss the dialog.
        // setContentView then swaps the default look for R.layout.progress, which must contain
        // txtLoading.
        progress = ProgressDialog.show(sListener, null, null, true, false);
        progress.setContentView(R.layout.progress);

        TextView txtLoading = (TextView) progress.findViewById(R.id.txtLoading);
        if (LocalizationHelper.getMessageDisplayValue(sListener.getResources()
                .getString(R.string.Label_LoadingPlsWait)) != null)
            txtLoading.setText(LocalizationHelper
                    .getMessageDisplayValue(sListener.getResources().getString(
                            R.string.Label_LoadingPlsWait)));

        progress.show();

    }

    public void onPostExecute() {
        Log.d(loggerTag, "onPostExecute method");
        try {
            progress.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }

    private String doGetEntityXRef() {
        try {
            Log.d(loggerTag, "doGetFormType method");
            mizeDomain = PdiFactory.getMZPDIManager().getFormType(mParam);

            if (checkForSuccess()) {
                if (mizeDomain != null) {
                    // The entire response object, meta included, is converted here, not just its
                    // items.
                    mReturnString = gson.toJson(mizeDomain);

                } else
                    Log.i(loggerTag, "doGetFormType():: value is null");
            }
        } catch (Exception e) {
            Log.e(loggerTag, String.valueOf(e.getMessage()));
        }

        return null;
    }

    public boolean checkForSuccess() {
        try {

            // A null response or null meta raises an exception that is caught, so this returns
            // false instead of throwing. Any status other than exactly "SUCCESS", with matching
            // case, is also false.
            if (mizeDomain.getMeta().getStatus().equals("SUCCESS")) {

                return true;
            } else
                return false;
        } catch (Exception e) {
            e.getMessage();
        }
        return false;

    }
}
