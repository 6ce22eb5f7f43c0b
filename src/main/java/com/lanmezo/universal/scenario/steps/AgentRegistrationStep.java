/*
 * Step that registers the device as an agent: it fetches the Firebase instance id token, then
 * submits a Registration built from the temporary token and that token. On bind it remembers the
 * current default environment. When the token arrives, it replaces that default with the config's
 * environment. onUnbind puts the remembered value back when the step finishes while ACTIVE. Every
 * async callback returns early unless the step is still ACTIVE. Failures show a toast and fail the
 * step; success shows a toast and succeeds.
 */
package com.lanmezo.universal.scenario.steps;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.RegisterCallback;
import com.lanmezo.universal.agent.Registration;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.util.Lazy;

import net.midanex.sdk.util.Logger;

/**
 * This step gets the device FCM token, that is used to register the agent.
 * If the agent has been successfully registered, the step calls {@link #success(Step...)},
 * otherwise, it calls {@link #failure(Step...)}.
 */
public class AgentRegistrationStep
        extends
            Step
        implements
            OnSuccessListener<InstanceIdResult>,
            RegisterCallback,
            OnFailureListener {

    private static final Logger logger = Logger.get("AgentRegistrationStep");

    /**
     * Passed unchanged into the Registration builder.
     */
    private final String temporaryToken;

    private final Context context;

    /**
     * Its environment becomes the default only between onSuccess and onUnbind.
     */
    private final Config config;

    /**
     * Read with get and overwritten with set; it is fetched once at construction, so every
     * override and restore goes through the same holder.
     */
    private Lazy<Environment> defaultEnvironment;
    private Environment environmentToRestore;


    /**
     * Returns a new instance of agent registration step
     * @param temporaryToken The temporary registration token
     */
    @NonNull
    public static AgentRegistrationStep with(@NonNull String temporaryToken) {
        // Uses a freshly constructed Config, so the environment applied is whatever new Config()
        // reports.
        return with(temporaryToken, new Config());
    }

    /**
     * Returns a new instance of agent registration step
     * @param temporaryToken The temporary registration token
     * @param config The config whose environment is used during the registration
     */
    @NonNull
    public static AgentRegistrationStep with(@NonNull String temporaryToken,
                                             @NonNull Config config) {
        return new AgentRegistrationStep(temporaryToken, config);
    }

    private AgentRegistrationStep(@NonNull String temporaryToken, @NonNull Config config) {
        context = Universal.context();
        this.config = config;
        this.temporaryToken = temporaryToken;
        defaultEnvironment = Universal.settings().defaultEnvironment();
    }

    @Override
    protected void interrupt() {
        super.interrupt();
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        // Paired with Universal.unregister in onUnbind.
        Universal.register(this);

        // Captured on bind, before run, so the value restored later predates the override in
        // onSuccess.
        environmentToRestore = defaultEnvironment.get();
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);

        // restore the environment previously overriden.
        defaultEnvironment.set(environmentToRestore);
    }

    @Override
    protected void run() {
        // This step is both listener and failure handler; it stays ACTIVE until one of them
        // answers.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this)
                .addOnFailureListener(this);
    }

    @Override
    public void onSuccess(InstanceIdResult result) {
        // Without this guard, a late token could override the environment after onUnbind already
        // restored it.
        if (!is(State.ACTIVE)) return;

        logger.i("Override default environment to [%s]", config.environment());
        // The override comes before the register call below; onUnbind reverts it whatever the
        // outcome.
        defaultEnvironment.set(config.environment());

        final Registration registration = new Registration.Builder(context)
                .temporaryToken(temporaryToken)
                .fcmToken(result.getToken())
                .build();
        Universal.agent().register(registration, this);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // A failure arriving after the step finished is ignored, so no toast is shown.
        if (!is(State.ACTIVE)) return;
        Toast.makeText(context, R.string.universal_agent_fcm_token_error, Toast.LENGTH_LONG).show();
        failure();
    }

    @Override
    public void onRegisterSuccess(@NonNull Success success) {
        // Only an ACTIVE step reacts; finishing triggers onUnbind and the environment restore.
        if (!is(State.ACTIVE)) return;
        Toast.makeText(context, R.string.universal_agent_registration_success, Toast.LENGTH_LONG).show();
        success();
    }

    @Override
    public void onRegisterError(@NonNull Error error) {
        if (!is(State.ACTIVE)) return;
        Toast.makeText(context, R.string.universal_agent_registration_error, Toast.LENGTH_LONG).show();
        failure();
    }
}
