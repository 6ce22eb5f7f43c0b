/*
 * Hosts the scanner fragment on a portrait screen and turns a scan into an activity result. The
 * launching intent's extras, possibly null, are handed on as the fragment's arguments. When a
 * result arrives through the ZXing integrator, its text is returned under "barcodeString" with
 * RESULT_OK and the shared scanned flag is raised. If the QR-code-login flag is set, the text is
 * also saved to preferences and the flag cleared. Missing contents yield RESULT_CANCELED with a
 * "failure" extra.
 */
package com.selvimex.androidutils.barcodescanner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.actionbar.NavigationHandler;

public class CameraTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView( R.layout.barcode_main );

        Bundle bundle = getIntent().getExtras();

        NavigationHandler.getInstance().navigateToFragment( R.id.barcodescanner_frame,
                getSupportFragmentManager(),
                getSupportFragmentManager().beginTransaction(),
                new ScannerWithPreviewFragment(),
                bundle );

    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent intent ) {
        //retrieve scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent );

        Intent caller = new Intent();

        // parseActivityResult returns null for request codes other than the integrator's, and
        // contents are null when scanning was cancelled; both fall to the cancelled branch.
        if ( scanningResult != null && scanningResult.getContents() != null ) {
            //we have a result
            String scanContent = scanningResult.getContents();

            if ( scanContent != null ) {

                // The login flag is shared state; clearing it after one save keeps a later scan
                // from being stored as a login barcode.
                if ( CommonUtilities.getInstance().isFromQRCodeLogin ) {
                    savePreference( "barcode", scanContent );
                    CommonUtilities.getInstance().isFromQRCodeLogin = false;

                }
                caller.putExtra( "barcodeString", scanContent );
                // The result is set before finishing so that the caller receives it.
                setResult( RESULT_OK, caller );
                CommonUtilities.getInstance().IS_SCANNED_SSO = true;
                finish();


            }
            else {
                caller.putExtra("failure", R.string.BARCODE_FAILURE_MSG );
                setResult( RESULT_CANCELED, caller );
                onBackPressed();
            }
        }
        else {
            //invalid scan data or scan canceled
            caller.putExtra("failure", "Cancelled" );
            // The cancelled result is set before onBackPressed, which finishes the activity.
            setResult( RESULT_CANCELED, caller );
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        finish();
    }

    private void savePreference(String key, String value ) {
        SharedPreferences preferences = getSharedPreferences( "MIZE_PREF", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( key, value );
        // commit writes synchronously, so the value is stored before the activity finishes just
        // after.
        editor.commit();

    }

}
