// Stand-in for the UVC (USB video class) camera library's device (its native library cannot load here): a USB video device and the permission to use it.
package com.lanmezo.uvc;

import android.hardware.usb.UsbDevice;

import androidx.annotation.NonNull;

public class Device {

    @NonNull
    private final DeviceManager manager;
    @NonNull
    private final UsbDevice usbDevice;
    private final Camera camera = new Camera();
    boolean connected = true;

    Device(@NonNull DeviceManager manager, @NonNull UsbDevice usbDevice) {
        this.manager = manager;
        this.usbDevice = usbDevice;
    }

    @NonNull
    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public boolean isConnected() {
        return connected;
    }

    @NonNull
    public Camera getCamera() {
        return camera;
    }

    public boolean hasPermission() {
        return manager.hasPermission(this);
    }

    /** Asks the user; the answer comes to the listeners. */
    public void requestPermission() {
        manager.requestPermission(this);
    }

    @Override
    public String toString() {
        return "Device{" + usbDevice.getDeviceName() + "}";
    }
}
