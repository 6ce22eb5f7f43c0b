/*
 * Shows a waiting screen while a Universal scenario sets up a call, and closes itself once the
 * call becomes active, the scenario ends, or a call report arrives. While started it is registered
 * for bus events (onStart to onStop) and renders one of three states: an indexed ACD queue from
 * the SDK, an estimated wait from an HTTP ACD step, or a bare spinner. A pending consent is shown
 * as a non-cancelable dialog whose buttons accept or refuse it. When the user finishes the screen,
 * onStop interrupts an active scenario unless a call is already active or the device is locked.
 */
package com.lanmezo.universal.ui;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.consent.Consent;
import com.lanmezo.universal.consent.ConsentRequestEvent;
import com.lanmezo.universal.event.CallReportEvent;
import com.lanmezo.universal.guest.HttpAcdRequest;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.scenario.steps.AcdHttpCallStep;
import com.lanmezo.universal.util.Feature;
import com.lanmezo.universal.util.UiUtils;
import com.lanmezo.universal.util.Utils;

import net.midanex.sdk.AcdModule;
import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.acd.AcdQueueEvent;
import net.midanex.sdk.event.acd.AcdReadyEvent;
import net.midanex.sdk.event.call.StatusEvent;

public class UniversalLoadingActivity extends AppCompatActivity {

    /**
     * Set before each finish the activity triggers itself, so onStop can tell that case from a
     * user exit and leave the scenario alone.
     */
    private boolean finishAndIgnoreRtcc;
    private TextView message;
    private KeyguardManager keyguardManager;
    private TextView title;
    private View progress;

    /**
     * At most one dialog is kept; each show dismisses the previous one first.
     */
    @Nullable
    private AlertDialog consentDialog;

    /**
     * Closes the dialog when there is no session, no consent, a consent no longer pending, or a
     * config that ignores consent. Otherwise it shows the dialog again or replaces it.
     */
    private void checkForConsent() {
        Session session = Session.get();

        if (session == null) {
            dismissConsentDialog();
            return;
        }

        final Consent consent = session.usecase.guest().consent;
        boolean ignoreConsent = session.config.ignoreConsent();

        if (consent == null || !consent.isPending() || ignoreConsent) {
            dismissConsentDialog();
            return;
        }

        showConsentDialog(consent);
    }

    private void dismissConsentDialog() {
        if (consentDialog != null) {
            consentDialog.dismiss();
            consentDialog = null;
        }
    }

    private void finishAndIgnoreRtcc() {
        finishAndIgnoreRtcc = true;
        dismissConsentDialog();
        finish();
    }

    /**
     * No scenario means finish. IDLE or ACTIVE keeps the screen only while there is no call or the
     * call is not ACTIVE. Any other status keeps it open. Returns whether it finished, so callers
     * can stop their own work.
     */
    private boolean finishIfUniversalIsNotLoading() {
        boolean finish = true;
        Scenario scenario = Universal.scenario().get();

        if (scenario != null) {
            switch (scenario.status()) {
                case IDLE:
                case ACTIVE:
                    Call call = Rtcc.instance().call().get();

                    if (call == null || call.status() != Call.Status.ACTIVE) {
                        finish = false;
                        break;
                    }
                // Reached both for ENDED and by fall-through from IDLE/ACTIVE when the call is
                // ACTIVE.
                case ENDED:
                    finish = true;
                    break;
                default:
                    finish = false;
                    break;
            }
        }

        if (finish) {
            finishAndIgnoreRtcc();
        }

        return finish;
    }

    @Nullable
    public static Intent intent(@NonNull Context context) {
        // The activity class is read from manifest meta-data, so it may be a different class than
        // this one. If extraction gives null, this returns null.
        Class extracted = Utils.extractActivityClassFromMetaData(context, "com.lanmezo.universal.LoadingActivity");
        Intent intent = null;

        if (extracted != null) {
            intent = new Intent(context, extracted);
            // NEW_TASK allows starting from a context that is not an activity; SINGLE_TOP reuses
            // an instance already on top instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        return intent;
    }

    @SuppressLint("InlinedApi")
    private boolean isKeyguardLocked() {
        if (net.midanex.sdk.util.Utils.hasJellyBean()) {
            return keyguardManager.isKeyguardLocked();
        }

        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    private CharSequence safeGetString(int resid) {
        CharSequence string = null;

        // Any failure loading or formatting the resource yields null, and setText then shows empty
        // text.
        try {
            string = getText(resid);
        } catch (Exception ignored) {
        }

        return string;
    }

    private String safeGetString(int resid, Object... formatArgs) {
        String string = null;

        try {
            string = getString(resid, formatArgs);
        } catch (Exception ignored) {
        }

        return string;
    }

    private void setText(@Nullable TextView textView, @StringRes int id) {
        setText(textView, safeGetString(id));
    }

    private void setText(@Nullable TextView textView, @StringRes int id, Object... formatArgs) {
        setText(textView, safeGetString(id, formatArgs));
    }

    /**
     * Null views are ignored, because findViewById returns null when the layout lacks an id and
     * the fields stay null if onCreate returns early.
     */
    private static void setText(@Nullable TextView textView, CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    private static void setVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void showConsentDialog(final Consent consent) {
        dismissConsentDialog();

        // Not cancelable, so back and outside touches do nothing; only a button or
        // dismissConsentDialog closes it.
        consentDialog = new AlertDialog.Builder(this)
                .setIcon(UiUtils.universalDrawableIcon(this))
                .setTitle(consent.title())
                .setMessage(consent.message())
                .setPositiveButton(consent.positiveButton(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consent.accept();
                    }
                })
                .setNegativeButton(consent.negativeButton(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consent.refuse();
                    }
                })
                .setNeutralButton(consent.termsLabel(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Noop. The button gets its own click listener once the dialog is shown.
                    }
                })
                .setCancelable(false)
                .create();

        consentDialog.show();

        // The neutral button exists only after show(). Replacing its listener keeps the dialog
        // open when the terms link is tapped, since AlertDialog's own handler would dismiss it.
        Button termsButton = consentDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        if (termsButton != null) {
            termsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = consent.termsUrl();
                    Uri uri = url != null ? Uri.parse(url) : null;

                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        // Opens the URL only if some activity can handle it, so with no handler
                        // the tap does nothing instead of throwing.
                        if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            startActivityForResult(intent, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the loading activity, if the feature is enabled and the activity resolves.
     */
    public static void start(@NonNull Context context) {
        if (!Feature.LOADING_ACTIVITY.isEnabled(context)) {
            return;
        }

        Intent intent = intent(context);

        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }

        // The fade is applied only when the resolved class is this library's own. getComponent is
        // non-null here because the intent was built from a class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && intent.getComponent().getClassName().equals(UniversalLoadingActivity.class.getName())) {
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out);
            context.startActivity(intent, activityOptionsCompat.toBundle());
        } else {
            // Do not override animations if the loading activity is implemented by the developper.
            context.startActivity(intent);
        }
    }

    /**
     * An SDK ACD request wins. After that comes an HTTP ACD step with a known agent request, and
     * otherwise the undefined state.
     */
    private void updateUi() {
        AcdModule.Request request = Rtcc.instance().acd().get();

        if (request != null) {
            updateUiAsIndexedAcd(request);
            return;
        }

        Scenario scenario = Universal.scenario().get();
        Step step = scenario != null ? scenario.step() : null;

        if (step instanceof AcdHttpCallStep) {
            HttpAcdRequest agentRequest = ((AcdHttpCallStep) step).agentRequest();

            if (agentRequest != null) {
                updateUiAsEstimatedAcd(agentRequest);
                return;
            }
        }

        updateUiAsUndefined();
    }

    private void updateUiAsEstimatedAcd(@NonNull HttpAcdRequest request) {
        setText(title, R.string.universal_acd_title);

        switch (request.status()) {
            case WAITING_TIME:
            case ATTENDEE_REQUEST:
                // formatElapsedTime reads its argument as seconds, so a value of 125 shows as
                // 02:05 in the message.
                setText(message, safeGetString(R.string.universal_acd_message_estimated_wait_time, DateUtils.formatElapsedTime(request.estimatedTime())));
                setVisibility(progress, View.VISIBLE);
                break;
            case SERVICE_UNAVAILABLE:
            case SERVICE_CLOSED:
            // A closed or unavailable service hides the spinner and clears the message but keeps
            // the title shown.
            case AGENT_UNAVAILABLE:
                setVisibility(progress, View.GONE);
                setText(message, null);
                break;
            default:
                setVisibility(progress, View.VISIBLE);
                setText(message, null);
        }

        setVisibility(title, View.VISIBLE);
        setVisibility(message, View.VISIBLE);
    }

    private void updateUiAsIndexedAcd(@NonNull AcdModule.Request acdRequest) {
        setVisibility(progress, View.VISIBLE);

        boolean isCanceled = acdRequest.isCancelled();

        setText(title, R.string.universal_acd_title);
        setVisibility(title, isCanceled ? View.GONE : View.VISIBLE);
        // A cancelled request hides title and message while the spinner stays. A ready request
        // shows the ready text; otherwise the queue text gets index and length as format
        // arguments, e.g. 3 and 10.
        setText(message, isCanceled ? null : acdRequest.isReady() ? safeGetString(R.string.universal_acd_message_ready) : safeGetString(R.string.universal_acd_message_queue, acdRequest.index(), acdRequest.length()));
        setVisibility(message, isCanceled ? View.GONE : View.VISIBLE);
    }

    private void updateUiAsUndefined() {
        setVisibility(progress, View.VISIBLE);

        setText(title, null);
        setVisibility(title, View.GONE);

        setText(message, null);
        setVisibility(message, View.GONE);
    }

    @Override
    public void finish() {
        // The guard stops repeated finishes from several events from calling super again. The fade
        // transition is still applied on every call.
        if (!isFinishing()) {
            super.finish();
        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Event
    public void onAcdQueueEvent(AcdQueueEvent event) {
        updateUiAsIndexedAcd(event.request());
    }

    @Event
    public void onAcdReadyEvent(AcdReadyEvent event) {
        updateUiAsIndexedAcd(event.request());
    }

    @Event
    public void onCallReportEvent(CallReportEvent event) {
        finishAndIgnoreRtcc();
    }

    @Event
    public void onCallStatusEvent(@NonNull StatusEvent event) {
        // Both ENDED and ACTIVE end the wait; other statuses are ignored.
        switch (event.status()) {
            case ENDED:
            case ACTIVE:
                finishAndIgnoreRtcc();
        }
    }

    @Event
    public void onConsentRequestEvent(ConsentRequestEvent event) {
        showConsentDialog(event.consent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Universal.logger().d("UniversalLoadingActivity.onCreate() Scenario status is " + Universal.scenario().status());
        setFinishOnTouchOutside(false);

        // Finishes before setContentView, so the view fields stay null; the null-tolerant helpers
        // and the flag checked in onStop cover that.
        if (Utils.isLaunchedFromRecents(this)) {
            // Launch from the Android stack.
            finishAndIgnoreRtcc();
            return;
        }

        if (finishIfUniversalIsNotLoading()) {
            return;
        }

        setContentView(R.layout.universal_activity_loading);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        title = findViewById(R.id.universal_loading_title);
        message = findViewById(R.id.universal_loading_message);
        progress = findViewById(R.id.universal_loading_progress);
        updateUi();
    }

    @Event
    public void onExternalAcdRequest(HttpAcdRequest event) {
        updateUiAsEstimatedAcd(event);
    }

    @Event
    public void onScenarioStatusEvent(Scenario.StatusEvent event) {
        finishIfUniversalIsNotLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the status check so that events during the started period reach this
        // instance. The check runs again here because the scenario may have changed while the
        // activity was stopped.
        Universal.register(this);

        if (finishIfUniversalIsNotLoading()) {
            return;
        }

        updateUi();
        checkForConsent();
    }

    @Override
    protected void onStop() {
        // Unregistered first so no event handler runs on a stopped activity.
        Universal.unregister(this);
        super.onStop();

        // Finishes the activity triggered itself and configuration changes only close the dialog
        // and leave the scenario alone. After recreation, onStart calls checkForConsent and shows
        // the dialog again if consent is still pending.
        if (finishAndIgnoreRtcc || isChangingConfigurations()) {
            dismissConsentDialog();
            return;
        }

        if (isFinishing()) {
            // The user left the activity, e.g. with the back button.
            dismissConsentDialog();

            // Handle Universal interruption.
            Scenario scenario = Universal.scenario().get();
            Call call = Rtcc.instance().call().get();

            // Interrupts only an ACTIVE scenario with no active call. A user backing out while
            // queued interrupts it; once the call is active, nothing happens.
            if (scenario == null || scenario.status() != Scenario.Status.ACTIVE || call != null && call.status() == Call.Status.ACTIVE) {
                return;
            }

            // While locked the scenario stays ACTIVE, and only a debug line is logged.
            if (isKeyguardLocked()) {
                // Do not interrupt the scenario while the device is locked.
                Universal.logger().d("Keyguard is active, wait for user action");
            } else {
                scenario.interrupt();
            }
        }
    }
}
