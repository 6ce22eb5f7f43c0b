package net.midanex.sdk;

import androidx.annotation.NonNull;

/**
 * Feeds the local video of a {@link Call}, set with {@link VideoModule#producer(VideoProducer)}.
 * It is started while the call sends video and pushes its frames into the bound sink.
 */
public interface VideoProducer {

    boolean isStarted();

    void onBind(@NonNull Call call, @NonNull Sink.Video sink);

    void onStart();

    void onStop();

    void onUnbind();
}
