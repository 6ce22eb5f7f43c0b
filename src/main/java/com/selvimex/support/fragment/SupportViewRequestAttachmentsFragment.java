/*
 * Lists the request's attachments, leaving out those of type SRResolution, as numbered headings
 * followed by each one's name and update date.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.common.EntityAttachment;

import java.util.List;

/**
 * The "Attachments" section of a support request opened for viewing.
 */
public class SupportViewRequestAttachmentsFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Attachments";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        if (entity.getAttachments() != null) {
            // The number counts only attachments that are shown, so skipped entries leave no gaps.
            int index = 1;
            for (final EntityAttachment attachment : entity.getAttachments()) {
                if (attachment == null) continue;
                    // The type is compared ignoring case, so "srresolution" is skipped too; an
                    // attachment with no type is always listed.
                    if (attachment.getType() == null || !attachment.getType().equalsIgnoreCase("SRResolution")) {
                rows.add(new Row("Attachment " + index++, "", null));
                rows.add(new Row("Name", text(attachment.getName()), null));
                rows.add(new Row("Updated", text(attachment.getUpdatedDate()), null));
                    }
            }
        }
    }
}
