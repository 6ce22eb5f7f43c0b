/*
 * Downloads an APK from a URL into the app's cache directory and then launches the system package
 * installer for it. DownloadNInstallAPK is the entry point: it asks for a set of runtime
 * permissions and starts the inner AsyncTask on the thread pool. The task shows a horizontal
 * progress dialog on the UI thread, streams the file in the background while publishing
 * percentages, and on success calls installApk. installApk rebuilds the file path from the shared
 * apkFileName field, grants URI access and finishes the calling activity.
 */
package com.selvimex.common;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.localization.LocalizationHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadAPK {
    /**
     * Created in onPreExecute and dismissed in onPostExecute or on a download error; null before
     * the task starts.
     */
    ProgressDialog progressBar;
    /**
     * Set in doInBackground; installApk builds its file from this name, so an install must follow
     * a completed download.
     */
    String apkFileName;
    Uri apkUri;
    int total_download = 0;
    int file_length = 0;

    public void DownloadNInstallAPK(AppCompatActivity context, String url){
        // The permission request is asynchronous and its result is not awaited, so the download
        // starts immediately, whatever the user answers.
        checkAndRequestPermissions(context);
        new DownloadNInstallAPK(context, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Collects each listed permission not yet granted and, if any remain, asks for all of them in
     * one dialog with request code 1; when all are granted nothing is shown.
     */
    private void checkAndRequestPermissions(AppCompatActivity activity) {
        int permissionCAMERA = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int permissionWRITE_STORAGE = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionREAD_STORAGE = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionACCESS_CONTACTS = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
        int permissionRecordAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permissionWRITE_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (permissionREAD_STORAGE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (permissionACCESS_CONTACTS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
    }

    private void installApk(AppCompatActivity context){
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK with CLEAR_TASK starts the installer in a fresh task and clears any activities
        // already in that task.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final File file = new File(context.getCacheDir(),
                apkFileName);
        Uri apkUri = null;

        // Above M the file is exposed through the FileProvider with authority
        // '<package>.provider', which must be declared in the manifest with a path covering the
        // cache directory. On M and below a plain file Uri is used and the file is made
        // world-readable so the installer process can open it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            apkUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                    .getPackageName() + ".provider", file);
        } else {
            file.setReadable(true, false);
            apkUri = Uri.fromFile(file);
        }
        installIntent.setDataAndType(
                apkUri,
                "application/vnd.android.package-archive"
        );

        // Every activity that can handle the install intent gets read and write access to the Uri,
        // so whichever installer the system picks can open the file.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(installIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, apkUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(installIntent);
        // The calling activity is closed right after the installer is launched.
        context.finish();

    }

    /**
     * Task with no parameters, String progress values holding a whole percentage, and no result;
     * success is signalled through downloadOk instead.
     */
    public class DownloadNInstallAPK extends AsyncTask<Void, String, Void> {
        AppCompatActivity context;
        String chineseUrl;
        boolean downloadOk = false;
        public DownloadNInstallAPK(AppCompatActivity context, String url){
            this.context = context;
            this.chineseUrl = url;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = new ProgressDialog(context);
            progressBar.setMessage(LocalizationHelper.getInstance().getLocaleString(context, R.string.locale_download_msg, R.string.download_msg)+"...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            // The dialog cannot be dismissed by back or by an outside touch, so the user waits
            // until the task dismisses it.
            progressBar.setCancelable(false);
            progressBar.setCanceledOnTouchOutside(false);
            progressBar.show();
        }

        @Override
        protected Void doInBackground(Void... urls) {
            HttpURLConnection urlConnection = null;
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                URL url = new URL(chineseUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                // this will be useful so that you can show a typical 0-100%
                // progress bar
                long apk_file_length = urlConnection.getContentLength();

                // A millisecond timestamp suffix gives each download its own file name in the
                // cache directory, so an earlier file is not overwritten.
                apkFileName = context.getResources().getString(R.string.appAPkName) + "_" + System.currentTimeMillis()+".apk";
                File apkFile = new File(context.getCacheDir(), apkFileName);
                apkUri = FileProvider.getUriForFile(context, context.getPackageName()+".provider",
                        apkFile);
                fos = new FileOutputStream(apkFile);
                is = new BufferedInputStream(urlConnection.getInputStream());

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Reads in 1024-byte chunks; progress is total*100/length in long arithmetic, e.g.
                // 512000 of 2048000 bytes gives 25. When the server sends no Content-Length,
                // getContentLength returns -1, no progress is published and the bar stays at 0.
                while ((count = is.read(data)) != -1) {
                    total += count;

                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (apk_file_length > 0) {
                        publishProgress("" + (int) (
                                total * 100 / apk_file_length));
                    }
                    // writing data to file
                    fos.write(data, 0, count);

                }
                fos.close();
                // flushing output
                fos.flush();

                // closing streams
                is.close();
                // Set only after the whole stream has been copied; any exception skips it, so
                // onPostExecute will not start the install.
                downloadOk = true;

            } catch (Exception e) {
                e.printStackTrace();
                progressBar.dismiss();
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (Exception ignored) {
                }
                try {
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
                // Runs on success and failure alike; close errors are ignored here, and the
                // connection is released in both cases.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Parses the percentage string produced in doInBackground back to an int for the 0-100
            // bar.
            progressBar.setProgress(Integer.parseInt(progress[0]));

        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.dismiss();
            if (downloadOk) {
                installApk(context);
            }
        }
    }
}
