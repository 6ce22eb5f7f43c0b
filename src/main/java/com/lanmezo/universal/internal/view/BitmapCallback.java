/*
 * Callback for a reset and for frames: thumbnail, flipped bitmap, name.
 */
package com.lanmezo.universal.internal.view;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onReset();
    void onFrame(Bitmap thumbnail, Bitmap flipped, String name);
}
