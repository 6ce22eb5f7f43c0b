// Stand-in for the UVC (USB video class) camera library's device manager (its native library cannot load here): finds USB video devices through UsbManager and tells listeners of attach, detach and permission.
package com.lanmezo.uvc;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManager {

    private static final String ACTION_USB_PERMISSION = "com.lanmezo.uvc.USB_PERMISSION";

    @Nullable
    private static DeviceManager instance;

    @NonNull
    private final Context context;
    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Device> devices = new ArrayList<>();
    private boolean started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final UsbDevice usb = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usb == null) return;
            final String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                attach(usb);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                detach(usb);
            } else if (ACTION_USB_PERMISSION.equals(action)) {
                final Device device = find(usb);
                if (device == null) return;
                final boolean granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                for (DeviceListener l : listeners) {
                    if (granted) l.onDevicePermissionGranted(device);
                    else l.onDevicePermissionDenied(device);
                }
            }
        }
    };

    private DeviceManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    public static synchronized DeviceManager instance(@NonNull Context context) {
        if (instance == null) instance = new DeviceManager(context);
        return instance;
    }

    public void addDeviceListener(@NonNull DeviceListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeDeviceListener(@NonNull DeviceListener listener) {
        listeners.remove(listener);
    }

    /** Watches USB attach and detach, and takes the video devices already attached. */
    public synchronized void start() {
        if (started) return;
        started = true;
        final IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(ACTION_USB_PERMISSION);
        context.registerReceiver(receiver, filter);
        final UsbManager usbManager = usbManager();
        if (usbManager != null) {
            for (UsbDevice usb : usbManager.getDeviceList().values()) attach(usb);
        }
    }

    public synchronized void stop() {
        if (!started) return;
        started = false;
        context.unregisterReceiver(receiver);
    }

    /** The first attached video device, or null. */
    @Nullable
    public synchronized Device getDevice() {
        return devices.isEmpty() ? null : devices.get(0);
    }

    boolean hasPermission(@NonNull Device device) {
        final UsbManager usbManager = usbManager();
        return usbManager != null && usbManager.hasPermission(device.getUsbDevice());
    }

    void requestPermission(@NonNull Device device) {
        final UsbManager usbManager = usbManager();
        if (usbManager == null) return;
        final PendingIntent intent = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        usbManager.requestPermission(device.getUsbDevice(), intent);
    }

    private synchronized void attach(@NonNull UsbDevice usb) {
        if (!isVideo(usb) || find(usb) != null) return;
        final Device device = new Device(this, usb);
        devices.add(device);
        for (DeviceListener l : listeners) l.onDeviceAttached(device);
    }

    private synchronized void detach(@NonNull UsbDevice usb) {
        final Device device = find(usb);
        if (device == null) return;
        device.connected = false;
        devices.remove(device);
        for (DeviceListener l : listeners) l.onDeviceDetached(device);
    }

    @Nullable
    private Device find(@NonNull UsbDevice usb) {
        for (Device d : devices) {
            if (d.getUsbDevice().getDeviceName().equals(usb.getDeviceName())) return d;
        }
        return null;
    }

    private static boolean isVideo(@NonNull UsbDevice usb) {
        if (usb.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        for (int i = 0; i < usb.getInterfaceCount(); i++) {
            if (usb.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) return true;
        }
        return false;
    }

    @Nullable
    private UsbManager usbManager() {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }
}
