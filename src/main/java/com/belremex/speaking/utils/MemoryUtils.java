/*
 * Chooses a cache folder once, on first use of the shared instance, and keeps it in cacheRootPath.
 */
package com.belremex.speaking.utils;

import com.belremex.speaking.common.KunKunInfo;

import java.io.File;

/**
 * Where the app keeps its recordings: a writable folder that exists.
 */
public class MemoryUtils {
    private static MemoryUtils instance;
    public File cacheRootPath;

    private MemoryUtils() {
        File folder = KunKunInfo.getInstance().getAppContext().getExternalCacheDir();
        // The external cache dir is null when external storage is unavailable; the internal cache
        // dir is used in that case.
        if (folder == null) {
            folder = KunKunInfo.getInstance().getAppContext().getCacheDir();
        }
        // mkdirs returns false when the folder already exists; its result is ignored.
        folder.mkdirs();
        cacheRootPath = folder;
    }

    public static MemoryUtils getInstance() {
        if (instance == null) {
            instance = new MemoryUtils();
        }
        return instance;
    }
}
