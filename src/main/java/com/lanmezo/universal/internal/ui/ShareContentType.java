package com.lanmezo.universal.internal.ui;

import androidx.annotation.Nullable;

/**
 * What the screenshare producer shows: a web page, the device's screen, or a picture (taken with
 * the camera, picked from the gallery, or a snapshot). INVALID when nothing is set.
 */
public enum ShareContentType {
    INVALID,
    WEB,
    SCREEN,
    IMAGE_CAMERA,
    IMAGE_GALLERY,
    IMAGE_SNAPSHOT;

    public static boolean isWeb(@Nullable ShareContentType type) {
        return type == WEB;
    }

    public static boolean isScreen(@Nullable ShareContentType type) {
        return type == SCREEN;
    }

    public static boolean isImage(@Nullable ShareContentType type) {
        return type == IMAGE_CAMERA || type == IMAGE_GALLERY || type == IMAGE_SNAPSHOT;
    }
}
