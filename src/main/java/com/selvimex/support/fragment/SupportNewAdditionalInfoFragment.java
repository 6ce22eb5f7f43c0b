/*
 * Additional Information section: four fields of the entity's first request (purchase order
 * number, usage, usage unit and request reference), each with a setter that writes the edited
 * value back into that same request object.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;

import java.util.List;

/**
 * The "Additional Information" section of the support request wizard: shows the request's values and lets the user change the editable ones.
 */
public class SupportNewAdditionalInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Additional Information";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // firstRequest may return null, in which case the section gets no rows at all.
        final ServiceEntityRequest request = firstRequest(entity);
        if (request != null) {
            // Each lambda captures request, so an edit lands on the object whose value is shown
            // here rather than on a fresh lookup from the entity.
            rows.add(new Row("Purchase order number", text(request.getPurchaseOrderNo()), (e, v) -> request.setPurchaseOrderNo(v)));
            rows.add(new Row("Usage", text(request.getUsageValue1()), (e, v) -> request.setUsageValue1(v)));
            rows.add(new Row("Usage unit", text(request.getUsageUOM1()), (e, v) -> request.setUsageUOM1(v)));
            rows.add(new Row("Request reference", text(request.getRqstReference()), (e, v) -> request.setRqstReference(v)));
        }
    }
}
