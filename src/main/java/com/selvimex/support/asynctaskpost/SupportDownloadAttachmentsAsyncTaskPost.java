/*
 * Walks the attachments of the service entity held by SupportProductDetails and downloads each
 * eligible one through BitmapManager. Each download's stream is stored in DownloadImageHelper's
 * image map, where other code can read it after the task ends. The bundle only selects the
 * attachment type. The task always returns null, so callers find the results in that map rather
 * than in the response.
 */
package com.selvimex.support.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.support.common.DownloadImageHelper;
import com.selvimex.support.domainhandler.SupportProductDetails;

/**
 * Downloads the attachments of the current support request whose type is "typeOfAttachment"
 * (all of them when none is given) into DownloadImageHelper's map, keyed by attachment name.
 */
public class SupportDownloadAttachmentsAsyncTaskPost extends AsyncTaskManager {

    public SupportDownloadAttachmentsAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        String type = bundle != null ? bundle.getString("typeOfAttachment") : null;
        ServiceEntity serviceEntity = SupportProductDetails.getInstance().getServiceEntity();
        // With no entity or no attachment list there is nothing to fetch.
        if (serviceEntity == null || serviceEntity.getAttachments() == null)
            return null;
        BitmapManager bitmapManager = new BitmapManager(context);
        for (EntityAttachment attachment : serviceEntity.getAttachments()) {
            try {
                // Entries lacking a name or URL are skipped, since both are needed for the
                // download and the map key.
                if (attachment == null || attachment.getName() == null || attachment.getUrl() == null)
                    continue;
                // Matching ignores case, so "PDF" selects "pdf". An attachment with no type is
                // kept even when a type is asked for.
                if (type != null && attachment.getType() != null && !type.equalsIgnoreCase(attachment.getType()))
                    continue;
                // The stored url is the generated (server-side) file name.
                FileAttachment fileAttachment = bitmapManager.downloadBitmap(attachment.getUrl(), attachment.getName());
                if (fileAttachment != null && fileAttachment.getInputStream() != null)
                    DownloadImageHelper.getInstance().getmMapImages().put(attachment.getName(), fileAttachment.getInputStream());
            } catch (Exception e) {
                // Each attachment has its own try, so one failed download does not stop the rest.
                e.printStackTrace();
            }
        }
        return null;
    }
}
