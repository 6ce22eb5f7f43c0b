/*
 * Runs a contentless activity that requests a set of permissions and delivers the answer once.
 * start packs the permission names and a PermissionsResultReceiver into the intent. onCreate reads
 * them back and either answers at once when everything is already granted, or asks the system,
 * whose reply arrives in onRequestPermissionsResult. Both paths end in deliver. It posts a
 * PermissionsEvent when the SDK instance exists, sends the result code to the receiver, and
 * finishes without an animation.
 */
package com.lanmezo.universal.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import net.midanex.sdk.Rtcc;

/**
 * A screen with no content that asks the user for runtime permissions, then reports the answer
 * to the receiver it was started with and posts a {@link PermissionsEvent} on the bus.
 */
public class PermissionsActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "com.lanmezo.universal.permission.PERMISSIONS";
    private static final String EXTRA_RECEIVER = "com.lanmezo.universal.permission.RECEIVER";
    /**
     * Lets onRequestPermissionsResult ignore replies to requests this activity did not make.
     */
    private static final int REQUEST_CODE = 42;

    /**
     * Hears the answer: all granted, or denied (with whether the user asked never to be asked
     * again).
     */
    public abstract static class PermissionsResultReceiver extends ResultReceiver {

        /**
         * Result codes passed through the ResultReceiver; the bundle carries the never-ask-again
         * flag.
         */
        static final int RESULT_GRANTED = 1;
        static final int RESULT_DENIED = 2;
        static final String EXTRA_NEVER_ASK_AGAIN = "never_ask_again";

        public PermissionsResultReceiver() {
            this(null);
        }

        public PermissionsResultReceiver(@Nullable Handler handler) {
            super(handler);
        }

        @Override
        protected final void onReceiveResult(int resultCode, Bundle resultData) {
            // Any code other than RESULT_GRANTED counts as a denial, and a missing bundle reads as
            // neverAskAgain false.
            if (resultCode == RESULT_GRANTED) {
                onPermissionsGranted();
            } else {
                onPermissionsDenied(resultData != null && resultData.getBoolean(EXTRA_NEVER_ASK_AGAIN));
            }
        }

        protected abstract void onPermissionsDenied(boolean neverAskAgain);

        protected abstract void onPermissionsGranted();
    }

    public static void start(@NonNull Context context, @NonNull PermissionsResultReceiver receiver, @NonNull String... permissions) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a service or the
        // application, start this screen; the receiver travels in the intent as a Parcelable.
        final Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_RECEIVER, receiver)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Nullable
    private ResultReceiver receiver;
    @NonNull
    private String[] permissions = new String[0];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra(EXTRA_RECEIVER);
        final String[] requested = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        permissions = requested != null ? requested : new String[0];
        // On recreation, such as after rotation, the request is already in progress, so it is not
        // made again; the reply still reaches the new instance.
        if (savedInstanceState == null) {
            if (Permissions.hasPermissions(this, permissions)) {
                deliver(true, false);
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) return;
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // After a denial, no rationale to show means the user chose never to be asked
                // again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        deliver(granted, neverAskAgain);
    }

    private void deliver(boolean granted, boolean neverAskAgain) {
        final Rtcc rtcc = Rtcc.instance();
        if (rtcc != null) rtcc.bus().post(new PermissionsEvent(permissions, granted, neverAskAgain));
        if (receiver != null) {
            final Bundle data = new Bundle();
            data.putBoolean(PermissionsResultReceiver.EXTRA_NEVER_ASK_AGAIN, neverAskAgain);
            receiver.send(granted ? PermissionsResultReceiver.RESULT_GRANTED : PermissionsResultReceiver.RESULT_DENIED, data);
            // Cleared after sending so the receiver hears at most one answer.
            receiver = null;
        }
        finish();
        // Zero animations make the screen close without a visible transition.
        overridePendingTransition(0, 0);
    }
}
