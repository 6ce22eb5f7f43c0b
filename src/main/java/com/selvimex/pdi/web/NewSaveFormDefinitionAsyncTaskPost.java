/*
 * Saves or submits an inspection form definition through the PDI manager while a non-cancelable
 * dialog shows a saving or submitting message. The JSON string is re-decoded from Latin-1 bytes to
 * UTF-8, stripped of characters between U+00A0 and U+00FF, and then posted. mSuccess and
 * mReturnString record the outcome, while the AsyncTask result itself is always null.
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
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;

import java.io.UnsupportedEncodingException;

public class NewSaveFormDefinitionAsyncTaskPost extends
        AsyncTask<Void, Void, String> implements PdiConstants {

    public boolean mSuccess = false;
    private MizeResponse mizeDomain;
    public String mReturnString;
    private String mParam;
    private String loggerTag = getClass().getName();
    public ProgressDialog progress;
    private int mParamInt;

    private Gson gson = new Gson();
    private Context sListener;

    /**
     * With mParam null, getBytes throws a NullPointerException that the outer catch logs, and
     * mSuccess stays false. mParamInt stays 0, so the dialog shows the saving text.
     */
    public NewSaveFormDefinitionAsyncTaskPost(Context listener) {
        sListener = listener;
    }

    public NewSaveFormDefinitionAsyncTaskPost(Context listener, String param,
            int value) {
        sListener = listener;
        mParam = param;
        mParamInt = value;
    }

    @Override
    protected String doInBackground(Void... params) {
        return doSaveFormDefinition();
    }

    protected Void doInBackground() {
        doSaveFormDefinition();
        return null;
    }

    protected void onPreExecute() {
        progress = ProgressDialog.show(sListener, null, null, true, false);
        progress.setContentView(R.layout.progress);

        TextView txtLoading = (TextView) progress.findViewById(R.id.txtLoading);

        // mParamInt 0 picks the saving message and 1 picks the submitting one. Any other value, or
        // a null localized lookup, falls back to R.string.saving.
        if (mParamInt == 0 && LocalizationHelper.getMessageDisplayValue(sListener
                .getResources().getString(R.string.Msg_Saving)) != null) {
            txtLoading.setText(LocalizationHelper
                    .getMessageDisplayValue(sListener.getResources()
                            .getString(R.string.Msg_Saving)));
        } else if (mParamInt == 1 && LocalizationHelper.getMessageDisplayValue(sListener
                .getResources().getString(R.string.Msg_Submitting)) != null) {
            txtLoading
                    .setText(LocalizationHelper.getMessageDisplayValue(sListener
                            .getResources().getString(R.string.Msg_Submitting)));
        } else {
            txtLoading.setText(sListener.getResources().getString(
                    R.string.saving));
        }

        progress.show();

    }

    @Override
    protected void onPostExecute(String result) {
        // The framework calls this overload, which routes to the no-argument version so the dialog
        // is dismissed.
        onPostExecute();
    }

    public void onPostExecute() {
        Log.d(loggerTag, "onPostExecute method");
        try {
            progress.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }

    private String doSaveFormDefinition() {
        try {
            MZPDIManager manager = PdiFactory.getMZPDIManager();
            // Characters above U+00FF cannot be encoded in ISO-8859-1 and become '?' before
            // decoding. For example, a mis-decoded "Ã©" (U+00C3 U+00A9) yields bytes C3 A9 and
            // decodes back to "é".
            try {
                // Reinterpret the Latin-1 bytes of the payload as UTF-8
                mParam = new String(
                        mParam.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mizeDomain = manager.postInspectionForm(getSupportedJson(mParam));

            if (checkForSuccess()) {
                mSuccess = true;
                if (mizeDomain != null) {
                    mReturnString = gson.toJson(mizeDomain);

                } else
                    Log.i(loggerTag,
                            "doSaveFormDefinition()::the mizeDomain is null");
            } else {
                // On a failed status, mSuccess is false and the response is still serialized,
                // which gives the text "null" when the manager returned null.
                mSuccess = false;
                mReturnString = gson.toJson(mizeDomain);
            }

        } catch (Exception e) {
            Log.e(loggerTag, String.valueOf(e.getMessage()));
        }

        return null;
    }

    // Replaces characters between U+00A0 and U+00FF (exclusive) with spaces
    public String getSupportedJson(String jStr){
        for (int i = 0; i < jStr.length(); i++) {
            char c = jStr.charAt(i);
            // Both bounds are exclusive, so U+00A0 and U+00FF stay. replace swaps every copy of c
            // at once, so "café" becomes "caf " because é is U+00E9.
            if ( c > '\u00a0' && c < '\u00ff') {
                jStr = jStr.replace(c, ' ');
            }
        }
        return jStr;
    }
    public boolean checkForSuccess() {
        try {

            // Any exception, such as one from a null response or null meta, ends in false.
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
