package net.midanex.sdk;

import androidx.annotation.NonNull;

/**
 * Displays the screen shared by the remote side, set with
 * {@link ScreenshareModule#consumer(ScreenshareConsumer)}.
 */
public interface ScreenshareConsumer {

    boolean isStarted();

    void onBind(@NonNull Call call);

    void onStart();

    void onFrame(@NonNull Frame frame);

    void onStop();

    void onUnbind();
}
