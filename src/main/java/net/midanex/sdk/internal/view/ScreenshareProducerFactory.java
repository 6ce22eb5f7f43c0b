/*
 * Wraps any existing View as a ScreenshareProducer without subclassing it. from rejects null with
 * an exception from RtccExceptions and otherwise returns a wrapper that holds the view only
 * weakly, so the producer does not keep it alive. The wrapper follows the producer lifecycle:
 * onBind stores the sink, onStart builds a ScreenshareProducerHandler from the view and that sink,
 * onStop tears the handler down, and onUnbind drops sink and call. onBind has to come before
 * onStart, since the handler takes the sink when built.
 */
package net.midanex.sdk.internal.view;

import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import net.midanex.sdk.Call;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.Sink;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.internal.util.ScreenshareProducerHandler;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ViewUtils;

@Keep
public final class ScreenshareProducerFactory {
    protected static final Logger log = Logger.get(Logger.Internal.SCREENSHARE_PRODUCER);

    @NonNull public static ScreenshareProducer from(@Nullable View view) {
        if (view == null) {
            throw RtccExceptions.newNullPointerException("[view] must not be null");
        }

        return new ScreenshareProducerLeech(view);
    }

    private static class ScreenshareProducerLeech implements ScreenshareProducer {
        @NonNull private final WeakReference<View> view;

        private Call call;
        private ScreenshareProducerHandler handler;
        private boolean isStarted;
        private Sink.Screenshare sink;
        private final String who;

        private ScreenshareProducerLeech(@NonNull View view) {
            this.view = new WeakReference<>(view);

            who = ViewUtils.whoami(view);
        }

        @Override
        public boolean isStarted() {
            return isStarted;
        }

        @Override
        public void onBind(@NonNull Call call, @NonNull Sink.Screenshare sink) {
            if (log.d()) {
                log.d("onBind() %s", who);
            }

            this.call = call;
            this.sink = sink;
        }

        @Override
        public void onStart() {
            if (log.d()) {
                log.d("onStart() %s", who);
            }

            View view = this.view.get();
            // If the view has been collected, start logs an error, stays not started and creates
            // no handler.
            if (view == null) {
                log.e("[view] reference is null");
                return;
            }

            isStarted = true;

            handler = new ScreenshareProducerHandler(this.view.get(), sink);
        }

        @Override
        public void onStop() {
            if (log.d()) {
                log.d("onStop() %s", who);
            }

            isStarted = false;
            // The check covers a stop with no handler, such as after a start that found the view
            // gone.
            if (handler != null) {
                handler.teardown();
                handler = null;
            }
        }

        @Override
        public void onUnbind() {
            if (log.d()) {
                log.d("onUnbind() %s", who);
            }

            sink = null;
            call = null;
        }
    }
}
