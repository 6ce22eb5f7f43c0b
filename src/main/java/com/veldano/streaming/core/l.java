package com.veldano.streaming.core;

import java.nio.ByteBuffer;

/**
 * One RTP packet (RFC 3550): a 12-byte header, an optional one-word header extension, then the
 * payload n.
 */
public class l {

    /** Marker bit. */
    public boolean b;
    /** Padding bit. */
    public boolean c;
    /** CSRC count (low 4 bits); no CSRC list is written. */
    public int d;
    /** Extension bit: when set, the extension profile l and one word i follow the header. */
    public boolean e;
    /** Payload type (low 7 bits). */
    public com.veldano.streaming.core.io.object.UnsignedByte f;
    /** Sequence number. */
    public com.veldano.streaming.core.io.object.UnsignedShort g;
    /** Timestamp in the track's clock. */
    public com.veldano.streaming.core.io.object.UnsignedInt h;
    /** The extension word, written only when e is set. */
    public com.veldano.streaming.core.io.object.UnsignedInt i;
    /** Synchronization source, as 8 hex digits. */
    public String j;
    /** The extension's profile field, written only when e is set. */
    public short l;
    public byte[] n;

    /** The packet as sent: header, extension when e is set, payload. */
    public ByteBuffer a() {
        int size = 12 + (e ? 8 : 0) + (n == null ? 0 : n.length);
        ByteBuffer buf = ByteBuffer.allocate(size);
        buf.put((byte) (0x80 | (c ? 0x20 : 0) | (e ? 0x10 : 0) | (d & 0x0F)));
        buf.put((byte) ((b ? 0x80 : 0) | (f.value & 0x7F)));
        buf.put(g.toBytes());
        buf.put(h.toBytes());
        buf.putInt((int) Long.parseLong(j, 16));
        if (e) {
            buf.putShort(l);
            // length of the extension in 32-bit words
            buf.putShort((short) 1);
            buf.put(i.toBytes());
        }
        if (n != null) {
            buf.put(n);
        }
        return buf;
    }
}
