/*
 * Builds a help text, a serial field and OK and Cancel links in code. OK trims the input and
 * either marks the field with an error, leaving the screen open, or returns the serial. Cancel
 * calls onBackPressed, so the button and the system back key produce the same cancelled answer.
 */
package com.selvimex.registration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.registration.R;

/**
 * Tells where the product's serial barcode is found and lets the serial read there be typed. OK
 * answers RESULT_OK with "barcodeString"; back or Cancel answers RESULT_CANCELED with "failure".
 */
public class RegistrationNewFindBarcode extends AppCompatActivity {

    private EditText serialText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView help = new TextView(this);
        help.setId(R.id.reg_find_barcode_help);
        help.setText(R.string.REGISTRATION_FIND_BARCODE_HELP);
        content.addView(help);
        serialText = new EditText(this);
        serialText.setId(R.id.reg_find_barcode_serial);
        serialText.setHint(R.string.REGISTRATION_SERIAL_NUMBER);
        serialText.setSingleLine(true);
        content.addView(serialText);
        TextView ok = new TextView(this);
        ok.setId(R.id.reg_find_barcode_ok);
        ok.setText(R.string.REGISTRATION_OK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serial = serialText.getText().toString().trim();
                // Input made only of spaces counts as empty; the serial-number label serves as the
                // error text.
                if (serial.isEmpty()) {
                    serialText.setError(getString(R.string.REGISTRATION_SERIAL_NUMBER));
                    return;
                }
                Intent result = new Intent();
                result.putExtra("barcodeString", serial);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        content.addView(ok);
        TextView cancel = new TextView(this);
        cancel.setId(R.id.reg_find_barcode_cancel);
        cancel.setText(R.string.REGISTRATION_CANCEL);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed gives Cancel the same RESULT_CANCELED answer and
                // "failure" extra as the back key.
                onBackPressed();
            }
        });
        content.addView(cancel);
        setContentView(content);
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("failure", getString(R.string.REGISTRATION_NO_BARCODE_ENTERED));
        // The result must be set before super.onBackPressed, because that call finishes the
        // activity and a later setResult would not reach the caller.
        setResult(RESULT_CANCELED, result);
        super.onBackPressed();
    }
}
