package com.lanmezo.universal.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the upload alarm: starts the uploader service again to retry the pending uploads.
 */
public class UploadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UploaderService.start(context);
    }
}
