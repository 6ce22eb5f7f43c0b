/*
 * Builds the lines of the product specification tab from the product the base tab passes in; a
 * null product gives an empty list, so the page shows nothing.
 */
package com.selvimex.channelconnect.products;

import com.selvimex.domain.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's specification: model, type and name.
 */
public class ProductSpecificationsFragment extends ProductTabFragment {

    @Override
    List<String> lines(Product product) {
        List<String> lines = new ArrayList<String>();
        if (product != null) {
            lines.add("Model: " + (product.getModel() != null ? product.getModel() : ""));
            lines.add("Type: " + (product.getProductType() != null ? product.getProductType() : ""));
            // Only the first localized entry is read; an empty or missing list, or a null name
            // there, drops the Name line instead of printing a blank one.
            if (product.getProductIntl() != null && product.getProductIntl().size() > 0
                    && product.getProductIntl().get(0).getName() != null) {
                lines.add("Name: " + product.getProductIntl().get(0).getName());
            }
        }
        return lines;
    }
}
