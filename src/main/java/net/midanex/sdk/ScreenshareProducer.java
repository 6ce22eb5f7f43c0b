package net.midanex.sdk;

import androidx.annotation.NonNull;

/**
 * Feeds the shared screen of a {@link Call}, set with
 * {@link ScreenshareModule#producer(ScreenshareProducer)}. It is started while the call sends its
 * screen and pushes the frames into the bound sink.
 */
public interface ScreenshareProducer {

    boolean isStarted();

    void onBind(@NonNull Call call, @NonNull Sink.Screenshare sink);

    void onStart();

    void onStop();

    void onUnbind();
}
