/*
 * Asks a guest for consent when the use case defines one, and moves to permissions once it is
 * accepted. nextStep() skips this step for hosts, for use cases with no consent, and when
 * ignoreConsent is true. Otherwise run() binds and posts a ConsentRequestEvent on the Rtcc bus.
 * The matching ConsentResultEvent is reported, then either advances the step or fails it.
 */
package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.consent.Consent;
import com.lanmezo.universal.consent.ConsentRequestEvent;
import com.lanmezo.universal.consent.ConsentResultEvent;
import com.lanmezo.universal.internal.report.CaseReportSender;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

public class ConsentStep extends Step implements Step.WithSession {

    @NonNull
    private final Session session;

    @NonNull
    private final Consent consent;

    private ConsentStep(@NonNull Session session, @NonNull Consent consent) {
        this.session = session;
        this.consent = consent;
    }

    @NonNull static Step nextStep(@NonNull Session session) {
        Usecase usecase = session.usecase;

        if (session.config.role() == Session.Role.HOST) {
            return PermissionsStep.nextStep(session);
        }

        Consent consent = usecase.guest().consent;
        // A null ignoreConsent counts as false, so consent is requested unless the config sets it
        // explicitly to true.
        Boolean ignore = session.config.ignoreConsent();
        if (consent != null && (ignore == null || !ignore)) {
            return new ConsentStep(session, consent);
        }

        return PermissionsStep.nextStep(session);
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        Universal.register(this);
    }

    @Event
    public void onConsentResultEvent(ConsentResultEvent event) {
        Session session = this.session;
        Usecase usecase = session.usecase;

        // nextStep never builds this step for a host, so a result in a host session is treated as
        // unsupported.
        if (session.config.role() == Session.Role.HOST) {
            throw new UnsupportedOperationException("Agent Consent Result");
        } else {
            Consent configConsent = usecase.guest().consent;
            Consent eventConsent = event.consent();

            // A result for any other consent is only logged, and the step keeps waiting.
            if (configConsent != null && configConsent.id() == eventConsent.id()) {
                CaseReportSender.reportConsent(session, eventConsent);

                // Only ACCEPTED and REFUSED act; any other status leaves the step waiting for a
                // further result.
                switch (eventConsent.status()) {
                    case ACCEPTED:
                        Universal.logger().i("Consent accepted");

                        success(PermissionsStep.nextStep(session));

                        break;
                    case REFUSED:
                        unbindService();
                        failure("Consent refused");
                        break;
                }
            } else {
                Universal.logger().e("Consent not matching with current configuration");
            }
        }
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);
    }

    @Override
    protected void run() {
        bindService();

        Rtcc.instance().bus().post(new ConsentRequestEvent(consent));
    }

    @Override
    @NonNull public Session session() {
        return session;
    }

}
