/*
 * Playback bar with a play/pause button and a seek bar, driven through a MediaPlayerController and
 * faded in by show and out by hide. The seek bar maps to playback as a fraction of 1000 of the
 * duration, in both directions. While the bar is shown and not being dragged, a ProgressHandler
 * created in init reposts SHOW_PROGRESS messages that refresh the seek bar and the button state.
 * Dragging sets seeking, which pauses those updates and blocks hide. The controller must be set
 * before the bar is shown or touched, because most paths call it without a null check.
 */
package com.lanmezo.universal.internal.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanmezo.universal.R;

import java.lang.ref.WeakReference;

public class VideoPlayerBar extends LinearLayout {

  private static final int SHOW_PROGRESS = 1;
  public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);
  public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);
  private MediaPlayerController playerController;
  private SeekBar progressBar;
  private AppCompatImageView playPauseButton;
  private ProgressHandler progressHandler;
  /**
   * True only while the user drags the thumb.
   */
  private boolean seeking;
  /**
   * Turns false as soon as hide starts, before the fade-out finishes.
   */
  private boolean shown;
  private VisibilityListener listener;

  public VideoPlayerBar(Context context) {
    super(context);
    init();
  }

  public VideoPlayerBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VideoPlayerBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public void setCallback(VisibilityListener listener) {
    this.listener = listener;
  }

  public void setMediaPlayerController(MediaPlayerController controller) {
    playerController = controller;
  }

  private void togglePlayPause() {
    if (playerController.isPlaying()) {
      playerController.pause();
    } else {
      playerController.resume();
    }
    updatePlayPauseState();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.universal_view_video_player_bar, this, true);
    playPauseButton = findViewById(R.id.universal_video_player_play_pause);
    playPauseButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        togglePlayPause();
        // show keeps the bar visible after a tap and restarts the progress ticks.
        show();
      }
    });

    progressBar = findViewById(R.id.universal_video_player_progress);
    progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
          // We're not interested in programmatically generated changes to
          // the progress bar's position.
          return;
        }
        final long duration = playerController.getDuration();
        // Maps the 0 to 1000 scale back to a position. For example, a duration of 120000 and
        // progress 250 give 30000. Multiplying in long avoids overflow.
        final long newPosition = (duration * progress) / 1000;
        playerController.seekTo((int) newPosition);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        seeking = true;
        show();
        playerController.startSeek();
        // Stops the ticks so they cannot move the thumb during the drag. updateProgress also
        // returns early while seeking.
        progressHandler.removeMessages(SHOW_PROGRESS);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        updateProgress();
        updatePlayPauseState();
        show();
        // Restarts the tick chain that was stopped when the drag began.
        progressHandler.sendEmptyMessage(SHOW_PROGRESS);
      }
    });

    // In the layout editor progressHandler stays null.
    if (isInEditMode()) {
      return;
    }

    progressHandler = new ProgressHandler(this);
  }

  private void updatePlayPauseState() {
    playPauseButton.setActivated(!playerController.isPlaying());
  }

  private int updateProgress() {
    // Returns 0 without touching the bar when there is no controller or a drag is in progress.
    // Otherwise it returns the raw position, which the handler uses to time the next tick.
    if (playerController == null || seeking) {
      return 0;
    }
    int position = playerController.getCurrentPosition();
    int duration = playerController.getDuration();
    if (duration > 0) {
      // use long to avoid overflow
      long pos = 1000L * position / duration;
      // For example, position 45000 of duration 180000 gives 250.
      progressBar.setProgress((int) pos);
    } else {
      progressBar.setProgress(0);
    }
    return position;
  }

  public boolean isShowing() {
    return shown;
  }

  public void show() {
    // Progress is refreshed only on the transition to shown. Repeated calls still refresh the
    // button and repost a tick.
    if (!shown) {
      updateProgress();
      shown = true;
    }
    updatePlayPauseState();
    progressHandler.sendEmptyMessage(SHOW_PROGRESS);
    // setListener(null) replaces the GONE-on-end listener that hide installs.
    animate().setListener(null)
             .alpha(1)
             .setInterpolator(decelerateInterpolator)
             .start();
    setVisibility(VISIBLE);
    if (listener != null) {
      listener.onShow();
    }
  }

  public void hide() {
    // Ignored while dragging, so the bar stays up for the whole seek.
    if (!shown || seeking) {
      return;
    }
    progressHandler.removeMessages(SHOW_PROGRESS);
    shown = false;
    animate().alpha(0)
             .setInterpolator(accelerateInterpolator)
             .setListener(new Animator.AnimatorListener() {
               @Override
               public void onAnimationCancel(Animator animation) {

               }

               @Override
               public void onAnimationEnd(Animator animation) {
                 setVisibility(GONE);
               }

               @Override
               public void onAnimationRepeat(Animator animation) {

               }

               @Override
               public void onAnimationStart(Animator animation) {

               }
             })
             .start();

  }

  public interface VisibilityListener {

    void onShow();

  }

  /**
   * Holds the bar through a WeakReference, so queued messages do not keep a discarded bar alive.
   */
  private static class ProgressHandler extends Handler {

    private final WeakReference<VideoPlayerBar> barRef;

    public ProgressHandler(VideoPlayerBar bar) {
      barRef = new WeakReference<>(bar);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == SHOW_PROGRESS) {
        // Clears any other queued ticks, so only one chain of updates runs at a time.
        removeMessages(SHOW_PROGRESS);
        final VideoPlayerBar bar = barRef.get();
        if (bar == null) {
          return;
        }
        bar.updatePlayPauseState();
        final int pos = bar.updateProgress();
        if (!bar.seeking && bar.shown) {
          msg = obtainMessage(SHOW_PROGRESS);
          // while playing, align the next update on the next full second of playback;
          // otherwise update again after 1s
          long delay = 1000 - (bar.playerController.isPlaying() ? pos % 1000 : 0);
          // For example, position 4300 while playing gives a delay of 700, landing the next tick
          // at 5000. When not playing, the delay is 1000.
          sendMessageDelayed(msg, delay);
        }
      }
    }
  }

}
