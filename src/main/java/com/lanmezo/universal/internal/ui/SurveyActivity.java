/*
 * Offers an end-of-session survey and opens it in a browser. The static start picks the survey for
 * the session's role and launches this activity only for a valid one, carrying the survey as a
 * parcelable extra. The activity then either redirects at once, when the survey is marked
 * immediate, or asks the user with a dialog each time it starts; both the redirect and the cancel
 * button finish the activity. The dialog is built once and kept, and on stop it is dismissed and
 * dropped so that the next start rebuilds it.
 */
package com.lanmezo.universal.internal.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.internal.device.CustomTabsHelper;
import com.lanmezo.universal.internal.model.Survey;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.util.Utils;

public class SurveyActivity extends AppCompatActivity {
    private Survey survey;
    private AlertDialog dialog;

    private void showSurveyDialog() {
        // After an immediate redirect, onCreate has already called finish, so onStart shows no
        // dialog.
        if (isFinishing()) {
            return;
        }
        if (dialog == null) {
            // The dialog is not cancelable, so only its two buttons leave it; it is built once and
            // rebuilt only after dismissDialog clears it.
            dialog = new AlertDialog.Builder(this)
                    .setMessage(survey.title)
                    .setPositiveButton(survey.button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            redirectToSurvey();
                        }
                    })
                    .setNegativeButton(R.string.universal_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false).create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void redirectToSurvey() {
        final Uri uri = survey.uri(this);
        Universal.logger().i(String.format("Survey redirection: %s", uri));

        // check if a browser supporting custom tabs is available
        String candidatePackage = null;
        // Custom tabs are tried only where Utils.hasIcsMr1 passes and a package supporting them is
        // found; otherwise a plain ACTION_VIEW intent opens the URI.
        if (Utils.hasIcsMr1()) {
            candidatePackage = CustomTabsHelper.findCustomTabsPackage(this);
        }
        if (candidatePackage != null) {
            final int color = ContextCompat.getColor(this, R.color.universal_colorPrimary);
            final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true).enableUrlBarHiding()
                .setToolbarColor(color)
                .setStartAnimations(this, android.R.anim.fade_in, android.R.anim.fade_out).build();
            // Pinning the package makes the tab open in the browser that was found.
            customTabsIntent.intent.setPackage(candidatePackage);
            try {
                customTabsIntent.launchUrl(this, uri);
            } catch (ActivityNotFoundException e) {
                Universal.logger().e(e);
            }
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Universal.logger().e(e);
            }
        }
        // The activity finishes whether the launch succeeded or failed; a failure is only logged.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);
        // Without the extra there is nothing to show, so the activity ends.
        survey = getIntent().getParcelableExtra(EXTRA_SURVEY);
        if (survey == null) {
            finish();
            return;
        }
        if (survey.immediate) {
            redirectToSurvey();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showSurveyDialog();
    }

    @Override
    protected void onStop() {
        dismissDialog();
        super.onStop();
    }

    public static void start(@NonNull Context context, @NonNull Session session) {
        Usecase usecase = session.usecase;
        Usecase.User guest = usecase.guest();
        Usecase.User agent = usecase.agent();
        final Session.Role role = session.config.role();
        final Usecase.Survey inject;
        // Attendees and guests get the guest's survey and every other role gets the agent's; a
        // missing user gives no survey.
        if (role == Session.Role.ATTENDEE || role == Session.Role.GUEST) {
            inject = guest != null ? guest.survey() : null;
        } else {
            inject = agent != null ? agent.survey() : null;
        }
        Survey survey = Survey.with(inject);
        if (survey != null) {
            if (survey.isValid()) {
                survey.update(context, session);
                // The new-task flag set in createIntent lets a non-activity context start this
                // activity.
                context.startActivity(createIntent(context, survey));
            }
        }
    }

    private final static String EXTRA_SURVEY = "extra.survey";

    @NonNull
    private static Intent createIntent(Context context, @NonNull Survey survey) {
        Intent intent = new Intent(context, SurveyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SURVEY, survey);
        return intent;
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
