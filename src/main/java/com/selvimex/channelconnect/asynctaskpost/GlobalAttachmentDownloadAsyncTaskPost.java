package com.selvimex.channelconnect.asynctaskpost;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.common.EntityAttachment;

import java.util.List;
import java.util.Map;

/**
 * Downloads the files of the entity the attachments screen found (its domain's attachments with a
 * url and a name) into the screen's file map, in place of an earlier entity's, keyed by file name ("%20" read as a space). The
 * listener is told (a SUCCESS response) when all are done; a file that fails is left out.
 */
public class GlobalAttachmentDownloadAsyncTaskPost extends AsyncTaskManager {

    public GlobalAttachmentDownloadAsyncTaskPost(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse done = new MizeResponse();
        ResponseMeta meta = new ResponseMeta();
        meta.setStatus("SUCCESS");
        done.setMeta(meta);
        GlobalAttachmentsCommentsActivity screen = GlobalAttachmentsCommentsActivity.getInstance();
        if (screen == null || screen.getGlobalAttachmentAndCommentsDomain() == null
                || screen.getGlobalAttachmentAndCommentsDomain().getAttachments() == null) {
            return done;
        }
        BitmapManager bitmapManager = new BitmapManager(screen);
        Map<String, byte[]> files = screen.getmMapImages();
        files.clear(); // only this entity's files (the screen keeps its map from one search to the next)
        List<?> attachments = screen.getGlobalAttachmentAndCommentsDomain().getAttachments();
        for (Object item : attachments) {
            EntityAttachment attachment = (EntityAttachment) item;
            if (attachment.getUrl() == null || attachment.getName() == null) {
                continue;
            }
            try {
                FileAttachment file = bitmapManager.downloadBitmap(attachment.getUrl(), attachment.getName());
                if (file != null && file.getFileName() != null) {
                    files.put(file.getFileName().replaceAll("%20", " "), file.getInputStream());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return done;
    }
}
