package com.selvimex.channelconnect.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.product.Product;

import java.util.List;

/**
 * A tab of the product details screen: a page of lines about the product ProductDetailsActivity
 * shows (empty when the screen has no product).
 */
abstract class ProductTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        Product product = ProductDetailsActivity.getInstance() == null ? null : ProductDetailsActivity.getInstance().getProductObj();
        for (String line : lines(product)) {
            TextView text = new TextView(getActivity());
            text.setText(line);
            text.setTextSize(16);
            page.addView(text);
        }
        return page;
    }

    /** The lines of this tab for the product (null when there is none). */
    abstract List<String> lines(Product product);
}
