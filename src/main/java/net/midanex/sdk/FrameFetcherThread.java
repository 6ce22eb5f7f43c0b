/*
 * Runs background threads that keep pulling decoded frames from a native frame cache and pass each
 * one to the consumer that should draw it. The run loop calls fetchAndDispatch on every pass.
 * doPause clears isRunning so the loop parks on a private monitor, and doResume sets it and wakes
 * the loop. teardown ends the loop through a flag plus an interrupt. The video subclass routes
 * frames to a participant's video consumer, the screenshare subclass to the call's screenshare
 * consumer, and both start themselves from their constructors.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;

import net.midanex.sdk.util.Logger;

public abstract class FrameFetcherThread extends Thread {

  private static final Logger log = Logger.get(Logger.Internal.ENGINE);

  /**
   * Milliseconds to back off when the native cache returns no frame, so an empty cache does not
   * spin the thread.
   */
  private static final int SLEEP_TIMEOUT = 50;

  /**
   * Checked at the top of each loop pass; only teardown sets it and nothing clears it, so a
   * torn-down thread cannot be resumed.
   */
  private volatile boolean teardown;

  /**
   * Monitor that the paused loop waits on and doResume notifies; notify is enough because only
   * this thread waits on it.
   */
  private final Object lock = new Object();

  @NonNull
  final Call call;

  @NonNull
  final FrameCache cache;

  /**
   * Volatile so pause and resume from other threads reach the loop without locking; it starts
   * false, so a new thread parks until doResume.
   */
  volatile boolean isRunning;

  FrameFetcherThread(@NonNull String name, @NonNull Call call, @NonNull FrameCache cache) {
    super(name);
    this.call = call;
    this.cache = cache;
    isRunning = false;
  }

  void doPause() {
    log.d("doPause(" + getName() + ")");
    if (!isRunning) {
      return;
    }
    // Pausing only clears the flag and wakes nothing; a fetch already in progress finishes, and
    // the loop parks on its next pass.
    isRunning = false;
  }

  void doResume() {
    log.d("doResume(" + getName() + ")");
    if (isRunning) {
      return;
    }
    isRunning = true;
    synchronized (lock) {
      lock.notify();
    }
  }

  @Override
  public void run() {
    for (;;) {
      if (Thread.currentThread().isInterrupted()) {
        break;
      }

      if (teardown) {
        break;
      }

      if (!isRunning) {
        try {
          synchronized (lock) {
            // Re-checked under the lock: if doResume set the flag before this block, the wait is
            // skipped; otherwise its notify needs the same lock, so it arrives only after wait has
            // released it and no wake-up is lost.
            if (!isRunning) {
              lock.wait();
            }
          }
        } catch (InterruptedException ie) {
          log.i(getName() + " interrupted [paused]");
          break;
        }
      }

      // After a wake-up the loop goes straight to a fetch; an InterruptedException from the fetch
      // or its sleep ends the loop.
      try {
        fetchAndDispatch();
      } catch (InterruptedException ie) {
        log.i(getName() + " interrupted [active]");
        break;
      }
    }
  }

  void teardown() {
    log.d("teardown(" + getName() + ")");
    isRunning = false;
    teardown = true;
    // The interrupt breaks a pending wait or sleep at once; the flag still ends the loop at its
    // next pass if the interrupt status has been cleared.
    interrupt();
  }

  protected abstract void fetchAndDispatch() throws InterruptedException;

  /**
   * Set up thread for fetching video frames from native cache (decoded incoming video)
   */
  public static class VideoFrameFetcherThread extends FrameFetcherThread {

    public VideoFrameFetcherThread(@NonNull Call call, @NonNull FrameCache cache) {
      super("VideoFrameFetcherThread", call, cache);
      log.d("new VideoFrameFetcherThread()");
      setPriority(Thread.NORM_PRIORITY);
      // Starts from the constructor, but the thread parks at once because isRunning begins false.
      start();
    }

    @Override
    protected void fetchAndDispatch() throws InterruptedException {
      Frame frame = Jni.nCallGetVideoFrame(cache);

      // Re-checked after the fetch so that a frame obtained after doPause is not dispatched.
      if (!isRunning) {
        log.i("Video fetcher Thread is [paused]");
        return;
      }

      if (frame == null) {
        log.i("Fetched video frame is [null]");
        sleep(SLEEP_TIMEOUT);
        return;
      }

      Participant participant;
      // In a conference the frame's pid selects the participant: -1 maps to the active speaker and
      // any other value is looked up. Outside a conference every frame goes to the call's single
      // participant.
      if (call.isConference()) {
        // -1 designates the active speaker
        if (frame.pid == -1) {
          participant = call.conference().activeSpeaker();
        } else {
          participant = call.conference().participant(frame.pid);
        }
      } else {
        participant = call.participant();
      }

      if (participant == null) {
        log.w("Fetched video frame but [Participant " + frame.id + "] is null");
        return;
      }

      VideoConsumer consumer = participant.videoConsumer();
      if (consumer == null) {
        if (log.i()) {
          log.i(
              "Fetched video frame but [VideoConsumer of participant " + frame.id + "] is null");
        }
        return;
      }

      // Only this case removes the frame's id from the cache; the other early returns just drop
      // the frame.
      if (!participant.isSendingVideo()) {
        log.w("Fetched video frame but [Participant " + frame.id
            + "] is not sending video -> dropping frame");
        cache.remove(frame.id);
        return;
      }

      if (!consumer.isStarted()) {
        log.w("Fetched video frame but [" + VideoFrameFetcherThread.class.getName() + "@"
            + Integer.toHexString(hashCode()) + " of participant " + frame.id
            + "] is not started");
        return;
      }

      consumer.onFrame(frame);
    }
  }

  public static class ScreenshareFrameFetcherThread extends FrameFetcherThread {
    public ScreenshareFrameFetcherThread(@NonNull Call call, @NonNull FrameCache cache) {
      super("ScreenshareFrameFetcherThread", call, cache);
      log.d("new ScreenshareFrameFetcherThread()");
      // Minimum priority, below the video fetcher's normal priority, so screenshare fetching
      // yields to video when both compete.
      setPriority(Thread.MIN_PRIORITY);
      start();
    }

    @Override
    protected void fetchAndDispatch() throws InterruptedException {
      Frame frame = Jni.nCallGetShareFrame(cache);

      if (!isRunning) {
        log.i("Screenshare fetcher Thread is [paused]");
        return;
      }

      if (frame == null) {
        log.i("Fetched screenshare frame is [null]");
        sleep(SLEEP_TIMEOUT);
        return;
      }

      ScreenshareConsumer consumer = call.screenshare().consumer();
      if (consumer == null) {
        log.i("Fetched screenshare frame but [ScreenshareConsumer] is null");
        return;
      }
      if (!consumer.isStarted()) {
        log.w("Fetched screenshare frame but [ScreenshareConsumer] is not started");
        return;
      }

      consumer.onFrame(frame);
    }
  }
}
