/*
 * Lists the names of the product's attachments for its tab, skipping unnamed ones, and falls back
 * to a single "No pictures" line, so the tab never shows empty.
 */
package com.selvimex.channelconnect.products;

import com.selvimex.domain.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's pictures and files: one line a file attached to the product.
 */
public class ProductGalleryFragment extends ProductTabFragment {

    @Override
    List<String> lines(Product product) {
        List<String> lines = new ArrayList<String>();
        if (product != null && product.getAttachments() != null) {
            for (int i = 0; i < product.getAttachments().size(); i++) {
                if (product.getAttachments().get(i).getName() != null) {
                    lines.add(product.getAttachments().get(i).getName());
                }
            }
        }
        // Also covers a null product and attachments that all lack names.
        if (lines.isEmpty()) {
            lines.add("No pictures");
        }
        return lines;
    }
}
