/*
 * Starts the barcode camera activity with a QR text held in front of the shadowed device camera.
 * It waits until the take button is enabled, taps it, and checks that the text is returned as the
 * activity's result.
 */
package com.selvimex.androidutils.barcodescanner;

import android.app.Activity;
import android.widget.Button;

import com.selvimex.androidutils.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import streamstub.ShadowDeviceCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTestActivityTest {

    /**
     * Clears the held code after each test so a later test's camera sees nothing.
     */
    @After
    public void putTheCodeAway() {
        ShadowDeviceCamera.holdInFront(null);
    }

    /** Home's scanner: the camera sees a serial's QR code, the user takes it, home gets it back. */
    @Test
    public void theCodeInFrontOfTheCameraGoesBackToHome() throws Exception {
        // Must be set before the activity starts, so its first camera frames contain the code.
        ShadowDeviceCamera.holdInFront("TRX200-0002");
        CameraTestActivity scanner = Robolectric.buildActivity(CameraTestActivity.class).setup().get();
        Button take = scanner.findViewById(R.id.btn_pause);
        // Decoding runs off the test thread: up to 50 polls of 50 ms, about 2.5 s, idling the main
        // looper until a read enables the button.
        for (int i = 0; i < 50 && !take.isEnabled(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        take.performClick();

        // The result is RESULT_OK with the text under "barcodeString", and the scanner then
        // finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("TRX200-0002", shadowOf(scanner).getResultIntent().getStringExtra("barcodeString"));
        assertTrue(scanner.isFinishing());
    }
}
