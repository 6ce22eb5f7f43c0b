/*
 * Related section: each non-null relation of the service entity as a numbered heading followed by
 * its type, relation type and related request id, all passed null setters.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.common.EntityRelation;

import java.util.List;

/**
 * The "Related" section of the support request wizard: shows the request's values and lets the user change the editable ones.
 */
public class SupportNewRelatedFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Related";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // A null relations list gives no rows.
        if (entity.getEntityRelations() != null) {
            // index counts only non-null relations, so relations [r1, null, r2] give Related 1 and
            // Related 2.
            int index = 1;
            for (final EntityRelation relation : entity.getEntityRelations()) {
                if (relation == null) continue;
                rows.add(new Row("Related " + index++, "", null));
                rows.add(new Row("Type", text(relation.getType()), null));
                rows.add(new Row("Relation", text(relation.getRelationType()), null));
                rows.add(new Row("Related request", text(relation.getRelatedRequestId()), null));
            }
        }
    }
}
