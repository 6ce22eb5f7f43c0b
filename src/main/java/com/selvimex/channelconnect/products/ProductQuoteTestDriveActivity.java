/*
 * Collects name, e-mail, phone and comments for a quote or test drive request and posts them as
 * JSON to the product.request URL read from channelconnect_services.properties. onCreate reads the
 * model, product name and request type from the intent extras and keeps them as fields, so submit
 * can put them in the body. submit checks the required fields, builds the body on the main thread,
 * then sends it in a background AsyncTask. The result is judged by the response meta status, and
 * the screen closes only on success.
 */
package com.selvimex.channelconnect.products;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.R;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONObject;

/**
 * A quote request, or a test drive request (IS_FROM_TEST_DRIVE), for the product of the details
 * screen (MODEL_NAME, PRODUCT_NAME): the customer's name, e-mail, phone and comments, sent (POST)
 * to the "product.request" URL of channelconnect_services.properties.
 */
public class ProductQuoteTestDriveActivity extends AppCompatActivity {

    /**
     * Created in onCreate and read by submit, which only the button calls, so they are always set
     * first.
     */
    private EditText name, email, phone, comments;
    private String model, product;
    private boolean isTestDrive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        model = extras.getString("MODEL_NAME", "");
        product = extras.getString("PRODUCT_NAME", "");
        // A missing flag means a quote; this one choice sets both the title and the requestType
        // sent.
        isTestDrive = extras.getBoolean("IS_FROM_TEST_DRIVE", false);
        setTitle(isTestDrive ? "Test Drive" : "Quote");

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(product + (model.isEmpty() ? "" : " (" + model + ")"));
        title.setTextSize(18);
        form.addView(title);
        // Fixed resource ids let the framework keep the typed text when the activity is recreated.
        name = field(form, "Name", R.id.quote_name);
        email = field(form, "E-mail", R.id.quote_email);
        phone = field(form, "Phone", R.id.quote_phone);
        comments = field(form, "Comments", R.id.quote_comments);
        Button submit = new Button(this);
        submit.setId(R.id.quote_submit);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        form.addView(submit);
        // The form is wrapped in a ScrollView so all fields and the button stay reachable on short
        // screens or above the keyboard.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        setContentView(scroll);
    }

    private EditText field(LinearLayout form, String hint, int id) {
        EditText e = new EditText(this);
        e.setId(id);
        e.setHint(hint);
        form.addView(e);
        return e;
    }

    private void submit() {
        // Only name and e-mail are required; an empty phone or comments field is sent as "".
        if (name.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Name and e-mail are required", Toast.LENGTH_SHORT).show();
            return;
        }
        final String body;
        // The body is built here on the main thread, so the background task reads no views.
        try {
            body = new JSONObject()
                    .put("requestType", isTestDrive ? "TestDrive" : "Quote")
                    .put("model", model)
                    .put("productName", product)
                    .put("name", name.getText().toString().trim())
                    .put("email", email.getText().toString().trim())
                    .put("phone", phone.getText().toString().trim())
                    .put("comments", comments.getText().toString().trim())
                    .toString();
        } catch (Exception e) {
            // If building the JSON throws, submit ends without a message or request.
            return;
        }
        new AsyncTask<Void, Void, MizeResponse>() {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    // The URL is looked up on every submit, inside the background thread.
                    String url = CommonUtilities.getInstance().getServiceProperties(ProductQuoteTestDriveActivity.this,
                            "channelconnect_services.properties").getProperty("product.request");
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, body);
                    // Any exception in the lookup, the request or the parsing returns null, which
                    // onPostExecute reports as not sent.
                    return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MizeResponse response) {
                // Counts as sent only when the meta status equals "SUCCESS" ignoring case:
                // "success" passes, while "FAILED" or a missing meta does not.
                boolean sent = response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus());
                Toast.makeText(ProductQuoteTestDriveActivity.this, sent ? "Request sent" : "The request could not be sent",
                        Toast.LENGTH_SHORT).show();
                // On failure the activity stays open with the typed values, so the user can submit
                // again.
                if (sent) {
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
