// Stand-in for the device's display surfaces (no display here): Robolectric never makes a
// TextureView's surface available, so a camera preview drawn into one never starts. This makes it
// available, as a device does once the view is attached, for the barcode scanner's camera preview
// (a TextureView inside com.journeyapps' CameraPreview) only; other TextureViews are left as they are.
package devicestub;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(TextureView.class)
public class ShadowDeviceTextureView extends ShadowView {
    @RealObject
    private TextureView real;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(TextureViewReflector.class, real).onAttachedToWindow();
        if (!(real.getParent() instanceof View)
                || !real.getParent().getClass().getName().startsWith("com.journeyapps.")) return;
        real.post(() -> {
            TextureView.SurfaceTextureListener l = real.getSurfaceTextureListener();
            int w = real.getWidth() > 0 ? real.getWidth() : 480, h = real.getHeight() > 0 ? real.getHeight() : 640;
            SurfaceTexture surface = new SurfaceTexture(false);
            real.setSurfaceTexture(surface);
            if (l != null) l.onSurfaceTextureAvailable(surface, w, h);
        });
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
