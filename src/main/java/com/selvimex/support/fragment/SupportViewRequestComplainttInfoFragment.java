/*
 * Lists the complaint, cause, corrective action and repair reason codes of the first service
 * request, with the complaint and cause descriptions, as six read-only rows.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;

import java.util.List;

/**
 * The "Complaint Information" section of a support request opened for viewing.
 */
public class SupportViewRequestComplainttInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Complaint Information";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // Every value comes from the first service request only; any further requests are not
        // shown.
        final ServiceEntityRequest request = firstRequest(entity);
        if (request != null) {
            // Codes and descriptions are separate rows, so a code with no description shows an
            // empty description row.
            rows.add(new Row("Complaint", text(request.getComplaintCode()), null));
            rows.add(new Row("Complaint description", text(request.getComplaintDescription()), null));
            rows.add(new Row("Cause", text(request.getCauseCode()), null));
            rows.add(new Row("Cause description", text(request.getCauseDescription()), null));
            rows.add(new Row("Corrective action", text(request.getCorrectiveActionCode()), null));
            rows.add(new Row("Reason for repair", text(request.getReasonRepairCode()), null));
        }
    }
}
