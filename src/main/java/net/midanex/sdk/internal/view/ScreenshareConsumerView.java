/*
 * Shows incoming screenshare frames as a bitmap scaled into the rectangle dst, with the debug
 * overlay painted on top. onFrame may run off the UI thread, so it only swaps the bitmap reference
 * and posts layout and redraw requests; scaling is recomputed there only when the frame size
 * changes, and again on view resizes or a new scale type. onMeasure sizes the view from the
 * current bitmap, falling back to default measuring when there is none. onUnbind clears the bitmap
 * and rectangle so nothing is drawn.
 */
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
import net.midanex.sdk.ScreenshareConsumer;
import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.ScaleType;
import net.midanex.sdk.util.ViewUtils;

@Keep
public class ScreenshareConsumerView extends View implements ScreenshareConsumer {
    private static final Logger log = Logger.get(Logger.Internal.SCREENSHARE_CONSUMER);

    private Bitmap bitmap;
    private Call call;
    @NonNull
    private final OnScreenDebug debug;
    private boolean isStarted;
    @NonNull
    private final Paint bitmapPaint = new Paint();
    @NonNull
    private final RectF dst = new RectF();
    @NonNull
    private ScaleType scaleType = ScaleType.FIT;
    private String who;

    @NonNull
    private final Runnable requestLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    {
        // Instance initializers run before the constructor bodies, so debug exists by the time
        // init calls debug.init.
        debug = new OnScreenDebug();
    }

    public ScreenshareConsumerView(Context context) {
        super(context);
        init();
    }

    public ScreenshareConsumerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenshareConsumerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor preview no further setup is done.
        if (isInEditMode()) {
            return;
        }

        who = ViewUtils.whoami(this);

        bitmapPaint.setAntiAlias(false);

        debug.init(this);
    }

    @AnyThread
    private void postRequestLayout() {
        // post runs the runnable on the UI thread; reusing one runnable avoids an allocation per
        // size change.
        post(requestLayoutRunnable);
    }

    @SuppressLint("WrongThread")
    @AnyThread
    private void updateScaling() {
        // Reads the field once so a concurrent onFrame or onUnbind cannot swap it between the null
        // check and the use.
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return;
        }

        // Fits the bitmap size into the current view size according to scaleType and writes the
        // result into dst.
        ViewUtils.applyScalingTo(scaleType, dst, bitmap.getWidth(), bitmap.getHeight(), getWidth(), getHeight());
    }

    @NonNull
    public ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isDebugEnabled() {
        return debug.isEnabled();
    }

    public boolean isFilterBitmap() {
        return bitmapPaint.isFilterBitmap();
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void onBind(@NonNull Call call) {
        if (log.d()) {
            log.d("onBind() %s", who);
        }

        this.call = call;
        debug.bind(call);

        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rectangle draws the whole bitmap into dst.
        ViewUtils.safeDrawBitmap(canvas, bitmap, null, dst, bitmapPaint);
        debug.draw(canvas);
    }

    @Override
    public void onFrame(@NonNull Frame frame) {
        debug.hit();

        Bitmap old = bitmap;
        Bitmap _new = frame.bitmap;

        int w = _new.getWidth();
        int h = _new.getHeight();

        // The view keeps the frame's bitmap object itself.
        bitmap = _new;

        // Measured size and dst depend on frame size, so only a first frame or a size change
        // triggers rescaling and layout. Every frame redraws.
        if (old == null || old.getWidth() != w || old.getHeight() != h) {
            // Example: a 1920x1080 frame followed by another 1920x1080 frame skips this block,
            // while a following 1080x1920 frame runs it.
            debug.updateSharedSize(w, h, false);
            updateScaling();
            postRequestLayout();
        }
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // With a bitmap, the measured size comes from the measure specs and the bitmap's width
            // and height.
            Dimension dimension = ViewUtils.getMeasuredDimension(widthMeasureSpec, heightMeasureSpec, bitmap.getWidth(), bitmap.getHeight());
            setMeasuredDimension(dimension.width, dimension.height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        debug.updateScreenSize(w, h);
        // dst depends on the view size as well as the bitmap size, so a resize must recompute it.
        updateScaling();
    }

    @Override
    public void onStart() {
        if (log.d()) {
            log.d("onStart() %s", who);
        }

        isStarted = true;
        debug.start();
    }

    @Override
    public void onStop() {
        if (log.d()) {
            log.d("onStop() %s", who);
        }

        isStarted = false;
        debug.stop();
        // Redraws so the overlay drops the lines that need a started state.
        postInvalidate();
    }

    @Override
    public void onUnbind() {
        if (log.d()) {
            log.d("onUnbind() %s", who);
        }

        call = null;
        // Without a bitmap the next measure falls back to the default, which is why layout is
        // requested below.
        bitmap = null;

        dst.setEmpty();
        debug.unbind();

        postRequestLayout();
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

    @UiThread
    public void setFilterBitmap(boolean enabled) {
        if (log.d()) {
            log.d("setFilterBitmap(%b) %s", enabled, who);
        }

        bitmapPaint.setFilterBitmap(enabled);
        invalidate();
    }

    @UiThread
    public void setScaleType(@NonNull ScaleType scaleType) {
        if (log.d()) {
            log.d("setScaleType(%s) %s", scaleType, who);
        }

        this.scaleType = scaleType;
        // dst is recomputed at once so the next draw uses the new scale type.
        updateScaling();
        invalidate();
    }
}
