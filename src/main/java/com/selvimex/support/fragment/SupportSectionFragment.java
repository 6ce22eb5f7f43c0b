/*
 * Builds a titled column of label and value views from rows that each subclass derives from the
 * request held by SupportProductDetails. When isEditable is true, a row with a setter gets a text
 * field; onPause calls saveEdits, which feeds each field's trimmed text to that row's setter. Rows
 * and fields are rebuilt on each onCreateView, so edits must be saved before the view is
 * recreated.
 */
package com.selvimex.support.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;
import com.selvimex.support.R;
import com.selvimex.support.domainhandler.SupportProductDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a support request (customer, requester, parts, resolution, …) shown as label and
 * value rows of the request held by SupportProductDetails. A section of the new/edit wizard shows
 * the values it can change in text fields and writes them back into the request when the user
 * leaves the section.
 */
public abstract class SupportSectionFragment extends Fragment {

    /**
     * Writes an edited value back into the request.
     */
    protected interface Setter {
        /**
         * Receives the request current at save time and the trimmed text, or null when the field
         * was left empty.
         */
        void set(ServiceEntity entity, String value);
    }

    /**
     * value is already text; a null setter keeps the row read-only even in an editable section.
     */
    protected static class Row {
        final String label;
        final String value;
        final Setter setter;

        Row(String label, String value, Setter setter) {
            this.label = label;
            this.value = value;
            this.setter = setter;
        }
    }

    private final List<Row> shownRows = new ArrayList<>();
    /**
     * Only the text fields created in the latest onCreateView; saveEdits walks this list.
     */
    private final List<EditText> editors = new ArrayList<>();

    protected abstract String sectionTitle();

    protected abstract void addRows(ServiceEntity entity, List<Row> rows);

    /**
     * The wizard sections edit; the view sections only show.
     */
    protected boolean isEditable() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_section_view, container, false);
        ((TextView) rootView.findViewById(R.id.support_section_title)).setText(sectionTitle());
        LinearLayout rowsLayout = (LinearLayout) rootView.findViewById(R.id.support_section_rows);
        // Both lists are cleared because onCreateView runs again whenever the view is recreated,
        // and stale rows or fields would otherwise be shown or saved twice.
        shownRows.clear();
        editors.clear();
        ServiceEntity entity = SupportProductDetails.getInstance().getServiceEntity();
        // With no request loaded, subclasses are never called and only the title shows, so addRows
        // can assume a non-null entity.
        if (entity != null)
            addRows(entity, shownRows);
        for (Row row : shownRows) {
            TextView label = new TextView(getActivity());
            label.setText(row.label);
            rowsLayout.addView(label);
            if (isEditable() && row.setter != null) {
                EditText editText = new EditText(getActivity());
                editText.setText(row.value);
                // The tag links each field back to its row, which is how saveEdits finds the
                // setter.
                editText.setTag(row);
                editors.add(editText);
                rowsLayout.addView(editText);
            } else {
                TextView value = new TextView(getActivity());
                value.setText(row.value != null ? row.value : "");
                rowsLayout.addView(value);
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause writes the edits back whenever the section leaves the foreground, before
        // the user reaches another section.
        saveEdits();
    }

    /**
     * Copies the text fields into the request held by SupportProductDetails.
     */
    protected void saveEdits() {
        ServiceEntity entity = SupportProductDetails.getInstance().getServiceEntity();
        // With no request loaded, the edits are not written anywhere.
        if (entity == null)
            return;
        for (EditText editText : editors) {
            Row row = (Row) editText.getTag();
            String text = editText.getText().toString().trim();
            // Text that is blank after trimming is stored as null, e.g. "   " gives null and " 42
            // " gives "42".
            row.setter.set(entity, text.isEmpty() ? null : text);
        }
    }

    protected static String text(Object value) {
        // text(12.5) gives "12.5" and text(null) gives "".
        return value == null ? "" : String.valueOf(value);
    }

    protected static ServiceEntityRequest firstRequest(ServiceEntity entity) {
        // Null when the entity or its request list is missing or empty; only the first request is
        // ever used.
        if (entity == null || entity.getServiceRequests() == null || entity.getServiceRequests().isEmpty())
            return null;
        return entity.getServiceRequests().get(0);
    }

    protected static ServiceEntityRequestProduct firstProduct(ServiceEntity entity) {
        // The first product of the first request, or null when either level is missing or empty.
        ServiceEntityRequest request = firstRequest(entity);
        if (request == null || request.getProduct() == null || request.getProduct().isEmpty())
            return null;
        return request.getProduct().get(0);
    }
}
