/*
 * Feeds decoded results straight into FindBarcodeActivity's scanner fragment and checks the take
 * button and the returned result. The scan helper reads the fragment's private callback field by
 * reflection and calls it with a small NV21 frame and a QR result. An empty read leaves the button
 * disabled. A real text enables it, and tapping it returns that text.
 */
package com.selvimex.androidutils.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;
import com.selvimex.androidutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindBarcodeActivityTest {

    /** The camera's stand-in: hands the scanner a frame in which the decoder read this text. */
    private static void scan(Fragment scanner, String text) throws Exception {
        // The callback is private, so reflection is used to reach it on
        // ScannerWithPreviewFragment.
        Field field = ScannerWithPreviewFragment.class.getDeclaredField("callback");
        field.setAccessible(true);
        // An 8×8 NV21 frame needs 8 × 8 × 3 / 2 = 96 bytes: 64 for luma plus 32 for the shared
        // chroma.
        SourceData frame = new SourceData(new byte[8 * 8 * 3 / 2], 8, 8, ImageFormat.NV21, 0);
        // The crop covers the whole 8×8 frame.
        frame.setCropRect(new Rect(0, 0, 8, 8));
        ((BarcodeCallback) field.get(scanner)).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), frame));
    }

    @Test
    public void aScannedSerialGoesBackToTheFieldOnceTheUserTakesIt() throws Exception {
        // The scanner fragment is placed in the barcodescanner_frame container when the activity
        // is set up.
        FindBarcodeActivity activity = Robolectric.buildActivity(FindBarcodeActivity.class, new Intent()).setup().get();
        Fragment scanner = activity.getSupportFragmentManager().findFragmentById(R.id.barcodescanner_frame);
        Button take = activity.findViewById(R.id.btn_pause);

        // An empty decoded text does not enable the take button.
        scan(scanner, "");
        assertFalse(take.isEnabled());

        // A non-empty text enables it, and the click sends that text back under "barcodeString"
        // with RESULT_OK.
        scan(scanner, "SN-4471-AG");
        assertTrue(take.isEnabled());
        take.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("SN-4471-AG", shadow.getResultIntent().getStringExtra("barcodeString"));
        assertTrue(activity.isFinishing());
    }
}
