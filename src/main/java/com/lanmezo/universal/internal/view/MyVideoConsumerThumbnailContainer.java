/*
 * Keeps one thumbnail video view per conference participant in a linear layout, reusing views
 * already attached to this container. setParticipants first removes children whose consumer no
 * longer belongs to any participant. It then creates a view for each participant in range not yet
 * shown here and sets it as that participant's video consumer. Thumbnail size and margins come
 * from the configuration set by configure.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.SystemUiHelper;

import net.midanex.sdk.Participant;
import net.midanex.sdk.VideoConsumer;

/**
 * In a conference, shows each other participant's video as a thumbnail. The participant shown
 * full screen (the first one) gets no thumbnail, unless there is no camera to show full screen.
 */
@Keep
public class MyVideoConsumerThumbnailContainer extends LinearLayout {

    /**
     * This is null until configure is called. Until then, thumbnails wrap their content and have
     * no margins.
     */
    @Nullable
    private VideoViewConfig config;

    public MyVideoConsumerThumbnailContainer(Context context) {
        super(context);
    }

    public MyVideoConsumerThumbnailContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configure(@Nullable SystemUiHelper systemUiHelper, @NonNull VideoViewConfig config,
                          @Nullable VideoPlayerBar playerBar, @NonNull Session session) {
        this.config = config;
    }

    /** One thumbnail a participant; the views of participants who left are released. */
    public void setParticipants(@NonNull Participant[] participants, boolean withoutCamera) {
        // Every child is expected to be a MyVideoConsumerView, the only kind this method adds.
        for (int i = 0; i < getChildCount(); i++) {
            final MyVideoConsumerView child = (MyVideoConsumerView) getChildAt(i);
            boolean kept = false;
            for (Participant p : participants) {
                if (p.videoConsumer() == child) kept = true;
            }
            if (!kept) {
                // Decrementing i keeps the loop from skipping the child that moves into the
                // removed index. With children A, B, C and B removed at index 1, i returns to 1
                // and reaches C.
                removeViewAt(i--);
            }
        }
        // With a camera, the first participant is shown full screen and gets no new thumbnail.
        // Without a camera, every participant gets one.
        final int first = withoutCamera ? 0 : 1;
        final int size = config != null ? config.thumbnailSize : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = first; i < participants.length; i++) {
            final Participant participant = participants[i];
            final VideoConsumer consumer = participant.videoConsumer();
            // A participant whose consumer is already a child of this container keeps that view.
            if (consumer instanceof MyVideoConsumerView && ((MyVideoConsumerView) consumer).getParent() == this) continue;
            final MyVideoConsumerView view = new MyVideoConsumerView(getContext());
            final LayoutParams params = new LayoutParams(size, size);
            if (config != null) params.setMargins(config.thumbnailMargin, config.thumbnailMargin, 0, 0);
            addView(view, params);
            // Making the new view the participant's consumer lets the next call find it as a child
            // and keep it.
            participant.videoConsumer(view);
        }
    }

    public void onVisibilityChange() {
        updatePosition();
    }

    public void updatePosition() {
        requestLayout();
    }
}
