/*
 * A FrameLayout whose own content is shared as a screenshare source, with the debug overlay
 * painted over its children. onBind stores the sink, onStart builds a ScreenshareProducerHandler
 * from this layout and that sink and registers as its callback, and onStop tears the handler down;
 * onBind must come first, since the handler takes the sink when built. Through the callback the
 * handler reports each send and the source and shared sizes, which feed the overlay.
 */
package net.midanex.sdk.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import net.midanex.sdk.Call;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.Sink;
import net.midanex.sdk.internal.util.ScreenshareProducerHandler;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ViewUtils;

@Keep
public class ScreenshareProducerFrameLayout extends FrameLayout implements ScreenshareProducer, ScreenshareProducerHandler.ScreenshareProducerHandlerCallback {
    private static Logger log = Logger.get(Logger.Internal.SCREENSHARE_PRODUCER);

    private Call call;
    @NonNull
    private final OnScreenDebug debug;
    private ScreenshareProducerHandler handler;
    private boolean isStarted;
    private Sink.Screenshare sink;
    private String who;

    {
        debug = new OnScreenDebug();
    }

    public ScreenshareProducerFrameLayout(Context context) {
        super(context);
        init();
    }

    public ScreenshareProducerFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenshareProducerFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }

        who = ViewUtils.whoami(this);

        debug.init(this);

        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Children draw first so the overlay ends up on top of them.
        super.dispatchDraw(canvas);
        debug.draw(canvas);
    }

    public boolean isDebugEnabled() {
        return debug.isEnabled();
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

        debug.bind(call);
    }

    @Override
    public void onScreenshareProducerSend() {
        // Counts each frame as both drawn and sent, so the fps line here shows the same number
        // twice, such as "fps: 30 [30]".
        debug.hit(true);

        // Redraws only while the overlay is shown; otherwise sending never triggers an
        // invalidation.
        if (debug.isEnabled()) {
            postInvalidate();
        }
    }

    @Override
    public void onScreenshareProducerSize(int sourceWidth, int sourceHeight, int sharedWidth, int sharedHeight) {
        // Both sizes come from the handler and appear as the src and snd lines.
        debug.updateSourceSize(sourceWidth, sourceHeight);
        debug.updateSharedSize(sharedWidth, sharedHeight, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        debug.updateScreenSize(w, h);
    }

    @Override
    public void onStart() {
        if (log.d()) {
            log.d("onStart() %s", who);
        }

        isStarted = true;
        debug.start();

        // A fresh handler per start, built with whatever sink the last onBind stored.
        handler = new ScreenshareProducerHandler(this, sink);
        handler.setCallback(this);
    }

    @Override
    public void onStop() {
        if (log.d()) {
            log.d("onStop() %s", who);
        }

        isStarted = false;
        debug.stop();

        handler.teardown();
        handler = null;

        // Redraws so the overlay drops its fps and size lines.
        postInvalidate();
    }

    @Override
    public void onUnbind() {
        if (log.d()) {
            log.d("onUnbind() %s", who);
        }

        sink = null;
        call = null;
        // Clears counters and labels so the next session starts with an empty overlay.
        debug.unbind();

        postInvalidate();
    }

    @UiThread
    public void setDebugEnabled(boolean enabled) {
        if (log.d()) {
            log.d("setDebugEnabled(%b) %s", enabled, who);
        }

        debug.enable(enabled);

        invalidate();
    }

    /**
     * This form updates only the shared size, leaving the source label as last set.
     */
    @Override
    public void onScreenshareProducerSize(int width, int height) {
        debug.updateSharedSize(width, height, true);
    }
}
