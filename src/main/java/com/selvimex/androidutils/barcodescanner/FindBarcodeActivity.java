package com.selvimex.androidutils.barcodescanner;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.androidutils.actionbar.NavigationHandler;

/**
 * Scans a barcode into a form field: shows the camera scanner (ScannerWithPreviewFragment), which
 * returns the code read as "barcodeString" with RESULT_OK; backing out returns RESULT_CANCELED.
 * The launching extras (e.g. "barcode_msg", the hint shown over the preview) go to the scanner.
 */
public class FindBarcodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.barcode_main);
        if (savedInstanceState == null) {
            NavigationHandler.getInstance().navigateToFragment(R.id.barcodescanner_frame,
                    getSupportFragmentManager(),
                    getSupportFragmentManager().beginTransaction(),
                    new ScannerWithPreviewFragment(),
                    getIntent().getExtras(), false);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
