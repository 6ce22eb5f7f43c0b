// Stand-in for the UVC (USB video class) camera library's preview size (its native library cannot load here).
package com.lanmezo.uvc;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
