/*
 * Builds the host side of a session from a GuestReady message, then fetches the use case that
 * message names before moving on to consent. with() rejects the message unless the agent's current
 * code corresponds to it. run() checks for network and a present agent before binding the service,
 * and the fetch is only issued in onServiceConnected. The fetch callback either builds a Session
 * and advances, or unbinds and interrupts the step.
 */
package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.Code;
import com.lanmezo.universal.agent.FetchUsecaseCallback;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.ScenarioService;
import com.lanmezo.universal.scenario.Step;

public class AgentUsecaseStep extends Step implements FetchUsecaseCallback  {

    @NonNull final Config config;
    @NonNull private final String usecaseId;

    private AgentUsecaseStep(@NonNull Config config, @NonNull String usecaseId) {
        this.config = config;

        this.usecaseId = usecaseId;
    }

    /**
     * Returns null when no code is held or the message does not correspond to it, so callers must
     * check for null; otherwise the config carries the HOST role, the code and the message itself.
     */
    public static AgentUsecaseStep with(@NonNull GuestReady config) {
        final Code code = Universal.agent().code();

        if (code == null || !config.correspondsTo(code)) {
            return null;
        }

        final Config hostConfig = new Config().role(Session.Role.HOST).code(code).guestReady(config);

        return new AgentUsecaseStep(hostConfig, String.valueOf(config.usecaseId()));
    }

    @Override public void onFetchUsecaseError(@NonNull FetchUsecaseCallback.Error error) {
        unbindService();
        interrupt();
    }

    @Override public void onFetchUsecaseSuccess( @NonNull FetchUsecaseCallback.Success success) {
        final Session session = new Session(config, success.usecase());

        success(ConsentStep.nextStep(session));
    }

    @Override protected void onBind(@NonNull Scenario ignored) {

    }

    @Override public void onServiceConnected(@NonNull ScenarioService service) {
        super.onServiceConnected(service);

        // The step passes itself as the callback, so the result arrives in onFetchUsecaseSuccess
        // or onFetchUsecaseError.
        Universal.agent().fetchUsecase(usecaseId, this);
    }

    @Override protected void onUnbind() {

    }

    @Override protected void run() {
        if (!networkExpected()) {
            failure();
            return;
        }

        final Agent agent = Universal.agent().get();

        if (agent == null) {
            failure();
            return;
        }

        bindService();
    }

}
