/*
 * Wraps the guest-side HTTP calls to the backend: each public method builds a Retrofit request
 * from a Config or Session, enqueues it asynchronously, and reports the outcome through its own
 * callback interface. fetchReference is the only method that turns a Config into a Session, and
 * the other four methods all take a Session. The API client is looked up per call from the
 * environment of the Config or Session, and all requests except notifyAgent authenticate with a
 * TokenReference header built from the config hash. The only state held is the application
 * context, used for the locale and for building agent requests.
 */
package com.lanmezo.universal.guest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Headers;
import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.internal.reference.SessionReference;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.Utils;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UniversalGuest {

    @NonNull
    private final Context context;

    public UniversalGuest(@NonNull Context context) {
        // The application context is stored instead of the one passed in, so a long-lived guest
        // object does not keep an Activity alive.
        this.context = context.getApplicationContext();
        Rtcc.instance().bus().register(this);
    }

    /**
     * Both overloads fetch the GuestApi client for an environment; they differ only in whether the
     * environment comes from a bare Config or from a Session.
     */
    private GuestApi api(@NonNull Config config) {
        return Apis.get(GuestApi.class, config.environment());
    }

    private GuestApi api(@NonNull Session session) {
        return Apis.get(GuestApi.class, session.environment());
    }

    /**
     * The request carries the user's locale language and the config hash. On a 2xx response, the
     * body and the request URL are parsed into a SessionReference and combined with the config
     * into a new Session. The Call is returned so the caller can cancel it.
     */
    public Call<String> fetchReference(@NonNull final Config config, final FetchReferenceCallback callback) {
        final String lang = Utils.getUserLocale(context).getLanguage();
        final Call<String> refCall = api(config).fetchReference(lang, config.hash());
        refCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A non-2xx status is reported as failure without looking at the body.
                if (!response.isSuccessful()) {
                    callback.onFetchReferenceFailure();
                    return;
                }
                // Any exception in this block turns into a failure callback, including one thrown
                // by parsing, by the Session constructor or by onFetchReferenceSuccess itself.
                try {
                    SessionReference reference = SessionReference.create(call.request().url().toString(), response.body());
                    Session session = new Session(config, reference);
                    callback.onFetchReferenceSuccess(session);
                } catch (Exception e) {
                    callback.onFetchReferenceFailure();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable throwable) {
                Universal.logger().e(throwable);
                callback.onFetchReferenceFailure();
            }
        });
        return refCall;
    }

    /**
     * If request.partner() parses as an absolute URL, the cancel is sent to that URL; otherwise it
     * goes to the id-based endpoint. Either way the body carries the request id.
     */
    public void cancelAgent(@NonNull Session session, @NonNull HttpAcdRequest request, @NonNull final CancelAgentCallback callback) {
        Headers.Authorization.TokenReference ref = Headers.Authorization.TokenReference.with(session.config.hash());

        String id = request.id();
        String url = request.partner();

        // HttpUrl.parse returns null for malformed input, so a null partner or an unparseable one
        // both fall back to the id route.
        HttpUrl httpUrl = url != null ? HttpUrl.parse(url) : null;
        AgentHttpAcd.Cancel body = new AgentHttpAcd.Cancel(id);

        GuestApi api = api(session);
        Call<Void> call = httpUrl != null ? api.cancelAgent(ref, httpUrl, body) : api.cancelAgent(ref, id, body);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    callback.onCancelAgentSuccess();
                } else {
                    callback.onCancelAgentError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable throwable) {
                Universal.logger().e(throwable);
                callback.onCancelAgentError();
            }
        });
    }

    public void fetchInvitation(Session session, final InvitationCallback callback) {
        // A missing invitation number is sent as 0.
        Integer invitation = session.config.invitation();
        Headers.Authorization.TokenReference ref = Headers.Authorization.TokenReference.with(session.config.hash());

        api(session).fetchInvitation(ref, invitation == null ? 0 : invitation).enqueue(new retrofit2.Callback<Invitation>() {
            @Override
            public void onResponse(@NonNull Call<Invitation> call, @NonNull Response<Invitation> response) {
                if (response.isSuccessful()) {
                    Invitation invitation = response.body();
                    // A 2xx response still counts as failure when the body is absent, the
                    // invitation is expired, or its mpi is null or empty.
                    if (invitation == null || invitation.isExpired() || TextUtils.isEmpty(invitation.mpi())) {
                        callback.onInvitationFailure();
                        return;
                    }
                    callback.onInvitationSuccess(invitation);
                } else {
                    callback.onInvitationFailure();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Invitation> call, @NonNull Throwable throwable) {
                Universal.logger().e(throwable);
                callback.onInvitationFailure();
            }
        });
    }

    /**
     * Posts a "ready" Calls resource wrapped in a JSON:API envelope and authenticates with a
     * Bearer header rather than a TokenReference. Success requires a 2xx response whose unwrapped
     * Calls has a next action.
     */
    public void notifyAgent(@NonNull Session session, @NonNull final NotifyAgentCallback callback) {
        api(session).calls(Headers.Authorization.Bearer.with(session.config.hash()), JsonApi.wrap(Calls.ready(session)))
                .enqueue(new Callback<JsonApi.Wrapper<Calls>>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonApi.Wrapper<Calls>> call, @NonNull Response<JsonApi.Wrapper<Calls>> response) {
                        if (response.isSuccessful()) {
                            Calls calls = JsonApi.Wrapper.unwrap(response.body());
                            Calls.Action action = calls != null ? calls.nextAction() : null;
                            if (action != null) {
                                callback.onNotifyAgentSuccess(action);
                                return;
                            }
                        }
                        // Every path that did not return above ends here: a non-2xx status, an
                        // empty body, or a body with no next action.
                        callback.onNotifyAgentError();
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonApi.Wrapper<Calls>> call, @NonNull Throwable throwable) {
                        Universal.logger().e(throwable);
                        callback.onNotifyAgentError();
                    }
                });
    }

    public void requestAgent(@NonNull Session session, @NonNull String acd, @NonNull final RequestAgentCallback callback) {
        final Usecase usecase = session.usecase;

        // The current SDK user must be a User.External or null; any other user type makes this
        // cast throw.
        final User.External external = (User.External) Rtcc.instance().user();

        // With no current user the id is just the prefix "_acd_external_"; otherwise the user's
        // suffix is appended to it.
        final String agentId = "_acd_external_" + (external != null ? external.suffix() : "");

        SessionReference.Product2 product = usecase.product;
        // A usecase without a product sends product id 0.
        int productId = product != null ? product.productId : 0;

        AgentHttpAcd.Request request = new AgentHttpAcd.Request(
                context,
                acd,
                agentId,
                usecase.idInt(),
                productId,
                session.reference(),
                session.caseReportId()
        );
        Headers.Authorization.TokenReference token = Headers.Authorization.TokenReference.with(session.config.hash());
        // The acd string is used twice: as a field of the request body and, when it parses as a
        // URL, as the request target. If it does not parse, the default requestAgent route is
        // used.
        HttpUrl url = HttpUrl.parse(acd);

        GuestApi api = api(session);
        Call<AgentHttpAcd.Result> call = url != null ? api.requestAgent(token, url, request) : api.requestAgent(token, request);
        call.enqueue(new Callback<AgentHttpAcd.Result>() {
            @Override
            public void onResponse(@NonNull Call<AgentHttpAcd.Result> call, @NonNull Response<AgentHttpAcd.Result> response) {
                // A 410 is not rejected outright: it falls through to the same body check as a 2xx
                // response. Retrofit keeps a 410's body as the error body, so it is read from there.
                if (response.isSuccessful() || response.code() == 410) {
                    AgentHttpAcd.Result result = response.body();
                    // For a 410, response.body() is null, so the result is decoded from the error
                    // body with the shared Moshi instance.
                    if (!response.isSuccessful()) {
                        try {
                            result = Apis.moshi().adapter(AgentHttpAcd.Result.class).fromJson(response.errorBody().source());
                        } catch (Exception e) {
                            // If decoding fails, result stays null and the code below reports an
                            // error.
                            Universal.logger().e(e);
                        }
                    }
                    // Only a decoded result reaches success; its data is passed on as is.
                    if (result != null) {
                        callback.onRequestAgentSuccess(result.data());
                        return;
                    }
                }
                callback.onRequestAgentError();
            }

            @Override
            public void onFailure(@NonNull Call<AgentHttpAcd.Result> call, @NonNull Throwable throwable) {
                Universal.logger().e(throwable);
                callback.onRequestAgentError();
            }
        });
    }

    public interface FetchReferenceCallback {
        void onFetchReferenceSuccess(@NonNull Session session);

        void onFetchReferenceFailure();
    }

    public interface CancelAgentCallback {
        void onCancelAgentSuccess();

        void onCancelAgentError();
    }

    public interface InvitationCallback {
        void onInvitationSuccess(@NonNull Invitation invitation);

        void onInvitationFailure();
    }

    public interface NotifyAgentCallback {
        void onNotifyAgentSuccess(@NonNull Calls.Action action);

        void onNotifyAgentError();
    }

    public interface RequestAgentCallback {
        void onRequestAgentSuccess(final AgentHttpAcd.Result.Data data);

        void onRequestAgentError();
    }
}
