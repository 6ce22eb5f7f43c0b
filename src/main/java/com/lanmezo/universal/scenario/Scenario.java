package com.lanmezo.universal.scenario;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.ui.UniversalLoadingActivity;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.util.Logger;

/**
 * A chain of {@link Step} forming a flow.
 */
public class Scenario {
    private static final Logger logger = Logger.get("Scenario");
    public static boolean ignoreAndFilterInbandDatachannel = false;

    /**
     * Create a new {@link Scenario}
     *
     * @param step the {@link Step} to start the scenario with
     * @return the new scenario
     */
    @NonNull
    public static Scenario with(@NonNull Step step) {
        return new Scenario(step);
    }

    /**
     * next() and interrupt() post here, so queue work runs in order on the main thread and not on
     * the caller's thread.
     */
    @NonNull
    private final Executor executor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    };
    @NonNull
    private Status status;
    @NonNull
    private final Queue<Step> steps;
    @Nullable
    ScenarioService service;
    /**
     * Binder callbacks arrive on the main thread. Only the head step is told about connection
     * changes, and only while it is ACTIVE.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            service = ((ScenarioService.LocalBinder) iBinder).getService();
            logger.d("onServiceConnected(%s@%s)", service.getClass().getName(), Integer.toHexString(service.hashCode()));
            final Step step = steps.peek();
            if (step != null && step.is(Step.State.ACTIVE)) {
                step.onServiceConnected(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            logger.d("onServiceDisconnected()");
            service = null;
            final Step step = steps.peek();
            if (step != null && step.is(Step.State.ACTIVE)) {
                step.onServiceDisconnected();
            }
        }
    };

    /**
     * The queue is never empty at construction. The first step stays at the head until it
     * finishes.
     */
    private Scenario(@NonNull Step step) {
        this.status = Status.IDLE;
        this.steps = new LinkedList<>();
        this.steps.add(step);
    }

    /**
     * @return the current {@link ScenarioService}, or null if we are not bound to one as of now
     */
    @Nullable
    public ScenarioService service() {
        return service;
    }

    /**
     * Check the current status of this {@link Scenario}
     *
     * @return the current status of this scenario
     */
    @NonNull
    public Status status() {
        return status;
    }

    /**
     * Check if this {@link Scenario} has the provided status
     *
     * @param status the {@link Status} to check
     * @return true if the scenario has this status, false otherwise
     */
    public boolean is(@NonNull Status status) {
        return this.status == status;
    }

    /**
     * @return the current executed {@link Step}, null otherwise
     */
    @Nullable
    public Step step() {
        return steps.peek();
    }

    /**
     * Resume the current executed {@link Step}
     */
    public void resume() {
        // Does nothing when the queue is empty.
        logger.d("resume()");
        final Step step = step();
        if (step != null) {
            step._resume();
        }
    }

    /**
     * Interrupt this running scenario
     */
    public void interrupt() {
        // The interrupt is posted instead of run inline, so it runs after any next() already
        // queued.
        logger.d("interrupt()");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                interruptFromExecutor();
            }
        });
    }

    /**
     * Start this scenario
     */
    void start() {
        logger.d("start()");
        // Only the first call starts the scenario. Later calls, including calls after ENDED, are
        // ignored.
        if (status != Status.IDLE) {
            return;
        }

        status(Status.ACTIVE);

        // The loading screen opens before the first step runs, because next() only queues work.
        UniversalLoadingActivity.start(Universal.context());

        next();
    }

    /**
     * If running, will execute the next step of this scenario, otherwise do nothing.
     * @param steps the steps to queue/add
     */
    void next(final Step... steps) {
        // Steps are appended at the tail, behind the current head.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                nextFromExecutor(steps);
            }
        });
    }

    /**
     * Bind to the scenario service, or notify the active step if already bound
     */
    void bindService() {
        final Context context;
        // If already bound, the active step is notified right away, without waiting for a new
        // connection callback.
        if (service != null) {
            final Step step = steps.peek();
            if (step != null && step.is(Step.State.ACTIVE)) {
                step.onServiceConnected(service);
            }
        } else {
            context = Universal.context();
            context.bindService(new Intent(context, ScenarioService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbind from the scenario service, or notify the active step if not bound
     */
    void unbindService() {
        // When not bound, the active step still receives onServiceDisconnected, so callers get the
        // same callback whether or not a binding existed.
        if (service == null) {
            final Step step = steps.peek();
            if (step != null && step.is(Step.State.ACTIVE)) {
                step.onServiceDisconnected();
            }
        } else {
            Universal.context().unbindService(connection);
            // Cleared here because unbindService does not trigger onServiceDisconnected.
            service = null;
        }
    }

    /**
     * Will interrupt the scenario without any interruption flow depending on ENDED status
     */
    private void interruptFromExecutor() {
        // ENDED has no case, so interrupting an ended scenario does nothing. An ACTIVE step is
        // asked to interrupt itself, and the scenario stays ACTIVE until that step finishes.
        switch (status) {
            case IDLE: {
                status(Status.ENDED);
                break;
            }
            case ACTIVE: {
                final Step step = step();
                if (step == null) {
                    status(Status.ENDED);
                    break;
                }
                switch (step.state()) {
                    case SUCCESS:
                    case FAILURE:
                    case IDLE: {
                        status(Status.ENDED);
                        break;
                    }
                    case ACTIVE: {
                        step._interrupt();
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Proceed with the execution as soon as possible.
     * Will possibly start the next step.
     * @param steps the new steps to insert at this moment in the execution flow
     */
    private void nextFromExecutor(final Step... steps) {
        // New steps are queued even when the scenario is not ACTIVE, so they run if it starts
        // later.
        if (steps != null && steps.length != 0) {
            this.steps.addAll(Arrays.asList(steps));
        }
        if (status != Status.ACTIVE) {
            return;
        }
        final Step step = step();
        if (step == null) {
            status(Status.ENDED);
            return;
        }
        // An ACTIVE head is left running. Nothing advances until next() is posted again.
        switch (step.state()) {
            case IDLE: {
                // let's start the step
                step._start(this);
                break;
            }
            case SUCCESS:
            case FAILURE: {
                // The finished head is dropped, and the following step is handled in a new post
                // rather than by recursion.
                this.steps.poll();
                next();
                break;
            }
        }
    }

    private void status(@NonNull Status status) {
        logger.d("status(%s)", status);
        this.status = status;
        // Every transition, including a repeat of the current status, is posted on the Rtcc bus as
        // a StatusEvent.
        Rtcc.instance().bus().post(new StatusEvent(status));

        // Reaching ENDED while still bound forces an unbind, so the binding does not outlive the
        // scenario.
        if (status == Status.ENDED && service != null) {
            logger.e("Service is still bound but scenario is now ended... Forgot to call #unbind() ?");
            unbindService();
        }
    }

    /**
     * {@link Scenario} status
     */
    public enum Status {
        /*
         * The scenario is inactive
         */
        IDLE,
        /*
         * The scenario is active
         */
        ACTIVE,
        /*
         * The scenario has ended
         */
        ENDED,
    }

    /**
     * Post when the status of this {@link Scenario} change
     */
    public final class StatusEvent {
        /**
         * Inner class: each event keeps a reference to its scenario through Scenario.this.
         */
        @NonNull
        private final Status status;

        private StatusEvent(@NonNull Status status) {
            this.status = status;
        }

        /**
         * @return the {@link Scenario}
         */
        @NonNull
        public Scenario scenario() {
            return Scenario.this;
        }

        /**
         * @return the new {@link Scenario} status
         */
        @NonNull
        public Status status() {
            return status;
        }
    }
}
