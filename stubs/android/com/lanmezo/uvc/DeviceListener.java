// Stand-in for the UVC (USB video class) camera library's device listener (its native library cannot load here).
package com.lanmezo.uvc;

import androidx.annotation.NonNull;

public interface DeviceListener {
    void onDeviceAttached(@NonNull Device device);

    void onDeviceDetached(@NonNull Device device);

    void onDevicePermissionDenied(@NonNull Device device);

    void onDevicePermissionGranted(@NonNull Device device);
}
