package net.midanex.sdk.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import net.midanex.sdk.Call;
import net.midanex.sdk.Frame;
import net.midanex.sdk.Participant;
import net.midanex.sdk.VideoConsumer;
import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ScaleType;
import net.midanex.sdk.util.ViewUtils;

/**
 * View that renders the video {@link Frame}s of a bound remote {@link Participant}.
 */
@Keep
public class VideoConsumerView extends View implements
    VideoConsumer {

    /**
     * The logger.
     */
    private final static Logger log = Logger.get(Logger.Internal.VIDEO_CONSUMER);

    /**
     * The {@link Bitmap} paint object (used for filtering).
     */
    @NonNull
    private final Paint bitmapPaint = new Paint();

    /**
     * The debug display.
     */
    @NonNull
    private final OnScreenDebug debug = new OnScreenDebug();

    /**
     * The destination rectangle based on {@link Bitmap} and view size.
     */
    @NonNull
    private final RectF dst = new RectF();

    /**
     * The {@link View#requestLayout()} runnable (reused to avoid re-alloc, posted from {@link
     * #onFrame(Frame)}).
     */
    @NonNull
    private final Runnable requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    /**
     * The "who am I" string, for debugging.
     */
    private String who;

    /**
     * The current {@link Bitmap} (changes with each frame).
     */
    private Bitmap bitmap;

    /**
     * Set in {@link #onBind(Call, Participant)} and set to null in {@link #onUnbind()}.
     */
    private Call call;

    /**
     * Set in {@link #onBind(Call, Participant)} and set to null in {@link #onUnbind()}.
     */
    private Participant participant;

    /**
     * True once started.<br>Set true in {@link #onStart()} and false in
     * {@link #onStop()}.
     */
    private boolean isStarted;

    /**
     * The current scaling {@link ScaleType}.<br>The default is {@link ScaleType#FIT}.
     */
    @NonNull
    private ScaleType scaleType = ScaleType.FIT;

    /**
     * C'tor for GUI programs.
     */
    public VideoConsumerView(final Context context) {
        super(context);

        init();
    }

    /**
     * C'tor for GUI programs.
     */
    public VideoConsumerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Private initializer.
     */
    private void init() {
        if (isInEditMode()) {
            return;
        }

        who = ViewUtils.whoami(this);

        // Anti-aliasing stays off, and smoothing of scaled frames is controlled only through
        // setFilterBitmap.
        bitmapPaint.setAntiAlias(false);

        debug.init(this);
    }

    /**
     * Posts the reusable runnable so the layout request runs on the UI thread.
     */
    @AnyThread
    private void postRequestLayout() {
        // requestLayout must run on the UI thread, while onFrame and onUnbind may be called
        // elsewhere. One shared runnable avoids an allocation per size change.
        post(requestLayoutRunnable);
    }

    /**
     * Sets up the scaling {@link RectF} for the current {@link #scaleType} and based on the views
     * size.
     */
    @SuppressLint("WrongThread")
    @AnyThread
    private void updateScaling() {
        // The field is read once into a local so a concurrent onFrame or onUnbind cannot swap it
        // between the null check and the size reads.
        final Bitmap bitmap = this.bitmap;

        // With no frame there is nothing to scale, so dst keeps its last value, which is empty
        // after onUnbind.
        if (bitmap == null) {
            return;
        }

        // getWidth and getHeight may be read here off the UI thread, hence the lint suppression.
        // dst is refilled in place.
        ViewUtils.applyScalingTo(
            scaleType,
            dst,
            bitmap.getWidth(),
            bitmap.getHeight(),
            getWidth(),
            getHeight()
        );
    }

    /**
     * Use this method to determine the {@link ScaleType} of the {@link VideoConsumerView}.
     *
     * @return The {@link ScaleType} that is originally set in {@link #setScaleType(ScaleType)}.
     */
    @NonNull
    public ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * Use this method to determine whether the {@link VideoConsumerView} is configured to display
     * debugging information.
     *
     * @return The boolean setting that is originally set in {@link #setDebugEnabled(boolean)}.
     */
    public boolean isDebugEnabled() {
        return debug.isEnabled();
    }

    /**
     * Use this method to determine whether the {@link VideoConsumerView} is filtering images.
     *
     * @return The boolean setting that is originally set in {@link #setFilterBitmap(boolean)}.
     */
    public boolean isFilterBitmap() {
        return bitmapPaint.isFilterBitmap();
    }

    /**
     * Use this method to determine whether the {@link VideoConsumerView} is started.
     *
     * @return True after {@link #onStart()} and false after {@link #onStop()}.
     */
    @Override
    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Binds the call and the participant whose frames are rendered.
     */
    @Override
    public void onBind(
        @NonNull final Call call,
        @NonNull final Participant participant) {
        if (log.d()) {
            log.d("onBind(%d) %s", participant.id(), who);
        }

        this.call = call;
        this.participant = participant;

        debug.bind(call, participant);

        // Repaints so the overlay shows the new participant at once; postInvalidate allows a call
        // from any thread.
        postInvalidate();
    }

    /**
     * Draws the {@link Frame} bitmap with the correct scaling.
     */
    @Override
    protected void onDraw(
        final Canvas canvas) {
        // dst is empty before the first sized frame and after onUnbind.
        ViewUtils.safeDrawBitmap(canvas, bitmap, null, dst, bitmapPaint);

        debug.draw(canvas);
    }

    /**
     * Takes the bitmap of a new frame; redraws when the size is unchanged, otherwise rescales and
     * requests a new layout.
     */
    @Override
    public void onFrame(
        @NonNull final Frame frame) {
        debug.hit();

        final Bitmap prev = bitmap;
        final Bitmap next = frame.bitmap;

        final int canvasWidth = next.getWidth();
        final int canvasHeight = next.getHeight();

        // The new bitmap is stored before the layout request is posted, so onMeasure sees its
        // size.
        bitmap = next;

        // Measuring depends on the frame's aspect ratio, so only a size change rescales and
        // relayouts. For example, 640x480 followed by 640x480 only redraws, while 640x480 followed
        // by 1280x720 also relayouts.
        if (prev == null ||
            prev.getWidth() != canvasWidth ||
            prev.getHeight() != canvasHeight) {
            debug.updateSharedSize(canvasWidth, canvasHeight, false);

            // This uses the current view size; if the relayout changes that size, onSizeChanged
            // rescales again.
            updateScaling();
            postRequestLayout();
        }
        postInvalidate();
    }

    /**
     * Sets the measure dimension so that aspect ratio is kept.
     */
    @Override
    protected void onMeasure(
        final int widthMeasureSpec,
        final int heightMeasureSpec) {
        // The field is read once into a local so a concurrent onFrame or onUnbind cannot swap it
        // mid-measure.
        final Bitmap bitmap = this.bitmap;

        // Without a frame the default View measuring applies. With a frame, the measured size
        // follows the bitmap's width-to-height ratio.
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final Dimension measuredDimension =
                ViewUtils.getMeasuredDimension(
                    widthMeasureSpec,
                    heightMeasureSpec,
                    bitmap.getWidth(),
                    bitmap.getHeight()
                );

            setMeasuredDimension(
                measuredDimension.width,
                measuredDimension.height
            );
        }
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
        // dst depends on the view size as well as the bitmap size.
        updateScaling();
    }

    /**
     * Marks the view as started.
     */
    @Override
    public void onStart() {
        if (log.d()) {
            log.d("onStart() %s", who);
        }

        isStarted = true;

        debug.start();
    }

    /**
     * Marks the view as stopped.
     */
    @Override
    public void onStop() {
        if (log.d()) {
            log.d("onStop() %s", who);
        }

        isStarted = false;

        debug.stop();

        postInvalidate();
    }

    /**
     * Releases the bound call, participant and current bitmap.
     */
    @Override
    public void onUnbind() {
        if (log.d()) {
            log.d("onUnbind() %s", who);
        }

        call = null;
        participant = null;
        // Clearing the bitmap sends onMeasure back to default sizing, which is why a relayout is
        // posted below.
        bitmap = null;
        // Clears the destination so the last frame's placement is not reused.
        dst.setEmpty();

        debug.unbind();

        postRequestLayout();
        postInvalidate();
    }

    /**
     * Use this method to determine which {@link Participant} was bound.
     *
     * @return The {@link Participant} set in {@link #onBind(Call, Participant)}, or null when
     * unbound.
     */
    @Nullable
    @Override
    public Participant participant() {
        return participant;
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
        invalidate();
    }

    /**
     * Use this method to enable {@link Bitmap} filtering. It configures {@link
     * Paint#setFilterBitmap(boolean)}.
     *
     * @param isFilterBitmap The boolean setting.
     */
    @UiThread
    public void setFilterBitmap(
        final boolean isFilterBitmap) {
        if (log.d()) {
            log.d("setFilterBitmap(%b) %s", isFilterBitmap, who);
        }

        // Paint filtering smooths the bitmap when it is drawn scaled into dst.
        bitmapPaint.setFilterBitmap(isFilterBitmap);
        invalidate();
    }

    /**
     * Use this method to update the current {@link ScaleType} of the {@link VideoConsumerView}.
     *
     * @param updatedScaleType The {@link ScaleType}.
     */
    @UiThread
    public void setScaleType(
        @NonNull final ScaleType updatedScaleType) {
        if (log.d()) {
            log.d("setScaleType(%s) %s", updatedScaleType, who);
        }

        scaleType = updatedScaleType;

        // dst is recomputed for the new scale type before the redraw. This has no effect until a
        // frame has arrived.
        updateScaling();
        invalidate();
    }
}
