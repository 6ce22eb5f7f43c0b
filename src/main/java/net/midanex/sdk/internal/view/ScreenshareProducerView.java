package net.midanex.sdk.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import net.midanex.sdk.Call;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.Sink;
import net.midanex.sdk.internal.util.ScreenshareProducerHandler;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ViewUtils;

/**
 * View that shares its content as a screenshare. Under the hood it uses a {@link
 * ScreenshareProducerHandler} to send the view content to the bound {@link
 * Sink.Screenshare}.
 */
@Keep
public class ScreenshareProducerView extends View implements
    ScreenshareProducer,
    ScreenshareProducerHandler.ScreenshareProducerHandlerCallback {

    /**
     * The logger.
     */
    private final static Logger log = Logger.get(Logger.Internal.SCREENSHARE_PRODUCER);

    /**
     * The debug display.
     */
    @NonNull
    private final OnScreenDebug debug = new OnScreenDebug();

    /**
     * The "who am I" string, for debugging.
     */
    private String who;

    /**
     * Set in {@link #onBind(Call, Sink.Screenshare)} and set to null in {@link #onUnbind()}.
     */
    private Call call;

    /**
     * Set in {@link #onBind(Call, Sink.Screenshare)} and set to null in {@link
     * #onUnbind()}.
     */
    private Sink.Screenshare sink;

    /**
     * Created in {@link #onStart()} and torn down in {@link #onStop()}.
     */
    private ScreenshareProducerHandler handler;

    /**
     * True once started.<br>Set true in {@link #onStart()} and false in
     * {@link #onStop()}.
     */
    private boolean isStarted;

    /**
     * C'tor for GUI programs.
     */
    public ScreenshareProducerView(final Context context) {
        super(context);

        init();
    }

    /**
     * C'tor for GUI programs.
     */
    public ScreenshareProducerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Private initializer.
     */
    private void init() {
        // In a layout editor the view is only rendered for preview, so the debug string and
        // overlay setup are skipped there and `who` stays null.
        if (isInEditMode()) {
            return;
        }

        who = ViewUtils.whoami(this);

        debug.init(this);
    }

    /**
     * C'tor for GUI programs.
     */
    public ScreenshareProducerView(
        final Context context,
        final AttributeSet attrs,
        final int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Use this method to determine whether the {@link ScreenshareProducerView} is configured to
     * display debugging information.
     *
     * @return The boolean setting that is originally set in {@link #setDebugEnabled(boolean)}.
     */
    public boolean isDebugEnabled() {
        return debug.isEnabled();
    }

    /**
     * Use this method to determine whether the {@link ScreenshareProducerView} is started.
     *
     * @return True after {@link #onStart()} and false after {@link #onStop()}.
     */
    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Binds the call and the sink the content is shared to.
     */
    @Override
    public void onBind(
        @NonNull final Call call,
        @NonNull final Sink.Screenshare sink) {
        if (log.d()) {
            log.d("onBind() %s", who);
        }

        this.call = call;
        this.sink = sink;

        debug.bind(call);
    }

    /**
     * Draws the debug overlay.
     */
    @Override
    protected void onDraw(
        final Canvas canvas) {
        super.onDraw(canvas);

        // The overlay is drawn after the base content so it always sits on top.
        debug.draw(canvas);
    }

    /**
     * Called by the handler for each frame it sends; postInvalidate rather than invalidate keeps
     * this callable from any thread.
     */
    @Override
    public void onScreenshareProducerSend() {
        debug.hit(true);

        // Only the overlay changes per sent frame, so the redraw is skipped while the overlay is
        // hidden.
        if (debug.isEnabled()) {
            postInvalidate();
        }
    }

    /**
     * Variant with two sizes: the source size and the shared size are recorded separately.
     */
    @Override
    public void onScreenshareProducerSize(
        final int transientWidth,
        final int transientHeight,
        final int inboundWidth,
        final int inboundHeight) {
        debug.updateSourceSize(transientWidth, transientHeight);
        debug.updateSharedSize(inboundWidth, inboundHeight, true);
    }

    /**
     * Variant with a single size, which is recorded as the shared size only.
     */
    @Override
    public void onScreenshareProducerSize(
        final int width,
        final int height) {
        debug.updateSharedSize(width, height, true);
    }

    /**
     * Updates the last known screen size.
     */
    @Override
    protected void onSizeChanged(
        final int w,
        final int h,
        final int oldw,
        final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        debug.updateScreenSize(w, h);
    }

    /**
     * Starts sharing through a new {@link ScreenshareProducerHandler}.
     */
    @Override
    public void onStart() {
        if (log.d()) {
            log.d("onStart() %s", who);
        }

        isStarted = true;

        debug.start();

        // The handler is given the sink bound at this moment; a later onBind replaces the field
        // but does not reach this handler.
        handler = new ScreenshareProducerHandler(this, sink);
        handler.setCallback(this);
    }

    /**
     * Stops sharing and tears down the handler.
     */
    @Override
    public void onStop() {
        if (log.d()) {
            log.d("onStop() %s", who);
        }

        isStarted = false;

        debug.stop();

        // The handler is non-null only between onStart and onStop, so each onStop expects a
        // preceding onStart.
        handler.teardown();
        handler = null;

        // Repaints so the overlay shows the stopped state; postInvalidate allows a call from any
        // thread.
        postInvalidate();
    }

    /**
     * Releases the bound call and sink.
     */
    @Override
    public void onUnbind() {
        if (log.d()) {
            log.d("onUnbind() %s", who);
        }

        sink = null;
        call = null;

        debug.unbind();

        // Repaints so the overlay drops the unbound call.
        postInvalidate();
    }

    /**
     * Use this method to enable or disable the on-screen debugging information.
     *
     * @param isDebugEnabled The boolean setting.
     */
    @UiThread
    public void setDebugEnabled(
        final boolean isDebugEnabled) {
        if (log.d()) {
            log.d("setDebugEnabled(%b) %s", isDebugEnabled, who);
        }

        debug.enable(isDebugEnabled);
        // invalidate is enough here because this method runs on the UI thread.
        invalidate();
    }
}
