/*
 * Lists the customer fields of the first product of the first service request, then its address
 * when it has one; with no product only the title shows.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;

import java.util.List;

/**
 * The "Customer Information" section of a support request opened for viewing.
 */
public class SupportViewCustomerInfoFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Customer Information";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        // The setters write into this captured product rather than into the entity passed at save
        // time.
        final ServiceEntityRequestProduct product = firstProduct(entity);
        if (product != null) {
            rows.add(new Row("Customer", text(product.getCustomerBEName()), (e, v) -> product.setCustomerBEName(v)));
            rows.add(new Row("Customer type", text(product.getCustomerBETypeCode()), (e, v) -> product.setCustomerBETypeCode(v)));
            rows.add(new Row("Invoice number", text(product.getInvoiceNo()), (e, v) -> product.setInvoiceNo(v)));
        }
        // Address rows need both a product and an address, and are always read-only because their
        // setter is null.
        if (product != null && product.getCustomerAddress() != null) {
            rows.add(new Row("Address", text(product.getCustomerAddress().getAddress1()), null));
            rows.add(new Row("City", text(product.getCustomerAddress().getCity()), null));
            // A missing zip shows as an empty value rather than hiding the row.
            rows.add(new Row("Zip code", text(product.getCustomerAddress().getZip()), null));
        }
    }
}
