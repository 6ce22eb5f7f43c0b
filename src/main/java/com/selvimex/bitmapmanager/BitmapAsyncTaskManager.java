/*
 * Uploads a byte array as an attachment on a background task built on AsyncTaskManager. A
 * constructor stores the bytes, an optional file name and the extension, and doInBackground hands
 * them to the manager from PdiFactory. onPostExecute passes the resulting MizeResponse, or null,
 * on to the base class.
 */
package com.selvimex.bitmapmanager;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pdimanager.PdiFactory;

public class BitmapAsyncTaskManager extends AsyncTaskManager {
    AsyncTaskListener listener;
    String fileName = null;
    String filePath = null;
    AppCompatActivity context;
    byte[] bytes;
    String fileExtension;

    /**
     * With this constructor fileName stays null, so the upload name becomes, for example,
     * "null.png".
     */
    public BitmapAsyncTaskManager(AppCompatActivity context, Bundle progressBarBundle,  byte [] bytes, String fileExtension, AsyncTaskListener listener) {
        super(context,progressBarBundle,listener);
        this.context = context;
        this.bytes = bytes;
        this.fileExtension = fileExtension;
    }

    /**
     * A null fileName keeps the null default; filePath is read only when the bundle exists and
     * holds a "filePath" key.
     */
    public BitmapAsyncTaskManager(AppCompatActivity context, Bundle progressBarBundle,  byte [] bytes,String fileName,String fileExtension, AsyncTaskListener listener) {
        super(context,progressBarBundle,listener);
        this.context = context;
        this.bytes = bytes;
        if(fileName!= null) {
            this.fileName = fileName;
        }
        if(progressBarBundle != null && progressBarBundle.containsKey("filePath")) {
            this.filePath = progressBarBundle.getString("filePath");
        }
        this.fileExtension = fileExtension;
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            // The upload name is the file name, a dot and the extension; any exception is printed
            // and null goes on to onPostExecute.
            return PdiFactory.getMZPDIManager().uploadAttachment(bytes, fileName+"."+fileExtension);
        } catch (Exception e){
            e.printStackTrace();
            System.out.println("Exception in uploading attachments: "+e);
            return null;
        }
    }

    @Override
    public void onPostExecute(MizeResponse response) {
        super.onPostExecute(response);

    }
}
