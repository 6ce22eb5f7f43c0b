/*
 * Gathers frame counters and size labels for a hosting view and paints them as a column of green
 * bold monospace text on its canvas. The host calls init once to size the text, then start and
 * stop around streaming, hit for each frame, and the update methods when sizes change; draw turns
 * that state into lines. Each line sits one text height below the previous drawn line, so a
 * missing value leaves no gap. draw, bind and unbind are synchronized on this instance, so a reset
 * or participant change never lands halfway through a draw.
 */
package net.midanex.sdk.internal.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;
import net.midanex.sdk.Participant;
import net.midanex.sdk.util.ViewUtils;

public class OnScreenDebug {
    // Block characters cycled per frame as an activity indicator
    private static final char[] SPINNER = {'▁', '▂', '▃', '▄', '▅', '▆', '▇', '█', '▉', '▊', '▋', '▌', '▍', '▎', '▏', '▏',
            '▎', '▍', '▌', '▋', '▊', '▉', '█', '▇', '▆', '▅', '▄', '▃', '▂', '▁'};

    /**
     * Running frame count since the last unbind; it only picks the spinner character.
     */
    private int hits;
    /**
     * timeFps is when the current averaging window began; hitsFps and hitsFpsSent count frames and
     * sent frames within that window.
     */
    private long timeFps, hitsFps, hitsFpsSent;

    @NonNull
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String id, participantUid, participantId;
    private float textSize;
    private boolean isEnabled;
    private boolean isStarted;
    /**
     * Holds the fps line; its 20-char array lets draw paint the text without building a new String
     * each frame.
     */
    private final StringHolder stringFps = new StringHolder(20);
    private String stringSourceSize = null, stringScreenSize = null, stringSharedSize = null;
    private Participant participant;

    /**
     * Replaces the fps text only once more than 1000 ms have passed, so the label shows a
     * per-window average and holds still in between. Example: 45 hits over 1500 ms gives
     * round(1000 * 45 / 1500) = 30, so "fps: 30"; if 15 of them were sent it reads "fps: 30 [10]".
     * Both counters and the window start then reset.
     */
    private void computeFps() {
        long timeNow = SystemClock.elapsedRealtime();
        long timeDelta = timeNow - timeFps;
        if (timeDelta > 1000) {
            stringFps.reset();
            stringFps.builder.append("fps: ").append(Math.round(1000f * hitsFps / timeDelta));
            if (hitsFpsSent > 0) {
                stringFps.builder.append(" [").append(Math.round(1000f * hitsFpsSent / timeDelta)).append("]");
            }
            hitsFps = hitsFpsSent = 0;
            timeFps = timeNow;
        }
    }

    public void bind(@NonNull Call call) {}

    public synchronized void bind(@NonNull Call call, @NonNull Participant participant) {
        this.participant = participant;

        String uid = participant.uid();
        // A null uid gives a null label, which draw skips.
        participantUid = uid != null ? "uid: " + uid : null;
        participantId = "pid: " + participant.id();
    }

    /**
     * Draws only while enabled; the id line shows even when stopped, while the fps and size lines
     * need start, and the participant lines also need a bound participant.
     */
    public synchronized void draw(@NonNull Canvas canvas) {
        if (!isEnabled) {
            return;
        }

        int count = 0;

        if (id != null) {
            // Each baseline is count times the text size, and the same value is the left margin:
            // the first line at y = textSize, the second at 2 * textSize.
            canvas.drawText(id, textSize, ++count * textSize, paint);
        }

        if (!isStarted) {
            return;
        }

        computeFps();

        // mark() returns 0 until the first window has filled the builder, so no fps line appears
        // in the first second after a reset.
        if (stringFps.mark() > 0) {
            // The spinner steps through its 30 characters one per hit, showing frames still arrive
            // while the fps number holds.
            stringFps.builder.append(' ').append(SPINNER[hits % SPINNER.length]);
            stringFps.builder.getChars(0, stringFps.builder.length(), stringFps.chars, 0);
            canvas.drawText(stringFps.chars, 0, stringFps.builder.length(), textSize, ++count * textSize, paint);
            // Cuts the spinner back off so the stored fps text stays clean for the next frame.
            stringFps.resetToMark();
        }

        if (stringScreenSize != null) {
            canvas.drawText(stringScreenSize, textSize, ++count * textSize, paint);
        }

        if (stringSourceSize != null) {
            canvas.drawText(stringSourceSize, textSize, ++count * textSize, paint);
        }

        if (stringSharedSize != null) {
            canvas.drawText(stringSharedSize, textSize, ++count * textSize, paint);
        }

        if (participant == null) {
            return;
        }

        if (participantId != null) {
            canvas.drawText(participantId, textSize, ++count * textSize, paint);
        }

        if (participantUid != null) {
            canvas.drawText(participantUid, textSize, ++count * textSize, paint);
        }

        String displayName = participant.displayName();
        if (displayName != null) {
            canvas.drawText(displayName, textSize, ++count * textSize, paint);
        }

        boolean sending = participant.isSendingVideo();
        if (!sending) {
            canvas.drawText("no video", textSize, ++count * textSize, paint);
        }
    }

    public void enable(boolean enabled) {
        isEnabled = enabled;
    }

    /**
     * Pairs a builder with a reusable char array; mark records a length that resetToMark rolls
     * back to.
     */
    private static class StringHolder {
        private int mark;
        final StringBuilder builder;
        final char[] chars;

        private StringHolder(int capacity) {
            builder = new StringBuilder(capacity);
            chars = new char[capacity];
        }

        int mark() {
            mark = builder.length();
            return mark;
        }

        void reset() {
            builder.setLength(0);
        }

        void resetToMark() {
            builder.setLength(mark);
        }
    }

    public void hit() {
        hits++;
        hitsFps++;
    }

    public void hit(boolean sent) {
        hit();
        if (sent) {
            hitsFpsSent++;
        }
    }

    public void init(@NonNull View view) {
        id = ViewUtils.whoami(view);

        float textSizeSp = 10;
        // Converts 10 sp to pixels for the current display; at a scale of 2 that is 20 px, used as
        // text size, line spacing and margin.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, view.getResources().getDisplayMetrics());
        paint.setColor(Color.GREEN);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void start() {
        isStarted = true;
    }

    public void stop() {
        isStarted = false;
    }

    /**
     * Clears every counter, label and the participant so a later bind starts from an empty
     * overlay.
     */
    public synchronized void unbind() {
        hits = 0;
        timeFps = 0;
        hitsFps = hitsFpsSent = 0;
        stringSourceSize = null;
        stringScreenSize = null;
        stringSharedSize = null;
        stringFps.reset();

        participant = null;
        participantUid = participantId = null;
    }

    public void updateScreenSize(int w, int h) {
        stringScreenSize = "scn: " + w + "x" + h;
    }

    public void updateSharedSize(int w, int h, boolean sent) {
        // For example (1280, 720, true) gives "snd: 1280x720", and false gives "rcv: 1280x720".
        stringSharedSize = (sent ? "snd" : "rcv") + ": " + w + "x" + h;
    }

    public void updateSourceSize(int w, int h) {
        stringSourceSize = "src: " + w + "x" + h;
    }
}
