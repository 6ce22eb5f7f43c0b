package net.midanex.sdk;

import android.graphics.Bitmap;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * A decoded frame of a participant's video or of the shared screen. The engine writes the pixels
 * into {@link #bitmap}; frames are kept and reused by a {@link FrameCache}.
 */
@Keep
public final class Frame {
    /**
     * The key of this frame in its cache (the participant id, -1 for the active speaker)
     */
    public final int id;
    /**
     * The participant the frame comes from; -1 designates the active speaker
     */
    public final int pid;
    /**
     * The pixels of this frame, replaced when the frame is resized
     */
    @NonNull
    public volatile Bitmap bitmap;

    private Frame(int pid, @NonNull Bitmap bitmap) {
        this.id = pid;
        this.pid = pid;
        this.bitmap = bitmap;
    }

    @NonNull
    static Frame create(int pid, int width, int height) {
        return new Frame(pid, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Gives the frame a bitmap of the new size; the previous bitmap is recycled.
     */
    void resizeBitmap(int width, int height) {
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        old.recycle();
    }

    @Override
    public String toString() {
        return "Frame{id=" + id + ", pid=" + pid + ", size=" + bitmap.getWidth() + "x" + bitmap.getHeight() + "}";
    }
}
