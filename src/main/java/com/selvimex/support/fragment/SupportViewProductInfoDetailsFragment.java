/*
 * Lists the brand, category, model, serial number, name and purchase date of the first product of
 * the first service request, all read-only.
 */
package com.selvimex.support.fragment;

import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequestProduct;

import java.util.List;

/**
 * The "Product Information" section of a support request opened for viewing.
 */
public class SupportViewProductInfoDetailsFragment extends SupportSectionFragment {

    @Override
    protected String sectionTitle() {
        return "Product Information";
    }

    @Override
    protected void addRows(ServiceEntity entity, List<Row> rows) {
        final ServiceEntityRequestProduct product = firstProduct(entity);
        // With no product, no rows are added and only the title shows.
        if (product != null) {
            rows.add(new Row("Brand", text(product.getBrandName()), null));
            rows.add(new Row("Category", text(product.getCategoryName()), null));
            rows.add(new Row("Model", text(product.getModel()), null));
            rows.add(new Row("Serial number", text(product.getSerialNumber()), null));
            rows.add(new Row("Product name", text(product.getProductName()), null));
            // Like every value here, a null purchase date shows as an empty string rather than
            // hiding the row.
            rows.add(new Row("Purchase date", text(product.getPurchaseDate()), null));
        }
    }
}
