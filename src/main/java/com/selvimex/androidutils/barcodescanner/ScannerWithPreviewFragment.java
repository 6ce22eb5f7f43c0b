/*
 * Shows a continuous camera barcode scanner and returns the chosen text to the hosting activity as
 * its result. Every decode goes through one callback, which ignores repeats of the last accepted
 * text, enables the OK button and shows a preview. When the SCAN_BARCODE_WITHOUT_USER_CONFIRM
 * feature is included, the callback returns the text at once and the OK button and preview are
 * hidden; otherwise the user confirms with OK. Both paths save the text for QR-code login when
 * that shared flag is set, raise the shared scanned flag, and finish the activity with
 * "barcodeString". Scanning pauses and resumes with the fragment.
 */
package com.selvimex.androidutils.barcodescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.util.List;

public class ScannerWithPreviewFragment extends Fragment {
    private DecoratedBarcodeView barcodeView;
    private LinearLayout buttonsLayout;
    /**
     * Last accepted scan text; null until the first non-empty result, and the value OK returns.
     */
    private String lastText;
    ImageView imageView;
    Button btn_ok;
    ImageButton btn_flash;
    /**
     * Torch state for the flash button: 0 means off, 1 on.
     */
    int count = 0;
    private BeepManager beepManager;
    Button btn_cancel;


    /**
     * Registered through decodeContinuous, so it fires for each frame with a decoded barcode, not
     * once.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult( BarcodeResult result ) {
            // Comparing with lastText stops the same barcode, read again on the following frames,
            // from being handled twice.
            if ( result.getText() == null || result.getText().equals( lastText ) ) {
                // Prevent duplicate scans
                return;
            }


            // The text is non-null here; an empty string disables OK and leaves lastText
            // unchanged.
            if ( result.getText() != null && !result.getText().isEmpty() ) {
                lastText = result.getText();
                btn_ok.setEnabled( true );
                btn_ok.setBackgroundColor( getActivity().getResources().getColor(
                        R.color.submit_button_background_color ) );

                // With auto-confirm the result is returned at once, without waiting for OK.
                boolean callerReturn = AccessControlManager.getInstance().isFeatureIncluded(
                        getActivity(),
                        "SCAN_BARCODE_WITHOUT_USER_CONFIRM" );
                if ( callerReturn ) {
                    Intent intent = new Intent();
                    if ( CommonUtilities.getInstance().isFromQRCodeLogin ) {
                        savePreference( "barcode", lastText );
                        CommonUtilities.getInstance().isFromQRCodeLogin = false;

                    }
                    CommonUtilities.getInstance().IS_SCANNED_SSO = true;

                    intent.putExtra( "barcodeString", lastText );
                    getActivity().setResult( Activity.RESULT_OK, intent );
                    // finish does not leave this method, so the status and preview updates below
                    // still run.
                    getActivity().finish();
                }

            } else {

                btn_ok.setEnabled( false );
                btn_ok.setBackgroundColor( getActivity().getResources().getColor(
                        R.color.viewGreyLine ) );

            }

            // The decoded text is shown as status unless FEATURE_AGCO_CLIENT is included.
            boolean fabcoClient = AccessControlManager.getInstance().isFeatureIncluded(
                    getActivity(),
                    "FEATURE_AGCO_CLIENT" );
            if(!fabcoClient){
                barcodeView.setStatusText( result.getText() );
            }

            // Show preview of scanned barcode
            imageView.setImageBitmap( result.getBitmapWithResultPoints( Color.RED ) );
        }

        @Override
        public void possibleResultPoints( List<ResultPoint> resultPoints ) {
        }
    };

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate( R.layout.fragment_scanner_with_button, container, false );
        barcodeView = ( DecoratedBarcodeView )view.findViewById( R.id.barcode_scanner );
        // Continuous decoding starts here, but the camera runs only between onResume and onPause.
        barcodeView.decodeContinuous( callback );

        Bundle bundle = getArguments();
        if ( bundle != null ) {
            // The optional "barcode_msg" argument becomes the status text; absent or empty
            // arguments clear it.
            if ( bundle.getString( "barcode_msg" ) != null && !bundle.getString( "barcode_msg" ).isEmpty() ) {
                barcodeView.setStatusText( bundle.getString( "barcode_msg" ) );
            }
            else {
                barcodeView.setStatusText( "" );
            }
        }
        else {
            barcodeView.setStatusText( "" );
        }

        imageView = view.findViewById( R.id.barcodePreview );
        buttonsLayout = ( LinearLayout )view.findViewById( R.id.buttonsLayout );
        btn_ok = ( Button )view.findViewById( R.id.btn_pause );
        btn_flash = ( ImageButton )view.findViewById( R.id.btn_flash );
        btn_cancel = ( Button )view.findViewById( R.id.btn_resume );
        // The "pick" tag is what the OK handler checks before it returns a result.
        btn_ok.setTag( "pick" );
        boolean callerReturn = AccessControlManager.getInstance().isFeatureIncluded(
                getActivity(),
                "SCAN_BARCODE_WITHOUT_USER_CONFIRM" );
        // In auto-confirm mode the callback returns results itself, so OK and the preview are not
        // needed.
        if ( callerReturn ) {
            btn_ok.setVisibility( View.GONE );
            imageView.setVisibility( View.GONE );
        }

        boolean isFlashAvailable = hasFlash();
        if (!isFlashAvailable) {
            btn_flash.setVisibility( View.GONE );
        }
        btn_flash.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // count toggles between 0 and 1; each press flips the torch and shows the icon for
                // the next action.
                if ( count == 0 ) {
                    barcodeView.setTorchOn();
                    btn_flash.setImageResource( R.drawable.ic_flash_off );
                    count++;
                }
                else {
                    barcodeView.setTorchOff();
                    btn_flash.setImageResource( R.drawable.ic_flash_on );
                    count = 0;
                }
            }
        } );
        btn_ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                String cancelBtnTag = btn_ok.getTag().toString();
                if ( cancelBtnTag.equalsIgnoreCase( "pick" ) ) {

                    // Returns lastText as the result, with the same preference and flag handling
                    // as the auto-confirm path.
                    Intent intent = new Intent();
                    if ( CommonUtilities.getInstance().isFromQRCodeLogin ) {
                        savePreference( "barcode", lastText );
                        CommonUtilities.getInstance().isFromQRCodeLogin = false;

                    }
                    CommonUtilities.getInstance().IS_SCANNED_SSO = true;
                    intent.putExtra( "barcodeString", lastText );
                    getActivity().setResult( Activity.RESULT_OK, intent );
                    getActivity().finish();
                }
            }
        } );
        btn_cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Finishing without setResult leaves the activity's result as RESULT_CANCELED
                // unless a result was set earlier.
                getActivity().finish();
            }
        } );
        beepManager = new BeepManager( getActivity() );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the camera preview and decoding when the fragment is visible; onPause stops them.
        barcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    public void triggerScan( View view ) {
        // Decodes one barcode with the same callback, then stops decoding.
        barcodeView.decodeSingle( callback );
    }

    private void savePreference(String key, String value ) {
        SharedPreferences preferences = getActivity().getSharedPreferences( "MIZE_PREF", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( key, value );
        // commit writes synchronously, so the value is stored before the activity finishes.
        editor.commit();

    }

    private boolean hasFlash() {
        // Reports whether the device declares a camera flash; used only to hide the torch button.
        return getActivity().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH );
    }
}
