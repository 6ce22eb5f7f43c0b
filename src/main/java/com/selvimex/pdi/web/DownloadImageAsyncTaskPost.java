/*
 * Downloads attachments for the given inspection forms in the background, then builds a
 * download-attachment completion intent. A progress dialog with localized loading text appears
 * only when ConnectionManager reports internet access, though the background work runs either way.
 * The intent carries the inherited mSuccess flag as it stands.
 */
package com.selvimex.pdi.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.SyncHelper;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.web.MizeAsyncTask;

public class DownloadImageAsyncTaskPost extends MizeAsyncTask implements PdiConstants {

    private String loggerTag = getClass().getName();

    public DownloadImageAsyncTaskPost(Context listener, InspectionForm[] form) {
        sListener = listener;
        mForm = form;
    }

    protected Void doInBackground() {
        SyncHelper.getFormAttachments(mForm);
        return null;
    }

    protected void onPreExecute() {
        if (ConnectionManager.getInstance().isInternetAvailable(sListener)) {
            progress = ProgressDialog.show(sListener, null, null, true, false);
            progress.setContentView(R.layout.progress);

            TextView txtLoading = (TextView) progress.findViewById(R.id.txtLoading);
            // If the localized lookup returns null, the layout's own text stays. Otherwise the
            // lookup runs a second time to supply the text.
            if (LocalizationHelper.getMessageDisplayValue(sListener.getResources()
                    .getString(R.string.Label_LoadingPlsWait)) != null)
                txtLoading.setText(LocalizationHelper.getMessageDisplayValue(sListener.getResources()
                        .getString(R.string.Label_LoadingPlsWait)));

            progress.show();
        }
    }

    @Override
    public void onPostExecute() {
        Log.d(loggerTag, "onPostExecute method");
        // No dialog is created without a connection, hence the null check. dismiss can also throw
        // IllegalArgumentException once the dialog's window is detached, and that is ignored.
        try {
            if (progress != null)
                progress.dismiss();
        } catch (IllegalArgumentException e) {
        }
        sCompletedIntent = new Intent(
                "com.selvimex.pdi.download_attachment_return_intent");
        sCompletedIntent
                .putExtra("com.selvimex.pdi.download_attachment_success_value",
                        mSuccess);
    }

}
