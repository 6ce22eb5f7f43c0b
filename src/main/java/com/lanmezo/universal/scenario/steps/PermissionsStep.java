/*
 * Ensures the required runtime permissions before moving to the connection step. nextStep skips
 * straight to ConnectionStep when the permissions are already held, and throws below Android M.
 * Otherwise it returns this step. run binds the service and launches PermissionsActivity with a
 * result receiver. On a grant the step succeeds with a ConnectionStep. On a denial it shows a
 * toast, may open the app's settings screen, unbinds, and fails with the same message.
 */
package com.lanmezo.universal.scenario.steps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.permission.Permissions;
import com.lanmezo.universal.permission.PermissionsActivity;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

import java.util.Arrays;

import net.midanex.sdk.Rtcc;

public class PermissionsStep extends Step implements Step.WithSession {

    @NonNull
    private final Session session;

    private PermissionsStep(@NonNull Session session) {
        this.session = session;
    }

    /**
     * Move to permissions step with the specified session
     *
     * @param session the target session
     * @return the next step
     */
    @NonNull
    static Step nextStep(@NonNull Session session) {
        // Check for any missing permission
        if (Permissions.hasRequiredPermissions(Rtcc.instance().context())) {
            // Move to next step
            return new ConnectionStep(session);
        }
        // Before API 23 permissions are granted at install time and cannot be requested at
        // runtime, so a missing one raises an AssertionError listing the required set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new AssertionError("Permissions required to start Universal SDK: " + Arrays.toString(Permissions.REQUIRED_PERMISSIONS));
        }
        return new PermissionsStep(session);
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        Universal.register(this);
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);
    }

    @Override
    protected void run() {
        // The service is bound before the permissions activity is launched.
        bindService();
        final PermissionsActivity.PermissionsResultReceiver resultReceiver = new PermissionsActivity.PermissionsResultReceiver() {
            @Override
            protected void onPermissionsDenied(boolean neverAskAgain) {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                Universal.logger().w("Required permissions denied!");
                Context context = Universal.context();
                CharSequence message = context.getText(R.string.universal_permissions_required_to_start);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                // When the user chose never to ask again, the app details settings screen is
                // opened. FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a
                // non-activity context.
                if (neverAskAgain) {
                    Intent permIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    permIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    permIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(permIntent);
                }
                unbindService();
                // The failure reason is the same localized text shown in the toast.
                failure(message.toString());
            }

            @Override
            protected void onPermissionsGranted() {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                // A grant leads to the same ConnectionStep that nextStep returns when permissions
                // are already present.
                success(new ConnectionStep(session));
            }
        };
        PermissionsActivity.start(Rtcc.instance().context(), resultReceiver, Permissions.REQUIRED_PERMISSIONS);
    }

    @NonNull
    @Override
    public Session session() {
        return session;
    }
}
