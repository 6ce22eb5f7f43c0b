package com.selvimex.channelconnect.products;

import com.selvimex.domain.product.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's knowledge articles: the product record carries none, so the tab says so for the product's model.
 */
public class ProductKnowledgeFragment extends ProductTabFragment {

    @Override
    List<String> lines(Product product) {
        List<String> lines = new ArrayList<String>();
        lines.add("No knowledge articles for " + (product != null && product.getModel() != null ? product.getModel() : "this product"));
        return lines;
    }
}
