package com.selravik.scooltr.inventoryAppBasic.smart_utils.afilechooser.utils;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * @return whether the path is on the device, not an http or https URL.
     */
    public static boolean isLocal(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://");
    }
}
