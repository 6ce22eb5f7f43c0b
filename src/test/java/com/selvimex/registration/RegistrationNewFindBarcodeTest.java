/*
 * Checks the result that the serial-entry screen hands back to its caller. The OK button keeps the
 * screen open while the field is empty, and otherwise finishes with RESULT_OK and the trimmed
 * serial. The cancel button finishes with RESULT_CANCELED and a reason string.
 */
package com.selvimex.registration;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selvimex.registration.activity.RegistrationNewFindBarcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationNewFindBarcodeTest {

    @Test
    public void theSerialReadOffThePlateGoesBackToTheNewRegistration() {
        // The screen is started with an empty Intent, so it gets no extras from a caller.
        RegistrationNewFindBarcode activity = Robolectric.buildActivity(RegistrationNewFindBarcode.class, new Intent()).setup().get();
        EditText serial = activity.findViewById(R.id.reg_find_barcode_serial);

        // nothing typed: the screen stays and asks for the serial
        activity.findViewById(R.id.reg_find_barcode_ok).performClick();
        assertFalse(activity.isFinishing());
        // A non-null error on the field shows that the empty input was rejected in place and not
        // returned.
        assertNotNull(serial.getError());

        serial.setText("  TRX200-0002 ");
        activity.findViewById(R.id.reg_find_barcode_ok).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("TRX200-0002", shadow.getResultIntent().getStringExtra("barcodeString"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithoutASerialAnswersCanceledWithTheReason() {
        RegistrationNewFindBarcode activity = Robolectric.buildActivity(RegistrationNewFindBarcode.class, new Intent()).setup().get();
        // Cancel is pressed with nothing typed. The result carries the
        // REGISTRATION_NO_BARCODE_ENTERED text under the "failure" extra.
        activity.findViewById(R.id.reg_find_barcode_cancel).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals(activity.getString(R.string.REGISTRATION_NO_BARCODE_ENTERED), shadow.getResultIntent().getStringExtra("failure"));
    }
}
