package com.selvimex.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The attachment images downloaded so far (file name → bytes), shared by the screens that show
 * them so an image is fetched once.
 */
public class DownloadHelper {
    private static final DownloadHelper instance = new DownloadHelper();
    private Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return instance;
    }

    public Map<String, byte[]> getmMapImages() {
        return mMapImages;
    }

    public void setmMapImages(Map<String, byte[]> mMapImages) {
        this.mMapImages = mMapImages;
    }
}
