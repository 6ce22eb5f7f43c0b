/*
 * Requester Information section: the requester's name, code and type, then its contact's first and
 * last name, e-mail and phone, all read from the service entity. The name and the four contact
 * fields have setters that walk from the lambda's entity argument down to the requester or contact
 * each time they run.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;

import java.util.List;

/**
 * The "Requester Information" section of the support request wizard: shows the request's values and lets the user change the editable ones.
 */
public class SupportNewRequestorInformationFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Requester Information";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // Without a requester neither block adds rows.
        if (entity.getRequester() != null) {
            rows.add(new Row("Requester", text(entity.getRequester().getName()), (e, v) -> e.getRequester().setName(v)));
            rows.add(new Row("Requester code", text(entity.getRequester().getCode()), null));
            rows.add(new Row("Requester type", text(entity.getRequester().getTypeCode()), null));
        }
        // A requester with no contact still gets its own three rows.
        if (entity.getRequester() != null && entity.getRequester().getContact() != null) {
            // The setter reads getRequester().getContact() again on each call, so it writes to
            // whatever contact the entity holds at that moment.
            rows.add(new Row("First name", text(entity.getRequester().getContact().getFirstName()), (e, v) -> e.getRequester().getContact().setFirstName(v)));
            rows.add(new Row("Last name", text(entity.getRequester().getContact().getLastName()), (e, v) -> e.getRequester().getContact().setLastName(v)));
            rows.add(new Row("Email", text(entity.getRequester().getContact().getEmail()), (e, v) -> e.getRequester().getContact().setEmail(v)));
            rows.add(new Row("Phone", text(entity.getRequester().getContact().getPhone()), (e, v) -> e.getRequester().getContact().setPhone(v)));
        }
    }
}
