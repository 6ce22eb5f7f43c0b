// Stand-in for the UVC (USB video class) camera library's frame callback (its native library cannot load here).
package com.lanmezo.uvc;

import java.nio.ByteBuffer;

public interface FrameCallback {
    /** One preview frame in the pixel format the callback was set with. */
    void onFrame(ByteBuffer frame);
}
