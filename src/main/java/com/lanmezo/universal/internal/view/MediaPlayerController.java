package com.lanmezo.universal.internal.view;

/**
 * What the video player bar controls: play and pause, the position, and seeking.
 */
public interface MediaPlayerController {

    boolean isPlaying();

    void pause();

    void resume();

    /** Position, in milliseconds. */
    int getCurrentPosition();

    /** Duration, in milliseconds. */
    int getDuration();

    /** The user started moving the seek bar. */
    void startSeek();

    void seekTo(int msec);
}
