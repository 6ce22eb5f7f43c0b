// Stand-in for the device's codec list (no codecs here): unless a test lists its own, the device
// has one H.264 encoder (ShadowAvcEncoder) taking YUV 4:2:0 semi-planar input.
package streamstub;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@Implements(MediaCodecList.class)
public class ShadowDeviceCodecList extends ShadowMediaCodecList {

    @Implementation
    protected static int native_getCodecCount() {
        // Robolectric's own list holds no codecs until a test adds one; this stub adds its encoder
        // the first time the count is asked for while the list is empty, and the encoder then
        // stays listed until the reset clears the list.
        if (ShadowMediaCodecList.native_getCodecCount() == 0) {
            MediaCodecInfo.CodecProfileLevel baseline = new MediaCodecInfo.CodecProfileLevel();
            baseline.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
            baseline.level = MediaCodecInfo.CodecProfileLevel.AVCLevel31;
            addCodec(MediaCodecInfoBuilder.newBuilder()
                    .setName("device.avc.encoder")
                    .setIsEncoder(true)
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                            .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                            .setIsEncoder(true)
                            .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                            .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {baseline})
                            .build())
                    .build());
        }
        return ShadowMediaCodecList.native_getCodecCount();
    }

    @Resetter
    public static void resetDevice() {
        ShadowMediaCodecList.reset();
    }
}
