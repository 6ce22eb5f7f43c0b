/*
 * Builds a title, a serial field, a Next button and a message line in code. Next trims the input
 * and passes it to validateSerial. An empty serial stops there; any other sends a lookup task
 * whose callback converts the reply's items to ProductSerial. The callback then either shows a
 * not-found message, leaving the screen open for another try, or builds the draft from the first
 * serial. The draft is stored in the ProductRegistrationDetails singleton before the screen
 * finishes.
 */
package com.selvimex.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.registration.R;
import com.selvimex.registration.asynctaskpost.ValidateSerialProductAsyncTaskPost;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

/**
 * Registration of a software product: the software's serial (licence number) is looked up on the
 * server; when it is known, a draft registration of it becomes the current registration and the
 * screen answers RESULT_OK with "SUCCESS" and "ProductRegistration" (the draft as JSON), so that
 * the caller opens the new-registration form. An unknown serial is told and nothing is answered.
 */
public class SoftwareRegistartionActivity extends AppCompatActivity {

    private EditText serialText;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.REGISTRATION_SOFTWARE_REGISTRATION);
        content.addView(title);
        serialText = new EditText(this);
        serialText.setId(R.id.reg_sw_serial);
        serialText.setHint(R.string.REGISTRATION_SERIAL_NUMBER);
        serialText.setSingleLine(true);
        content.addView(serialText);
        Button register = new Button(this);
        register.setId(R.id.reg_sw_register);
        register.setText(R.string.REGISTRATION_NEXT);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateSerial(serialText.getText().toString().trim());
            }
        });
        content.addView(register);
        message = new TextView(this);
        message.setId(R.id.reg_sw_message);
        content.addView(message);
        setContentView(content);
    }

    private void validateSerial(final String serial) {
        if (serial.isEmpty()) {
            // An empty serial sends no request; the serial-number label is shown as the prompt.
            message.setText(R.string.REGISTRATION_SERIAL_NUMBER);
            return;
        }
        Bundle bundle = new Bundle();
        // The lookup task receives the serial under the key "serialNumber".
        bundle.putString("serialNumber", serial);
        new ValidateSerialProductAsyncTaskPost(this, bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                ProductSerial[] serials = null;
                // Any reply that is not a SUCCESS status (any letter case) with items counts as
                // not found.
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus()) && response.getItems() != null) {
                    // A round trip through JSON turns the reply's items into typed ProductSerial
                    // objects.
                    serials = new Gson().fromJson(new Gson().toJson(response.getItems()), ProductSerial[].class);
                }
                // Covers both a failed reply and an empty result. The typed serial is formatted
                // into the message, so "ABC123" appears in the not-found text.
                if (serials == null || serials.length == 0) {
                    message.setText(getString(R.string.REGISTRATION_SERIAL_NOT_FOUND, serial));
                    return;
                }
                ProductRegistration registration = new ProductRegistration();
                registration.setStatusCode("Draft");
                // When the server returns several serials, only the first becomes the draft's
                // product.
                registration.setProductSerial(serials[0]);
                // The draft is stored before finish so the caller's form can read it from the
                // singleton as well as from the JSON extra.
                ProductRegistrationDetails.getInstance().setProductRegistration(registration);
                Intent result = new Intent();
                // "SUCCESS" holds the string "true", not a boolean, so the caller must read it as
                // a string extra.
                result.putExtra("SUCCESS", "true");
                result.putExtra("ProductRegistration", new Gson().toJson(registration));
                setResult(RESULT_OK, result);
                finish();
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }
}
