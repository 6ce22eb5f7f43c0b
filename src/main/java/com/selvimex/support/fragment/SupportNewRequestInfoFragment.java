/*
 * Request Information section: eight header fields of the service entity. Category, sub category,
 * priority and reference have setters that write straight into the entity handed to the lambda,
 * while source, status and the created and updated dates are passed null setters.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;

import java.util.List;

/**
 * The "Request Information" section of the support request wizard: shows the request's values and lets the user change the editable ones.
 */
public class SupportNewRequestInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Request Information";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // These setters use the lambda's entity argument e rather than capturing entity from this
        // call.
        rows.add(new Row("Request type", text(entity.getEntityCategory()), (e, v) -> e.setEntityCategory(v)));
        rows.add(new Row("Sub type", text(entity.getEntitySubCategory()), (e, v) -> e.setEntitySubCategory(v)));
        rows.add(new Row("Priority", text(entity.getEntityPriority()), (e, v) -> e.setEntityPriority(v)));
        rows.add(new Row("Source", text(entity.getSource()), null));
        rows.add(new Row("Reference", text(entity.getEntityReference()), (e, v) -> e.setEntityReference(v)));
        rows.add(new Row("Status", text(entity.getEntityStatus()), null));
        rows.add(new Row("Created date", text(entity.getCreatedDate()), null));
        rows.add(new Row("Updated date", text(entity.getUpdatedDate()), null));
    }
}
