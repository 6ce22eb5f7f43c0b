/*
 * Shows a viewed support request's servicer, read from the entity's provider, as name, code and
 * type rows, and only when a provider is set.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;

import java.util.List;

/**
 * The "Servicer Information" section of a support request opened for viewing.
 */
public class SupportViewServicerInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Servicer Information";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        if (entity.getProvider() != null) {
            // Name and code carry writers that set the edited value on the provider; type is
            // read-only.
            rows.add(new Row("Servicer", text(entity.getProvider().getName()), (e, v) -> e.getProvider().setName(v)));
            rows.add(new Row("Servicer code", text(entity.getProvider().getCode()), (e, v) -> e.getProvider().setCode(v)));
            rows.add(new Row("Servicer type", text(entity.getProvider().getTypeCode()), null));
        }
    }
}
