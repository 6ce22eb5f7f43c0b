/*
 * Runs on a timer thread. It reads the stream's debug info there, then posts to the host's UI
 * thread to create, update or remove a white text view.
 */
package com.veldano.streaming.view;

import android.graphics.Color;
import android.widget.TextView;

import java.util.TimerTask;

/**
 * Shows the attached stream's debug info over the video while the debug view is enabled, and
 * removes it when it is turned off.
 */
class DebugTimerTask extends TimerTask {

    final R5VideoView view;
    final R5VideoView host;

    DebugTimerTask(R5VideoView view, R5VideoView host) {
        this.view = view;
        this.host = host;
    }

    @Override
    public void run() {
        // With no stream attached, nothing is posted, so an existing debug text stays as it is.
        if (view.stream == null) {
            return;
        }
        // A null result tells the posted code that the debug view was turned off.
        final String info = view.debugViewEnabled ? view.stream.getDebugInfo() : null;
        // View changes must happen on the UI thread, so they are posted to the host.
        host.post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    if (view.debugText != null) {
                        host.removeView(view.debugText);
                        view.debugText = null;
                    }
                    return;
                }
                if (view.debugText == null) {
                    view.debugText = new TextView(host.getContext());
                    view.debugText.setTextColor(Color.WHITE);
                    host.addView(view.debugText);
                }
                view.debugText.setText(info);
            }
        });
    }
}
