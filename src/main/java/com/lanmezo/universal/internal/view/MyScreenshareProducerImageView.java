/*
 * Shows a still picture from a URI and serves it as the call's screenshare producer, with the
 * remote party's pointer and drawings painted over it. The screenshare module calls onBind,
 * onStart, onStop and onUnbind. Binding stores the sink and registers this view as the pointer
 * receiver. Starting creates a ScreenshareSender from this view and the sink, which reports back
 * through the listener methods, and stopping ends that sender. Pointer events are scaled to the
 * view size and stored in a Drawing, which onDraw paints after the image, followed by the stats
 * overlay.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.AnyThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.ViewUtils;

import net.midanex.sdk.Call;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.ScreenshareProducer;
import net.midanex.sdk.Sink;
import net.midanex.sdk.util.Logger;

/**
 * Shares a still picture (taken with the camera, picked from the gallery, or a snapshot) as the
 * call's screenshare; the remote party's pointer and drawings are shown over it.
 */
@Keep
public class MyScreenshareProducerImageView extends AppCompatImageView implements ScreenshareProducer,
        ScreenshareSender.ScreenshareListener, ScreenshareModule.PointerReceiver {

    private static final Logger log = Logger.get("MyScreenshareProducerImageView");

    /**
     * This is null in the layout editor, where init returns early.
     */
    private Drawing drawing;
    private final StatsOverlay debug = new StatsOverlay();
    private String who;
    @Nullable
    private ScreenshareSender handler;
    @Nullable
    private Sink.Screenshare sink;
    @Nullable
    private ScreenshareModule screenshare;
    /**
     * This is the URI of the picture shown, readable through uri(), and it is null when nothing is
     * loaded.
     */
    @Nullable
    private Uri uri;
    private boolean isStarted;

    public MyScreenshareProducerImageView(Context context) {
        super(context);
        init();
    }

    public MyScreenshareProducerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyScreenshareProducerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor the view gets no drawing, no logging name and no stats overlay.
        if (isInEditMode()) return;
        who = ViewUtils.whoami(this);
        debug.attach(this);
        drawing = new Drawing(getContext());
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void configure(@NonNull Session session) {
        drawing.configure(session.config().role());
    }

    public void setDebugEnabled(boolean enabled) {
        debug.setEnabled(enabled);
        postInvalidate();
    }

    /** Shows again the picture the session was sharing (after the screen was recreated). */
    public void restore(@NonNull Session session) {
        final Uri shared = session.parameters.screenshareContentUri;
        // The picture is restored only when the session's producer mode is one of the picture
        // types. Erase is false, so existing annotations are kept.
        if (shared != null && com.lanmezo.universal.internal.ui.ShareContentType.isImage(session.parameters.screenshareProducerMode)) {
            loadUri(shared, false);
        }
    }

    /** Shows the picture; annotations of the previous one are cleared when asked. */
    public void loadUri(@NonNull Uri uri, boolean erase) {
        // Erasing first drops annotations made on the previous picture.
        if (erase) erase();
        this.uri = uri;
        setImageURI(uri);
    }

    public void unloadUri() {
        uri = null;
        setImageDrawable(null);
        erase();
    }

    @Nullable
    public Uri uri() {
        return uri;
    }

    @AnyThread
    public void erase() {
        // The redraw is posted rather than done directly, so this method works from threads other
        // than the UI thread.
        if (drawing != null) drawing.erase();
        postInvalidate();
    }

    /** The picture as shown, with its annotations; null before the view was laid out. */
    @Nullable
    public Bitmap snapshot() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Rendering through draw includes onDraw, so the annotations, and the stats overlay when
        // it is enabled, are in the bitmap.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void onBind(@NonNull Call call, @NonNull Sink.Screenshare sink) {
        if (log.d()) log.d("onBind() %s", who);
        // Registering as the pointer receiver routes the remote party's pointer events to
        // onPointer.
        this.screenshare = call.screenshare();
        this.screenshare.pointerReceiver(this);
        this.sink = sink;
        debug.onCall(call);
    }

    @Override
    public void onStart() {
        if (log.d()) log.d("onStart() %s", who);
        isStarted = true;
        debug.enable();
        // onBind must have run before onStart for a sender to be created.
        if (sink != null) {
            handler = new ScreenshareSender(this, sink);
            handler.setListener(this);
        }
        DataChannelAction.STARTED_SHARE.send();
    }

    @Override
    public void onStop() {
        if (log.d()) log.d("onStop() %s", who);
        isStarted = false;
        debug.disable();
        if (handler != null) {
            handler.stop();
            // The field is cleared so that a later start builds a fresh sender.
            handler = null;
        }
        DataChannelAction.STOPPED_SHARE.send();
        postInvalidate();
    }

    @Override
    public void onUnbind() {
        if (log.d()) log.d("onUnbind() %s", who);
        sink = null;
        // This releases the pointer registration made in onBind.
        if (screenshare != null) screenshare.releasePointerReceiver();
        screenshare = null;
        debug.reset();
        postInvalidate();
    }

    @AnyThread
    @Override
    public void onPointer(float percentageX, float percentageY, int pointerTypeIdentifier) {
        // Incoming coordinates are fractions of the view size. For example, 0.5 and 0.25 on a 1000
        // x 800 view give the point (500, 200).
        final int w = getWidth();
        final int h = getHeight();
        // Type 0 goes to performRemotePointer, 1 to performRemoteDraw, 2 to performRemoteDrop, and
        // 15 erases all drawings. Any other type returns without a redraw.
        switch (pointerTypeIdentifier) {
            case 0:
                drawing.performRemotePointer(percentageX * w, percentageY * h);
                break;
            case 1:
                drawing.performRemoteDraw(percentageX * w, percentageY * h);
                break;
            case 2:
                drawing.performRemoteDrop(percentageX * w, percentageY * h);
                break;
            case 15:
                drawing.erase();
                break;
            default:
                return;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout editor only the picture is drawn.
        if (drawing == null) return;
        drawing.draw(canvas);
        debug.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (drawing == null) return;
        // This keeps the drawing and the overlay matched to the view size, which onPointer also
        // uses to scale coordinates.
        drawing.onSizeChanged(w, h);
        debug.setSceneSize(w, h);
    }

    @Override
    public void onScreenshareProducerSend(boolean sent) {
        debug.recordSent(sent);
        postInvalidate();
    }

    @Override
    public void onScreenshareProducerSize(int width, int height) {
        debug.setSourceSize(width, height);
    }

    @Override
    public void onScreenshareProducerSize(int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        // Input is the picture's size and output the size transferred; both go to the stats
        // overlay.
        debug.setSourceSize(inputWidth, inputHeight);
        debug.setTransferSize(outputWidth, outputHeight, true);
    }
}
