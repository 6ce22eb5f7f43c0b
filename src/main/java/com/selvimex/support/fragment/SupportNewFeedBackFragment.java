package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;

import java.util.List;

/**
 * The "Feedback" section of the support request wizard: shows the request's values and lets the user change the editable ones.
 */
public class SupportNewFeedBackFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Feedback";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        rows.add(new Row("Feedback", text(entity.getEntityDescription()), (e, v) -> e.setEntityDescription(v)));
    }
}
