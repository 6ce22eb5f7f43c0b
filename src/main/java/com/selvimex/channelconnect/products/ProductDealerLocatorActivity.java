/*
 * Shows the product name and model from the intent extras and a button that hands a "<product>
 * dealer" search to any app that handles geo URIs. Missing extras default to empty strings, so the
 * screen still opens, with a blank title.
 */
package com.selvimex.channelconnect.products;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Dealers near the user for the product of the details screen (MODEL_NAME, PRODUCT_NAME): the
 * search is handed to the device's maps app.
 */
public class ProductDealerLocatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when the intent has no extras; an empty bundle lets the getString
        // defaults apply.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        final String product = extras.getString("PRODUCT_NAME", "");
        final String model = extras.getString("MODEL_NAME", "");
        setTitle("Dealer Locator");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        // Product "Mower X" with model "M100" reads "Mower X (M100)"; an empty model shows only
        // the product.
        title.setText(product + (model.isEmpty() ? "" : " (" + model + ")"));
        title.setTextSize(18);
        layout.addView(title);
        Button find = new Button(this);
        find.setText("Find a dealer");
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // geo:0,0?q= asks the maps app to search for the query rather than show a
                    // fixed point; after trimming, an empty product searches just "dealer", and
                    // the query is URI-encoded.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode((product + " dealer").trim()))));
                } catch (ActivityNotFoundException e) {
                    // Without a maps app, the user gets a toast instead of a crash.
                    Toast.makeText(ProductDealerLocatorActivity.this, "No maps app", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.addView(find);
        setContentView(layout);
    }
}
