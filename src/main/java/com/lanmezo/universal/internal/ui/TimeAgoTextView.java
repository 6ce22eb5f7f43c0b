/*
 * Shows how long ago a timestamp was, in abbreviated relative form, and keeps it fresh with a
 * CountDownTimer while the view is attached to a window. setTimestamp redraws at once and restarts
 * the timer; startCountDown2 picks the refresh interval from the timestamp's age, and each
 * finished timer restarts through resetCountDown, so the interval coarsens as the timestamp ages.
 */
package com.lanmezo.universal.internal.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.TimeUnit;

public class TimeAgoTextView extends AppCompatTextView {

    private static final long ONE_SECOND = TimeUnit.SECONDS.toMillis(1);
    private static final long ONE_MINUTE = TimeUnit.MINUTES.toMillis(1);
    private static final long ONE_HOUR = TimeUnit.HOURS.toMillis(1);
    @Nullable
    private CountDownTimer countDownTimer;
    private boolean attached = false;

    private long timestamp;
    private String defaultText;

    public TimeAgoTextView(Context context) {
        super(context);
    }

    private void updateText() {
        // A timestamp of zero or less shows the default text instead.
        if (timestamp > 0) {
            final CharSequence text = DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(),
                1000L, DateUtils.FORMAT_ABBREV_RELATIVE);
            setText(text + "");
        } else {
            setText(defaultText);
        }
    }

    public void startCountDown2() {
        if (!attached || timestamp <= 0) {
            return;
        }

        if (countDownTimer == null) {
            // Math.abs lets a future timestamp be refreshed the same way as a past one.
            long diff = Math.abs(System.currentTimeMillis() - timestamp);
            long rounded;
            // Under a minute old it ticks every second for one minute, under an hour every minute
            // for an hour, and from an hour on no timer runs; for example, 20 s old gives 1 s
            // ticks, and when that timer ends at 80 s the restart switches to 1 min ticks.
            if (diff < ONE_MINUTE) {
                Log.d("TimeAgo", "startCountDown() called with seconds");
                rounded = ONE_MINUTE;
                diff = ONE_SECOND;
            } else if (diff < ONE_HOUR) {
                Log.d("TimeAgo", "startCountDown() called with minutes");
                rounded = ONE_HOUR;
                diff = ONE_MINUTE;
            } else {
                return;
            }

            countDownTimer = new CountDownTimer(rounded, diff) {
                @Override public void onTick(long millisUntilFinished) {
                    Log.d("TimeAgo", "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");

                    updateText();
                }

                @Override public void onFinish() {
                    resetCountDown();
                }
            }.start();
        }
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startCountDown2();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        // Stopping on detach means no timer keeps running for a view that is off screen;
        // reattaching restarts it.
        stopCountDown();
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        updateText();
        resetCountDown();
    }

    public void resetCountDown() {
        stopCountDown();
        startCountDown2();
    }

    public TimeAgoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeAgoTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
