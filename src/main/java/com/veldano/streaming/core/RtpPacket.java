package com.veldano.streaming.core;

import com.veldano.streaming.core.io.object.UnsignedByte;
import com.veldano.streaming.core.io.object.UnsignedInt;
import com.veldano.streaming.core.io.object.UnsignedShort;

import java.nio.ByteBuffer;

/**
 * One RTP packet (RFC 3550): a 12-byte header, an optional one-word header extension, then the
 * payload.
 */
public class RtpPacket {

    /** Marker bit. */
    public boolean marker;
    /** Padding bit. */
    public boolean padding;
    /** CSRC count (low 4 bits); no CSRC list is written. */
    public int csrcCount;
    /** Extension bit: when set, the extension profile and one extension word follow the header. */
    public boolean extension;
    /** Payload type (low 7 bits). */
    public UnsignedByte payloadType;
    /** Sequence number. */
    public UnsignedShort sequenceNumber;
    /** Timestamp in the track's clock. */
    public UnsignedInt timestamp;
    /** The extension word, written only when extension is set. */
    public UnsignedInt extensionWord;
    /** Synchronization source, as 8 hex digits. */
    public String ssrc;
    /** The extension's profile field, written only when extension is set. */
    public short extensionProfile;
    public byte[] payload;

    /** The packet as sent: header, extension when set, payload. */
    public ByteBuffer toByteBuffer() {
        int size = 12 + (extension ? 8 : 0) + (payload == null ? 0 : payload.length);
        ByteBuffer buf = ByteBuffer.allocate(size);
        buf.put((byte) (0x80 | (padding ? 0x20 : 0) | (extension ? 0x10 : 0) | (csrcCount & 0x0F)));
        buf.put((byte) ((marker ? 0x80 : 0) | (payloadType.value & 0x7F)));
        buf.put(sequenceNumber.toBytes());
        buf.put(timestamp.toBytes());
        buf.putInt((int) Long.parseLong(ssrc, 16));
        if (extension) {
            buf.putShort(extensionProfile);
            // length of the extension in 32-bit words
            buf.putShort((short) 1);
            buf.put(extensionWord.toBytes());
        }
        if (payload != null) {
            buf.put(payload);
        }
        return buf;
    }
}
