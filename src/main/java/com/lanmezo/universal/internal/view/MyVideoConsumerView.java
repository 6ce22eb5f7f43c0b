/*
 * Shows the remote video with a drawing layer over it, and for a host turns touches into pointer,
 * draw and drop marks. Touches arrive through the onLocal methods as fractions of the view. They
 * are scaled to pixels for the local drawing and encoded with PointerData for the data channel.
 * Received actions go through PointerData.apply into the same drawing. configure sets the
 * drawing's role and, only for a host, installs the touch handler, so no local marks happen before
 * it runs.
 */
package com.lanmezo.universal.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.model.RemoteState;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.SystemUiHelper;

import net.midanex.sdk.DataChannelModule;
import net.midanex.sdk.internal.view.VideoConsumerView;

/**
 * Shows the remote party's video. The host can point and draw on it (sent to the remote party as
 * pointer actions); the remote party's own drawings on its video are shown over it.
 */
@Keep
public class MyVideoConsumerView extends VideoConsumerView implements PointerTouchHandler.PointerCallback {

    /**
     * Stays null in the layout editor, which is why onDraw and onSizeChanged check it before use.
     */
    private Drawing drawing;
    @Nullable
    private DataChannelModule dataChannel;
    @Nullable
    private VideoViewConfig config;
    @Nullable
    private RemoteState remoteState;
    private float zoomPercent;

    public MyVideoConsumerView(Context context) {
        super(context);
        init();
    }

    public MyVideoConsumerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (isInEditMode()) return;
        drawing = new Drawing(getContext());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void configure(@Nullable DataChannelModule dataChannel, @Nullable SystemUiHelper systemUiHelper,
                          @NonNull VideoViewConfig config, @NonNull Session session,
                          @Nullable VideoPlayerBar playerBar, @Nullable RemoteState remoteState) {
        this.dataChannel = dataChannel;
        this.config = config;
        this.remoteState = remoteState;
        drawing.configure(session.config().role());
        // Only the host draws on the remote video.
        if (session.config().role() == Session.Role.HOST) {
            // The handler reports back through the three onLocal methods of this view.
            final PointerTouchHandler handler = new PointerTouchHandler(this);
            setOnTouchListener(handler);
            setOnHoverListener(handler);
        }
        // Reads the zoom the remote state already holds instead of waiting for the next report.
        updateCameraZoom();
    }

    public void erase() {
        drawing.erase();
        postInvalidate();
    }

    public void onPointerEvent(@NonNull DataChannelAction action, @Nullable String data, boolean remote) {
        // Received coordinates are not mirrored here (flipped is false); apply returns false for
        // non-pointer actions or unreadable values, and then nothing is redrawn.
        if (PointerData.apply(drawing, action, data, getWidth(), getHeight(), false)) {
            postInvalidate();
        }
    }

    public void onVisibilityChange() {
        updatePosition();
    }

    /** Follows the zoom the remote party reported for its camera. */
    public void updateCameraZoom() {
        // Without a remote state the zoom falls back to 0.
        zoomPercent = remoteState != null ? remoteState.getZoomPercent() : 0f;
        postInvalidate();
    }

    public float zoomPercent() {
        return zoomPercent;
    }

    public void updatePosition() {
        requestLayout();
    }

    /** The remote video as shown, with the drawings; null before the view was laid out. */
    @Nullable
    public Bitmap snapshot() {
        // A bitmap with a zero side cannot be created, so an unmeasured view yields null instead.
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw() runs onDraw, so the bitmap carries the drawing layer as well.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawing != null) drawing.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (drawing != null) drawing.onSizeChanged(w, h);
    }

    @Override
    public void onLocalPointer(float x, float y, boolean emit) {
        // x and y are fractions of the view; for example x 0.5 on an 800-pixel-wide view marks
        // pixel 400.
        drawing.performLocalPointer(x * getWidth(), y * getHeight());
        // The unscaled fractions are what go on the data channel, so the receiving side can scale
        // them to its own view size.
        if (emit) DataChannelAction.POINTER.send(dataChannel, PointerData.encode(x, y));
        postInvalidate();
    }

    @Override
    public void onLocalDraw(float x, float y, boolean emit) {
        // A negative coordinate stays -1 rather than being scaled into pixels.
        drawing.performLocalDraw(x < 0 ? -1 : x * getWidth(), y < 0 ? -1 : y * getHeight());
        if (emit) DataChannelAction.DRAW.send(dataChannel, PointerData.encode(x, y));
        postInvalidate();
    }

    @Override
    public void onLocalDrop(float x, float y) {
        drawing.performLocalDrop(x * getWidth(), y * getHeight());
        // Unlike pointer and draw, a drop is always sent, with no emit flag to hold it back.
        DataChannelAction.DROP.send(dataChannel, PointerData.encode(x, y));
        postInvalidate();
    }
}
