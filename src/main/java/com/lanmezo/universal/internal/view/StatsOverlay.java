/*
 * Draws a block of debug text lines onto a canvas: a view label, a frame-rate line with a spinner,
 * scene, source and transfer sizes, and participant details. Callers feed it through recordFrame
 * or recordSent for each frame and through the size and participant setters. draw then lays out
 * only the lines that have data, one text height apart. Two flags gate output: enabled controls
 * whether anything is drawn, and active whether anything below the label is. draw is synchronized;
 * the recording methods are not.
 */
package com.lanmezo.universal.internal.view;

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

public class StatsOverlay {

    /**
     * 30 entries; the spinner advances one step per recorded frame and wraps every 30 frames.
     */
    private static final char[] SPINNER_CHARS = {
            '\u2581', '\u2582', '\u2583', '\u2584', '\u2585', '\u2586', '\u2587', '\u2588',
            '\u2589', '\u258a', '\u258b', '\u258c', '\u258d', '\u258e', '\u258f', '\u258f',
            '\u258e', '\u258d', '\u258c', '\u258b', '\u258a', '\u2589', '\u2588', '\u2587',
            '\u2586', '\u2585', '\u2584', '\u2583', '\u2582', '\u2581',
    };

    private String label;
    @NonNull
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    /**
     * enabled gates all drawing; active gates everything after the label.
     */
    private boolean enabled;
    private boolean active;
    private int frameIndex;
    /**
     * frameCount and lostCount count since the last fps update; frameIndex only drives the spinner
     * and is not cleared by updateFps.
     */
    private long frameCount;
    private long lostCount;
    private long lastFpsTime;
    /**
     * Holds the fps text between updates; its 20-char array must fit that text plus the spinner.
     */
    private final TextBuffer textBuffer = new TextBuffer(20);
    private String sourceSizeLine = null;
    private String sceneSizeLine = null;
    private String transferLine = null;
    private Participant participant;
    private String uidLine;
    private String pidLine;

    /**
     * Sets the label and a green, bold monospace 10 sp paint; textSize is also the line spacing
     * and left margin that draw uses.
     */
    public void attach(@NonNull View view) {
        label = com.lanmezo.universal.util.ViewUtils.whoami(view);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, view.getResources().getDisplayMetrics());
        paint.setColor(Color.GREEN);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets active, not enabled; setEnabled controls the flag that hides the whole overlay.
     */
    public void enable() {
        active = true;
    }

    public void disable() {
        active = false;
    }

    /**
     * Clears counters, cached lines and the participant, but keeps the label, paint and both
     * flags. With lastFpsTime back at 0, the next draw recomputes fps at once.
     */
    public void reset() {
        frameIndex = 0;
        frameCount = 0;
        lostCount = 0;
        lastFpsTime = 0;
        sourceSizeLine = null;
        sceneSizeLine = null;
        transferLine = null;
        textBuffer.clear();
        participant = null;
        uidLine = null;
        pidLine = null;
    }

    public void setSourceSize(int width, int height) {
        sourceSizeLine = "src: " + width + "x" + height;
    }

    /**
     * A failed send still counts as a frame and also as a loss, so the bracketed lost rate is
     * included in the fps rate.
     */
    public void recordSent(boolean sent) {
        recordFrame();
        if (!sent) {
            lostCount++;
        }
    }

    public void onCall(@NonNull Call call) {
    }

    public void setParticipant(@NonNull Call call, @NonNull Participant participant) {
        this.participant = participant;
        String uid = participant.uid();
        uidLine = uid != null ? "uid: " + uid : null;
        pidLine = "pid: " + participant.id();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSceneSize(int width, int height) {
        sceneSizeLine = "scn: " + width + "x" + height;
    }

    public void setTransferSize(int width, int height, boolean send) {
        transferLine = (send ? "snd" : "rcv") + ": " + width + "x" + height;
    }

    public void recordFrame() {
        frameIndex++;
        frameCount++;
    }

    /**
     * Recomputes at most once per second. Example: 45 frames and 3 losses over 1500 ms give "fps:
     * 30 [2]", and the counters restart. Between updates the old text stays in the buffer.
     */
    private void updateFps() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - lastFpsTime;
        if (delta > 1000) {
            textBuffer.clear();
            textBuffer.builder.append("fps: ").append(Math.round(frameCount * 1000f / delta));
            if (lostCount > 0) {
                textBuffer.builder.append(" [").append(Math.round(lostCount * 1000f / delta)).append("]");
            }
            frameCount = 0;
            lostCount = 0;
            lastFpsTime = now;
        }
    }

    /**
     * Draws the stats inside the bounds (e.g. onto a saved frame of that size).
     */
    public void draw(@NonNull Canvas canvas, @NonNull android.graphics.Rect bounds) {
        // Clip and translate so draw(canvas) places lines relative to the bounds' top-left corner;
        // restore leaves the caller's canvas state unchanged.
        canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(bounds.left, bounds.top);
        draw(canvas);
        canvas.restore();
    }

    public synchronized void draw(@NonNull Canvas canvas) {
        if (!enabled) return;
        // i numbers the drawn lines: line n has its baseline at textSize * n, and every line is
        // indented by textSize.
        int i = 0;
        if (label != null) {
            canvas.drawText(label, textSize, textSize * ++i, paint);
        }
        if (!active) return;
        updateFps();
        // mark remembers the fps text length so rewind can strip the space and spinner char
        // appended for this frame. Copying into chars avoids building a String per draw; the text
        // must fit in 20 chars or getChars throws.
        if (textBuffer.mark() > 0) {
            textBuffer.builder.append(' ').append(SPINNER_CHARS[frameIndex % SPINNER_CHARS.length]);
            textBuffer.builder.getChars(0, textBuffer.builder.length(), textBuffer.chars, 0);
            canvas.drawText(textBuffer.chars, 0, textBuffer.builder.length(), textSize, textSize * ++i, paint);
            textBuffer.rewind();
        }
        if (sceneSizeLine != null) {
            canvas.drawText(sceneSizeLine, textSize, textSize * ++i, paint);
        }
        if (sourceSizeLine != null) {
            canvas.drawText(sourceSizeLine, textSize, textSize * ++i, paint);
        }
        if (transferLine != null) {
            canvas.drawText(transferLine, textSize, textSize * ++i, paint);
        }
        // Participant lines appear only after setParticipant; uidLine is null when the participant
        // has no uid.
        if (participant == null) return;

        if (pidLine != null) {
            canvas.drawText(pidLine, textSize, textSize * ++i, paint);
        }
        if (uidLine != null) {
            canvas.drawText(uidLine, textSize, textSize * ++i, paint);
        }
        String displayName = participant.displayName();
        if (displayName != null) {
            canvas.drawText(displayName, textSize, textSize * ++i, paint);
        }
        if (!participant.isSendingVideo()) {
            canvas.drawText("no video", textSize, textSize * ++i, paint);
        }
    }

    /**
     * A StringBuilder plus a fixed char array reused across draws; markedLength is the length to
     * return to after a temporary append.
     */
    private static class TextBuffer {
        final StringBuilder builder;
        final char[] chars;
        private int markedLength;

        private TextBuffer(int initialCapacity) {
            builder = new StringBuilder(initialCapacity);
            chars = new char[initialCapacity];
        }

        int mark() {
            markedLength = builder.length();
            return markedLength;
        }

        void clear() {
            builder.setLength(0);
        }

        void rewind() {
            builder.setLength(markedLength);
        }
    }
}
