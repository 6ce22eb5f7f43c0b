// Stand-in for the device's cameras (no camera hardware here): unless a test describes its own,
// the device has a front camera (sensor at 270°) and a back camera (90°), and a camera in preview
// delivers YV12 frames of its preview size at its preview frame rate to the preview callback: a
// moving gradient, so that what the stream carries changes from frame to frame. A code held in
// front of the camera (holdInFront, or -Dcamera.code=TEXT) shows as a QR code in the frame's middle.
package streamstub;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

@SuppressWarnings("deprecation")
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {

    private volatile Thread frames;
    private static volatile String code = System.getProperty("camera.code");

    /** The code the user holds in front of the camera (null: none). */
    public static void holdInFront(String text) {
        code = text;
    }

    static void describeDevice() {
        if (ShadowCamera.getNumberOfCameras() > 0) return;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);
    }

    @Implementation
    protected static int getNumberOfCameras() {
        describeDevice();
        return ShadowCamera.getNumberOfCameras();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        describeDevice();
        ShadowCamera.getCameraInfo(cameraId, info);
    }

    @Resetter
    public static void resetDevice() {
        ShadowCamera.clearCameraInfo();
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        final Camera.Parameters p = getParameters();
        final Camera.Size size = p.getPreviewSize();
        final int fps = p.getPreviewFrameRate() > 0 ? p.getPreviewFrameRate() : 15;
        final boolean yv12 = p.getPreviewFormat() == ImageFormat.YV12;
        Thread t = new Thread(() -> {
            int n = 0;
            while (frames == Thread.currentThread() && isPreviewing() && !isReleased()) {
                invokePreviewCallback(frame(size.width, size.height, n++, yv12));
                try {
                    Thread.sleep(1000 / fps);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "camera-frames");
        t.setDaemon(true);
        frames = t;
        t.start();
    }

    @Implementation
    @Override
    protected void stopPreview() {
        frames = null;
        super.stopPreview();
    }

    @Implementation
    @Override
    protected void release() {
        frames = null;
        super.release();
    }

    /** One 4:2:0 frame: luma is a diagonal gradient moving with n, chroma is neutral. */
    static byte[] frame(int width, int height, int n, boolean yv12) {
        byte[] f = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                f[y * width + x] = (byte) (x + y + n * 4);
            }
        }
        for (int i = width * height; i < f.length; i++) f[i] = (byte) 128;
        String held = code;
        if (held != null && !held.isEmpty()) {
            int side = Math.min(width, height) / 2;
            try {
                com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter()
                        .encode(held, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
                int x0 = (width - side) / 2, y0 = (height - side) / 2;
                for (int y = 0; y < side; y++) {
                    for (int x = 0; x < side; x++) {
                        f[(y0 + y) * width + x0 + x] = (byte) (qr.get(x, y) ? 0 : 255);
                    }
                }
            } catch (com.google.zxing.WriterException e) {
                throw new IllegalStateException(e);
            }
        }
        return f;
    }
}
