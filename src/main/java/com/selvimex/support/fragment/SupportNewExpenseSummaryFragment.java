/*
 * Expense Summary section: the requested totals of parts, labor, other charges and the overall
 * amount, plus the currency code, all read from the service entity itself and all passed null
 * setters.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;

import java.util.List;

/**
 * The "Expense Summary" section of the support request wizard: shows the request's values and lets the user change the editable ones.
 */
public class SupportNewExpenseSummaryFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Expense Summary";
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // Any amount object may be null; the row then shows an empty string instead of calling
        // getRequestedTotalAmount on it, so all five rows appear whatever the entity holds.
        rows.add(new Row("Parts", entity.getPartAmount() != null ? text(entity.getPartAmount().getRequestedTotalAmount()) : "", null));
        rows.add(new Row("Labor", entity.getLaborAmount() != null ? text(entity.getLaborAmount().getRequestedTotalAmount()) : "", null));
        rows.add(new Row("Other", entity.getOtherAmount() != null ? text(entity.getOtherAmount().getRequestedTotalAmount()) : "", null));
        rows.add(new Row("Total", entity.getTotalAmount() != null ? text(entity.getTotalAmount().getRequestedTotalAmount()) : "", null));
        rows.add(new Row("Currency", text(entity.getCurrencyCode()), null));
    }
}
