/*
 * Saves or submits an inspection form on a background thread and reports the outcome through one
 * of three completion intents. The int constructor chooses the dialog text, and the String
 * constructor chooses which intent is built. doSaveFormDefinition re-decodes the form text,
 * encodes it through CommonUtilities and posts it with postInspectionForm. It serializes the
 * response into mReturnString whether the call succeeds or fails. onPostExecute also copies that
 * string into the static mResponse so other classes can read it.
 */
package com.selvimex.pdi.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvimex.CommonUtilities;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.NetworkDetector;
import com.selvimex.pdi.R;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.web.MizeAsyncTask;

import java.io.UnsupportedEncodingException;

/***
 *
 *
 *         Asyntask call for save form definition
 *         picks the return intent by the sync type (offline new inspection sync, sync, or plain save)
 */
public class SaveFormDefinitionAsyncTaskPost extends MizeAsyncTask implements PdiConstants {

    private String loggerTag = getClass().getName();
    /**
     * This field is shared by every instance, and each finished run overwrites it, so the last run
     * to complete wins.
     */
    public static String mResponse;

    /**
     * This constructor sets no form text or type, so onPostExecute builds the plain save intent.
     */
    public SaveFormDefinitionAsyncTaskPost(Context listener) {
        sListener = listener;
    }

    public SaveFormDefinitionAsyncTaskPost(Context listener, String params, String type) {
        sListener = listener;
        mParam = params;
        mType = type;

    }

    public SaveFormDefinitionAsyncTaskPost(Context listener, String params, int i) {
        sListener = listener;
        mParam = params;
        mParamInt = i;

    }

    @Override
    protected Void doInBackground() {
        doSaveFormDefinition();
        return null;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(sListener);
        // mParamInt 0 picks the localized Saving text and 1 picks Submitting; any other value, or
        // a label that does not resolve, falls back to R.string.saving.
        if (mParamInt == 0 && LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Msg_Saving)) != null)
            progress.setMessage(LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Msg_Saving)));
        else if (mParamInt == 1 && LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Msg_Submitting)) != null)
            progress.setMessage(LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Msg_Submitting)));
        else
            progress.setMessage(sListener.getResources().getString(R.string.saving));
        progress.show();

    }

    @Override
    public void onPostExecute() {
        Log.d(loggerTag, "onPostExecute method");
        try {
            progress.dismiss();
        } catch (IllegalArgumentException e) {
        }
        // check OFFLINE NEW INSPECTION SYN COMPLETE
        if (mType != null && mType.equalsIgnoreCase(NetworkDetector.OFFLINE_NEW_INSPECTION_SYNC)) {
            // Only this offline new-inspection branch also puts the response JSON in the intent;
            // the other two carry just the success flag.
            sCompletedIntent = new Intent("com.selvimex.pdi.save_form_definition_online_return_intent"); // call save form definition intent listener method
            sCompletedIntent.putExtra("com.selvimex.pdi.save_form_definition_online_success_value", mSuccess); // set success
            sCompletedIntent.putExtra("com.selvimex.pdi.save_form_definition_online_return_object", mReturnString);
            mResponse = mReturnString;

        } else if (mType != null && mType.equalsIgnoreCase("sync_type")) {  // check sync type
            // The type is compared to "sync_type" ignoring case, so "SYNC_TYPE" also selects the
            // sync intent.
            sCompletedIntent = new Intent("com.selvimex.pdi.save_sync_form_definition_return_intent"); // call save form definition intent listener method
            sCompletedIntent.putExtra("com.selvimex.pdi.save_sync_form_definition_success_value", mSuccess); // set success
            mResponse = mReturnString;
        } else {

            // A null type, or any other value, falls through to the plain save intent.
            sCompletedIntent = new Intent("com.selvimex.pdi.save_form_definition_return_intent"); // call save form definition intent listener method
            sCompletedIntent.putExtra("com.selvimex.pdi.save_form_definition_success_value", mSuccess); // set success
            mResponse = mReturnString;
        }

    }

    private void doSaveFormDefinition() {
        try {

            MZPDIManager mzpdiManager = PdiFactory.getMZPDIManager(); // create pdi instance
            // A null mParam throws here, outside this inner catch, and is logged by the outer
            // handler, so nothing is posted.
            try {
                // reinterpret the Latin-1 bytes of the form as UTF-8
                mParam = new String(mParam.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The re-decoded text is passed through getEncodedJson before posting, so the order of
            // these two steps matters.
            mizeDomain = mzpdiManager.postInspectionForm(CommonUtilities.getInstance().getEncodedJson(mParam));

            // call to decide the return data is true
            if (checkForSuccess()) {
                if (mizeDomain != null) {
                    mReturnString = gson.toJson(mizeDomain); // convert return data as json
                } else {
                    Log.i(loggerTag, "doSaveFormDefinition()::the mizeDomain is null");
                }
            } else {
                // On failure the response is still serialized so the caller can read it; a null
                // mizeDomain becomes the Gson text "null".
                mSuccess = false;
                mReturnString = gson.toJson(mizeDomain);
            }


        } catch (Exception e) {
            Log.e(loggerTag, String.valueOf(e.getMessage()));
        }

    }

    /**
     * Replaces every character strictly between U+00A0 and U+00FF with a space; for example, "é"
     * (U+00E9) becomes ' ', while U+00A0 and U+00FF are kept.
     */
    public String getSupportedJson(String json) {
        for (int i = 0; i < json.length(); i++) {
            char a;
            a = json.charAt(i);
            if (a > '\u00A0' && a < '\u00FF') {
                // replace swaps every occurrence of that character at once, so later matches in
                // the loop find it already gone.
                json = json.replace(a, ' ');
            }
        }
        return json;

    }
}
