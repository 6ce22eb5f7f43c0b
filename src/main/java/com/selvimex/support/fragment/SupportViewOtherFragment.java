/*
 * Lists each other charge of the first service request as a numbered heading row followed by its
 * requested amount, all read-only.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestOther;

import java.util.List;

/**
 * The "Other Charges" section of a support request opened for viewing.
 */
public class SupportViewOtherFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Other Charges";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        final ServiceEntityRequest request = firstRequest(entity);
        if (request != null && request.getOtherCharges() != null) {
            // Numbering skips null entries, so charges [a, null, b] give "Other charge 1" and
            // "Other charge 2".
            int index = 1;
            for (final ServiceEntityRequestOther other : request.getOtherCharges()) {
                if (other == null) continue;
                // The heading row carries no value and only separates one charge from the next.
                rows.add(new Row("Other charge " + index++, "", null));
                // A charge without an amount object still gets an Amount row with an empty value.
                rows.add(new Row("Amount", other.getChargeAmount() != null ? text(other.getChargeAmount().getRequestedTotalAmount()) : "", null));
            }
        }
    }
}
