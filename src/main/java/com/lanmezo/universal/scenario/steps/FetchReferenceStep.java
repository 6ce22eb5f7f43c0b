/*
 * Resolves a session from a configuration hash, then, if needed, sends a case report and fetches
 * an invitation, before handing the session to the consent step. run checks for network and binds
 * the scenario service. Once the service connects, the guest reference fetch starts with this step
 * as its callback. Every asynchronous callback returns early unless the step is still ACTIVE, so
 * replies that arrive late change nothing. The pending request is kept so interrupt can cancel it.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.guest.Invitation;
import com.lanmezo.universal.guest.UniversalGuest;
import com.lanmezo.universal.internal.report.CaseReportSender;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.ScenarioService;
import com.lanmezo.universal.scenario.Step;

import retrofit2.Call;

public class FetchReferenceStep extends Step implements UniversalGuest.FetchReferenceCallback {
    private static final String TAG = "FetchReferenceStep";

    /**
     * Pending reference request. It is set in onServiceConnected and reset to null by both fetch
     * callbacks.
     */
    @Nullable
    private Call<String> fetchReference;
    @NonNull
    private final Config config;

    private FetchReferenceStep(@NonNull Config config) {
        this.config = config;
    }

    /**
     * Move to fetch-reference step using the provided usecase
     *
     * @param usecase the target {@linkplain Usecase usecase} to populate reference
     * @return the next {@linkplain Step}
     */
    @NonNull
    public static Step with(@NonNull Usecase usecase) {
        // Only the usecase's hash goes into a fresh Config. Unlike next, this factory does not
        // check the hash for emptiness.
        final Config config = new Config()
                .hash(usecase.hash())
                ;
        return new FetchReferenceStep(config);
    }

    /**
     * Move to fetch-reference step using the provided configuration
     *
     * @param config the target {@linkplain Config configuration}
     * @return the next {@linkplain Step}, <code>null</code> for any error
     */
    @Nullable
    public static Step next(@NonNull Config config) {
        final String hash = config.hash();
        // TextUtils.isEmpty is true for both null and zero-length strings, so either case logs an
        // error and yields no step.
        if (TextUtils.isEmpty(hash)) {
            Universal.logger().e("[hash] must not be null");
            return null;
        }
        return new FetchReferenceStep(config);
    }

    @Override
    protected void interrupt() {
        // The request is cancelled only while one is pending and not already cancelled, and this
        // happens before the base class handles the interruption.
        if (fetchReference != null && !fetchReference.isCanceled()) {
            fetchReference.cancel();
        }
        super.interrupt();
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        Universal.register(this);
    }

    @Override
    public void onFetchReferenceFailure() {
        // The field is cleared before the state check, so a finished request is never cancelled
        // later by interrupt.
        fetchReference = null;
        if (!is(Step.State.ACTIVE)) {
            return;
        }
        // The service is unbound before failure is reported, as on the other callback failure
        // paths here.
        unbindService();
        failure();
    }

    @Override
    public void onFetchReferenceSuccess(@NonNull Session session) {
        fetchReference = null;
        if (!is(Step.State.ACTIVE)) {
            return;
        }
        // handleCaseReport's boolean picks the path. On false, the reference is finished at once.
        // On true, this method does nothing more and continuation happens only through the
        // callback, which first stores the returned case report id.
        if (!CaseReportSender.handleCaseReport(session, new CaseReportSender.CaseReportCallback(){

            @Override
            public void onCaseReportError() {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                Log.e(TAG, "onCaseReportError: " );
                unbindService();
                failure();
            }

            @Override
            public void onCaseReportSuccess(String id) {
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                Log.d(TAG, "onCaseReportSuccess() called with: id = [" + id + "]");
                // The id is written into the session config that is later passed on to the consent
                // step.
                session.config.caseReportId(id);
                onReferenceFetched(session);
            }
        })){
            onReferenceFetched(session);
        }

    }

    @Override
    public void onServiceConnected(@NonNull ScenarioService service) {
        super.onServiceConnected(service);
        Log.d(TAG, "onServiceConnected() called with: service = [" + service + "]");
        // The request is issued only after the scenario service has connected.
        fetchReference = Universal.guest().fetchReference(config, this);
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);
    }

    @Override
    protected void run() {
        // Without expected network the step fails before anything is bound, so there is nothing to
        // unbind.
        if (!networkExpected()) {
            failure();
            return;
        }
        bindService();
    }

    @Override
    public String toString() {
        return "FetchReferenceStep{" +
                "hash='" + config.hash() + '\'' +
                '}';
    }

    private void onReferenceFetched(@NonNull Session session){
        // A session whose config carries an invitation needs a second round trip. Otherwise the
        // step completes directly.
        if (session.config.invitation() != null) {
            Universal.guest().fetchInvitation(session, new UniversalGuest.InvitationCallback(){

                @Override
                public void onInvitationFailure() {
                    if (!is(Step.State.ACTIVE)) {
                        return;
                    }
                    unbindService();
                    failure();
                }

                @Override
                public void onInvitationSuccess(@NonNull Invitation invitation) {
                    if (!is(Step.State.ACTIVE)) {
                        return;
                    }
                    // Invitation values overwrite the session's mpi, uid, suffix and case report
                    // id.
                    session.config.mpi(invitation.mpi());
                    session.config.uid(invitation.uid());
                    session.config.suffix(invitation.suffix());
                    session.config.caseReportId(invitation.caseReportId());
                    // The case report is sent with no callback and its result is ignored, so the
                    // step continues without waiting.
                    CaseReportSender.handleCaseReport(session, (CaseReportSender.CaseReportCallback) null);


                    onReferenceReady(session);
                }
            });
            return;
        }
        onReferenceReady(session);
    }

    private void onReferenceReady(@NonNull Session session) {
        success(ConsentStep.nextStep(session));
    }
}
