package com.selvimex.support.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The support request attachments downloaded by the last download task (file name → bytes);
 * the attachments screen resets it before a download and writes its entries to local files.
 */
public class DownloadImageHelper {

    private static final DownloadImageHelper instance = new DownloadImageHelper();

    private Map<String, byte[]> mMapImages = new LinkedHashMap<String, byte[]>();

    private DownloadImageHelper() {
    }

    public static DownloadImageHelper getInstance() {
        return instance;
    }

    public Map<String, byte[]> getmMapImages() {
        return mMapImages;
    }

    public void setmMapImages(Map<String, byte[]> mMapImages) {
        this.mMapImages = mMapImages;
    }
}
