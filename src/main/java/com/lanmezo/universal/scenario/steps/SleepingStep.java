/*
 * Waits a fixed delay on the main looper, then reports success if the step is still ACTIVE. It
 * registers with Universal while bound, and its interrupt and resume overrides only delegate to
 * the base class.
 */
package com.lanmezo.universal.scenario.steps;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

public class SleepingStep extends Step {
    /**
     * Delay in milliseconds passed to postDelayed; zero or less runs the task as soon as the main
     * looper reaches it.
     */
    private final int delayMillis;

    public SleepingStep(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    protected void interrupt() {
        super.interrupt();
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        Universal.register(this);
    }

    @Override
    protected void onUnbind() {
        Universal.unregister(this);
    }

    @Override
    protected void resume() {
        super.resume();
    }

    @Override
    protected void run() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A step that left the ACTIVE state during the wait does not report success.
                if (!is(Step.State.ACTIVE)) {
                    return;
                }
                success();
            }
        }, delayMillis);
    }
}
