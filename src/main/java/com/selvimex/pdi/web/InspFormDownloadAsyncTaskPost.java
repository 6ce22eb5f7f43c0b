/*
 * Downloads an inspection form's file attachment and hands it to a listener on the main thread.
 * onPreExecute checks for any connected network, then either shows a spinner dialog or cancels the
 * task and shows a localized "check internet" dialog. doInBackground reads formId, serviceUrl and
 * printBlankPdf from the bundle, asks the PDI manager for the attachment and keeps the first item.
 * onPostExecute closes the dialog and passes the attachment, which is null on any failure, to
 * onDownloadCompleted.
 */
package com.selvimex.pdi.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;

import java.util.HashMap;
import java.util.Map;

public class InspFormDownloadAsyncTaskPost extends
        AsyncTask<Void, Integer, FileAttachment> {

    private ProgressDialog progressDialog;

    AppCompatActivity context;
    Bundle bundle;
    /**
     * This field is package-private and false by default. When it is true, no dialog is shown or
     * closed.
     */
    boolean hideProgress;
    InspFormDownloadAsyncTaskListener inspFormDownloadAsyncTaskListener;

    public InspFormDownloadAsyncTaskPost(AppCompatActivity context, Bundle bundle,
            InspFormDownloadAsyncTaskListener inspectionFormDownloadAsyncListener) {
        this.context = context;
        this.bundle = bundle;
        this.inspFormDownloadAsyncTaskListener = inspectionFormDownloadAsyncListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isInternetConnectionAvailable()) {
            if (!hideProgress && !context.isFinishing()) {
                showProgressDialog(context);
            }
        } else {
            // Cancelling before doInBackground runs makes AsyncTask call onCancelled instead of
            // onPostExecute, so the listener gets no callback in the offline case.
            cancel(true);
            CommonUtilities.getInstance().showDialog(
                    context,
                    null,
                    LocalizationCommonMessages.getInstance()
                            .getLocalised_info_text(),
                    LocalizationCommonMessages.getInstance()
                            .getLocalised_plzcheck_inet_con(),
                    LocalizationCommonMessages.getInstance()
                            .getLocalised_ok());

        }

    }

    private boolean isInternetConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Returns true as soon as any network reports CONNECTED. A null manager or a null list
            // yields false.
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null)
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
        }

        return false;

    }

    @Override
    protected FileAttachment doInBackground(Void... params) {

        String formId = bundle.getString("formId");
        FileAttachment fileAttachment = null;
        String serviceUrl = bundle.getString("serviceUrl");
        boolean printBlankPDF = bundle.getBoolean("printBlankPdf", false);
        MZPDIManager manager = PdiFactory.getMZPDIManager();
        // Concatenation turns a missing formId into the text "null" rather than null.
        String id = formId + "";
        Map<String, String> requestAttrMap = new HashMap<String, String>();
        if (serviceUrl != null) {
            try {
                // Only spaces are escaped, so "AB 12" becomes "AB%2012". Other characters are sent
                // as they are.
                requestAttrMap.put("id", id.replaceAll(" ", "%20"));
                requestAttrMap.put("blankForm", String.valueOf(printBlankPDF));

                MizeResponse<FileAttachment> mizeResponse = manager
                        .downloadAttachment(requestAttrMap, null, serviceUrl);

                if (mizeResponse.getItems() != null) {
                    // Only the first item is used. An empty list throws IndexOutOfBoundsException,
                    // which is caught below, so the result is null.
                    fileAttachment = mizeResponse.getItems().get(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The result is null when serviceUrl is missing, the response has no items, or any
        // exception occurred.
        return fileAttachment;
    }

    @Override
    protected void onPostExecute(FileAttachment fileAttachment) {
        super.onPostExecute(fileAttachment);
        if (!hideProgress)
            closeProgressDialog();
        inspFormDownloadAsyncTaskListener.onDownloadCompleted(fileAttachment);
    }

    private void showProgressDialog(AppCompatActivity context) {
        progressDialog = new ProgressDialog(context);
        String loading_text = LocalizationCommonMessages.getInstance()
                .getLocalised_loadingplswait_text();
        // Falls back to a fixed English message when no localized text is loaded.
        progressDialog.setMessage(loading_text == null
                ? "Loading Please wait..." : loading_text);

        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        if (!context.isFinishing()) {
            if (progressDialog != null)
                progressDialog.show();
        }
    }

    public void closeProgressDialog() {

        // Skips dismiss when the activity is finishing.
        if (progressDialog != null && !context.isFinishing())
            progressDialog.dismiss();

    }
}
