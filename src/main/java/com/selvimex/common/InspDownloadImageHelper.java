package com.selvimex.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The attachment images downloaded so far (file name → bytes), shared by the screens that show
 * them so an image is fetched once.
 */
public class InspDownloadImageHelper {
    private static final InspDownloadImageHelper instance = new InspDownloadImageHelper();
    private Map<String, byte[]> mMapImages = new HashMap<String, byte[]>();

    private InspDownloadImageHelper() {
    }

    public static InspDownloadImageHelper getInstance() {
        return instance;
    }

    public Map<String, byte[]> getmMapImages() {
        return mMapImages;
    }

    public void setmMapImages(Map<String, byte[]> mMapImages) {
        this.mMapImages = mMapImages;
    }
}
