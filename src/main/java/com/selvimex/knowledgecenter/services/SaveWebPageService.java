/*
 * Downloads one page per intent into the kc_offline folder under the app's files and reports to
 * listeners kept in a static list shared by every instance. onHandleIntent does the work on
 * IntentService's worker thread, one intent at a time, and every notification is posted to the
 * main looper, so listener callbacks run on the UI thread. Listeners get started, then progress
 * (only when the size is known), then completed with true or false.
 */
package com.selvimex.knowledgecenter.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selvimex.knowledgecenter.common.WebPageDownLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves a knowledge web page for offline reading: downloads the intent's "url" into the app's
 * files ("kc_offline/" + the intent's "fileName") and tells the registered listeners (on the main
 * thread) when it starts, how far it got, and whether it was saved.
 */
public class SaveWebPageService extends IntentService {

    /**
     * Static so activities can register before the service starts; every access goes through the
     * synchronized static methods.
     */
    private static final List<WebPageDownLoadListener> listeners = new ArrayList<WebPageDownLoadListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SaveWebPageService() {
        super("SaveWebPageService");
    }

    public static synchronized void addListener(WebPageDownLoadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(WebPageDownLoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Callbacks iterate over a copy, so a listener may add or remove listeners while being
     * notified.
     */
    private static synchronized List<WebPageDownLoadListener> currentListeners() {
        return new ArrayList<WebPageDownLoadListener>(listeners);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing url ends the call without any notification.
        String url = intent == null ? null : intent.getStringExtra("url");
        String fileName = intent == null ? null : intent.getStringExtra("fileName");
        if (url == null) {
            return;
        }
        if (fileName == null || fileName.isEmpty()) {
            // Without a usable file name the file is named by the url's hash in hexadecimal plus
            // ".html", so the same url maps to the same file.
            fileName = Integer.toHexString(url.hashCode()) + ".html";
        }
        notifyStarted();
        boolean saved = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The value is -1 when the server sends no length; progress is then never reported.
            int length = connection.getContentLength();
            File directory = new File(getFilesDir(), "kc_offline");
            // Creates the folder on first use; if it already exists nothing changes.
            directory.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(directory, fileName));
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    if (length > 0) {
                        // total is a long, so total * 100 stays exact for large files. Example:
                        // 8192 of 20000 bytes gives 819200 / 20000 = 40 percent.
                        notifyProgress((int) (total * 100 / length));
                    }
                }
                // Set only after the copy reaches end of stream; any exception skips it, is
                // printed, and the listeners still get completed(false).
                saved = true;
            } finally {
                out.close();
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        notifyCompleted(saved);
    }

    private void notifyStarted() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WebPageDownLoadListener listener : currentListeners()) {
                    listener.onWebPageDownloadStarted();
                }
            }
        });
    }

    private void notifyProgress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WebPageDownLoadListener listener : currentListeners()) {
                    listener.onWebPageDownloadProgress(progress);
                }
            }
        });
    }

    private void notifyCompleted(final boolean saved) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WebPageDownLoadListener listener : currentListeners()) {
                    listener.onWebPageDownloadCompleted(saved);
                }
            }
        });
    }
}
