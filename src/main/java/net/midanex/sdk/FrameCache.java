/*
 * Caches one Frame per participant id with least-recently-used eviction, reusing each frame's
 * bitmap across acquire calls and recycling that bitmap whenever an entry leaves the cache.
 */
package net.midanex.sdk;

import android.util.LruCache;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import net.midanex.sdk.util.Logger;

@Keep
public class FrameCache extends LruCache<Integer, Frame> {
	private static final Logger log = Logger.get(Logger.Internal.CACHE);
	@Nullable private Integer lastKey;

	public FrameCache(int maxSize) {
		super(maxSize);
	}

	private synchronized String dump() {
		return toString() + " size: " + size();
	}

	@Keep
	public synchronized Frame acquire(int participantId, int width, int height) {
		if (participantId == 4096) participantId = -1;
		lastKey = participantId;
		Frame frame = get(participantId);
		// A miss creates the frame at the requested size and stores it; a hit resizes only when
		// width or height differ, so same-size frames keep their bitmap.
		if (frame == null) {
			frame = Frame.create(participantId, width, height);
			log.d(frame + " created");
			put(lastKey, frame);
			return frame;
		}
		if (frame.bitmap.getWidth() != width || frame.bitmap.getHeight() != height) {
			frame.resizeBitmap(width, height);
			log.d(frame + " resized");
		}
		return frame;
	}

	@Nullable
	public Frame lastFrame() {
		// Copies the field so the null check and the lookup use the same key.
		Integer lastKey = this.lastKey;
		return lastKey != null ? get(lastKey) : null;
	}

	synchronized void teardown() {
		log.d("teardown()");
		evictAll();
		lastKey = null;
		log.d(dump());
	}

	@Override
	protected void entryRemoved(boolean evicted, Integer key, Frame oldValue, Frame newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		if (newValue != null) {
			if (log.d())
				log.d("%s replaced by %s", String.valueOf(oldValue), String.valueOf(newValue));
		} else {
			if (log.d())
				log.d("%s removed", String.valueOf(oldValue));
		}
		// Runs on eviction, removal and replacement alike, and for every entry during teardown's
		// evictAll, so a frame's bitmap is unusable once it leaves the cache.
		oldValue.bitmap.recycle();
	}
}
