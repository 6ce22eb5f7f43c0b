/*
 * Uploads a file's bytes as an attachment and reports the result through an intent and an optional
 * listener callback. Only the long constructor supplies bytes, a name, an extension and a
 * listener. With the short constructor, bytes stays null, so doInBackground skips the upload and
 * onPostExecute reports whatever state the task already holds. The stored size decides between the
 * offline and online intent names. The listener is called in both branches with the original
 * bytes.
 */
package com.selvimex.pdi.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.TextView;

import com.selvimex.common.AttachmentUploadListener;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.pdi.R;
import com.selvimex.pdimanager.MZPDIManager;
import com.selvimex.pdimanager.PdiFactory;
import com.selvimex.web.MizeAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/***
 *
 * Class to perform Asynchronous image upload
 *
 * */
public class UploadAttachmentAsyncTaskPost extends MizeAsyncTask implements PdiConstants {
    private String loggerTag = getClass().getName();
    /**
     * Package-private and null unless the long constructor receives a non-null name.
     */
    String fileName = null;
    private String fileExtension;
    private byte[] bytes;
    private AttachmentUploadListener attachmentUploadListener;

    public UploadAttachmentAsyncTaskPost(Context listener, Bitmap params, String fileName, int actualSize) {
        sListener = listener;
        mParamBitmap = params;
        // Here the file name goes into mParam, not the fileName field.
        mParam = fileName;
        mParamInt = actualSize;
    }

    /**
     * The bitmap and image path are stored but not used by doUploadAttachment, which sends only
     * bytes.
     */
    public UploadAttachmentAsyncTaskPost(Context listener, Bitmap params, String imagePath, int actualImageSize, byte[] bytes, String mFileName, String fileExtension, AttachmentUploadListener attachmentUploadListener) {
        sListener = listener;
        mParamBitmap = params;
        mParam = imagePath;
        mParamInt = actualImageSize;
        this.bytes = bytes;
        this.fileExtension = fileExtension;
        this.attachmentUploadListener = attachmentUploadListener;
        if (mFileName != null)
            fileName = mFileName;
    }

    @Override
    protected Void doInBackground() {
        // Skipping the upload leaves mSuccess and mReturnString at their existing values for
        // onPostExecute.
        if (bytes != null)
            doUploadAttachment(); // make asyn task call to get webservice callback
        return null;
    }

    @Override
    protected void onPreExecute() {
        progress = ProgressDialog.show(sListener, null, null, true, false); // call loading
        progress.setContentView(R.layout.progress);
        TextView messageTextView = (TextView) progress.findViewById(R.id.txtLoading);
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
        // check offline
        if (mParamInt > 0) {
            sCompletedIntent = new Intent("com.selvimex.pdi.upload_attachment_return_intent_offline"); // call upload attachment inten listener method
            sCompletedIntent.putExtra("com.selvimex.pdi.upload_attachment_success_value_offline", mSuccess); // set success
            sCompletedIntent.putExtra("com.selvimex.pdi.upload_attachment_return_object_offline", mReturnString); // return object
            sCompletedIntent.putExtra("com.selvimex.pdi.upload.attachment.return_int", mParamInt);

            // The listener is optional and gets the same bytes that were uploaded, so the caller
            // can match the result to its file.
            if (attachmentUploadListener != null)
                attachmentUploadListener.onUploadCompleted(bytes, mReturnString, mSuccess);
        } else {

            sCompletedIntent = new Intent("com.selvimex.pdi.upload_attachment_return_intent"); // call upload attachment inten listener method
            sCompletedIntent.putExtra("com.selvimex.pdi.upload_attachment_success_value", mSuccess); // set success
            sCompletedIntent.putExtra("com.selvimex.pdi.upload_attachment_return_object", mReturnString); // return object
            if (attachmentUploadListener != null)
                attachmentUploadListener.onUploadCompleted(bytes, mReturnString, mSuccess);
        }
    }

    private void doUploadAttachment() {
        MZPDIManager mzpdiManager = null;
        ByteArrayOutputStream baoStream = null;
        try {
            Log.d(loggerTag, "doUploadAttachment method");
            mzpdiManager = PdiFactory.getMZPDIManager(); // create pdi instance
            baoStream = new ByteArrayOutputStream();
            // The upload name joins name and extension; for example, "IMG_1" and "jpg" give
            // "IMG_1.jpg".
            mizeDomain = mzpdiManager.uploadAttachment(bytes, fileName + "." + fileExtension);
            if (checkForSuccess()) {
                // On success the items are returned as JSON; on failure the meta is returned
                // instead, so the caller gets the error details.
                mSuccess = true;
                mReturnString = gson.toJson(mizeDomain.getItems()); // return object
            } else {
                mSuccess = false;
                mReturnString = gson.toJson(mizeDomain.getMeta());  // return object
            }
        } catch (Exception e) {
            Log.e(loggerTag, String.valueOf(e.getMessage()));

        } finally {
            // Closing a ByteArrayOutputStream has no effect, so this step mainly clears the bitmap
            // reference.
            try {
                baoStream.close();
                mParamBitmap = null;
            } catch (IOException e) {
                Log.e(loggerTag, String.valueOf(e.getMessage()));
            }

        }
    }

}
