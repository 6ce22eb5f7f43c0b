/*
 * Keeps the locally registered agent and its server-side state: registration, token refresh,
 * consent, usecases, pincodes held as Code, recordings, temporary tokens, leads and FCM token
 * sync, each through an AgentApi chosen by environment. Most public methods first read the stored
 * agent, then enqueue an asynchronous Retrofit call and report through their own callback type.
 * Results land in five Lazy holders whose set() also persists through the Repository, and each
 * change is posted on the Rtcc event bus. The class also listens on that bus for push messages
 * about codes, guests, tests, unregistration and FCM token changes. detectAgentInvalidated drops
 * responses that arrive after the agent changed, and it wipes all state on a 401.
 */
package com.lanmezo.universal.agent;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.fcm.FcmTokenUpdateEvent;
import com.lanmezo.universal.fcm.messages.AgentUnregistered;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.fcm.messages.Test;
import com.lanmezo.universal.internal.session.SessionReference;
import com.lanmezo.universal.internal.report.CaseReportSender;
import com.lanmezo.universal.internal.ui.UniversalNotification;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.steps.AgentUsecaseStep;
import com.lanmezo.universal.util.Feature;
import com.lanmezo.universal.util.Lazy;
import com.lanmezo.universal.util.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.util.Logger;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SyncFcmTokenCallback so it can pass itself to syncFcmToken for automatic syncs. Its
 * own handlers are empty, so the outcome of those background syncs is discarded.
 */
public class UniversalAgent implements SyncFcmTokenCallback {
    /**
     * Shared by every instance; the static trace helpers use it too.
     */
    private static final Logger logger = Logger.get("UNIVERSAL_AGENT");
    private final Context context;
    /**
     * The Lazy holders below load from and save to this repository on every get-init and set.
     */
    @NonNull
    private Repository repository;
    /**
     * Set while a registration chain is in flight; register uses compareAndSet on it so that only
     * one chain runs at a time.
     */
    private final AtomicBoolean isRegistering = new AtomicBoolean();
    /**
     * Both feature flags are read once in the constructor. A later change to the feature settings
     * has no effect on this instance, and the push handlers for codes and guests stay silent
     * unless both flags were on.
     */
    private final boolean isFeatureAgentEnabled;
    private final boolean isFeatureAgentNotificationsEnabled;

    public UniversalAgent(@NonNull Context context) {
        // Keeps the application context rather than the caller's context. Notifications are shown
        // with it long after the caller may be gone.
        this.context = context.getApplicationContext();
        this.isFeatureAgentEnabled = Feature.AGENT.isEnabled(context);
        this.isFeatureAgentNotificationsEnabled = Feature.AGENT_NOTIFICATIONS.isEnabled(context);
        // The repository must exist before any Lazy holder is first read, because their init() and
        // set() call into it.
        this.repository = new Repository(context, Apis.lazyMoshi());
        // Registers on the bus so the @Event methods below receive push messages and FCM token
        // updates. Events posted by this class also travel on this same bus.
        Rtcc.instance().bus().register(this);
    }

    @NonNull
    private Environment defaultEnv(){
        Environment env = Universal.settings().defaultEnvironment().get();
        return env == null ? Environment.PROD : env;
    }

    /**
     * True once an agent is stored. The first call may trigger the Lazy's init() and so a
     * repository load.
     */
    public boolean isAvailable() {
        return lazyAgent.get() != null;

    }

    @Nullable
    public Agent get() {
        return lazyAgent.get();
    }

    /**
     * Public full logout: clears every cached value, including the FCM state, and announces the
     * current agent's unregistration if one existed.
     */
    public void invalidate() {
        wipe(get(), true);
    }

    @Event
    public void onAgentUnregistered(@NonNull AgentUnregistered message) {
        final Agent agent = get();
        if (agent == null) {
            return;
        }
        if (!message.relatesTo(agent)) {
            logger.e("Invalid [%s]", "agent-unregistered");
            return;
        }
        invalidate(agent);
    }

    private void invalidate(@Nullable Agent agent) {
        wipe(agent, true);
    }

    /**
     * Clears the agent, code, usecases and consent. Each set(null) also deletes the persisted copy
     * through the repository. Media state is always invalidated, and FCM state only when wipeFcm
     * is true. register passes false so that re-registration keeps the push setup. The
     * UnregistrationEvent is posted only when there was an agent, carrying that previous agent.
     */
    private void wipe(@Nullable Agent agent, boolean wipeFcm) {
        lazyAgent.set(null);
        lazyCode.set(null);
        lazyUsecases.set(null);
        lazyConsent.set(null);


        Universal.media().invalidate();
        if (wipeFcm) {
            Universal.fcm().invalidate();
        }

        if (agent != null) {
            Rtcc.instance().bus().post(new UnregistrationEvent(agent));
        }
    }

    /**
     * Runs a two-step chain. The first call creates an authorization token from the registration
     * and builds an Agent from the result. The second call refreshes with that new token and loads
     * the identity. Only then is the new agent stored, replacing any previous one. Both steps
     * report failures to the same wrapped callback, and that callback always clears isRegistering.
     */
    public void register(@NonNull final Registration registration, @NonNull final RegisterCallback callback) {
        Preconditions.checkNotNull(registration, "[registration] must not be null");
        Preconditions.checkNotNull(callback, "[callback] must not be null");

        final Environment env = defaultEnv();
        final AgentApi api = api(env);

        // Carries the Agent built in the first response over to the refresh response, which runs
        // in a different callback.
        final AtomicReference<Agent> agentRef = new AtomicReference<>();
        // Wraps the caller's callback so that isRegistering is reset on both outcomes. On success
        // it also posts a RegistrationEvent after the caller has been told.
        final RegisterCallback cb = new RegisterCallback() {
            @Override
            public void onRegisterSuccess(@NonNull Success success) {
                isRegistering.set(false);
                callback.onRegisterSuccess(success);
                Rtcc.instance().bus().post(new RegistrationEvent(success.agent));
            }

            @Override
            public void onRegisterError(@NonNull Error error) {
                isRegistering.set(false);
                callback.onRegisterError(error);
            }
        };

        // A second register while one is pending fails at once through the raw callback, not cb.
        // The pending chain's flag stays set until that chain ends. The error holder carries no
        // call, response or throwable.
        if (!isRegistering.compareAndSet(false, true)) {
            logger.e("Registration already pending...");
            callback.onRegisterError(new RegisterCallback.Error(ApiCallback.Holder.hold(null, null, null)));
            return;
        }

        /*
        Refresh call, the last one on the chain,
        makes sure token is valid
         */
        final Callback<JsonApi.Wrapper<Identity>> refreshCall = new Callback<JsonApi.Wrapper<Identity>>() {
            @Override
            public void onFailure(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Throwable t) {
                traceOnFailure(call, t);
                cb.onRegisterError(new RegisterCallback.Error(ApiCallback.Holder.hold(call, null, t)));
            }

            @Override
            public void onResponse(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Response<JsonApi.Wrapper<Identity>> response) {
                traceOnResponse(call, response);
                // A non-2xx refresh or a body without a usable identity ends the chain with an
                // error. In that case nothing is stored, so the previous agent, if any, remains in
                // place.
                if (!response.isSuccessful()) {
                    cb.onRegisterError(new RegisterCallback.Error(ApiCallback.Holder.hold(call, response, null)));
                    return;
                }
                IdentityExtractor ex = IdentityExtractor.extract(response.body());
                if (ex == null) {
                    cb.onRegisterError(new RegisterCallback.Error(ApiCallback.Holder.hold(call, response, null)));
                    return;
                }
                // Clears the previous agent's cached state before storing the new one. Running
                // applyUpdates first would have its values erased by this wipe. FCM state is kept,
                // and an UnregistrationEvent is posted for the old agent if there was one.
                wipe(get(), /* wipeFcm */ false);
                Agent agent = agentRef.get();
                // Stores the new agent together with its consent, usecases, provider
                // customizations and code, each persisted and posted on the bus.
                applyUpdates(ex, agent);

                cb.onRegisterSuccess(new RegisterCallback.Success(ApiCallback.Holder.hold(call, response), agent));
            }
        };
        /*
        Handles the token creation response, then chains the refresh call
         */
        final Callback<JsonApi.Wrapper<Registration>> registrationCall = new Callback<JsonApi.Wrapper<Registration>>() {
            @Override
            public void onFailure(@NonNull Call<JsonApi.Wrapper<Registration>> call, @NonNull Throwable t) {
                traceOnFailure(call, t);
                cb.onRegisterError(new RegisterCallback.Error(ApiCallback.Holder.hold(call, null, t)));
            }

            @Override
            public void onResponse(@NonNull Call<JsonApi.Wrapper<Registration>> call, @NonNull Response<JsonApi.Wrapper<Registration>> response) {
                traceOnResponse(call, response);
                if (!response.isSuccessful()) {
                    cb.onRegisterError(new RegisterCallback.Error(ApiCallback.Holder.hold(call, response, null)));
                    return;
                }
                Registration reg = JsonApi.Wrapper.unwrap(response.body());
                if (reg == null) {
                    cb.onRegisterError(new RegisterCallback.Error(ApiCallback.Holder.hold(call, response, null)));
                    return;
                }
                // The agent is tied to the environment used for the request, so later calls made
                // through api(agent) go to the same environment.
                Agent agent = Agent.create(reg, env);
                agentRef.set(agent);

                // The bearer header is built from the new agent's token directly. lazyAgent still
                // holds the previous agent or null at this point, so authToken() would send the
                // wrong token.
                Headers.Authorization.Bearer auth = Headers.Authorization.Bearer.with(agent.token());
                api.refresh(auth)
                        .enqueue(refreshCall);
            }
        };

        /*
        First call to API
         */
        api.createAuthorizationToken(JsonApi.wrap(registration))
                .enqueue(registrationCall);

    }

    /**
     * Whether the server answers, fails or the request cannot be sent, next() invalidates the
     * local agent, including FCM, and reports success. Only a missing agent produces an error.
     */
    public void unregister(@NonNull final UnregisterCallback cb) {
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            cb.onUnregisterError(new UnregisterCallback.Error());
            return;
        }
        // Deletion targets the agent's own environment and passes its token as the argument rather
        // than through authToken().
        api(agent).deleteAuthorizationToken(agent.token())
                .enqueue(new Callback<Void>() {
                    private void next(Call<Void> call, Response<Void> response, Throwable throwable) {
                        UniversalAgent.this.invalidate(agent);
                        cb.onUnregisterSuccess(new UnregisterCallback.Success(ApiCallback.Holder.hold(call, response, throwable)));
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        next(call, null, t);
                    }

                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        traceOnResponse(call, response);
                        next(call, response, null);
                    }
                });

    }

    /**
     * Needs no registered agent and always uses the default environment. On success the callback
     * runs first, then the returned token, not the request object, is posted on the bus.
     */
    public void requestTemporaryToken(@NonNull final TemporaryToken temporaryToken, @NonNull final RequestTemporaryTokenCallback cb) {
        Preconditions.checkNotNull(temporaryToken, "[temporaryToken] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");

        api(defaultEnv())
                .createTemporaryToken(JsonApi.wrap(temporaryToken))
                .enqueue(new Callback<JsonApi.Wrapper<TemporaryToken>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<TemporaryToken>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onRequestTemporaryTokenError(new RequestTemporaryTokenCallback.Error(ApiCallback.Holder.hold(call, t), temporaryToken));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<TemporaryToken>> call, @NonNull Response<JsonApi.Wrapper<TemporaryToken>> response) {
                        traceOnResponse(call, response);
                        final ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (!response.isSuccessful()) {
                            cb.onRequestTemporaryTokenError(new RequestTemporaryTokenCallback.Error(hold, temporaryToken));
                            return;
                        }
                        final TemporaryToken token = JsonApi.Wrapper.unwrap(response.body());
                        if (token == null) {
                            cb.onRequestTemporaryTokenError(new RequestTemporaryTokenCallback.Error(hold, temporaryToken));
                            return;
                        }
                        cb.onRequestTemporaryTokenSuccess(new RequestTemporaryTokenCallback.Success(hold, token));

                        Rtcc.instance()
                                .bus()
                                .post(token);
                    }
                });
    }

    /**
     * Allows one resend per TemporaryToken object. A token whose isResent is already true fails
     * immediately without a network call.
     */
    public void resendTemporaryToken(@NonNull final TemporaryToken temporaryToken, @NonNull final ResendTemporaryTokenCallback cb) {
        Preconditions.checkNotNull(temporaryToken, "[temporaryToken] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        if (temporaryToken.isResent) {
            cb.onResendTemporaryTokenError(new ResendTemporaryTokenCallback.Error(temporaryToken));
            return;
        }
        api(defaultEnv())
                .resendTemporaryToken(temporaryToken.id(), JsonApi.wrap(TemporaryToken.resend(temporaryToken)))
                .enqueue(new Callback<JsonApi.Wrapper<TemporaryToken>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<TemporaryToken>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onResendTemporaryTokenError(new ResendTemporaryTokenCallback.Error(ApiCallback.Holder.hold(call, t), temporaryToken));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<TemporaryToken>> call, @NonNull Response<JsonApi.Wrapper<TemporaryToken>> response) {
                        traceOnResponse(call, response);
                        final ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (!response.isSuccessful()) {
                            cb.onResendTemporaryTokenError(new ResendTemporaryTokenCallback.Error(hold, temporaryToken));
                            return;
                        }

                        TemporaryToken next = JsonApi.Wrapper.unwrap(response.body());

                        // The server's answer must carry the same id as the token being resent.
                        // For example, a request for id "t1" answered with id "t2" is reported as
                        // an error, and the original is not marked.
                        if (next == null || !temporaryToken.id().equals(next.id)) {
                            cb.onResendTemporaryTokenError(new ResendTemporaryTokenCallback.Error(hold, temporaryToken));
                            return;
                        }

                        // The caller's token object is mutated and posted, not the object from the
                        // response. Any later resend with it is refused by the guard above.
                        temporaryToken.isResent = true;

                        cb.onResendTemporaryTokenSuccess(new ResendTemporaryTokenCallback.Success(hold, temporaryToken));

                        Rtcc.instance()
                                .bus()
                                .post(temporaryToken);
                    }
                });
    }

    /**
     * Submits a lead to the default environment with no agent required. Success carries the
     * server's copy of the lead, and nothing is posted on the bus.
     */
    public void sendLead(@NonNull final Lead lead, @NonNull final SendLeadCallback cb) {
        Preconditions.checkNotNull(lead, "[lead] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");

        api(defaultEnv())
                .createProspect(JsonApi.wrap(lead))
                .enqueue(new Callback<JsonApi.Wrapper<Lead>>() {

                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Lead>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onSendLeadError(new SendLeadCallback.Error(ApiCallback.Holder.hold(call, t), lead));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Lead>> call, @NonNull Response<JsonApi.Wrapper<Lead>> response) {
                        traceOnResponse(call, response);
                        final ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (!response.isSuccessful()) {
                            cb.onSendLeadError(new SendLeadCallback.Error(hold, lead));
                            return;
                        }

                        Lead delivered = JsonApi.Wrapper.unwrap(response.body());
                        if (delivered == null) {
                            cb.onSendLeadError(new SendLeadCallback.Error(hold, lead));
                            return;
                        }

                        cb.onSendLeadSuccess(new SendLeadCallback.Success(hold, delivered));
                    }
                });
    }

    /**
     * Asks the server to send a test push. It arrives later as a Test message handled by
     * onFcmTest.
     */
    public void requestNotificationTest(@NonNull final RequestNotificationTestCallback cb) {
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            cb.onRequestNotificationTestError(new RequestNotificationTestCallback.Error());
            return;
        }
        api(agent)
                .createNotificationTest(authToken())
                .enqueue(new Callback<Void>() {

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onRequestNotificationTestError(new RequestNotificationTestCallback.Error(ApiCallback.Holder.hold(call, t)));
                    }

                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        traceOnResponse(call, response);
                        final ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        // Invalidation is checked before success, so a reply for an agent that has
                        // since changed, or a 401, becomes an error. A 401 also wipes the local
                        // state.
                        if (detectAgentInvalidated(agent, call, response)) {
                            cb.onRequestNotificationTestError(new RequestNotificationTestCallback.Error(hold));
                            return;
                        }

                        if (!response.isSuccessful()) {
                            cb.onRequestNotificationTestError(new RequestNotificationTestCallback.Error(hold));
                            return;
                        }

                        cb.onRequestNotificationTestSuccess(new RequestNotificationTestCallback.Success(hold));
                    }
                });
    }

    /**
     * Builds a recording for the session's case report. It requires a stored agent, a current Rtcc
     * user and a non-empty case report id. Any of these missing fails without a network call.
     */
    public void createRecording(@NonNull Session session, @NonNull final CreateRecordingCallback cb) {
        Preconditions.checkNotNull(session, "[session] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");

        final Agent agent = get();

        final User user = Rtcc.instance()
                .user();

        final String caseReportId = session.caseReportId();
        final String usecaseId = session.usecase.id();
        final SessionReference.Product product = session.usecase.product;
        // Sends the product id as text. For example, a product with id 7 becomes "7", and a
        // usecase with no product sends null.
        final String productId = product == null ? null : String.valueOf(product.id);

        if (agent == null || user == null || TextUtils.isEmpty(caseReportId)) {
            cb.onCreateRecordingError(new CreateRecordingCallback.Error());
            return;
        }

        final Recording recording = Recording.create(session, caseReportId, usecaseId, productId);
        api(agent)
                .createRecording(authToken(), JsonApi.wrap(recording))
                .enqueue(new Callback<JsonApi.Wrapper<Recording>>() {

                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Recording>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onCreateRecordingError(new CreateRecordingCallback.Error(ApiCallback.Holder.hold(call, t)));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Recording>> call, @NonNull Response<JsonApi.Wrapper<Recording>> response) {
                        traceOnResponse(call, response);
                        final ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (!response.isSuccessful()) {
                            cb.onCreateRecordingError(new CreateRecordingCallback.Error(hold));
                            return;
                        }
                        final Recording result = JsonApi.Wrapper.unwrap(response.body());
                        if (result == null) {
                            cb.onCreateRecordingError(new CreateRecordingCallback.Error(hold));
                            return;
                        }
                        cb.onCreateRecordingSuccess(new CreateRecordingCallback.Success(hold, result));
                    }
                });
    }

    /**
     * Marks the recording as started on the server. Success returns the caller's recording object,
     * not the response body, and no invalidation check is made on the reply.
     */
    public void startRecording(@NonNull final Recording recording, @NonNull final StartRecordingCallback cb) {
        Preconditions.checkNotNull(recording, "[recording] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            cb.onStartRecordingError(new StartRecordingCallback.Error(recording));
            return;
        }
        api(agent)
                .updateRecording(authToken(), recording.id(), JsonApi.wrap(Recording.started(recording)))
                .enqueue(new Callback<JsonApi.Wrapper<Recording>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Recording>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onStartRecordingError(new StartRecordingCallback.Error(ApiCallback.Holder.hold(call, t), recording));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Recording>> call, @NonNull Response<JsonApi.Wrapper<Recording>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (!response.isSuccessful()) {
                            cb.onStartRecordingError(new StartRecordingCallback.Error(hold, recording));
                            return;
                        }
                        cb.onStartRecordingSuccess(new StartRecordingCallback.Success(hold, recording));
                    }
                });
    }

    /**
     * Same flow as startRecording but sends the completed state of the recording.
     */
    public void stopRecording(@NonNull final Recording recording, @NonNull final StopRecordingCallback cb) {
        Preconditions.checkNotNull(recording, "[recording] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            cb.onStopRecordingError(new StopRecordingCallback.Error(recording));
            return;
        }
        api(agent)
                .updateRecording(authToken(), recording.id(), JsonApi.wrap(Recording.completed(recording)))
                .enqueue(new Callback<JsonApi.Wrapper<Recording>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Recording>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onStopRecordingError(new StopRecordingCallback.Error(ApiCallback.Holder.hold(call, t), recording));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Recording>> call, @NonNull Response<JsonApi.Wrapper<Recording>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (!response.isSuccessful()) {
                            cb.onStopRecordingError(new StopRecordingCallback.Error(hold, recording));
                            return;
                        }
                        cb.onStopRecordingSuccess(new StopRecordingCallback.Success(hold, recording));
                    }
                });
    }

    /**
     * Builds a call config from the usecase hash alone. It adds the environment and hap only when
     * an agent is stored, so with no agent the config carries just the hash.
     */
    public Config config(@NonNull final Usecase usecase) {
        final Agent agent = get();
        final Config config = new Config()
                .hash(usecase.hash());
        if (agent != null) {
            config.environment(agent.environment())
                    .hap(agent.hap());
        }
        return config;
    }

    @Nullable
    public Consent consent() {
        return lazyConsent.get();
    }

    /**
     * Accepts consent by updating the identity. The server's requireConsent flag is then copied
     * onto the captured agent, which is stored again to persist the change and re-posted.
     * lazyConsent itself is not touched here.
     */
    public void acceptConsent(@NonNull final Consent consent, @NonNull final AcceptConsentCallback cb) {
        Preconditions.checkNotNull(consent, "[consent] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");

        final Agent agent = get();
        if (agent == null) {
            cb.onAcceptConsentError(new AcceptConsentCallback.Error());
            return;
        }

        updateIdentity(Identity.acceptConsent(consent), new UpdateIdentityCallback() {
            @Override
            public void onUpdateIdentityError(@NonNull Error error) {
                cb.onAcceptConsentError(new AcceptConsentCallback.Error(ApiCallback.Holder.hold(error)));
            }

            @Override
            public void onUpdateIdentitySuccess(@NonNull Success success) {
                ApiCallback.Holder hold = ApiCallback.Holder.hold(success);

                IdentityExtractor ex = IdentityExtractor.extract(success.body());
                if (ex == null) {
                    cb.onAcceptConsentError(new AcceptConsentCallback.Error(hold));
                    return;
                }

                // Uses the agent captured before the request. If the stored agent changed
                // meanwhile, updateIdentity has already turned the reply into an error, so this
                // line is not reached for a stale agent.
                agent.requireConsent(ex.identity.attributes.requireConsent);

                lazyAgent.set(agent);
                Rtcc.instance().bus().post(agent);

                cb.onAcceptConsentSuccess(new AcceptConsentCallback.Success(hold, consent));
            }
        });
    }

    /**
     * Reads the consent from the identity endpoint. The stored consent is replaced even when the
     * response carries none, which clears it, but a bus event goes out only for a non-null
     * consent.
     */
    public void fetchConsent(@NonNull final FetchConsentCallback cb) {
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            cb.onFetchConsentError(new FetchConsentCallback.Error());
            return;
        }
        api(agent)
                .getConsent(authToken())
                .enqueue(new Callback<JsonApi.Wrapper<Identity>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onFetchConsentError(new FetchConsentCallback.Error(ApiCallback.Holder.hold(call, t)));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Response<JsonApi.Wrapper<Identity>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (detectAgentInvalidated(agent, call, response)) {
                            cb.onFetchConsentError(new FetchConsentCallback.Error(hold));
                            return;
                        }
                        if (!response.isSuccessful()) {
                            cb.onFetchConsentError(new FetchConsentCallback.Error(hold));
                            return;
                        }
                        IdentityExtractor ex = IdentityExtractor.extract(response.body());
                        if (ex == null) {
                            cb.onFetchConsentError(new FetchConsentCallback.Error(hold));
                            return;
                        }
                        Consent consent = ex.consent;
                        lazyConsent.set(consent);
                        if (consent != null) {
                            Rtcc.instance()
                                    .bus()
                                    .post(consent);
                        }
                        cb.onFetchConsentSuccess(new FetchConsentCallback.Success(hold, consent));
                    }
                });
    }

    /**
     * Reloads the identity for the stored agent and applies it to that same Agent instance.
     * Success carries a snapshot of usecases, consent and code taken right after the update. After
     * the callback, an FCM sync starts if the stored and current tokens differ.
     */
    public void refresh(@NonNull final RefreshCallback cb) {
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent pre = this.get();
        if (pre == null) {
            cb.onRefreshError(new RefreshCallback.Error());
            return;
        }
        api(pre).refresh(authToken())
                .enqueue(new retrofit2.Callback<JsonApi.Wrapper<Identity>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onRefreshError(new RefreshCallback.Error(ApiCallback.Holder.hold(call, t)));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Response<JsonApi.Wrapper<Identity>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (detectAgentInvalidated(pre, call, response)) {
                            cb.onRefreshError(new RefreshCallback.Error(hold));
                            return;
                        }
                        if (!response.isSuccessful()) {
                            cb.onRefreshError(new RefreshCallback.Error(hold));
                            return;
                        }

                        IdentityExtractor ex = IdentityExtractor.extract(response.body());
                        if (ex == null) {
                            cb.onRefreshError(new RefreshCallback.Error(hold));
                            return;
                        }

                        // Runs only when pre is still the stored agent, since
                        // detectAgentInvalidated returned false. It replaces consent, usecases,
                        // provider customizations and code wholesale with the server's values.
                        applyUpdates(ex, pre);

                        cb.onRefreshSuccess(new RefreshCallback.Success(hold, pre, usecases(), consent(), code()));

                        if (shouldSyncFcmToken()) {
                            // Passes this instance as the callback, so the sync result is dropped
                            // by the empty handlers below.
                            syncFcmToken(UniversalAgent.this);
                        }
                    }
                });
    }

    @Nullable
    public List<ProviderCustomization> providerCustomizations() {
        List<ProviderCustomization> products = lazyProviderCustimizations.get();
        return products == null ? null : Collections.unmodifiableList(products);
    }

    @Nullable
    public List<Usecase> usecases() {
        List<Usecase> products = lazyUsecases.get();
        return products == null ? null : Collections.unmodifiableList(products);
    }

    @Nullable
    public Usecase usecase(@Nullable String usecaseId) {

        if (TextUtils.isEmpty(usecaseId)) {
            return null;
        }
        List<Usecase> usecases = lazyUsecases.get();
        if (usecases == null || usecases.isEmpty()) {
            return null;
        }

        for (Usecase usecase : usecases) {
            if (TextUtils.equals(usecaseId, usecase.id())) {
                return usecase;
            }
        }
        return null;
    }

    /**
     * Shared by acceptConsent and syncFcmToken. It sends a partial identity and hands the raw
     * response body to the callback, leaving each caller to extract what it needs.
     */
    private void updateIdentity(@NonNull final Identity identity, @NonNull final UpdateIdentityCallback cb) {
        Preconditions.checkNotNull(identity, "[identity] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = this.get();
        if (agent == null) {
            cb.onUpdateIdentityError(new UpdateIdentityCallback.Error());
            return;
        }
        api(agent)
                .updateIdentity(authToken(), JsonApi.wrap(identity))
                .enqueue(new retrofit2.Callback<JsonApi.Wrapper<Identity>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onUpdateIdentityError(new UpdateIdentityCallback.Error(ApiCallback.Holder.hold(call, t)));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Identity>> call, @NonNull Response<JsonApi.Wrapper<Identity>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder holder = ApiCallback.Holder.hold(call, response);
                        if (detectAgentInvalidated(agent, call, response)) {
                            cb.onUpdateIdentityError(new UpdateIdentityCallback.Error(holder));
                            return;
                        }
                        if (!response.isSuccessful()) {
                            cb.onUpdateIdentityError(new UpdateIdentityCallback.Error(holder));
                            return;
                        }

                        cb.onUpdateIdentitySuccess(new UpdateIdentityCallback.Success(holder, response.body()));
                    }
                });
    }

    /**
     * Asks the server to resend the pincode identified by code.value. On success the code is
     * marked resent. If it is the same object as the stored code, it is stored again to persist
     * the flag and posted on the bus.
     */
    public void resendCode(@NonNull final Code code, @NonNull final ResendCodeCallback cb) {
        Preconditions.checkNotNull(code, "[code] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");

        final Agent agent = get();
        if (agent == null) {
            cb.onResendCodeError(new ResendCodeCallback.Error(code));
            return;
        }

        api(agent).resendPincode(authToken(), code.value, JsonApi.wrap(Pincode.resend(code.value)))
                .enqueue(new retrofit2.Callback<JsonApi.Wrapper<Pincode>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Pincode>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onResendCodeError(new ResendCodeCallback.Error(ApiCallback.Holder.hold(call, t), code));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Pincode>> call, @NonNull Response<JsonApi.Wrapper<Pincode>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (detectAgentInvalidated(agent, call, response)) {
                            cb.onResendCodeError(new ResendCodeCallback.Error(hold, code));
                            return;
                        }

                        if (!response.isSuccessful()) {
                            cb.onResendCodeError(new ResendCodeCallback.Error(hold, code));
                            return;
                        }

                        Pincode res = JsonApi.Wrapper.unwrap(response.body());
                        if (res == null) {
                            cb.onResendCodeError(new ResendCodeCallback.Error(hold, code));
                            return;
                        }
                        code.resent = true;

                        // An identity comparison, not equals. A Code fetched separately for the
                        // same pincode does not update the stored one here.
                        if (code() == code) {
                            lazyCode.set(code);
                            Rtcc.instance()
                                    .bus()
                                    .post(code);
                        }
                        cb.onResendCodeSuccess(new ResendCodeCallback.Success(hold, code));
                    }
                });
    }

    /**
     * Fetches one usecase and, if the stored list holds entries with the same id, replaces them in
     * place and posts each replacement. The loop does not stop at the first match. The list is
     * persisted only when something was replaced. Success is reported even when the usecase was
     * not in the list.
     */
    public void fetchUsecase(@NonNull String usecaseId, @NonNull final FetchUsecaseCallback cb) {
        Preconditions.checkNotNull(usecaseId, "[id] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            cb.onFetchUsecaseError(new FetchUsecaseCallback.Error());
            return;
        }
        api(agent)
                .getUsecase(authToken(), usecaseId)
                .enqueue(new retrofit2.Callback<JsonApi.Wrapper<Usecase>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Usecase>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onFetchUsecaseError(new FetchUsecaseCallback.Error(ApiCallback.Holder.hold(call, t)));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Usecase>> call, @NonNull Response<JsonApi.Wrapper<Usecase>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder holder = ApiCallback.Holder.hold(call, response);
                        if (detectAgentInvalidated(agent, call, response)) {
                            cb.onFetchUsecaseError(new FetchUsecaseCallback.Error(holder));
                            return;
                        }

                        if (!response.isSuccessful()) {
                            cb.onFetchUsecaseError(new FetchUsecaseCallback.Error(holder));
                            return;
                        }

                        Usecase usecase = JsonApi.Wrapper.unwrap(response.body());
                        if (usecase == null) {
                            cb.onFetchUsecaseError(new FetchUsecaseCallback.Error(holder));
                            return;
                        }

                        List<Usecase> usecases = lazyUsecases.get();
                        boolean usecasesUpdated = false;
                        if (usecases != null && !usecases.isEmpty()) {
                            for (int n = 0; n < usecases.size(); ++n) {
                                final Usecase pre = usecases.get(n);
                                if (pre != null && TextUtils.equals(usecase.id, pre.id)) {
                                    usecases.set(n, usecase);
                                    usecasesUpdated = true;
                                    Rtcc.instance()
                                            .bus()
                                            .post(usecase);
                                }
                            }
                        }
                        if (usecasesUpdated) {
                            lazyUsecases.set(usecases);
                        }

                        cb.onFetchUsecaseSuccess(new FetchUsecaseCallback.Success(holder, usecase));
                    }
                });
    }

    /**
     * Shortcut over refresh. The usecases come from the state refresh just applied, and a refresh
     * that yields no list is reported as an error.
     */
    public void fetchUsecases(@NonNull final FetchUsecasesCallback cb) {
        Preconditions.checkNotNull(cb, "[callback] must not be null");

        Agent agent = get();
        if (agent == null) {
            cb.onFetchUsecasesError(new FetchUsecasesCallback.Error());
            return;
        }
        refresh(new RefreshCallback() {
            @Override
            public void onRefreshSuccess(@NonNull Success success) {
                ApiCallback.Holder holder = ApiCallback.Holder.hold(success);
                List<Usecase> usecases = UniversalAgent.this.usecases();
                if (usecases == null) {
                    cb.onFetchUsecasesError(new FetchUsecasesCallback.Error(holder));
                    return;
                }
                cb.onFetchUsecasesSuccess(new FetchUsecasesCallback.Success(holder, usecases));
            }

            @Override
            public void onRefreshError(@NonNull Error error) {
                cb.onFetchUsecasesError(new FetchUsecasesCallback.Error(ApiCallback.Holder.hold(error)));
            }
        });
    }

    /**
     * Fetches a pincode by value. The stored code is replaced only when the fetched one
     * corresponds to it, and then it first inherits the stored code's local state through
     * applyState. A non-matching code is returned to the caller but not stored.
     */
    public void fetchCode(@NonNull String code, @NonNull final FetchCodeCallback cb) {
        Preconditions.checkNotNull(code, "[id] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            cb.onFetchCodeError(new FetchCodeCallback.Error());
            return;
        }
        api(agent).getPincode(authToken(), code)
                .enqueue(new retrofit2.Callback<JsonApi.Wrapper<Pincode>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Pincode>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onFetchCodeError(new FetchCodeCallback.Error(ApiCallback.Holder.hold(call, t)));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Pincode>> call, @NonNull Response<JsonApi.Wrapper<Pincode>> response) {
                        traceOnResponse(call, response);
                        ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        if (detectAgentInvalidated(agent, call, response)) {
                            cb.onFetchCodeError(new FetchCodeCallback.Error(hold));
                            return;
                        }

                        if (!response.isSuccessful()) {
                            cb.onFetchCodeError(new FetchCodeCallback.Error(hold));
                            return;
                        }

                        Pincode pincode = JsonApi.Wrapper.unwrap(response.body());
                        if (pincode == null) {
                            cb.onFetchCodeError(new FetchCodeCallback.Error(hold));
                            return;
                        }

                        Code nextCode = new Code(pincode);

                        Code pre = code();

                        if (nextCode.correspondsTo(pre)) {
                            nextCode.applyState(pre);
                            lazyCode.set(nextCode);

                            Rtcc.instance()
                                    .bus()
                                    .post(nextCode);
                        }

                        cb.onFetchCodeSuccess(new FetchCodeCallback.Success(hold, nextCode));
                    }
                });
    }

    @Event
    public void onCodeCreated(@NonNull com.lanmezo.universal.fcm.messages.Code.Created message) {
        final Agent agent = get();
        if (!isFeatureAgentEnabled || !isFeatureAgentNotificationsEnabled || agent == null) {
            return;
        }
        fetchCode(message.id(), new FetchCodeCallback() {
            @Override
            public void onFetchCodeSuccess(@NonNull Success success) {
                Code nextCode = success.code();

                UniversalAgent.this.lazyCode.set(nextCode);
                Rtcc.instance()
                        .bus()
                        .post(nextCode);

            }

            @Override
            public void onFetchCodeError(@NonNull Error error) {
            }
        });
    }

    @Event
    public void onCodeDestroyed(@NonNull com.lanmezo.universal.fcm.messages.Code.Destroyed message) {
        final Agent agent = get();
        if (!isFeatureAgentEnabled || !isFeatureAgentNotificationsEnabled || agent == null) {
            return;
        }
        Code code = code();
        if (code == null) {
            logger.e("Unknown [%s], no [code] available", "pincode-destroyed");
            return;
        }
        if (!TextUtils.equals(code.value, message.id())) {
            logger.e("Invalid [%s], expecting pincode [%s] but got [%s]", "pincode-destroyed", code.value(), message.id());
            return;
        }

        code.deleted = true;
        lazyCode.set(null);
        Rtcc.instance()
                .bus()
                .post(code);
    }

    /**
     * Deletes the pincode on the server, then updates local state in next() whether the request
     * failed or got any response, and always reports success. On a response the invalidation check
     * still runs, and a 401 still wipes the agent.
     */
    public void deleteCode(@NonNull final Code code, @NonNull final DeleteCodeCallback cb) {
        Preconditions.checkNotNull(code, "[code] must not be null");
        Preconditions.checkNotNull(cb, "[callback] must not be null");

        final Agent agent = get();

        if (agent == null) {
            cb.onDeleteCodeError(new DeleteCodeCallback.Error(code));
            return;
        }
        api(agent).deletePincode(authToken(), code.value)
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        logger.e(t);
                        next(call, null, t);
                    }

                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                        traceOnResponse(call, response);
                        detectAgentInvalidated(agent, call, response);
                        next(call, response, null);
                    }

                    private void next(Call<Void> call, Response<Void> response, Throwable t) {
                        // Re-storing the same instance persists the deleted flag. The
                        // correspondsTo check then clears the stored code and posts the deleted
                        // object, so listeners are notified only when it matched the current code.
                        code.deleted = true;
                        if (UniversalAgent.this.code() == code) {
                            UniversalAgent.this.lazyCode.set(code);
                        }
                        Code pre = UniversalAgent.this.code();
                        if (code.correspondsTo(pre)) {
                            UniversalAgent.this.lazyCode.set(null);
                            Rtcc.instance()
                                    .bus()
                                    .post(code);
                        }
                        cb.onDeleteCodeSuccess(new DeleteCodeCallback.Success(ApiCallback.Holder.hold(call, response, t), code));
                    }
                });
    }

    /**
     * Synchronized, which serializes the validation and request setup of concurrent calls. The
     * network reply itself arrives later, outside the lock.
     */
    public synchronized void createCode(@NonNull final CreateCode create, @NonNull final CreateCodeCallback cb) {
        Preconditions.checkNotNull(cb, "[callback] must not be null");
        Preconditions.checkNotNull(create, "[create] must not be null");

        final Agent agent = get();
        if (agent == null) {
            logger.e("createCode() expected a valid agent instance");
            cb.onCreateCodeError(new CreateCodeCallback.Error(create));
            return;
        }
        final Usecase.CallDistribution callDistribution = create.usecase()
                .callDistribution();
        final Usecase.CallDistribution codeCallDistribution = Usecase.CallDistribution.CODE;

        // Codes exist only for usecases distributed by code. Any other call distribution fails
        // before a request is made.
        if (callDistribution != codeCallDistribution) {
            logger.e("createCode() expected usecase callDistribution [%s], but found [%s]", codeCallDistribution, callDistribution);
            cb.onCreateCodeError(new CreateCodeCallback.Error(create));
            return;
        }

        final Pincode pincode;
        // Chooses the pincode payload by delivery media. SMS uses recipient and country code,
        // EMAIL uses the recipient, and URL uses neither. Any other media value throws
        // IllegalStateException on the calling thread.
        switch (create.media) {
            case SMS:
                pincode = Pincode.sms(create.usecase, create.reference, create.recipient, create.countryCode);
                break;
            case EMAIL:
                pincode = Pincode.email(create.usecase, create.reference, create.recipient);
                break;
            case URL:
                pincode = Pincode.url(create.usecase, create.reference);
                break;
            default:
                throw new IllegalStateException();
        }

        api(agent)
                .createPincode(authToken(), JsonApi.wrap(pincode))
                .enqueue(new Callback<JsonApi.Wrapper<Pincode>>() {
                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Pincode>> call, @NonNull Throwable t) {
                        traceOnFailure(call, t);
                        cb.onCreateCodeError(new CreateCodeCallback.Error(ApiCallback.Holder.hold(call, t), create));
                    }

                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Pincode>> call, @NonNull Response<JsonApi.Wrapper<Pincode>> response) {
                        traceOnResponse(call, response);
                        final ApiCallback.Holder hold = ApiCallback.Holder.hold(call, response);
                        // Either a stale agent, a 401 or any other non-2xx status is reported the
                        // same way. A 401 also wipes the local agent through
                        // detectAgentInvalidated.
                        if (detectAgentInvalidated(agent, call, response) || !response.isSuccessful()) {
                            cb.onCreateCodeError(new CreateCodeCallback.Error(hold, create));
                            return;
                        }

                        Pincode pincode = JsonApi.Wrapper.unwrap(response.body());
                        if (pincode == null) {
                            cb.onCreateCodeError(new CreateCodeCallback.Error(hold, create));
                            return;
                        }

                        // Attaches the requested usecase to the returned pincode before wrapping
                        // it. The new Code then knows its usecase, which onGuestReady compares
                        // against.
                        pincode.relationships = new Pincode.Relationships(create.usecase);

                        Code code = new Code(pincode);
                        // The new code replaces any stored code without correspondence checks, and
                        // it is persisted and posted before the caller is told.
                        lazyCode.set(code);
                        Rtcc.instance()
                                .bus()
                                .post(code);

                        cb.onCreateCodeSuccess(new CreateCodeCallback.Success(hold, code));

                        if (shouldSyncFcmToken()) {
                            syncFcmToken(UniversalAgent.this);
                        }
                    }
                });
    }

    @Nullable
    public Code code() {
        return lazyCode.get();
    }

    @Event
    public void onFcmTest(@NonNull Test message) {
        final Agent agent = get();
        if (agent == null) {
            return;
        }
        UniversalNotification.PING.show(context, message);
    }

    /**
     * Cancels the guest-ready notification before the agent check, so it disappears even with no
     * agent. With an agent, it reports readiness and starts a scenario from the message. Nothing
     * starts when no usecase step can be built from the message.
     */
    public void onGuestReadyAccepted(@NonNull GuestReady message) {
        logger.d("onGuestReadyAccepted() called with: message = [%s]", message);
        UniversalNotification.GUEST_READY.cancel(context.getApplicationContext(), message);

        final Agent agent = get();
        if (agent == null) {
            return;
        }

        CaseReportSender.reportReady(agent, message);

        AgentUsecaseStep step = AgentUsecaseStep.with(message);
        if (step == null) {
            return;
        }
        Universal.start(Scenario.with(step));
    }

    /**
     * Same cancel-first order as the accepted path. With an agent it reports through
     * reportReadyCreated instead of starting anything.
     */
    public void onGuestReadyDenied(@NonNull GuestReady message) {
        logger.d("onGuestReadyDenied() called with: message = [%s]", message);
        UniversalNotification.GUEST_READY.cancel(context.getApplicationContext(), message);

        final Agent agent = get();
        if (agent == null) {
            return;
        }

        CaseReportSender.reportReadyCreated(agent, message);
    }

    @Event
    public void onGuestReady(@NonNull GuestReady message) {
        final Agent agent = get();
        if (!isFeatureAgentEnabled || !isFeatureAgentNotificationsEnabled || agent == null) {
            return;
        }
        Code code = code();
        if (code == null) {
            logger.e("Unknown [guest-ready], no [code] available");
            return;
        }

        if (code.isDeleted()) {
            logger.e("Invalid [guest-ready], [code] is deleted");
            return;
        }

        if (!message.pincode().equals(code.value())) {
            logger.e("Invalid [guest-ready], expecting pincode [%s] but got [%s]", code.value(), message.pincode());
            return;
        }

        if (!String.valueOf(message.usecaseId()).equals(code.usecaseId())) {
            logger.e("Invalid [guest-ready], expecting usecaseId [%s] but got [%d]", code.usecaseId(), message.usecaseId());
            return;
        }

        String pre = code.caseReportId();
        String next = message.caseReportId();
        // Updates the case report id only to a non-empty, different value. For example, "A" with
        // an incoming "" stays "A", while null with an incoming "B" becomes "B" and is persisted.
        if (!TextUtils.equals(pre, next) && !TextUtils.isEmpty(next)) {
            logger.i("Updating case report id [%s] -> [%s]", pre, next);
            code.caseReportId = next;
            lazyCode.set(code);
        }

        // The report goes out before the in-progress call check. A guest-ready push during a call
        // is still reported; only the notification is suppressed.
        CaseReportSender.reportReadyGuest(agent, message);

        if (Rtcc.instance()
                .call()
                .get() != null) {
            logger.e("GuestReady received but a call is in progress, ignoring... ");
            return;
        }
        UniversalNotification.GUEST_READY.show(context, message);
    }

    @Event
    public void onCodeResent(@NonNull com.lanmezo.universal.fcm.messages.Code.Resent message) {
        final Agent agent = get();
        if (!isFeatureAgentEnabled || !isFeatureAgentNotificationsEnabled || agent == null) {
            return;
        }
        fetchCode(message.id(), new FetchCodeCallback() {
            @Override
            public void onFetchCodeSuccess(@NonNull Success success) {
                Code code = success.code();
                code.resent = true;

                UniversalAgent.this.lazyCode.set(code);
                Rtcc.instance()
                        .bus()
                        .post(code);
            }

            @Override
            public void onFetchCodeError(@NonNull Error error) {
            }
        });
    }

    /**
     * Applies one identity response to local state in a fixed order: agent, consent, usecases,
     * provider customizations, then code. Each value except provider customizations is also
     * posted. Consent, usecases and code are overwritten even with null, so a value missing from
     * the response clears the stored one. Usecases are always posted, wrapped in Usecases, even
     * when null.
     */
    private void applyUpdates(@NonNull IdentityExtractor ex, @NonNull Agent agent) {
        agent.update(ex.identity);
        agent.update(ex.included);

        lazyAgent.set(agent);
        Rtcc.instance().bus().post(agent);

        Consent nextConsent = ex.consent;
        lazyConsent.set(nextConsent);
        if (nextConsent != null) {
            Rtcc.instance().bus().post(nextConsent);
        }

        List<Usecase> nextProducts = ex.usecases;
        lazyUsecases.set(nextProducts);
        Rtcc.instance().bus().post(new Usecases(nextProducts));

        List<ProviderCustomization> nextPcs = ex.providerCustomizations;
        lazyProviderCustimizations.set(nextPcs);

        Code pre = lazyCode.get();
        Code next = ex.code;
        // Carries local state such as the resent or deleted markers from the previous code only
        // when the new code corresponds to it. An unrelated new code starts fresh, and a null one
        // clears the stored code.
        if (next != null && next.correspondsTo(pre)) {
            next.applyState(pre);
        }
        lazyCode.set(next);
        if (next != null) {
            Rtcc.instance().bus().post(next);
        }
    }

    @NonNull
    private AgentApi api(@NonNull Agent agent) {
        return api(agent.environment());
    }

    @NonNull
    private AgentApi api(@Nullable Environment environment) {
        // A null environment falls back to PROD, the same default as defaultEnv.
        return Apis.get(AgentApi.class, environment == null ? Environment.PROD : environment);
    }

    @NonNull
    private Headers.Authorization.Bearer authToken() {
        final Agent agent = get();
        return Headers.Authorization.Bearer.with(agent == null ? null : agent.token());
    }

    /**
     * Returns true when the response belongs to an outdated agent. This happens when the stored
     * agent is no longer the same instance as the one that sent the request, for example after a
     * logout or re-registration, or on a 401. A 401 also wipes all state, including FCM, and posts
     * an UnregistrationEvent. Callers treat true as an error and skip applying the body.
     */
    private boolean detectAgentInvalidated(@NonNull Agent pre, @NonNull Call<?> call, @NonNull Response<?> response) {
        if (pre != get()) {
            return true;
        }
        if (!response.isSuccessful() && response.code() == 401) {
            invalidate(pre);
            return true;
        }

        return false;
    }

    /**
     * Logs method, URL and the throwable's message. The throwable is also passed to the logger.
     */
    private static void traceOnFailure(@NonNull Call<?> call, @NonNull Throwable t) {
        Request request = call.request();
        logger.e(request.method() + " " + request.url() + " [" + t.getMessage() + "]", t);
    }

    private static void traceOnResponse(@NonNull Call<?> call, @NonNull Response<?> response) {
        Request request = call.request();
        logger.d(request.method() + " " + request.url() + " [" + response.code() + " " + response.message() + "]");
    }

    /**
     * Reads the current Firebase instance token and sends it as a partial identity. On success it
     * stores the server's echoed fcmToken in the captured agent, persists it and posts the agent.
     * The success result carries the token read from Firebase, not the echoed one. A failure to
     * obtain the Firebase token is reported with the exception and no server call.
     */
    public void syncFcmToken(@NonNull final SyncFcmTokenCallback callback) {
        Preconditions.checkNotNull(callback, "[callback] must not be null");
        final Agent agent = get();
        if (agent == null) {
            callback.onSyncFcmTokenError(new SyncFcmTokenCallback.Error());
            return;
        }
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(final InstanceIdResult instanceIdResult) {
                        final String currentToken = instanceIdResult.getToken();
                        agent.fcmToken();
                        Identity identity = new Identity.Builder(context)
                                .fcmToken(currentToken)
                                .build();
                        updateIdentity(identity, new UpdateIdentityCallback() {
                            @Override
                            public void onUpdateIdentitySuccess(@NonNull Success success) {
                                logger.i("FCM Token update success");

                                ApiCallback.Holder hold = ApiCallback.Holder.hold(success);

                                IdentityExtractor ex = IdentityExtractor.extract(success.body());
                                if (ex == null) {
                                    callback.onSyncFcmTokenError(new SyncFcmTokenCallback.Error(hold));
                                    return;
                                }
                                
                                agent.fcmToken(ex.identity.attributes.fcmToken);
                                
                                lazyAgent.set(agent);
                                Rtcc.instance().bus().post(agent);
                                
                                callback.onSyncFcmTokenSuccess(new SyncFcmTokenCallback.Success(hold, currentToken));
                            }

                            @Override
                            public void onUpdateIdentityError(@NonNull Error error) {
                                logger.e("FCM Token update failure");
                                callback.onSyncFcmTokenError(new SyncFcmTokenCallback.Error(ApiCallback.Holder.hold(error)));
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        callback.onSyncFcmTokenError(new SyncFcmTokenCallback.Error(ApiCallback.Holder.hold(null, null, e)));
                    }
                });

    }

    /**
     * Compares the token stored with the agent against the one the FCM component currently
     * reports. No agent means no sync.
     */
    public boolean shouldSyncFcmToken() {
        Agent agent = get();
        if (agent == null) {
            return false;
        }
        final String storedToken = agent.fcmToken();
        final String currentToken = Universal.fcm().token();

        return shouldSyncFcmToken(storedToken, currentToken);
    }

    @Event
    public void onFcmTokenUpdateEvent(FcmTokenUpdateEvent ev) {
        if (shouldSyncFcmToken()) {
            syncFcmToken(UniversalAgent.this);
        }
    }

    /**
     * Syncs only when a current token exists and differs from the stored one. For example, stored
     * "a" and current "b" gives true, stored null and current "b" gives true, stored "b" and
     * current "b" gives false, and an empty current token always gives false.
     */
    private static boolean shouldSyncFcmToken(@Nullable String storedToken, @Nullable String currentToken) {
        if (TextUtils.isEmpty(currentToken)) {
            return false;
        }
        if (TextUtils.equals(storedToken, currentToken)) {
            return false;
        }
        return true;
    }

    @Override
    public void onSyncFcmTokenSuccess(@NonNull Success success) {
    }

    @Override
    public void onSyncFcmTokenError(@NonNull Error error) {
    }

    @NonNull
    private final Lazy<Agent> lazyAgent = new Lazy<Agent>() {

        @Nullable
        @Override
        protected Agent init() {
            return repository.loadAgent();
        }

        @Override
        public void set(@Nullable Agent agent) {
            super.set(agent);
            repository.saveAgent(agent);
        }
    };

    @NonNull
    private final Lazy<Code> lazyCode = new Lazy<Code>() {

        @Nullable
        @Override
        protected Code init() {
            return repository.loadCode();
        }

        @Override
        public void set(@Nullable Code code) {
            super.set(code);
            repository.saveCode(code);
        }
    };

    @NonNull
    private final Lazy<List<Usecase>> lazyUsecases = new Lazy<List<Usecase>>() {

        @Nullable
        @Override
        protected List<Usecase> init() {
            return repository.loadUsecases();
        }

        @Override
        public void set(@Nullable List<Usecase> usecases) {
            super.set(usecases);
            repository.saveUsecases(usecases);
        }
    };

    @NonNull
    private final Lazy<Consent> lazyConsent = new Lazy<Consent>() {

        @Nullable
        @Override
        protected Consent init() {
            return repository.loadConsent();
        }

        @Override
        public void set(@Nullable Consent consent) {
            super.set(consent);
            repository.saveConsent(consent);
        }
    };

    @NonNull
    private final Lazy<List<ProviderCustomization>> lazyProviderCustimizations = new Lazy<List<ProviderCustomization>>() {

        @Nullable
        @Override
        protected List<ProviderCustomization> init() {
            return repository.loadProviderCustomizations();
        }

        @Override
        public void set(@Nullable List<ProviderCustomization> providerCustomizations) {
            super.set(providerCustomizations);
            repository.saveProviderCustomizations(providerCustomizations);
        }
    };
}
