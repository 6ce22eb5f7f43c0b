package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Displays the video of one {@link Participant}, set with {@link Participant#videoConsumer(VideoConsumer)}.
 * The participant binds it, starts and stops it as its video comes and goes, and hands it the
 * decoded frames.
 */
public interface VideoConsumer {

    /**
     * @return the participant this consumer is bound to, null when unbound
     */
    @Nullable
    Participant participant();

    boolean isStarted();

    void onBind(@NonNull Call call, @NonNull Participant participant);

    void onStart();

    void onFrame(@NonNull Frame frame);

    void onStop();

    void onUnbind();
}
