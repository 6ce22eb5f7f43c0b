package com.lanmezo.universal.scenario;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.ui.UniversalLoadingActivity;
import com.lanmezo.universal.util.Utils;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.util.Logger;

/**
 * A Step represents a service/component specific job
 */
public abstract class Step {
    public interface WithSession {
        @NonNull
        Session session();
    }

    private static final Logger logger = Logger.get("Step");

    public enum State {
        /**
         * Initial state of the step. The step has not been started yet.
         */
        IDLE,
        /**
         * The step is in progress.
         */
        ACTIVE,
        /**
         * The step has been successfully executed.
         */
        SUCCESS,
        /**
         * The step has not been successfully executed.
         */
        FAILURE
    }

    /**
     * Inner class, so step() returns the step whose state changed. Instances are created only by
     * state(State).
     */
    public final class StateEvent {
        @NonNull
        private final State state;

        private StateEvent(@NonNull State state) {
            this.state = state;
        }

        @NonNull
        public State state() {
            return state;
        }

        @NonNull
        public Step step() {
            return Step.this;
        }
    }

    @NonNull
    private final String tag;

    @NonNull
    private State state;

    @Nullable
    private Scenario scenario;

    /**
     * Bound means the scenario has a service reference. Without a scenario this is always false.
     */
    protected final boolean isServiceBound() {
        return scenario != null && scenario.service != null;
    }

    /**
     * When the service is already connected, the step is notified immediately. Otherwise binding
     * is delegated to the scenario. Before the step has started, this does nothing.
     */
    protected final void bindService() {
        logger.d("bindService(%s)", tag);

        if (scenario == null) return;
        final ScenarioService service = scenario.service;
        if (service != null) {
            onServiceConnected(service);
        } else {
            scenario.bindService();
        }

    }

    /**
     * Mirrors bindService: with no service, the step is told it is disconnected at once. Otherwise
     * the scenario unbinds.
     */
    protected final void unbindService() {
        logger.d("unbindService(%s)", tag);

        if (scenario == null) return;

        final ScenarioService service = scenario.service;
        if (service == null) {
            onServiceDisconnected();
        } else {
            scenario.unbindService();
        }
    }

    /**
     * This is a no-op unless the step is attached to a scenario with a connected service.
     */
    protected final void updateServiceNotification() {
        if (scenario != null) {
            final ScenarioService service = scenario.service;

            if (service != null) {
                service.updateNotification();
            }
        }
    }

    public void onServiceConnected(@NonNull ScenarioService service) {}

    public void onServiceDisconnected() {}

    protected Step() {
        // The tag is used in logs to tell instances apart, e.g. "...AcdRtccCallStep@1b6d3586" from
        // the class name and identity hash.
        tag = getClass().getName() + "@" + Integer.toHexString(hashCode());
        state = State.IDLE;
    }

    /**
     * @return The current {@link Scenario} that this step is running on.
     */
    @Nullable
    public Scenario scenario() {
        return scenario;
    }

    /**
     * Called internally by the scenario when this step is started.
     * Does nothing unless the step is {@link State#IDLE}; otherwise binds the step
     * to the scenario, sets it {@link State#ACTIVE} and runs it.
     * @param scenario The {@link Scenario} that started this step.
     */
    void _start(Scenario scenario) {
        // A step starts at most once. A repeated call, or a call after it has finished, is
        // ignored.
        if (state != State.IDLE) return;
        // The scenario is set before onBind so that bindService and related calls inside onBind
        // can reach it.
        this.scenario = scenario;

        logger.d("onBind(%s)", tag);

        // The order matters. onBind runs before the step becomes ACTIVE, and ACTIVE is set before
        // run, so run may call success or failure immediately; finish ignores any state but
        // ACTIVE.
        onBind(scenario);

        state(State.ACTIVE);


        logger.d("run(%s)", tag);

        run();
    }

    /**
     * Called internally by the scenario to interrupt this step while it is {@link State#ACTIVE}.
     */
    void _interrupt() {
        if (!is(State.ACTIVE)) return;
        logger.d("interrupt(%s)", tag);

        interrupt();
    }

    /**
     * Called internally by the scenario when it is resumed, while this step is {@link State#ACTIVE}.
     */
    void _resume() {
        if (!is(State.ACTIVE)) return;
        logger.d("resume(%s)", tag);

        resume();
    }

    @NonNull
    public State state() {
        return state;
    }

    private void state(@NonNull State state) {
        logger.d("state(%s, %s)", tag, state);
        this.state = state;

        // Every transition is posted on the bus, and ScenarioService updates its notification from
        // it.
        Rtcc.instance().bus().post(new StateEvent(state));
    }

    /**
     * Executes the step once it is in {@link State#ACTIVE} state.
     */
    protected abstract void run();

    /**
     * Called when the scenario is resumed. By default, starts the {@link UniversalLoadingActivity}.
     */
    protected void resume() {
        UniversalLoadingActivity.start(Universal.context());
    }

    /**
     * Called when the step is interrupted. By default, unbinds the service if bound
     * and finishes the step in {@link State#FAILURE} state.
     */
    protected void interrupt() {
        // Default interrupt releases the service and then fails the step without next steps.
        if (isServiceBound()) unbindService();

        finish(false);
    }

    /**
     * Set the step in {@link State#SUCCESS} state to notify the {@link Scenario} that this step has been successful.<br>
     * <b>Note:</b> The provided steps will be executed by the scenario as next steps to be executed,
     * allowing to change the construct dynamically based on the step result.
     * @param steps The steps to execute after this step.
     */
    protected final void success(Step... steps) {
        logger.d("success(%s)", tag);
        finish(true, steps);
    }

    /**
     * Set the step in {@link State#FAILURE} state to notify the {@link Scenario} that this step has failed.<br>
     * <b>Note:</b> The provided steps will be executed by the scenario as next steps to be executed,
     * allowing to change the construct dynamically based on the step result.
     * @param steps The steps to execute after this step.
     */
    protected final void failure(Step... steps) {
        logger.e("failure(%s)", tag);
        finish(false, steps);
    }

    /**
     * Logs the given message and sets the step in {@link State#FAILURE} state to notify
     * the {@link Scenario} that this step has failed.
     */
    protected final void failure(@NonNull String message) {
        logger.e(message);
        logger.e("failure(%s)", tag);
        finish(false);
    }

    /**
     * @return True if the current step has the state specified {@code state} as parameter.
     */
    public boolean is(@NonNull State state) {
        return this.state == state;
    }

    /**
     * Should be called when the step is ready to finish.<br>
     * @param success True if you are returning {@link State#SUCCESS} state
     *                or {@link State#FAILURE} otherwise
     * @param steps The steps to provide to the associated {@link Scenario}
     */
    private void finish(boolean success, Step... steps) {
        // This guard makes finishing happen once: later success, failure or interrupt calls are
        // no-ops.
        if (state != State.ACTIVE) return;
        // The new state is posted before onUnbind, and the scenario is advanced last with the
        // given steps, which may be an empty array.
        state(success ? State.SUCCESS : State.FAILURE);

        logger.d("onUnbind(%s)", tag);
        onUnbind();

        if (scenario != null) scenario.next(steps);
    }

    /**
     * Called internally by the scenario when this step is bound, before it becomes
     * {@link State#ACTIVE} and is run.
     */
    protected abstract void onBind(@NonNull Scenario scenario);

    protected abstract void onUnbind();

    protected boolean networkExpected() {
        // When no network is available, this shows a connection toast and returns false.
        if (!Utils.isNetworkAvailable(Universal.context())) {
            toastConnectionError(Rtcc.Error.NETWORK_ERROR);
            return false;
        }
        return true;
    }

    protected void toastConnectionError(Rtcc.Error reason) {
        // Other error reasons show no toast.
        switch (reason) {
            case NETWORK_ERROR:
                Utils.safeToast(Universal.context(),
                        Toast.LENGTH_LONG,
                        R.string.universal_connection_error_network,
                        0);
                break;
            case NETWORK_LOST:
                Utils.safeToast(Universal.context(),
                        Toast.LENGTH_LONG,
                        R.string.universal_connection_error_unavailable);
                break;
            case BAD_CREDENTIALS:
                Utils.safeToast(Universal.context(),
                        Toast.LENGTH_LONG,
                        R.string.universal_connection_error_authentication,
                        0);
                break;

        }
    }

}
