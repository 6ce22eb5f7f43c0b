/*
 * Shows the request's integration reference, reference id and status as three read-only rows,
 * which are always present and empty when unset.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;

import java.util.List;

/**
 * The "Remedy Details" section of a support request opened for viewing.
 */
public class SupportViewRemedySalesForceDetailsFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Remedy Details";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        rows.add(new Row("Integration reference", text(entity.getIntegrationReference()), null));
        rows.add(new Row("Integration reference id", text(entity.getIntegrationReferenceId()), null));
        rows.add(new Row("Integration status", text(entity.getIntegrationStatus()), null));
    }
}
