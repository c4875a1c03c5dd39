/*
 * Helpers for Glide's default cache folder path, a recursive size in a chosen unit, and emptying a
 * folder.
 */
package com.ixnotec.news.util;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.math.BigDecimal;

public class FileUtil {

    public static String getImageCachePath(Context context) {
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).getAbsolutePath();
    }

    /**
     * sizeType: 1 B, 2 KB, 3 MB, 4 GB
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        // Divides by 1024 to the power sizeType minus one and rounds half-up to two places: 1000
        // bytes as KB gives 0.98.
        double size = getSize(new File(path)) / Math.pow(1024, sizeType - 1);
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        File[] children = file.listFiles();
        // Null for a plain file or a missing or unreadable path; only a plain file adds its
        // length.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }

    public static void deleteFilesByDirectory(File directory) {
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                // Only direct children; File.delete leaves a directory that is not empty.
                child.delete();
            }
        }
    }
}
