/*
 * Parts Information section: for each part of the entity's first request, a numbered heading, then
 * order and return references with setters on that part, then its requested amount.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestPart;

import java.util.List;

/**
 * The "Parts Information" section of the support request wizard: shows the request's values and lets the user change the editable ones.
 */
public class SupportNewPartsInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Parts Information";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        final ServiceEntityRequest request = firstRequest(entity);
        if (request != null && request.getParts() != null) {
            int index = 1;
            // Each lambda captures its own final part, so an edit in the third block writes to the
            // third non-null part and not to the last part of the loop.
            for (final ServiceEntityRequestPart part : request.getParts()) {
                // Skipped nulls don't use up a number, so parts [p1, null, p2] give Part 1 and
                // Part 2.
                if (part == null) continue;
                rows.add(new Row("Part " + index++, "", null));
                rows.add(new Row("Order reference", text(part.getOrderReference()), (e, v) -> part.setOrderReference(v)));
                rows.add(new Row("Return reference", text(part.getReturnReference()), (e, v) -> part.setReturnReference(v)));
                // The amount row is passed a null setter.
                rows.add(new Row("Amount", part.getPartAmount() != null ? text(part.getPartAmount().getRequestedTotalAmount()) : "", null));
            }
        }
    }
}
