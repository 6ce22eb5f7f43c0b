package com.selvimex.channelconnect.asynctaskpost;

import com.selvimex.domain.MizeResponse;

/**
 * Follows the read of an entity's attachments and comments (AttachmentAndCommentsTask).
 */
public interface AttachmentAndCommentsTaskListener {

    void onAttachmentAndCommentsTaskStarted();

    void onAttachmentAndCommentsTaskProgress(int progress);

    void onAttachmentAndCommentsTaskCompleted(MizeResponse mizeResponse);
}
