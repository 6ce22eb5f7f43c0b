package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.SystemUiHelper;

import net.midanex.sdk.Call;
import net.midanex.sdk.DataChannelModule;

/**
 * Holds the local video producers (camera, USB camera, player) and draws over the active one the
 * remote party's pointer and drawings, the collimator and the stats.
 */
@Keep
public class MyVideoProducerWrapper extends FrameLayout {

    /** The remote party's pointer and drawings over the local video. */
    final Drawing overlay;
    /** The stats of the local video, drawn when debugging is on. */
    final StatsOverlay statsOverlay = new StatsOverlay();
    private final Collimator collimator = new Collimator();
    @Nullable
    private ViewVideoProducer activeProducer;
    @Nullable
    private VideoViewConfig config;
    @Nullable
    private SystemUiHelper systemUiHelper;
    @Nullable
    private DataChannelModule dataChannel;
    private boolean collimatorShown;

    public MyVideoProducerWrapper(Context context) {
        this(context, null);
    }

    public MyVideoProducerWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoProducerWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlay = new Drawing(context);
        statsOverlay.attach(this);
        setWillNotDraw(false);
    }

    public void configure(@NonNull Call call, @Nullable DataChannelModule dataChannel, @Nullable SystemUiHelper systemUiHelper,
                          @NonNull VideoViewConfig config, @NonNull Session session, @Nullable VideoPlayerBar playerBar) {
        this.dataChannel = dataChannel;
        this.systemUiHelper = systemUiHelper;
        this.config = config;
        overlay.configure(session.config().role());
        statsOverlay.onCall(call);
        collimator.configure(this);
    }

    /** The producer whose video is shown and drawn over. */
    public void setActiveProducer(@Nullable ViewVideoProducer producer) {
        if (activeProducer == producer) return;
        activeProducer = producer;
        erase();
    }

    @Nullable
    public ViewVideoProducer getActiveProducer() {
        return activeProducer;
    }

    public void setCollimator(boolean display) {
        collimatorShown = display;
        collimator.setEnabled(display);
        (display ? DataChannelAction.STARTED_COLLIMATOR : DataChannelAction.STOPPED_COLLIMATOR).send(dataChannel);
        postInvalidate();
    }

    public void erase() {
        overlay.erase();
        postInvalidate();
    }

    /** Draws a received pointer, draw, drop or erase action over the local video. */
    public void onPointerEvent(@NonNull DataChannelAction action, @Nullable String data, boolean remote) {
        final boolean flipped = activeProducer instanceof MyVideoProducerCameraView
                && ((MyVideoProducerCameraView) activeProducer).getSource() != null
                && !((MyVideoProducerCameraView) activeProducer).getSource().isBack();
        if (PointerData.apply(overlay, action, data, getWidth(), getHeight(), flipped)) {
            postInvalidate();
        }
    }

    public void onVisibilityChange() {
        updatePosition();
    }

    /** Places the wrapper: full screen, or as a thumbnail in the corner when floating. */
    public void updatePosition() {
        final VideoViewConfig c = config;
        if (c == null) return;
        ViewUtils.applyThumbnailEffects(this, c.floatingThumbnails);
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (collimatorShown && collimator.isDrawable()) collimator.draw(canvas);
        overlay.draw(canvas);
        statsOverlay.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        overlay.onSizeChanged(w, h);
        statsOverlay.setSceneSize(w, h);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) overlay.removePointers();
    }
}
