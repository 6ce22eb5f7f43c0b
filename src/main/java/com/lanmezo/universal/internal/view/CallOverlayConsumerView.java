/*
 * Video consumer view that stays hidden and measures to zero until it holds a frame bitmap.
 * onFrame keeps the latest frame's bitmap and, when the previous one was null, posts a visibility
 * update. onMeasure then sizes the view from the bitmap's width and height. onStart rechecks
 * visibility, and onStop drops the bitmap and hides the view again.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.Frame;
import net.midanex.sdk.internal.view.VideoConsumerView;
import net.midanex.sdk.util.Dimension;
import net.midanex.sdk.util.ViewUtils;

@Keep
public class CallOverlayConsumerView extends VideoConsumerView {
    @Nullable private Bitmap bitmap;
    /**
     * One shared runnable, so each post just queues the visibility check on the view's UI thread.
     */
    private final Runnable updateVisibility = new Runnable() {
        @Override public void run() {
            updateVisibility();
        }
    };

    public CallOverlayConsumerView(Context context) {
        super(context);
        init();
    }

    public CallOverlayConsumerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallOverlayConsumerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            // Nothing to do.
        }
    }

    private void updateVisibility() {
        setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    @Override public void onFrame(@NonNull Frame frame) {
        super.onFrame(frame);
        // Checked before assigning, so only the first frame after a null bitmap posts an update;
        // the runnable runs later and sees the new bitmap.
        if (bitmap == null) post(updateVisibility);
        bitmap = frame.bitmap;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Bitmap b = this.bitmap;
        if (b == null) {
            // Collapses to zero size while no frame is held.
            setMeasuredDimension(0, 0);
            return;
        }
        final Dimension dimension = ViewUtils.getMeasuredDimension(widthMeasureSpec, heightMeasureSpec, b.getWidth(), b.getHeight());
        setMeasuredDimension(dimension.width, dimension.height);
    }

    @Override public void onStart() {
        super.onStart();
        post(updateVisibility);
    }

    @Override public void onStop() {
        super.onStop();
        // Clearing the bitmap before posting makes the queued update set GONE.
        bitmap = null;
        post(updateVisibility);
    }
}
