/*
 * Deletes stored uploads for a list of file prefixes on a background thread and reports which
 * prefixes were removed on the main thread. Each entry goes to
 * MediaStorage.deleteUploadsStartingWith, and the collected list reaches the Callback once
 * doInBackground finishes.
 */
package com.lanmezo.universal.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class DeleteUploadPicturesTask extends AsyncTask<Void, Void, List<String>> {

  private List<String> files;
  private Callback callback;

  @SuppressLint("StaticFieldLeak")
  @NonNull
  private Context context;

  public DeleteUploadPicturesTask(Context context, List<String> files, Callback callback) {
    this.context = context;
    this.files = files;
    this.callback = callback;
  }

  @Override
  protected List<String> doInBackground(Void... voids) {
    List<String> filesDeleted = new LinkedList<>();
    for (String file : files) {
      // Only entries for which the returned collection has exactly two items are reported; any
      // other size, including zero, leaves the entry out of the result.
      if (MediaStorage.deleteUploadsStartingWith(context, file).size() == 2) {
        filesDeleted.add(file);
      }
    }
    return filesDeleted;
  }

  @Override
  protected void onPostExecute(List<String> filesDeleted) {
    super.onPostExecute(filesDeleted);
    callback.postDelete(filesDeleted);
  }

  public interface Callback {
    void postDelete(List<String> filesDeleted);
  }

}
