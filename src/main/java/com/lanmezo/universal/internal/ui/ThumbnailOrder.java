/*
 * Sets the z-order of the call's video views by raising the thumbnail container and then the local
 * video wrapper to the front of their parents.
 */
package com.lanmezo.universal.internal.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanmezo.universal.internal.view.MyVideoConsumerThumbnailContainer;
import com.lanmezo.universal.internal.view.MyVideoConsumerView;
import com.lanmezo.universal.internal.view.MyVideoProducerWrapper;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;

/**
 * Stacks the call's video views: the remote video at the back, then the conference thumbnails,
 * then the local video on top.
 */
final class ThumbnailOrder {

    private ThumbnailOrder() {}

    static void arrange(@NonNull Session session, @NonNull Call call, @NonNull ViewGroup root,
                        @NonNull MyVideoConsumerView consumerView,
                        @NonNull MyVideoConsumerThumbnailContainer thumbnailContainer,
                        @NonNull MyVideoProducerWrapper producerWrapper) {
        // The order of these calls matters: the producer wrapper is raised last so it ends above
        // the thumbnails. The remote video view, which is not raised here, stays below both.
        bringToFrontInParent(thumbnailContainer);
        bringToFrontInParent(producerWrapper);
    }

    private static void bringToFrontInParent(@NonNull View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        // A view that is not attached has no parent, and its order is left unchanged.
        if (parent == null) return;
        view.bringToFront();
        // Layout and redraw are requested after the child order changes.
        parent.requestLayout();
        parent.invalidate();
    }
}
