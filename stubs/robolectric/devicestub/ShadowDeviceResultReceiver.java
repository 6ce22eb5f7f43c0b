// Stand-in for the device's ResultReceiver: on a device, send() on a receiver made with a Handler runs
// onReceiveResult on that Handler's thread (the screen's main thread); Robolectric's own shadow runs it
// at once on the sender's thread (an IntentService's worker), where a screen's views may not be touched.
// This shadow has no methods of its own, so the framework's send() runs, as on a device.
package devicestub;

import android.os.ResultReceiver;

import org.robolectric.annotation.Implements;

@Implements(ResultReceiver.class)
public class ShadowDeviceResultReceiver {
}
