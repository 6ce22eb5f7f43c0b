package com.veldano.streaming.core.io.object;

/**
 * An unsigned 16-bit value (0..65535) kept in an int, written big-endian.
 */
public class e {

    public final int d;

    public e(int value) {
        d = value & 0xFFFF;
    }

    public byte[] b() {
        return new byte[] { (byte) (d >> 8), (byte) d };
    }
}
