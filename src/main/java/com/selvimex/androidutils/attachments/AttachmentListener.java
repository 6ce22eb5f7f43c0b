package com.selvimex.androidutils.attachments;

/**
 * Told when AttachmentManager starts reading a picked or captured file and when it has it.
 */
public interface AttachmentListener {

	void onAttachmentFetchingStarted();

	void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails);
}
