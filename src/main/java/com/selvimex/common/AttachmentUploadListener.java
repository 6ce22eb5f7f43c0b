package com.selvimex.common;

/**
 * Told when an attachment upload has ended: the bytes sent, the server's answer and whether it
 * succeeded.
 */
public interface AttachmentUploadListener {
    void onUploadCompleted(byte[] fileInput, String response, boolean isUploadSuccess);
}
