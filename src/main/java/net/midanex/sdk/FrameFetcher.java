/*
 * Runs two fetcher threads, one for video and one for screen share, each filling its own
 * FrameCache of five and one frames. Start and stop calls resume or pause a thread and are ignored
 * after teardown, which tears down and joins both threads before tearing down the caches.
 */
package net.midanex.sdk;

import androidx.annotation.NonNull;

import net.midanex.sdk.util.Logger;

public final class FrameFetcher {
	private static final Logger log = Logger.get(Logger.Internal.FRAME_FETCHER);
	@NonNull private final FrameFetcherThread.VideoFrameFetcherThread video;
	@NonNull private final FrameFetcherThread.ScreenshareFrameFetcherThread share;

	private static final int VIDEO_CACHE_SIZE = 5;
	private static final int SCREENSHARE_CACHE_SIZE = 1;
	@NonNull final FrameCache videoFrameCache = new FrameCache(VIDEO_CACHE_SIZE);
	@NonNull final FrameCache screenshareFrameCache = new FrameCache(SCREENSHARE_CACHE_SIZE);
	/**
	 * Volatile so a teardown on one thread is seen by start or stop calls made on another.
	 */
	private volatile boolean isTeardown;

	FrameFetcher(@NonNull Call call) {
		video = new FrameFetcherThread.VideoFrameFetcherThread(call, videoFrameCache);
		share = new FrameFetcherThread.ScreenshareFrameFetcherThread(call, screenshareFrameCache);
	}

	private static void joinQuietly(@NonNull Thread thread) {
		// Joining the current thread would block forever, so a call made from a fetcher thread
		// returns at once.
		if (thread == Thread.currentThread()) return;
		boolean interrupted = false;
		// Interrupts are absorbed until the thread ends; the interrupt flag is then set again so
		// the caller still sees it.
		while (thread.isAlive()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) Thread.currentThread().interrupt();
	}

	private boolean ensureNotTeardown() {
		if (isTeardown) {
			log.i("FrameFetcher must not be [teardown]");
			return false;
		}
		return true;
	}

	void startShare() {
		if (!ensureNotTeardown()) return;
		share.doResume();
	}

	void startVideo() {
		if (!ensureNotTeardown()) return;
		video.doResume();
	}

	void stopShare() {
		if (!ensureNotTeardown()) return;
		share.doPause();
	}

	void stopVideo() {
		if (!ensureNotTeardown()) return;
		video.doPause();
	}

	void teardown() {
		isTeardown = true;
		// The threads are torn down and joined before the caches evict and recycle the bitmaps
		// those threads were given.
		video.teardown();
		share.teardown();
		joinQuietly(video);
		joinQuietly(share);
		videoFrameCache.teardown();
		screenshareFrameCache.teardown();
	}
}
