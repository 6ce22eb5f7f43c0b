/*
 * Fetches the file in the background and writes it into the app's private files directory under
 * its display name. On the main thread it then hands a content URI for the file to whichever app
 * handles application/pdf. A failure leaves the screen as it was: a failed download returns null,
 * and a missing viewer is only logged.
 */
package com.selvimex.support.asynctaskpost;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;

import java.io.File;

/**
 * Downloads the PDF the server generated for a support request (generated file name, display
 * name), stores it in the app's files and opens it with a PDF viewer when one is installed.
 */
public class SupportPdfDownloadAttachment extends AsyncTask<Void, Void, File> {

    private final AppCompatActivity activity;
    private final String generatedFileName;
    private final String fileName;

    public SupportPdfDownloadAttachment(AppCompatActivity activity, String generatedFileName, String fileName) {
        this.activity = activity;
        this.generatedFileName = generatedFileName;
        this.fileName = fileName;
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            BitmapManager bitmapManager = new BitmapManager(activity);
            FileAttachment fileAttachment = bitmapManager.downloadBitmap(generatedFileName, fileName);
            if (fileAttachment != null && fileAttachment.getInputStream() != null) {
                bitmapManager.copyInputStreamToFile(activity, fileAttachment.getInputStream(), fileName);
                // The File is rebuilt from getFilesDir() and fileName, so it points at the copy
                // only if copyInputStreamToFile wrote to that same place. onPostExecute checks
                // exists() before opening it.
                return new File(activity.getFilesDir(), fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null || !file.exists())
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority must match a FileProvider declared under packageName + ".provider", or
            // getUriForFile rejects the file.
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file), "application/pdf");
            // The read grant lets the viewer open the private file, and NO_HISTORY keeps the
            // viewer out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
