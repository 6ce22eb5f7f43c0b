// Stand-in for the device's H.264 hardware encoder (none here): a "video/avc" encoder whose first
// output is the codec config (an SPS and a PPS, Annex B) and then one NAL unit per input frame: an
// IDR slice every i-frame-interval seconds or when a sync frame is requested, other slices between.
// It does not compress like H.264: each slice carries the frame's luma sampled every 8th pixel of
// every 8th row. The other codecs keep Robolectric's behaviour.
package streamstub;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.media.MediaCrypto;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(MediaCodec.class)
public class ShadowAvcEncoder extends ShadowMediaCodec {

    static final int BUFFER_SIZE = 1 << 21;

    private Avc avc;

    static final class Output {
        final int size, flags;

        Output(int size, int flags) {
            this.size = size;
            this.flags = flags;
        }
    }

    static final class Avc implements CodecConfig.Codec {
        final ConcurrentLinkedQueue<Output> outputs = new ConcurrentLinkedQueue<>();
        int width = 320, height = 240, keyInterval = 75;
        boolean configSent;
        volatile boolean syncRequested;
        long frames;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
            int fps = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 15;
            int seconds = format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL) ? format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) : 5;
            keyInterval = Math.max(1, fps * seconds);
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            int start = out.position();
            if (!configSent) {
                configSent = true;
                // SPS (baseline profile) then PPS, each after a 4-byte start code
                out.put(new byte[] {0, 0, 0, 1, 0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0xDA, 0x02, (byte) 0x80, (byte) 0xBF, (byte) 0xE5});
                out.put(new byte[] {0, 0, 0, 1, 0x68, (byte) 0xCE, 0x38, (byte) 0x80});
                outputs.add(new Output(out.position() - start, MediaCodec.BUFFER_FLAG_CODEC_CONFIG));
                return;
            }
            boolean key = syncRequested || frames % keyInterval == 0;
            syncRequested = false;
            frames++;
            out.put(new byte[] {0, 0, 0, 1, (byte) (key ? 0x65 : 0x41)});
            int base = in.position();
            for (int y = 0; y < height; y += 8) {
                for (int x = 0; x < width; x += 8) {
                    int i = base + y * width + x;
                    if (i >= in.limit()) break;
                    byte b = in.get(i);
                    // no zero bytes, so no start code can appear inside the slice
                    out.put(b == 0 ? 1 : b);
                }
            }
            outputs.add(new Output(out.position() - start, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0));
        }
    }

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && nameIsType && MediaFormat.MIMETYPE_VIDEO_AVC.equals(name)) {
            avc = new Avc();
            addEncoder(name, new CodecConfig(BUFFER_SIZE, BUFFER_SIZE, avc));
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    @Override
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        int index = super.native_dequeueOutputBuffer(info, timeoutUs);
        if (index >= 0 && avc != null) {
            Output o = avc.outputs.poll();
            if (o != null) info.set(info.offset, o.size, info.presentationTimeUs, o.flags);
        }
        return index;
    }

    /** MediaCodec.setParameters: a sync frame request makes the next slice an IDR. */
    @Implementation
    protected void setParameters(String[] keys, Object[] values) {
        if (avc == null) return;
        for (String k : keys) if (MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME.equals(k)) avc.syncRequested = true;
    }
}
