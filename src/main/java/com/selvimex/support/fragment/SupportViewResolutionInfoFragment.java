/*
 * Shows the resolution of a viewed support request, taken from the request that firstRequest
 * picks, as four read-only rows: code, description, who resolved it and when.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;

import java.util.List;

/**
 * The "Resolution Information" section of a support request opened for viewing.
 */
public class SupportViewResolutionInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Resolution Information";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        final ServiceEntityRequest request = firstRequest(entity);
        // With no request or no resolution the section gets no rows. Every row here passes null as
        // its writer.
        if (request != null && request.getResolution() != null) {
            rows.add(new Row("Resolution", text(request.getResolution().getResolutionCode()), null));
            rows.add(new Row("Resolution description", text(request.getResolution().getResolutionDescription()), null));
            rows.add(new Row("Resolved by", text(request.getResolution().getResolutionBy()), null));
            rows.add(new Row("Resolved date", text(request.getResolution().getResolutionDate()), null));
        }
    }
}
