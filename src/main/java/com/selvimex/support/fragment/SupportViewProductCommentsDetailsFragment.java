/*
 * Lists each comment on the request as a numbered heading followed by its type, creation date,
 * author and text, all read-only.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.common.EntityComment;

import java.util.List;

/**
 * The "Comments" section of a support request opened for viewing.
 */
public class SupportViewProductCommentsDetailsFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Comments";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // entity is not checked here because the base class calls addRows only with a loaded
        // request.
        if (entity.getComments() != null) {
            // Numbering skips null entries, so the labels run on without gaps.
            int index = 1;
            for (final EntityComment comment : entity.getComments()) {
                if (comment == null) continue;
                rows.add(new Row("Comment " + index++, "", null));
                rows.add(new Row("Type", text(comment.getCommentType()), null));
                // The date is shown in whatever form text produces from the stored value.
                rows.add(new Row("Date", text(comment.getCreatedDate()), null));
                rows.add(new Row("By", text(comment.getCreatedByUser()), null));
                rows.add(new Row("Comment", text(comment.getComments()), null));
            }
        }
    }
}
