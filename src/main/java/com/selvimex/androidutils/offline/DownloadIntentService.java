package com.selvimex.androidutils.offline;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

/**
 * Downloads, in the background, the content of one offline record (a knowledge or bulletin
 * document synced to the device): URL (relative to BASE_URL) is saved in DIRECTORY as the
 * record's file, with the session COOKIE; SUMMERY_TEXT and RESULT_DETAILS_TEXT are kept beside it.
 */
public class DownloadIntentService extends IntentService {

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || extras.getString("URL") == null || extras.getString("DIRECTORY") == null) {
            return;
        }
        String baseUrl = extras.getString("BASE_URL");
        String url = OfflineFileDownloader.absoluteUrl(baseUrl, extras.getString("URL"));
        File directory = new File(extras.getString("DIRECTORY"));
        String recordId = extras.getString("RECORD_ID", "document");
        File target = new File(directory, OfflineFileDownloader.safeName(recordId) + "."
                + OfflineFileDownloader.extensionFor(extras.getString("CONTENT_TYPE"), url));
        new OfflineFileDownloader().download(url, baseUrl, extras.getString("COOKIE"), target, null);
        writeText(new File(directory, "summary.txt"), extras.getString("SUMMERY_TEXT"));
        writeText(new File(directory, "details.txt"), extras.getString("RESULT_DETAILS_TEXT"));
    }

    private static void writeText(File file, String text) {
        if (text == null) {
            return;
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception ignore) {
        }
    }
}
