/*
 * Holds the one current Scenario and gates starting, resuming and interrupting it. start,
 * interrupt, resume and the status-event handler synchronize on one lock. status and step copy the
 * field into a local before using it and take no lock. The constructor registers on the Rtcc bus
 * so that an ENDED event for the held scenario clears the field.
 */
package com.lanmezo.universal.scenario;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

/**
 * Interaction point with Scenarios.
 */
public class UniversalScenario {
    private static final Logger logger = Logger.get("UniversalScenario");
    private final Object lock = new Object();

    /**
     * Null before any start and again after the held scenario reports ENDED.
     */
    @Nullable
    private Scenario scenario;

    public UniversalScenario(@NonNull Context context) {
        // This registration is what routes Scenario.StatusEvent to onScenarioStatusEvent.
        Rtcc.instance().bus().register(this);
    }

    @Nullable
    public Scenario get() {
        return scenario;
    }

    public void interrupt() {
        synchronized (lock) {
            logger.i("interrupt()");
            if (scenario != null) {
                scenario.interrupt();
            }
        }
    }

    /**
     * @return The {@link Scenario.Status} status of the current scenario.
     */
    @NonNull
    public Scenario.Status status() {
        // The local copy keeps a concurrent clear from nulling the field between the check and the
        // call; with no scenario the status is IDLE.
        final Scenario current = scenario;
        return current != null ? current.status() : Scenario.Status.IDLE;
    }

    public boolean is(@NonNull Scenario.Status status) {
        return status() == status;
    }

    @Event
    public void onScenarioStatusEvent(Scenario.StatusEvent event) {
        synchronized (lock) {
            switch (event.status()) {
                case ENDED:
                    // Identity check: an ENDED event from a scenario that was already replaced
                    // must not clear the newer one.
                    if (scenario == event.scenario()) scenario = null;
                    break;
            }
        }
    }

    /**
     *  Starts the scenario.<br>
     *  Nothing is started if the scenario's status is not {@link Scenario.Status#IDLE}
     *  or if another scenario is currently active.
     */
    public void start(@NonNull Scenario scenario) {
        synchronized (lock) {
            // print accepts null, so this log runs safely before the null check below.
            logger.d("start(%s)", print(scenario));
            Utils.checkNotNull(scenario, "scenario");

            // Only fresh scenarios start; passing one already ENDED logs an error and leaves the
            // held scenario untouched.
            if (scenario.status() != Scenario.Status.IDLE) {
                logger.e("Scenario must be in [%s] status to be started, but was [%s]", Scenario.Status.IDLE, scenario.status());
                return;
            }

            // An IDLE or ENDED held scenario is replaced. An ACTIVE one wins and is resumed
            // instead, so the caller's scenario never starts.
            if (this.scenario != null) {
                switch (this.scenario.status()) {
                    case IDLE:
                    case ENDED:
                        logger.d("Replacing [%s] with [%s]", print(this.scenario), print(scenario));
                        break;
                    case ACTIVE:
                        logger.e("Can't start a new Scenario while another Scenario is currently running...");
                        this.scenario.resume();
                        return;
                }
            }
            // Set before start() so status events raised during start already match the held
            // scenario in onScenarioStatusEvent.
            this.scenario = scenario;
            scenario.start();
        }
    }

    @Nullable
    public Step step() {
        final Scenario current = scenario;
        if (current == null) return null;
        return current.step();
    }

    public void resume() {
        synchronized (lock) {
            logger.i("resume()");
            // Resume is forwarded only to an ACTIVE scenario; otherwise it does nothing.
            if (scenario == null || !scenario.is(Scenario.Status.ACTIVE)) return;
            scenario.resume();
        }
    }

    private static String print(@Nullable Scenario scenario) {
        if (scenario == null) return null;
        // Log label of class name, "@" and hex hash; for example, a hash of 255 gives "...@ff".
        return scenario.getClass().getName() + "@" + Integer.toHexString(scenario.hashCode());
    }
}
