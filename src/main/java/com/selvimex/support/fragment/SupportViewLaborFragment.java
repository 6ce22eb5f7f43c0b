/*
 * Lists each labor entry of the first service request as a numbered heading row followed by its
 * requested amount, all read-only.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestLabor;

import java.util.List;

/**
 * The "Labor" section of a support request opened for viewing.
 */
public class SupportViewLaborFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Labor";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        final ServiceEntityRequest request = firstRequest(entity);
        if (request != null && request.getLabors() != null) {
            // The number counts only non-null entries, so labors [a, null, b] give "Labor 1" and
            // "Labor 2".
            int index = 1;
            for (final ServiceEntityRequestLabor labor : request.getLabors()) {
                if (labor == null) continue;
                // The heading row has an empty value and separates the entries in the column.
                rows.add(new Row("Labor " + index++, "", null));
                // A labor without an amount object still gets an Amount row, with an empty value.
                rows.add(new Row("Amount", labor.getLaborAmount() != null ? text(labor.getLaborAmount().getRequestedTotalAmount()) : "", null));
            }
        }
    }
}
