/*
 * Public fields are read and written directly; set updates both at once and toString renders, for
 * example, 640x480.
 */
package net.midanex.sdk.util;

/**
 * A mutable width and height, in pixels.
 */
public final class Dimension {
    public int width;
    public int height;

    /**
     * Starts at 0x0.
     */
    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
