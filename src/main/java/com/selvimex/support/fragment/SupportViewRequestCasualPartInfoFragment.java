/*
 * Shows the causal part code and description of the first service request as two rows that have
 * setters.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;

import java.util.List;

/**
 * The "Causal Part Information" section of a support request opened for viewing.
 */
public class SupportViewRequestCasualPartInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Causal Part Information";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // The setters write into this captured request rather than into the entity passed at save
        // time.
        final ServiceEntityRequest request = firstRequest(entity);
        if (request != null) {
            // With no first request, neither row is added and only the title shows.
            rows.add(new Row("Causal part", text(request.getServicePartCode()), (e, v) -> request.setServicePartCode(v)));
            rows.add(new Row("Causal part description", text(request.getServicePartDescription()), (e, v) -> request.setServicePartDescription(v)));
        }
    }
}
